/*
 * Bridges viewer and editor calls to a native engine. Nearly every method forwards its arguments
 * to a matching static call on Native. Getters either have Native fill a structure obtained from
 * Ev and return it, or pass a Native return value straight back. An inner Handler runs a
 * self-reposting tick that calls the engine timer while the timer is on and mbSuspend is 0, and
 * IOpen uses the same Handler to run the native open after a background file load. A static lock
 * serializes the tick with screen changes, thumbnails, property access and slide-show calls across
 * all instances, and opened files are tracked by path through AddOpendFileList.
 */
package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.EV.*;
import com.privenex.office.evengine.EvListener.*;
import com.privenex.viewer.InterfaceManager;

class EvCompInterfaceMsg extends EvInterface 
{
	//jni call ,혹은 ui thread call 시에 모두 lock을 걸기 위해 static으로 선언....
	private static Object mEvLock = new Object();	
	
	protected EvCompInterfaceMsg()  { super(); }
	protected EvCompInterfaceMsg(String reqLibrary) { super(reqLibrary); }

	/**
	 * Takes the instance monitor first and then mEvLock. Other methods here that take both use the
	 * same order, so the two locks are never acquired in opposite orders by this class.
	 * HandlerTask calls this on every tick, so a tick waits while any other thread holds either
	 * lock.
	 */
	synchronized public void ITimer()
	{
		synchronized (mEvLock)
		{
			Native.ITimer();
		}
	}

	/**
	 * Built as a field initializer during construction. The no-argument Handler constructor binds
	 * to the Looper of the constructing thread, so ticks and IOpen's deferred native open run on
	 * that thread. Constructing on a thread without a Looper makes the Handler constructor throw.
	 */
	protected final HandlerTask	mHandler	= new HandlerTask();
	
	/**
	 * Runs the engine timer as a message loop in which at most one RUNTIMER message is meant to be
	 * queued. Each handled message calls ITimer and queues the next one, so the loop keeps itself
	 * going until mbAlive or mbSuspend stops it.
	 */
	public class HandlerTask extends Handler
	{
		private final static int RUNTIMER = 0;
		/**
		 * On/off switch for the loop. handleMessage checks it both before ticking and before
		 * re-posting, so once it is false a message that is still in flight neither ticks nor
		 * continues the loop.
		 */
		private boolean mbAlive = false;

		protected HandlerTask() {}

		/**
		 * Turning on posts one RUNTIMER with no delay, and turning off removes every queued
		 * RUNTIMER. Calling it with true twice queues two messages, but the first one handled
		 * removes the second before re-posting, so only one loop continues.
		 */
		void setOperationTimer(boolean a_bBool)
		{			
			mbAlive = a_bBool;

			if(mbAlive == true)
				sendEmptyMessage(RUNTIMER);
			else
			{
				CMLog.d("EvCompInterfaceMsg", "remove timer1");
				removeMessages(RUNTIMER);
			}
		}

		@Override
		public void handleMessage(Message a_oMessage) 
		{
			// Drops any duplicate RUNTIMER still queued, for example from repeated
			// setOperationTimer(true) calls, so at most one message follows this tick.
			removeMessages(RUNTIMER);

			switch (a_oMessage.what) 
			{
			// Ticks only while the loop is on and mbSuspend is 0. The same two tests gate the
			// re-post below, so a nonzero mbSuspend from IThreadSuspend ends the loop entirely.
			// Within this class only setOperationTimer(true) posts RUNTIMER again after that.
			case RUNTIMER:
				if(mbAlive == true) 
					if(mbSuspend==0)
						ITimer();

				// Re-posts with no delay, so the next tick runs as soon as the Looper reaches it
				// behind other queued messages. The tick rate is therefore bounded only by the
				// cost of ITimer and by the queue.
				if(mbAlive == true)
					if(mbSuspend==0)
						sendEmptyMessage(RUNTIMER);
				break;
			}
		}
	}

	// timer를 이용하여 운영 중일 때에는 엔진 내부에서 운영하고 있는 timer를 suspend 시켜야 한다....
	@Override void OnTimerStart()
	{
		// Hook for the engine starting its timer; it starts the Handler loop.
		mHandler.setOperationTimer(true);
	}
	
	/**
	 * Stops the loop and removes any queued tick; a tick already being handled finishes its
	 * current ITimer call.
	 */
	@Override void OnTimerStop()
	{
		mHandler.setOperationTimer(false);
	}
	
	/**
	 * EvInterface records the size before the native engine receives it.
	 */
	@Override public void ISetHeapSize(int a_nSize)
	{
		super.ISetHeapSize(a_nSize);
		Native.ISetHeapSize(a_nSize);
	}
	
	/**
	 * Hands all six listeners to the native side in one call, null ones included; this class
	 * offers no way to update a single listener alone.
	 */
	@Override public void ISetListener( ViewerListener a_oViewerListener, EditorListener a_oEditorListener, WordEditorListener a_oWordEditorListener, PptEditorListener a_oPptEditorListener, SheetEditorListener a_oSheetEditorListener, PdfViewerListener a_oPdfViewerListener)
	{
		Native.SetListener(a_oViewerListener, a_oEditorListener, a_oWordEditorListener, a_oPptEditorListener, a_oSheetEditorListener, a_oPdfViewerListener);
	}

	@Override protected void OnInitComplete(int a_nErrorCode)
	{
		super.OnInitComplete(a_nErrorCode);
	}

	/**
	 * The base class initializes first, then the native engine gets the width and height plus
	 * fixed trailing arguments.
	 */
	@Override public void IInitialize(int a_nWidth, int a_nHeight)
	{
		super.IInitialize(a_nWidth, a_nHeight);
		Native.IInitialize(a_nWidth, a_nHeight, 8, 1, 1, 16, 0, 0);
	}
	
	/**
	 * Makes no native call whenever isInit() is false, so calling it before initialization touches
	 * nothing native.
	 */
	@Override public void IFinalize()
	{
		if (isInit())
			Native.IFinalize();
	}

	/**
	 * Records the path in the opened-file list before any open starts, so the entry exists even if
	 * loading later fails. In memory-open mode the load runs on a new thread and this method
	 * returns at once. Otherwise the native open runs on the calling thread with loadtype
	 * unchanged.
	 */
	@Override public void IOpen(final String a_sFilePath, final int a_nWidth, final int a_nHeight, final int loadtype, final int a_nLocale, final int bLandScape, final String a_sTempPath, final String a_sBookMarkPath)
	{
		AddOpendFileList(a_sFilePath, a_sTempPath);
		
		if(InterfaceManager.getInstance().isMemoryOpen())
		{
	    	new Thread(new Runnable() 
	    	{
				public void run() 
				{
					// Runs off the calling thread, so a slow file load does not block it. If
					// ILoadMFile returns false, no native open is issued at all.
					if(Native.ILoadMFile(a_sFilePath) == true)
					{
						// Posting to mHandler moves the open onto the Handler's Looper thread,
						// which is the same thread that runs the timer ticks, instead of leaving
						// it on this background thread.
						mHandler.post(new Runnable() 
				    	{
							public void run() 
							{
								// loadtype | 1 forces bit 0 on for memory-loaded files: loadtype 2
								// becomes 3, while 1 stays 1.
								Native.IOpen(a_sFilePath, a_nWidth, a_nHeight, loadtype | 1, 0,  0, 0, 0, 0, 0, 0, a_nLocale, bLandScape, a_sTempPath, a_sBookMarkPath );
							}
				    	});
					}
				}
			}).start();
		}
		else
			Native.IOpen(a_sFilePath, a_nWidth, a_nHeight, loadtype, 0,  0, 0, 0, 0, 0, 0, a_nLocale, bLandScape, a_sTempPath, a_sBookMarkPath );
	}
	
	/**
	 * Stores userId with the path in the opened-file list, where IOpen stores the temp path in
	 * that position. The open runs synchronously and has no memory-open branch.
	 */
	@Override public void IOpenEx(String a_sFilePath, String a_sTempPath, String userId)
	{
		AddOpendFileList(a_sFilePath, userId);
		
		Native.IOpenEx(a_sFilePath, a_sTempPath);
	}

	/**
	 * Order of steps: native close first, then the timer loop is switched off and its queued ticks
	 * are removed, then EvInterface performs its own close.
	 */
	@Override public void IClose()
	{
		Native.IClose();
		
		mHandler.setOperationTimer(false);
		
		super.IClose();
	}

	@Override public void ISetFrameDetectionArea(FRAME_DETECTION_AREA a_detectArea)
	{
		Native.ISetFrameDetectionArea(a_detectArea);
	}
	
	/**
	 * Out-parameter pattern: native writes into the structure obtained from Ev, and the method
	 * hands back Ev's structure rather than a new object. A later call to this getter rewrites the
	 * fields the caller is holding. Most getters below follow the same pattern.
	 */
	@Override public FRAME_DETECTION_AREA IGetFrameDetectionArea()
	{
		Native.IGetFrameDetectionArea(Ev.getFrameDetectionArea());
		return Ev.getFrameDetectionArea();
	}

	@Override public void IMovePage(final int x, final int y)
	{
		Native.IMovePage(x, y);
	}

	@Override public void IZoomInOut(final int a_nCurrentScale, final int a_nNewScale)
	{
		Native.IZoomInOut(a_nCurrentScale, a_nNewScale);		
	}

	@Override public void IFlick(final int x, final int y)
	{
		Native.IFlick(x, y);
	}

	/**
	 * Packs the last zoom actually sent to native as zoomType*10000000 + page*1000000 + percent;
	 * type 1, page 0 and 150% give 10000150. Page must be 0–9 and percent below 1000000 for
	 * ISetZoom's decoding to return the stored fields. The starting value 0 decodes to type 0 and
	 * therefore suppresses nothing.
	 */
	private int m_BackupZoom = 0;
	
	/**
	 * Skips near-duplicate zooms, but only when both the stored and new zoomType are 1 and both
	 * pages are 0. A percent within (percent/100)+20 of the stored one then returns early. With
	 * 10000150 stored, 160% gives |150-160|=10 < 21 and is skipped, while 180% gives 30 ≥ 21 and
	 * is sent.
	 */
	@Override public void ISetZoom(int page, int percent, int type, final int nOffsetX, final int nOffsetY, final int nWidth, int zoomType, final int nHeight, final int nCx, final int nCy, final int nOption )
	{		
		int backup_type	= m_BackupZoom / 10000000;
		int backup_page = (m_BackupZoom / 1000000) % 10;
		int backup_per	= m_BackupZoom % 1000000;

		if ( 1 == backup_type )
		{
			if ( zoomType == backup_type )
			{
				if ( 0 == backup_page && page == backup_page )
				{
					if ( Math.abs(backup_per - percent) < ( percent / 100 ) + 20 )
						return;
				}
			}
		}

		// Reached for every call that is not skipped. A skipped call leaves m_BackupZoom
		// untouched, so small steps keep being measured against the last value actually sent until
		// one of them clears the threshold.
		Native.ISetZoom( page, percent, type, nOffsetX, nOffsetY, nWidth, zoomType, nHeight, nCx, nCy, nOption );

		m_BackupZoom = (zoomType * 10000000) + (page * 1000000) + percent;
	}
	
	public OnZoomChangeListener m_oZoomChangedListener = null;

	@Override
	public void setOnZoomChangeListener(OnZoomChangeListener a_oZoomChangeListener)
	{
		m_oZoomChangedListener = a_oZoomChangeListener;
	}

	@Override public void IScroll(final int a_nXDistance, final int a_nYDistance, final int a_nWidth, final int a_nHeight, final int a_nScalePercent)
	{
		Native.IScroll(a_nXDistance, a_nYDistance, a_nWidth, a_nHeight, a_nScalePercent);		
	}
	
	@Override public void IRotatePage(final int x, final int y)
	{
		Native.IRotatePage(x, y);
	}
	
	@Override public void IRotateFrame(final int x)
	{
		Native.IRotateFrame(x);
	}
	
	@Override public void IReDraw()
	{
		Native.IReDraw();
	}                   
	
	@Override public void ISetViewMode(int a_nViewMode)
	{
		Native.ISetViewMode(a_nViewMode);
	}                   
	
	/**
	 * Passes 0 for the last two native arguments. Holding both locks keeps timer ticks and other
	 * locked native calls out while the screen changes.
	 */
	@Override synchronized public void IChangeScreen(int a_nWidth, int a_nHeight, int a_nRotateFlag)
	{
		synchronized (mEvLock)
		{
			Native.IChangeScreen(a_nWidth, a_nHeight, a_nRotateFlag, 0, 0);
		}
	}                   
	
	@Override public void IChangeDisplay(int a_nDisplayMode)
	{
		
	}
	/**
	 * Same lock pairing as IChangeScreen, so a pivot cannot interleave with a tick.
	 */
	@Override synchronized public void IPivotScreen(int a_nWidth, int a_nHeight, int a_nInputOption)
	{
		synchronized (mEvLock)
		{
			Native.IPivotScreen(a_nWidth, a_nHeight, a_nInputOption);
		}
	}

