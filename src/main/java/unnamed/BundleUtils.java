/*
 * Returns the IBinder stored in a Bundle under the given key.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Utilities for accessing Bundle.
 */
class BundleUtils {

    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle.getBinder(key);
    }
}
