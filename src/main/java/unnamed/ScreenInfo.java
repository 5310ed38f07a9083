/*
 * Answers screen-size questions from the injected context: tablet detection, display size in dp
 * with portrait orientation forced, raw size in pixels, and status bar height. getDisplayRect and
 * getFullDisplayRect both read the default display, using getSize on API 13 and later and
 * getWidth/getHeight otherwise. Only getDisplayRect converts through toRect.
 * ScreenInfoMembersInjector must set context before any instance method runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Contains information about the device's screen.
 */
public final class ScreenInfo {
    Context context;

    /**
     * Divides pixels by density, rounds, and always puts the smaller side as width; e.g. 1920×1080
     * px at density 3.0 gives 640×360 dp, returned as Rect(0, 0, 360, 640).
     */
    private Rect toRect(final int width, final int height) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final int ww = Math.round((float) width / metrics.density);
        final int hh = Math.round((float) height / metrics.density);
        if (ww <= hh) {
            return new Rect(0, 0, ww, hh);
        } else {
            return new Rect(0, 0, hh, ww);
        }
    }

    public static boolean isZalviRiaActivity(Activity activity) {
        String className = activity.getLocalClassName();
        // The check succeeds if the substring appears anywhere in the local class name.
        return className.contains("com.zalviria.");
    }

    public final boolean isTablet() {
        Resources res = context.getResources();
        int screenLayoutSize = res.getConfiguration().smallestScreenWidthDp;
        // smallestScreenWidthDp does not change with rotation, so the 600 dp threshold gives the
        // same answer in both orientations.
        return screenLayoutSize >= 600;
    }

    /**
     * Gives information about the user-visible dimensions of the device's screen.
     *
     * @return the dimensions in dps.
     */
    public final Rect getDisplayRect() {
        final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = manager.getDefaultDisplay();
        final Point size = new Point();

        final int width;
        final int height;
        final int getSizeApiVersion = 13;

        if (Build.VERSION.SDK_INT >= getSizeApiVersion) {
            display.getSize(size);
            width = size.x;
            height = size.y;
            return toRect(width, height);
        } else {
            width = display.getWidth();
            height = display.getHeight();
            return toRect(width, height);
        }
    }

    public final Rect getFullDisplayRect() {
        final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = manager.getDefaultDisplay();
        final Point size = new Point();

        final int getSizeApiVersion = 13;

        if (Build.VERSION.SDK_INT >= getSizeApiVersion) {
            display.getSize(size);
            // Unlike getDisplayRect, the size stays in pixels and keeps the current orientation.
            return new Rect(0, 0, size.x, size.y);
        } else {
            return new Rect(0, 0, display.getWidth(), display.getHeight());
        }
    }

    /**
     * Gives information about the height of the status bar in pixels.
     *
     * @return the height in pixels.
     */
    public final int getStatusBarHeight() {
        final Resources res = context.getResources();
        final int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension is not found, and the method then
        // reports 0 instead of throwing.
        return (id > 0) ? res.getDimensionPixelSize(id) : 0;
    }
}
