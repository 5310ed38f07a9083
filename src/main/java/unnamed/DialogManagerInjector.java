package unnamed;

import android.content.Context;

/**
 * Fills CoordinatorManager fields after running the injector passed as superInjector.
 */
public final class DialogManagerInjector implements bwn {
    private final bwn superInjector;
    private final bwm contextProvider;
    private final bwm configProvider;
    private final bwm loggerProvider;
    private final bwm visibilityControllerProvider;
    private final bwm listenerProvider;

    private DialogManagerInjector(bwn superInjector,
                                  bwm contextProvider,
                                  bwm configProvider,
                                  bwm loggerProvider,
                                  bwm visibilityControllerProvider,
                                  bwm listenerProvider) {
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

    public static bwn create(bwn superInjector,
                             bwm contextProvider,
                             bwm configProvider,
                             bwm loggerProvider,
                             bwm visibilityControllerProvider,
                             bwm listenerProvider) {
        return new DialogManagerInjector(superInjector,
                contextProvider,
                configProvider,
                loggerProvider,
                visibilityControllerProvider,
                listenerProvider);
    }

    @Override
    public final void a(Object instance) {
        // A wrong type fails with ClassCastException before the null check.
        CoordinatorManager coordinatorManager = (CoordinatorManager) instance;
        if (coordinatorManager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The super injector runs first, so the fields below override anything it sets.
        this.superInjector.a(coordinatorManager);
        coordinatorManager.context = (Context) this.contextProvider.a();
        coordinatorManager.config = (SurveyResources) this.configProvider.a();
        coordinatorManager.logger = (Logger2) this.loggerProvider.a();
        // The queue stopped and resumed on visibility changes comes from this provider.
        coordinatorManager.visibilityController = (PacketQueueManager) this.visibilityControllerProvider.a();
        // Supplies the capture toggled by the dialog listeners; it must be set before any dialog
        // is shown.
        coordinatorManager.listener = (VideoCapture) this.listenerProvider.a();
    }

    static {
        $assertionsDisabled = !DialogManagerInjector.class.desiredAssertionStatus();
    }

    private static boolean $assertionsDisabled;
}
