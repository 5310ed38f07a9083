/*
 * Each call to get() builds a new SystemInfoParams with its no-argument constructor. The members
 * injector then fills its injected fields before it is returned, so callers receive separate
 * instances that are already populated by the injector.
 */
package unnamed;

public final class SystemInfoParamsFactory implements Provider<SystemInfoParams> {

	/**
	 * This is read once at class load. The constructor throws AssertionError for a null module or
	 * injector only when assertions are enabled.
	 */
	private static boolean assertionsDisabled = !SystemInfoParamsFactory.class.desiredAssertionStatus();
	private final StorageModule module;
	private final MembersInjector<SystemInfoParams> injector;

	private SystemInfoParamsFactory(StorageModule module,
			MembersInjector<SystemInfoParams> injector) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!assertionsDisabled && injector == null) {
			throw new AssertionError();
		}
		this.injector = injector;
	}

	public static Provider<SystemInfoParams> create(StorageModule module,
			MembersInjector<SystemInfoParams> injector) {
		return new SystemInfoParamsFactory(module, injector);
	}

	@Override
	public final SystemInfoParams get() {
		SystemInfoParams systemInfoParams = new SystemInfoParams();
		injector.injectMembers(systemInfoParams);
		if (systemInfoParams == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return systemInfoParams;
	}
}
