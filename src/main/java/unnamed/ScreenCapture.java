/*
 * Captures the screen into an RGB_565 bitmap, either by drawing the root views of the activity's
 * window into one reused bitmap or by drawing the current WebView into a new one. The constructor
 * builds one VideoResult around CaptureAction on the SchedulerFactory scheduler, and
 * captureAndUpload maps it through SaveBitmapMapper toward BitmapCache and a SnapshotBuffer.
 * setScale must be called before capturing because scale starts at 0, which makes captureWebView
 * return null.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.File;
import java.util.List;

public final class ScreenCapture {
    /**
     * A root view whose tag text equals this, ignoring case, is left out of window captures.
     */
    public static String viewTag = "com.zalviria.view.tag";

    private final Observer captureCallback = new CaptureAction(this);

    private VideoResult observable;
    BitmapCache cache;
    private Bitmap bitmap;
    private float scale;
    private Canvas canvas;
    protected View highlightedView;
    private int statusBarTop;
    WebView webView;
    boolean webMode;
    /**
     * Longest-side cap in pixels for WebView captures; 0 or less means no cap.
     */
    private int maxSize;

    public ScreenCapture() {
        this.cache = new BitmapCache();
        this.observable = VideoResult.create(captureCallback).subscribeOn(SchedulerFactory.getScheduler());
    }

    /**
     * Draws the shown root views of the activity's window at their screen positions into the held
     * bitmap, then covers the highlighted view with a filled rectangle. Any failure is logged, and
     * the bitmap currently held is returned; it may come from an earlier capture or be null.
     */
    Bitmap captureWindow(Activity activity) {
        try {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            this.statusBarTop = rect.top;
            WindowManager windowManager = activity.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int measuredWidth = (int) (((float) displayMetrics.widthPixels) * this.scale);
            int measuredHeight = (int) (((float) displayMetrics.heightPixels) * this.scale);
            Canvas canvas = null;
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            int displayWidth = (int) (((float) point.x) * this.scale);
            int displayHeight = (int) (((float) point.y) * this.scale);
            // The two size readings are compared after scaling. If they match with sides swapped
            // or match directly, the canvas takes the display size: scale 0.5 with 1080x1920 from
            // both gives 540x960. If neither matches, canvas stays null and the save call below
            // throws into the outer catch.
            if (measuredWidth == displayHeight && measuredHeight == displayWidth) {
                canvas = getCanvas(measuredHeight, measuredWidth);
            } else if (measuredWidth == displayWidth && measuredHeight == displayHeight) {
                canvas = getCanvas(measuredWidth, measuredHeight);
            }
            int save = canvas.save();
            canvas.scale(this.scale, this.scale);
            Object[] windowViews = getWindowViews(activity);
            if (windowViews != null) {
                for (int index = 0; index < windowViews.length; index++) {
                    Object windowView = windowViews[index];
                    try {
                        // Each view has its own try, so a view that fails to draw is logged and
                        // the rest are still drawn.
                        if (windowView instanceof View) {
                            if (((View) windowView).isShown()) {
                                View view = (View) windowView;
                                boolean excluded = false;
                                if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase(viewTag)) {
                                    excluded = true;
                                }
                                if (!excluded) {
                                    Rect bounds = new Rect();
                                    View boundsView = view;
                                    int[] location = new int[2];
                                    if (boundsView != null) {
                                        boundsView.getGlobalVisibleRect(bounds);
                                        boundsView.getLocationOnScreen(location);
                                        // Only the on-screen origin is used for placement; width
                                        // and height are those of the visible part.
                                        bounds = new Rect(location[0], location[1], location[0] + bounds.width(), location[1] + bounds.height());
                                    }
                                    // Saving and restoring around each view undoes its translation
                                    // before the next view is placed.
                                    int save2 = canvas.save();
                                    canvas.translate((float) bounds.left, (float) bounds.top);
                                    view.draw(canvas);
                                    canvas.restoreToCount(save2);
                                }
                            }
                        }
                    } catch (Exception e) {
                        VideoLogger.log("SessionReplayCaptureBitmapObservable", "SessionReplay error managing canvas");
                    }
                }
            }
            canvas.restoreToCount(save);
            Bitmap bitmap2 = this.bitmap;
            if (this.highlightedView != null) {
                // A fresh unscaled canvas is used, so the view's window coordinates are multiplied
                // by scale by hand.
                canvas = new Canvas(bitmap2);
                Paint paint = new Paint();
                paint.setColor(-7829368);
                int[] highlightLocation = {0, 0};
                highlightLocation[1] = highlightLocation[1] - this.statusBarTop;
                this.highlightedView.getLocationInWindow(highlightLocation);
                // Example: a 50x40 view at (100, 200) with scale 0.5 gives (50, 100, 75, 120), and
                // the next line moves its top up 15 to 85.
                RectF highlightRect = new RectF(((float) highlightLocation[0]) * this.scale, ((float) highlightLocation[1]) * this.scale, ((float) (highlightLocation[0] + this.highlightedView.getWidth())) * this.scale, ((float) (highlightLocation[1] + this.highlightedView.getHeight())) * this.scale);
                highlightRect.top -= 15.0f;
                // A default Paint fills, so the highlighted view is hidden under a solid block.
                canvas.drawRect(highlightRect, paint);
            }
        } catch (Exception e) {
            VideoLogger.log("SessionReplayCaptureBitmapObservable", "SessionReplay error tacking screenshot");
        }
        return this.bitmap;
    }

    /**
     * Reuses the held bitmap when the size matches, otherwise recycles it and allocates a new one;
     * on an allocation error it drops the bitmap and tries once more from nothing, and a failure
     * with no bitmap held throws IllegalStateException.
     */
    private Canvas getCanvas(int width, int height) {
        while (true) {
            try {
                if (this.bitmap == null) {
                    this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    canvas = new Canvas(this.bitmap);
                } else if (this.bitmap != null && (this.bitmap.getWidth() != width || this.bitmap.getHeight() != height)) {
                    this.bitmap.recycle();
                    this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    this.canvas.setBitmap(this.bitmap);
                }
            } catch (Exception e) {
                if (this.bitmap == null) {
                    throw new IllegalStateException(e);
                }
                if (this.bitmap != null) {
                    this.bitmap.recycle();
                }
                this.bitmap = null;
                continue;
            }
            // When the size already matched, this is the canvas made on an earlier call, still
            // bound to the same bitmap.
            return this.canvas;
        }
    }

    /**
     * Finds the window's root views by following named fields: mWindowManager if the manager's
     * class is LocalWindowManager, then mGlobal on API 17 and later, then mViews as an array or
     * List. A failure at the first step keeps the original manager. A failed mGlobal lookup, a
     * failure reading mViews, or any other type gives the empty array.
     */
    private static Object[] getWindowViews(Activity activity) {
        Object[] views = new View[0];
        Object windowManager = activity.getWindowManager();
        if (windowManager.getClass().getSimpleName().equalsIgnoreCase("LocalWindowManager")) {
            try {
                windowManager = PreferenceReader.getField(windowManager, "mWindowManager");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= 17 && windowManager != null) {
            try {
                windowManager = PreferenceReader.getField(windowManager, "mGlobal");
            } catch (Exception e) {
                e.printStackTrace();
                windowManager = null;
            }
        }
        if (windowManager != null) {
            try {
                Object field = PreferenceReader.getField(windowManager, "mViews");
                if (field instanceof Object[]) {
                    return (Object[]) field;
                }
                if (field instanceof List) {
                    return ((List) field).toArray();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return views;
    }

    /**
     * Each call maps the one shared capture source through a new SaveBitmapMapper bound to the
     * given buffer.
     */
    public final VideoResult captureAndUpload(SnapshotBuffer snapshotBuffer) {
        return this.observable.map(new SaveBitmapMapper(this, snapshotBuffer));
    }

    public final void deleteCachedFiles() {
        // Does nothing when there is no cache, no directory set or the directory does not exist.
        if (!(this.cache == null || this.cache.directory == null || !this.cache.directory.exists())) {
            File[] listFiles = this.cache.directory.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                try {
                    File file = listFiles[i];
                    // Only files ending in .jpeg are deleted, which covers every file saveFile
                    // writes; an error on one file is ignored so the rest are still tried.
                    if (file.getName().endsWith(".jpeg")) {
                        file.delete();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setCacheDirectory(File file) {
        this.cache.directory = file;
    }

    /**
     * webMode chooses the capture path in CaptureAction; maxSize is used only by captureWebView.
     */
    public final void configure(boolean webMode, int maxSize) {
        this.webMode = webMode;
        this.maxSize = maxSize;
    }

    /**
     * Forgetting the hashes makes the next frame that matches an earlier one be written to disk
     * again.
     */
    public final void clearCache() {
        if (this.cache != null) {
            BitmapCache bitmapCache = this.cache;
            if (bitmapCache.savedHashes != null) {
                bitmapCache.savedHashes.clear();
            }
        }
    }

    /**
     * Draws the WebView's visible area, scaled, into a new bitmap on each call, or returns null
     * when the view or the computed size is empty.
     */
    public final Bitmap captureWebView() {
        Bitmap bitmap = null;
        float scale = this.scale;
        if (!(this.webView.getHeight() == 0 || this.webView.getWidth() == 0)) {
            int height = (int) Math.ceil((double) (((float) this.webView.getHeight()) * scale));
            int width = (int) Math.ceil((double) (((float) this.webView.getWidth()) * scale));
            // The cap keeps the aspect ratio and is worked out from the unscaled view size, so
            // scale no longer counts once it applies.
            if (width > this.maxSize && width > height && this.maxSize > 0) {
                width = this.maxSize;
                height = (int) (((float) this.webView.getHeight()) * (((float) this.maxSize) * 1.0f / ((float) this.webView.getWidth())));
            }
            // Example: a 1000x2000 view with scale 1 and maxSize 800 passes the width check
            // unchanged, then becomes 400x800 here.
            if (height > this.maxSize && height > width && this.maxSize > 0) {
                height = this.maxSize;
                width = (int) (((float) this.webView.getWidth()) * (((float) this.maxSize) * 1.0f / ((float) this.webView.getHeight())));
            }
            if (height > 0 && width > 0) {
                Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(createBitmap);
                int scrollX = this.webView.getScrollX();
                int scrollY = this.webView.getScrollY();
                // The canvas is scaled to the final bitmap size, so a cap shrinks the drawing too.
                canvas.scale(((float) width) / ((float) this.webView.getWidth()), ((float) height) / ((float) this.webView.getHeight()));
                // Shifting by the scroll offsets draws the part currently scrolled into view
                // rather than the content's top-left.
                canvas.translate((float) (-scrollX), (float) (-scrollY));
                this.webView.draw(canvas);
                bitmap = createBitmap;
            }
        }
        return bitmap;
    }
}
