package unnamed;

import android.content.Context;

/**
 * Fills CoordinatorManager fields after running the injector passed as superInjector.
 */
public final class DialogManagerInjector implements MembersInjector {
    private final MembersInjector superInjector;
    private final Provider contextProvider;
    private final Provider configProvider;
    private final Provider loggerProvider;
    private final Provider visibilityControllerProvider;
    private final Provider listenerProvider;

    private DialogManagerInjector(MembersInjector superInjector,
                                  Provider contextProvider,
                                  Provider configProvider,
                                  Provider loggerProvider,
                                  Provider visibilityControllerProvider,
                                  Provider listenerProvider) {
        // Null checks only run when assertions are enabled.
        if (!$assertionsDisabled && superInjector == null) throw new AssertionError();
        this.superInjector = superInjector;
        if (!$assertionsDisabled && contextProvider == null) throw new AssertionError();
        this.contextProvider = contextProvider;
        if (!$assertionsDisabled && configProvider == null) throw new AssertionError();
        this.configProvider = configProvider;
        if (!$assertionsDisabled && loggerProvider == null) throw new AssertionError();
        this.loggerProvider = loggerProvider;
        if (!$assertionsDisabled && visibilityControllerProvider == null) throw new AssertionError();
        this.visibilityControllerProvider = visibilityControllerProvider;
        if (!$assertionsDisabled && listenerProvider == null) throw new AssertionError();
        this.listenerProvider = listenerProvider;
    }

    public static MembersInjector create(MembersInjector superInjector,
                             Provider contextProvider,
                             Provider configProvider,
                             Provider loggerProvider,
                             Provider visibilityControllerProvider,
                             Provider listenerProvider) {
        return new DialogManagerInjector(superInjector,
                contextProvider,
                configProvider,
                loggerProvider,
                visibilityControllerProvider,
                listenerProvider);
    }

    @Override
    public final void injectMembers(Object instance) {
        // A wrong type fails with ClassCastException before the null check.
        CoordinatorManager coordinatorManager = (CoordinatorManager) instance;
        if (coordinatorManager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The super injector runs first, so the fields below override anything it sets.
        this.superInjector.injectMembers(coordinatorManager);
        coordinatorManager.context = (Context) this.contextProvider.get();
        coordinatorManager.config = (SurveyResources) this.configProvider.get();
        coordinatorManager.logger = (Logger2) this.loggerProvider.get();
        // The queue stopped and resumed on visibility changes comes from this provider.
        coordinatorManager.visibilityController = (PacketQueueManager) this.visibilityControllerProvider.get();
        // Supplies the capture toggled by the dialog listeners; it must be set before any dialog
        // is shown.
        coordinatorManager.listener = (VideoCapture) this.listenerProvider.get();
    }

    static {
        $assertionsDisabled = !DialogManagerInjector.class.desiredAssertionStatus();
    }

    private static boolean $assertionsDisabled;
}
