/*
 * Sends HTTP requests for a single-sign-on session with Apache HttpClient on Android, and keeps
 * the session state as strings in the shared preferences AppConfig.prefs. The login calls store
 * cookies from the Set-Cookie headers they receive: verifyCookieLogin and loginPost store only
 * ObSSOCookie, and connectNewSession stores every cookie plus the device id, domain, path,
 * timestamps and user name. The session calls (postWithSession, getSessionStream,
 * postJsonWithSession, postJsonRaw) rebuild a fresh cookie store from those preferences on every
 * call, send it, and write any new Set-Cookie values back, so each call hands its cookies on to
 * the next. requestData picks the new-session or stored-session path from the static flag
 * AppConfig.newSessionActive, which only connectNewSession sets here. The String results carry the
 * response body, "3" when the body contains the login page title, or "0" when an exception was
 * caught.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Holds no cookies in memory between calls: every request builds its own client, context and
 * cookie store, and all carry-over goes through AppConfig.prefs.
 */
public class SsoClient {

	/**
	 * Also used as the prefix of the "Connection Data With New/Old Session" labels passed to
	 * SalesUtils.logExceptionWithTag.
	 */
	private static final String logTag = SsoClient.class.getSimpleName();

	/**
	 * Passed to each SalesHttpClient and to SalesUtils.buildUserAgent.
	 */
	private Context context;
	/**
	 * Supplies the domain and path given to every cookie this class adds to a cookie store, and
	 * the values connectNewSession saves under "domain" and "path".
	 */
	private ConnectionConfig cookieConfig;

	/**
	 * The ConnectionConfig is built once here, so every request from this instance scopes its
	 * cookies to the same domain and path.
	 */
	public SsoClient(Context context) {
		this.context = context;
		cookieConfig = new ConnectionConfig(context);
	}

	/**
	 * Sends a GET to url carrying the given value as ObSSOCookie. It returns true when the
	 * response sets an ObSSOCookie other than loggedoutcontinue (which is then stored), or when
	 * the joined body equals "success" in any case and no loggedoutcontinue cookie came back. Any
	 * exception yields false.
	 */
	public boolean verifyCookieLogin(String cookie, String url) {
		boolean success = false;
		InputStream is = null;
		try {
			CookieStore cookieStore = new BasicCookieStore();
			// The cookie gets the configured domain and path, so the cookie store only sends it
			// when url matches them.
			BasicClientCookie cookie1 = new BasicClientCookie("ObSSOCookie", cookie);
			cookie1.setDomain(cookieConfig.getDomain());
			cookie1.setPath(cookieConfig.getPath());
			cookieStore.addCookie(cookie1);
			HttpContext httpContext = new BasicHttpContext();
			// Putting the store into the HttpContext makes this one request use it instead of the
			// client's own cookie store.
			httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			HttpGet get = new HttpGet(url);
			HttpClient client = new SalesHttpClient(context);
			HttpResponse response = client.execute(get, httpContext);
			is = response.getEntity().getContent();
			Header[] headers = response.getAllHeaders();
			String cookies = null;
			for (Header header : headers) {
				String headerKey = header.getName();
				String headerValue = header.getValue();
				if (!TextUtils.isEmpty(headerKey) && headerKey.equalsIgnoreCase("Set-Cookie")) {
					// A header "ObSSOCookie=abc; path=/" splits at the first '=' into key
					// "ObSSOCookie" and value "abc; path=/". A value with no '=' makes substring
					// throw, and the catch below turns that into false.
					String cookieKey = headerValue.substring(0, headerValue.indexOf("="));
					String cookieValue = headerValue.substring(headerValue.indexOf("=") + 1, headerValue.length());
					if (!TextUtils.isEmpty(cookieKey) && cookieKey.equalsIgnoreCase("ObSSOCookie")) {
						int x = cookieValue.indexOf(";");
						// Cuts the attributes off: "abc; path=/" becomes "abc", and a value
						// without ';' is kept whole.
						cookies = cookieValue.substring(0, (x > -1) ? x : cookieValue.length());
						// An empty value or loggedoutcontinue (any case) is neither stored nor
						// counted as success, and the loop goes on to the next header.
						if (!TextUtils.isEmpty(cookies) && !cookies.equalsIgnoreCase("loggedoutcontinue")) {
							// Stored under the key as the server spelled it, so the session
							// methods later send it back as a cookie of that name.
							Editor spe = AppConfig.prefs.edit();
							if (cookieValue.indexOf(';') != -1)
								spe.putString(cookieKey, cookieValue.substring(0, cookieValue.indexOf(';')));
							else
								spe.putString(cookieKey, cookieValue);
							spe.commit();
							success = true;
							// Only the first accepted ObSSOCookie is stored; later headers are not
							// examined.
							break;
						}
					}
				}
			}
			// Read the response body
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			// readLine drops the line breaks, so a body of "success" followed by a newline still
			// compares equal below.
			StringBuilder sb = new StringBuilder();
			String s;
			while ((s = br.readLine()) != null) {
				sb.append(s);
			}
			br.close();

			String response1 = sb.toString();
			// A "success" body alone is enough, even with no Set-Cookie header. It is refused when
			// the cookie read above was loggedoutcontinue; in that case success is still false
			// from the start.
			if (response1 != null && (cookies == null || !cookies.equalsIgnoreCase("loggedoutcontinue")) && response1.equalsIgnoreCase("success")) {
				success = true;
			}
			SalesUtils.logMessage(logTag, response1);
		} catch (Exception e) {
			// Any failure, including a response without an entity, is reported as false after
			// logging.
			SalesUtils.logException(e);
			AppLogger.info(logTag, e);
			success = false;
		} finally {
			// Close errors are swallowed so they cannot change the result.
			try {
				is.close();
			} catch (Exception ex1) {
			}
		}
		return success;
	}

