package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

/**
 * The drawing area of the signature appearance picker: records each stroke's touch points in
 * order and draws them. The first stroke marks the dialog dirty and enables its buttons.
 */
class SignatureDrawView extends View {
    private final SignatureAppearancePickerDialog dialog;
    private final LinkedList<LinkedList<PointF>> strokes = new LinkedList<LinkedList<PointF>>();
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private LinkedList<PointF> currentStroke;
    private boolean drawingEnabled = true;
    private int signatureWidth;
    private int signatureHeight;

    public SignatureDrawView(Context context, SignatureAppearancePickerDialog dialog) {
        super(context);
        this.dialog = dialog;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4f);
    }

    /** The signature's size: the view keeps its aspect ratio within the room it is given. */
    public void setSize(int width, int height) {
        signatureWidth = width;
        signatureHeight = height;
        requestLayout();
    }

    public void setDrawingEnabled(boolean enabled) {
        drawingEnabled = enabled;
    }

    public void clear() {
        strokes.clear();
        currentStroke = null;
        invalidate();
    }

    public LinkedList<LinkedList<PointF>> getStrokes() {
        return strokes;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (signatureWidth > 0 && signatureHeight > 0 && width > 0 && height > 0) {
            if ((long) width * signatureHeight > (long) height * signatureWidth) {
                width = height * signatureWidth / signatureHeight;
            } else {
                height = width * signatureHeight / signatureWidth;
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingEnabled) {
            return false;
        }
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new LinkedList<PointF>();
                currentStroke.add(point);
                strokes.add(currentStroke);
                if (!dialog.dirty) {
                    dialog.dirty = true;
                    dialog.setButtonsEnabled(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (currentStroke != null) {
                    currentStroke.add(point);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    currentStroke = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (LinkedList<PointF> stroke : strokes) {
            path.reset();
            for (PointF p : stroke) {
                if (p == stroke.getFirst()) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
