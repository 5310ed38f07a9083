/*
 * Each call to get() builds a new SystemInfoSender with its no-argument constructor. The members
 * injector then fills its injected fields before it is returned, so every caller gets its own
 * sender with injection already completed.
 */
package unnamed;

public final class SystemInfoSenderFactory implements Provider<SystemInfoSender> {

	/**
	 * This is read once at class load. The constructor throws AssertionError for a null module or
	 * injector only when assertions are enabled.
	 */
	private static boolean assertionsDisabled = !SystemInfoSenderFactory.class.desiredAssertionStatus();
	private final StorageModule module;
	private final MembersInjector<SystemInfoSender> injector;

	private SystemInfoSenderFactory(StorageModule module,
			MembersInjector<SystemInfoSender> injector) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!assertionsDisabled && injector == null) {
			throw new AssertionError();
		}
		this.injector = injector;
	}

	public static Provider<SystemInfoSender> create(StorageModule module,
			MembersInjector<SystemInfoSender> injector) {
		return new SystemInfoSenderFactory(module, injector);
	}

	@Override
	public final SystemInfoSender get() {
		SystemInfoSender systemInfoSender = new SystemInfoSender();
		injector.injectMembers(systemInfoSender);
		if (systemInfoSender == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return systemInfoSender;
	}
}
