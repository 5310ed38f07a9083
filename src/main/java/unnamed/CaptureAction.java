/*
 * Runs one capture when subscribed: it refreshes the WebView and highlighted view from
 * VideoManager, takes the bitmap, emits it with an empty key and completes.
 */
package unnamed;

import android.graphics.Bitmap;

final class CaptureAction implements Observer {
    private ScreenCapture capture;

    CaptureAction(ScreenCapture screenCapture) {
        this.capture = screenCapture;
    }

    @Override
    public final void onNext(Object value) {
        ScreenCapture screenCapture;
        RequestCallback emitter = (RequestCallback) value;
        this.capture.webView = VideoManager.getInstance().getWebView();
        this.capture.highlightedView = VideoManager.getInstance().getHighlightedView();
        Bitmap bitmap;
        // With webMode false the WebView is drawn; with it true the whole window of VideoManager's
        // activity is drawn.
        if (!this.capture.webMode) {
            screenCapture = this.capture;
            bitmap = screenCapture.captureWebView();
        } else {
            screenCapture = this.capture;
            bitmap = (Bitmap) screenCapture.captureWindow(VideoManager.getInstance().activity);
        }
        emitter.onNext(new CaptureResult(bitmap, ""));
        emitter.onCompleted();
    }
}
