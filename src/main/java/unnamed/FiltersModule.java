package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Module state set through disableTracker or disableAll changes which filters collectFilters
 * returns; set it before the first get.
 */
public final class FiltersModule {

  private boolean skipAll = false;
  private boolean skipTracker;
  private static boolean debugFlag = false;

  /**
   * The static factories ignore module state and always build and inject a fresh filter.
   */
  public static DeviceAndOsFilter createDeviceAndOsFilter(MembersInjector injector) {
    DeviceAndOsFilter deviceAndOsFilter = new DeviceAndOsFilter();
    injector.injectMembers(deviceAndOsFilter);
    return deviceAndOsFilter;
  }

  public static EnableFilter createEnableFilter(MembersInjector injector) {
    EnableFilter enableFilter = new EnableFilter();
    injector.injectMembers(enableFilter);
    return enableFilter;
  }

  public static IpFilter createIpFilter(MembersInjector injector) {
    IpFilter ipFilter = new IpFilter();
    injector.injectMembers(ipFilter);
    return ipFilter;
  }

  public static RandomFilter createRandomFilter(MembersInjector injector) {
    RandomFilter randomFilter = new RandomFilter();
    injector.injectMembers(randomFilter);
    return randomFilter;
  }

  public static ScreenFilter createScreenFilter(MembersInjector injector) {
    ScreenFilter screenFilter = new ScreenFilter();
    injector.injectMembers(screenFilter);
    return screenFilter;
  }

  public final CookieFilter createInspector(MembersInjector injector) {
    CookieFilter cookieFilter = new CookieFilter();
    // With skipAll set the cookie filter is bypassed before injection, so the injector sees the
    // bypassed state.
    if (skipAll) {
      cookieFilter.bypass();
    }
    injector.injectMembers(cookieFilter);
    return cookieFilter;
  }

  /**
   * skipTracker is checked first, so with both flags set the result is the five filters without
   * the cookie filter, not the empty list.
   */
  final List collectFilters(RandomFilter randomFilter, IpFilter ipFilter, DeviceAndOsFilter deviceAndOsFilter, EnableFilter enableFilter, ScreenFilter screenFilter, CookieFilter cookieFilter) {
    // Arrays.asList gives a fixed-size list; callers cannot add or remove filters.
    return skipTracker ? Arrays.asList(new TaskInfo[]{randomFilter, ipFilter, deviceAndOsFilter, enableFilter, screenFilter}) : skipAll ? Arrays.asList(new TaskInfo[0]) : Arrays.asList(new TaskInfo[]{randomFilter, ipFilter, deviceAndOsFilter, enableFilter, screenFilter, cookieFilter});
  }

  public final void disableTracker() {
     this.skipTracker = true;
  }

  public final void disableAll() {
     this.skipAll = true;
  }
}
