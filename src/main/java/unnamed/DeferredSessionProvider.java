/*
 * Hands out sessions from a shared OAuth client registration, which is requested on the task
 * runner as soon as the provider is built. getSession uses the registration once it is held;
 * otherwise it asks for one first and runs the lookup on success. When a login source is set, a
 * third-party login is fetched on each call, and the last non-null one is kept. refCount and
 * released guard teardown: release drops the initial reference, and a registration that arrives
 * afterwards is released at once instead of being kept.
 */
package unnamed;

class DeferredSessionProvider {

	private final String nmaid;
	private final String appKey;
    private final String asHost;
	private final String platform;
	private final int asPort;
	private final String deviceId;
	private final ThirdPartyLoginSource loginSource;
	private final boolean forceRegistration;
	private LoginCredentials login;
	private OAuthClientRegistration registration;
	private int refCount;
	private boolean released = false;
	private final FileStorage storage;
	private final boolean cacheEnabled;
	private final String certificatePath;
	private final String certificatePassword;
	private final HttpConfig httpConfig;
	private final TaskRunner taskRunner;

	DeferredSessionProvider(String nmaid, String appKey, String asHost,
			int asPort, String deviceId, String platform, ThirdPartyLoginSource loginSource,
			boolean forceRegistration, final FileStorage storage, boolean cacheEnabled,
			String certificatePath, String certificatePassword, HttpConfig httpConfig,
			final TaskRunner taskRunner) {
	    this.nmaid = nmaid;
	    this.appKey = appKey;
        this.asHost = asHost;
        this.asPort = asPort;
        this.deviceId = deviceId;
        this.platform = platform;
        this.loginSource = loginSource;
        this.forceRegistration = forceRegistration;
        this.storage = storage;
        this.cacheEnabled = cacheEnabled;
        this.certificatePath = certificatePath;
        this.certificatePassword = certificatePassword;
        this.httpConfig = httpConfig;
        this.taskRunner=taskRunner;

	    this.login = null;
	    // release sets released when this count reaches zero, so the first release call ends the
	    // provider.
	    this.refCount = 1; // initial client registration

		// This request has no follow-up runnable and no failure callback. A getSession that
		// arrives before it completes starts its own register call.
		taskRunner.post(new Runnable() {
			@Override
			public void run() {
				createRegistration2(null, null);
			}
		});
	}

	void getSession(final Session.SessionCallback callback) {
		final Runnable getSession = new Runnable() {
			@Override
			public void run() {
				if (loginSource != null) { // third party login is set
					final LoginCredentials thirdPartyLogin = loginSource.getLogin();
					// Fails with code 2 only when neither a fresh login nor a previously
					// remembered one exists. A null result after an earlier login falls back to
					// that login.
					if (thirdPartyLogin == null && DeferredSessionProvider.this.login == null) {
						Log2.e(DeferredSessionProvider.this, "third party login is null!!!");
						callback.onFailed(new ServiceResponse((short) 2));
						return;
					}
					DeferredSessionProvider.this.login = (thirdPartyLogin == null)?DeferredSessionProvider.this.login:thirdPartyLogin; // remember third party login
				}
				DeferredSessionProvider.this.registration.getSession2(DeferredSessionProvider.this.login, callback);
			}
		};
		// registration stays null until a request succeeds, so a second register call is made
		// here. For the same key, register either joins the pending request or reuses the finished
		// one.
		if (registration == null) {
			createRegistration2(getSession, callback);
		} else {
			getSession.run();
		}
	}

	void release() {
		// cancel registration being partially initiated at this point: if a registration is successful belatedly the this.Released will be found true.
		if (!released) {
			refCount--;
			if (refCount == 0) {
				released = true;
				if (registration != null) {
					registration.release3();
				}
			}
		}
	}
	
	private void createRegistration2(final Runnable onRegistrationSuccessDone, final Session.SessionCallback getSessionCallback) {
		OAuthClientRegistration.register(nmaid, appKey, deviceId, platform, asHost, asPort,
				new OAuthClientRegistration.RegistrationCallback() {
					@Override
					public void onSucceeded(OAuthClientRegistration reg) {
						if (released) {
							reg.release3(); // Object is destructed.  Release reserved registrations (used by session too.)
							return;
						}
						// The constructor's request and a getSession request can both succeed with
						// the same shared object, each holding its own count. The later one drops
						// its extra count here.
						if (registration != null) {
							reg.release3(); // Registration has already been retrieved earlier, so release this extra reference.
						} else {
							registration = reg;
						}
						if (onRegistrationSuccessDone!=null) onRegistrationSuccessDone.run();
					}

					@Override
					public void onFailed(ServiceResponse err) {
						Log2.e(DeferredSessionProvider.this, "createRegistration("+err.toString()+")");
						// The constructor passes a null callback, so a failure of its request is
						// only logged.
						if (getSessionCallback != null) getSessionCallback.onFailed(err);
					}
				},
				forceRegistration, storage, cacheEnabled, certificatePath, certificatePassword, httpConfig);
	}
}
