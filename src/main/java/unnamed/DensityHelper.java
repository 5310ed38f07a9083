/*
 * Converts density-independent pixels to physical pixels, using the Resources captured once in the
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DensityHelper {
    private Resources resources;

    Context context;

    public DensityHelper(final Context context) {
        this.context = context;
        this.resources = this.context.getResources();
    }

    public final int dpToPx(float dp) {
        // Scales by densityDpi / 160 and rounds to the nearest int; e.g. 10 dp at 480 dpi gives
        // 3.0 × 10 = 30 px.
        return Math.round(((float) resources.getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) * (float) dp);
    }
}
