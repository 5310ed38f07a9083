package com.cisco.salesenablement.customui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that lives inside a vertical scroll view: once a drag turns sideways it keeps the
 * parent from taking the gesture, so swiping pages does not scroll the screen.
 */
public class SmartViewPager extends ViewPager {
	private float downX;
	private float downY;

	public SmartViewPager(Context context) {
		super(context);
	}

	public SmartViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY) && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** Whether the gesture from the last down to ev moved less than the touch slop: a tap. */
	protected boolean isTap(MotionEvent ev) {
		int slop = android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
		return Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop;
	}
}
