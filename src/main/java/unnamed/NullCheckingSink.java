/*
 * Single-instance injector that only throws NullPointerException for a null instance.
 */
package unnamed;

/**
 *
 * Null checker
 */
enum NullCheckingSink implements MembersInjector {
  INSTANCE;

  @Override
  public final void injectMembers(Object instance) {
    if (instance == null) throw new NullPointerException();
  }
}
