package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Tint calls only take effect on drawables that are cc; any other drawable is silently left
 * unchanged.
 */
class TintDrawableHelper {

    public static void setTint(final Drawable drawable, final int tintColor) {
        if (drawable instanceof cc) {
            ((cc) drawable).setTint(tintColor);
        }
    }

    public static void setTintList(final Drawable drawable, final ColorStateList tint) {
        if (drawable instanceof cc) {
            ((cc) drawable).setTintList(tint);
        }
    }

    public static void setTintMode(final Drawable drawable, final PorterDuff.Mode tintMode) {
        if (drawable instanceof cc) {
            ((cc) drawable).setTintMode(tintMode);
        }
    }

    /**
     * Returns the argument itself when it is already cc, so wrapping twice never nests; anything
     * else is wrapped in a new by.
     */
    public static Drawable wrap(final Drawable drawable) {
        if (drawable instanceof cc) {
            return drawable;
        }

        return new by(drawable);
    }
}
