package com.box.boxjavalibv2.authorization;

import com.box.boxjavalibv2.interfaces.IAuthData;

/**
 * Stand-in for the Box SDK's token refresh listener. The served Box jar holds an interface of this
 * name taking its own token type; the app's listener takes the token type of the package it
 * imports, so this one, compiled into the app, takes its place.
 */
public interface OAuthRefreshListener {
    void onRefresh(IAuthData newTokens);
}
