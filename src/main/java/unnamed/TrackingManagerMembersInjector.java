/*
 * Builds an injector that sets TrackingManager's context, config, logger, batcher and queue from
 * values fetched at injection time. It hands over the packetFactory provider itself rather than a
 * value from it. All six providers must be non-null when assertions are enabled.
 */
package unnamed;

import android.content.Context;

public final class TrackingManagerMembersInjector implements MembersInjector {
    /**
     * True when assertions are off, in which case the constructor's null checks are skipped.
     */
    private static boolean assertionsDisabled = !TrackingManagerMembersInjector.class.desiredAssertionStatus();
    private final Provider batcherProvider;
    private final Provider configProvider;
    private final Provider contextProvider;
    private final Provider loggerProvider;
    private final Provider packetFactory;
    private final Provider queueProvider;

    private TrackingManagerMembersInjector(Provider contextProvider, Provider configProvider, Provider packetFactory, Provider loggerProvider, Provider batcherProvider, Provider queueProvider) {
        if (!assertionsDisabled && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!assertionsDisabled && configProvider == null) {
            throw new AssertionError();
        }
        this.configProvider = configProvider;
        if (!assertionsDisabled && packetFactory == null) {
            throw new AssertionError();
        }
        this.packetFactory = packetFactory;
        if (!assertionsDisabled && loggerProvider == null) {
            throw new AssertionError();
        }
        this.loggerProvider = loggerProvider;
        if (!assertionsDisabled && batcherProvider == null) {
            throw new AssertionError();
        }
        this.batcherProvider = batcherProvider;
        if (!assertionsDisabled && queueProvider == null) {
            throw new AssertionError();
        }
        this.queueProvider = queueProvider;
    }

    public static MembersInjector create(Provider contextProvider, Provider configProvider, Provider packetFactory, Provider loggerProvider, Provider batcherProvider, Provider queueProvider) {
        return new TrackingManagerMembersInjector(contextProvider, configProvider, packetFactory, loggerProvider, batcherProvider, queueProvider);
    }

    @Override
    public final void injectMembers(Object o) {
        // The cast precedes the null check, so an object of another type raises ClassCastException
        // rather than the NullPointerException.
        TrackingManager instance = (TrackingManager) o;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.context = (Context) this.contextProvider.get();
            instance.config = (ParamStore) this.configProvider.get();
            // The provider is stored rather than called, so TrackingManager.dispatch calls get on
            // it for each batch it enqueues.
            instance.packetFactory = this.packetFactory;
            instance.logger = (Logger2) this.loggerProvider.get();
            // This replaces the batcher passed to the constructor and started there; trackEvent
            // adds events to the one set here.
            instance.batcher = (EventBatcher) this.batcherProvider.get();
            instance.queue = (PacketQueueManager) this.queueProvider.get();
            return;
        }
    }
}
