package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalviria.sdk.coordinator.InjectActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import studyserver.StudyServer;

/**
 * A study started the way the app's host starts one: InjectActivity, declared in the manifest,
 * with a tag the study server stand-in knows.
 */
@RunWith(RobolectricTestRunner.class)
public class InjectActivityStudyTest {
    private StudyServer server;

    @Before
    public void startServer() throws Exception {
        server = new StudyServer(0).start().useFor();
        StudyCoordinator.component = null;
    }

    @After
    public void stopServer() {
        Sdk.reset();
        server.stop();
        System.clearProperty(StudyServer.SETTING);
    }

    @Test
    public void injectActivityWithATagBuildsTheStudyAndCloses() throws Exception {
        server.putSettings("TAG1", new JSONArray().put(StudyFiltersTest.settingsJson(
                "srv", server.url(), "cs", "CS7")).toString());
        server.putResources("SC1", new JSONArray().put(StudyScreens.resources()).toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InjectActivity.class)
                .putExtra("TAG", "TAG1");
        ActivityController<InjectActivity> controller =
                Robolectric.buildActivity(InjectActivity.class, intent).setup();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("InjectActivity hands the start over and closes", controller.get().isFinishing());
        assertNotNull("the study's component is built and injected", StudyCoordinator.component);
    }
}