	@Override public void IScreenCaptureModeOnOff(int a_nScreenCaptureOption)
	{
		
	}
	

	@Override public void ISetPageMap( int a_nMapPage, int a_nPage, int a_nPos, int a_nZoomPercent, int a_nOrientation, int a_nLocation )
	{
		Native.ISetPageMap( a_nMapPage, a_nPage, a_nPos, a_nZoomPercent, a_nOrientation, a_nLocation );
	}

	/**
	 * Takes only mEvLock, not the instance monitor. It still waits for ticks, because ITimer also
	 * takes mEvLock, but it does not wait for methods that only synchronize on this instance.
	 */
	@Override public void IThumbnail(int a_nPage, int a_nThumbWidth, int a_nThumbHeight, int a_nQuality, final int a_nOption)
	{
		synchronized (mEvLock)
		{
			Native.IThumbnail(a_nPage, a_nThumbWidth, a_nThumbHeight, a_nQuality, a_nOption);
		}
	}
	
	/**
	 * Same locking as IThumbnail; the page image is written by native to a_sSavePath, not returned
	 * here.
	 */
	@Override public void IGetPageThumbnail(int a_nPage, int a_nThumbWidth, int a_nThumbHeight, final int a_nQuality, String a_sSavePath, int option)
	{
		synchronized (mEvLock)
		{
			Native.IGetPageThumbnail(a_nPage, a_nThumbWidth, a_nThumbHeight, a_nQuality, a_sSavePath, option);
		}
	}


	@Override public void IBookMarkOnOff(int a_nPage)
	{
		Native.IBookMarkOnOff( a_nPage );
	}

	@Override public void ISaveBookMark()
	{
		Native.ISaveBookMark();
	}

	@Override public void IApplyBookMark()
	{
		Native.IApplyBookMark();
	}

	@Override public void IRemoveBookMark(String a_sBookMarkName)
	{
		Native.IRemoveBookMark(a_sBookMarkName);
	}

	@Override public void IRemoveAllBookMark()
	{
		Native.IRemoveAllBookMark();
	}

	@Override public void IHyperLink(final int a_nX, final int a_nY, final int a_nOption)
	{
		Native.IHyperLink(a_nX, a_nY, a_nOption);		
	}
	
	@Override public void IHyperLinkEnd()
	{
		Native.IHyperLinkEnd();		
	} 

	@Override public void ISearchStart(String a_searchString, int a_nExceptPageView, int a_nAddon, int a_nCurPageOption, int a_nAllPageOption )
	{
		Native.ISearchStart(a_searchString, a_nExceptPageView, a_nAddon, a_nCurPageOption, a_nAllPageOption);
	}

	@Override public void ISearchStop()
	{
		Native.ISearchStop();
	}
	
	/**
	 * Word word text 단위 이동
	 */
	
	@Override public void IFindWordStart(int a_nCp, int option)
	{
		Native.IFindWordStart(a_nCp, option);
	}

	@Override public void IFindWordNext(int a_Count)
	{
		Native.IFindWordNext(a_Count);
		
	}
	
	@Override public void IFindWordNextByPos(int a_Count, int a_nY)
	{
		Native.IFindWordNextByPos(a_Count, a_nY);
	}
	
	@Override public void IFindWordStop()
	{
		Native.IFindWordStop();
	}

	@Override public void IMemo( int a_nPageNum, String a_sTextString,
			int page_idx, int text_idx,
			int x, int y, int f )
	{
		
	}               
	
	@Override public void ITextPlay(final int x, final int y, final int width, final int height)
	{
		
	}            

	@Override public void IPrint(int from_page, int to_page, int option, String updateDllPath)
	{
		
	}                
	
	/**
	 * Stores the flag before telling native. The timer loop reads mbSuspend, so any nonzero value
	 * stops both ticking and re-posting. Setting it back to 0 does not restart the loop by itself;
	 * OnTimerStart or setOperationTimer(true) must post again.
	 */
	@Override public void IThreadSuspend(int a_bSuspend)
	{
		mbSuspend = a_bSuspend;
		Native.IThreadSuspend(a_bSuspend);
	}

	@Override public void ICancel()
	{
		Native.ICancel();
	}

	/**
	 * Returns Ev's configuration without asking native for fresh values. The locks only order this
	 * read against locked native calls.
	 */
	@Override synchronized public CONFIG_INFO IGetConfig()
	{
		synchronized (mEvLock) {
			return Ev.getConfigInfo();	
		}		
	}
	
	/**
	 * Native fills Ev's PROPERTIES under mEvLock, so the fill cannot overlap a tick. The returned
	 * object is Ev's, not a copy.
	 */
	@Override public PROPERTIES IGetProperties()
	{
		synchronized (mEvLock) {
			Native.IGetProperties(Ev.getProperties());
			return Ev.getProperties();
		}		
	}

	/**
	 * Locked the same way as IGetProperties, so a set and a get on different threads run one after
	 * the other.
	 */
	@Override public void ISetProperties(PROPERTIES a_ptProp)
	{
		synchronized (mEvLock) {
			Native.ISetProperties(a_ptProp);
		}
	}

	@Override public  void IChangeViewMode(int a_nViewMode, int a_nZoomPercent, int a_nOrientation, int a_nLocation, int a_nOption, int a_nRotFlag)
	{
		Native.IChangeViewMode(a_nViewMode, a_nZoomPercent, a_nOrientation, a_nLocation, a_nOption, a_nRotFlag);
	}
	/*
	 * 
	 * Editor
	 */

	@Override public void INewDocument(String a_sSaveFilePath, int a_nDocType, int a_nOrientation, int a_nPageWidth, int a_nPageHeight, int a_nLeftMargin, int a_nTopMargin, String a_sPassword , String a_sTemplate  )
	{
		Native.INewDocument(a_sSaveFilePath, a_nDocType, a_nOrientation, a_nPageWidth, a_nPageHeight, a_nLeftMargin, a_nTopMargin, a_sPassword, a_sTemplate);
	}

	/**
	 * Uses the same native save as the two-argument overload with option 0; ITempSaveDocument
	 * differs only by passing 1.
	 */
	@Override public void ISaveDocument( String a_sSaveFilePath )
	{
			CMLog.d("EvCompinterface","ISaveDocument = " + a_sSaveFilePath);
			Native.ISaveDocument(a_sSaveFilePath , 0);
	}
	
	@Override public void ITempSaveDocument( String a_sSaveFilePath )
	{
			CMLog.d("EvCompinterface","ISaveDocument = " + a_sSaveFilePath);
			Native.ISaveDocument(a_sSaveFilePath , 1);
	}
	
	/**
	 * Passes the caller's option through unchanged, covering cases beyond the 0 and 1 used by the
	 * two overloads above.
	 */
	@Override public void ISaveDocument( String a_sSaveFilePath , int option )
	{
			CMLog.d("EvCompinterface","ISaveDocument = " + a_sSaveFilePath);
			Native.ISaveDocument(a_sSaveFilePath , option );
	}
	
	@Override public void IExportPDF( String path , int pdfaOption , int[] options )
	{
			CMLog.d("EvCompinterface","IExportPDF = , " + path);
			Native.IExportPDF(path , pdfaOption , options);
	}

	
	@Override public void IEditDocument(int a_nType, int a_nFlag,  String a_sCommand)
	{
		Native.IEditDocument(a_nType, a_nFlag, a_sCommand);
	}

	@Override public void ISetFontAttribute(  String a_sFaceName, int a_nHeight, int a_nBackgroundColor, int a_nFontColor, int a_nShadingType, int a_nStyleFront, int a_nTwoLine, int a_nStrikeOutValue, int a_nCaseType, int a_nCharType, boolean a_bApply)
	{
		Native.ISetFontAttribute(a_sFaceName, a_nHeight, a_nBackgroundColor, a_nFontColor, a_nShadingType, a_nStyleFront, a_nTwoLine, a_nStrikeOutValue, a_nCaseType, a_nCharType, a_bApply);
	}

	@Override public void ISetObjectAttribute(int a_nBackgroundColor, int a_nFontColor, int a_nShadingType, int a_nStyleFront, int a_nTwoLine, int a_nStrikeOutValue, int a_nCaseType, int a_nCharType, int a_nApplyTo, int a_nBCharType, boolean a_bApply)
	{
		Native.ISetObjectAttribute(a_nBackgroundColor, a_nFontColor, a_nShadingType, a_nStyleFront, a_nTwoLine, a_nStrikeOutValue, a_nCaseType, a_nCharType, a_nApplyTo, a_nBCharType, a_bApply);
	}

	@Override public void ICreateTable(int a_nColumnCount, int a_nRawCount, int a_nCellWidthPixel, int a_nOption)
	{
		Native.ICreateTable(a_nColumnCount, a_nRawCount, a_nCellWidthPixel, a_nOption);
	}
	
	@Override public void IRedoUndo(int a_nURType)
	{
		Native.IRedoUndo(a_nURType);
	}
	
	@Override public int IGetTopUndoDataInfo()
	{
		return Native.IGetTopUndoDataInfo();
	}
	
	@Override public int IGetTopRedoDataInfo()
	{
		return Native.IGetTopRedoDataInfo();
	}

	@Override public void IInputChar(int a_nUnicodeKey)
	{
		Native.IInputChar(a_nUnicodeKey);
	}

	@Override public void ICaretMove(int a_nCaretMoveOption, int a_nOption)
	{
		Native.ICaretMove(a_nCaretMoveOption, a_nOption);
	}

	@Override public void ICaretShow(int a_nOnOffFlag)
	{
		Native.ICaretShow(a_nOnOffFlag);
	}

	/**
	 * Native writes the caret position into Ev's CARET_POS before it is returned, so the result
	 * reflects this call.
	 */
	@Override public CARET_POS IGetCaretPos()
	{
		Native.IGetCaretPos(Ev.getCaretPos());
		return Ev.getCaretPos();
	}

	@Override public void ICaretMark(int a_nMarkFlag, int a_nCaretMoveOption)
	{
		Native.ICaretMark(a_nMarkFlag, a_nCaretMoveOption);
	}

	@Override public void IBulletNumbering(int a_nDataVarient, int a_nOption, int a_nStartNumber)
	{
		Native.IBulletNumbering(a_nDataVarient, a_nOption, a_nStartNumber);
	}

	/**
	 * In memory-open mode the archive path is registered with native through addFilePath before
	 * the insert. This mirrors IOpen, which branches on the same InterfaceManager flag.
	 */
	@Override public void IVideoInsert(String a_sVideoPath, Bitmap a_oVideoThumbnail, int a_nVideoX, int a_nVideoY, boolean a_bPreRendering, String a_sArchFilePath, boolean bOleVideo)
	{
		if(InterfaceManager.getInstance().isMemoryOpen())
		{
			Native.addFilePath(a_sArchFilePath);
		}

		Native.IVideoInsert(a_sVideoPath, a_oVideoThumbnail, a_nVideoX, a_nVideoY, a_bPreRendering, a_sArchFilePath, bOleVideo);
	}

	@Override public void IImageInsert(String a_sPictureFilePath, Bitmap a_oBitmap, int a_nScreenWidth, int a_nScreenHeight, boolean a_bPreRendering)
	{
		Native.IImageInsert(a_sPictureFilePath, a_oBitmap, a_nScreenWidth, a_nScreenHeight, a_bPreRendering);
	}

	@Override public void IInsertString(String a_sInsertString, int a_nInsertOption, int a_nNumAlignKind, int a_nInsertStringOption)
	{
		Native.IInsertString(a_sInsertString, a_nInsertOption, a_nNumAlignKind, a_nInsertStringOption);
	}

	@Override public void IParagraphAlign(int a_nParagraphAlignStyle)
	{
		Native.IParagraphAlign(a_nParagraphAlignStyle);
	}

	@Override public void ISetModeStatus(int a_nViewPropertyFlag)
	{
		Native.ISetModeStatus(a_nViewPropertyFlag);
	}

	@Override public void IEditPageRedrawBitmap()
	{
		Native.IEditPageRedrawBitmap();
	}

	@Override public void IShowHideImage(int a_nBShowImage)
	{
		Native.IShowHideImage(a_nBShowImage);
	}
	
	/**
	 * Logs actions 0–4 with their coordinates. Any other action value is forwarded without a log
	 * line, and the native call runs for every action value.
	 */
	@Override public void IHIDAction(int a_nAction, int a_nX, int a_Y, int a_nInfo, int a_nOption, int a_nOption2)
	{
		switch(a_nAction)
		{

		case 0:
			CMLog.d("EvCompInterfaceMsg", "In HidAction - action = eEV_HID_ACTIONDOWN, x="+a_nX+" y="+a_Y);
			break;
		case 1:
			CMLog.d("EvCompInterfaceMsg", "In HidAction - action = eEV_HID_ACTION_MOVE, x="+a_nX+" y="+a_Y);
			break;
		case 2:
			CMLog.d("EvCompInterfaceMsg", "In HidAction - action = eEV_HID_ACTION_UP, x="+a_nX+" y="+a_Y);
			break;
		case 3:
			CMLog.d("EvCompInterfaceMsg", "In HidAction - action = eEV_HID_ACTION_DBLCK, x="+a_nX+" y="+a_Y);
			break;
		case 4:
			CMLog.d("EvCompInterfaceMsg", "In HidAction - action = eEV_HID_ACTION_LONGPRESS, x="+a_nX+" y="+a_Y);
			break;
		}
		
		Native.IHIDAction(a_nAction, a_nX, a_Y, a_nInfo, a_nOption, a_nOption2);
		
	}

