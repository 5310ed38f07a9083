package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalviria.sdk.browser.InnerBrowser;
import com.zalviria.sdk.coordinator.InjectActivity;
import com.zalviria.sdk.intercept.InterceptActivity;
import com.zalviria.sdk.task.TooltipActivity;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import studyserver.StudyServer;

/**
 * Test support for the study screens: a type-21 study "TAG1" on the study server stand-in (its
 * settings and resources), started the way the host starts one (InjectActivity), over one plain
 * app screen; and the host's part of the screens the study opens.
 */
final class StudyScreens {
    /** A 1x1 PNG for the resources' images. */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    final Application app = RuntimeEnvironment.getApplication();
    final StudyServer server;
    /** The server's address without the trailing slash, as "srv" holds it. */
    final String srv;
    ActivityController<Activity> appScreen;
    private boolean appShown;

    StudyScreens() throws Exception {
        Sdk.reset();
        StudyCoordinator.component = null;
        server = new StudyServer(0).start().useFor();
        srv = server.url().substring(0, server.url().length() - 1);
        server.putResources("SC1", new JSONArray().put(resources()).toString());
    }

    void stop() {
        Sdk.reset();
        StudyCoordinator.component = null;
        server.stop();
        System.clearProperty(StudyServer.SETTING);
    }

    /** Study settings (initial.json's object) pointing at this server. */
    JSONObject settings(Object... changes) throws Exception {
        JSONObject json = StudyFiltersTest.settingsJson(changes);
        return json.put("srv", srv);
    }

    /** The study's texts, colours and pages, as resources.json holds them. */
    static JSONObject resources() throws Exception {
        JSONObject json = new JSONObject();
        for (String key : new String[]{"cs", "suid", "lang", "txt_success", "txt_give_up", "txt_ok",
                "txt_pnm", "pf", "txt_c_m", "txt_c_o", "txt_c_c", "txt_tt_title", "txt_tt_bl1",
                "txt_tt_bl2", "tstudy"}) {
            json.put(key, key);
        }
        for (String key : new String[]{"bgcolor_give_up", "bgcolor_success", "color_skin",
                "color_give_up", "color_success", "color_desc", "bgcolor_desc"}) {
            json.put(key, "10,20,30");
        }
        return json.put("html", "<html><body><a href='command://yes'>Yes</a></body></html>")
                .put("url_q", "/q").put("url_ui", "/ui").put("url_i", "/i").put("url_r", "/r")
                .put("url_pp", "/pp").put("url_te", "/te")
                .put("img_arrow", PNG).put("img_minus", PNG).put("img_bg", PNG)
                .put("bwi", 0).put("iq", 0).put("fq", 0).put("v", new JSONObject());
    }

    /** The app's screen shows, then the host hands the tag to InjectActivity. */
    void start(boolean exitSurvey) throws Exception {
        server.putSettings("TAG1", new JSONArray().put(settings()).toString());
        appScreen = Robolectric.buildActivity(Activity.class).setup();
        appShown = true;
        Robolectric.buildActivity(InjectActivity.class, new Intent(app, InjectActivity.class)
                .putExtra("TAG", "TAG1").putExtra("USE_EXIT_SURVEY", exitSurvey)).setup();
    }

    /** The running study, as the host's coordinator holds it. */
    StudyCoordinator coordinator() {
        return Sdk.coordinatorFor(appScreen.get());
    }

    /** Runs the main looper while the study's background work goes on, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the study opens, built and shown (the app's screen stops under it). */
    <T extends Activity> ActivityController<T> opened(Class<T> screen) throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the study opens " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (appShown) {
            appScreen.pause().stop();
            appShown = false;
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * The invitation that shows is accepted; the page gives the task "Find the deals" and
     * minimises; past the tooltip the user is back in the app, where the chat head shows.
     */
    View chatHeadAfterTask() throws Exception {
        InterceptActivity invitation = opened(InterceptActivity.class).get();
        follow(webViewOf(invitation), "command://yes");
        ActivityController<InnerBrowser> browser = opened(InnerBrowser.class);
        WebView page = webViewOf(browser.get());
        JSONObject task = new JSONObject().put("idtask", "T1").put("ctask", "code-T1")
                .put("txt_desc", "Find the deals").put("buttons", 2)
                .put("ft_audio", 0).put("ft_video", 0).put("video", new JSONObject());
        follow(page, "command://uz/sdkTaskInfo?1=" + Uri.encode(task.toString()));
        follow(page, "command://uz/minimize");
        browser.pause().stop().destroy();
        ActivityController<TooltipActivity> tooltip = opened(TooltipActivity.class);
        tooltip.get().onBackPressed();
        tooltip.pause().stop().destroy();
        backInApp();
        View head = ((TaskBarCoordinator) coordinator().currentStudy).chatHeadsController.viewFor(appScreen.get());
        assertNotNull("the chat head shows over the app", head);
        return head;
    }

    /** The user is back on the app's screen. */
    void backInApp() {
        appScreen.restart().start().resume();
        appShown = true;
        ShadowLooper.idleMainLooper();
    }

    static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static WebView webViewOf(Activity screen) {
        return webViewIn(screen.getWindow().getDecorView());
    }

    /** The page in the web view follows a link, as a tap on it does. */
    static void follow(WebView page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        ShadowLooper.idleMainLooper();
    }

    static String lastLoaded(WebView page) {
        return shadowOf(page).getLastLoadedUrl();
    }

    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
