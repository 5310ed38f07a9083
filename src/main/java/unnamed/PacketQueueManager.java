/*
 * Runs Packet sends on a pausable pool of two to four threads and tracks each packet in rejected,
 * active and completed sets to report progress. enqueue turns away packets whose canRetry is
 * false; otherwise it records stats and hands a PacketTask to the pool. PacketTask then moves the
 * packet through active into completed. stop and resume hold back and release tasks that have not
 * started.
 */
package unnamed;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class PacketQueueManager {
    private static PacketQueueManager instance;
    private LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private Set<Packet> rejected;
    Set<Packet> completed;
    Set<Packet> active;
    private PausableThreadPool executor;
    private Map<String, PacketStats> statsByPacket;

    private PacketQueueManager() {
        this.rejected = Collections.synchronizedSet(new HashSet<>());
        this.completed = Collections.synchronizedSet(new HashSet<>());
        this.active = Collections.synchronizedSet(new HashSet<>());
        this.statsByPacket = new HashMap<>();
        this.executor = new PausableThreadPool(2, 4, 10, TimeUnit.SECONDS, this.queue, new PlainThreadFactory(this));
    }

    public static PacketQueueManager getInstance() {
        if (instance == null) {
            instance = new PacketQueueManager();
        }
        return instance;
    }

    /**
     * Stats are keyed by the packet's toString, so re-enqueuing the same object reuses its entry,
     * and distinct packets with equal strings share one.
     */
    final PacketStats getStats(Packet packet) {
        if (!statsByPacket.containsKey(packet.toString())) {
            PacketStats stats = new PacketStats(this);
            statsByPacket.put(packet.toString(), stats);
            return stats;
        } else {
            return (PacketStats) statsByPacket.get(packet.toString());
        }
    }

    public final boolean enqueue(Packet packet) {
        boolean added;
        if (packet.canRetry()) {
            this.getStats(packet).markQueued();
            Log.d("QueueManager", "Added packet " + packet.getClass().getName() + " to queue. " +
                    (queue.size() == 0 ? "" : queue.size() + " operations waiting in queue. ") +
                    (active.size() == 0 ? "" : active.size() + " operations currently in progress."));
            this.executor.execute(new PacketTask(this, packet));
            added = true;
        } else {
            // A packet with no retries left counts as finished for progress; removing it from
            // completed keeps it from being counted twice.
            this.rejected.add(packet);
            this.completed.remove(packet);
            added = false;
        }
        return added;
    }

    public final int getProgressPercent() {
        int pending = this.queue.size() + this.active.size();
        int finished = this.completed.size() + this.rejected.size();
        // Example: 1 queued, 1 active, 2 completed and 0 rejected gives 200 / 4 = 50; with nothing
        // tracked it reports 100.
        return finished + pending == 0 ? 100 : (finished * 100) / (pending + finished);
    }

    public final void stop() {
        Log.d("QueueManager", "Stopping queue");
        this.executor.pause();
    }

    public final void resume() {
        Log.d("QueueManager", "Resuming queue");
        this.executor.resume();
    }
}