	@Override public void ICharInsert(int a_nCharCode, int a_nOption, int a_nOption2)
	{
		Native.ICharInsert(a_nCharCode, a_nOption, a_nOption2);
	}

	@Override public void ICellEdit(int a_nActionType, int a_nEditStatus)
	{
		Native.ICellEdit(a_nActionType, a_nEditStatus);
	}

	@Override public void ICellInsertDelete(int a_nInsertDelete, int a_nCellOption)
	{
		Native.ICellInsertDelete(a_nInsertDelete, a_nCellOption);
	}
	
	@Override public void ICellMergeSeparate(int a_nMerge, int a_nSplitColumnCnt, int a_nSplitRowCnt)
	{
		Native.ICellMergeSeparate(a_nMerge, a_nSplitColumnCnt, a_nSplitRowCnt);
	}
	
	@Override public void ICellEqualWidthHeight(int a_nEqualWidthHeight)
	{
		Native.ICellEqualWidthHeight(a_nEqualWidthHeight);
	}
	
	@Override public void IIndentation(int a_nIndentation)
	{
		Native.IIndentation(a_nIndentation);
	}
	
	@Override public void IBookmarkEditor(int a_nCommand, String a_sBookmarkName)
	{
		Native.IBookmarkEditor(a_nCommand , a_sBookmarkName);
	}
	
	@Override public void IHyperlinkEditor(String a_sAddress, String a_sText)
	{
		Native.IHyperlinkEditor(a_sAddress, a_sText);
	}
	
	@Override public void IPopupOffset(int a_nCalOffset, int a_nWidth, int a_nHeight, int a_nTop, int a_nBottom)
	{
		Native.IPopupOffset(a_nCalOffset, a_nWidth, a_nHeight, a_nTop, a_nBottom);
	}
	
	@Override public void ISetParaAttribute(int a_nAlignMode, int a_nFirstLineIndent, int a_nLeftIndent, int a_nRightIndent, int a_nLineSpacing, int a_nLineSpecing, int a_nSpaceBetweenParagraphs, int a_nSpaceBetweenParGraphLines, int a_nOutlineLevelId, int a_nWidowOrphanControl)
	{
		Native.ISetParaAttribute(a_nAlignMode, a_nFirstLineIndent, a_nLeftIndent, a_nRightIndent, a_nLineSpacing, a_nLineSpecing, a_nSpaceBetweenParagraphs, a_nSpaceBetweenParGraphLines, a_nOutlineLevelId, a_nWidowOrphanControl);
	}
	
	@Override public void ISetReplace(String a_sSrc, int a_nOption, int a_nOption2, int a_nOption3, String a_sDest, int a_nOption4)
	{
		Native.ISetReplace(a_sSrc, a_nOption, a_nOption2, a_nOption3, a_sDest, a_nOption4);
	}
	
	@Override public void ISetWebMode()
	{
		Native.ISetWebMode();
	}
	
	@Override public void ISetPrintMode()
	{
		Native.ISetPrintMode();
	}
	
	@Override public void ISelectAll()
	{
		Native.ISelectAll();
	}
	
	@Override public void ISetLineSpace(int a_nSpace)
	{
		Native.ISetLineSpace(a_nSpace);
	}
	
	@Override public void ISetLineShape(int a_nOption1, int a_nOption2, int a_nOption3, int a_nOption4)
	{
		Native.ISetLineShape(a_nOption1, a_nOption2, a_nOption3, a_nOption4);
	}
	
	@Override public void ISetTemplateShape(int a_nOption1, int a_nOption2)
	{
		Native.ISetTemplateShape(a_nOption1, a_nOption2);
	}
	
	@Override public void ISetColors(int a_nOption, int a_nRGB, int a_nOption3)
	{
		Native.ISetColors(a_nOption, a_nRGB, a_nOption3);
	}
	/**
	 * Common entry for slide commands: the first argument selects the command and the other two
	 * are its slide numbers or parameters.
	 */
	@Override public void ISlideManage(int a_nSlideSetting, int a_nSlideNum, int a_nEndSlide)
	{
		Native.ISlideManage(a_nSlideSetting, a_nSlideNum, a_nEndSlide);
	}
	/**
	 * Uses the move mode directly as ISlideManage's setting code, so callers must pass values from
	 * the same code set.
	 */
	@Override public void ISlideAddMove(int a_nMoveMode, int a_nSlideNum1, int a_nSlideNum2)
	{
		ISlideManage(a_nMoveMode, a_nSlideNum1, a_nSlideNum2);
	}
	/**
	 * Fixed code 0x07 with 0 as the third argument. Cut and paste below use 0x08 and 0x09 the same
	 * way, and ISetSlideLayout uses 0x06 with the layout type as the third argument.
	 */
	@Override public void ISlideCopy(int a_nSlideNum1)
	{
		ISlideManage(0x07, a_nSlideNum1, 0);
	}
	@Override public void ISlideCut(int a_nSlideNum1)
	{
		ISlideManage(0x08, a_nSlideNum1, 0);
	}
	@Override public void ISlidePaste(int a_nSlideNum1)
	{
		ISlideManage(0x09, a_nSlideNum1, 0);
	}
	@Override public void IInsertTextBox(boolean a_bIsVertical)
	{
		Native.IInsertTextBox(a_bIsVertical);
	}
	@Override public void ISetScreenMode(int a_nScreenMode)
	{
		Native.ISetScreenMode(a_nScreenMode);
	}
	
	@Override public void IInsertShape(int a_nShapeNum)
	{
		Native.IInsertShape(a_nShapeNum);
	}
	
	@Override public void IInsertShapeStyle(int a_nShapeStyle, int a_nShapeNum)
	{
		Native.IInsertShapeStyle(a_nShapeStyle, a_nShapeNum);
	}
	
	@Override public void IShapeInsertEx(int a_nShapeNum, int a_nStartX, int a_nStartY, int a_nEndX, int a_nEndY, int a_nShapeStyle , int a_nShapeDirection )
	{
		Native.IShapeInsertEx(a_nShapeNum, a_nStartX, a_nStartY, a_nEndX, a_nEndY, a_nShapeStyle , a_nShapeDirection );
	}
	
	/**
	 * Delegates with bOnlyBgImage set to false.
	 */
	@Override public void ISlideShow(  int a_nScreenWidth, int a_nScreenHeight, int a_nCurrentSlide, int a_nBgFillColor, int a_nBgImagePosition, boolean a_bInnerPresentation )
	{
		ISlideShow(a_nScreenWidth, a_nScreenHeight, a_nCurrentSlide, a_nBgFillColor, a_nBgImagePosition, a_bInnerPresentation, false);
	}
	
	/**
	 * Cancels pending native work before starting the show. Both calls sit inside one mEvLock
	 * block, so no tick or other locked call can run between the cancel and the start.
	 */
	@Override synchronized public void ISlideShow(  int a_nScreenWidth, int a_nScreenHeight, int a_nCurrentSlide, int a_nBgFillColor, int a_nBgImagePosition, boolean a_bInnerPresentation , boolean bOnlyBgImage )
	{
		synchronized (mEvLock) {
			Native.ICancel();
			Native.ISlideShow(a_nScreenWidth, a_nScreenHeight, a_nCurrentSlide, a_nBgFillColor, a_nBgImagePosition, a_bInnerPresentation, bOnlyBgImage);
		}
	}
	
	/**
	 * Overload chain: (effect) adds bVideoUseTimer=false, (effect, flag) adds scroll option 1 and
	 * scroll param -1, and every form ends in the locked four-argument call.
	 */
	@Override public void ISlideShowPlay(int a_nEffectNum){ ISlideShowPlay(a_nEffectNum , false); }
	@Override public void ISlideShowPlay(int a_nEffectNum, boolean bVideoUseTimer){ ISlideShowPlay(a_nEffectNum,  1, -1 , bVideoUseTimer); }
	@Override synchronized public void ISlideShowPlay( int a_nEffectNum, int a_nScrollOption, int a_nScrollParam){ ISlideShowPlay(a_nEffectNum, a_nScrollOption, a_nScrollParam,false);}
	@Override synchronized public void ISlideShowPlay( int a_nEffectNum, int a_nScrollOption, int a_nScrollParam, boolean bVideoUseTimer)
	{
		synchronized (mEvLock) {
			Native.ISlideShowPlay(a_nEffectNum, a_nScrollOption, a_nScrollParam, bVideoUseTimer);
		}
	}
	
	/**
	 * Unlike its neighbours ISlideShowContinue, IIsNoneEffect and IIsNextEffect, this query does
	 * not take mEvLock.
	 */
	@Override public int IGetSlideShowPlay(int a_type, int a_uParam){return Native.IGetSlideShowPlay(a_type, a_uParam);}
	@Override synchronized public void ISlideShowContinue(){synchronized (mEvLock){ Native.ISlideShowContinue(); }}
	@Override public String IGetSlideShowVideoInfo(int a_Id, int a_dwType, Rect a_rc){ return Native.IGetSlideShowVideoInfo(a_Id, a_dwType, a_rc); }
	@Override synchronized public boolean IIsNoneEffect(  int a_nEffectNum, int a_nOption){ synchronized (mEvLock) {return Native.IIsNoneEffect(a_nEffectNum, a_nOption);}}
	@Override synchronized public boolean IIsNextEffect(){synchronized (mEvLock) {return Native.IIsNextEffect();}}
	/**
	 * These three state queries skip mEvLock, while IIsWaitingStatus and IStopSlideEffect beside
	 * them take both locks.
	 */
	@Override public boolean IIsSlideShow(){ return Native.IIsSlideShow(); }
	@Override public boolean IIsSlideShowing(){ return Native.IIsSlideShowing(); }
	@Override public boolean IIsWaitingFlag(){ return Native.IIsWaitingFlag(); }
	@Override synchronized public boolean IIsWaitingStatus(){synchronized (mEvLock) { return Native.IIsWaitingStatus();}}
	@Override synchronized public void IStopSlideEffect(){synchronized (mEvLock ) { Native.IStopSlideEffect();}}
	@Override public void IStopFlicking()
	{
		Native.IStopFlicking();
	}
	
	/**
	 * Takes only mEvLock, so it orders against ticks but not against methods that synchronize on
	 * the instance alone.
	 */
	@Override public int IIsLastSlideShow(boolean a_bIsSlideShow)
	{
		synchronized (mEvLock) { 
			return Native.IIsLastSlideShow(a_bIsSlideShow);
		}
	}
	
	@Override public void ISlideNote( int a_nNoteNum, int a_nNoteOption, int a_nOption)
	{
		Native.ISlideNote(a_nNoteNum, a_nNoteOption, a_nOption);
	}
	
	@Override public void ISlideNoteInput(int a_nInputType, String a_sInputString , int a_nNoteNum)
	{
		Native.ISlideNoteInputEx(a_nInputType, a_sInputString);
	}

	/**
	 * Both object-start variants hold the instance monitor and mEvLock, so they cannot run during
	 * a tick.
	 */
	@Override synchronized public void ISlideObjStart(int a_x, int a_y, int a_nOption)
	{
		synchronized (mEvLock) {
			Native.ISlideObjStart(a_x, a_y, a_nOption);
		}
	}

	@Override synchronized public void ISlideObjStartEx(int a_x, int a_y,  float a_fZoomScale, int a_nDrawmode, boolean a_bAnimationDraw)
	{
		synchronized (mEvLock) {
			Native.ISlideObjStartEx(a_x, a_y, a_fZoomScale, a_nDrawmode, a_bAnimationDraw);
		}
	}
	
	@Override public void ISlideObjInsert(int a_nOption, int a_Id, int a_nStatus)
	{
		Native.ISlideObjInsert(a_nOption, a_Id, a_nStatus);
	}

	@Override public boolean IGetIsSlideHide( int a_nCurrentPage )
	{
		return Native.IGetIsSlideHide(a_nCurrentPage);
	}

	@Override public void ISetSlideHide( int a_nCurrentPage , boolean a_bIsHide)
	{
		Native.ISetSlideHide(a_nCurrentPage, a_bIsHide);
	}
	@Override public int IGetSlideLayout( int a_nCurrentPage )
	{
		return Native.IGetSlideLayout(a_nCurrentPage);
	}
	
	/**
	 * Routes through ISlideManage with code 0x06, with the layout type in the position the other
	 * commands use for an end slide.
	 */
	@Override public void ISetSlideLayout(int a_nCurrentPageId, int a_nSlideLayoutType)
	{
		ISlideManage(0x06, a_nCurrentPageId, a_nSlideLayoutType);
	}

	@Override public int IGetSlideBackgroundColor(int a_nCurrentPage)
	{
		return Native.IGetSlideBackgroundColor(a_nCurrentPage);
	}

