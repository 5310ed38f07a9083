/*
 * Stand-in for the PDF engine (pdftron), which is not served: the page slider under the view. It
 * shows no thumbnails; it keeps the page it stands at and the page count of its view's document.
 */
package pdftron.PDF.Controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import pdftron.PDF.PDFViewCtrl;

public class ThumbnailSlider extends LinearLayout {

    /** Tracking listener: the user starts, stops dragging the slider. */
    public interface a {
        void U();

        void c();
    }

    private PDFViewCtrl viewCtrl;
    private int progress;
    private int max;

    public ThumbnailSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPDFViewCtrl(PDFViewCtrl viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    /** Sets the page the slider stands at. */
    public void setProgress(int page) {
        progress = page;
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    /** Refresh: takes the page count and current page from the view. */
    public void d() {
        if (viewCtrl != null) {
            max = viewCtrl.getPageCount();
            progress = viewCtrl.getCurrentPage();
        }
    }

    /** Release: lets go of the view. */
    public void b() {
        viewCtrl = null;
    }
}
