/*
 * Sets the injectable fields of a TaskBarActivity from eight providers, after the parent injector
 * has set the inherited ones. Instances come only from create(), which keeps the parent and the
 * providers. injectMembers casts the target, rejects null, runs the parent injector, then assigns
 * each field from one provider's get(), cast to that field's type. The pairing is fixed by this
 * code alone: for example, dimensProvider supplies taskBarListener as a DensityHelper. The order
 * of create()'s arguments therefore decides which object ends up in which field.
 */
package unnamed;

import com.zalviria.sdk.task.TaskBarActivity;

public final class TaskBarActivity_MembersInjector implements MembersInjector {
    /**
     * True when Java assertions are disabled for this class. In that case the constructor's null
     * checks throw nothing and only run with assertions enabled, for example with -ea.
     */
    private static boolean assertionsDisabled = !TaskBarActivity_MembersInjector.class.desiredAssertionStatus();

    private final MembersInjector parentInjector;

    private final Provider dimensProvider;

    private final Provider configProvider;

    private final Provider analyticsProvider;

    private final Provider themeProvider;

    private final Provider screenProvider;

    private final Provider navigatorProvider;

    private final Provider dialogProvider;

    private final Provider trackerProvider;

    private TaskBarActivity_MembersInjector(
            MembersInjector parentInjector,
            Provider dimensProvider,
            Provider configProvider,
            Provider analyticsProvider,
            Provider themeProvider,
            Provider screenProvider,
            Provider navigatorProvider,
            Provider dialogProvider,
            Provider trackerProvider) {
        // With assertions off, a null parent or provider is stored as is. It then fails with a
        // NullPointerException inside injectMembers, when injectMembers or get() is called on it.
        if (!assertionsDisabled && parentInjector == null) {
            throw new AssertionError();
        }
        this.parentInjector = parentInjector;
        if (!assertionsDisabled && dimensProvider == null) {
            throw new AssertionError();
        }
        this.dimensProvider = dimensProvider;
        if (!assertionsDisabled && configProvider == null) {
            throw new AssertionError();
        }
        this.configProvider = configProvider;
        if (!assertionsDisabled && analyticsProvider == null) {
            throw new AssertionError();
        }
        this.analyticsProvider = analyticsProvider;
        if (!assertionsDisabled && themeProvider == null) {
            throw new AssertionError();
        }
        this.themeProvider = themeProvider;
        if (!assertionsDisabled && screenProvider == null) {
            throw new AssertionError();
        }
        this.screenProvider = screenProvider;
        if (!assertionsDisabled && navigatorProvider == null) {
            throw new AssertionError();
        }
        this.navigatorProvider = navigatorProvider;
        if (!assertionsDisabled && dialogProvider == null) {
            throw new AssertionError();
        }
        this.dialogProvider = dialogProvider;
        if (!assertionsDisabled && trackerProvider == null) {
            throw new AssertionError();
        }
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector create(
            MembersInjector parentInjector,
            Provider dimensProvider,
            Provider configProvider,
            Provider analyticsProvider,
            Provider themeProvider,
            Provider screenProvider,
            Provider navigatorProvider,
            Provider dialogProvider,
            Provider trackerProvider) {
        return new TaskBarActivity_MembersInjector(
        		parentInjector,
                dimensProvider,
                configProvider,
                analyticsProvider,
                themeProvider,
                screenProvider,
                navigatorProvider,
                dialogProvider,
                trackerProvider);
    }

    @Override
    public final void injectMembers(Object instance) {
        // The cast comes before the null check. A target of the wrong type therefore throws
        // ClassCastException, while null passes the cast and is rejected just below.
        TaskBarActivity target = (TaskBarActivity) instance;
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited members are injected before this class's own fields, so the parent's fields
        // are already set when these assignments run.
        parentInjector.injectMembers(target);
        target.taskBarListener = (DensityHelper) dimensProvider.get();
        target.taskBarConfig = (TaskBarModel) configProvider.get();
        target.userSession = (SurveyResources) analyticsProvider.get();
        target.taskManager = (ScreenInfo) themeProvider.get();
        target.stateStore = (ConfirmDialog) screenProvider.get();
        // Unlike the other fields, sessionController gets the result of
        // ProviderHelper.of(navigatorProvider) rather than a value from get().
        target.sessionController = ProviderHelper.of(navigatorProvider);
        target.observable = (CoordinatorManager) dialogProvider.get();
        target.taskBarTarget = (ChatHeadsManager) trackerProvider.get();
    }
}
