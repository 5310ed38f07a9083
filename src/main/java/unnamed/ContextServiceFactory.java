/*
 * Each call to get() builds a new GestureManager. It fetches a Context from the context provider
 * at that moment, passes it to the GestureManager constructor, and then lets the members injector
 * fill the remaining fields. Because the Context is pulled per call rather than stored, whatever
 * the provider returns at that time is used.
 */
package unnamed;

import android.content.Context;

public final class ContextServiceFactory implements Provider<GestureManager> {

	/**
	 * This is read once at class load. Only when assertions are enabled do the constructor's
	 * checks reject a null module, injector or context provider with AssertionError.
	 */
	private static boolean assertionsDisabled = !ContextServiceFactory.class
			.desiredAssertionStatus();
	private final AppModule module;
	private final MembersInjector<GestureManager> injector;
	private final Provider<Context> contextProvider;

	private ContextServiceFactory(AppModule module,
			MembersInjector<GestureManager> injector,
			Provider<Context> contextProvider) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!assertionsDisabled && injector == null) {
			throw new AssertionError();
		}
		this.injector = injector;
		if (!assertionsDisabled && contextProvider == null) {
			throw new AssertionError();
		}
		this.contextProvider = contextProvider;
	}

	public static Provider<GestureManager> create(AppModule module,
			MembersInjector<GestureManager> injector,
			Provider<Context> contextProvider) {
		return new ContextServiceFactory(module, injector, contextProvider);
	}

	@Override
	public final GestureManager get() {
		GestureManager gestureManager = new GestureManager(contextProvider.get());
		injector.injectMembers(gestureManager);
		if (gestureManager == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return gestureManager;
	}
}
