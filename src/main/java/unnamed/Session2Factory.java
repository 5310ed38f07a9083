/*
 * Each call to get() builds a new Session2 with its no-argument constructor. The members injector
 * then sets its injected fields, and the object is returned; the NetworkModule is only stored.
 */
package unnamed;

public final class Session2Factory implements Provider<Session2> {

	/**
	 * This is true when assertions are disabled, which skips the constructor's null checks on the
	 * module and injector.
	 */
	private static boolean assertionsDisabled = !Session2Factory.class.desiredAssertionStatus();
	private final NetworkModule module;
	private final MembersInjector<Session2> injector;

	private Session2Factory(NetworkModule module, MembersInjector<Session2> injector) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!assertionsDisabled && injector == null) {
			throw new AssertionError();
		}
		this.injector = injector;
	}

	public static Provider<Session2> create(NetworkModule module,
			MembersInjector<Session2> injector) {
		return new Session2Factory(module, injector);
	}

	@Override
	public final Session2 get() {
		Session2 session = new Session2();
		injector.injectMembers(session);
		if (session == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return session;
	}
}
