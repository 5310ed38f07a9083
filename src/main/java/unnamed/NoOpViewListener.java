package unnamed;

/**
 * A StudyEndListener that ignores every study-end event.
 */
final class NoOpViewListener implements StudyEndListener {
    @Override
    public final void onStudyEnd() {
    }
    
    @Override
    public final void onStudyEndWithResult(boolean result) {
    }

    NoOpViewListener(ListenerModule listenerModule) {
    }
}
