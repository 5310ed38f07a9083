package unnamed;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalviria.sdk.intercept.InterceptActivity;

/**
 * The invitation page's client: its "command:" links are the user's answer, which goes to the
 * running study's {@link InterceptSession}; the invitation closes when the answer is taken.
 * Other links load as usual.
 */
public final class InterceptWebViewClient extends WebViewClient {
    private final InterceptActivity activity;

    private InterceptWebViewClient(InterceptActivity activity) {
        this.activity = activity;
    }

    public InterceptWebViewClient(InterceptActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || !uri.getScheme().equalsIgnoreCase("command")) {
            return false;
        }
        String command = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        if (command.isEmpty()) {
            command = uri.getSchemeSpecificPart().replaceFirst("^/*", "");
        }
        InterceptSession session = activity.settings;
        boolean close;
        if (command.equalsIgnoreCase("yes")) {
            close = session.onInterceptYes();
        } else if (command.equalsIgnoreCase("no")) {
            close = session.onInterceptNo();
        } else if (command.equalsIgnoreCase("cancel")) {
            close = session.onInterceptCancel();
        } else if (command.equalsIgnoreCase("privacy")) {
            close = session.onOpenPrivacyPolicy();
        } else {
            close = false;
        }
        if (close) {
            activity.finish();
        }
        return true;
    }
}
