/*
 * Stand-in for the YouTube player API's base activity, which hosts YouTube player fragments. The
 * stand-in's fragments need nothing from it, so it is a plain activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
