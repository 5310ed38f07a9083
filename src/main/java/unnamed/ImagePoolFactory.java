/*
 * Supplies a new BrowserState on each get, with no injection. create is the only way to build one.
 * The module is asserted non-null at construction, but only while assertions are enabled for this
 * class.
 */
package unnamed;

public final class ImagePoolFactory implements Provider {
    /**
     * Read once from desiredAssertionStatus; when true, the constructor's null assertion is
     * skipped.
     */
    private static boolean checksDisabled = !ImagePoolFactory.class.desiredAssertionStatus();
    private final StorageModule module;
    
    @Override
    public final Object get() {
        StorageModule storageModule = this.module;
        BrowserState result = new BrowserState();
        
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else {
            return result;
        }
    }
    
    public static Provider create(StorageModule storageModule) {
        return new ImagePoolFactory(storageModule);
    }
    
    private ImagePoolFactory(StorageModule storageModule) {
        if (!checksDisabled && storageModule == null) {
            throw new AssertionError();
        }
        this.module = storageModule;
    }
}
