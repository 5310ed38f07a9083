/*
 * Stand-in for the media player engine's utilities: the SDK level, the user agent, the storage
 * permission request for local files, and the stream type from a file name.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class Util {

  public static final int SDK_INT = Build.VERSION.SDK_INT;

  private Util() {
  }

  public static String getUserAgent(Context context, String applicationName) {
    String versionName;
    try {
      versionName = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      versionName = "?";
    }
    return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
        + ") MediaPlayerStandIn/2.0";
  }

  /**
   * Asks for the storage read permission if a URI is a local file and the permission isn't
   * granted; returns whether it asked (the answer comes to onRequestPermissionsResult).
   */
  public static boolean maybeRequestReadExternalStoragePermission(Activity activity, Uri... uris) {
    if (SDK_INT < 23) {
      return false;
    }
    for (Uri uri : uris) {
      if ((TextUtils.isEmpty(uri.getScheme()) || "file".equals(uri.getScheme()))
          && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {
        activity.requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        return true;
      }
    }
    return false;
  }

  /** 0 for DASH (.mpd), 1 for SmoothStreaming (.ism), 2 for HLS (.m3u8), 3 for anything else. */
  public static int inferContentType(String fileName) {
    if (fileName == null) {
      return 3;
    }
    String name = fileName.toLowerCase();
    if (name.endsWith(".mpd")) {
      return 0;
    } else if (name.endsWith(".ism")) {
      return 1;
    } else if (name.endsWith(".m3u8")) {
      return 2;
    }
    return 3;
  }
}
