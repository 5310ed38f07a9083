package com.box.boxandroidlibv2.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.box.boxandroidlibv2.authorization.AndroidOAuthDataMessage;
import com.box.boxandroidlibv2.viewlisteners.OAuthWebViewListener;
import com.box.boxjavalibv2.events.OAuthEvent;

import standin.box.BoxAccount;

/**
 * Stand-in for the Box Android SDK's sign-in view, a plain sign-in service: it shows no page, and
 * once started it hands the listener new OAuth data from the Box stand-in (standin.box.BoxAccount)
 * on the main thread, as OAuthEvent.OAUTH_CREATED.
 */
public class OAuthWebView extends WebView {

    public OAuthWebView(Context context) {
        super(context);
    }

    public OAuthWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in shows no page, so it has no redirect page to show. */
    public void setAllowShowingRedirectPage(boolean allow) {
    }

    /** The stand-in's sign-in passes whatever client it is for. */
    public void initializeAuthFlow(Context context, String clientId, String clientSecret,
            String redirectUrl) {
    }

    /** The stand-in's sign-in passes whatever device it is from. */
    public void setDevice(String deviceId, String deviceName) {
    }

    public void startSignIn(final OAuthWebViewListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AndroidOAuthDataMessage message;
                try {
                    message = new AndroidOAuthDataMessage(BoxAccount.signIn());
                } catch (Exception e) {
                    listener.onAuthFlowException(e);
                    return;
                }
                listener.onAuthFlowEvent(OAuthEvent.OAUTH_CREATED, message);
            }
        });
    }
}
