package unnamed;

/**
 * Two calls a dialog makes back to the screen that opened it: the search screen's saved-search
 * dialog asks for the key when it pauses and for the value when it starts, and the screen switches
 * its bookmark icon on each.
 */
public interface ValuePair {

    Object getKey();

    Object getValue();
}
