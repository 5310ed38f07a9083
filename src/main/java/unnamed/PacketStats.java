package unnamed;

/**
 * Counts how often one packet ran and how long it waited in the queue before its runs.
 */
final class PacketStats {
    private final PacketQueueManager manager;
    private long queuedAt;
    private long waitedMillis;
    private int runCount;

    PacketStats(PacketQueueManager manager) {
        this.manager = manager;
    }

    final synchronized void markQueued() {
        queuedAt = System.currentTimeMillis();
    }

    final synchronized void start() {
        runCount++;
        if (queuedAt > 0) {
            waitedMillis += System.currentTimeMillis() - queuedAt;
            queuedAt = 0;
        }
    }

    final synchronized void stop() {
    }

    final synchronized int getRunCount() {
        return runCount;
    }

    final synchronized long getElapsedMillis() {
        return waitedMillis;
    }
}
