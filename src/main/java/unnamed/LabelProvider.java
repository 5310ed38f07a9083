package unnamed;

/**
 * Names a recording: what it is called and how it is described in the study's results.
 */
public interface LabelProvider {
    String getName();

    String getDescription();
}
