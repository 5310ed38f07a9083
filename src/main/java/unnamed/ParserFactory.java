/*
 * Supplies a new ReadMoreComponents on each get, with no injection. create is the only way to
 * build one. The private constructor asserts a non-null module, but only while assertions are
 * enabled for this class.
 */
package unnamed;

public final class ParserFactory implements Provider {
    /**
     * True when assertions are disabled, so a null module is stored unchecked.
     */
    private static boolean checksDisabled = !ParserFactory.class.desiredAssertionStatus();
    private final ParserModule module;
    
    @Override
    public final Object get() {
        ParserModule parserModule = this.module;
        ReadMoreComponents result = new ReadMoreComponents();
        
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else {
            return result;
        }
    }
    
    public static Provider create(ParserModule parserModule) {
        return new ParserFactory(parserModule);
    }
    
    private ParserFactory(ParserModule parserModule) {
        if (!checksDisabled && parserModule == null) {
            throw new AssertionError();
        }
        this.module = parserModule;
    }
}
