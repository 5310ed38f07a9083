/*
 * Shows a dialog for drawing a signature with a finger. The inner SignatureView turns touch events
 * into point lists, one per stroke, paints finished strokes onto an offscreen alpha-only bitmap
 * and tracks a bounding box of all points. Pressing add copies the strokes and bounds into the
 * dialog and reports success to the listener, while cancel reports failure; both then dismiss, and
 * onStop recycles the drawing bitmap. getStrokes and getBounds return null until add has been
 * pressed.
 */
package unnamed;

import com.cisco.salesenablement.R;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import java.util.LinkedList;

public class SignatureDialog extends AlertDialog
{
	public SignatureDialog(Context context, int theme)
	{
		super(context, theme);

		init(context);
	}

	private CheckBox defaultCheckBox;
	private Button clearButton;
	private Button addButton;

	private SignatureView signatureView;

	private int maxWidth;
	private int maxHeight;

	private void init(Context context)
	{
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		// Caps the drawing bitmap at 95% of the display; for example, a display 1080 pixels wide
		// gives 1026.
		maxWidth = (int)(((float)display.getWidth()) * 0.95f);
		maxHeight = (int)(((float)display.getHeight()) * 0.95f);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.tools_dialog_floating_signature, null);

		setView(view);

		RelativeLayout signatureLayout = (RelativeLayout)view.findViewById(R.id.tools_dialog_floating_sig_signature_view);
		signatureView = new SignatureView(context);
		
		signatureLayout.addView(signatureView);

		defaultCheckBox = (CheckBox)view.findViewById(R.id.tools_dialog_floating_sig_checkbox_default);

		clearButton = (Button)view.findViewById(R.id.tools_dialog_floating_sig_button_clear);
		// Clear and add stay disabled until the first touch-down in startStroke enables them, and
		// clear disables them again.
		clearButton.setEnabled(false);
		clearButton.setOnClickListener(new View.OnClickListener()
									   {
										   public void onClick(View v)
										   {
											   signatureView.clear();
											   addButton.setEnabled(false);
											   clearButton.setEnabled(false);
										   }
									   });

		final Button cancelButton = (Button)view.findViewById(R.id.tools_dialog_floating_sig_button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener()
										{
											public void onClick(View v)
											{
												finish(false);
											}
										});

