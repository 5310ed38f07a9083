/*
 * Injects a CloseAppBroadcastReceiver. The parent injector runs first, then a Timer2 from the
 * first provider fills closeListener and an ExpiringCache from the second fills surveyCallback.
 * Instances come only from create, since the constructor is private. A null target throws
 * NullPointerException before any provider is asked, and a target of another type fails the cast
 * with ClassCastException.
 */
package unnamed;

import com.zalviria.sdk.coordinator.CloseAppBroadcastReceiver;

public final class CloseAppReceiverInjector implements MembersInjector
{

    public static MembersInjector create(MembersInjector delegate,
        Provider notificationListenerProvider,
        Provider urlSignerProvider)
    {
        return new CloseAppReceiverInjector(delegate,
            notificationListenerProvider, urlSignerProvider);
    }

    private final MembersInjector parentInjector;

    private final Provider notificationListenerProvider;

    private final Provider urlSignerProvider;

    private CloseAppReceiverInjector(MembersInjector parentInjector,
        Provider notificationListenerProvider,
        Provider urlSignerProvider)
    {
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert notificationListenerProvider != null;
        this.notificationListenerProvider = notificationListenerProvider;
        assert urlSignerProvider != null;
        this.urlSignerProvider = urlSignerProvider;
    }

    @Override
    public final void injectMembers(Object object)
    {
        CloseAppBroadcastReceiver closeAppBroadCastReceiver = (CloseAppBroadcastReceiver)object;
        if (closeAppBroadCastReceiver == null)
        {
            throw new NullPointerException(
                "Cannot inject members into a null reference");
        }
        // The parent runs first, so if it also sets these fields, the values assigned below win.
        parentInjector.injectMembers(closeAppBroadCastReceiver);
        closeAppBroadCastReceiver.closeListener = (Timer2)this.notificationListenerProvider
            .get();
        closeAppBroadCastReceiver.surveyCallback = (ExpiringCache)this.urlSignerProvider
            .get();
    }

}
