package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.lib.carousel3d.CarouselViewItem;

import java.util.List;

/**
 * Presents the items as an endless ring by wrapping positions.
 */
public class CarouselAdapter extends BaseAdapter {
	private Context context;

	private List<CarouselItem> items;
	int depth;
	int width;
	int height;
	int gap;

	/**
	 * Returns the image with a fading reflection of its lower quarter below it.
	 *
	 * @param originalImage : the image to reflect
	 * @return : the reflected image, or null if originalImage is null
	 */
	private Bitmap createReflection(Bitmap originalImage) {
		// The output is the image with a reflection a quarter of its height below it. Example: a
		// 100x200 image gives 100x250.
		if(originalImage==null){
			return null;
		}
		// Gets the dimensions of the bitmap
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		// The gradient effect depends on the alpha (transparency) values of
		// every pixel in the
		// bitmap # We ignore color and just focus on alpha.

		Matrix matrix = new Matrix();
		// Create a matrix for the reflection
		// and add the bitmap to it.
		matrix.preScale(1f, -1f);

		// Create the reflection bitmap by
		// Providing x, y, width, height,
		// draw matrix, filter

		// # The reflection image is a quarter of the
		// original image.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height
				- height / 4, width, height / 4, matrix, false);

		// Create a bitmap to work on, that is the image height
		// plus the reflection height high.
		Bitmap finalReflection = Bitmap.createBitmap(width, (height + height / 4), Bitmap.Config.ARGB_8888);
		// Create a new canvas to use to draw the final bitmap
		Canvas canvas = new Canvas(finalReflection);
		// draw the original image
		canvas.drawBitmap(originalImage, 0, 0, null);
		// draw a rectangle to separate our image and reflection
		// Create a paint object
		Paint defaultPaint = new Paint();

		// Top and bottom are equal, so this rectangle has no height and draws nothing.
		canvas.drawRect(0, height, width, height, defaultPaint);

		// draw the reflection
		canvas.drawBitmap(reflectionImage, 0, height , null);

		// # Apply a linear gradient on the reflection "alphas" # Create a
		// paint object
		Paint paint = new Paint();

		// The Shader determines the type (linear, radial, ...)
		// and the gradient color spread
		// Location of start, end of gradient + the gradient stops
		// (colors to draw, where to draw, transitions colors)
		LinearGradient shader = new LinearGradient(0, height,
				0, finalReflection.getHeight() + 0,
				0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);

		// Porter Duff destination in: keep the destination (reflection)
		// based on the alpha values of the source
		// (our linear gradient)
		paint.setShader(shader);
		// DST_IN keeps the reflection's pixels scaled by the gradient alpha, fading from 0x70 to
		// clear.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// LinearGradient.
		canvas.drawRect(0, height, width,
				finalReflection.getHeight() + 0, paint);

		// Return a reflected version of the original bitmap
		return finalReflection;
	}

	public int getCount() {
		// A huge count lets the carousel scroll without end; positions are taken modulo the item
		// count.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		if (items.size() == 0) {
			return null;
		} else return items.get(position >= items.size() ? position % items.size() : position);
	}

	public long getItemId(int position) {
		return items.size()==0 ? 0 : (position >= items.size() ? position % items.size() : position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items.size() == 0) {
			Bitmap bitmapEmpty = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty);
			Bitmap bitmap = createReflection(bitmapEmpty);
			// The source bitmap is freed once its reflected copy exists.
			bitmapEmpty.recycle();

			// An empty list shows a placeholder at every position.
			return new CarouselViewItem(context, bitmap, "empty doc", width, height);
		} else
			return new CarouselViewItem(context, items.get(position >= items.size() ? position % items.size() : position), width, height, gap, depth);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
