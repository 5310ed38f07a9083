package unnamed;

/**
 * A ViewListener that ignores every study-end event.
 */
final class NoOpViewListener implements ViewListener {
    @Override
    public final void onStudyEnd() {
    }
    
    @Override
    public final void onStudyEndWithResult(boolean result) {
    }

    NoOpViewListener(ListenerModule listenerModule) {
    }
}
