/*
 * Each call to get() builds a new EventBatcher with its no-argument constructor. The members
 * injector then sets its injected fields before it is returned, so callers never receive a shared
 * or half-initialised batcher.
 */
package unnamed;

public final class EventBatcherFactory implements Provider<EventBatcher> {

	/**
	 * This is true when assertions are off, in which case the constructor's two null checks are
	 * skipped entirely.
	 */
	private static boolean assertionsDisabled = !EventBatcherFactory.class.desiredAssertionStatus();
	private final AppModule module;
	private final MembersInjector<EventBatcher> injector;

	private EventBatcherFactory(AppModule module,
			MembersInjector<EventBatcher> injector) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!assertionsDisabled && injector == null) {
			throw new AssertionError();
		}
		this.injector = injector;
	}

	public static Provider<EventBatcher> create(AppModule module,
			MembersInjector<EventBatcher> injector) {
		return new EventBatcherFactory(module, injector);
	}

	@Override
	public final EventBatcher get() {
		EventBatcher eventBatcher = new EventBatcher();
		injector.injectMembers(eventBatcher);
		if (eventBatcher == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return eventBatcher;
	}
}
