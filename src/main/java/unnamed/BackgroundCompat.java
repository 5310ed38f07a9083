package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets a view's background with the call the running Android version has.
 */
public final class BackgroundCompat {
    private BackgroundCompat() {
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
