package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zalviria.sdk.browser.InnerBrowser;
import com.zalviria.sdk.intercept.InterceptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The study's invitation over the app: accepted, the welcome page opens in the in-app browser;
 * declined, the study ends.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyInvitationTest {
    private StudyScreens study;

    @Before
    public void setUp() throws Exception {
        study = new StudyScreens();
        study.start(false);
    }

    @After
    public void tearDown() {
        study.stop();
    }

    @Test
    public void acceptedInvitationOpensTheWelcomePageInTheInAppBrowser() throws Exception {
        InterceptActivity invitation = study.opened(InterceptActivity.class).get();
        StudyScreens.follow(StudyScreens.webViewOf(invitation), "command://yes");
        assertTrue("the invitation closes", invitation.isFinishing());

        InnerBrowser browser = study.opened(InnerBrowser.class).get();
        WebView page = StudyScreens.webViewOf(browser);
        String welcome = StudyScreens.lastLoaded(page);
        assertTrue(welcome, welcome.startsWith(study.srv + "/sdk/SC1/"));
        assertTrue(welcome, welcome.endsWith("/2/1"));
    }

    @Test
    public void declinedInvitationEndsTheStudy() throws Exception {
        InterceptActivity invitation = study.opened(InterceptActivity.class).get();
        StudyCoordinator coordinator = study.coordinator();
        StudyScreens.follow(StudyScreens.webViewOf(invitation), "command://no");

        assertTrue("the invitation closes", invitation.isFinishing());
        assertTrue(coordinator.isStudyFinalized());
        assertNull("the study's component is gone", StudyCoordinator.component);
        assertNull("no study screen opens", shadowOf(study.app).getNextStartedActivity());
    }
}
