package unnamed;

/**
 * A point of an ink stroke in page space; one object is filled again for each point handed to
 * the ink annotation.
 */
public class InkPoint {
    public double x;
    public double y;
}
