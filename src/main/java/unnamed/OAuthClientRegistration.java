/*
 * Obtains OAuth client credentials for an nmaid, device, platform and server tuple, and issues
 * token sessions with them. register shares one instance per tuple through the static
 * registrations table under LOCK. A caller either reuses a finished instance, joins one in flight,
 * loads a matching cached file from storage, or posts to /oauth/client and caches the answer. Each
 * caller holds one refCount until release3; at zero, release3 closes the HTTP client and drops the
 * entry. getSession2 shares sessions per login in the same way under sessionLock, posting to
 * /oauth/token.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class OAuthClientRegistration {
  interface RegistrationCallback {
    void onSucceeded(OAuthClientRegistration reg);
    void onFailed(ServiceResponse err);
  }

  static void register(final String nmaid, final String appKey, final String deviceId, final String platform, final String asHost, final int asPort,
                       final RegistrationCallback cb, boolean forceRegistration, final FileStorage storage, boolean cacheEnabled,
                       String certificatePath, String certificatePassword, HttpConfig config) {
    // All table reads and writes in this method happen under LOCK. Callbacks are handed to a task
    // runner rather than called directly.
    synchronized (LOCK) {
      Log2.d(OAuthClientRegistration.class, "newRegistration("+nmaid+", ***, "+deviceId+", "+platform+", "+asHost+", "+asPort+", "+forceRegistration+")");
      final TaskRunner executor = new DefaultJsonBuilder();
      // The key is the decimal hashCode of the joined tuple; for example, a hash of -12345 gives
      // regKey "-12345" and cache file "-12345.reg". Because different tuples can share a hash,
      // the cached copy's fields are compared below.
      final String regKey = ""+(nmaid+"_"+deviceId+"_"+platform+"_"+asHost+"_"+asPort).hashCode();
      final String cachedRegName = regKey+".reg";
      // A forced registration discards both the in-memory entry and the cached file, so the
      // request normally goes to the network. If the delete fails, the old file may still be read
      // below.
      if (forceRegistration) {
        Log2.d(OAuthClientRegistration.class, "newRegistration() resetting");
        registrations.remove(regKey);
        storage.delete(cachedRegName);
        if (storage.exists(cachedRegName)) {
          Log2.w(OAuthClientRegistration.class, "newRegistration(): reset failed - deleting old cached registration failed!!! ("+cachedRegName+")");
        }
      }
      final RegistrationEntry re = registrations.get(regKey);
      Log2.d(OAuthClientRegistration.class, "newRegistration() re:"+re+((re==null)?"":", re._requests.size():"+re.listeners.size()+", re._reg:"+re.registration));
      // An entry with neither listeners nor a registration is what a failed attempt leaves behind.
      // It is treated like a missing entry and starts a fresh request.
      if (re!=null && (re.listeners.size()!=0 || re.registration!=null)) {
        if (re.listeners.size()==0) {
          // Already acquired successfully.  Resume new listener with it.
          final OAuthClientRegistration registration = re.registration;
          // Each caller that receives the instance holds one count and must call release3 once.
          registration.refCount++; // Increase ref count per listener
          executor.execute(new Runnable() {
            @Override
            public void run() {
              Log2.d(OAuthClientRegistration.class, "newRegistration() onNewRegistrationSucceeded("+registration+") on reuse");
              cb.onSucceeded(registration);
            }
          });
        } else {
          // is in the middle of making registration.  Add to listeners.  (At least more than one.)
          Log2.d(OAuthClientRegistration.class, "newRegistration() add listener");
          // Joiners wait on the request in flight. They are counted when onRegistrationSucceeded
          // adds the listener total to refCount.
          re.listeners.add(new RegistrationEntry.RegistrationListener(cb, executor));
        }
      } else {
        // this is a new request.
        if (storage.exists(cachedRegName)) {
          // left-over cached registration.
          Log2.d(OAuthClientRegistration.class, "newRegistration() "+cachedRegName+" exists");
          // The file is read into one buffer of its reported size and parsed as UTF-8 JSON. Any
          // exception while reading or parsing deletes the file and falls through to the network
          // request.
          int regSize = storage.size(cachedRegName);
          FileInputStream fis = storage.openInput(cachedRegName);
          byte[] buf = new byte[regSize];
          try {
            fis.read(buf);
            fis.close();
            final OAuthClientRegistration cachedReg = fromJson(new JSONObject(new String(buf, "UTF-8")));
            Log2.d(OAuthClientRegistration.class, "newRegistration() cachedReg: ("+cachedReg.nmaid+", "+cachedReg.deviceId+", "+cachedReg.platform+", "+cachedReg.asHost+", "+cachedReg.asPort+")");
            // A cached copy whose tuple differs, as after a hash clash, is not used; the code
            // falls through to a new network registration.
            if ((cachedReg.nmaid.equals(nmaid) && cachedReg.deviceId.equals(deviceId) &&
                cachedReg.platform.equals(platform) &&
                cachedReg.asHost.equals(asHost) && cachedReg.asPort==asPort)) {
              Log2.d(OAuthClientRegistration.class, "newRegistration() cachedReg is equal to the requested");
              // fromJson leaves httpClient null, so a client is created here before the instance
              // is handed out.
              cachedReg.httpClient = ValueFactory.newWriter(cacheEnabled, certificatePath, certificatePassword, config);
              // this is the first request for this cached registration.
              registrations.put(regKey, new RegistrationEntry(cachedReg));
              // refCount starts at zero, so this first caller brings it to one.
              cachedReg.refCount++;
              executor.execute(new Runnable() {
                @Override
                public void run() {
                  Log2.d(OAuthClientRegistration.class, "newRegistration() onNewRegistrationSucceeded("+cachedReg+") on cachedReg");
                  cb.onSucceeded(cachedReg);
                }
              });
              return;
            }
          } catch (Exception e) {
            Log2.w(OAuthClientRegistration.class, "Exception thrown while accessing/parsing cached registration:"+e);
            try { fis.close(); } catch (IOException ex) { }
            storage.delete(cachedRegName);
            if (storage.exists(cachedRegName)) {
              Log2.w(OAuthClientRegistration.class, "newRegistration(): cleaning up inaccessible/unparsable cached registration failed!!! ("+cachedRegName+")");
            }
          }
        }
        final String url = "https://"+asHost+":"+asPort+"/oauth/client";
        Log2.d(OAuthClientRegistration.class, "newRegistration() url"+url);
        // The entry is stored before sending, so concurrent register calls with this key join as
        // listeners instead of sending a second request.
        registrations.put(regKey, new RegistrationEntry(new RegistrationEntry.RegistrationListener(cb, executor)));
        final HttpClient2 httpWriter = ValueFactory.newWriter(cacheEnabled, certificatePath, certificatePassword, config);
        // The request uses basic auth built from nmaid and appKey, with a JSON body holding nmaid,
        // deviceId and platform.
        httpWriter.send(1, url, HttpClient2.CONTENT_TYPE_JSON, registrationBody(nmaid, deviceId, platform), new HttpClient2.HttpCallback() {
          @Override
          public void onSuccess(String pResp) {
            OAuthClientRegistration reg = null;
            ServiceResponse error = null;
            try {
              JSONObject json = new JSONObject(pResp);
              String clientId = json.getString("clientId");
              String clientSecret = json.getString("clientSecret");
              // Empty credentials fail with code 1, as does any JSON error such as a missing
              // field.
              if (clientId.length()==0 || clientSecret.length()==0) {
                Log2.e(OAuthClientRegistration.class, "newRegistration() okCallback(): clientId/clientSecret is empty");
                error = new ServiceResponse((short) 1);
              }
              if (error == null) {
                reg = new OAuthClientRegistration(regKey, nmaid, deviceId, platform, clientId, clientSecret, asHost, asPort, httpWriter);
                // The new instance is persisted so that a later register call can load it once the
                // table entry is gone. If the write fails, the partial file is deleted and the
                // request fails with code 3.
                FileOutputStream fos = storage.openOutput(cachedRegName);
                try {
                  fos.write(reg.toJson().toString().getBytes());
                  fos.close();
                } catch (IOException e) {
                  try { fos.close(); } catch (IOException e2) { }
                  storage.delete(cachedRegName);
                  if (storage.exists(cachedRegName)) {
                    Log2.w(OAuthClientRegistration.class, "newRegistration(): cleaning up unsuccessfully-cached-registration failed!!! ("+cachedRegName+")");
                  }
                  error = new ServiceResponse((short) 3);
                }
              }
            } catch (JSONException e) {
              Log2.e(OAuthClientRegistration.class, "newRegistration(): json parsing error!!! ("+pResp+")");
              error = new ServiceResponse((short) 1);
            }
            // Success and failure are both reported through the table entry, which notifies every
            // listener recorded so far.
            if (error == null) {
              onRegistrationSucceeded(regKey, reg);
            } else {
              if (reg!=null) reg.release3();
              onRegistrationFailed(regKey, error);
            }
          }

          @Override
          public void onError(HttpClient2.HttpErrorType status, int httpErrorCode, String pErrResp) {
            ServiceResponse error;
            // A network-unavailable status maps to code 4 with the response text. Any other error
            // keeps the HTTP status code.
            if (status == HttpClient2.HttpErrorType.NETWORK_UNAVAILABLE) {
              error = new ServiceResponse(4, pErrResp);
            } else {
              error = new ServiceResponse(httpErrorCode, pErrResp);
            }
            // No instance will own this client after a failure, so it is closed here.
            httpWriter.close();
            onRegistrationFailed(regKey, error);
          }
        }, basicAuthHeader(nmaid, appKey));
      }
    }
  }

  // Manage registration in (nMAID,deviceID,platform,asHost,asPort) to
  // (clientId,clientSecret) mapping in the application's context (i.e. not thread context, not process (shell) context) so that the same registration is shared.
  private static final Hashtable<String, RegistrationEntry> registrations = new Hashtable<String, RegistrationEntry>();
  /**
   * Guards registrations and the refCount updates made in register, onRegistrationSucceeded and
   * release3. release3 takes sessionLock before LOCK, so code holding LOCK must not wait for
   * sessionLock.
   */
  private static final Object LOCK = new Object();

  /**
   * Stores the instance in the entry and adds one count per waiting listener; for example, three
   * waiting callers raise refCount from 0 to 3. The list is then emptied, so later callers reuse
   * the instance directly. Callbacks are posted only after LOCK is released.
   */
  private static void onRegistrationSucceeded(final String regKey, final OAuthClientRegistration reg) {
    List<RegistrationEntry.RegistrationListener> listeners;
    synchronized (LOCK) {
      final RegistrationEntry reqEntry = registrations.get(regKey);
      reqEntry.registration = reg;
      // Move out the listeners from the registration request both to avoid further incoming listeners blocked on LOCK while calling back listeners and to record listeners at this point which should be resumed immediately as they are already registered.
      listeners = new LinkedList<RegistrationEntry.RegistrationListener>(reqEntry.listeners);
      reg.refCount += listeners.size(); // Increase ref count per listener
      // Now, the registration is reusable.
      reqEntry.listeners.clear();
    }
    for (final RegistrationEntry.RegistrationListener req : listeners) {
      req.executor.execute(new Runnable() {
        @Override
        public void run() {
          Log2.d(OAuthClientRegistration.class, "handleNewRegistrationSucceeded() onNewRegistrationSucceeded("+reg+") on new");
          req.callback.onSucceeded(reg);
        }
      });
    }
  }

  /**
   * Empties the listener list without storing an instance. The entry is left in the empty state
   * that register treats as a new request, and every waiting caller receives the same error.
   */
  private static void onRegistrationFailed(final String regKey, final ServiceResponse error) {
    List<RegistrationEntry.RegistrationListener> listeners;
    synchronized (LOCK) {
      final RegistrationEntry reqEntry = registrations.get(regKey);
      listeners = new LinkedList<RegistrationEntry.RegistrationListener>(reqEntry.listeners);
      reqEntry.listeners.clear();
    }
    for (final RegistrationEntry.RegistrationListener req : listeners) {
      req.executor.execute(new Runnable() {
        @Override
        public void run() {
          Log2.d(OAuthClientRegistration.class, "handleNewRegistrationFailed() onNewRegistrationFailed("+error+")");
          req.callback.onFailed(error);
        }
      });
    }
  }

  /**
   * Per-key table state: either a list of callers waiting for a request in flight, or a finished
   * instance with an empty list.
   */
  static class RegistrationEntry {
    private OAuthClientRegistration registration = null;
    private List<RegistrationListener> listeners = new LinkedList<RegistrationListener>();

    private RegistrationEntry(RegistrationListener req) {
      this.listeners.add(req);
    }

    private RegistrationEntry(OAuthClientRegistration registration) {
      this.registration = registration;
    }

    /**
     * Pairs a caller's callback with the task runner it is called back on.
     */
    static class RegistrationListener {
      private final RegistrationCallback callback;
      private final TaskRunner executor;

      private RegistrationListener(RegistrationCallback callback, TaskRunner executor) {
        this.callback = callback;
        this.executor = executor;
      }
    }
  }

  /**
   * httpClient may be null here when called from fromJson, and must be set before getSession2 or
   * release3 use it.
   */
  protected OAuthClientRegistration(String regKey, String nmaid, String deviceId, String platform, String clientId, String clientSecret, String asHost, int asPort, HttpClient2 httpClient) {
    this.key = regKey;
    this.nmaid = nmaid;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.deviceId = deviceId;
    this.platform = platform;
    this.asHost = asHost;
    this.asPort = asPort;
    this.httpClient = httpClient;
  }

  /**
   * Per-login session state: the last session obtained, if any, and the callers waiting on a token
   * request in flight.
   */
  static class SessionEntry {
    private Session session;
    private List<SessionRequest> requests = new LinkedList<SessionRequest>();

    private SessionEntry(SessionRequest req) {
      this.session = null;
      this.requests.add(req);
    }

    static class SessionRequest {
      private final Session.SessionCallback sessionCallback;
      private final TaskRunner executor;

      private SessionRequest(Session.SessionCallback sessionCallback, TaskRunner executor) {
        this.sessionCallback = sessionCallback;
        this.executor = executor;
      }
    }
  }

  /**
   * Looks up the session for this login under sessionLock and then reuses it, renews it, or
   * requests a new one. Concurrent callers with the same key share one token request.
   */
  void getSession2(final LoginCredentials login, final Session.SessionCallback callback) {
    synchronized (sessionLock) {
      Log2.d(this, "getSession("+login+")");
      final TaskRunner executor = ValueFactory.newBuilder();
      // A null login maps to one fixed anonymous key. Otherwise the key joins the login's user id
      // and client id, so logins with the same pair share an entry.
      final String loginKey = (login==null)?"N_U_A_N_C_E_ANONY_KEY":login.nuanceUserId+"_"+login.clientId;
      final SessionEntry se = this.sessions.get(loginKey);
      final Session sess = (se==null)?null:se.session;
      Log2.d(this, "getSession() se:"+se+", sess:"+sess);
      Log2.d(this, "getSession() (sess != null):"+(sess!=null));
      boolean reuseSess = false;
      boolean renewSess = false;
      // A cached session is reused when its login matches the requested one, or both are null, and
      // it is not within ten seconds of expiry. A matching session that has expired is renewed
      // with its refresh token. A mismatched login sets neither flag and requests a new token.
      if (sess != null) {
        Log2.d(this, "getSession() (login != null):"+(login!=null)+" 1");
        if (login != null) {
          Log2.d(this, "getSession() login.equals(sess._login):"+login.equals(sess.login));
          if (login.equals(sess.login)) {
            Log2.d(this, "getSession() !sess.isExpired():"+(!sess.isExpired2())+" 1");
            if (!sess.isExpired2()) {
              reuseSess = true;
            } else {
              renewSess = true;
            }
          }
        } else {
          Log2.d(this, "getSession() (sess._login == null):"+(sess.login == null));
          if (sess.login == null) {
            Log2.d(this, "getSession() !sess.isExpired():"+(!sess.isExpired2())+" 2");
            if (!sess.isExpired2()) {
              reuseSess = true;
            } else {
              renewSess = true;
            }
          }
        }
      }
      Log2.d(this, "getSession() reuseSess:"+reuseSess+", renewSess:"+renewSess);
      if (reuseSess) {
        final Session session = sess;
        executor.execute(new Runnable() {
          @Override
          public void run() {
            Log2.d(OAuthClientRegistration.this, "getSession() onGetSessionSucceeded() on reuse");
            callback.onSucceeded(session);
          }
        });
      } else {
        // The first waiting caller sends the request. For example, two calls before the reply give
        // list sizes 1 then 2; the second returns here and is answered with the first reply.
        if (se == null) {
          Log2.d(this, "getSession() creating new SessionEntry");
          SessionEntry sessionEntry = new SessionEntry(new SessionEntry.SessionRequest(callback, executor));
          this.sessions.put(loginKey, sessionEntry);
        } else {
          Log2.d(this, "getSession() add listener");
          se.requests.add(new SessionEntry.SessionRequest(callback, executor));
          if (se.requests.size() > 1) {
            Log2.d(this, "getSession() (se._requests.size() > 1): " + (se.requests.size() > 1) + " so return");
            return;
          }
        }
        String url = "https://"+asHost+":"+asPort+"/oauth/token";
        Log2.d(this, "getSession() url:"+url);
        final boolean renewing = renewSess;
        // The body uses the refresh token when renewing, and otherwise the login or an anonymous
        // grant. The previous session's user id is passed along when such a session exists.
        httpClient.send(1, url, HttpClient2.CONTENT_TYPE_FORM,
            Session.tokenRequestBody((renewSess)?sess.refreshToken:null, login, (sess!=null)?sess.nuanceUserId:null), new HttpClient2.HttpCallback() {
          @Override
          public void onSuccess(String pResp) {
            ServiceResponse error = null;
            Session session = null;
            List<SessionEntry.SessionRequest> requests;
            synchronized (sessionLock) {
              Log2.d(OAuthClientRegistration.this, "getSession() okCallback() response received");
              final SessionEntry se = sessions.get(loginKey);
              try {
                // On success the session is replaced and tagged with the requested login, so later
                // calls can match it. On a JSON error the previous session stays in place and
                // callers receive code 1.
                se.session = Session.fromJson(new JSONObject(pResp));
                se.session.login = login;
                session = se.session;
              } catch (JSONException e) {
                Log2.e(OAuthClientRegistration.this, "getSession(): json parsing error!!! ("+pResp+")");
                error = new ServiceResponse((short) 1);
              }
              // Move out the requests from SessionEntry both to avoid further incoming requests blocked on sessionLock while calling back listeners and to register requests at this point.
              requests = new LinkedList<SessionEntry.SessionRequest>(se.requests);
              // Now, this getSession() has served its purpose.
              se.requests.clear();
            }
            // Callbacks are dispatched after sessionLock is released, each on the runner recorded
            // with its request.
            for (final SessionEntry.SessionRequest request : requests) {
              final Session.SessionCallback cb = request.sessionCallback;
              final TaskRunner executor = request.executor;
              if (error == null) {
                final Session sessionSafe = session;
                executor.execute(new Runnable() {
                  @Override
                  public void run() {
                    Log2.d(OAuthClientRegistration.this, "getSession() okCallback() onGetSessionSucceeded() on "+((renewing?"renew":"new")));
                    cb.onSucceeded(sessionSafe);
                  }
                });
              } else {
                final ServiceResponse errorSafe = error;
                executor.execute(new Runnable() {
                  @Override
                  public void run() {
                    Log2.d(OAuthClientRegistration.this, "getSession() okCallback() onGetSessionFailed("+errorSafe+") on " + (renewing ? "renew" : "new"));
                    cb.onFailed(errorSafe);
                  }
                });
              }
            }
          }

          @Override
          public void onError(HttpClient2.HttpErrorType status, int httpErrorCode, String pErrResp) {
            List<SessionEntry.SessionRequest> requests;
            synchronized (sessionLock) {
              {
                Log2.d(OAuthClientRegistration.this, "getSession() errorCallback() status:" + status + ", responseCode:" + httpErrorCode + ", response:" + pErrResp);
                final SessionEntry se = sessions.get(loginKey);
                ServiceResponse error;
                // Network-unavailable maps to code 4 and timeout to code 5. Other failures keep
                // the HTTP status and response text.
                if (status == HttpClient2.HttpErrorType.NETWORK_UNAVAILABLE) {
                  error = new ServiceResponse((short) 4);
                } else if (status == HttpClient2.HttpErrorType.TIMEOUT) {
                  error = new ServiceResponse((short) 5);
                } else {
                  error = new ServiceResponse(httpErrorCode, pErrResp);
                }
                // Move out the requests from SessionEntry both to avoid further incoming requests blocked on sessionLock while calling back listeners and to register requests at this point.
                requests = new LinkedList<SessionEntry.SessionRequest>(se.requests);
                // Now, this getSession() has served its purpose.
                se.requests.clear();
                for (SessionEntry.SessionRequest request : requests) {
                  Session.SessionCallback cb = request.sessionCallback;
                  Log2.d(OAuthClientRegistration.this, "getSession() errorCallback() onGetSessionFailed(" + error + ") on " + (renewing ? "renew" : "new"));
                  cb.onFailed(error);
                }
              }
            }
          }
        }, basicAuthHeader(clientId, clientSecret));
      }
    }
  }

  /**
   * Drops one count. At zero the HTTP client is closed and the key's entry is removed, so the next
   * register call starts again from the cached file or the network. Both locks are taken,
   * sessionLock first.
   */
  public void release3() {
    synchronized (sessionLock) {
      synchronized (LOCK) {
        Log2.d(this, "release() _refCount:"+refCount);
        refCount--;
        if (refCount == 0) {
          Log2.d(this, "release() releasing");
          this.httpClient.close();
          registrations.remove(this.key);
        }
      }
    }
  }

  /**
   * Builds a Basic Authorization header from "id:secret" encoded with Base64Encoder; for example,
   * id "a" and secret "b" encode the bytes of "a:b".
   */
  private static Map<String, String> basicAuthHeader(String clientID, String clientSecret) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Authorization", "Basic " + (Base64Encoder.encode(String.format("%s:%s", clientID, clientSecret).getBytes())));
    return headers;
  }

  private static String registrationBody(String nmaid, String deviceId, String platform) {
    final JsonBuilder json = new JsonBuilder();
    json.put("nmaid", nmaid);
    json.put("deviceId", deviceId);
    json.put("platform", platform);
    return json.toString();
  }

  private final Object sessionLock = new Object();
  private volatile int refCount = 0;
  private final Hashtable<String, SessionEntry> sessions = new Hashtable<String, SessionEntry>();
  private final String key;
  private final String nmaid;
  private final String clientId;
  private final String clientSecret;
  private final String deviceId;
  private final String platform;
  private final String asHost; // OAuth endpoint
  private final int asPort;
  private HttpClient2 httpClient;

  /**
   * Writes the fields that fromJson reads back, which is the format of the cached registration
   * file.
   */
  public JsonBuilder toJson() {
    JsonBuilder json = new JsonBuilder();
    json.put("key", this.key);
    json.put("nmaid", this.nmaid);
    json.put("deviceId", this.deviceId);
    json.put("platform", this.platform);
    json.put("clientId", this.clientId);
    json.put("clientSecret", this.clientSecret);
    json.put("asHost", this.asHost);
    json.put("asPort", this.asPort);
    return json;
  }

  /**
   * Throws JSONException when any field is missing, and register then treats the cache file as
   * unusable.
   */
  public static OAuthClientRegistration fromJson(JSONObject json) throws JSONException {
    String key = json.getString("key");
    String nmaid = json.getString("nmaid");
    String deviceId = json.getString("deviceId");
    String platform = json.getString("platform");
    String clientId = json.getString("clientId");
    String clientSecret = json.getString("clientSecret");
    String asHost = json.getString("asHost");
    int asPort = json.getInt("asPort");
    return new OAuthClientRegistration(key, nmaid, deviceId, platform, clientId, clientSecret, asHost, asPort, null);
  }
}
