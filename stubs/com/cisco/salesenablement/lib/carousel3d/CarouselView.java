package com.cisco.salesenablement.lib.carousel3d;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Stand-in for the carousel library the app vendored: a horizontal strip of item views that an
 * adapter fills. Only the members the app uses.
 */
@SuppressWarnings("deprecation")
public class CarouselView extends Gallery {
	public CarouselView(Context context) {
		super(context);
	}

	public CarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
