/*
 * One inject overload per target type, chosen at compile time by the argument's static type.
 * Alongside them, getSession hands out the analytics logger.
 */
package unnamed;

import com.zalviria.sdk.browser.InnerBrowser;
import com.zalviria.sdk.browser.ReadMoreActivity;
import com.zalviria.sdk.coordinator.CloseAppBroadcastReceiver;
import com.zalviria.sdk.intercept.InterceptActivity;
import com.zalviria.sdk.task.TaskBarActivity;
import com.zalviria.sdk.task.TooltipActivity;

/**
 * Injects dependencies into the coordinator, activities and receivers.
 */
public interface ComponentInjector {
  void inject(StudyCoordinator coordinator);
  AnalyticsLogger getSession();
  void inject(InnerBrowser browser);
  void inject(TaskBarActivity task);
  void inject(TooltipActivity tooltip);
  void inject(ReadMoreActivity readMore);
  void inject(InterceptActivity intercept);
  void inject(CloseAppBroadcastReceiver receiver);
}
