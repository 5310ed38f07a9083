package unnamed;

import android.graphics.drawable.Drawable;

class DrawableCompat2 {

    /**
     * Needs API 23 or later, where Drawable.setLayoutDirection exists.
     */
    public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
        return drawable.setLayoutDirection(layoutDirection);
    }

}
