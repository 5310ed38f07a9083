/*
 * A HorizontalScrollView that reports every scroll position change to one optional ScrollListener3
 * through onHorizontalScrollChanged, passing itself with the new and old offsets.
 */
package com.cisco.salesenablement.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import unnamed.ScrollListener3;

public class ObservableHorizontalScrollView extends HorizontalScrollView  {

	private ScrollListener3 scrollViewListener = null;

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * Only one listener is held; a later call replaces it and null stops the callbacks.
	 */
	public void setScrollViewListener(ScrollListener3 scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call runs first so the view finishes its own scroll handling before the
		// listener is told.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onHorizontalScrollChanged(this, l, t, oldl, oldt);

		}
	}

}
