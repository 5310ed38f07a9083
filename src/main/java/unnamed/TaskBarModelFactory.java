/*
 * Each call to get() builds a new TaskBarModel from the SurveyResources the provider returns at
 * that moment. No members injector is involved, so the model receives only what its constructor is
 * given.
 */
package unnamed;

public final class TaskBarModelFactory implements Provider<TaskBarModel> {

	/**
	 * This is true when assertions are off, so a null module or provider reaches the fields
	 * unchecked unless assertions are enabled.
	 */
	private static boolean assertionsDisabled = !TaskBarModelFactory.class.desiredAssertionStatus();
	private final SessionModule module;
	private final Provider<SurveyResources> provider;

	private TaskBarModelFactory(SessionModule module,
			Provider<SurveyResources> provider) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!assertionsDisabled && provider == null) {
			throw new AssertionError();
		}
		this.provider = provider;
	}

	public static Provider<TaskBarModel> create(SessionModule module,
			Provider<SurveyResources> provider) {
		return new TaskBarModelFactory(module, provider);
	}

	@Override
	public final TaskBarModel get() {
		TaskBarModel taskBarModel = new TaskBarModel(provider.get());
		if (taskBarModel == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return taskBarModel;
	}
}
