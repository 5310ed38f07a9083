package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives an image that ImageLoader loads: the placeholder while it loads, then the bitmap, or
 * the placeholder again when the load fails.
 */
public interface ImageTarget {
	void onPrepareLoad(Drawable placeholder);

	void onBitmapLoaded(Bitmap bitmap, ImageLoader.ImageLoadSource loadSource);

	void onBitmapFailed(Drawable errorDrawable);
}
