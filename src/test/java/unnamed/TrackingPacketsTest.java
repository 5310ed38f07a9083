package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import studyserver.StudyServer;

/**
 * Tracked events are batched, flushed (by the timer or a full batch) into packets, and the
 * packets reach the study server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingPacketsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Logger2 logger = new Logger2();
    private StudyServer server;
    private TrackingManager tracking;
    private final TrackingPacket packet = new TrackingPacket();
    private ScreenInfo screen;

    @Before
    public void setUp() throws Exception {
        server = new StudyServer(0).start().useFor();
        DatacenterConfig config = new DatacenterConfig();
        DatacenterConfigMembersInjector.create(() -> logger).injectMembers(config);
        SurveyUrls urls = new SurveyUrls();
        SurveyUrlsMembersInjector.create(() -> config).injectMembers(urls);
        urls.setResultPath("/track");
        HttpClient3 client = new HttpClient3();
        PacketQueueManager queue = PacketQueueManager.getInstance();
        Provider packets = TrackingPacket2Factory.create(new AppModule(),
                TrackingPacketMembersInjector.create(() -> urls, () -> client, () -> queue, () -> logger));
        screen = new ScreenInfo();
        ScreenInfoMembersInjector.create(() -> context).injectMembers(screen);
        EventBatcher batcher = new EventBatcher();
        tracking = new TrackingManager(packet, screen, batcher);
        TrackingManagerMembersInjector.create(() -> context, ParamStore::new, packets,
                () -> logger, () -> batcher, () -> queue).injectMembers(tracking);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(StudyServer.SETTING);
    }

    private List<StudyServer.Received> awaitPackets(int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.received("/track").size() < count; i++) {
            Thread.sleep(50);
        }
        return server.received("/track");
    }

    @Test
    public void eventsWaitForTheTimerAndArriveAsOnePacket() throws Exception {
        tracking.enable();
        tracking.trackEvent("UZ", "TASK", "START");
        tracking.trackEvent("UZ", "TOUCH", "1");
        Thread.sleep(200);
        assertEquals(0, server.received().size());

        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        List<StudyServer.Received> received = awaitPackets(1);
        assertEquals(1, received.size());
        JSONArray events = new JSONObject(received.get(0).text()).getJSONArray("e");
        assertEquals(2, events.length());
        assertEquals("TASK", events.getJSONObject(0).getString("t2"));
        assertEquals("START", events.getJSONObject(0).getString("t3"));
        assertEquals("TOUCH", events.getJSONObject(1).getString("t2"));
    }

    @Test
    public void screensOfTheAppAreTrackedAsTheyAppearAndGo() throws Exception {
        ActivityTracker tracker = (ActivityTracker) ActivityTrackerFactory.create(new AppModule(),
                ActivityTrackerInjector.create(() -> packet, () -> tracking, () -> screen,
                        FragmentTracker::new)).get();
        tracking.enable();
        android.app.Activity activity = org.robolectric.Robolectric
                .buildActivity(android.app.Activity.class).create().start().get();
        tracker.onActivityStarted(activity);
        tracker.onActivityStopped(activity);

        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        List<StudyServer.Received> received = awaitPackets(1);
        assertEquals(1, received.size());
        JSONArray events = new JSONObject(received.get(0).text()).getJSONArray("e");
        assertEquals("APPEAR", events.getJSONObject(0).getString("t2"));
        assertEquals(activity.getLocalClassName(), events.getJSONObject(0).getString("t3"));
        assertEquals("DISAPPEAR", events.getJSONObject(events.length() - 1).getString("t2"));
    }

    @Test
    public void touchesOfTheAppBecomeGestureEventsInAPacket() throws Exception {
        GestureManager gestures = new GestureManager(context);
        TouchViewMembersInjector.create(() -> new java.util.ArrayList<>(
                java.util.Collections.singletonList(tracking.gestureListener)),
                TrackingPacket::new, () -> logger).injectMembers(gestures);
        tracking.enable();
        long down = SystemClock.uptimeMillis();
        gestures.handleTouch(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0), null);
        gestures.handleTouch(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0), null);
        // a swipe to the left
        long swipe = down + 1000;
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        gestures.handleTouch(MotionEvent.obtain(swipe, swipe, MotionEvent.ACTION_DOWN, 400, 100, 0), null);
        gestures.handleTouch(MotionEvent.obtain(swipe, swipe + 20, MotionEvent.ACTION_MOVE, 250, 100, 0), null);
        gestures.handleTouch(MotionEvent.obtain(swipe, swipe + 40, MotionEvent.ACTION_UP, 100, 100, 0), null);

        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        List<StudyServer.Received> received = awaitPackets(1);
        assertEquals(1, received.size());
        JSONArray events = new JSONObject(received.get(0).text()).getJSONArray("e");
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < events.length(); i++) {
            tags.append(events.getJSONObject(i).getString("t2")).append(':')
                    .append(events.getJSONObject(i).getString("t3")).append(' ');
        }
        assertEquals("GESTURE:TAP GESTURE:SWIPE ", tags.toString());
    }

    @Test
    public void aFullBatchIsSentAtOnceAndDisabledTrackingSendsNothing() throws Exception {
        tracking.trackEvent("UZ", "TOUCH", "dropped");
        tracking.enable();
        for (int i = 0; i < 100; i++) {
            tracking.trackEvent("UZ", "TOUCH", String.valueOf(i));
        }
        List<StudyServer.Received> received = awaitPackets(1);
        assertEquals(1, received.size());
        JSONArray events = new JSONObject(received.get(0).text()).getJSONArray("e");
        assertEquals(100, events.length());
        assertEquals("0", events.getJSONObject(0).getString("t3"));
        assertTrue(received.get(0).contentType.startsWith("application/json"));
    }
}
