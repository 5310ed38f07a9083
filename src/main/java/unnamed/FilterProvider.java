/*
 * Supplies a CookieFilter on each get by delegating to FiltersModule.createInspector with the
 * stored injector, so a bypass set through disableAll applies to every filter created after that
 * call.
 */
package unnamed;

public final class FilterProvider implements Provider {
  private static boolean assertionsDisabled = !FilterProvider.class.desiredAssertionStatus();
  private final FiltersModule filtersModule;
  private final MembersInjector injector;

  private FilterProvider(FiltersModule filtersModule, MembersInjector injector) {
    if (!assertionsDisabled) {
      if (filtersModule == null) {
        throw new AssertionError();
      }
    }
    this.filtersModule = filtersModule;
    if (!assertionsDisabled) {
      if (injector == null) {
        throw new AssertionError();
      }
    }
    this.injector = injector;
  }

  public static Provider create(FiltersModule filtersModule, MembersInjector injector) {
    return new FilterProvider(filtersModule, injector);
  }

  @Override
  public final Object get() {
    // Nothing is cached: createInspector always constructs a filter, so each call returns a new
    // CookieFilter.
    CookieFilter cookieFilter = filtersModule.createInspector(injector);
    if (cookieFilter == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return cookieFilter;
  }
}
