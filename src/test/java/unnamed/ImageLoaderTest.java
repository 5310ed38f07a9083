package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	/** A thumbnail that cannot be fetched leaves its placeholder showing, not an empty tile. */
	@Test
	public void aFailedLoadHandsThePlaceholderBack() throws Exception {
		final Drawable[] shown = new Drawable[2];
		final Bitmap[] loaded = new Bitmap[1];
		ImageLoader.with(RuntimeEnvironment.getApplication()).load("http://127.0.0.1:1/none.png")
				.placeholder(android.R.drawable.ic_delete).into(new ImageTarget() {
					public void onPrepareLoad(Drawable placeholder) {
						shown[0] = placeholder;
					}

					public void onBitmapLoaded(Bitmap bitmap, ImageLoader.ImageLoadSource source) {
						loaded[0] = bitmap;
					}

					public void onBitmapFailed(Drawable errorDrawable) {
						shown[1] = errorDrawable;
					}
				});
		for (int i = 0; i < 100 && shown[1] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(shown[0]);
		assertNotNull(shown[1]);
		assertNull(loaded[0]);
	}
}
