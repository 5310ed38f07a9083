package unnamed;

/**
 * Members injector of the study's Logger2 (ProvidesCacheFactory runs it on each new logger): gives
 * the logger the packet queue, so that what it logs while a study runs can travel with the
 * tracking packets.
 */
public final class QueueManagerMembersInjector implements MembersInjector {
    private final Provider queueManagerProvider;

    private QueueManagerMembersInjector(Provider queueManagerProvider) {
        assert queueManagerProvider != null;
        this.queueManagerProvider = queueManagerProvider;
    }

    public static MembersInjector create(Provider queueManagerProvider) {
        return new QueueManagerMembersInjector(queueManagerProvider);
    }

    @Override
    public final void injectMembers(Object instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        ((Logger2) instance).queueManager = (PacketQueueManager) queueManagerProvider.get();
    }
}
