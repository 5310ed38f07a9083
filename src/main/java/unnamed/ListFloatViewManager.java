/*
 * Gives DragSortListView a floating copy of the dragged row. The row's drawing cache is copied
 * into a bitmap and shown in an ImageView that is reused across drags, and the bitmap is recycled
 * when the float view is destroyed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;

public class ListFloatViewManager implements DragSortListView.FloatViewManager {
	private int backgroundColor = Color.BLACK;
	private Bitmap floatBitmap;
	private ImageView floatView;
	private ListView listView;

	public ListFloatViewManager(ListView listView) {
		this.listView = listView;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	@Override
	public View onCreateFloatView(int position) {

		// Turns the adapter position into a child index: with one header and first visible
		// position 3, position 5 maps to child 3. A row that is off screen gives null.
		View v = listView.getChildAt(position + listView.getHeaderViewsCount()
				- listView.getFirstVisiblePosition());

		if (v == null) {
			return null;
		}

		// Clears the pressed state so the snapshot does not show the row as pressed.
		v.setPressed(false);

		// Copy the drawing cache into a separate bitmap
		v.setDrawingCacheEnabled(true);
		// The cache is copied before caching is turned off, because the copy must outlive the
		// cache.
		floatBitmap = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);

		if (floatView == null) {
			floatView = new ImageView(listView.getContext());
		}
		floatView.setBackgroundColor(backgroundColor);
		floatView.setPadding(0, 0, 0, 0);
		floatView.setImageBitmap(floatBitmap);
		floatView
				.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));

		return floatView;
	}

	@Override
	public void onDragFloatView(View floatView, Point position, Point touch) {

	}

	@Override
	public void onDestroyFloatView(View floatView) {
		((ImageView) floatView).setImageDrawable(null);
		// Relies on onCreateFloatView having set floatBitmap. The drawable is cleared first, so
		// the view no longer draws the bitmap once it is recycled.
		floatBitmap.recycle();
		floatBitmap = null;
	}

}
