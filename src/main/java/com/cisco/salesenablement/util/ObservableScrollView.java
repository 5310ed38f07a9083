/*
 * A vertical ScrollView that passes each scroll change to one optional ScrollListener3 through
 * that listener's onScrollChanged, with itself as source and the new and old offsets. The
 * horizontal variant in this package calls a different method on the same listener type, so one
 * listener can tell the two apart.
 */
package com.cisco.salesenablement.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ScrollListener3;

/**
 * This class extends Scroll view to call back, when the scroll view actually
 * scrolls.
 * 
 */
public class ObservableScrollView extends ScrollView {

	private ScrollListener3 scrollViewListener = null;

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	/**
	 * Replacing or clearing the single listener takes effect from the next scroll.
	 */
	public void setScrollViewListener(ScrollListener3 scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);

		}
	}

}
