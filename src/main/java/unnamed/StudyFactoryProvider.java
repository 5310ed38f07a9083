/*
 * Produces a new SurveyResources on every get() call and runs the stored members injector on it
 * before returning it, so no instance is shared between callers.
 */
package unnamed;

public final class StudyFactoryProvider implements Provider {
    /**
     * The constructor's null checks depend on this flag and are skipped when assertions are
     * disabled for the class.
     */
    private static boolean assertionsDisabled = !StudyFactoryProvider.class.desiredAssertionStatus();
    private final EncoderModule module;
    private final MembersInjector membersInjector;

    private StudyFactoryProvider(EncoderModule encoderModule, MembersInjector membersInjector2) {
        EncoderModule encoderModule2 = encoderModule;
        if (!assertionsDisabled && encoderModule2 == null) {
            throw new AssertionError();
        }
        module = encoderModule2;
        MembersInjector membersInjector3 = membersInjector2;
        if (!assertionsDisabled && membersInjector3 == null) {
            throw new AssertionError();
        }
        membersInjector = membersInjector3;
    }

    public static Provider create(EncoderModule encoderModule, MembersInjector membersInjector2) {
        StudyFactoryProvider studyFactoryProvider = new StudyFactoryProvider(encoderModule, membersInjector2);
        return studyFactoryProvider;
    }

    /**
     * Injection happens before the return, so callers receive a SurveyResources whose injected
     * fields are already set.
     */
    @Override
    public final Object get() {
        EncoderModule encoderModule = module;
        MembersInjector membersInjector2 = membersInjector;
        SurveyResources instance = new SurveyResources();
        membersInjector2.injectMembers(instance);
        if (instance != null) {
            return instance;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
