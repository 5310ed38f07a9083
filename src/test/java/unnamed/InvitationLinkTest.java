package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zalviria.sdk.intercept.InterceptActivity;
import com.zalviria.sdk.intercept.InvitationLinkActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A study opened from an invitation link: InvitationLinkActivity reads the study's settings and
 * its token from the link, opens the app and starts that study.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationLinkTest {
    private StudyScreens study;
    private InvitationLinkActivity activity;

    @Before
    public void setUp() throws Exception {
        study = new StudyScreens();
    }

    @After
    public void tearDown() {
        study.stop();
    }

    /** The link opened; returns the screens it opened, the app's launcher screen first. */
    private List<String> open(JSONObject settings) {
        Uri link = Uri.parse("zalviria://invitation?wu=" + Uri.encode("LINKTAG")
                + "&vl=" + Uri.encode(new JSONArray().put(settings).toString()) + "&dt=1");
        activity = Robolectric.buildActivity(InvitationLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        assertTrue(activity.isFinishing());
        List<String> screens = new ArrayList<>();
        for (Intent started; (started = shadowOf(study.app).getNextStartedActivity()) != null; ) {
            screens.add(0, started.getComponent().getShortClassName());
        }
        return screens;
    }

    @Test
    public void aValidLinkOpensTheAppAndItsStudyWithItsToken() throws Exception {
        List<String> screens = open(study.settings("cs", "CS9"));
        assertEquals(Arrays.asList(".ui.SplashActivity", InterceptActivity.class.getName()), screens);
        StudyCoordinator coordinator = Sdk.coordinatorFor(activity);
        assertEquals("CS9", coordinator.studySettings.getStudyCode());
        // the token is the study code, Base64-encoded
        assertEquals("Q1M5", coordinator.studySettings.getTagToken());
    }

    @Test
    public void aLinkWithoutATokenOpensTheAppButNoStudy() throws Exception {
        JSONObject settings = study.settings();
        settings.remove("cs");
        assertEquals(Arrays.asList(".ui.SplashActivity"), open(settings));
        assertFalse(Sdk.coordinatorFor(activity).studyStarted);
    }
}
