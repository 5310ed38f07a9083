/*
 * Sets seven fields of a TooltipActivity after the parent injector has set the inherited ones.
 * Each field gets its value from one of the providers handed to create(), which is the only way to
 * build an instance. The pairing exists only in injectMembers: for example, themeProvider supplies
 * tooltipCallbacks as a SurveyResources, and dimensProvider supplies tooltipStateStore as a
 * ScreenInfo. Reordering create()'s arguments therefore silently changes which object lands in
 * which field, or makes a cast fail.
 */
package unnamed;

import com.zalviria.sdk.task.TooltipActivity;

public final class TooltipActivity_MembersInjector implements MembersInjector {
    /**
     * True when assertions are off for this class. The constructor's null checks then throw
     * nothing, and a null is stored unchecked.
     */
    private static boolean assertionsDisabled = !TooltipActivity_MembersInjector.class.desiredAssertionStatus();

    private final MembersInjector parentInjector;

    private final Provider themeProvider;

    private final Provider activityProvider;

    private final Provider tooltipProvider;

    private final Provider screenProvider;

    private final Provider dimensProvider;

    private final Provider tooltipModelProvider;

    private final Provider trackerProvider;

    private TooltipActivity_MembersInjector(
            MembersInjector parentInjector,
            Provider themeProvider,
            Provider activityProvider,
            Provider tooltipProvider,
            Provider screenProvider,
            Provider dimensProvider,
            Provider tooltipModelProvider,
            Provider trackerProvider) {
        // With assertions off, a null parent or provider only surfaces later, as a
        // NullPointerException when injectMembers calls injectMembers or get() on it.
        if (!assertionsDisabled && parentInjector == null) {
            throw new AssertionError();
        }
        this.parentInjector = parentInjector;
        if (!assertionsDisabled && themeProvider == null) {
            throw new AssertionError();
        }
        this.themeProvider = themeProvider;
        if (!assertionsDisabled && activityProvider == null) {
            throw new AssertionError();
        }
        this.activityProvider = activityProvider;
        if (!assertionsDisabled && tooltipProvider == null) {
            throw new AssertionError();
        }
        this.tooltipProvider = tooltipProvider;
        if (!assertionsDisabled && screenProvider == null) {
            throw new AssertionError();
        }
        this.screenProvider = screenProvider;
        if (!assertionsDisabled && dimensProvider == null) {
            throw new AssertionError();
        }
        this.dimensProvider = dimensProvider;
        if (!assertionsDisabled && tooltipModelProvider == null) {
            throw new AssertionError();
        }
        this.tooltipModelProvider = tooltipModelProvider;
        if (!assertionsDisabled && trackerProvider == null) {
            throw new AssertionError();
        }
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector create(
            MembersInjector parentInjector,
            Provider themeProvider,
            Provider activityProvider,
            Provider tooltipProvider,
            Provider screenProvider,
            Provider dimensProvider,
            Provider tooltipModelProvider,
            Provider trackerProvider) {
        return new TooltipActivity_MembersInjector(
        		parentInjector,
                themeProvider,
                activityProvider,
                tooltipProvider,
                screenProvider,
                dimensProvider,
                tooltipModelProvider,
                trackerProvider);
    }

    @Override
    public final void injectMembers(Object instance) {
        // A target of another type throws ClassCastException here; null survives the cast and is
        // rejected by the check that follows.
        TooltipActivity target = (TooltipActivity) instance;
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent runs first, so inherited members are in place before this class's own fields
        // are assigned.
        parentInjector.injectMembers(target);
        target.tooltipCallbacks = (SurveyResources) themeProvider.get();
        target.tooltipListener = (DensityHelper) activityProvider.get();
        target.tooltipConfig = (ChatHeadsManager) tooltipProvider.get();
        // tooltipSession is the one field set from ProviderHelper.of(screenProvider) rather than
        // from a get() call.
        target.tooltipSession = ProviderHelper.of(screenProvider);
        target.tooltipStateStore = (ScreenInfo) dimensProvider.get();
        target.tooltipController = (ActionHolder) tooltipModelProvider.get();
        target.tooltipObservable = (SurveyWebView) trackerProvider.get();
    }
}
