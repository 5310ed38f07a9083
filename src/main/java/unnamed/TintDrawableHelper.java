package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.TintAwareDrawable;

/**
 * Tint calls only take effect on drawables that are TintAwareDrawable; any other drawable is silently left
 * unchanged.
 */
class TintDrawableHelper {

    public static void setTint(final Drawable drawable, final int tintColor) {
        if (drawable instanceof TintAwareDrawable) {
            ((TintAwareDrawable) drawable).setTint(tintColor);
        }
    }

    public static void setTintList(final Drawable drawable, final ColorStateList tint) {
        if (drawable instanceof TintAwareDrawable) {
            ((TintAwareDrawable) drawable).setTintList(tint);
        }
    }

    public static void setTintMode(final Drawable drawable, final PorterDuff.Mode tintMode) {
        if (drawable instanceof TintAwareDrawable) {
            ((TintAwareDrawable) drawable).setTintMode(tintMode);
        }
    }

    /**
     * Returns the argument itself when it is already TintAwareDrawable, so wrapping twice never nests; anything
     * else is wrapped by the support library's DrawableCompat.
     */
    public static Drawable wrap(final Drawable drawable) {
        if (drawable instanceof TintAwareDrawable) {
            return drawable;
        }

        return android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
    }
}
