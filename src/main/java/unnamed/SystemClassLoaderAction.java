/*
 * PrivilegedAction whose run returns the system class loader.
 */
package unnamed;

import java.security.PrivilegedAction;

final class SystemClassLoaderAction implements PrivilegedAction {

  @Override
  public final Object run() {
    return ClassLoader.getSystemClassLoader();
  }
}
