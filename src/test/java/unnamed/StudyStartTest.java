package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import studyserver.StudyServer;

/**
 * A study start by tag: the settings come from the study server stand-in, the filters decide, and
 * the listener hears the result.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyStartTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Logger2 logger = new Logger2();
    private StudyServer server;

    /** What the start reported. */
    static final class Result implements SdkNotifier {
        final CountDownLatch done = new CountDownLatch(1);
        StudySettings settings;
        String error;

        @Override
        public void onStateChanged(StudySettings settings, boolean flag) {
            this.settings = settings;
            done.countDown();
        }

        @Override
        public void onError(String message) {
            error = message;
            done.countDown();
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 100 && done.getCount() > 0; i++) {
                ShadowLooper.idleMainLooper();
                done.await(100, TimeUnit.MILLISECONDS);
            }
            assertEquals("the start reported nothing", 0, done.getCount());
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new StudyServer(0).start().useFor();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(StudyServer.SETTING);
    }

    private Result start(String tag) {
        DatacenterConfig config = new DatacenterConfig();
        DatacenterConfigMembersInjector.create(() -> logger).injectMembers(config);
        SurveyUrls urls = new SurveyUrls();
        SurveyUrlsMembersInjector.create(() -> config).injectMembers(urls);
        ScreenInfo screen = new ScreenInfo();
        ScreenInfoMembersInjector.create(() -> context).injectMembers(screen);
        StudySettings settings = new StudySettings();
        ParamStore store = new ParamStore();
        HttpClient3 client = new HttpClient3();
        CookieFilter cookieFilter = new FiltersModule().createInspector(CookieFilterInjector.create(
                () -> context, () -> settings, () -> store, () -> logger));
        List filters = Arrays.asList(
                FiltersModule.createEnableFilter(EnableFilterInjector.create(() -> settings, () -> logger)),
                FiltersModule.createRandomFilter(RandomFilterMembersInjector.create(() -> settings)),
                cookieFilter);
        JsonInterceptor interceptor = new JsonInterceptor();
        JsonInterceptorInjector.create(() -> urls, () -> screen, () -> settings, () -> store,
                () -> filters, () -> cookieFilter, () -> logger, () -> client,
                () -> new ExpiringCache()).injectMembers(interceptor);

        urls.setConfigHost(tag);
        settings.setBaseUrl(tag);
        Result result = new Result();
        interceptor.startStudy(result, false);
        return result;
    }

    @Test
    public void aKnownTagStartsWithTheServersSettings() throws Exception {
        server.putSettings("TAG1", new JSONArray().put(StudyFiltersTest.settingsJson(
                "srv", server.url(), "cs", "CS7")).toString());
        Result result = start("TAG1");
        result.await();
        assertNull(result.error);
        assertEquals("CS7", result.settings.getStudyCode());
    }

    @Test
    public void aFilterSayingNoEndsTheStartWithItsReason() throws Exception {
        server.putSettings("TAG2", new JSONArray().put(StudyFiltersTest.settingsJson(
                "srv", server.url(), "ti_each", 4, "ti_one", 0)).toString());
        Result result = start("TAG2");
        result.await();
        assertNull(result.settings);
        assertEquals("Random filter did not pass.", result.error);
    }

    @Test
    public void anUnknownTagEndsTheStartWithAnError() throws Exception {
        Result result = start("NOSUCHTAG");
        result.await();
        assertNull(result.settings);
        assertEquals("JSON is empty.", result.error);
    }
}
