package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.WrappedDrawable;

/**
 * Helper for accessing features in {@link android.graphics.drawable.Drawable}.
 */
public final class DrawableCompat
{
    /**
     * One variant per API level, picked once when the class loads.
     */
    interface DrawableImpl
    {
        void jumpToCurrentState(Drawable drawable);
        void setHotspot(Drawable drawable, float x, float y);
        void setTint(Drawable drawable, int tint);
        void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom);
        void setTintList(Drawable drawable, ColorStateList tint);
        void setTintMode(Drawable drawable, PorterDuff.Mode tintMode);
        void setAutoMirrored(Drawable drawable, boolean mirrored);
        boolean isAutoMirrored(Drawable drawable);
        boolean setLayoutDirection(Drawable drawable, int layoutDirection);
        Drawable wrap(Drawable drawable);
    }

    /**
     * Set in the static block below and never null once the class is loaded.
     */
    static DrawableImpl IMPL;

    /**
     * Jumps the drawable to its current state, on API levels that support it.
     *
     * @param drawable The Drawable subclass.
     */
    public static void jumpToCurrentState(Drawable drawable)
    {
        IMPL.jumpToCurrentState(drawable);
    }

    /**
     * Specify whether {@code drawable} should be mirrored when its layout direction is RTL (right-to-left).
     *
     * @param drawable The Drawable.
     * @param mirrored Set to {@code true} if the drawable should be mirrored when its layout direction is RTL (right-to-left).
     */
    public static void setAutoMirrored(Drawable drawable, boolean mirrored)
    {
        IMPL.setAutoMirrored(drawable, mirrored);
    }

    /**
     * Returns if {@code drawable} should be mirrored when its layout direction is RTL (right-to-left).
     *
     * @param drawable The Drawable.
     * @return {@code true} if the drawable should be mirrored when its layout direction is RTL.
     */
    public static boolean isAutoMirrored(Drawable drawable)
    {
        return IMPL.isAutoMirrored(drawable);
    }

    /**
     * Specifies the hotspot's location within the drawable.
     *
     * @param drawable The Drawable subclass.
     * @param x The X coordinate of the center of the hotspot.
     * @param y The Y coordinate of the center of the hotspot.
     */
    public static void setHotspot(Drawable drawable, float x, float y)
    {
        IMPL.setHotspot(drawable, x, y);
    }

    /**
     * Sets the bounds to which the hotspot is constrained, if they should be different from the drawable's bounds.
     *
     * @param drawable The Drawable instance.
     * @param left position in pixels of the left bound
     * @param top position in pixels of the top bound
     * @param right position in pixels of the right bound
     * @param bottom position in pixels of the bottom bound
     */
    public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom)
    {
        IMPL.setHotspotBounds(drawable, left, top, right, bottom);
    }

    /**
     * Specifies a tint for {@code drawable}.
     *
     * @param drawable Drawable to specify the tint for
     * @param tint Color to use for tinting this drawable
     */
    public static void setTint(Drawable drawable, int tint)
    {
        IMPL.setTint(drawable, tint);
    }

    /**
     * Specifies a tint list for {@code drawable}.
     *
     * @param drawable Drawable to specify the tint for
     * @param tint ColorStateList to use for tinting this drawable
     */
    public static void setTintList(Drawable drawable, ColorStateList tint)
    {
        IMPL.setTintList(drawable, tint);
    }

    /**
     * Specifies a tint blending mode for {@code drawable}.
     *
     * @param drawable Drawable to specify the blending mode for
     * @param tintMode PorterDuff mode to use for blending the tint
     */
    public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode)
    {
        IMPL.setTintMode(drawable, tintMode);
    }

    /**
     * Wraps {@code drawable} using the implementation for the current API level.
     */
    public static Drawable wrap(Drawable drawable)
    {
        return IMPL.wrap(drawable);
    }

    /**
     * Get the unwrapped version of {@code drawable}.
     *
     * <p>Drawables often get wrapped by {@link #wrap(Drawable)} before they're returned to developers.
     *
     * <p>If you want to obtain the true {@link Drawable} implementation which has been passed to {@link #wrap(Drawable)} then use this method.</p>
     *
     * @see #wrap(Drawable)
     */
    @SuppressWarnings("unchecked")
    public static <T extends Drawable> T unwrap(Drawable drawable)
    {
        if (drawable instanceof WrappedDrawable)
        {
            return (T) ((WrappedDrawable) drawable).getWrappedDrawable();
        }

        return (T) drawable;
    }

    /**
     * Set the layout direction for this drawable.
     *
     * @param drawable The Drawable to set layout direction for.
     * @param layoutDirection the resolved layout direction for the drawable
     * @return the result of the API-specific implementation; {@code false} where unsupported.
     */
    public static boolean setLayoutDirection(Drawable drawable, int layoutDirection)
    {
        return IMPL.setLayoutDirection(drawable, layoutDirection);
    }

    /**
     * Thresholds are checked from highest to lowest, so each device gets the richest variant its
     * API level allows.
     */
    static
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            IMPL = new Api23Impl();
        }
        else if (Build.VERSION.SDK_INT >= 21)
        {
            IMPL = new Api21Impl();
        }
        else if (Build.VERSION.SDK_INT >= 19)
        {
            IMPL = new Api19Impl();
        }
        else if (Build.VERSION.SDK_INT >= 17)
        {
            IMPL = new Api17Impl();
        }
        else if (Build.VERSION.SDK_INT >= 11)
        {
            IMPL = new Api11Impl();
        }
        else
        {
            IMPL = new BaseImpl();
        }
    }

    /**
     * Variant for API levels below 11: state, mirroring and hotspot calls do nothing, and tinting
     * goes through TintDrawableHelper.
     */
    static class BaseImpl implements DrawableImpl
    {
        public void jumpToCurrentState(Drawable drawable)
        {
        }

        public void setAutoMirrored(Drawable drawable, boolean mirrored)
        {
        }

        public boolean isAutoMirrored(Drawable drawable)
        {
            return false;
        }

        public void setHotspot(Drawable drawable, float x, float y)
        {
        }

        public void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom)
        {
        }

        public void setTint(Drawable drawable, int tint)
        {
            TintDrawableHelper.setTint(drawable, tint);
        }

        public void setTintList(Drawable drawable, ColorStateList tint)
        {
            TintDrawableHelper.setTintList(drawable, tint);
        }

        public void setTintMode(Drawable drawable, PorterDuff.Mode tintMode)
        {
            TintDrawableHelper.setTintMode(drawable, tintMode);
        }

        public Drawable wrap(Drawable drawable)
        {
            return TintDrawableHelper.wrap(drawable);
        }

        public boolean setLayoutDirection(Drawable drawable, int layoutDirection)
        {
            // Unsupported pre v17, so just return false.
            return false;
        }
    }

    /**
     * Adds jumpToCurrentState and its own wrapping for API 11 and above.
     */
    static class Api11Impl extends BaseImpl
    {
        public void jumpToCurrentState(Drawable drawable)
        {
            android.support.v4.graphics.drawable.DrawableCompat.jumpToCurrentState(drawable);
        }

        public Drawable wrap(Drawable drawable)
        {
            return android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
        }
    }

    /**
     * From API 17 onward, setting the layout direction is passed through instead of returning
     * false.
     */
    static class Api17Impl extends Api11Impl
    {
        public boolean setLayoutDirection(Drawable drawable, int layoutDirection)
        {
            return android.support.v4.graphics.drawable.DrawableCompat.setLayoutDirection(drawable, layoutDirection);
        }
    }

    /**
     * Adds auto-mirroring and KitKat wrapping for API 19 and above.
     */
    static class Api19Impl extends Api17Impl
    {
        public void setAutoMirrored(Drawable drawable, boolean mirrored)
        {
            android.support.v4.graphics.drawable.DrawableCompat.setAutoMirrored(drawable, mirrored);
        }

        public boolean isAutoMirrored(Drawable drawable)
        {
            return android.support.v4.graphics.drawable.DrawableCompat.isAutoMirrored(drawable);
        }

        public Drawable wrap(Drawable drawable)
        {
            return android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
        }
    }

    /**
     * Hotspot and tint calls go to the Lollipop helpers from API 21 onward.
     */
    static class Api21Impl extends Api19Impl
    {
        public void setHotspot(Drawable drawable, float x, float y)
        {
            android.support.v4.graphics.drawable.DrawableCompat.setHotspot(drawable, x, y);
        }

        public void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom)
        {
            android.support.v4.graphics.drawable.DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom);
        }

        public void setTint(Drawable drawable, int tint)
        {
            android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, tint);
        }

        public void setTintList(Drawable drawable, ColorStateList tint)
        {
            android.support.v4.graphics.drawable.DrawableCompat.setTintList(drawable, tint);
        }

        public void setTintMode(Drawable drawable, PorterDuff.Mode tintMode)
        {
            android.support.v4.graphics.drawable.DrawableCompat.setTintMode(drawable, tintMode);
        }

        @Override
        public Drawable wrap(Drawable drawable)
        {
            return android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
        }
    }

    /**
     * From API 23 drawables come back unwrapped, and layout direction goes to DrawableCompat2.
     */
    static class Api23Impl extends Api21Impl
    {
        public boolean setLayoutDirection(Drawable drawable, int layoutDirection)
        {
            return DrawableCompat2.setLayoutDirection(drawable, layoutDirection);
        }

        @Override
        public Drawable wrap(Drawable drawable)
        {
            return drawable;
        }
    }
}
