package unnamed;

/**
 * Told which phrase the user picked from the voice search results.
 */
public interface PopoverListener {
   void onItemSelected(String displayName);
}
