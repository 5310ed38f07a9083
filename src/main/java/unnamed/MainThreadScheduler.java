package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Scheduler whose workers run their actions on the main thread, where the screens may be drawn
 * (the screen captures run here).
 */
public final class MainThreadScheduler extends SchedulerFactory2 {
    private static final MainThreadScheduler INSTANCE = new MainThreadScheduler();

    private MainThreadScheduler() {
    }

    public static MainThreadScheduler getInstance() {
        return INSTANCE;
    }

    @Override
    public AbstractScheduler createScheduler() {
        return new Worker(new Handler(Looper.getMainLooper()));
    }

    /** One worker: its actions are posted with itself as token, so unsubscribing removes them all. */
    static final class Worker extends AbstractScheduler {
        private final Handler handler;
        private volatile boolean unsubscribed;

        Worker(Handler handler) {
            this.handler = handler;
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
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (!unsubscribed) {
                        action.run();
                    }
                }
            };
            handler.postAtTime(runnable, this, android.os.SystemClock.uptimeMillis() + timeUnit.toMillis(delayTime));
            return new Subscription() {
                private boolean cancelled;

                @Override
                public void unsubscribe() {
                    cancelled = true;
                    handler.removeCallbacks(runnable);
                }

                @Override
                public boolean isUnsubscribed() {
                    return cancelled;
                }
            };
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }
    }
}
