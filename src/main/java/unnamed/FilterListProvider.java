/*
 * Builds the filter list on demand. get pulls one object from each of six providers, casts them to
 * the six filter types and hands them to FiltersModule.collectFilters, whose flags decide which
 * entries appear. The module and providers are fixed at creation through create, and the
 * constructor null-checks them only when assertions are enabled. Nothing is cached, so each get
 * asks every provider again and returns a new list.
 */
package unnamed;

import java.util.List;

public final class FilterListProvider implements Provider {
  /**
   * Computed once when the class loads; false when assertions are enabled for this class, so the
   * null checks below run only then.
   */
  private static boolean assertionsDisabled = !FilterListProvider.class.desiredAssertionStatus();
  private final FiltersModule filtersModule;
  private final Provider ioFilterProvider;
  private final Provider dataFilterProvider;
  private final Provider netFilterProvider;
  private final Provider linkFilterProvider;
  private final Provider keyFilterProvider;
  private final Provider tracerFilterProvider;

  /**
   * Parameter order must match collectFilters: random, IP, device and OS, enable, screen and cookie
   * filter.
   */
  private FilterListProvider(FiltersModule filtersModule, Provider ioFilterProvider, Provider dataFilterProvider, Provider netFilterProvider, Provider linkFilterProvider, Provider keyFilterProvider, Provider tracerFilterProvider) {
    if (!assertionsDisabled) {
      if (filtersModule == null) {
        throw new AssertionError();
      }
    }
    this.filtersModule = filtersModule;
    if (!assertionsDisabled) {
      if (ioFilterProvider == null) {
        throw new AssertionError();
      }
    }
    this.ioFilterProvider = ioFilterProvider;
    if (!assertionsDisabled) {
      if (dataFilterProvider == null) {
        throw new AssertionError();
      }
    }
    this.dataFilterProvider = dataFilterProvider;
    if (!assertionsDisabled) {
      if (netFilterProvider == null) {
        throw new AssertionError();
      }
    }
    this.netFilterProvider = netFilterProvider;
    if (!assertionsDisabled) {
      if (linkFilterProvider == null) {
        throw new AssertionError();
      }
    }
    this.linkFilterProvider = linkFilterProvider;
    if (!assertionsDisabled) {
      if (keyFilterProvider == null) {
        throw new AssertionError();
      }
    }
    this.keyFilterProvider = keyFilterProvider;
    if (!assertionsDisabled) {
      if (tracerFilterProvider == null) {
        throw new AssertionError();
      }
    }
    this.tracerFilterProvider = tracerFilterProvider;
  }

  public static Provider create(FiltersModule filtersModule, Provider ioFilterProvider, Provider dataFilterProvider, Provider netFilterProvider, Provider linkFilterProvider, Provider keyFilterProvider, Provider tracerFilterProvider) {
    return new FilterListProvider(filtersModule, ioFilterProvider, dataFilterProvider, netFilterProvider, linkFilterProvider, keyFilterProvider, tracerFilterProvider);
  }

  /**
   * Returns the list as a plain Object to satisfy Provider; callers cast it back to List.
   */
  @Override
  public final Object get() {
    // All six get calls run before collectFilters, even when its flags will drop some results; a
    // provider that yields the wrong type fails here with ClassCastException.
    List list = filtersModule.collectFilters((RandomFilter) ioFilterProvider.get(), (IpFilter) dataFilterProvider.get(), (DeviceAndOsFilter) netFilterProvider.get(), (EnableFilter) linkFilterProvider.get(), (ScreenFilter) keyFilterProvider.get(), (CookieFilter) tracerFilterProvider.get());
    if (list == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return list;
  }
}
