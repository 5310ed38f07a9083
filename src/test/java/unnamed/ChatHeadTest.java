package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalviria.sdk.task.TaskBarActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat head over the app while a task runs: dragged, it follows the finger and, let go, slides
 * to the nearer side edge inside the screen; tapped, it fades away and the coordinator opens the
 * task bar, and it comes back when the bar is dismissed. (The library has no dismiss target and
 * no fling: a fling is a drag.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHeadTest {
    private StudyScreens study;
    private ChatHeadsManager heads;
    private View head;
    private long time;

    /** The page gives a task and minimises; past the tooltip, the head shows over the app. */
    @Before
    public void setUp() throws Exception {
        study = new StudyScreens();
        study.start(false);
        head = study.chatHeadAfterTask();
        heads = ((TaskBarCoordinator) study.coordinator().currentStudy).chatHeadsController;
        time = SystemClock.uptimeMillis();
        frames(200);
    }

    @After
    public void tearDown() {
        study.stop();
    }

    private void frames(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** One touch on the head at raw screen x, y, with a frame drawn after it. */
    private void touch(int action, int x, int y) {
        time += 16;
        head.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        frames(16);
    }

    private int[] onScreen() {
        int[] at = new int[2];
        head.getLocationOnScreen(at);
        return at;
    }

    @Test
    public void aDraggedHeadFollowsTheFingerThenSnapsToTheNearerEdge() {
        int width = heads.getScreenWidth();
        int bottom = heads.getScreenHeight() - head.getHeight();
        int[] start = onScreen();
        assertEquals("the head starts at the right edge", width - head.getWidth(), start[0]);

        touch(MotionEvent.ACTION_DOWN, start[0] + 10, start[1] + 10);
        touch(MotionEvent.ACTION_MOVE, start[0] - 50, start[1] + 40);
        touch(MotionEvent.ACTION_MOVE, start[0] - 190, start[1] + 60);
        int[] dragged = onScreen();
        assertEquals(start[0] - 200, dragged[0]);
        assertEquals(start[1] + 50, dragged[1]);

        // let go in the left part of the screen, then pulled on towards the bottom and let go there
        touch(MotionEvent.ACTION_UP, start[0] - 190, start[1] + 60);
        frames(400);
        assertEquals("slid to the left edge", 0, onScreen()[0]);
        assertEquals(start[1] + 50, onScreen()[1]);
        touch(MotionEvent.ACTION_DOWN, 20, start[1] + 60);
        touch(MotionEvent.ACTION_MOVE, 230, start[1] + 60 + 1000);
        touch(MotionEvent.ACTION_UP, 230, start[1] + 60 + 1000);
        frames(400);
        assertEquals("slid to the right edge", width - head.getWidth(), onScreen()[0]);
        assertEquals("kept inside the screen", bottom, onScreen()[1]);
        assertEquals(new Point(width - head.getWidth(), bottom), heads.getPosition());
        assertEquals("the press shrink is undone", 1f, head.getScaleX(), 0f);
        assertNull("a drag is no tap: no task bar", shadowOf(study.app).peekNextStartedActivity());
    }

    @Test
    public void aTappedHeadFadesAwayForTheTaskBarAndComesBackWhenTheBarIsDismissed() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        frames(200);
        assertEquals("the head fades out", View.INVISIBLE, head.getVisibility());
        assertEquals(0f, head.getAlpha(), 0f);
        assertEquals(SurveyStage.TASK_BAR, ((TaskBarCoordinator) study.coordinator().currentStudy).displayMode);
        ActivityController<TaskBarActivity> bar = study.opened(TaskBarActivity.class);
        assertFalse("the app under the bar keeps no head", head.isAttachedToWindow());
        assertNull(heads.viewFor(study.appScreen.get()));

        bar.get().onBackPressed();
        StudyScreens.await(bar.get()::isFinishing);
        study.backInApp();
        View back = heads.viewFor(study.appScreen.get());
        assertNotNull("the head is back over the app", back);
        assertTrue(back.isAttachedToWindow());
        assertEquals(View.VISIBLE, back.getVisibility());
        frames(200);
        assertEquals(1f, back.getAlpha(), 0f);
    }
}
