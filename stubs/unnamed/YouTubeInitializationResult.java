/*
 * Stand-in for the YouTube player API's result of a failed player set-up (the app imports it
 * from unnamed). A missing YouTube service can be fixed by the user; the stand-in's dialog says
 * so.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
  SUCCESS,
  SERVICE_MISSING,
  INTERNAL_ERROR;

  public boolean isUserRecoverableError() {
    return this == SERVICE_MISSING;
  }

  public Dialog getErrorDialog(Activity activity, int requestCode) {
    return new AlertDialog.Builder(activity)
        .setMessage("The YouTube service is missing.")
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