		addButton = (Button)view.findViewById(R.id.tools_dialog_floating_sig_button_add);
		addButton.setEnabled(false);
		addButton.setOnClickListener(new View.OnClickListener()
									 {
										 public void onClick(View v)
										 {
											 // This is the view's own stroke list rather than a
											 // copy.
											 strokes = signatureView.getStrokes();

											 bounds = signatureView.getBounds();

											 finish(true);
										 }
									 });
	}

	private LinkedList<LinkedList<PointF>> strokes;

	public LinkedList<LinkedList<PointF>> getStrokes()
	{
		return strokes;
	}

	private RectF bounds;

	public RectF getBounds()
	{
		return bounds;
	}
	
	public boolean isDefaultChecked()
	{
		boolean result = false;

		if (defaultCheckBox != null)
		{
			result = defaultCheckBox.isChecked();
		}

		return result;
	}

	public interface SignatureListener
	{
		public void onFinished(boolean success);
	}

	private SignatureListener listener;

	/**
	 * Callers read getStrokes, getBounds and isDefaultChecked from inside the listener; with no
	 * listener set, the dialog just dismisses.
	 */
	private void finish(boolean success)
	{
		if (listener != null)
		{
			listener.onFinished(success);
		}

		dismiss();
	}

	@Override
	protected void onStop()
	{
		if (signatureView != null)
		{
			signatureView.recycleBitmap();
		}

		super.onStop();
	}

	public void setListener(SignatureListener listener)
	{
		this.listener = listener;
	}

	/**
	 * ACTION_DOWN, MOVE and UP drive startStroke, continueStroke and endStroke, which share path,
	 * lastX/lastY and currentStroke. A stroke in progress lives only in path until endStroke
	 * paints it into the bitmap.
	 */
	class SignatureView extends View
	{
		public SignatureView(Context context)
		{
			super(context);

			this.context = context;

			path = new Path();

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(strokeWidth);

			bitmapPaint = new Paint(Paint.DITHER_FLAG);

			currentStroke = new LinkedList<PointF>();
			allStrokes = new LinkedList<LinkedList<PointF>>();

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			setLayoutParams(params);

			setBackgroundColor(this.context.getResources().getColor(R.color.tools_dialog_floating_sig_signature_view));
		}

		/**
		 * Erases the bitmap to transparent and drops all strokes. Resetting isEmpty makes the next
		 * touch-down reseed the bounds. Requires onSizeChanged to have created bitmapCanvas first.
		 */
		public void clear()
		{
			currentStroke.clear();
			allStrokes.clear();

			isEmpty = true;
			
			bitmapCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

			path.reset();

			invalidate();
		}

		private Context context;

		private Paint paint;
		private Paint bitmapPaint;

		private Bitmap bitmap;
		private Canvas bitmapCanvas;

		private Path path;

		private float lastX;
		private float lastY;

		private LinkedList<PointF> currentStroke;

		private LinkedList<LinkedList<PointF>> allStrokes;

		private int bitmapWidth;
		private int bitmapHeight;

		/**
		 * boundTop keeps the largest y and boundBottom the smallest, in view pixels, so boundTop -
		 * boundBottom is the non-negative height.
		 */
		private float boundLeft = 0.0f;
		private float boundTop = 0.0f;
		private float boundRight = 0.0f;
		private float boundBottom = 0.0f;

		private boolean isEmpty = true;

		private float strokeWidth = 8.0f;

		public void recycleBitmap()
		{
			if (bitmap != null)
			{
				if (!bitmap.isRecycled())
				{
					bitmap.recycle();

					bitmap = null;
				}
			}
		}

		public LinkedList<LinkedList<PointF>> getStrokes()
		{
			return allStrokes;
		}

		public RectF getBounds()
		{
			return new RectF(boundLeft, boundTop, boundRight, boundBottom);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			// Draws in layers: the background colour, then the bitmap of finished strokes, then
			// the stroke still being drawn.
			canvas.drawColor(context.getResources().getColor(R.color.tools_dialog_floating_sig_signature_view));

			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

			canvas.drawPath(path, paint);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			super.onSizeChanged(w, h, oldw, oldh);

			// If either dimension is not positive, both fall back to the full caps.
			if (w > 0 && h > 0)
			{
				bitmapWidth = Math.min(w, maxWidth);
				bitmapHeight = Math.min(h, maxHeight);
			}
			else
			{
				bitmapWidth = maxWidth;
				bitmapHeight = maxHeight;
			}

			try
			{
				bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8);
			}
			catch (Exception e)
			{
				ErrorLogger.getInstance().log("SignatureView", "onSizeChanged(), w: " + bitmapWidth + ", h: " + bitmapHeight);

				ErrorLogger.getInstance().logException(e);

				// Closes the dialog and reports failure to the listener; bitmapCanvas is left
				// unset.
				finish(false);

				return;
			}

			bitmapCanvas = new Canvas(bitmap);
		}

		/**
		 * Moves shorter than one pixel on both axes are dropped, so they are neither drawn nor
		 * recorded.
		 */
		private static final float TOUCH_TOLERANCE = 1;

		private void startStroke(float x, float y)
		{
			path.reset();
			path.moveTo(x, y);

			lastX = x;
			lastY = y;

			currentStroke = new LinkedList<PointF>();
			currentStroke.add(new PointF(x, y));

			addButton.setEnabled(true);
			clearButton.setEnabled(true);

			// Only the first point of the first stroke seeds the bounds. After that, start points
			// here and moves in continueStroke only widen them.
			if (isEmpty)
			{
				boundLeft = x;
				boundTop = y;
				boundRight = x;
				boundBottom = y;

				isEmpty = false;
			}
			else
			{
				boundLeft = Math.min(x, boundLeft);
				boundTop = Math.max(y, boundTop);
				boundRight = Math.max(x, boundRight);
				boundBottom = Math.min(y, boundBottom);
			}
		}

		private void continueStroke(float x, float y)
		{
			float dx = Math.abs(x - lastX);
			float dy = Math.abs(y - lastY);

			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
			{
				// Uses the previous point as the control and the midpoint as the end. For example,
				// moving from (10,10) to (14,10) ends the curve at (12,10), and endStroke later
				// draws the last half-segment.
				path.quadTo(lastX, lastY, (x + lastX) / 2.0f, (y + lastY) / 2.0f);

				lastX = x;
				lastY = y;

				currentStroke.add(new PointF(x, y));

				boundLeft = Math.min(x, boundLeft);
				boundTop = Math.max(y, boundTop);
				boundRight = Math.max(x, boundRight);
				boundBottom = Math.min(y, boundBottom);
			}
		}

		private void endStroke()
		{
			// Closes the gap from the last midpoint to the final touch point.
			path.lineTo(lastX, lastY);

			bitmapCanvas.drawPath(path, paint);

			// Resetting keeps onDraw from drawing this stroke a second time over its copy in the
			// bitmap.
			path.reset();

			allStrokes.add(currentStroke);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			float x = event.getX();
			float y = event.getY();

			// getAction is not masked, so secondary-pointer down and up events fall to default and
			// are ignored. Returning true keeps MOVE and UP events coming after DOWN.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					startStroke(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					continueStroke(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					endStroke();
					invalidate();
					break;
				default:
					break;
			}

			return true;
		}
	}
}