	// Returns 2 when the SSO cookie was received, 3 when it was not or on an unexpected error, 0 on I/O errors
	public int loginPost(Context context, String url, String body) {

		HttpResponse serverResponse;
		// Starts at 3 so that a normal response without an accepted ObSSOCookie returns 3.
		int success = 3;
		InputStream is = null;
		try {
			// Build fresh request
			final HttpClient client = new SalesHttpClient(context);
			final HttpPost post = new HttpPost(url);
			// The same user agent string is sent by postJsonWithSession; postJsonRaw sends none.
			post.setHeader("User-Agent", SalesUtils.buildUserAgent(context));
			if (body != null) {
				// No charset argument and no Content-Type are given here, unlike the JSON methods,
				// which pass UTF-8. A null body sends a POST without an entity.
				post.setEntity(new StringEntity(body));
			}

			// No HttpContext is passed, so this request uses only the client's own cookie store
			// and sends no stored cookies.
			serverResponse = client.execute(post);


			final HttpEntity resEntity = serverResponse.getEntity();
			is = resEntity.getContent();
			Header[] headers = serverResponse.getAllHeaders();
			if (headers != null) {
				SalesUtils.logInfo("Received Headers Size = " + headers.length);
			} else {
				SalesUtils.logInfo("Headers is null .");
			}
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				String headerKey = header.getName();
				String headerValue = header.getValue();
				// Names and values are trimmed before matching, so " Set-Cookie " still matches.
				headerKey = headerKey.trim();
				headerValue = headerValue.trim();
				SalesUtils.logMessage("Cookie", "[" + headerKey + "]");
				SalesUtils.logInfo("Cookie : [" + headerKey + "]");

				if (!TextUtils.isEmpty(headerKey) && headerKey.equalsIgnoreCase("set-cookie")) {
					// Same split at the first '=' as in verifyCookieLogin; a header with no '='
					// throws and ends in the generic catch, giving 3.
					String cookieKey = headerValue.substring(0, headerValue.indexOf('='));
					String cookieValue = headerValue.substring(headerValue.indexOf('=') + 1, headerValue.length());
					// A cookie with an empty key or value is ignored.
					if (!TextUtils.isEmpty(cookieKey) && !TextUtils.isEmpty(cookieValue)) {
						if (cookieKey.equalsIgnoreCase("ObSSOCookie")) {
							// The cookie value is cut at the first ';'; a value without ';' is
							// used whole.
							String logout = (cookieValue.indexOf(';') > -1) ? cookieValue.substring(0, cookieValue.indexOf(';')) : cookieValue;
							// The same loggedoutcontinue rule as verifyCookieLogin applies: such a
							// cookie leaves success at 3.
							if (!TextUtils.isEmpty(logout) && !logout.equalsIgnoreCase("loggedoutcontinue")) {
								Editor spe = AppConfig.prefs.edit();
								if (cookieValue.indexOf(';') != -1)
									spe.putString(cookieKey, cookieValue.substring(0, cookieValue.indexOf(';')));
								else
									spe.putString(cookieKey, cookieValue);
								spe.commit();
								// Returns 2 after storing the first accepted ObSSOCookie and stops
								// scanning headers.
								success = 2;
								break;
							}
						}
					}
				}
			}

			// Read the response body
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			// The body is read to its end before the finally block closes the stream.
			StringBuilder sb = new StringBuilder();
			String s;
			while ((s = br.readLine()) != null) {
				sb.append(s);
			}
			br.close();

			sb.toString();
		} catch (SocketTimeoutException ste) {
			AppLogger.info(logTag, ste);
			SalesUtils.logInfo("SocketTimeoutException == " + Arrays.toString(ste.getStackTrace()));
			success = 0;

		} catch (ConnectTimeoutException cte) {
			AppLogger.info(logTag, cte);
			SalesUtils.logInfo("ConnectTimeoutException == " + Arrays.toString(cte.getStackTrace()));
			success = 0;

		} catch (SSLException sslexp) {
			AppLogger.info(logTag, sslexp);
			SalesUtils.logInfo("SSLException == " + Arrays.toString(sslexp.getStackTrace()));
			success = 0;
		} catch (IOException ioexep) {
			// IOException is caught after its subclasses above. All four clauses give 0 and differ
			// only in the logged label.
			AppLogger.info(logTag, ioexep);
			SalesUtils.logInfo("IOException == " + Arrays.toString(ioexep.getStackTrace()));
			success = 0;
		} catch (Exception exp) {
			AppLogger.info(logTag, exp);
			SalesUtils.logInfo("Exception == " + Arrays.toString(exp.getStackTrace()));
			// Unexpected exceptions give 3, the same code as "no cookie", so callers cannot tell
			// those two cases apart.
			success = 3;
		} finally {
			try {
				is.close();
			} catch (Exception ex1) {
			}
		}

