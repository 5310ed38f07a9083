/*
 * Holds a token set returned by the OAuth token endpoint, builds the form body that requests one,
 * and judges whether it is about to expire. fromJson turns the endpoint's reply into a Session
 * with an absolute expiry, and the caller attaches the login afterwards.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class Session {
  interface SessionCallback {
    void onSucceeded(Session session);
    void onFailed(ServiceResponse error);
  }

  /**
   * Not final because fromJson leaves it null. getSession2 then sets it to the requesting login,
   * which later lookups compare against.
   */
  LoginCredentials login;

  final String accessToken ;
  final String tokenType;
  final String refreshToken;
  final Date expiry;
  final String scope;

  final String nuanceUserId;

  Session(LoginCredentials login, String pAccessToken, String pTokenType, String pRefToken, Date pExpiry, String pScope, String pNUID) {
    this.login = login;
    this.accessToken = pAccessToken;
    this.tokenType = pTokenType;
    this.refreshToken = pRefToken;
    this.expiry = pExpiry;
    this.scope = pScope;
    this.nuanceUserId = pNUID;
  }

  boolean isExpired2() {
    long curTime = System.currentTimeMillis();
    long expTime = this.expiry.getTime();
    // Counts a session as expired ten seconds early: with expiry at T ms, a time of T-9000 already
    // satisfies curTime > T-10000.
    boolean ret = (curTime > expTime-10000L);
    Log2.d(Session.class, "isExpired() ret:"+ret+" (curTime:"+curTime+", expTime:"+expTime+")");
    return ret;
  }

  static String tokenRequestBody(String renewToken, final LoginCredentials login, String nuanceUserId) {
    // The body is form encoded; the refresh token and the JSON are appended URL encoded.
    StringBuffer body = new StringBuffer("grant_type=");
    // A refresh token takes precedence, then an anonymous grant when there is no login, and
    // otherwise the login's JSON with the user id added. For example, token "a b" gives
    // "grant_type=refresh_token&refresh_token=a+b".
    if (renewToken != null) {
      body.append("refresh_token&refresh_token=").append(formEncode(renewToken));
    } else if (login == null) {
      body.append("anonymous");
    } else {
      body.append("application/json&json=");
      final JsonBuilder json = login.toJson();
      json.put("nuanceUserId",nuanceUserId);
      body.append(formEncode(json.toString()));
    }
    return body.toString();
  }

  private static String formEncode(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Java requires every platform to support UTF-8, so this branch is not expected to run.
      throw new IllegalStateException(e);
    }
  }

  public static Session fromJson(JSONObject pJson) throws JSONException {
    String accessToken = pJson.getString("access_token");
    String tokenType = pJson.getString("token_type");
    String refreshToken = pJson.getString("refresh_token");
    long expiresInSec = pJson.getLong("expires_in");
    String scope = pJson.getString("scope");
    String nuanceUserId = pJson.getString("nuanceUserId");
    // expires_in counts seconds from now, so 3600 gives an expiry one hour after parsing.
    return new Session(null, accessToken, tokenType, refreshToken, new Date(System.currentTimeMillis()+(expiresInSec*1000L)), scope, nuanceUserId);
  }
}