	@Override public void ISetSlideBackgroundColor(int a_nBackgroundColor, int a_nCurrentPage)
	{
		Native.ISetSlideBackgroundColor(a_nBackgroundColor, a_nCurrentPage);
	}

	@Override public boolean IGetIsValidateScreenSlides()
	{
		return Native.IGetIsValidateScreenSlides();
	}

	/**
	 * Native writes the transition for a_nMode into Ev's SLIDE_TRANSITION_INFO, and that same
	 * structure is returned.
	 */
	@Override public SLIDE_TRANSITION_INFO IGetSlideShowEffect(int a_nMode)
	{
		Native.IGetSlideShowEffect(a_nMode, Ev.getTransitionInfo());
		return Ev.getTransitionInfo();
	}

	/**
	 * Locked, as is ISetSlideAnimation below, while ISetSlideAnimationAdd runs without the lock.
	 */
	@Override public void ISetSlideShowEffect(int a_nMode, int a_nEffect, int a_nTransition_direction, int a_nTransition_speed, 
			int a_nEffectNum, int a_nEffectNumType, int a_bApplyAll)
	{
		synchronized (mEvLock) {
			Native.ISetSlideShowEffect(a_nMode, a_nEffect, a_nTransition_direction, a_nTransition_speed, a_nEffectNum, a_nEffectNumType, a_bApplyAll);
		}
	}


	@Override public void ISetSlideAnimation(int a_nAnimationType, int a_nEffectType, int a_nEffectspeed, int a_nStartType, int a_nRepeatCount, int a_nDelayTime, int a_nEffectNum, int a_nApplyType)
	{
		synchronized (mEvLock) {
			Native.ISetSlideAnimation(a_nAnimationType, a_nEffectType, a_nEffectspeed, a_nStartType, a_nRepeatCount, a_nDelayTime, a_nEffectNum, a_nApplyType);
		}
	}
	
	@Override public void ISetSlideAnimationAdd(int a_nAnimationType, int a_nEffectType, int a_nEffectspeed, int a_nStartType, int a_nRepeatCount, int a_nDelayTime, int a_nEffectNum, int a_nApplyType)
	{
		Native.ISetSlideAnimationAdd(a_nAnimationType, a_nEffectType, a_nEffectspeed, a_nStartType, a_nRepeatCount, a_nDelayTime, a_nEffectNum, a_nApplyType);	
	}

	/**
	 * The fill and the read of Ev's animation info both happen inside mEvLock, so no other locked
	 * call can rewrite the structure in between.
	 */
	@Override public SLIDE_ANIMATION_INFO IGetAnimationInfo(int a_nListIndex)
	{
		synchronized (mEvLock) {
			Native.IGetAnimationInfo(a_nListIndex, Ev.getAnimationInfo());
			return Ev.getAnimationInfo();
		}
	}

	@Override public void ISetAnimationMove(int a_nListIndex, int a_nMode)
	{
		Native.ISetAnimationMove(a_nListIndex, a_nMode);
	}

	@Override public void ISetAnimationDelete(int a_nListIndex)
	{
		Native.ISetAnimationDelete(a_nListIndex);
	}

	@Override public boolean ISetSlideShowSetting(boolean a_bUseTiming)
	{
		return Native.ISetSlideShowSetting(a_bUseTiming);
	}

	@Override public boolean IGetSlideShowSetting()
	{
		return Native.IGetSlideShowSetting();
	}

	@Override public int IGetSlideAnimationList_Count()
	{
		return Native.IGetSlideAnimationList_Count();
	}

	/**
	 * Native writes into the caller's Rect under mEvLock; nothing is returned.
	 */
	@Override public void IGetSlideAreaForSlideShow(Rect a_oGetSlideShowArea)
	{
		synchronized (mEvLock) {
			Native.IGetSlideAreaForSlideShow(a_oGetSlideShowArea);
		}		
	}

	@Override public void IGetVideoRect(Rect a_oVideoRect)
	{
		Native.IGetVideoRect(a_oVideoRect);
	}

	@Override public String IGetVideoPath()
	{
		return Native.IGetVideoPath();
	}

	@Override public void ISetObjTextEdit()
	{
		Native.ISetObjTextEdit();
	}

	@Override public void ISetObjDelete()
	{
		Native.ISetObjDelete();
	}

	/**
	 * Returns Ev's screen info as it stands, with no native query, so the values are whatever was
	 * last stored in Ev.
	 */
	@Override public SCREEN_INFO IGetScreenPos()
	{
		return Ev.getScreenInfo();
	}

	@Override public void ISetPreview(int a_nTime, int a_nInterval, String a_sFilePath)
	{
		Native.ISetPreview(a_nTime, a_nInterval, 16, a_sFilePath, 0);		
	}

	@Override public void ISetPreviewTimerCB()
	{
		Native.ISetPreviewTimerCB();
	}

	@Override public void IExitPreview()
	{
		Native.IExitPreview();
	}

	@Override public BOOKMARK_LABEL IGetBookmarkLabel(int a_nIndex)
	{
		Native.IGetBookmarkLabel(a_nIndex, Ev.getBookmarkLabel());
		return Ev.getBookmarkLabel();
	}

	@Override public void ISetBookmarkLabel(BOOKMARK_LABEL a_oLabel, int a_nOption)
	{
		Native.ISetBookmarkLabel(a_oLabel, a_nOption);
	}

	@Override public void ISetObjResize(int a_nWidth, int a_nHeight)
	{
		Native.ISetObjResize(a_nWidth, a_nHeight);
	}

	@Override public void ISetObjPos(int a_nPos)
	{
		Native.ISetObjPos(a_nPos);
	}

	/**
	 * Like IGetScreenPos, returns Ev's stored caret info without calling native.
	 */
	@Override public CARET_INFO IGetCaretInfo_Editor()
	{
		return Ev.getCaretInfoEvent();
	}
	
	@Override public FONT_INFO IGetFontAttInfo_Editor()
	{
		// Native refreshes Ev's font structure for the current selection before it is returned.
		Native.IGetFontAttInfo(Ev.getGuiFontEvent());
		return Ev.getGuiFontEvent();
	}
	
	@Override public BWP_OP_INFO IGetBWPOpInfo_Editor()
	{
		Native.IGetBWPOpInfo(Ev.getBwpOpInfo());
		return Ev.getBwpOpInfo();
	}
	
	@Override public BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor() 
	{
		Native.IGetBWPSplitCellMaxNum(Ev.getBwpSplitCellMaxNum());
		return Ev.getBwpSplitCellMaxNum();
	}	


	@Override public BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor()
	{	
		Native.IGetBWPGrapAttrInfo(Ev.getBwpGrapAttrInfo());
		return Ev.getBwpGrapAttrInfo();
	}

	@Override public INVALID_DRAW_INFO IGetInvalidRect_Editor()
	{
		Native.IGetInvalidRect(Ev.getInvalidDrawInfo());
		return Ev.getInvalidDrawInfo();
	}
	
	@Override public boolean IDocumentModified_Editor()
	{
		return Native.IDocumentModified();
	}
	
	@Override public boolean IPageModified_Editor(int a_nPageNum)
	{
		return Native.IPageModified(a_nPageNum);
	}
	

	/**
	 * Returns the inherited mEditorMode field, whereas IGetEditorMode further down asks native on
	 * each call. The two can disagree if the field has not been updated.
	 */
	@Override public int IGetEditorMode_Editor()
	{
		return mEditorMode;
	}


	@Override public boolean ICanCellDelete_Editor()
	{
		return Native.ICanCellDelete();
	}
	
	/**
	 * Returns only whether native found link info, but still fills Ev's HYPERLINK_INFO as a side
	 * effect of the call.
	 */
	@Override
	public boolean IGetHyperLinkInfo_Enable()
	{
		HYPERLINK_INFO oHyperLinkInfo = Ev.getHyperLinkInfo();
		return Native.IGetHyperLinkInfo(oHyperLinkInfo);
	}
	
	@Override public HYPERLINK_INFO IGetHyperLinkInfo_Editor()
	{
		HYPERLINK_INFO oHyperLinkInfo = Ev.getHyperLinkInfo();
		
		// Callers must handle null here. On success they get Ev's structure as filled by native.
		if(false == Native.IGetHyperLinkInfo(oHyperLinkInfo)) 
			return null;
		return oHyperLinkInfo;
	}

	@Override public SET_PARAATT_INFO IGetParaAttInfo_Editor()
	{
		Native.IGetParaAttInfo(Ev.getGuiSetParaAttEvent());
		return Ev.getGuiSetParaAttEvent();
	}

	/**
	 * No native query is made; the Ev structure is returned as last stored.
	 */
	@Override public SCROLLINFO_EDITOR IGetScrollInfo_Editor()
	{
		return Ev.getScrollInfoEditor();
	}

	@Override public long IGetEditStauts_Editor()
	{
		return Native.IGetEditStauts();
	}
	

	@Override public BULLET_TYPE IGetBulletType_Editor()
	{
		Native.IGetBulletType(Ev.getBulletType());
		return Ev.getBulletType();
	}
	
	
	@Override public CELL_PROPERTY IGetCellProperty_Editor()
	{
		Native.IGetCellProperty(Ev.getCellProperty());
		return Ev.getCellProperty();
	}

	@Override public String IGetSlideNoteString_Editor(int a_nCurPageNum)
	{
		return Native.IGetSlideNoteStringEx(a_nCurPageNum);
	}

	@Override public int IGetBookmarkCount_Editor()
	{
		return Native.IGetBookmarkCount_Editor();
	}

	@Override public String IGetBookmarkInfo_Editor( int a_nIndex )
	{
		return Native.IGetBookmarkInfo_Editor(a_nIndex);
	}

	@Override public int IIsItalicAttr()
	{
		return Native.IIsItalicAttr();
	}

	@Override public void ISellectAll()
	{	
	   Native.ISellectAll();
	}
	
	@Override public void ISheetDrawFormulaRange(boolean a_draw_formula_range, boolean a_bClicked)
	{
		Native.ISheetDrawFormulaRange(a_draw_formula_range, a_bClicked);
	}
	
	@Override public void ISheetSetFormulaRangeColor(int[] color_array)
	{
		Native.ISheetSetFormulaRangeColor(color_array);
	}

	@Override public boolean ISheetIsWholeCols()
	{
		return Native.ISheetIsWholeCols();
	}

	@Override public boolean ISheetIsWholeRows()
	{
		return Native.ISheetIsWholeRows();
	}

	@Override public void ISheetSetColor(int color)
	{
		Native.ISheetSetColor(color);
	}

	@Override public void ISheetSetAlignment(int horizontal_align, int vertical_align)
	{
		Native.ISheetSetAlignment(horizontal_align, vertical_align);
	}
	
	@Override public void ISheetFormat(int type, int data, int data2, int data3, int data4, int data5, int data6, int data7, int data8, boolean all)
	{
		Native.ISheetFormat(type, data, data2, data3, data4, data5, data6, data7, data8, all);
	}
	
	@Override public void ISheetFunction(int function_index)
	{
		Native.ISheetFunction(function_index);
	}

	@Override public void ISheetRecalculate()
	{
		Native.ISheetRecalculate();
	}
	
	@Override public void ISheetEdit(int action, String source, int flag, int flag1, int flag2, int flag3)
	{
		Native.ISheetEdit(action, source, flag, flag1, flag2, flag3);
	}

	@Override public void ISheetFixFrame()
	{
		Native.ISheetFixFrame();
	}
	
	@Override public void ISheetPageBreak()
	{
		Native.ISheetPageBreak();
	}

	@Override public void ISheetProtection()
	{
		Native.ISheetProtection();
	}

	@Override public void ISheetInsertCell( int direction, int count )
	{
		Native.ISheetInsertCell(direction, count);
	}

	@Override public void ISheetInsertRows( int column, int row, int count )
	{
		Native.ISheetInsertRows( column, row, count );
	}
	
	@Override public void ISheetInsertColumns( int column, int row, int count )
	{
		Native.ISheetInsertColumns( column, row, count );
	}

	@Override public void ISheetClear( int clearFormat )
	{
		Native.ISheetClear(clearFormat );
	}
	
	@Override public void ISheetShowHideRowCol( int rowcol, int show, int count )
	{
		Native.ISheetShowHideRowCol( rowcol, show, count );
	}
	
	@Override public void ISheetSetRowColSize( int rowcol, int new_size, int count )
	{
		Native.ISheetSetRowColSize(rowcol, new_size, count );
	}

	@Override public void ISheetSort(int range_type, int sort_order, int orientation, int header)
	{
		Native.ISheetSort(range_type, sort_order, orientation, header);
	}

	/**
	 * Native writes sort keys into the caller's array; the array length must suit what native
	 * writes.
	 */
	@Override public boolean ISheetGetSortKeyInfo(short[] sort_info)
	{
		return Native.ISheetGetSortKeyInfo(sort_info);
	}
	
	@Override public void ISheetFindReplace( String find_str, String replace_str, int findWithin )
	{
		Native.ISheetFindReplace(find_str, replace_str, findWithin);
	}

