package com.cisco.salesenablement.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.PageClickListener;

/**
 * The pager of an inline content tile: pages swipe like a SmartViewPager, and a tap on a page
 * calls the page click listener with the page's position. The pager does not know the tile's
 * item, so the listener gets null for it and uses the item it was built for.
 */
public class SmartViewFlipper extends SmartViewPager {
	private PageClickListener pageClickListener;
	private boolean tracking;

	public SmartViewFlipper(Context context) {
		super(context);
	}

	public SmartViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageClickListener(PageClickListener pageClickListener) {
		this.pageClickListener = pageClickListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			tracking = true;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && tracking && isTap(ev)) {
			tracking = false;
			if (pageClickListener != null) {
				pageClickListener.onPageClick(null, getCurrentItem());
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && tracking && isTap(ev)) {
			tracking = false;
			if (pageClickListener != null) {
				pageClickListener.onPageClick(null, getCurrentItem());
			}
		}
		return super.onTouchEvent(ev);
	}
}
