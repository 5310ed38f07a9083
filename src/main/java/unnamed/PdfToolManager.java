package unnamed;

import android.graphics.Canvas;
import android.view.MotionEvent;

import pdftron.PDF.PDFViewCtrl;

/**
 * Hands the PDF view's touches and drawing to the current tool. Mode 1 is plain panning (no tool),
 * mode 5 the square tool; a read-only manager makes no annotation tool.
 */
public class PdfToolManager implements PDFViewCtrl.ToolManager {
    public static final int MODE_PAN = 1;
    public static final int MODE_SQUARE = 5;

    private final PDFViewCtrl pdfViewCtrl;
    private boolean readOnly;
    private boolean textSelectionEnabled;
    private AnnotTool tool;
    private int lastToolMode = MODE_PAN;

    public PdfToolManager(PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (readOnly) {
            tool = null;
        }
    }

    public void setTextSelectionEnabled(boolean enabled) {
        textSelectionEnabled = enabled;
    }

    public boolean isTextSelectionEnabled() {
        return textSelectionEnabled;
    }

    public void setTool(int mode) {
        tool = createTool(mode);
    }

    public int getToolMode() {
        return tool == null ? MODE_PAN : tool.getMode();
    }

    void setLastToolMode(int mode) {
        lastToolMode = mode;
    }

    public int getLastToolMode() {
        return lastToolMode;
    }

    private AnnotTool createTool(int mode) {
        if (!readOnly && mode == MODE_SQUARE) {
            return new AnnotSquareTool(pdfViewCtrl);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tool == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return tool.onDown(event);
            case MotionEvent.ACTION_MOVE:
                return tool.onMove(event);
            case MotionEvent.ACTION_UP:
                AnnotTool current = tool;
                if (!current.onUp(event, pdfViewCtrl.getPageNumberFromScreenPt(event.getX(), event.getY()))) {
                    tool = createTool(current.getNextToolMode());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tool.mDrawCancelled = true;
                tool.onCancel();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (tool != null) {
            tool.onDraw(canvas, null);
        }
    }
}
