/*
 * Loads the dmt_speex native library once at class initialization, logging a link failure and
 * recording the outcome in nativeAvailable.
 */
package unnamed;

public class SpeexLoader {

    // Indicates whether the native code library was loaded.
    public static boolean nativeAvailable;

    static {
        try {
            System.loadLibrary("dmt_speex");
            nativeAvailable = true;
        } catch (UnsatisfiedLinkError e) {
            Log2.errorWithCause(SpeexLoader.class, "Failed to load native library.", e);
            nativeAvailable = false;
        }
    }

}
