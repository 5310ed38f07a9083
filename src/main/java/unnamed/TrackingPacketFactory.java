/*
 * Each call to get() builds a new TrackingPacket with its no-argument constructor. The members
 * injector then sets its injected fields before it is returned, giving each caller a distinct,
 * injected packet.
 */
package unnamed;

public final class TrackingPacketFactory implements Provider<TrackingPacket> {

	/**
	 * This is read once when the class loads. The constructor's null checks on the module and
	 * injector run only with assertions enabled.
	 */
	private static boolean assertionsDisabled = !TrackingPacketFactory.class.desiredAssertionStatus();
	private final AppModule module;
	private final MembersInjector<TrackingPacket> injector;

	private TrackingPacketFactory(AppModule module,
			MembersInjector<TrackingPacket> injector) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!assertionsDisabled && injector == null) {
			throw new AssertionError();
		}
		this.injector = injector;
	}

	public static Provider<TrackingPacket> create(AppModule module,
			MembersInjector<TrackingPacket> injector) {
		return new TrackingPacketFactory(module, injector);
	}

	@Override
	public final TrackingPacket get() {
		TrackingPacket trackingPacket = new TrackingPacket();
		injector.injectMembers(trackingPacket);
		if (trackingPacket == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return trackingPacket;
	}
}
