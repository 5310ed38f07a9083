/*
 * Shows the document engine's output on a SurfaceView. The first surfaceChanged sets up the native
 * interface through EvInterface, applies display properties and opens any path queued by
 * setStartOpenData. Later size changes go to the engine through changeScreen. Every repaint goes
 * through drawAllContents, which locks the surface and calls onDraw to copy mBitmap (or fill with
 * BACKGROUND_COLOR) and overlay the text-mark rectangles collected in OnObjectPoints. setInit must
 * supply the gesture callback before any size change, because changeScreen calls it without a null
 * check.
 */
package com.privenex.office.evengine;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;

import java.io.File;
import java.util.Arrays;

public class EvBaseView extends SurfaceView implements SurfaceHolder.Callback, E.EDVA_PAGE_INFO_TYPE,
		E.EV_DOCEXTENSION_TYPE, E.EV_DOCTYPE, E.EV_GUI_EVENT
{
	static final boolean		DEBUG_EXTRACT = true;
	protected final static int 	SCREEN_SIZE_MISMATCH = 0;
	protected Canvas			mCanvas;
	/**
	 * Opaque gray fill used by onDraw when there is no bitmap; the first surfaceChanged also
	 * copies it into the engine's dwBgColor, so setBackGroundColor after that changes only the
	 * fill painted here.
	 */
	public int					BACKGROUND_COLOR = 0xFF9F9F9F;
	public String				mTempPath = "/mnt/sdcard/";
	public String				mBookMarkPath = "/mnt/sdcard/";
	private String				mStartFilePath;
	private String				mStartFileName;
	private byte[]				mStartFileData;
	public String				mFilePassword;

	private final String LOG_CAT = "EvBaseView";

	/**
	 * Static, so the one-time engine setup in surfaceChanged is serialized across every instance
	 * of this view.
	 */
	static Object lock = new Object();

	protected SurfaceHolder	mSurfaceHolder;
	/**
	 * Set only by the first surfaceChanged and not reset anywhere in this class, so it decides
	 * between first-time setup and resize handling there.
	 */
	protected boolean		bSurfaceCreated = false;
	public boolean 			fStopUpdate = false;

	protected int			m_eNewTemplatePPT = 0;

	/**
	 * View size last taken from surfaceChanged; getBitmap checks requests against it and allocates
	 * the bitmap at exactly this size.
	 */
	protected int			mWidth = 0;
	protected int			mHeight = 0;
	private int				mOrientation;
	protected Bitmap		mBitmap;
	public int 				mCallBackID = 0xFFFF;
	protected EvGestureCallback	mCallbackListener = null;
	protected int			mInterfaceHandleAddress = 0;

	public void	recycleBitmap() {
		if ( mBitmap != null ) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
	
	public EvBaseView(Context context)
	{
		this(context, null);
	}

	public EvBaseView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public EvBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Replaces the default field value with a folder under the app's own data directory.
		mTempPath = makeEngineTempFolder(context);

		mSurfaceHolder = getHolder();
		// Registers for surface callbacks; surfaceChanged does all the setup, and surfaceCreated
		// and surfaceDestroyed are empty.
		mSurfaceHolder.addCallback(this);
		bSurfaceCreated = false;

		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		setLongClickable(true);
	}

	private String makeEngineTempFolder(Context context)
	{
		String tempPath	= "/data/data/" + context.getPackageName() + "/temp_pov_engine/";
		File temp = new File(tempPath);
		// The result of mkdir is ignored, and the returned path has no trailing separator because
		// File normalizes it.
		if ( !temp.exists() || !temp.isDirectory() )
			temp.mkdir();
		return temp.getAbsolutePath();
	}

	public void clearEngineTempFiles()
	{
		File temp = new File(mTempPath);
		if ( temp.exists() )
		{
			File[] listFiles = temp.listFiles();
			// listFiles returns null when the path cannot be listed as a directory, so there is
			// nothing to delete.
			if(listFiles==null){
				return;
			}
			int count = listFiles.length;
			for(int i = 0 ; i < count; ++i)
			{
				// Removes direct entries only; File.delete does not recurse, so a subfolder that
				// is not empty stays.
				listFiles[i].delete();
			}
		}
	}

	private void changeScreen(int screenWidth, int screenHeight) {

		boolean fLandscape;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fLandscape = true;
		}
		else {
			fLandscape = false;
		}
		// Sends the orientation flag (1 landscape, 0 otherwise) and the size to the engine, then
		// notifies mCallbackListener, which must already be set through setInit or
		// setModeTypeChanged.
		EvInterface.getInterface().IChangeScreen(fLandscape ? 1 : 0, screenWidth, screenHeight);
		mCallbackListener.ActivityMsgProc(5, screenWidth, screenHeight, 0, 0, null);
		mCallbackListener.ActivityMsgProc(13, 0, 0, 0, 0, null);
	}

	public void setBackGroundColor(int color) {
		BACKGROUND_COLOR = color;
	}


	/**
	 * Only stores the callback; setModeTypeChanged does not read the Context.
	 */
	public void setInit(Context ctx, EvGestureCallback callback) {
		setModeTypeChanged(ctx, callback);
	}

    public boolean onTextContextMenuItem(int id) {
        return false;
    }

	public void setModeTypeChanged(Context context, EvGestureCallback callback) {
        mCallbackListener = callback;
	}

	public boolean isSurfaceCreated() {
		return bSurfaceCreated;
	}
	
	public void setStartOpenData(String filePath) {
		mStartFilePath = filePath;
	}
	
	public void setStartOpenData(String fileName, byte[] fileData) {
		mStartFileName = fileName;
		mStartFileData = fileData;
	}
	
	/**
	 * Returns the cached bitmap, or else allocates one at the view size; because the sizes match,
	 * getBitmap never posts a size mismatch on this path.
	 */
	public Bitmap getBitmapFromDirect() {
		if (mBitmap != null)
			return mBitmap;
		else
			return getBitmap(mWidth, mHeight, false);
	}
	
	//메시지를 던져야한다.
	protected final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			// Posted by getBitmap; it sends the current view size to the engine again, skipping
			// while either dimension is still zero, that is, before the first surfaceChanged.
			case SCREEN_SIZE_MISMATCH:
				if(mWidth != 0 && mHeight != 0) // 화면사이즈 미스매치 
					changeScreen(mWidth, mHeight);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Example: with a 1080x1920 view, a request for 1920x1080 posts SCREEN_SIZE_MISMATCH and
	 * returns null, so callers must handle null and try again once the handler has called
	 * changeScreen(1080, 1920); a request matching the view size gets an RGB_565 bitmap of that
	 * size.
	 */
	public Bitmap getBitmap(int outputWidth, int outputHeight, boolean fNoScale)
	{
		if(mBitmap!=null && mWidth == outputWidth && mHeight == outputHeight)
		{
			// The view size can change in surfaceChanged while mBitmap keeps its old pixel size,
			// so the bitmap's own size is checked again.
			if (mBitmap.getWidth() != mWidth || mBitmap.getHeight() != mHeight) {
				if (mBitmap != null)
					mBitmap.recycle();
				mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
			}
		} else {
		 	if(mWidth != outputWidth || mHeight != outputHeight)
			{
		 		mHandler.sendEmptyMessage(SCREEN_SIZE_MISMATCH);
				return null;
			}else {
				if (mBitmap != null)
					mBitmap.recycle();
				mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
			}
		}

		return mBitmap;
	}
	
	public void clearBitmap() {

		// Before layout the view has no size, so neither the bitmap nor the surface is touched.
		if (getWidth() <= 0 || getHeight() <= 0)
			return;
		
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}

		// With mBitmap gone, this repaint fills the surface with BACKGROUND_COLOR.
		drawAllContents();
	}

	public void drawAllContents() {
		if (fStopUpdate)
			return;
		
		Canvas canvas = null;
		try {
			synchronized (mSurfaceHolder) {
				// lockCanvas returns null while the surface is not ready, in which case nothing is
				// drawn.
				canvas = mSurfaceHolder.lockCanvas();
				if (canvas != null) {
					onDraw(canvas);
				}
			}
		} catch (NullPointerException e) {
			// On a NullPointerException the frame is dropped, but the finally block still posts
			// any canvas that was locked.
			return;
		} 
		finally {
			if (canvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	/**
	 * Null clears the marks and repaints at once. Otherwise only object type 3 in the low 12 bits
	 * keeps text marks, with the rectangle count capped at 100: for 150 rectangles,
	 * IGetTextMarkRectInfo is asked for 400 shorts and its return value becomes nTextRectCount.
	 * This path does not repaint, so new marks show on the next drawAllContents.
	 */
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pObjectPtsArray)
	{
		if (pObjectPtsArray == null)
		{
			mTextMarkInfo.SetInit();
			drawAllContents();
		}
		else
		{
			if (3 != (pObjectPtsArray.ptObjRange.nObjectType & 0xfff))	// 드레그 배열에 텍스트가 포함되지 않았을 때
				mTextMarkInfo.SetInit();
			else
			{
				if (pObjectPtsArray.ptObjRange.nMarkingRectCount > 0)
				{
					int rectCount = (pObjectPtsArray.ptObjRange.nMarkingRectCount > mTextMarkInfo.MAX_OBJECT_TEXTRECT_COUNT ) ? mTextMarkInfo.MAX_OBJECT_TEXTRECT_COUNT : pObjectPtsArray.ptObjRange.nMarkingRectCount;
					mTextMarkInfo.nTextRectCount = EvInterface.getInterface().IGetTextMarkRectInfo(mTextMarkInfo.mTextRectInfos, 4 * rectCount);
				}
				else
					mTextMarkInfo.nTextRectCount = 0;

			}
		}
	}
	
	private	OBJECT_TEXTMARK_INFO	mTextMarkInfo = new OBJECT_TEXTMARK_INFO();
	/**
	 * Fixed buffer of text-mark rectangles, four shorts each in the left, top, right, bottom order
	 * drawBaseTextMark reads them; only the first nTextRectCount rectangles are drawn.
	 */
	class OBJECT_TEXTMARK_INFO
	{
		public final int MAX_OBJECT_TEXTRECT_COUNT = 100;	// 텍스트에 대한 높이를 넘길 수 있는 최대 갯수
		public int		nTextRectCount = 0;			// 해당 텍스트 영역에 높이 인식하고 있는 히트맵영역 카운트 
		public short[]	mTextRectInfos = new short[4 * MAX_OBJECT_TEXTRECT_COUNT];
		
		private OBJECT_TEXTMARK_INFO()
		{
		}
		
		public void SetInit()
		{
			nTextRectCount = 0;
			Arrays.fill(mTextRectInfos, (short) 0);
		}
	}
	
	private void drawBaseTextMark(Canvas canvas)
	{
		if (mTextMarkInfo == null || mTextMarkInfo.nTextRectCount == 0) return;
		
		Paint paint = new Paint();
		// Alpha 127 of 255 makes a roughly half-transparent green, so the text under a mark stays
		// visible.
		paint.setARGB(127, 0, 255, 0);		// alpha값 : 50%
		paint.setStyle(Paint.Style.FILL);
		
		int startIndex = 0;
		for (int rectCnt=0; rectCnt < mTextMarkInfo.nTextRectCount; rectCnt++)
		{
			// Rectangle i uses entries 4i to 4i+3; for example, rectangle 2 reads entries 8
			// through 11.
			startIndex = rectCnt * 4;
			canvas.drawRect(mTextMarkInfo.mTextRectInfos[startIndex], mTextMarkInfo.mTextRectInfos[startIndex+1], 
					mTextMarkInfo.mTextRectInfos[startIndex+2], mTextMarkInfo.mTextRectInfos[startIndex+3], paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		try{
			// With no bitmap, only the background is painted and the text marks are skipped.
			if(mBitmap == null)
				canvas.drawColor(BACKGROUND_COLOR);
			else {
				canvas.drawBitmap(mBitmap, 0, 0, null);
				drawBaseTextMark(canvas);
			}
		}
		catch(NullPointerException e){}
	}
	
	@Override
	public boolean onCheckIsTextEditor()
	{
		// Returning true lets input methods connect to this view.
		return true;
	}

	public void stopUpdate() {
		fStopUpdate = true;
	}
	
	public void startUpdate() {
		fStopUpdate = false;
		// Repaints at once, so frames skipped while updates were stopped are replaced by the
		// current bitmap.
		drawAllContents();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		Resources resData = getResources();

		if (!bSurfaceCreated) 
		{
			synchronized (lock)
			{
				bSurfaceCreated = true;

				mWidth = width;
				mHeight = height;

				// Native Interface Class Handle Setting
				EvInterface interfaceMgr = EvInterface.getInterface();
				// A zero handle means no native interface exists yet, so one is created before
				// IInitialize.
				if(interfaceMgr.getJNIInterfaceHandleValue() == 0)
				{
					interfaceMgr.SetInterfaceHandleAddress(interfaceMgr.IInitInterfaceHandleAddress());
				}
				interfaceMgr.IInitialize( width, height);

				// The properties are read, changed and written back, so engine fields not set here
				// keep their values.
				EV.PROPERTIES props = interfaceMgr.IGetProperties();
				props.byPageEdgeWidth = 0;
				props.dwBgColor = BACKGROUND_COLOR;
				props.dwEdgeColor = 0xFF000000;
				props.dwOutlineColor = 0xFF000000;
				interfaceMgr.ISetProperties(props);

				// Drops any old bitmap and paints the background before a document is opened.
				clearBitmap();

				if (mStartFilePath != null)
					openFile(mStartFilePath);

				// Pending start data is cleared even when nothing was opened, so it applies only
				// to the first surface.
				mStartFilePath = null;
				mStartFileName = null;
				mStartFileData = null;
			}
		} else {
			// 회전 이벤트.
			if (mWidth != width || mHeight != height)
			{
				// Only a real size change reaches the engine; a repeated callback with the same
				// size just repaints below.
				mWidth = width;
				mHeight = height;
				changeScreen(width, height);
			}
		}

		mOrientation = resData.getConfiguration().orientation;
		drawAllContents();
	}

	public void openFile(String path) 
	{
		EvInterface interfaceMgr = EvInterface.getInterface();

		boolean fLandscape;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fLandscape = true;
		}
		else {
			fLandscape = false;
		}
		
		// A non-empty password selects IOpenEx, which takes no view size or orientation; otherwise
		// IOpen gets the current view size, the locale type, the orientation flag and both folder
		// paths.
		if(mFilePassword != null && mFilePassword.length()!=0)
		{
			interfaceMgr.IOpenEx(path, mFilePassword, mTempPath);
		}
		else
		{
			interfaceMgr.IOpen(path, getWidth(), getHeight(), 1024, Utils.getCurrentLocaleType(getResources()), fLandscape ? 1 : 0, mTempPath, mBookMarkPath);
		}
		
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

    /**
     * Recycles and drops the bitmap. Like recycleBitmap, it leaves no recycled reference behind.
     */
    public void finish() {
        if ( mBitmap != null ) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    public int getBitmapWidth() {
		// Zero when there is no bitmap, not the view size.
		return (mBitmap == null) ? 0 : mBitmap.getWidth();
	}
	
	public int getBitmapHeight() {
		return (mBitmap == null) ? 0 : mBitmap.getHeight();
	}

	public void setInterfaceHandleAddress(int address)
	{
		mInterfaceHandleAddress = address;
	}
	
	public int getInterfaceHandleAddress()
	{
		return mInterfaceHandleAddress;
	}

}
