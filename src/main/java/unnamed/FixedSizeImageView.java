package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView that always reports one fixed size.
 */
public class FixedSizeImageView extends ImageView {
	int maxWidth;
	int maxHeight;

	public FixedSizeImageView(Context context, int maxw, int maxh) {
		super(context);
		maxWidth = maxw;
		maxHeight = maxh;
	}

    /**
     * To get the maximum width
     *
     * @return int : the maximum width
     */
	public int getMaxW() {
		return maxWidth;
	}

    /**
     * To get the maximum height
     * @return int : the maximum height
     */
	public int getMaxH() {
		return maxHeight;
	}

    /**
     * Always measures to the fixed maximum size, whatever the parent asks for.
     */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call runs first because a view must set its measured size in onMeasure; the
		// fixed size then replaces what it set.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(maxWidth, maxHeight);
	}
}
