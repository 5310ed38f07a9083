/*
 * Provider that creates a new ConfirmDialog on each get() and runs the injector on it before
 * returning, so every caller gets a separate, populated instance.
 */
package unnamed;

public final class StudyStateFactory implements Provider {
  private final AppModule2 module;
  private final MembersInjector injector;

  private StudyStateFactory(AppModule2 module, MembersInjector injector) {
    assert module != null;
    this.module = module;
    assert injector != null;
    this.injector = injector;
  }

  public static Provider create(AppModule2 module, MembersInjector injector) {
    return new StudyStateFactory(module, injector);
  }

  @Override
  public final Object get() {
    ConfirmDialog confirmDialog = new ConfirmDialog();
    // An exception from the injector leaves get() and no dialog is returned.
    injector.injectMembers(confirmDialog);
    if (confirmDialog == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return confirmDialog;
  }
}
