package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The downloads popup as the dashboard opens it from its downloads icon on a tablet. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPopupTest {

    @Test
    @Config(qualifiers = "w1024dp-h768dp-xlarge-land-xhdpi")
    public void onATabletThePopupTakesHalfTheWidthInPixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);

        DownloadPopup.getInstance().showPopup(activity, anchor);

        // The screen is 2048 by 1536 pixels: half the width less 150, the height less 200.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(874, popup.getWidth());
        assertEquals(1336, popup.getHeight());
    }
}
