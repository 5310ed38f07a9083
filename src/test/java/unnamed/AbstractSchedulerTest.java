package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AbstractSchedulerTest {

    /** Keeps what was scheduled, with its delay in nanoseconds, so the test runs it by hand. */
    static final class RecordingScheduler extends AbstractScheduler {
        final List<Action0> actions = new ArrayList<>();
        final List<Long> delays = new ArrayList<>();
        boolean unsubscribed;

        @Override
        public Subscription schedule(Action0 action) {
            return scheduleDelayed(action, 0, TimeUnit.NANOSECONDS);
        }

        @Override
        public Subscription scheduleDelayed(Action0 action, long delayTime, TimeUnit unit) {
            actions.add(action);
            delays.add(unit.toNanos(delayTime));
            return new SerialSubscription();
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        void runLast() {
            actions.get(actions.size() - 1).run();
        }
    }

    private static void assertNear(long expectedMillis, long actualNanos) {
        long actualMillis = TimeUnit.NANOSECONDS.toMillis(actualNanos);
        assertTrue("expected about " + expectedMillis + " ms, was " + actualMillis,
                Math.abs(actualMillis - expectedMillis) <= 40);
    }

    @Test
    public void runTimesAreFixedFromTheStartNotFromEachRun() throws Exception {
        RecordingScheduler scheduler = new RecordingScheduler();
        final int[] runs = {0};
        Action0 slow = new Action0() {
            @Override
            public void run() {
                runs[0]++;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        scheduler.schedulePeriodically(slow, 100, 1000, TimeUnit.MILLISECONDS);
        assertEquals(1, scheduler.delays.size());
        assertNear(100, scheduler.delays.get(0));

        // first run at once (100 ms early) and taking 200 ms: the next is due at 1.1 s from start
        scheduler.runLast();
        assertEquals(1, runs[0]);
        assertNear(1100 - 200, scheduler.delays.get(1));

        scheduler.runLast();
        assertEquals(2, runs[0]);
        assertNear(2100 - 400, scheduler.delays.get(2));
    }

    @Test
    public void unsubscribingStopsFurtherRuns() {
        RecordingScheduler scheduler = new RecordingScheduler();
        final int[] runs = {0};
        Subscription subscription = scheduler.schedulePeriodically(new Action0() {
            @Override
            public void run() {
                runs[0]++;
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
        scheduler.runLast();
        subscription.unsubscribe();
        scheduler.runLast();
        assertEquals(1, runs[0]);
        assertEquals(2, scheduler.actions.size());
    }
}
