package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalviria.sdk.intercept.InterceptActivity;
import com.zalviria.sdk.task.TaskBarActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The exit survey: a start that asks for it invites no one while the app runs; when the app
 * closes, a notification offers the survey, and tapping it (CloseAppBroadcastReceiver) opens the
 * survey's invitation. A start that doesn't ask for it invites at once and offers nothing on close,
 * also after an exit survey's study ended in the same run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitSurveyTest {
    private StudyScreens study;

    @Before
    public void setUp() throws Exception {
        study = new StudyScreens();
    }

    @After
    public void tearDown() {
        study.stop();
    }

    /** The user leaves the app: its screen stops, and the close is noticed a second later. */
    private List<Notification> closeApp() {
        study.appScreen.pause().stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        NotificationManager notifications =
                (NotificationManager) study.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notifications).getAllNotifications();
    }

    /** A start asking for the exit survey, which then waits for the app to close. */
    private void startWithExitSurvey() throws Exception {
        study.start(true);
        StudyScreens.await(() -> study.coordinator().currentStudy instanceof ExitSurveyCoordinator
                && ((ExitSurveyCoordinator) study.coordinator().currentStudy).currentActiveTag != null);
    }

    @Test
    public void withTheExitSurveyClosingTheAppOffersTheSurveyAndTheOfferOpensIt() throws Exception {
        startWithExitSurvey();
        assertNull("no invitation while the app runs", shadowOf(study.app).getNextStartedActivity());

        List<Notification> offered = closeApp();
        assertEquals(1, offered.size());
        offered.get(0).contentIntent.send();
        study.opened(InterceptActivity.class);
    }

    @Test
    public void withoutTheExitSurveyTheStudyInvitesAtOnceAndClosingOffersNothing() throws Exception {
        // an earlier start asked for the exit survey; this one doesn't
        startWithExitSurvey();
        Sdk.reset();
        study.appScreen.pause().stop().destroy();
        study.start(false);
        study.opened(InterceptActivity.class).pause().stop();
        study.backInApp();
        assertTrue(closeApp().isEmpty());
    }

    @Test
    public void laterStartsInTheSameRunBeginAsTheFirstDid() throws Exception {
        // the exit survey's study ends when the app closes; a plain start then invites at once
        startWithExitSurvey();
        assertEquals(1, closeApp().size());
        Sdk.clearCookies();
        study.start(false);
        InterceptActivity invitation = study.opened(InterceptActivity.class).get();
        // declined, then started again with the cookies cleared and accepted: the task runs
        StudyScreens.follow(StudyScreens.webViewOf(invitation), "command://no");
        Sdk.clearCookies();
        study.start(false);
        View head = study.chatHeadAfterTask();
        long now = SystemClock.uptimeMillis();
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(StudyScreens.showsText(study.opened(TaskBarActivity.class).get()
                .getWindow().getDecorView(), "Find the deals"));
    }
}
