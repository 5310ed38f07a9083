/*
 * Holds dismissable and title settings and applies them to each newly built component holder or
 * task bar coordinator after its members are injected. The title counts as set once setTitle is
 * called, even with null.
 */
package unnamed;

public final class ChatHeadsBuilder {
  private boolean dismissable = false;
  private String title;
  private boolean titleSet = false;

  public final ComponentHolder buildChatConfig(MembersInjector injector) {
    ComponentHolder trackingCoordinator = new ComponentHolder();
    injector.injectMembers(trackingCoordinator);
    trackingCoordinator.setDismissable(dismissable);
    trackingCoordinator.configureQuit(titleSet, title);
    // generateSessionId is static, so it is called on the class rather than on the new holder.
    ComponentHolder.generateSessionId();
    return trackingCoordinator;
  }

  public final TaskBarCoordinator buildChatSession(MembersInjector injector) {
    TaskBarCoordinator taskBarCoordinator = new TaskBarCoordinator();
    injector.injectMembers(taskBarCoordinator);
    taskBarCoordinator.setDismissable(dismissable);
    taskBarCoordinator.configureQuit(titleSet, title);
    taskBarCoordinator.resumeTracking();
    return taskBarCoordinator;
  }

  public final void setDismissable() {
    dismissable = true;
  }

  public final void setTitle(String str) {
    titleSet = true;
    title = str;
  }
}
