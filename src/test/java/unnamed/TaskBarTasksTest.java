package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zalviria.sdk.browser.InnerBrowser;
import com.zalviria.sdk.intercept.InterceptActivity;
import com.zalviria.sdk.task.TaskBarActivity;
import com.zalviria.sdk.task.TooltipActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The task bar over the app as the study's page moves it from task to task: the page gives a task
 * and minimises, the user taps the chat head, the bar shows the task; its buttons tell the page
 * the task was done or given up; after the last task the page finishes the study.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskBarTasksTest {
    private StudyScreens study;
    private ActivityController<InnerBrowser> browser;
    private WebView page;

    @Before
    public void setUp() throws Exception {
        study = new StudyScreens();
        study.start(false);
        InterceptActivity invitation = study.opened(InterceptActivity.class).get();
        StudyScreens.follow(StudyScreens.webViewOf(invitation), "command://yes");
        browser = study.opened(InnerBrowser.class);
        page = StudyScreens.webViewOf(browser.get());
    }

    @After
    public void tearDown() {
        study.stop();
    }

    private static JSONObject task(String id, String description, int buttons) throws Exception {
        return new JSONObject().put("idtask", id).put("ctask", "code-" + id)
                .put("txt_desc", description).put("buttons", buttons)
                .put("ft_audio", 0).put("ft_video", 0).put("video", new JSONObject());
    }

    /** The page sends a command to the study, as its links do. */
    private void pageSays(String command, JSONObject arg) {
        StudyScreens.follow(page, "command://uz/" + command
                + (arg == null ? "" : "?1=" + Uri.encode(arg.toString())));
    }

    /** The page gives the task and minimises; back in the app, the user taps the chat head. */
    private TaskBarActivity barFor(JSONObject task, boolean firstTask) throws Exception {
        pageSays("sdkTaskInfo", task);
        assertEquals("javascript:UZ.bridge.sdk.start_task({ftmic:true,ftcam:true});",
                StudyScreens.lastLoaded(page));
        pageSays("minimize", null);
        assertTrue("the browser closes", browser.get().isFinishing());
        browser.pause().stop().destroy();
        if (firstTask) {
            ActivityController<TooltipActivity> tooltip = study.opened(TooltipActivity.class);
            tooltip.get().onBackPressed();
            tooltip.pause().stop().destroy();
        }
        study.backInApp();
        TaskBarCoordinator running = (TaskBarCoordinator) study.coordinator().currentStudy;
        View head = running.chatHeadsController.viewFor(study.appScreen.get());
        assertNotNull("the chat head shows over the app", head);
        long now = SystemClock.uptimeMillis();
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        return study.opened(TaskBarActivity.class).get();
    }

    private static View button(TaskBarActivity bar, int id) {
        return bar.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void aStartedTaskShowsInTheBarWithItsButtons() throws Exception {
        TaskBarActivity bar = barFor(task("T1", "Find the deals", 2), true);
        View root = bar.getWindow().getDecorView();
        assertTrue(StudyScreens.showsText(root, "Find the deals"));
        assertTrue(StudyScreens.showsText(button(bar, 3), "txt_success"));
        assertTrue(StudyScreens.showsText(button(bar, 2), "txt_give_up"));
    }

    @Test
    public void aCompletedTaskIsReportedAndTheNextTaskTakesTheBar() throws Exception {
        TaskBarActivity bar = barFor(task("T1", "Find the deals", 2), true);
        button(bar, 3).performClick();
        StudyScreens.await(bar::isFinishing);
        assertTrue("the bar closes", bar.isFinishing());
        assertEquals("javascript:UZ.bridge.sdk.end_task({success: 1});", StudyScreens.lastLoaded(page));

        // the page asks its questions in the browser, then gives the next task: one button only
        pageSays("maximize", null);
        browser = study.opened(InnerBrowser.class);
        page = StudyScreens.webViewOf(browser.get());
        TaskBarActivity next = barFor(task("T2", "Open a bundle", 1), false);
        assertTrue(StudyScreens.showsText(next.getWindow().getDecorView(), "Open a bundle"));
        assertNull("a one-button task can't be given up", button(next, 2));
    }

    @Test
    public void aSkippedTaskIsReportedAsGivenUp() throws Exception {
        TaskBarActivity bar = barFor(task("T1", "Find the deals", 2), true);
        button(bar, 2).performClick();
        StudyScreens.await(bar::isFinishing);
        assertTrue("the bar closes", bar.isFinishing());
        assertEquals("javascript:UZ.bridge.sdk.end_task({success: 0});", StudyScreens.lastLoaded(page));
    }

    @Test
    public void afterTheLastTaskThePageFinishesTheStudy() throws Exception {
        TaskBarActivity bar = barFor(task("T1", "Find the deals", 2), true);
        StudyCoordinator coordinator = study.coordinator();
        button(bar, 3).performClick();

        pageSays("setStudyFinished", new JSONObject().put("url", "https://example.org/thanks"));
        Intent thanks = shadowOf(study.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, thanks.getAction());
        assertEquals("https://example.org/thanks", thanks.getDataString());
        assertTrue(coordinator.isStudyFinalized());
        assertNull("the study's component is gone", StudyCoordinator.component);
    }
}
