package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Installs the app's secondary dex files before startup. From API 21 the runtime loads every dex
 * file of the APK itself, and the app needs API 21, so there is nothing left to install; an older
 * system is refused.
 */
public class DexInstaller {

    static final int NATIVE_MULTIDEX_API = 21;

    public static void install(Context context) {
        if (Build.VERSION.SDK_INT < NATIVE_MULTIDEX_API) {
            throw new IllegalStateException("API " + Build.VERSION.SDK_INT + " is below the app's minimum of "
                    + NATIVE_MULTIDEX_API);
        }
        AppLogger.log("DexInstaller", "all dex files are loaded by the runtime");
    }
}
