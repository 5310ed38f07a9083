/*
 * Each call to get() builds a new AutoTouchInterceptManager with its no-argument constructor. The
 * members injector then sets its injected fields, and the prepared object is returned, so no two
 * calls share an instance.
 */
package unnamed;

public final class AutoTouchInterceptManagerFactory implements Provider<AutoTouchInterceptManager> {

	/**
	 * This is true when assertions are disabled, in which case the constructor stores a null
	 * module or injector without complaint.
	 */
	private static boolean assertionsDisabled = !AutoTouchInterceptManagerFactory.class.desiredAssertionStatus();
	private final AppModule module;
	private final MembersInjector<AutoTouchInterceptManager> injector;

	private AutoTouchInterceptManagerFactory(AppModule module,
			MembersInjector<AutoTouchInterceptManager> injector) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!assertionsDisabled && injector == null) {
			throw new AssertionError();
		}
		this.injector = injector;
	}

	public static Provider<AutoTouchInterceptManager> create(AppModule module,
			MembersInjector<AutoTouchInterceptManager> injector) {
		return new AutoTouchInterceptManagerFactory(module, injector);
	}

	@Override
	public final AutoTouchInterceptManager get() {
		AutoTouchInterceptManager manager = new AutoTouchInterceptManager();
		// Injection runs after construction, so injected fields are not yet set while the
		// constructor runs.
		injector.injectMembers(manager);
		if (manager == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return manager;
	}
}
