package com.cisco.salesenablement.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A link without an item opens the app with none (a link to an item is followed from the start in
 * start.SignInStartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    private Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, view).create().get();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLinkWithoutPathOpensTheAppWithNoItem() {
        Intent next = follow("salesenablement:gsk");
        assertEquals(-1, next.getIntExtra("DEEPLINK_Operation", 0));
        assertFalse(next.hasExtra("deeplink_id"));
    }
}