	@Override public void ISheetFocus()
	{
		Native.ISheetFocus();
	}
	
	@Override public void ISheetInputField( int inputType )
	{
		Native.ISheetInputField( inputType );
	}

	@Override public void ISheetMerge()
	{
		Native.ISheetMerge();
	}

	@Override public void ISheetWrap()
	{
		Native.ISheetWrap();
	}	
	
	@Override public void ISheetFilter()
	{
		Native.ISheetFilter();
	}
	
	@Override public void ISetAutoFilterButtonConfiguration(String button_image_path, String temp_cell)
	{
		Native.ISetAutofilterButtonConfiguration(button_image_path, temp_cell);
	}
	
	@Override public void ISheetFilterCommand(int command, int column_no, String filter_menu)
	{
		Native.ISheetFilterCommand(command, column_no, filter_menu);
	}
	
	@Override public boolean ISheetFilterIsRunning()
	{
		return Native.ISheetFilterIsRunning();
	}
	
	@Override public void ISheetAutoFilterMenuListUpdate(int page_index)
	{
		Native.ISheetAutoFilterMenuListUpdate(page_index);
	}
	
	@Override public void ISheetEditCF(RANGE range, int type, int cond_op, int formula_type, char[] formula)
	{
		Native.ISheetEditCF(range, type, cond_op, formula_type, formula);
	}
	@Override public void ISheetSetTextboxText(String text, int size) 
	{
		Native.ISheetSetTextboxText(text, size);
	}
	@Override public String ISheetGetTextBoxText() 
	{
		return Native.ISheetGetTextBoxText();
	}
	@Override public boolean ISheetIsTextBox() {
		return Native.ISheetIsTextBox();
	}
	/**
	 * Native writes the textbox geometry into the caller's array, and the int result comes
	 * straight from native.
	 */
	@Override public int IGetSheetTextboxRectInfo(int[]xywh) 
	{
		return Native.IGetSheetTextboxRectInfo(xywh);
	}
	@Override public void ISheetSetTextboxEditMode(int mode) {
		Native.ISheetSetTextboxEditMode(mode);
	}
	@Override public boolean ISheetIsSameObjSelected() {
		return Native.ISheetIsSameObjSelected();
	}
	// for Copy & Paste
	@Override public boolean ISheetIsClipboardData() 
	{
		return Native.ISheetIsClipboardData();
	}
	@Override public boolean ISheetIsObjClicked() 
	{
		return Native.ISheetIsObjClicked();
	}
	@Override public void ISheetSetAutoFormula(int flag) 
	{
		Native.ISheetSetAutoFormula(flag);
	}
	
	/**
	 * Native writes the conditional-format info into Ev's SHEET_CF_INFO, which is then returned.
	 */
	@Override
	public SHEET_CF_INFO ISheetGetCFInfo()
	{
		Native.ISheetGetCFInfo(Ev.getSheetCFInfo());
		return Ev.getSheetCFInfo();
	}

	@Override public void ISheetInsertChart( int chartType, RANGE range, int actionType, String xidx, String vaxis, String haxis, int lvw_top, int tbl_top, boolean legendBottom, boolean bVTable, boolean bDefaultFix, int nStyleIndex, boolean bChangeType, boolean bVisibleValueOver )
	{
		Native.ISheetInsertChart( chartType, range, actionType, xidx, vaxis, haxis, lvw_top, tbl_top, legendBottom, bVTable, bDefaultFix, nStyleIndex, bChangeType, bVisibleValueOver );
	}
	
	@Override public void IChartTitleInfo( int title_type, int title_param, boolean b_horizontalOneLine, boolean b_autoTitle, boolean b_title_force, boolean bUpdateAllChart)
	{
		Native.IChartTitleInfo( title_type, title_param, b_horizontalOneLine, b_autoTitle, b_title_force, bUpdateAllChart);
	}
	
	@Override public void IChartAxesInfo( int nAxesControl, char[] axisTitle_s, char[] axisTitleStart, int[] axisTitleMaxLength, char[] axisTitleAlign, double[] primaryMinMax, int[] bPrimaryLog, char bDataInRows )
	{
		Native.IChartAxesInfo( nAxesControl, axisTitle_s, axisTitleStart, axisTitleMaxLength, axisTitleAlign, primaryMinMax, bPrimaryLog, bDataInRows );
	}
	
	@Override public void IChartFontInfo( String fontname, float fontsize )
	{
		Native.IChartFontInfo( fontname, fontsize );
	}
	
	@Override public void IChartDataLabelInfo( int nLabelIndex, int nRow, int nCol, int nChartType, int nTextRotation, int nTextDirection )
	{
		Native.IChartDataLabelInfo( nLabelIndex, nRow, nCol, nChartType, nTextRotation, nTextDirection );
	}
	
	@Override public void IChartStyleInfo( int nStyle, int nMarker )
	{
		Native.IChartStyleInfo( nStyle, nMarker );
	}
	
	@Override public void IChartChangeDataRange( boolean bActiveXChart )
	{
		Native.IChartChangeDataRange( bActiveXChart );
	}
	
	@Override public void IChartChangeDataRangeEnd()
	{
		Native.IChartChangeDataRangeEnd();
	}
	
	@Override public void ISheetInsertAllChart( int actionType, int chartType, RANGE range, int nStyleIndex, String xidx, String vaxis, String haxis, int lvw_top, int tbl_top, boolean legendBottom, boolean bDefaultFix )
	{
		Native.ISheetInsertAllChart( actionType, chartType, range, nStyleIndex, xidx, vaxis, haxis, lvw_top, tbl_top, legendBottom, bDefaultFix );
	}
	
	@Override public void IGetChartThumbnail( int totalWidth, int totalHeight, int chartType )
	{
		Native.IGetChartThumbnail( totalWidth, totalHeight, chartType);
	}

	@Override public void ICharInput()
	{
		Native.ICharInput();
	}
	
	@Override public void ISheetBorder(SHEET_FORMAT_INFO border)
	{
		Native.ISheetBorder(border);
	}
	
	@Override
	public int IGetSheetCount() {
		return Native.IGetSheetCount();
	}

	@Override
	public int IGetCurrentSheetIndex() {
		return Native.IGetCurrentSheetIndex();
	}

	@Override
	public String[] IGetSheetNameList() {
		return Native.IGetSheetNameList();
	}

	@Override
	public void ICanExtendSortRange() {
		Native.ICanExtendSortRange();
	}

	@Override public int IGetSortRange(RANGE range, int flag)
	{
		return Native.IGetSortRange(range, flag);	
	}
	
	@Override public void ISetSortRange(RANGE range)
	{
		Native.ISetSortRange(range);
	}
	
	@Override
	public SHEET_CELL_INFO IGetCellInfo() {
		Native.IGetCellInfo(Ev.getSheetCellInfo());
		return Ev.getSheetCellInfo();
	}
	
	@Override
	public SHEET_FORMAT_INFO IGetFormatInfo() {
		Native.IGetFormatInfo(Ev.getSheetFormatInfo());
		return Ev.getSheetFormatInfo();
	}
	
	@Override
	public void IGetSheetInfo(SHEET_INFO sheet_info, int index) {
		Native.IGetSheetInfo(sheet_info, index);
	}
	
	public void IShowGuideLineCRMark() {
		Native.IShowGuideLineCRMark();
	}
	
	@Override
	public void ISetSheetScreenFirstSelection() {
		Native.ISetSheetScreenFirstSelection();
	}

	@Override
	public void ISetSheetHyperLinkInfo(SHEET_HYPERLINK_INFO hyperlink_info) {
		Native.ISetSheetHyperLinkInfo(hyperlink_info);
	}

	@Override
	public SHEET_HYPERLINK_INFO IGetSheetHyperLinkInfo() {
		Native.IGetSheetHyperLinkInfo(Ev.getSheetHyperLinkInfo());
		return Ev.getSheetHyperLinkInfo();
	}
	
	/**
	 * Keeps a single reference for both the fill and the return, so the caller gets exactly the
	 * object native wrote into. The chart getters that follow use the same local-variable form.
	 */
	@Override
	public GUI_SHEET_CHART_EVENT IGetChartInfo()
	{
		GUI_SHEET_CHART_EVENT chartEvent = Ev.getGuiSheetChartEvent();
		Native.IGetChartInfo(chartEvent);
		return chartEvent;
	}
	
	@Override
	public GUI_SHEET_CHART_TITLEINFO_EVENT IGetChartTitleInfo()
	{
		GUI_SHEET_CHART_TITLEINFO_EVENT chartEvent = Ev.getGuiSheetChartTitleInfoEvent();
		Native.IGetChartTitleInfo(chartEvent);
		return chartEvent;
	}
	
	@Override
	public GUI_SHEET_CHART_AXESINFO_EVENT IGetChartAxesInfo()
	{
		GUI_SHEET_CHART_AXESINFO_EVENT chartEvent = Ev.getGuiSheetChartAxesInfoEvent();
		Native.IGetChartAxesInfo(chartEvent);
		return chartEvent;
	}
	
	@Override
	public CHART_FONTDATA IGetChartFontData()
	{
		CHART_FONTDATA chartEvent = Ev.getFontData();
		Native.IGetChartFontData(chartEvent);
		return chartEvent;
	}
	
	@Override
	public GUI_SHEET_CHART_DATALABELINFO_EVENT IGetChartDataLabelInfo()
	{
		GUI_SHEET_CHART_DATALABELINFO_EVENT chartEvent = Ev.getGuiSheetChartDataLabelInfoEvent();
		Native.IGetChartDataLabelInfo(chartEvent);
		return chartEvent;
	}

	@Override
	public GUI_SHEET_CHART_STYLEINFO_EVENT IGetChartStyleInfo()
	{
		GUI_SHEET_CHART_STYLEINFO_EVENT chartEvent = Ev.getGuiSheetChartStyleInfoEvent();
		Native.IGetChartStyleInfo(chartEvent);
		return chartEvent;
	}
		
	@Override
	public GUI_SHEET_ALL_CHART_EVENT IGetAllChartInfo()
	{
		GUI_SHEET_ALL_CHART_EVENT allchartEvent = Ev.getGuiSheetAllChartEvent();
		Native.IGetAllChartInfo(allchartEvent);
		return allchartEvent;
	}
	
	@Override
	public String IGetCommentText()
	{
		return Native.IGetCommentText();
	}
	
	@Override
	public void ISheetInsertCommentText(String comment)
	{
		Native.ISheetInsertCommentText(comment);
	}
	
	@Override
	public void ISheetDeleteCommentText()
	{
		Native.ISheetDeleteCommentText();
	}
	@Override
	public void IGetPrevCommentText()
	{
		Native.IGetPrevCommentText();
	}
	@Override
	public void IGetNextCommentText()
	{
		Native.IGetNextCommentText();
	}
		
	@Override public int IGetUseFontCount()
	{
		return Native.IGetUseFontCount();
	}

	@Override public String[] IGetUseFontNames()
	{
		return Native.IGetUseFontNames();
	}

	@Override public int IGetSystemFontCount()
	{
		return Native.IGetSystemFontCount();
	}

	@Override public String[] IGetSystemFontNames()
	{
		return Native.IGetSystemFontNames();
	}

	@Override public GUI_BORDER_EVENT IGetBorderProperty()
	{
		Native.IGetBorderProperty(Ev.getGuiBorderEvent());
		return Ev.getGuiBorderEvent();
	}

	/**
	 * Returns native's result for the BOOK_CLIP passed in; the name and count calls below also
	 * read from or write into the caller's object.
	 */
	@Override public int ISetBookClip( BOOK_CLIP a_oBookClip )
	{
		return Native.ISetBookClip( a_oBookClip );
	}

	@Override public void IGetBookClipName( int a_nIndex, BOOK_CLIP a_oBookClip )
	{
		Native.IGetBookClipName( a_nIndex, a_oBookClip );
	}

	@Override public int IGetBookClipCount( BOOK_CLIP a_oBookClip )
	{
		return Native.IGetBookClipCount( a_oBookClip );

	}

	@Override public void IApplyBookClip( BOOK_CLIP a_oBookClip )
	{
		Native.IApplyBookClip( a_oBookClip );		
	}

	@Override public void IDeleteBookClip( BOOK_CLIP a_oBookClip )
	{
		Native.IDeleteBookClip( a_oBookClip );		
	}
	
	@Override public int IsInsertBookmark_Editor()
	{
		return Native.IIsInsertBookmark_Editor();
	}
	
	@Override public int IsStartOfSentence_Editor()
	{
		return Native.IIsStartOfSentence_Editor();
	}
	
	@Override public void ISetColumn(int a_nColumn, int a_nOrigin)
	{
		Native.ISetColumn(a_nColumn, a_nOrigin);
	}
	
