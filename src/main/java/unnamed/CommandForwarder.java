/*
 * Forwards each command and argument pair it receives to the coordinator's matchesUrl dispatcher
 * and discards the boolean result.
 */
package unnamed;

final class CommandForwarder implements EventListener {
    private TaskBarCoordinator coordinator;

    CommandForwarder(TaskBarCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public final void onEvent(String command, String arg) {
        this.coordinator.matchesUrl(command, arg);
    }
}
