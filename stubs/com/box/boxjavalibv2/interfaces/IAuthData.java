package com.box.boxjavalibv2.interfaces;

/**
 * Stand-in for the Box SDK's OAuth token type under the package the app imports; the served Box
 * jar keeps it in another package, which this extends (access token, refresh token, expiry).
 */
public interface IAuthData extends com.box.boxjavalibv2.dao.IAuthData {
}