	@Override public int IGetColumn()
	{
		return Native.IGetColumn();
	}
	
	
	/**
	 * Holds only the instance monitor, which ITimer also takes. It therefore serializes with ticks
	 * from this instance but not with methods that take only mEvLock.
	 */
	@Override public synchronized void ISetCompBackColor(int a_nFloor, int a_nUpperLeft, int a_nUpperRight, int a_nLowerLeft, long a_nFloorColor, long a_nColor, int a_nCorner, int a_nBorder, int a_nVertex)
	{
		Native.ISetCompBackColor(a_nFloor, a_nUpperLeft, a_nUpperRight, a_nLowerLeft, a_nFloorColor, a_nColor, a_nCorner, a_nBorder, a_nVertex);
	}
	
	/**
	 * Never returns null, unlike IGetHyperLinkInfo_Editor. A false native result becomes bUse = 0
	 * and true becomes bUse = 1; other fields are not reset here when the result is false.
	 */
	@Override public HYPERLINK_INFO IGetHyperLinkInfoEx(int action, int param )
	{
		HYPERLINK_INFO oHyperLinkInfo = Ev.getHyperLinkInfo();
		
		if(Native.IGetHyperLinkInfoEx(action, param, oHyperLinkInfo) == false)
			oHyperLinkInfo.bUse = 0;
		else
			oHyperLinkInfo.bUse = 1;
		
		return oHyperLinkInfo;
	}

	@Override
	public String IGetCaretBeforeString(int count) {
		return Native.IGetCaretBeforeString( count );
	}

	@Override
	public String IGetCaretAfterString(int count) {
		return Native.IGetCaretAfterString( count );
	}
	
	@Override
	public void ISetPrint(int nIntParam1, int nIntParam2, int nIntParam3, String sParamPath, int nOption) {
		Native.ISetPrint(nIntParam1, nIntParam2, nIntParam3, sParamPath, nOption);		
	}

	@Override
	public void ISetPrintEx(int param1, int param2, int param3, String param4, int param5, String param6, String param7, int param8, int param9, int param10, int param11)
	{
		Native.ISetPrintEx(param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11);		
	}
	
	@Override
	public int IGetSheetPrintTotalPage(int paper_type, int page_index, int transverse, int repeat_rc, int show_grid, int fit_to_page, int center_vert )
	{
		return Native.IGetSheetPrintTotalPage(paper_type, page_index, transverse, repeat_rc, show_grid, fit_to_page, center_vert);
	}
	
	@Override
	public void ISaveThumbnailAt(int param1, int param2, int param3, int param4, 
			int param5, String param6, int param7 )
	{
		Native.ISaveThumbnailAt(param1, param2, param3, param4, param5, param6, param7);
	}
	
	@Override
	public String IGetSeparateMarkString_Editor()
	{
		return Native.IGetSeparateMarkString_Editor();
	}
	
	@Override
	public String IGetMarkString()
	{
		return Native.IGetMarkString();
	}
	
	@Override
	public String IGetTouchString(int param1, int param2)
	{
		return Native.IGetTouchString(param1, param2);
	}
	
	@Override
	public void IGetTextToSpeachString(int offset) {
		Native.IGetTextToSpeachString(offset);
	}
	
	@Override
	public boolean IIsSupportFocusTextToSpeach() {
		return Native.IIsSupportFocusTextToSpeach();
	}
	
	
	@Override
	public int IGetCellType()
	{
		return Native.IGetCellType();
	}

	@Override
	public int IGetApplyCellCount()
	{
		return Native.IGetApplyCellCount();
	}
	
	@Override
	public int IGetBWPCellStatusInfo()
	{
		return Native.IGetBWPCellStatusInfo();
	}
	
	@Override
	public int IGetBWPProtectStatusInfo()
	{
		return Native.IGetBWPProtectStatusInfo();
	}
	
	@Override
	public boolean IGetPDFProtectStatusInfo()
	{
		return Native.IGetPDFProtectStatusInfo();
	}
	
	@Override
	public boolean IIsComplexColumn() 
	{
		return Native.IIsComplexColumn();
	}
	
	@Override
	public void ISetBwpChart(int chatrType, int allPageUndo, String[] xIdx, String[] vAxis, String[] hAxis,
		int leftPixel, int topPixel, int firePixel, String chartTitle, String xTitle, String yTitle,
		int legendBottom, int transpose, int defaultFix, int chartStly )
	{
		Native.ISetBwpChart(chatrType, allPageUndo, xIdx, vAxis, hAxis, leftPixel, topPixel, firePixel, chartTitle, xTitle, yTitle, legendBottom, transpose, defaultFix, chartStly );
	}

	@Override
	public BWP_CHART IGetBwpChart()
	{
		Native.IGetBwpChart(Ev.getBwpChart());
		return Ev.getBwpChart();
	}
	

	
	@Override
	public void ISetChartStyle(int style)
	{
		Native.ISetChartStyle(style);
	}
	
	/**
	 * Goes to the same native call as ISetPPTChartEffect.
	 */
	@Override
	public void ISetChartEffect(int style) // for ppt
	{
		Native.ISetPPTChartEffect(style);
	}
	
//	Ink-----------------	
	@Override public void ISetPenMode(int a_nPenMode, boolean bNewTabUse){Native.ISetPenMode(a_nPenMode, bNewTabUse);}
	@Override public void ISetPenColor(int a_nPenColor){Native.ISetPenColor(a_nPenColor);}
	@Override public void ISetFillColor(int a_nPenColor){Native.ISetFillColor(a_nPenColor);}
	@Override public void ISetPenSize(int a_PenSize){Native.ISetPenSize(a_PenSize);}
	@Override public void ISetPenTransparency(int a_PenTransparency ){Native.ISetPenTransparency(a_PenTransparency);}
	@Override public void ISetClearAllPen(){Native.ISetClearAllPen();}
	@Override public void ISetPenPosition(int[] a_nX, int[] a_nY, int[] a_nPenSize , int[] a_nPenMode, int a_nCount){Native.ISetPenPosition(a_nX, a_nY, a_nPenSize, a_nPenMode, a_nCount);}
	
	/**
	 * The no-argument overload below asks about page 0.
	 */
	@Override public int IIsPenDataForSlideShow(int a_nPageNum){return Native.IIsPenDataForSlideShow(a_nPageNum);}
	/*
	 * for Slide Show Draw
	 */
	@Override public int IIsPenDataForSlideShow(){return IIsPenDataForSlideShow(0);}
	@Override public int IIsPenDataForFreeDraw(){return Native.IIsPenDataForFreeDraw();}
	
	@Override public void IDeletePenDataForSlideShow(){Native.IDeletePenDataForSlideShow();}
	@Override public void IDeletePenDataForFreeDraw(){Native.IDeletePenDataForFreeDraw();}
	
	/**
	 * Native writes the position for slideNumID and pos into Ev's DUALVIEW_POS, which is returned.
	 */
	@Override public DUALVIEW_POS IGetDualViewPosForSlideShow(int slideNumID, int pos) 
	{
		Native.IGetDualViewPosForSlideShow(slideNumID, pos, Ev.getDualViewPos());
		return Ev.getDualViewPos();
	}
	@Override public void IGetMasterSlideImage(int a_nSlideMasterType, int a_nTabLayoutType)
	{
		Native.IGetMasterSlideImage(a_nSlideMasterType, a_nTabLayoutType);
	}

	@Override public void IGetRulerbarImage( int a_nTabLayoutType, int a_nTabBarPosType )
	{
		Native.IGetRulerbarImage(a_nTabLayoutType, a_nTabBarPosType);
	}

	@Override public void IGetRulerbarPgInfo(RULERBAR_PAGE_INFO a_oOleData)
	{
		Native.IGetRulerbarPgInfo( a_oOleData );
	}
	
	@Override public int IGetCompatibilityModeVersion()
	{
		return Native.IGetCompatibilityModeVersion();
	}
	
	@Override public void IGetPaperInfo(PAPER_INFO a_oOleData)
	{
		Native.IGetPaperInfo(a_oOleData);
	}
	
	/**
	 * Unpacks PAPER_INFO into separate native arguments. A null a_oOleData throws
	 * NullPointerException here before native is reached, while IGetPaperInfo passes the object
	 * straight through.
	 */
	@Override public void ISetPaperInfo( int a_nTargetPage , PAPER_INFO a_oOleData)
	{
		Native.ISetPaperInfo(a_nTargetPage, a_oOleData.a_SizeType, a_oOleData.a_MarginType, a_oOleData.a_Column,
			a_oOleData.a_OrientationType, a_oOleData.a_Left, a_oOleData.a_Top, a_oOleData.a_Right, a_oOleData.a_Bottom, a_oOleData.a_bAllPage);
	}
	
	@Override public int IGetShapeStyleNum()
	{
		return Native.IGetShapeStyleNum();
	}
	
	@Override public void ISetShapeStyleNum(int a_nShapeNum)
	{
		Native.ISetShapeStyleNum(a_nShapeNum);
	}
	
	@Override public TABLE_STYLE_INFO IGetTableStyleInfo()
	{
		Native.IGetTableStyleInfo(Ev.getTableStyleInfo());
		return Ev.getTableStyleInfo();
	}
	
	@Override public void ISetTableStyleInfo(int a_nFlag, int a_nCell, int a_nTemplate)
	{
		Native.ISetTableStyleInfo(a_nFlag, a_nCell, a_nTemplate);
	}
	
	@Override public void ISetTextWrapType(int a_nText)
	{
		Native.ISetTextWrapType(a_nText);
		
	}
	
	@Override public int IGetTextWrapType()
	{
		return Native.IGetTextWrapType();
	}
	
	@Override public int IGetBWPChartStyle()
	{
		return Native.IGetBWPChartStyle();
	}
	
	@Override public void ISetMemoView(int a_nX, int a_nY, int a_nDocType)
	{
		Native.ISetMemoView(a_nX, a_nY, a_nDocType);
	}
	
	@Override public void ISetFormCopyPaste(int a_nMode)
	{
		Native.ISetFormCopyPaste(a_nMode);
	}
	
	@Override public void ISetFontStyle(int a_nFontStyle)
	{
		Native.ISetFontStyle(a_nFontStyle);
	}
	
	@Override public void ISetBorder(int a_nLine, int a_nTop, int a_nBottom, int a_nLeft, int a_nRight, int a_nFirstCol, int a_nFirstRow, int a_nLastCol, int a_nLastRow, int a_nAnothorForm, int a_nBorderColor, boolean a_bTraceVML)
	{
		Native.ISetBorder(a_nLine, a_nTop, a_nBottom, a_nLeft, a_nRight, a_nFirstCol, a_nFirstRow, a_nLastCol, a_nLastRow, a_nAnothorForm, a_nBorderColor, a_bTraceVML);
	}
	
	@Override public void ISetParaAttributeMask(int a_nAlignMode, int a_nFirstLineIndent, int a_nLeftIndent, int a_nRightIndent, int a_nLineSpacing, int a_nLineSpacingKind, int a_nSpaceBetweenParagraph, int a_nSpaceBetweenTwoParagraph, int a_nOutline, int a_nWidowEtc, int a_nDefaultParaID, int a_nParagraphAlignMask, int a_nApplyTo, boolean a_bTraceVML)
	{
		Native.ISetParaAttributeMask(a_nAlignMode, a_nFirstLineIndent, a_nLeftIndent, a_nRightIndent, a_nLineSpacing, a_nLineSpacingKind, a_nSpaceBetweenParagraph, a_nSpaceBetweenTwoParagraph, a_nOutline, a_nWidowEtc, a_nDefaultParaID, a_nParagraphAlignMask, a_nApplyTo, a_bTraceVML);
	}
	
	@Override public void ISetImageEffect(int a_nColor, int a_nBrightness, int a_nContrast, int a_nBWLevel, int a_nZoom, int a_nLeft, boolean a_bTraceVML)
	{
		Native.ISetImageEffect(a_nColor, a_nBrightness, a_nContrast, a_nBWLevel, a_nZoom, a_nLeft, a_bTraceVML);
	}
	
	@Override public void ISetShadowStyle(int a_nShadow)
	{
		Native.ISetShadowStyle(a_nShadow);
	}
	
	@Override public void ISetShapeStyle(int a_nLine)
	{
		Native.ISetShapeStyle(a_nLine);
	}

	@Override public int IGetPDFBookmarkCount(long bookmark) {
		return Native.IGetPDFBookmarkCount(bookmark);
	}
	
