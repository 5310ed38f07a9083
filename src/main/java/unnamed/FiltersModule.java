/*
 * Creates the filter objects and decides which of them form the active list. The static create
 * methods construct a filter and run the given injector on it, while createInspector and
 * collectFilters read two instance flags set by disableAll and disableTracker. A flag only affects
 * filters and lists requested after it is set.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class FiltersModule {

  private boolean skipAll = false;
  /**
   * When true, collectFilters leaves out the cookie filter; it is checked before skipAll, so it
   * wins when both are set.
   */
  private boolean skipTracker;
  private static boolean debugFlag = false;

  public static DeviceAndOsFilter createDeviceAndOsFilter(MembersInjector injector) {
    DeviceAndOsFilter sessionStore = new DeviceAndOsFilter();
    injector.injectMembers(sessionStore);
    return sessionStore;
  }

  public static EnableFilter createEnableFilter(MembersInjector injector) {
    EnableFilter userStore = new EnableFilter();
    injector.injectMembers(userStore);
    return userStore;
  }

  public static IpFilter createIpFilter(MembersInjector injector) {
    IpFilter eventBus = new IpFilter();
    injector.injectMembers(eventBus);
    return eventBus;
  }

  public static RandomFilter createRandomFilter(MembersInjector injector) {
    RandomFilter configStore = new RandomFilter();
    injector.injectMembers(configStore);
    return configStore;
  }

  public static ScreenFilter createScreenFilter(MembersInjector injector) {
    ScreenFilter analytics = new ScreenFilter();
    injector.injectMembers(analytics);
    return analytics;
  }

  public final CookieFilter createInspector(MembersInjector injector) {
    CookieFilter cookieFilter = new CookieFilter();
    // The bypass is applied before injection, so the injector receives a filter that is already
    // bypassed.
    if (skipAll) {
      cookieFilter.bypass();
    }
    injector.injectMembers(cookieFilter);
    return cookieFilter;
  }

  final List collectFilters(RandomFilter configStore, IpFilter eventBus, DeviceAndOsFilter sessionStore, EnableFilter userStore, ScreenFilter analytics, CookieFilter cookieFilter) {
    // Example: with only skipAll set the list is empty; with skipTracker set it has five entries
    // whether or not skipAll is set; with neither set it has all six. Arrays.asList returns a
    // fixed-size list, so callers cannot add or remove entries.
    return skipTracker ? Arrays.asList(new TaskInfo[]{configStore, eventBus, sessionStore, userStore, analytics}) : skipAll ? Arrays.asList(new TaskInfo[0]) : Arrays.asList(new TaskInfo[]{configStore, eventBus, sessionStore, userStore, analytics, cookieFilter});
  }

  public final void disableTracker() {
     this.skipTracker = true;
  }

  public final void disableAll() {
     this.skipAll = true;
  }
}
