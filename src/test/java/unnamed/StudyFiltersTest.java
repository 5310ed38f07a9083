package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import studyserver.StudyServer;

/**
 * Each filter of a study start, made and filled the way the component does (FiltersModule and the
 * filter's members injector), says yes and no.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyFiltersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Logger2 logger = new Logger2();
    private StudyServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            System.clearProperty(StudyServer.SETTING);
        }
    }

    /** Settings as the study server hands them out, with the given keys changed. */
    static JSONObject settingsJson(Object... changes) throws Exception {
        JSONObject json = new JSONObject()
                .put("exp_time", 24).put("cpc", 0).put("cps", 0).put("csh", 24)
                .put("ti_each", 1).put("ti_one", 1).put("rest_ip", "").put("allow_ip", "")
                .put("start_code", "SC1").put("e", 1).put("hwi", 0).put("ld", 0L)
                .put("cs", "CS1").put("tstudy", "ST21").put("delay", 0).put("suid", "u1")
                .put("srv", "http://127.0.0.1:9").put("url_l", "/landing")
                .put("e_os", new JSONArray().put("AndroidPhone").put("AndroidTablet"))
                .put("v_dev", new JSONArray())
                .put("v_android", new JSONArray().put(String.valueOf(android.os.Build.VERSION.SDK_INT)))
                .put("min_h", 0).put("min_w", 0)
                .put("intercept", new JSONObject().put("s", 1).put("e", 1).put("c", new JSONArray()));
        for (int i = 0; i < changes.length; i += 2) {
            json.put((String) changes[i], changes[i + 1]);
        }
        return json;
    }

    static StudySettings settings(Object... changes) throws Exception {
        StudySettings settings = new StudySettings();
        settings.setBaseUrl("TAG1");
        settings.parse(settingsJson(changes));
        assertTrue(settings.getParsed());
        return settings;
    }

    private ScreenInfo screenInfo() {
        ScreenInfo info = new ScreenInfo();
        ScreenInfoMembersInjector.create(() -> context).injectMembers(info);
        return info;
    }

    @Test
    public void enableFilterFollowsTheStudySwitch() throws Exception {
        StudySettings on = settings();
        assertTrue(FiltersModule.createEnableFilter(EnableFilterInjector.create(() -> on, () -> logger)).isCompleted());
        StudySettings off = settings("e", 0);
        EnableFilter filter = FiltersModule.createEnableFilter(EnableFilterInjector.create(() -> off, () -> logger));
        assertFalse(filter.isCompleted());
        assertEquals("Profile not enabled", filter.getTitle());
    }

    @Test
    public void randomFilterPassesAllWhenEachIsOneAndNoneWhenOneIsZero() throws Exception {
        StudySettings all = settings("ti_each", 3, "ti_one", 3);
        assertTrue(FiltersModule.createRandomFilter(RandomFilterMembersInjector.create(() -> all)).isCompleted());
        StudySettings none = settings("ti_each", 5, "ti_one", 0);
        RandomFilter filter = FiltersModule.createRandomFilter(RandomFilterMembersInjector.create(() -> none));
        for (int i = 0; i < 20; i++) {
            assertFalse(filter.isCompleted());
        }
    }

    @Test
    public void deviceAndOsFilterChecksApiLevelAndDeviceType() throws Exception {
        ScreenInfo screen = screenInfo();
        StudySettings match = settings();
        assertTrue(FiltersModule.createDeviceAndOsFilter(DeviceAndOsFilterInjector.create(
                () -> context, () -> match, () -> screen, () -> logger)).isCompleted());

        StudySettings otherApi = settings("v_android", new JSONArray().put("1"));
        DeviceAndOsFilter filter = FiltersModule.createDeviceAndOsFilter(DeviceAndOsFilterInjector.create(
                () -> context, () -> otherApi, () -> screen, () -> logger));
        assertFalse(filter.isCompleted());
        assertTrue(filter.getTitle().startsWith("Not supported Android API level"));

        String otherType = screen.isTablet() ? "AndroidPhone" : "AndroidTablet";
        StudySettings otherDevice = settings("e_os", new JSONArray().put(otherType));
        assertFalse(FiltersModule.createDeviceAndOsFilter(DeviceAndOsFilterInjector.create(
                () -> context, () -> otherDevice, () -> screen, () -> logger)).isCompleted());
    }

    @Test
    public void screenFilterNeedsTheMinimumSize() throws Exception {
        ScreenInfo screen = screenInfo();
        StudySettings small = settings("min_w", 10, "min_h", 10);
        assertTrue(FiltersModule.createScreenFilter(ScreenFilterMembersInjector.create(
                () -> null, () -> small, () -> screen, () -> logger)).isCompleted());
        StudySettings huge = settings("min_w", 100000, "min_h", 10);
        ScreenFilter filter = FiltersModule.createScreenFilter(ScreenFilterMembersInjector.create(
                () -> null, () -> huge, () -> screen, () -> logger));
        assertFalse(filter.isCompleted());
        assertTrue(filter.getTitle().startsWith("Not enough width"));
    }

    @Test
    public void cookieFilterBlocksWhileTheTimedCookieLasts() throws Exception {
        StudySettings settings = settings("csh", 24);
        ParamStore store = new ParamStore();
        CookieFilter filter = new FiltersModule().createInspector(CookieFilterInjector.create(
                () -> context, () -> settings, () -> store, () -> logger));
        assertTrue(filter.isCompleted());
        filter.setTimedCookie();
        assertFalse(filter.isCompleted());
        assertEquals("UZ_COOKIE_TAG1 already set.", filter.getTitle());

        FiltersModule none = new FiltersModule();
        none.disableAll();
        assertTrue(none.createInspector(CookieFilterInjector.create(
                () -> context, () -> settings, () -> store, () -> logger)).isCompleted());
    }

    @Test
    public void ipFilterAsksTheStudyServerForTheClientAddress() throws Exception {
        server = new StudyServer(0).start().useFor();
        DatacenterConfig config = new DatacenterConfig();
        DatacenterConfigMembersInjector.create(() -> logger).injectMembers(config);
        SurveyUrls urls = new SurveyUrls();
        SurveyUrlsMembersInjector.create(() -> config).injectMembers(urls);
        HttpClient3 client = new HttpClient3();

        StudySettings allowed = settings("allow_ip", "127\\.0\\.0\\.1");
        assertTrue(FiltersModule.createIpFilter(IpFilterInjector.create(
                () -> allowed, () -> urls, () -> client, () -> logger)).isCompleted());

        StudySettings restricted = settings("rest_ip", "127\\..*");
        IpFilter filter = FiltersModule.createIpFilter(IpFilterInjector.create(
                () -> restricted, () -> urls, () -> client, () -> logger));
        assertFalse(filter.isCompleted());
        assertEquals("IP (127.0.0.1) restricted.", filter.getTitle());
    }
}
