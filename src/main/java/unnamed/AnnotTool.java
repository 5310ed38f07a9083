package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import pdftron.PDF.Annot;
import pdftron.PDF.ColorPt;
import pdftron.PDF.PDFViewCtrl;
import pdftron.PDF.Rect;

/**
 * Base of the tools that create an annotation by dragging over a page: keeps the touch points (in
 * the view's scrolled coordinates), turns them into a rectangle on the page touched first and
 * styles the new annotation. After each touch-up the tool manager switches to mNextToolMode
 * unless the tool continues.
 */
abstract class AnnotTool {
    protected final PDFViewCtrl mPDFView;
    protected final PointF mStartPoint = new PointF();
    protected final PointF mEndPoint = new PointF();
    protected final Paint mPaint = new Paint();
    protected int mNextToolMode;
    protected int mDownPageNum = -1;
    protected boolean mDrawCancelled;
    protected boolean mAnnotCreated;
    protected boolean mCreateOnce = true;
    protected Annot mAnnot;
    protected int mAnnotPageNum;
    protected float mThickness = 2f;
    protected int mColor = Color.RED;

    AnnotTool(PDFViewCtrl ctrl) {
        mPDFView = ctrl;
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mThickness);
    }

    public abstract int getMode();

    public int getNextToolMode() {
        return mNextToolMode;
    }

    /** A touch on a page starts the shape; off the pages it is cancelled. */
    public boolean onDown(MotionEvent e) {
        mDownPageNum = mPDFView.getPageNumberFromScreenPt(e.getX(), e.getY());
        mDrawCancelled = mDownPageNum < 1;
        mStartPoint.set(e.getX() + mPDFView.getScrollX(), e.getY() + mPDFView.getScrollY());
        mEndPoint.set(mStartPoint);
        return true;
    }

    public boolean onMove(MotionEvent e) {
        if (!mDrawCancelled) {
            mEndPoint.set(e.getX() + mPDFView.getScrollX(), e.getY() + mPDFView.getScrollY());
            mPDFView.invalidate();
        }
        return true;
    }

    public abstract boolean onUp(MotionEvent e, int pageNum);

    public boolean onCancel() {
        return false;
    }

    public abstract void onDraw(Canvas canvas, Matrix tfm);

    /** Tells the tool manager which creation tool was used last. */
    protected void rememberToolMode(int mode) {
        if (mPDFView.getToolManager() instanceof PdfToolManager) {
            ((PdfToolManager) mPDFView.getToolManager()).setLastToolMode(mode);
        }
    }

    /** Hook before the annotation is created; the shape tools need nothing here. */
    protected void beforeCreate() {
    }

    /** Hook after the annotation is created, before the view is updated. */
    protected void prepareAnnot() {
    }

    /** Hook after the annotation is on its page. */
    protected void onAnnotAdded(Annot annot, int pageNum) {
    }

    /** The shape's rectangle in the space of the page touched first, or null off the pages. */
    protected Rect getShapeBBox() {
        if (mDownPageNum < 1) {
            return null;
        }
        double[] p1 = mPDFView.convScreenPtToPagePt(mStartPoint.x - mPDFView.getScrollX(),
                mStartPoint.y - mPDFView.getScrollY(), mDownPageNum);
        double[] p2 = mPDFView.convScreenPtToPagePt(mEndPoint.x - mPDFView.getScrollX(),
                mEndPoint.y - mPDFView.getScrollY(), mDownPageNum);
        Rect rect = new Rect(p1[0], p1[1], p2[0], p2[1]);
        rect.normalize();
        return rect;
    }

    /** Gives the annotation the tool's colour and, with border, its line width. */
    protected void applyStyle(Annot annot, boolean border) throws Exception {
        annot.a(new ColorPt(Color.red(mColor) / 255.0, Color.green(mColor) / 255.0, Color.blue(mColor) / 255.0), 3);
        if (border) {
            Annot.a style = annot.h();
            style.a(mThickness);
            annot.a(style);
        }
    }

    /** Ends the touch; true while the tool stays in use (its next mode is its own). */
    protected boolean onUpFinished(int pageNum) {
        mPDFView.invalidate();
        return mNextToolMode == getMode();
    }
}
