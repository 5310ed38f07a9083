/*
 * Each call to get() builds a new ActivityTracker with its no-argument constructor. The members
 * injector then fills its injected fields before it is returned, so every caller receives a
 * separate, fully injected tracker.
 */
package unnamed;

public final class ActivityTrackerFactory implements Provider<ActivityTracker> {

	/**
	 * This is read once when the class loads. The constructor's checks throw AssertionError for a
	 * null module or injector only when assertions are enabled.
	 */
	private static boolean assertionsDisabled = !ActivityTrackerFactory.class.desiredAssertionStatus();
	private final AppModule module;
	private final MembersInjector<ActivityTracker> injector;

	private ActivityTrackerFactory(AppModule module,
			MembersInjector<ActivityTracker> injector) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!assertionsDisabled && injector == null) {
			throw new AssertionError();
		}
		this.injector = injector;
	}

	public static Provider<ActivityTracker> create(AppModule module,
			MembersInjector<ActivityTracker> injector) {
		return new ActivityTrackerFactory(module, injector);
	}

	@Override
	public final ActivityTracker get() {
		ActivityTracker activityTracker = new ActivityTracker();
		injector.injectMembers(activityTracker);
		if (activityTracker == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return activityTracker;
	}
}
