/*
 * Callback for StudySettings state changes with a flag, and for error messages.
 */
package unnamed;

public interface SdkNotifier {
    void onStateChanged(StudySettings settings, boolean flag);
    void onError(String message);
}
