/*
 * Stand-in for the analytics SDK's parameter names (an outside service the build cannot have).
 */
package unnamed;

public class ParamKeys {

    /** The key of custom dimension {@code index}, for instance "&cd1". */
    public static String customDimension(int index) {
        return "&cd" + index;
    }
}
