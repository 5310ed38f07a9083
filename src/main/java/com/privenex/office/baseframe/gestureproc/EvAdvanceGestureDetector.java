package com.privenex.office.baseframe.gestureproc;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Takes a view's touch events and reports them as single-touch gestures (through Android's
 * GestureDetector) or, while two or more fingers are down, as multi-touch down, drag and up.
 */
public class EvAdvanceGestureDetector implements View.OnTouchListener
{
	public interface OnEvGestureListener
	{
		public boolean onSingleTouchDown(MotionEvent event);
		public boolean onSingleTouchUp(MotionEvent event);
		public boolean onSingleTouchDrag(MotionEvent e1, MotionEvent e2, float distancex, float distancey);
		public boolean onSingleTapConfirmed(MotionEvent event);
		public boolean onDoubleTap(MotionEvent event);
		public boolean onDoubleTapConfirmed(MotionEvent event);
		public void onLongPress(MotionEvent event);
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
		public boolean onMultiTouchDown(MotionEvent event);
		public boolean onMultiTouchDrag(MotionEvent event);
		public boolean onMultiTouchUp(MotionEvent event);
	}

	private final OnEvGestureListener mListener;
	private final GestureDetector mDetector;
	private boolean mMultiTouch = false;

	public EvAdvanceGestureDetector(Context context, View view, final OnEvGestureListener listener)
	{
		mListener = listener;
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override public boolean onDown(MotionEvent e) { return listener.onSingleTouchDown(e); }
			@Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				return !mMultiTouch && listener.onSingleTouchDrag(e1, e2, dx, dy);
			}
			@Override public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				return !mMultiTouch && listener.onFling(e1, e2, vx, vy);
			}
			@Override public boolean onSingleTapConfirmed(MotionEvent e) { return listener.onSingleTapConfirmed(e); }
			@Override public boolean onDoubleTap(MotionEvent e) { return listener.onDoubleTap(e); }
			@Override public boolean onDoubleTapEvent(MotionEvent e) {
				return e.getActionMasked() == MotionEvent.ACTION_UP && listener.onDoubleTapConfirmed(e);
			}
			@Override public void onLongPress(MotionEvent e) { if (!mMultiTouch) listener.onLongPress(e); }
		});
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		boolean handled = false;
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_POINTER_DOWN:
			mMultiTouch = true;
			handled = mListener.onMultiTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMultiTouch)
				handled = mListener.onMultiTouchDrag(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The count still holds the finger being lifted: two means one stays down.
			if (mMultiTouch && event.getPointerCount() == 2)
			{
				mMultiTouch = false;
				handled = mListener.onMultiTouchUp(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mMultiTouch)
				handled = mListener.onSingleTouchUp(event);
			mMultiTouch = false;
			break;
		}
		return mDetector.onTouchEvent(event) || handled;
	}
}
