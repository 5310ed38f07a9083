/*
 * On every get() call a new TrackingManager is constructed, pulling one value from each of the
 * three providers in argument order at that moment. Only after construction does the members
 * injector run on the result. The factory is reachable only through create(), which passes all
 * five arguments unchanged to the private constructor. No provider result is cached, so repeated
 * calls may see different packet, screen-info and batcher objects.
 */
package unnamed;

/**
 * Provider of TrackingManager. It builds the manager from a TrackingPacket, a ScreenInfo and an
 * EventBatcher, then injects the rest of its members.
 */
public final class ServiceRegistryFactory implements Provider<TrackingManager> {

	/**
	 * This is read once at class load. When it is true, the five null checks in the constructor
	 * are skipped, so a null injector or provider is stored and goes unnoticed until get()
	 * dereferences it.
	 */
	private static boolean assertionsDisabled = !ServiceRegistryFactory.class
			.desiredAssertionStatus();
	private final AppModule module;
	private final MembersInjector<TrackingManager> injector;
	/**
	 * The field names do not match their types: dispatcher supplies TrackingPacket, sender
	 * supplies ScreenInfo, cache supplies EventBatcher.
	 */
	private final Provider<TrackingPacket> dispatcherProvider;
	private final Provider<ScreenInfo> senderProvider;
	private final Provider<EventBatcher> cacheProvider;

	private ServiceRegistryFactory(AppModule module,
			MembersInjector<TrackingManager> injector,
			Provider<TrackingPacket> dispatcherProvider,
			Provider<ScreenInfo> senderProvider,
			Provider<EventBatcher> cacheProvider) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!assertionsDisabled && injector == null) {
			throw new AssertionError();
		}
		this.injector = injector;
		if (!assertionsDisabled && dispatcherProvider == null) {
			throw new AssertionError();
		}
		this.dispatcherProvider = dispatcherProvider;
		if (!assertionsDisabled && senderProvider == null) {
			throw new AssertionError();
		}
		this.senderProvider = senderProvider;
		if (!assertionsDisabled && cacheProvider == null) {
			throw new AssertionError();
		}
		this.cacheProvider = cacheProvider;
	}

	public static Provider<TrackingManager> create(AppModule module,
			MembersInjector<TrackingManager> injector,
			Provider<TrackingPacket> dispatcherProvider,
			Provider<ScreenInfo> senderProvider,
			Provider<EventBatcher> cacheProvider) {
		return new ServiceRegistryFactory(module, injector, dispatcherProvider,
				senderProvider, cacheProvider);
	}

	@Override
	public final TrackingManager get() {
		TrackingManager trackingManager = new TrackingManager(
				dispatcherProvider.get(), senderProvider.get(),
				cacheProvider.get());
		// Injection follows the constructor call, so anything the injector sets is not yet
		// available while the TrackingManager constructor runs.
		injector.injectMembers(trackingManager);
		if (trackingManager == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return trackingManager;
	}
}
