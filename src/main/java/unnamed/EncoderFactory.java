/*
 * Supplies a new ResourceRequest on every get, with no injection and no dependency other than the
 * module. create is the only way to build one. The module is asserted non-null at construction,
 * but only while assertions are enabled.
 */
package unnamed;

public final class EncoderFactory implements Provider {
    private static boolean checksDisabled = !EncoderFactory.class.desiredAssertionStatus();
    private final EncoderModule module;
        
    @Override
    public final Object get() {
        EncoderModule encoderModule = this.module;
        ResourceRequest result = new ResourceRequest();

        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else
            return result;
    }
    
    public static Provider create(EncoderModule encoderModule) {
        return new EncoderFactory(encoderModule);
    }

    private EncoderFactory(EncoderModule encoderModule) {
        if (!checksDisabled && encoderModule == null) {
            throw new AssertionError();
        }
        this.module = encoderModule;
    }
}