	@Override public void INoMarginView() {
		Native.INoMarginView();
	}
	@Override public void IGetPDFBookmarkList(long bookmark, int renewal, PDF_BOOKMARK_LIST_ITEM[] item) {
		Native.IGetPDFBookmarkList(bookmark, renewal, item);
	}
	@Override public void IGetPDFAnnotationCount() {
		Native.IGetPDFAnnotationCount();
	}
	@Override public void IGetPDFAnnotationListItem(int index, PDF_ANNOT_ITEM item) {
		Native.IGetPDFAnnotationListItem(index, item);
	}
	@Override public void IGotoPDFBookmark(long nBookmarkId) {
		Native.IGotoPDFBookmark(nBookmarkId);
	}
	@Override public void IGotoAnnotation(int index, int type, int subType, int flags, float r, float g, float b, float opacity, boolean showPopup) {
		Native.IGotoAnnotation(index, type, subType, flags, r, g, b, opacity, showPopup);
	}
	@Override public void IAnnotationShow(boolean showOrHide) {
		Native.IAnnotationShow(showOrHide);
	}
	@Override public boolean IHasPDFAnnots() {
		return Native.IHasPDFAnnots();
	}
	@Override public void ICreatePDFAnnotation(int type) {
		Native.ICreatePDFAnnotation(type);
	}
	@Override public void IModifyPDFAnnotation(int index, String content, int cmd) {
		Native.IModifyPDFAnnotation(index, content, cmd);
	}
	@Override public void IRemovePDFAnnotation(int index) {
		Native.IRemovePDFAnnotation(index);
	}
	@Override public void IRemoveAllPDFAnnotation() {
		Native.IRemoveAllPDFAnnotation();
	}
	@Override public void ICreatePDFStickyNote(int x, int y) {
		Native.ICreatePDFStickyNote(x, y);
	}
	@Override public boolean IPDFUpdated() {
		return Native.IPDFUpdated();
	}
	@Override public void IPDFSaveAnnot() {
		Native.IPDFSaveAnnot();
	}
	@Override public void IPDFMapRectToView(int page, int left, int top, int right, int bottom, int annotationflags, int[] arrays) {
		Native.IPDFMapRectToView(page , left , top , right , bottom , annotationflags, arrays);
	}
	@Override public void IPDFMapRectToViewEX(int annotationIndex, int[] arrays) {
		Native.IPDFMapRectToViewEX(annotationIndex, arrays);
	}
	@Override public boolean IHasPDFText() {
		return Native.IHasPDFText();
	}
	@Override public boolean ISetPDFBgColor(int a_color) {
		return Native.ISetPDFBgColor(a_color);
	}
	@Override public String IGetPDFAuthor() {
		return Native.IGetPDFAuthor();
	}
	@Override public String IGetPDFTitle() {
		return Native.IGetPDFTitle();
	}
	@Override public boolean IHasDocComments() {
		return Native.IHasDocComments();
	}
	@Override public boolean IIsPDFSaveAble() {
		return Native.IIsPDFSaveAble();
	}
	
	@Override public void ISetCellProperty(int a_nPostionX, int a_nPositionY, int a_nMergeCount, int a_dwType, int a_nApplyTo, boolean a_bTraceVML)
	{
		Native.ISetCellProperty(a_nPostionX, a_nPositionY, a_nMergeCount, a_dwType, a_nApplyTo, a_bTraceVML);
	}
	
	@Override public void ISetTableProperty(int a_nShapeType, int a_nOrderNumber, int a_nIndentation, int a_nRowHeight, int a_dwType, int a_nApplyTo, boolean a_bTraceVML)
	{
		Native.ISetTableProperty(a_nShapeType, a_nOrderNumber, a_nIndentation, a_nRowHeight, a_dwType, a_nApplyTo, a_bTraceVML);
	}
	
	@Override public void ISetMultiObjectAlign(int a_nAlign)
	{
		Native.ISetMultiObjectAlign(a_nAlign);
	}
	
	@Override public int IGetFontStyle()
	{
		return Native.IGetFontStyle();
	}
	
	@Override public void ISetMultiSelect(int a_nSelect)
	{
		Native.ISetMultiSelect(a_nSelect);
	}
	
	@Override public void ISetCroppingMode(int a_nLeftTopRightBottom, int a_nMode)
	{
		Native.ISetCroppingMode(a_nLeftTopRightBottom, a_nMode);
	}
	
	@Override public void IGetMultiSelectPointInfo(int a_nObjectNumber, int[] a_nParameters)
	{
		Native.IGetMultiSelectPointInfo(a_nObjectNumber, a_nParameters);
	}
	
	@Override public void ISetFrameGroup(int a_nState)
	{
		Native.ISetFrameGroup(a_nState);
	}
	
	@Override public int IsWebMode() {
		return Native.IsWebMode();
	}
	
	@Override public int IGetDocType()
	{
		return Native.IGetDocType();
	}
	
	@Override public int IGetTextMarkRectInfo(short[] rectInfo,int length)
	{
		return Native.IGetTextMarkRectInfo(rectInfo,length );
	}
	
	@Override public int IGetCellMarkRectInfo(short[] rectInfo,int length)
	{
		return Native.IGetCellMarkRectInfo(rectInfo,length );
	}
	
	@Override public void IClearFrameSet()
	{
		Native.IClearFrameSet();
	}
	
	@Override public boolean IGetCurrentTableMaxRowColInfo_Editor(int[] rectInfo)
	{
		return Native.IGetCurrentTableMaxRowColInfo_Editor(rectInfo);
	}
	
	@Override public int IGetLineSpaceUnitChange(int a_nLineSpacing)
	{
		return Native.IGetLineSpaceUnitChange(a_nLineSpacing);
	}
	
	@Override public int IGetViewOption()
	{
		return Native.IGetViewOption();
	}
	
	@Override public int ISetResetUndoData()
	{
		return Native.ISetResetUndoData();
	}
	
	/**
	 * Returns true when the path is not yet listed, meaning the search returned null, and false
	 * when an entry already exists. AddOpendFileList treats true as free to add.
	 */
	@Override
	public boolean CheckOpenedFileList(String filePath)
	{
		boolean bRet = false;
		
		if(null == SearchInterfaceVectorbyArg(filePath))
			bRet = true;
		
		return bRet;
	}
	
	/**
	 * Removes the entry found for the path. When none is found the search result is null, and the
	 * return value is whatever remove reports for null.
	 */
	@Override
	public boolean DeleteOpenedFileList(String filePath)
	{
		return (InterfaceVector.remove(SearchInterfaceVectorbyArg(filePath)));
	}
	
	/**
	 * Adds at most one entry per path: a second call with the same path returns false and keeps
	 * the first entry.
	 */
	@Override
	public boolean AddOpendFileList(String filePath , String userId)
	{
		boolean bRet = false;
		
		if(true == CheckOpenedFileList(filePath))
		{
			// The entry captures Ev.clone() and the native handle value at call time. When called
			// from IOpen, it therefore records the state before the native open.
			InterfaceVector.add(new InterfaceBundle(Ev.clone(),Native.IGetInterfaceHandleValue(), filePath , userId));
			bRet = true;
		}
		
		return bRet;
	}

		
	@Override public void IGetTouchInfo(TOUCH_INFO info)
	{
		Native.IGetTouchInfo(info);
	}
	
	@Override public void IGetTouchInfoEX(TOUCH_INFO info)
	{
		Native.IGetTouchInfoEX(info);
	}
	
	@Override public void IGetImgToPDF(String[] a_sourcepath, String a_destpath)
	{
		Native.IGetImgToPDF(a_sourcepath, a_destpath);
	}
	
	@Override public void IGetPageToBitmap(int pageIndex, int width, int height)
	{
		Native.IGetPageToBitmap(pageIndex, width, height);
	}
	
	@Override public void ISetPageMode(int a_nMode)
	{
		Native.ISetPageMode(a_nMode);
	}
	
	@Override public boolean ICheckVideoObjInGroupShape() {
		
		return Native.ICheckVideoObjInGroupShape();
	}
	
	/**
	 * Fills the caller's object instead of an Ev structure and returns that same reference.
	 */
	@Override public DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(DRAW_GRADIENTCOLOR_INFO a_oColorInfo)
	{
		Native.IGetGradientDrawColorInfo(a_oColorInfo);
		return a_oColorInfo;
	}
	
	@Override public void  ISetShapeProperty(int shapeType, SHAPE_QUICK_STYLE shapeQuickStyle, SHAPE_FILL shapeFill, SHAPE_LINE_COLOR shapeLineColor,
										SHAPE_LINE_STYLE shapeLineStyle, SHAPE_SHADOW shapeShadow,
										SHAPE_REFLECTION shapeReflection, SHAPE_GLOW shapeGlow,
										SHAPE_SOFTEDGE shapeSoftEdge, SHAPE_3D_FORMAT shape3DFormat,
										SHAPE_3D_ROTATION shape3DRotation, SHAPE_PICTURE_CORRECTION shapePictureCorrection,
										SHAPE_PICTURE_COLOR shapePictureColor, SHAPE_ARTISTIC_EFFECT shapeArtisticEffect,
										SHAPE_CROPPING shapeCropping, SHAPE_SIZE shapeSize,
										SHAPE_LOCATION shapeLocation, SHAPE_TEXTBOX shapeTextBox)
	{
		Native.ISetShapeProperty(shapeType, shapeQuickStyle, shapeFill, shapeLineColor, shapeLineStyle, shapeShadow, shapeReflection,
								shapeGlow, shapeSoftEdge, shape3DFormat, shape3DRotation, shapePictureCorrection, shapePictureColor,
								shapeArtisticEffect, shapeCropping, shapeSize, shapeLocation, shapeTextBox);		
	}
	
	@Override public SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo()
	{
		Native.IGetShapeQuickStyleInfo(Ev.getShapeQuickStyleInfo());
		return Ev.getShapeQuickStyleInfo();
	}
	
	@Override public SHAPE_FILL IGetShapeFillInfo()
	{
		Native.IGetShapeFillInfo(Ev.getShapeFillInfo());
		return Ev.getShapeFillInfo();
	}
	
	@Override public SHAPE_LINE_COLOR IGetShapeLineColorInfo()
	{
		Native.IGetShapeLineColorInfo(Ev.getShapeLineColorInfo());
		return Ev.getShapeLineColorInfo();
	}
	
	@Override public SHAPE_LINE_STYLE IGetShapeLineStyleInfo()
	{
		Native.IGetShapeLineStyleInfo(Ev.getShapeLineStyleInfo());
		return Ev.getShapeLineStyleInfo();
	}
	
	@Override public SHAPE_SHADOW IGetShapeShadowInfo()
	{
		Native.IGetShapeShadowInfo(Ev.getShapeShadowInfo());
		return Ev.getShapeShadowInfo();
	}
	
	@Override public SHAPE_REFLECTION IGetShapeReflectionInfo()
	{
		Native.IGetShapeReflectionInfo(Ev.getShapeReflectionInfo());
		return Ev.getShapeReflectionInfo();
	}
	
	@Override public SHAPE_GLOW IGetShapeGlowInfo()
	{
		Native.IGetShapeGlowInfo(Ev.getShapeGlowInfo());
		return Ev.getShapeGlowInfo();
	}
	
	@Override public SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo()
	{
		Native.IGetShapeSoftEdgeInfo(Ev.getShapeSoftEdgeInfo());
		return Ev.getShapeSoftEdgeInfo();
	}
	
	@Override public SHAPE_3D_FORMAT IGetShape3DFormatInfo()
	{
		Native.IGetShape3DFormatInfo(Ev.getShape3DFormatInfo());
		return Ev.getShape3DFormatInfo();
	}
	
	@Override public SHAPE_3D_ROTATION IGetShape3DRotationInfo()
	{
		Native.IGetShape3DRotationInfo(Ev.getShape3DRotationInfo());
		return Ev.getShape3DRotationInfo();
	}
	
	@Override public SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo()
	{
		Native.IGetShapePictureCorrectionInfo(Ev.getShapePictureCorrectionInfo());
		return Ev.getShapePictureCorrectionInfo();
	}
	
	@Override public SHAPE_PICTURE_COLOR IGetShapePictureColorInfo()
	{
		Native.IGetShapePictureColorInfo(Ev.getShapePictureColorInfo());
		return Ev.getShapePictureColorInfo();
	}
	
	@Override public SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo()
	{
		Native.IGetShapeArtisticEffectInfo(Ev.getShapeArtisticEffectInfo());
		return Ev.getShapeArtisticEffectInfo();
	}
	
	@Override public SHAPE_CROPPING IGetShapeCroppingInfo()
	{
		Native.IGetShapeCroppingInfo(Ev.getShapeCroppingInfo());
		return Ev.getShapeCroppingInfo();
	}
	
	/**
	 * Clears Ev's SHAPE_SIZE first, so any field native leaves unwritten reads as cleared rather
	 * than left over from an earlier shape. None of the other shape getters here clear first.
	 */
	@Override public SHAPE_SIZE IGetShapeSizeInfo()
	{
		Ev.getShapeSizeInfo().clear();
		Native.IGetShapeSizeInfo(Ev.getShapeSizeInfo());
		return Ev.getShapeSizeInfo();
	}
	
	@Override public SHAPE_LOCATION IGetShapeLocationInfo()
	{
		Native.IGetShapeLocationInfo(Ev.getShapeLocationInfo());
		return Ev.getShapeLocationInfo();
	}
	
	@Override public SHAPE_TEXTBOX IGetShapeTextBoxInfo()
	{
		Native.IGetShapeTextBoxInfo(Ev.getShapeTextboxInfo());
		return Ev.getShapeTextboxInfo();
	}
	
	/**
	 * Erase, cancel and draw map to 2, 0 and 1 in the same native setter, and IGetTableMode reads
	 * the current value back.
	 */
	@Override public void ISetTableEreaseMode()
	{
		Native.ISetTableDrawMode(2);
	}
	
