package unnamed;

/**
 * Module instance that the provider factories of the study component are created with; it holds
 * no state.
 */
public final class ConfigModule {
}
