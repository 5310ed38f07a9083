package com.cisco.salesenablement.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import com.cisco.salesenablement.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A link opens the app at the item it names, through the splash screen while no dashboard runs. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    private Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, view).create().get();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aSalesKitLinkOpensItsItem() {
        Intent next = follow("salesenablement://open/gsk/KIT-42");
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("DEEPLINK_Operation", 0));
        assertEquals("KIT-42", next.getStringExtra("deeplink_id"));
    }

    @Test
    public void aLinkWithoutPathOpensTheAppWithNoItem() {
        Intent next = follow("salesenablement:gsk");
        assertEquals(-1, next.getIntExtra("DEEPLINK_Operation", 0));
        assertFalse(next.hasExtra("deeplink_id"));
    }
}
