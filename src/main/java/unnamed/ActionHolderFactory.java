/*
 * Each call to get() returns a new ActionHolder built with its no-argument constructor. The
 * factory can be obtained only through create(), which keeps the SessionModule it is given.
 */
package unnamed;

public final class ActionHolderFactory implements Provider<ActionHolder> {

	/**
	 * This is true when assertions are off for this class, in which case the constructor's null
	 * check on the module is skipped.
	 */
	private static boolean assertionsDisabled = !ActionHolderFactory.class.desiredAssertionStatus();
	private final SessionModule module;

	private ActionHolderFactory(SessionModule module) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
	}

	public static Provider<ActionHolder> create(SessionModule module) {
		return new ActionHolderFactory(module);
	}

	@Override
	public final ActionHolder get() {
		ActionHolder actionHolder = new ActionHolder();
		if (actionHolder == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return actionHolder;
	}
}
