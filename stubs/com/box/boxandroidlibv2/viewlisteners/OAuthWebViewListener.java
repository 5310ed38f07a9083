package com.box.boxandroidlibv2.viewlisteners;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.box.boxjavalibv2.interfaces.IAuthEvent;
import com.box.boxjavalibv2.interfaces.IAuthFlowMessage;

/**
 * Stand-in for the Box Android SDK's sign-in listener: what the sign-in view (OAuthWebView) tells
 * the app. The stand-in sign-in sends OAuthEvent.OAUTH_CREATED with the OAuth data, or an exception.
 */
public interface OAuthWebViewListener {
    void onAuthFlowMessage(IAuthFlowMessage message);

    void onAuthFlowException(Exception e);

    void onAuthFlowEvent(IAuthEvent event, IAuthFlowMessage message);

    void onSslError(SslErrorHandler handler, SslError error);

    void onError(int errorCode, String description, String failingUrl);
}
