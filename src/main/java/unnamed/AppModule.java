package unnamed;

/**
 * Module instance that the provider factories are created with; it holds no state.
 */
public final class AppModule {

}
