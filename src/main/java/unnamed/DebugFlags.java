/*
 * Sets debugEnabled once, when the class loads, by using reflection to check whether any method
 * declared on this class has a name ending in "debug".
 */
package unnamed;

import java.lang.reflect.Method;

final public class DebugFlags {
    public static final boolean debugEnabled
            = hasDebugMethod();

    private static boolean hasDebugMethod() {
        boolean debug = false;
        for(Method m : DebugFlags.class.getDeclaredMethods()) {
            if (m.getName().endsWith("debug")) {
                debug = true;
                break;
            }
        }
        return debug;
    }

}
