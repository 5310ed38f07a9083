/*
 * Pool job that performs one send of a packet. It marks the packet active, times the send through
 * its PacketStats, logs the run count and time, then moves the packet to completed.
 */
package unnamed;

import android.util.Log;

final class PacketTask implements Runnable {
    private PacketQueueManager manager;
    private Packet packet;

    PacketTask(PacketQueueManager queueManager, Packet packet) {
        this.manager = queueManager;
        this.packet = packet;
    }

    @Override
    public final void run() {
        this.manager.active.add(this.packet);
        PacketStats stats = this.manager.getStats(this.packet);
        stats.start();
        Log.d("QueueManager", "Starting request for packet: " + this.packet);
        this.packet.send();
        stats.stop();
        Log.d("QueueManager", "Request finished for packet: " + this.packet + ". Ran " + (stats.getRunCount() == 1 ? "once" : stats.getRunCount() + " times") + " and spent " + stats.getElapsedMillis() + " milliseconds in queue");
        // A packet that fails re-enqueues itself inside send, so it can already be back in the
        // queue when it is added here.
        this.manager.completed.add(this.packet);
        this.manager.active.remove(this.packet);
    }
}
