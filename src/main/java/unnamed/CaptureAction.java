package unnamed;

import android.graphics.Bitmap;

/**
 * Source action that picks the capture mode and emits one capture result with an empty key.
 */
final class CaptureAction implements bvr {
    private ScreenCapture capture;

    CaptureAction(ScreenCapture screenCapture) {
        this.capture = screenCapture;
    }

    @Override
    public final void a(Object value) {
        ScreenCapture screenCapture;
        bxa emitter = (bxa) value;
        this.capture.webView = VideoManager.getInstance().getWebView();
        this.capture.highlightedView = VideoManager.getInstance().getHighlightedView();
        Bitmap bitmap;
        // When webMode is false, the web view is captured; when it is true, the activity's window
        // is captured.
        if (!this.capture.webMode) {
            screenCapture = this.capture;
            bitmap = screenCapture.captureWebView();
        } else {
            screenCapture = this.capture;
            bitmap = (Bitmap) screenCapture.captureWindow(VideoManager.getInstance().activity);
        }
        emitter.a(new CaptureResult(bitmap, ""));
        emitter.a();
    }
}
