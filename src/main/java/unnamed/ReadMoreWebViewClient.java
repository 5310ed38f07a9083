/*
 * WebViewClient for ReadMoreActivity that logs page starts and load errors through the activity's
 * logger. It intercepts command-scheme links and passes recognized commands to the activity's
 * EventListener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalviria.sdk.browser.ReadMoreActivity;

public final class ReadMoreWebViewClient extends WebViewClient {
  private ReadMoreActivity activity;

  private ReadMoreWebViewClient(ReadMoreActivity owner) {
    super();
    activity = owner;
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap icon) {
    this.activity.logger.log("ReadMoreActivity",url);
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    this.activity.logger.log("ReadMoreActivity","error:" + errorCode + "description: " + description);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    Uri uri = Uri.parse(url);
    // "command:" links are handled by the SDK instead of being loaded
    boolean isCommand = uri.getScheme().equalsIgnoreCase("command");
    if (isCommand) {
      String command = "";
      if (uri.getPath().length() > 0) {
        command = uri.getPath().substring(1);
      }
      if (command.equalsIgnoreCase("quitStudy") || command.equalsIgnoreCase("sdkContNav")) {
        // The query is passed still percent-encoded, e.g. a=1 from the example above.
        String part = uri.getEncodedQuery();
        EventListener listener = ReadMoreActivity.eventListenerOf(this.activity);
        listener.onEvent(command, part);
      }
    }

    // Every command-scheme URL is kept from loading, including unrecognized commands; other
    // schemes load normally.
    return isCommand;
  }

  /**
   * The byte argument is ignored; it only selects this public constructor over the private one.
   */
  public ReadMoreWebViewClient(ReadMoreActivity param1, byte param2) {
	  this(param1);
  }
}