	@Override public void ISetTableCancleMode()
	{
		Native.ISetTableDrawMode(0);
	}
	
	@Override public void ISetTableDrawMode()
	{
		Native.ISetTableDrawMode(1);
	}
	
	@Override public int IGetTableMode()
	{
		return Native.IGetTableDrawMode();
	}
	
	@Override public DRAW_CELLLINE IGetDrawCellLine_Editor()
	{
		Native.IGetDrawCellLineProperty(Ev.getDrawCellLine());
		return Ev.getDrawCellLine();
	}
	
	@Override public void ISetDrawCellLineProperty(int left, int right, int top, int bottom, boolean table)
	{
		Native.ISetDrawCellLineProperty(left, right, top, bottom, table);
	}


//	 Shape Effect --- S ---
	@Override
	public SHAPE_EFFECT IGetShapeEffect(int a_nShapeType) {
		// Returns Ev's stored shape effect without a native call.
		return Ev.getShapeEffect();
	}
	@Override public void ISetShapeEffect(int a_nShapeType,
									int a_nOpacity, int a_nShadow, int a_nNeon, int a_nGlow, int a_nAlpha,
									int a_nTubeColor, int a_nWarp, int a_n3DType, int a_n3DAngle, boolean a_bApply)
	{
		Native.ISetShapeEffect(a_nShapeType, a_nOpacity, a_nShadow, a_nNeon,
				a_nGlow, a_nAlpha, a_nTubeColor, a_nWarp, a_n3DType, a_n3DAngle, a_bApply);
	}
//	 Shape Effect --- E ---
	
	@Override
	public void ISetPPTChartBorder(int a_nType, boolean a_bChartBorder) {
		Native.ISetPPTChartBorder(a_nType, a_bChartBorder);
	}
	
	@Override
	public boolean IGetPPTChartBorder(int a_nType) {
		return Native.IGetPPTChartBorder(a_nType);
	}
	
	@Override
	public void ISetPPTChartRowColChange() {
		Native.ISetPPTChartRowColChange();	
	}
	
	@Override
	public void ISetPPTChartEffect(int a_nEffectType) {
		Native.ISetPPTChartEffect(a_nEffectType);	 
	}
	
	@Override
	public int IGetChartEffect() {
		return Native.IGetChartEffect();
	}	
	
	@Override
	public void ISetRefNote(int a_nType, int a_nIndex) {
		Native.ISetRefNote(a_nType, a_nIndex);
	}
		
	@Override
	public void ISetSavePenDraw(boolean a_bIsSave) {
	}
	
//	 Infrared
	@Override
	public void ISetInfraPenDrawMode(int a_nValue) {
		CMLog.d("EvPenLog", "ISetInfraPenDrawMode = "+ a_nValue );
		Native.ISetInfraPenDrawMode(a_nValue);
	}
	@Override
    public int IGetInfraPenDrawMode() {
    	return Native.IGetInfraPenDrawMode();
	}
	@Override
    public GUIDES_INFO IGetGuides() {
    	return Ev.getGuides();
    }
	@Override
    public TABLE_GUIDES IGetTableGuides()
    {
        Native.IGetTableGuides(Ev.getTableGuides());
        return Ev.getTableGuides();
    }
	@Override
    public void ISetGuides(int a_nGuides, boolean a_bGuides) {
    	Native.ISetGuides(a_nGuides, a_bGuides);
    }
	/**
	 * Converts the boolean to 1 or 0 for native.
	 */
	@Override
    public void ISetInfraPenShow(boolean a_bIsShow) {
    	if (a_bIsShow) {
    		Native.ISetInfraPenShow(1);
    	} else {
    		Native.ISetInfraPenShow(0);
    	}
    }
    
	@Override
	public void IScrollAndFitToWidth(int a_nPage, int a_nRectLeft, int a_nRectTop, int a_nCaretForceMove) {
		Native.IScrollAndFitToWidth(a_nPage, a_nRectLeft, a_nRectTop, a_nCaretForceMove);
	}
	
	@Override
	public int ISpellCheckWrong(String seperator, int nProgramSupportCP, int slide_kind, int src, int obj, int line,
			int word, int letter) {
		return Native.ISpellCheckWrong(seperator, nProgramSupportCP, slide_kind, src, obj, line, word, letter);
	}
	@Override
	public void ISetFindModeChange(int a_nMode) {
		Native.ISetFindModeChange(a_nMode);
	}
	
	@Override
	public boolean IsPenDrawFrameShow() { 
		// Only a native value of exactly 1 gives true; 0, 2 or -1 all give false.
		return (Native.IsPenDrawFrameShow() == 1) ? true : false;
	}

	@Override
	public void IInfraPenAllErase() {
		Native.IInfraPenAllErase();
	}
	
	@Override
	public String IGetWrongSpell(int src, int line) {
		return Native.IGetWrongSpell(src, line);
	}
	

	@Override
	public void IReplaceWrongSpell(String seperator, String select) {
		Native.IReplaceWrongSpell(seperator, select);
	}
	
	@Override
	public void ISpellCheckScreen(boolean bScreen) {
		Native.ISpellCheckScreen(bScreen);
	}

	@Override
	public void IChangeCase(int nType) {
		Native.IChangeCase(nType);
	}
	
	@Override
	public SUMMARY_DATA IGetSummaryData() {
		Native.IGetSummaryData(Ev.getSummaryData());
		return Ev.getSummaryData();
	}
	
	@Override
	public void ISetSummaryData(int a_nType, String arTitle, String arAuthor, String arSubject) {
		;
	}
	
	@Override
	public boolean IMemoCommand(int nCommandCode, MEMO_CMD_DATA pMemoCmdData) {
		return Native.IMemoCommand(nCommandCode, pMemoCmdData);
	}
	
	@Override
	public int IGetObjectType(int a_nGroupID, int a_nObjectID) { 
		return Native.IGetObjectType(a_nGroupID, a_nObjectID);
	}
	
	@Override
	public int IGetObjectCount() {
		return Native.IGetObjectCount();
	}
	
	@Override
	public void ISetPPTChartShowHideData(boolean bShow) {
		Native.ISetPPTChartShowHideData(bShow);
	}
	
	@Override
	public void ISetPrintListener(PrintListener a_oPrintListener) {
		Native.SetPrintListener(a_oPrintListener);
	}
	
	/**
	 * A null listener is ignored, so any listener registered earlier stays with native.
	 * ISetPrintListener, by contrast, passes null through.
	 */
	@Override
	public void ISetPdfAnnotListener(PdfAnnotListener a_oPdfAnnotListener) {
		if( a_oPdfAnnotListener != null ) {
			Native.SetPdfAnnotListener( a_oPdfAnnotListener );
		}
	}
	
	@Override
	public int IIsContinuePageView_Editor() {
		return Native.IIsContinuePageView_Editor();
	}
	
	@Override
	public boolean IsLassoViewMode_Editor() {
		return Native.IsLassoViewMode_Editor();
	}
	
	/**
	 * Takes both locks, so the sync cannot overlap a tick or a locked slide-show call.
	 */
	@Override synchronized public void ISetPPTSlideGLSync() {
		synchronized (mEvLock) {
			Native.ISetPPTSlideGLSync();
		}
	}
	@Override public int IGetEditorMode(){
		return Native.IGetEditorMode();
	}

	/**
	 * Delegates with target page 0.
	 */
	@Override
	public HeaderFooterOption IGetHeaderFooterOption() {
		return IGetHeaderFooterOption(0);
	}

	/**
	 * Writes the target page into Ev's structure before the fill, because that structure is the
	 * only input native receives for it.
	 */
	@Override
	public HeaderFooterOption IGetHeaderFooterOption(int a_nTargetPageNum) {
		HeaderFooterOption a_oGetHeaderFooterOption = Ev.getHeaderFooterOption();
		
		a_oGetHeaderFooterOption.a_nTargetPageNum = a_nTargetPageNum;
		Native.IGetHeaderFooterOption(a_oGetHeaderFooterOption);
		
		return a_oGetHeaderFooterOption;
	}

	@Override
	public void ISetHeaderFooterOption(int a_nHeaderFooterId,
			int a_nTargetPageNum, boolean a_bDisplayOnFirstSlide,
			boolean a_bDisplayAllSlides) {
		Native.ISetHeaderFooterOption(a_nHeaderFooterId,a_nTargetPageNum,a_bDisplayOnFirstSlide,a_bDisplayAllSlides);
	}

	@Override
	public void ISetHaderFooterAction(int a_nAction, int a_nOption, int a_nOption2) {
	    Native.ISetHaderFooterAction(a_nAction, a_nOption, a_nOption2);
	}

	@Override
	public void ISetHaderFooterNavigation(int pageId) {
	    Native.ISetHaderFooterNavigation(pageId);
	}

	@Override
	public SECTION_INFO IGetSectionInfo() {
		return IGetSectionInfo(0);
	}

	/**
	 * Same pattern as IGetHeaderFooterOption: nTargetPageNum is stored in Ev's SECTION_INFO before
	 * native fills the rest.
	 */
	@Override
	public SECTION_INFO IGetSectionInfo(int nTargetPageNum) {
		SECTION_INFO oSectionNumInfo = Ev.getSectionInfo();
		
		oSectionNumInfo.nTargetPageNum = nTargetPageNum;
		Native.IGetSectionInfo(oSectionNumInfo);
		
		return oSectionNumInfo;
	}

	/**
	 * Clears every element of Ev's array before the fill, so fields native does not write show
	 * cleared values. The array's length is set by Ev; a zero-length array still goes to native.
	 */
	@Override
	public PAGE_DISPLAY_INFO[] IGetPageDisplayInfo() {
		PAGE_DISPLAY_INFO [] oDisplayInfo = Ev.getPageDisplayInfo();

		for(int i = 0; i < oDisplayInfo.length; i++)
			oDisplayInfo[i].clear();

		Native.IGetPageDisplayInfo(oDisplayInfo);

		return oDisplayInfo;
	}

	@Override
	public void ISetForceDocumentModified(boolean modified)
	{
		Native.ISetForceDocumentModified(modified);
	}

	/**
	 * Sets the external-bitmap flag to true before the native call, so anything reading it during
	 * the call sees true. Native's result then replaces the flag and is read back as the return
	 * value.
	 */
	@Override
	public boolean IPDFGetExtBitmap(TOUCH_INFO info)
	{
		mInterface.setUseExtBitmap(true);
		mInterface.setUseExtBitmap(Native.IPDFGetExtBitmap(info));
		return mInterface.getUseExtBitmap();
	}

	@Override
	public void IDrawExtBitmap(int a_nStartX, int a_nStartY, int a_nMode)
	{
		Native.IDrawExtBitmap(a_nStartX, a_nStartY, a_nMode);
	}
	
	/**
	 * Works with or without a live handle. With handle 0 it creates and registers a temporary
	 * handle and initializes at 10x10 before reading. Afterwards it tears that handle down. With a
	 * handle already present, the existing engine answers and nothing is torn down. loadLib
	 * records which path ran.
	 */
	@Override public String IGetEncryptedData()
	{
		boolean loadLib = false;
		String a_sEncryptedData = null;
		
		/*
		 * 엔진 초기화를 해야 값을 가져올 수 있음
		 */
		
		
		if(getNativeInterfaceHandle() == 0)
		{
			loadLib = true;
			setNativeInterfaceHandle(IInitInterfaceHandleAddress());
			SetInterfaceHandleAddress(getNativeInterfaceHandle());
			IInitialize(10, 10);
		}
		
		a_sEncryptedData = Native.IGetEncryptedData();
		
		if(loadLib)
		{
			// Teardown order: delete the temporary handle, store Native's current handle value in
			// its place, then IFinalize, which only reaches native while isInit() is true.
			Native.IDeleteInterfaceHandle(getNativeInterfaceHandle());
			setNativeInterfaceHandle(Native.IGetInterfaceHandleValue());
			IFinalize();
		}
		return a_sEncryptedData;
	};
	
	/**
	 * Uses the same temporary-handle lifecycle as IGetEncryptedData and returns native's result
	 * unchanged.
	 */
	@Override public int ICheckLicense(String a_sEncrpytedData)
	{
		boolean loadLib = false;
		int result = 0;
		/*
		 * 엔진 초기화를 해야 값을 가져올 수 있음
		 */
		
		if(getNativeInterfaceHandle() == 0)
		{
			loadLib = true;
			setNativeInterfaceHandle(IInitInterfaceHandleAddress());
			SetInterfaceHandleAddress(getNativeInterfaceHandle());
			IInitialize(10, 10);
		}
		
		result = Native.ICheckLicense(a_sEncrpytedData);
		
		if(loadLib)
		{
			Native.IDeleteInterfaceHandle(getNativeInterfaceHandle());
			setNativeInterfaceHandle(Native.IGetInterfaceHandleValue());
			IFinalize();
		}
		
		return result;
	};
	
	@Override public boolean IGetAutoResizeFlag()
	{
		return Native.IGetAutoResizeFlag();
	}

	@Override public void ISetAppInfo( Context a_oContext )
	{
		Native.ISetAppInfo(a_oContext);
	}
}
