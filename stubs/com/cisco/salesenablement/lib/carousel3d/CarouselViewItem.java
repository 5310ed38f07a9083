package com.cisco.salesenablement.lib.carousel3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.CarouselItem;

/**
 * Stand-in for the carousel library the app vendored: one item view of the carousel, an image
 * above its title. Only the constructors the app calls.
 */
public class CarouselViewItem extends LinearLayout {

	/** An item showing the bitmap and the title, sized width by height. */
	public CarouselViewItem(Context context, Bitmap bitmap, String title, int width, int height) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setLayoutParams(new LayoutParams(width, height));
		ImageView image = new ImageView(context);
		image.setImageBitmap(bitmap);
		addView(image, new LayoutParams(width, LayoutParams.WRAP_CONTENT, 1f));
		TextView text = new TextView(context);
		text.setText(title);
		addView(text);
	}

	/** An item for a carousel entry; gap and depth space the items apart. */
	public CarouselViewItem(Context context, CarouselItem item, int width, int height, int gap, int depth) {
		this(context, null, item.getTitle(), width, height);
		setPadding(gap / 2, depth, gap / 2, 0);
		setTag(item.getIndex());
	}
}
