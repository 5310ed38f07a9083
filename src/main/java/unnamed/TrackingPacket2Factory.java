/*
 * Each call to get() builds a new TrackingPacket2 with its no-argument constructor. The members
 * injector then sets its injected fields before it is returned, so callers never share a packet
 * instance between calls.
 */
package unnamed;

public final class TrackingPacket2Factory implements Provider<TrackingPacket2> {

	/**
	 * This is read once when the class loads. The constructor's null checks on the module and
	 * injector run only with assertions enabled.
	 */
	private static boolean assertionsDisabled = !TrackingPacket2Factory.class.desiredAssertionStatus();
	private final AppModule module;
	private final MembersInjector<TrackingPacket2> injector;

	private TrackingPacket2Factory(AppModule module,
			MembersInjector<TrackingPacket2> injector) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!assertionsDisabled && injector == null) {
			throw new AssertionError();
		}
		this.injector = injector;
	}

	public static Provider<TrackingPacket2> create(AppModule module,
			MembersInjector<TrackingPacket2> injector) {
		return new TrackingPacket2Factory(module, injector);
	}

	@Override
	public final TrackingPacket2 get() {
		TrackingPacket2 trackingPacket = new TrackingPacket2();
		injector.injectMembers(trackingPacket);
		if (trackingPacket == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return trackingPacket;
	}
}
