package unnamed;

/**
 * Callback interface of the study library (see its implementers).
 */
public interface Timer2 {
    void onNotificationTapped();
}
