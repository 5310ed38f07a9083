/*
 * Supplies the ViewListener held by the ListenerModule and throws NullPointerException when the
 * module holds none, as after construction with a null listener. The constructor asserts a
 * non-null module only while assertions are enabled.
 */
package unnamed;

public final class ListenerFactory implements Provider {
    private static boolean checksDisabled = !ListenerFactory.class.desiredAssertionStatus();
    private final ListenerModule module;

    @Override
    public final Object get() {
        ViewListener result = module.getListener();
        
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else {
            return result;
        }
    }

    public static Provider create(ListenerModule listenerModule) {
        return new ListenerFactory(listenerModule);
    }

    private ListenerFactory(ListenerModule listenerModule) {
        if (!checksDisabled && listenerModule == null) {
            throw new AssertionError();
        }
        this.module = listenerModule;
    }
}
