package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Scheduler for the capture pipeline's disk and network work: each worker runs its actions on a
 * shared pool of background threads; unsubscribing a worker cancels what it still has pending.
 */
public final class IoScheduler extends SchedulerFactory2 {
    private static final IoScheduler INSTANCE = new IoScheduler();

    private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "study-io-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    private IoScheduler() {
    }

    public static IoScheduler getInstance() {
        return INSTANCE;
    }

    @Override
    public AbstractScheduler createScheduler() {
        return new Worker(pool);
    }

    /** One worker: its actions, cancelled together on unsubscribe. */
    static final class Worker extends AbstractScheduler {
        private final ScheduledExecutorService pool;
        private final List<Future<?>> pending = new ArrayList<Future<?>>();
        private volatile boolean unsubscribed;

        Worker(ScheduledExecutorService pool) {
            this.pool = pool;
        }

        @Override
        public Subscription schedule(Action0 action) {
            return scheduleDelayed(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription scheduleDelayed(final Action0 action, long delayTime, TimeUnit timeUnit) {
            if (unsubscribed) {
                return this;
            }
            final Future<?> future = pool.schedule(new Runnable() {
                @Override
                public void run() {
                    if (!unsubscribed) {
                        action.run();
                    }
                }
            }, delayTime, timeUnit);
            synchronized (pending) {
                pending.add(future);
            }
            return new Subscription() {
                @Override
                public void unsubscribe() {
                    future.cancel(false);
                }

                @Override
                public boolean isUnsubscribed() {
                    return future.isCancelled() || future.isDone();
                }
            };
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            synchronized (pending) {
                for (Future<?> future : pending) {
                    future.cancel(false);
                }
                pending.clear();
            }
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }
    }
}
