/*
 * Turns a drag on the PDF view into a square annotation. While the drag runs, onDraw previews the
 * rectangle between the inherited start and end points. onUp then builds the annotation on the
 * page where the drag began, unless the drag was cancelled or had no extent. The cancel flag, the
 * two points, the created-annotation state and the next tool mode all live in the AnnotTool base
 * and are shared with its event handling.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import pdftron.PDF.Annots.Square;
import pdftron.PDF.PDFViewCtrl;
import pdftron.PDF.Rect;

/**
 * A tool that creates square annotations.
 */
class AnnotSquareTool extends AnnotTool {
    public AnnotSquareTool(PDFViewCtrl ctrl) {
        super(ctrl);
        // Starts equal to getMode(). onUp sets it to 2 when a creation is tried and to 1 if that
        // creation throws.
        mNextToolMode = 5;
    }

    @Override
    public int getMode() {
        return 5;
    }

    /**
     * Moves the end point onto the start point so the next preview is empty, clears the cancel
     * flag and redraws.
     */
    private void reset() {
        mDrawCancelled = false;
        mEndPoint.set(mStartPoint);
        mPDFView.invalidate();
    }

    @Override
    public boolean onCancel() {
        if (mDrawCancelled) {
            reset();
        }
        return false;
    }

    @Override
    public boolean onUp(MotionEvent e, int pageNum) {
        boolean canContinue = true;

        if (mDrawCancelled) {
            reset();
        } else if (!(mStartPoint.equals(mEndPoint)) && (!mAnnotCreated || !mCreateOnce)) {
            try {
                mNextToolMode = 2;
                rememberToolMode(getMode());
                beforeCreate();
                mPDFView.a(true);

                Rect screen_rect = getShapeBBox();

                // A null box adds nothing, yet mNextToolMode stays 2 and onUpFinished still runs.
                if (screen_rect != null) {
                    // Creates new square annotation
                    Square s = Square.a(mPDFView.getDoc(), screen_rect);

                    // Apply the current style to the annotation
                    applyStyle(s, true);

                    s.l();

                    // Adds our new square annotation to the page.
                    mPDFView.getDoc().b(mDownPageNum).a(s);

                    mAnnotCreated = true;

                    mAnnot = s;
                    mAnnotPageNum = mDownPageNum;
                    prepareAnnot();
                    mPDFView.a(mAnnot, mAnnotPageNum);
                    onAnnotAdded(mAnnot, mAnnotPageNum);
                }
            } catch (Exception ex) {
                // Any failure is swallowed and only switches the next tool mode; g() in finally
                // runs in both cases.
                mNextToolMode = 1;
            } finally {
                mPDFView.g();
            }
            canContinue = onUpFinished(pageNum);
        }
        return canContinue;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix tfm) {
        if (mDrawCancelled) {
            return;
        }
        float x1 = Math.min(mStartPoint.x, mEndPoint.x);
        float x2 = Math.max(mStartPoint.x, mEndPoint.x);
        float y1 = Math.min(mStartPoint.y, mEndPoint.y);
        float y2 = Math.max(mStartPoint.y, mEndPoint.y);

        // make sure that the border is entirely inside the view bounding box
        float bsize = mThickness / 2f;
        canvas.drawRect(x1 + bsize, y1 + bsize, x2 - bsize, y2 - bsize, mPaint);
    }

}
