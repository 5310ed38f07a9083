package unnamed;

import android.content.Context;

/**
 * Reads the study library's stored values (the PREF_UZ preferences).
 */
public final class PreferenceReader {
    private PreferenceReader() {
    }

    /**
     * The long stored under the key, 0 when there is none.
     */
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences("PREF_UZ", Context.MODE_PRIVATE).getLong(key, 0L);
    }
}
