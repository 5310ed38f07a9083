/*
 * Base class for a view's gesture handler. The constructor sends the view's touch events through
 * an EvAdvanceGestureDetector, which calls back into this object, and subclasses implement the
 * abstract touch callbacks. A fling becomes either a page move or a flick passed to the shared
 * EvInterface, depending on file type, vertical drift, speed and the scroll limits in the engine
 * config. Scrollbars appear when setPageInfoTimer gets a message that maps to a non-zero page info
 * type. A 50 ms timer task then keeps them opaque, fades the shared alpha and finally hides them,
 * asking the host to redraw through ActivityMsgProc.
 */
package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.baseframe.gestureproc.EvAdvanceGestureDetector;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;

import java.util.Timer;
import java.util.TimerTask;

public abstract class EvBaseGestureProc implements EvAdvanceGestureDetector.OnEvGestureListener, EvGestureCallback.msg,
		E, E.EDVA_PAGE_INFO_TYPE, E.EV_CHAR_INPUT, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_EDIT_OBJECT_TYPE, E.EV_GUI_EVENT,
		E.EV_HID_ACTION, E.EV_KEY_TYPE, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_VKEYS, E.EV_ZOOM_TYPE {
	
	/**상위 액티비티 콜백 리스너 */
	public EvGestureCallback mCallbackListener = null;	
	/** 현재 EvGestureProc가 연결되어있는 View */
	protected View mView = null;
	
	/** 현재 페이지 번호 알림 Scrollbar가 그려질 페이지 */
	protected int mPageInfoType = 0;

	/** Advanced GesutreProc */
	public EvAdvanceGestureDetector mAdvGestureDetector = null;
	/** Page 정보 Popup 표시를 위한 타이머	 */
	protected Timer mPageInfoTimer = null;
	
	/**스크롤바 관련*/
	protected final int mInitialScrollBarAlpha = 230;
	/**
	 * Shared between the timer task, which lowers it during the fade, and drawScrollBar, which
	 * paints with it. It is reset to 230 whenever a new PageInfoTask is built.
	 */
	protected       int mScrollBarAlpha = mInitialScrollBarAlpha;
	/**
	 * Set by setPageInfoTimer and cleared by the timer task after 1500 ms; onDraw draws nothing
	 * while it is false.
	 */
	protected       boolean mbScrollbar=false;
	protected final float mScrollBarThickness = 10;
	protected final float mScrollBarMinSize = 30;
	protected final float mScrollBarMargin = 4;
	
	/** 멀티터치에 필요한 변수 */
	public	float mDistPre = 1.0f;
	public	int   mMultiTouchBeginScale = 0;
	/** 전역 제스쳐 상태 변수 */	
	protected final int GESTURE_NONE = 0;
	protected final int GESTURE_DRAG = 1;
	/**
	 * Each gesture state is chained from the one before, giving the run 0 to 6; mTouchStatus holds
	 * one of them.
	 */
	protected final int GESTURE_PINCH_ZOOM = GESTURE_DRAG+1;
	protected final int GESTURE_FLING = GESTURE_PINCH_ZOOM+1;
	protected final int GESTURE_LATE_DRAG = GESTURE_FLING+1;
	protected final int GESTURE_DOUBLE_TAP =GESTURE_LATE_DRAG+1;
	protected final int GESTURE_LONG_PRESS =GESTURE_DOUBLE_TAP+1;
	
	/**
	 * flick sets this to GESTURE_FLING, and a fling that becomes a page move sets it back to
	 * GESTURE_NONE.
	 */
	public int mTouchStatus=GESTURE_NONE;
	
	protected boolean mbFindReplaceMode=false;
	
	/**
	 * Stays 255 until setFileType is called; onFling compares it with 5 and 20.
	 */
	private int mFileType = 255; // 어떤 파일 타입인지 알아 내기 위해서 
	
	/** 엑셀 모드일 때, zoom 비율 */
	private int mExcelZoomRate = 0;
	

	/**
	 * Every engine call in this class goes through this single interface instance.
	 */
	public EvInterface mEvInterface  = EvInterface.getInterface();
	
	/**
	 * Constructor
	 * 
	 * @param callbackListener     View를  Update를 위한 콜백 리스너
	 * @param view     Touch 이벤트를 받을 자식 클래스의 View
	 */
	public EvBaseGestureProc(Context context, View view, EvGestureCallback callbackListener) {
		mCallbackListener = callbackListener;
		mView = view;
		mAdvGestureDetector = new EvAdvanceGestureDetector(context, view, this);
		// Registering the detector replaces any touch listener the view already had, so from here
		// on all touches arrive through the detector's callbacks.
		mView.setOnTouchListener(mAdvGestureDetector);
	}
	
	/**
	 * AP에서 뷰 타입 설정하기
	 */
	public void setFileType(int nFileType){
		mFileType = nFileType;
	}

	public int getFileType(){
		return mFileType;
	}

	/**
	 * @return	현재 EvGestureProc가 부여된 View
	 */
	protected View getView() {
		return mView;
	}

	
	/**
	 * PageInfo Type을 설정하다.
	 * 
	 * @param type
	 */
	protected void setPageInfoType(int type) {
		mPageInfoType = type;
	}

	protected void drawScrollBar(Canvas canvas, RectF horzRect, RectF vertRect) {
		Paint paint = new Paint();
		paint.setColor(Color.DKGRAY);
		paint.setAlpha(mScrollBarAlpha);
		canvas.drawRoundRect(horzRect, 5, 5, paint);
		canvas.drawRoundRect(vertRect, 5, 5, paint);
	}
	
	/**
	 * Fills both output rectangles with scrollbar thumbs for the current view size, scroll
	 * positions and page lengths. A bar that is not needed gets (-1,-1,-1,-1). Thumb length is the
	 * view-to-page ratio of the track, but never less than mScrollBarMinSize.
	 */
	public final void getScrollBarRect(RectF horzRect, RectF vertRect, float hScrollPos, float vScrollPos, float hPageLength, float vPageLength){
		RectF windowRect = new RectF(0, 0, getView().getWidth(), getView().getHeight());	
        EV.CONFIG_INFO cfi = mEvInterface.IGetConfig();
        
		// The horizontal bar appears only when the page is wider than the view and the config's
		// reflow state is 0.
		if( hPageLength > windowRect.width() && cfi.nReflowState == 0 ){
			// The track is inset by the margin and stops short of the vertical bar's thickness, so
			// the two bars do not overlap at the corner.
			RectF indicatorHRect = new RectF(mScrollBarMargin, mScrollBarMargin, windowRect.right - mScrollBarMargin-mScrollBarThickness, windowRect.bottom - mScrollBarMargin);
			float x = indicatorHRect.left + hScrollPos*indicatorHRect.width()/(float)hPageLength;
			float y = indicatorHRect.bottom - mScrollBarThickness;
			// Example: view width 1000 and page width 4000 give a track of 982 and dx =
			// 1000*982/4000 = 245.5; scroll position 2000 gives x = 4 + 2000*982/4000 = 495.
			float dx = windowRect.width()*indicatorHRect.width()/(float)(hPageLength);
			if( dx < mScrollBarMinSize ) dx = mScrollBarMinSize;
			// Near the end, pulls the thumb back so that its minimum length still fits.
			if( x+mScrollBarMinSize > windowRect.right ) x=indicatorHRect.right-mScrollBarMinSize;
			horzRect.set(x, y, x+dx, y+mScrollBarThickness);
		}
		else horzRect.set(-1,-1,-1,-1);
		
		if( vPageLength > windowRect.height() ){
			RectF indicatorVRect = new RectF(mScrollBarMargin, mScrollBarMargin, windowRect.right - mScrollBarMargin, windowRect.bottom - mScrollBarMargin-mScrollBarThickness);
			float x = indicatorVRect.right-mScrollBarThickness;
			float y = indicatorVRect.top + vScrollPos * indicatorVRect.height() / vPageLength;
			// Example: view height 800 and page height 16000 give a track of 782 and dy =
			// 800*782/16000 = 39.1; a longer page would push it below 30, and it is then clamped
			// to 30.
			float dy = windowRect.height()*indicatorVRect.height()/(float)vPageLength;
			if( dy < mScrollBarMinSize ) dy = mScrollBarMinSize;
			// Keeps the start of the thumb high enough that its minimum length ends at the bottom
			// of the track.
			if( y+mScrollBarMinSize > indicatorVRect.bottom ) y=indicatorVRect.bottom-mScrollBarMinSize;
			vertRect.set(x, y, x+mScrollBarThickness, y+dy);
		}
		else vertRect.set(-1,-1,-1,-1);
	}
	
	/**
	 * The rectangles come from the subclass's getScrollBarRect, and both are drawn with the
	 * current faded alpha.
	 */
	public void onDraw(Canvas canvas, Bitmap mIndicator) {
		if (mbScrollbar) {
			RectF hRect = new RectF();
			RectF vRect = new RectF();
			getScrollBarRect(hRect, vRect);
			drawScrollBar(canvas, hRect, vRect);
		}
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Negating turns finger velocity into scroll direction: a leftward swipe with negative
		// velocityX gives a positive v1, which is checked against possibleScrollRight.
		float v1 = -1*velocityX;
		float v2 = -1*velocityY;
		
		// Example: velocityX -2200 gives v1 2200 and iDx 200; the int cast truncates toward zero.
		int iDx = (int) (v1/11);
		int iDy = (int) (v2/11);
		
		// Only the vertical travel between the down event and the current event decides whether
		// the swipe is flat enough to turn a page.
		int start = (int) Math.abs(e1.getY());
		int end = (int) Math.abs(e2.getY());

		EV.CONFIG_INFO cfi = mEvInterface.IGetConfig();
		// For file types 5 and 20, every fling is a flick, with no page turn and no scroll-limit
		// check.
		if( getFileType() == 5 || getFileType() == 20 )
		{			
				flick(iDx, iDy);			
		}	
		else
		{			
			// A page turn needs vertical travel under 100 px, horizontal speed over 500 and no
			// room left to scroll that way. Example: v1 800 at the right limit on page 2 of 5
			// calls IMovePage(3, 2).
			if(Math.abs(end-start) < 100)
			{
				if( v1 > 500 )
				{
					if( cfi.scrollInfo.possibleScrollRight == false && cfi.nCurPage < cfi.nTotalPages ){
						mTouchStatus = GESTURE_NONE;
						mEvInterface.IMovePage(3, cfi.nCurPage );
						return true;
					}
				} else if( v1 < -500 )
				{
					if( cfi.scrollInfo.possibleScrollLeft == false && cfi.nCurPage > 1 ){
						mTouchStatus = GESTURE_NONE;
						mEvInterface.IMovePage(1, cfi.nCurPage );
						return true;
					}
				}
			}
			
			// Otherwise, it flicks only if some moving axis can still scroll; a fling into the
			// limits on every axis does nothing but still returns true.
			if( (v2 < 0 && cfi.scrollInfo.possibleScrollUp) || (v2 > 0 && cfi.scrollInfo.possibleScrollDown) ||
			    (v1 < 0 && cfi.scrollInfo.possibleScrollLeft) || (v1 > 0 && cfi.scrollInfo.possibleScrollRight) ){
				flick(iDx, iDy);
			}	
		}
		return true;
	}
	
	private void flick(int iDx, int iDy)
	{
		// The status is set before the deltas are handed to the engine.
		mTouchStatus = GESTURE_FLING;	
		mEvInterface.IFlick(iDx, iDy);
	}
	
	
	public EV.CONFIG_INFO getConfigInfo()
	{
		return mEvInterface.EV().getConfigInfo();
	}
	///////////////////////////////////////////////////////////////////////////////////////
	//Callback From Manager
	// public 콜백 펑션
	public void OnNewDocument() {
		mCallbackListener.ActivityMsgProc(8, 0, 0, 0, 0, null);
	}
	
	void DrawCaret(Canvas canvas, Bitmap mIndicator) {
		
	}

	void DrawCaretOnNative(Canvas canvas, Bitmap mIndicator) {
		
	}
	
	
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objPointArray){
		
	}
	
	/**
	 * Called from onDraw; the subclass fills both rectangles, and it may use the final overload
	 * above to compute them.
	 */
	public abstract void getScrollBarRect(RectF horzRect, RectF vertRect);
	/////////////////////////////////////////////////////////////////////////////
	//
	//	Define Multi-Touch callback function
	//
	/////////////////////////////////////////////////////////////////////////////
    public abstract boolean onSingleTouchDown(MotionEvent event);

    public abstract boolean onSingleTouchUp(MotionEvent event);

	public abstract boolean onSingleTouchDrag(MotionEvent e1, MotionEvent e2, float distancex, float distancey);

    public abstract boolean onSingleTapConfirmed(MotionEvent event);
    
    public abstract boolean onDoubleTap(MotionEvent event);
    
    public abstract boolean onDoubleTapConfirmed(MotionEvent event);
    public abstract void onLongPress(MotionEvent event);

    public abstract boolean onMultiTouchDown(MotionEvent event);

    public abstract boolean onMultiTouchDrag(MotionEvent event);

    public abstract boolean onMultiTouchUp(MotionEvent event);
	
	
	/**
	 * These defaults report no object control, no handled key and no composing text; subclasses
	 * that edit objects or text override them.
	 */
	public int GetObjCtrlType() {
		return 0;		
	}
	
	public Point GetObjCtrlSize() {
		return new Point(0,0);		
	}
	
	public int GetObjCtrlSelIndex() {
		return 0;
	}
	
	public void onTextChanged(boolean a, CharSequence s, int start, int before, int count){
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		return false;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event){
		return false;
	}
	
	public void updateCaretPos(boolean resetStartIdx){
		
	}
	
	public boolean finishComposingText(){
		return false;
	}
	
	/**
	 * 두 개의 터치지점 거리를 리턴한다.
	 * 
	 * @param event
	 *            MotionEvent
	 * @return 두개의 터치지점의 거리
	 */
	public float spacing(MotionEvent event) {
		// The event must carry at least two pointers, and only pointers 0 and 1 are used.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * 두 개의 터치지점사이의 중점을 리턴한다.
	 * 
	 * @param event
	 *            MotionEvent
	 * @return PointF 두개의 터치지점사이의 중점
	 */
	public PointF midPoint(MotionEvent event) {
		// Like spacing, this reads only pointers 0 and 1, so it needs a two-pointer event.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		return new PointF(x / 2, y / 2);
	}
	
	/**
	 * min 보다 작으면 min을, max보다 크면 max를, 둘 사이면 value를 리턴한다.
	 * 
	 * @param value
	 *            리턴 값
	 * @param min
	 *            최소값
	 * @param max
	 *            최대값
	 * @return 범위내 값
	 */
	public int minMax(int value, int min, int max) {
		// If min exceeds max, a value below min still returns min, so min wins.
		if (value < min) {
			return min;
		} else if (value > max) {
			return max;
		}
		return value;
	}

	///////////////////////////////////////////////////////////////////////////
	//	Timer Task for PageInfo  (Scrollbar invisible)
	///////////////////////////////////////////////////////////////////////////
	class PageInfoTask extends TimerTask {
		long mStartTime;
		protected final long mInfoInterval = 1500;
		protected final long mScrollBarInterval = 650;
		protected final long mAnimInterval = 200;
		protected final float mMinusRatio =  1.15f;
	
		/**
		 * Building a task resets the shared alpha to 230, so a restarted timer shows the bars
		 * fully opaque again.
		 */
		PageInfoTask( long time ) {
			mStartTime = time;
			mScrollBarAlpha = mInitialScrollBarAlpha;
		}
		
		@Override
		public void run() {
			// Timeline from the start time: before 650 ms nothing changes; from 650 to 850 ms
			// alpha falls by 1.15 per ms; from 1500 ms the timer cancels itself and hides the
			// bars.
			long curTime = System.currentTimeMillis();
			long dTime = curTime - mStartTime;
	
			// Scrollbar visible
			if(dTime < mScrollBarInterval){//650
				return;
			}		
			// The task cancels its own timer and nulls the field, so the next setPageInfoTimer
			// call creates a fresh one.
			if(dTime >= mInfoInterval){//1500
				mScrollBarAlpha = 0;
				if(mPageInfoTimer != null)
				{
					mPageInfoTimer.cancel();
					mPageInfoTimer = null;
				}
				mbScrollbar = false;
				setPageInfoType(0);
				return;
			}
			
			if( dTime > mScrollBarInterval && dTime < mScrollBarInterval+mAnimInterval ){
				// Example: at 750 ms alpha is 230 - 100*1.15 = 115; at 849 ms it is 230 - 199*1.15
				// = 1.15, truncated to 1.
				mScrollBarAlpha = (int) (mInitialScrollBarAlpha-(dTime-mScrollBarInterval)*mMinusRatio);
				mCallbackListener.ActivityMsgProc(2, 0, 0, 0, 0, null);
			}
			else{
				// Between 850 and 1500 ms, alpha stays 0 while each 50 ms tick still asks for a
				// redraw.
				mScrollBarAlpha = 0;
				mCallbackListener.ActivityMsgProc(2, 0, 0, 0, 0, null);
			}
		}
	
	}
	
	/**
	 * Stops the timer without clearing mbScrollbar or resetting alpha, so bars stay at whatever
	 * opacity they had.
	 */
	public void killPageInfoTimer()
	{
		if(mPageInfoTimer != null)
		{
			mPageInfoTimer.cancel();
			mPageInfoTimer = null;
		}
	}
	
	/**
	 * ScrollBar를 그릴 Page Type을 결정하다.
	 * 
	 * @return 0: ScrollBar를 그리지 않는다., 1: Entire PageIndicator, 2: Simple PageIndicator
	 */
	protected int getPageInfoType(int applicationMsg) {
		// Any message not listed maps to 0, and setPageInfoTimer then ignores it.
		int nRet = 0;
		
		switch (applicationMsg) {
		case 2:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 27:
		case 61:
		case 284:
			nRet = 1;
			break;
		case 14:
		case 16:
		case 17:
		case 18:
		case 19:
			nRet = 2;
			break;	
		default:
			break;
		}
		return nRet;
	}
	
	
	/**
	 * setFindReplaceMode
	 * @param true:FindReplaceMode, false:Normal
	 */
	public void setFindReplaceMode(boolean bFindReplaceMode)
	{
		mbFindReplaceMode = bFindReplaceMode;
	}

	/**
	 * 제스쳐 기능이 수행될 타이머를 시작한다.
	 * 
	 * @param applicationMsg
	 *            애플리케이션 메시지
	 */
	public void setPageInfoTimer(int applicationMsg) {
		// ScrollBar를 그리기 위한 PageInfo Type를 알다.
		int pageInfoType = getPageInfoType(applicationMsg);

		// Cancelling a running timer first restarts the fade from full opacity; the new task runs
		// at once and then every 50 ms.
		if (pageInfoType != 0) {
			if(mPageInfoTimer != null)
			{
				mPageInfoTimer.cancel();
				mPageInfoTimer = null;
			}
			
			mbScrollbar = true;	
			
			setPageInfoType(pageInfoType);
			// Page 정보를 보여주기 위한 타이머동작
			if (mPageInfoTimer == null) {
				mPageInfoTimer = new Timer();
				mPageInfoTimer.schedule(
						new PageInfoTask(System.currentTimeMillis()), 0, 50);	
			}
		}
	}

}
