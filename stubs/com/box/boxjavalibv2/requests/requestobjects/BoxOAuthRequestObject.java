package com.box.boxjavalibv2.requests.requestobjects;

/**
 * Stand-in for the Box SDK's OAuth request: here only the refresh request, which carries the
 * refresh token and the app's client id and secret.
 */
public class BoxOAuthRequestObject extends BoxDefaultRequestObject {
    private final String refreshToken;

    private BoxOAuthRequestObject(String refreshToken, String clientId, String clientSecret) {
        this.refreshToken = refreshToken;
        addQueryParam("grant_type", "refresh_token");
        addQueryParam("client_id", clientId);
        addQueryParam("client_secret", clientSecret);
    }

    public static BoxOAuthRequestObject refreshOAuthRequestObject(String refreshToken, String clientId,
            String clientSecret) {
        return new BoxOAuthRequestObject(refreshToken, clientId, clientSecret);
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
