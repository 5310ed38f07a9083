package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zalviria.sdk.browser.InnerBrowser;
import com.zalviria.sdk.intercept.InterceptActivity;
import com.zalviria.sdk.task.TaskBarActivity;
import com.zalviria.sdk.task.TooltipActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        invitation = study.opened(InterceptActivity.class).get();
        StudyScreens.follow(StudyScreens.webViewOf(invitation), "command://yes");
        ActivityController<InnerBrowser> browser = study.opened(InnerBrowser.class);
        WebView page = StudyScreens.webViewOf(browser.get());
        JSONObject task = new JSONObject().put("idtask", "T1").put("ctask", "code-T1")
                .put("txt_desc", "Find the deals").put("buttons", 2)
                .put("ft_audio", 0).put("ft_video", 0).put("video", new JSONObject());
        StudyScreens.follow(page, "command://uz/sdkTaskInfo?1=" + Uri.encode(task.toString()));
        StudyScreens.follow(page, "command://uz/minimize");
        browser.pause().stop().destroy();
        ActivityController<TooltipActivity> tooltip = study.opened(TooltipActivity.class);
        tooltip.get().onBackPressed();
        tooltip.pause().stop().destroy();
        study.backInApp();
        View head = ((TaskBarCoordinator) study.coordinator().currentStudy).chatHeadsController
                .viewFor(study.appScreen.get());
        assertNotNull("the chat head shows over the app", head);
        long now = SystemClock.uptimeMillis();
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(StudyScreens.showsText(study.opened(TaskBarActivity.class).get()
                .getWindow().getDecorView(), "Find the deals"));
    }
}
