/*
 * Creates each packet-pool worker as a plain Thread, which takes its daemon status and priority
 * from the creating thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class PlainThreadFactory implements ThreadFactory {
    PlainThreadFactory(PacketQueueManager manager) {
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