		return success;
	}

	// Uses a new session until one is active, then reuses the stored session cookies
	public String requestData(String userName, String password, String url, List<NameValuePair> keyValues) {

		String response = null;
		try {

			// The flag is static, so once any instance's connectNewSession succeeds, every later
			// call from every instance takes the stored-session path.
			if (!AppConfig.newSessionActive) {
				response = connectNewSession(userName, password, url, keyValues);
			} else {
				// Relies on cookies stored by an earlier connectNewSession; with none stored, only
				// the deviceId cookie is sent.
				response = postWithSession(url, keyValues);
			}

		} catch (Exception eae) {
			// Both callees catch Exception themselves, so their "0" and "3" codes pass through
			// unchanged.
			SalesUtils.logExceptionWithTag(logTag, eae);
		}

		return response;
	}

	/**
	 * Logs in with HTTP Basic credentials plus a deviceId cookie and posts keyValues as a form. It
	 * stores the session state in AppConfig.prefs and, unless the login page came back, marks the
	 * session active. It returns the body, "3" for the login page, or "0" for any exception.
	 */
	public String connectNewSession(String userName, String password, String url, List<NameValuePair> keyValues) {
		String response = null;
		try {
			AppLogger.info("Making request with new Session...");
			CookieStore cookieStore = new BasicCookieStore();
			// DeviceInfo2.androidId is also saved under "deviceId" below, so the session methods
			// send the same id.
			BasicClientCookie cookie1 = new BasicClientCookie("deviceId", DeviceInfo2.androidId);
			cookie1.setDomain(cookieConfig.getDomain());
			cookie1.setPath(cookieConfig.getPath());
			cookieStore.addCookie(cookie1);
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			// Build fresh request
			final HttpPost post = new HttpPost(url);
			// The header value is "Basic " followed by the Base64 text built by basicAuthHeader.
			post.addHeader("Authorization", "Basic " + basicAuthHeader(userName, password));
			// keyValues goes straight to the entity constructor; postWithSession, by contrast,
			// skips the entity when keyValues is null.
			post.setEntity(new UrlEncodedFormEntity(keyValues));

			// A new client for each call, so no connection or cookie state is shared with earlier
			// requests.
			final HttpClient client = createClient();
			final HttpResponse serverResponse = client.execute(post, localContext);
			final HttpEntity resEntity = serverResponse.getEntity();

			InputStream is = resEntity.getContent();

			// deviceId, domain and path are written before the login outcome is known, so they are
			// saved even when "3" is returned. Each key is committed separately.
			Editor spe = AppConfig.prefs.edit();
			spe.putString("deviceId", DeviceInfo2.androidId);
			spe.commit();

			Editor spe1 = AppConfig.prefs.edit();
			spe1.putString("domain", cookieConfig.getDomain());
			spe1.commit();

			Editor spe3 = AppConfig.prefs.edit();
			spe3.putString("path", cookieConfig.getPath());
			spe3.commit();

			Header[] headers = serverResponse.getAllHeaders();
			// Unlike the login calls, every Set-Cookie is stored here, not only ObSSOCookie. This
			// includes JSESSIONID, which the session methods send only after sessionCookieSet is
			// true.
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				String headerKey = header.getName();
				String headerValue = header.getValue();
				headerKey = headerKey.trim();
				headerValue = headerValue.trim();
				if (headerKey.equalsIgnoreCase("set-cookie")) {
					// A header value without '=' throws here and makes the method return "0".
					String cookieKey = headerValue.substring(0, headerValue.indexOf('='));
					String cookieValue = headerValue.substring(headerValue.indexOf('=') + 1, headerValue.length());
					if (cookieKey != null && !cookieKey.equalsIgnoreCase("")) {
						Editor spe2 = AppConfig.prefs.edit();
						if (cookieValue.indexOf(';') != -1)
							spe2.putString(cookieKey, cookieValue.substring(0, cookieValue.indexOf(';')));
						else
							spe2.putString(cookieKey, cookieValue);
						spe2.commit();
					}
				}
			}


			// Lines are joined without separators, so the title check below works on one
			// continuous string.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String s;
			while ((s = br.readLine()) != null) {
				sb.append(s);
			}
			br.close();

			response = sb.toString();

			// Success is judged only by the absence of the login page title in the body; the HTTP
			// status code is not checked.
			if (!response.contains("<title>Portal.example Login Page</title>")) {
				AppConfig.sessionCookieSet = true;
				// sessionCookieSet lets the session methods send the stored JSESSIONID, and
				// newSessionActive sends later requestData calls to postWithSession.
				AppConfig.newSessionActive = true;
				Calendar cal = Calendar.getInstance();
				// MONTH is zero-based, hence the +1. No field is zero-padded, so day 5, month
				// index 2, hour 9 and minute 7 give "5/3/<year> 9:7".
				String currentDate = cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
				Editor spe4 = AppConfig.prefs.edit();
				// Both timestamps get the same value. Their keys are on the skip list of the
				// session methods, so they are never sent as cookies.
				spe4.putString("dateTimeJSESSIONID", currentDate);
				spe4.commit();
				Editor spe5 = AppConfig.prefs.edit();
				spe5.putString("dateTimeOAM", currentDate);
				spe5.commit();
				Editor spe6 = AppConfig.prefs.edit();
				spe6.putString("UNAME", userName);
				spe6.commit();
				// Kept both in the static AppConfig.userName and under "UNAME", which is also kept
				// out of the cookie store.
				AppConfig.userName = userName;
			} else
				response = String.valueOf(3);

		} catch (SocketTimeoutException ste) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With New Session", ste);
			response = String.valueOf(0);
		} catch (ConnectTimeoutException cte) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With New Session", cte);
			response = String.valueOf(0);
		} catch (SSLException sslexp) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With New Session", sslexp);
			response = String.valueOf(0);
		} catch (IOException ioexep) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With New Session", ioexep);
			response = String.valueOf(0);
		} catch (Exception eae) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With New Session", eae);
			response = String.valueOf(0);
		}

		return response;
	}

	/**
	 * Trims both parts, then joins them with ':'; for example, " ann " and "pw" become "ann:pw"
	 * before encoding. NO_WRAP keeps the result on one line, as a header needs. A null argument
	 * throws, which the caller reports as "0".
	 */
	private static String basicAuthHeader(String user, String password) {
		String combined = user.trim() + ":" + password.trim();
		// getBytes without a charset uses the platform default.
		String base64Encoded = android.util.Base64.encodeToString(combined.getBytes(), android.util.Base64.NO_WRAP);
		return base64Encoded;
	}

	/**
	 * Each call builds a new SalesHttpClient, so requests share no connections or client cookie
	 * store.
	 */
	private DefaultHttpClient createClient() {
		return new SalesHttpClient(context);
	}

	/**
	 * Sends keyValues as a form POST with all stored session cookies, then stores any Set-Cookie
	 * values. On success it refreshes both timestamps; it does not change the session flags. It
	 * returns the body, "3" for the login page, or "0" for any exception.
	 */
	public String postWithSession(String url, List<NameValuePair> keyValues) {
		String response = null;
		try {
			AppLogger.info("Making request with old Session...");
			CookieStore cookieStore = new BasicCookieStore();
			BasicClientCookie cookie1 = new BasicClientCookie("deviceId", DeviceInfo2.androidId);
			cookie1.setDomain(cookieConfig.getDomain());
			cookie1.setPath(cookieConfig.getPath());
			cookieStore.addCookie(cookie1);
			// Every preference key becomes a cookie unless it is excluded below, so each value in
			// AppConfig.prefs must be a String for this cast. A non-String value throws and yields
			// "0".
			Map<String, ?> keys = AppConfig.prefs.getAll();
			Object[] keyObjects = keys.keySet().toArray();
			for (int i = 0; i < keys.size(); i++) {
				String lstrLogText = (String) keys.get(keyObjects[i]);

				// These keys hold local bookkeeping rather than cookies, so they are never sent.
				// "deviceId" is not on this list: it is added again with the same name, domain and
				// path, and BasicCookieStore keeps only the later copy.
				if (!String.valueOf(keyObjects[i]).equalsIgnoreCase("dateTimeJSESSIONID") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("dateTimeOAM") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("domain") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("UNAME") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("path")) {
					if (!String.valueOf(keyObjects[i]).equalsIgnoreCase("JSESSIONID")) {
						BasicClientCookie cookie = new BasicClientCookie("" + keyObjects[i], "" + lstrLogText.trim());
						cookie.setDomain(cookieConfig.getDomain());
						cookie.setPath(cookieConfig.getPath());
						cookieStore.addCookie(cookie);
						SalesUtils.logMessage("Connection", "" + keyObjects[i]);
					} else {
						// The stored JSESSIONID is sent only after connectNewSession has succeeded
						// in this process, because sessionCookieSet is a static flag set only
						// there.
						if (AppConfig.sessionCookieSet) {
							BasicClientCookie cookie = new BasicClientCookie("" + keyObjects[i], "" + lstrLogText.trim());
							cookie.setDomain(cookieConfig.getDomain());
							cookie.setPath(cookieConfig.getPath());
							cookieStore.addCookie(cookie);
						}
					}
				}
			}

			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			final HttpPost post = new HttpPost(url);
			// A null list sends the POST with no body.
			if (keyValues != null) {
				post.setEntity(new UrlEncodedFormEntity(keyValues));
			}
			final HttpClient client = createClient();
			final HttpResponse serverResponse = client.execute(post, localContext);
			final HttpEntity resEntity = serverResponse.getEntity();

			InputStream is = resEntity.getContent();

			Header[] headers = serverResponse.getAllHeaders();
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				String headerKey = header.getName();
				String headerValue = header.getValue();
				headerKey = headerKey.trim();
				headerValue = headerValue.trim();

				// Any new cookie values overwrite the stored ones, and the next session call sends
				// them.
				if (headerKey.equalsIgnoreCase("set-cookie")) {

					String cookieKey = headerValue.substring(0, headerValue.indexOf('='));
					String cookieValue = headerValue.substring(headerValue.indexOf('=') + 1, headerValue.length());

					SalesUtils.logMessage("Cookie", "[" + cookieKey + "]");
					if (cookieKey != null && !cookieKey.equalsIgnoreCase("")) {
						Editor spe = AppConfig.prefs.edit();
						if (cookieValue.indexOf(';') != -1)
							spe.putString(cookieKey, cookieValue.substring(0, cookieValue.indexOf(';')));
						else
							spe.putString(cookieKey, cookieValue);
						spe.commit();
					}
				}
				SalesUtils.logMessage("Response Header 1", "[" + headerKey + "]");
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String s;
			while ((s = br.readLine()) != null) {
				sb.append(s);
			}
			br.close();
			response = sb.toString();

			// Only a body without the login page title refreshes the timestamps; otherwise "3"
			// replaces the body.
			if (!response.contains("<title>Portal.example Login Page</title>")) {
				Calendar cal = Calendar.getInstance();
				String currentDate = cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
				Editor spe4 = AppConfig.prefs.edit();
				spe4.putString("dateTimeJSESSIONID", currentDate);
				spe4.commit();
				Editor spe = AppConfig.prefs.edit();
				spe.putString("dateTimeOAM", currentDate);
				spe.commit();
			} else
				response = String.valueOf(3);

		} catch (SocketTimeoutException ste) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", ste);
			response = String.valueOf(0);
		} catch (ConnectTimeoutException cte) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", cte);
			response = String.valueOf(0);
		} catch (SSLException sslexp) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", sslexp);
			response = String.valueOf(0);
		} catch (IOException ioexep) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", ioexep);
			response = String.valueOf(0);
		} catch (Exception eae) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", eae);
			response = String.valueOf(0);
		}

		return response;
	}

	/**
	 * Sends a GET with the same stored cookies and stores new Set-Cookie values, then returns the
	 * response stream unread. The caller owns the stream and must close it. The login page title
	 * is not checked here. The result is null when the request fails before the body stream is
	 * obtained.
	 */
	public InputStream getSessionStream(String url, List<NameValuePair> keyValues) {
		InputStream is = null;
		try {
			AppLogger.info("Making request with old Session...");
			CookieStore cookieStore = new BasicCookieStore();
			BasicClientCookie cookie1 = new BasicClientCookie("deviceId", DeviceInfo2.androidId);
			cookie1.setDomain(cookieConfig.getDomain());
			cookie1.setPath(cookieConfig.getPath());
			cookieStore.addCookie(cookie1);
			// The same cookie rebuild as in postWithSession, with the same String-only rule for
			// stored values.
			Map<String, ?> keys = AppConfig.prefs.getAll();
			Object[] keyObjects = keys.keySet().toArray();
			for (int i = 0; i < keys.size(); i++) {
				String lstrLogText = (String) keys.get(keyObjects[i]);

				if (!String.valueOf(keyObjects[i]).equalsIgnoreCase("dateTimeJSESSIONID") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("dateTimeOAM") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("domain") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("UNAME") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("path")) {
					if (!String.valueOf(keyObjects[i]).equalsIgnoreCase("JSESSIONID")) {
						BasicClientCookie cookie = new BasicClientCookie("" + keyObjects[i], "" + lstrLogText.trim());
						cookie.setDomain(cookieConfig.getDomain());
						cookie.setPath(cookieConfig.getPath());
						cookieStore.addCookie(cookie);
						SalesUtils.logMessage("Connection", "" + keyObjects[i]);
					} else {
						if (AppConfig.sessionCookieSet) {
							BasicClientCookie cookie = new BasicClientCookie("" + keyObjects[i], "" + lstrLogText.trim());
							cookie.setDomain(cookieConfig.getDomain());
							cookie.setPath(cookieConfig.getPath());
							cookieStore.addCookie(cookie);
						}
					}
				}
			}

			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			final HttpGet get = new HttpGet(url);
			final HttpClient client = createClient();
			final HttpResponse serverResponse = client.execute(get, localContext);
			final HttpEntity resEntity = serverResponse.getEntity();

			is = resEntity.getContent();

			Header[] headers = serverResponse.getAllHeaders();
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				String headerKey = header.getName();
				String headerValue = header.getValue();
				headerKey = headerKey.trim();
				headerValue = headerValue.trim();

				// Cookies are stored before the caller reads the body, so later calls already
				// carry them.
				if (headerKey.equalsIgnoreCase("set-cookie")) {

					String cookieKey = headerValue.substring(0, headerValue.indexOf('='));
					String cookieValue = headerValue.substring(headerValue.indexOf('=') + 1, headerValue.length());

					SalesUtils.logMessage("Cookie", "[" + cookieKey + "]");
					if (cookieKey != null && !cookieKey.equalsIgnoreCase("")) {
						Editor spe = AppConfig.prefs.edit();
						if (cookieValue.indexOf(';') != -1)
							spe.putString(cookieKey, cookieValue.substring(0, cookieValue.indexOf(';')));
						else
							spe.putString(cookieKey, cookieValue);
						spe.commit();
					}
				}
				SalesUtils.logMessage("Response Header 1", "[" + headerKey + "]");
			}

		} catch (SocketTimeoutException ste) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", ste);
			String.valueOf(0);
		} catch (ConnectTimeoutException cte) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", cte);
			String.valueOf(0);
		} catch (SSLException sslexp) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", sslexp);
			String.valueOf(0);
		} catch (IOException ioexep) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", ioexep);
			String.valueOf(0);
		} catch (Exception eae) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", eae);
			String.valueOf(0);
		}

		return is;
	}

	/**
	 * Posts body as JSON with the stored cookies and the app's User-Agent, then stores any
	 * Set-Cookie values. It returns the body, "3" for the login page, or "0" for any exception.
	 */
	public String postJsonWithSession(String url, String body) {
		String response = null;
		try {
			AppLogger.info("Making request with old Session...");
			CookieStore cookieStore = new BasicCookieStore();
			BasicClientCookie cookie1 = new BasicClientCookie("deviceId", DeviceInfo2.androidId);
			cookie1.setDomain(cookieConfig.getDomain());
			cookie1.setPath(cookieConfig.getPath());
			cookieStore.addCookie(cookie1);
			// The same cookie rebuild and skip list as in postWithSession.
			Map<String, ?> keys = AppConfig.prefs.getAll();
			Object[] keyObjects = keys.keySet().toArray();
			for (int i = 0; i < keys.size(); i++) {
				String lstrLogText = (String) keys.get(keyObjects[i]);

				if (!String.valueOf(keyObjects[i]).equalsIgnoreCase("dateTimeJSESSIONID") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("dateTimeOAM") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("domain") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("UNAME") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("path")) {
					if (!String.valueOf(keyObjects[i]).equalsIgnoreCase("JSESSIONID")) {
						BasicClientCookie cookie = new BasicClientCookie("" + keyObjects[i], "" + lstrLogText.trim());
						cookie.setDomain(cookieConfig.getDomain());
						cookie.setPath(cookieConfig.getPath());
						cookieStore.addCookie(cookie);
						SalesUtils.logMessage("Connection", "" + keyObjects[i]);
					} else {
						if (AppConfig.sessionCookieSet) {
							BasicClientCookie cookie = new BasicClientCookie("" + keyObjects[i], "" + lstrLogText.trim());
							cookie.setDomain(cookieConfig.getDomain());
							cookie.setPath(cookieConfig.getPath());
							cookieStore.addCookie(cookie);
						}
					}
				}
			}

			// Built directly rather than through createClient; the result is the same kind of new,
			// unshared client.
			HttpClient client = new SalesHttpClient(context);

			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			final HttpPost post = new HttpPost(url);
			// The JSON body is sent as UTF-8; only the Content-Type header marks it as JSON.
			post.setHeader("Content-Type", "application/json");
			post.addHeader("User-Agent", SalesUtils.buildUserAgent(context));
			if (body != null) {
				// A null body sends the POST with the JSON Content-Type but no entity.
				post.setEntity(new StringEntity(body, "UTF-8"));
			}

			HttpResponse serverResponse = client.execute(post, localContext);

			final HttpEntity resEntity = serverResponse.getEntity();

			InputStream is = resEntity.getContent();

			Header[] headers = serverResponse.getAllHeaders();
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				String headerKey = header.getName();
				String headerValue = header.getValue();
				headerKey = headerKey.trim();
				headerValue = headerValue.trim();

				if (headerKey.equalsIgnoreCase("set-cookie")) {

					String cookieKey = headerValue.substring(0, headerValue.indexOf('='));
					String cookieValue = headerValue.substring(headerValue.indexOf('=') + 1, headerValue.length());

					SalesUtils.logMessage("Cookie", "[" + cookieKey + "]");
					if (cookieKey != null && !cookieKey.equalsIgnoreCase("")) {
						Editor spe = AppConfig.prefs.edit();
						if (cookieValue.indexOf(';') != -1)
							spe.putString(cookieKey, cookieValue.substring(0, cookieValue.indexOf(';')));
						else
							spe.putString(cookieKey, cookieValue);
						spe.commit();
					}
				}
				SalesUtils.logMessage("Response Header 1", "[" + headerKey + "]");
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String s;
			while ((s = br.readLine()) != null) {
				sb.append(s);
			}
			br.close();
			response = sb.toString();

			// The same login-page check and timestamp refresh as in postWithSession.
			if (!response.contains("<title>Portal.example Login Page</title>")) {
				Calendar cal = Calendar.getInstance();
				String currentDate = cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
				Editor spe4 = AppConfig.prefs.edit();
				spe4.putString("dateTimeJSESSIONID", currentDate);
				spe4.commit();
				Editor spe = AppConfig.prefs.edit();
				spe.putString("dateTimeOAM", currentDate);
				spe.commit();
			} else
				response = String.valueOf(3);

		} catch (SocketTimeoutException ste) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", ste);
			response = String.valueOf(0);
		} catch (ConnectTimeoutException cte) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", cte);
			response = String.valueOf(0);
		} catch (SSLException sslexp) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", sslexp);
			response = String.valueOf(0);
		} catch (IOException ioexep) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", ioexep);
			response = String.valueOf(0);
		} catch (Exception eae) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", eae);
			response = String.valueOf(0);
		}

		return response;
	}

	/**
	 * The same as postJsonWithSession except that no User-Agent header is set, so the client's
	 * default is used.
	 */
	public String postJsonRaw(String url, String body) {
		String response = null;
		try {
			AppLogger.info("Making request with old Session...");
			CookieStore cookieStore = new BasicCookieStore();
			BasicClientCookie cookie1 = new BasicClientCookie("deviceId", DeviceInfo2.androidId);
			cookie1.setDomain(cookieConfig.getDomain());
			cookie1.setPath(cookieConfig.getPath());
			cookieStore.addCookie(cookie1);
			// The same cookie rebuild and skip list as in postWithSession; JSESSIONID again
			// depends on sessionCookieSet.
			Map<String, ?> keys = AppConfig.prefs.getAll();
			Object[] keyObjects = keys.keySet().toArray();
			for (int i = 0; i < keys.size(); i++) {
				String lstrLogText = (String) keys.get(keyObjects[i]);

				if (!String.valueOf(keyObjects[i]).equalsIgnoreCase("dateTimeJSESSIONID") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("dateTimeOAM") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("domain") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("UNAME") && !String.valueOf(keyObjects[i]).equalsIgnoreCase("path")) {
					if (!String.valueOf(keyObjects[i]).equalsIgnoreCase("JSESSIONID")) {
						BasicClientCookie cookie = new BasicClientCookie("" + keyObjects[i], "" + lstrLogText.trim());
						cookie.setDomain(cookieConfig.getDomain());
						cookie.setPath(cookieConfig.getPath());
						cookieStore.addCookie(cookie);
						SalesUtils.logMessage("Connection", "" + keyObjects[i]);
					} else {
						if (AppConfig.sessionCookieSet) {
							BasicClientCookie cookie = new BasicClientCookie("" + keyObjects[i], "" + lstrLogText.trim());
							cookie.setDomain(cookieConfig.getDomain());
							cookie.setPath(cookieConfig.getPath());
							cookieStore.addCookie(cookie);
						}
					}
				}
			}

			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			final HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/json");
			if (body != null) {
				post.setEntity(new StringEntity(body, "UTF-8"));
			}
			final HttpClient client = createClient();
			final HttpResponse serverResponse = client.execute(post, localContext);
			final HttpEntity resEntity = serverResponse.getEntity();

			InputStream is = resEntity.getContent();

			Header[] headers = serverResponse.getAllHeaders();
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				String headerKey = header.getName();
				String headerValue = header.getValue();
				headerKey = headerKey.trim();
				headerValue = headerValue.trim();

				if (headerKey.equalsIgnoreCase("set-cookie")) {

					String cookieKey = headerValue.substring(0, headerValue.indexOf('='));
					String cookieValue = headerValue.substring(headerValue.indexOf('=') + 1, headerValue.length());

					SalesUtils.logMessage("Cookie", "[" + cookieKey + "]");
					if (cookieKey != null && !cookieKey.equalsIgnoreCase("")) {
						Editor spe = AppConfig.prefs.edit();
						if (cookieValue.indexOf(';') != -1)
							spe.putString(cookieKey, cookieValue.substring(0, cookieValue.indexOf(';')));
						else
							spe.putString(cookieKey, cookieValue);
						spe.commit();
					}
				}
				SalesUtils.logMessage("Response Header 1", "[" + headerKey + "]");
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String s;
			while ((s = br.readLine()) != null) {
				sb.append(s);
			}
			br.close();
			response = sb.toString();

			// A body containing the login page title becomes "3" and leaves the timestamps
			// unchanged.
			if (!response.contains("<title>Portal.example Login Page</title>")) {
				Calendar cal = Calendar.getInstance();
				String currentDate = cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
				Editor spe4 = AppConfig.prefs.edit();
				spe4.putString("dateTimeJSESSIONID", currentDate);
				spe4.commit();
				Editor spe = AppConfig.prefs.edit();
				spe.putString("dateTimeOAM", currentDate);
				spe.commit();
			} else
				response = String.valueOf(3);

		} catch (SocketTimeoutException ste) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", ste);
			response = String.valueOf(0);
		} catch (ConnectTimeoutException cte) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", cte);
			response = String.valueOf(0);
		} catch (SSLException sslexp) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", sslexp);
			response = String.valueOf(0);
		} catch (IOException ioexep) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", ioexep);
			response = String.valueOf(0);
		} catch (Exception eae) {
			SalesUtils.logExceptionWithTag(logTag + "Connection Data With Old Session", eae);
			response = String.valueOf(0);
		}

		return response;
	}
}
