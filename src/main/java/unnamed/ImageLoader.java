package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails from their URLs off the main thread and hands them to an ImageView or an
 * ImageTarget on the main thread, keeping recent bitmaps in memory:
 * {@code ImageLoader.with(context).load(url).placeholder(resId).into(view)}.
 */
public class ImageLoader {

	/** Where a loaded bitmap came from. */
	public enum ImageLoadSource { MEMORY, NETWORK }

	private static ImageLoader instance;
	private final Context context;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageLoader with(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public Request load(String url) {
		return new Request(url);
	}

	/** One load: its URL and the placeholder shown until the bitmap arrives or when it fails. */
	public class Request {
		private final String url;
		private int placeholderResId;

		Request(String url) {
			this.url = url;
		}

		public Request placeholder(int resId) {
			placeholderResId = resId;
			return this;
		}

		public void into(final ImageView view) {
			view.setTag(url);
			into(new ImageTarget() {
				public void onPrepareLoad(Drawable placeholder) {
					view.setImageDrawable(placeholder);
				}

				public void onBitmapLoaded(Bitmap bitmap, ImageLoadSource loadSource) {
					// A recycled row may have asked for another URL since.
					if (url.equals(view.getTag())) {
						view.setImageBitmap(bitmap);
					}
				}

				public void onBitmapFailed(Drawable errorDrawable) {
				}
			});
		}

		public void into(final ImageTarget target) {
			final Drawable placeholder = placeholderResId != 0
					? context.getResources().getDrawable(placeholderResId) : null;
			Bitmap cached = cache.get(url);
			if (cached != null) {
				target.onBitmapLoaded(cached, ImageLoadSource.MEMORY);
				return;
			}
			target.onPrepareLoad(placeholder);
			executor.execute(new Runnable() {
				public void run() {
					final Bitmap bitmap = fetch(url);
					mainHandler.post(new Runnable() {
						public void run() {
							if (bitmap != null) {
								cache.put(url, bitmap);
								target.onBitmapLoaded(bitmap, ImageLoadSource.NETWORK);
							} else {
								target.onBitmapFailed(placeholder);
							}
						}
					});
				}
			});
		}
	}

	private static Bitmap fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				return BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
