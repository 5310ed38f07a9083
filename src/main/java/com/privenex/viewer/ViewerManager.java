/*
 * A singleton that links an SDK caller's CallBack to the document engine and its EvBaseView. The
 * usual order is getInstance, then initializeViewer, which installs the SDK interface, prepares
 * the engine and binds the view, then registerCallback. Each POV_openFile overload checks the
 * file's extension type and stores the request. When a license is required, it waits for
 * mLicenseHandler; otherwise it calls processOpen, which gives the path to the view. Engine events
 * return through mListener and are forwarded to the CallBack. mFileExtentionType, mScrollState and
 * mThumbnail carry state between these paths, and finializeViewer tears everything down and clears
 * the singleton.
 */
package com.privenex.viewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.evengine.ManagerParent;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.porting.B2BConfig;
import com.privenex.viewer.cipher.AESModule;
import com.privenex.viewer.cipher.ARIAModule;
import com.privenex.viewer.cipher.CipherModule;
import com.privenex.viewer.interfaces.SdkInterface;
import com.privenex.viewer.interfaces.UserConfig;

import java.security.InvalidKeyException;
import java.util.Date;

/**
 * Every engine call goes through the inherited mEvInterface, which initViewer uses right after
 * setInterface, so initializeViewer must run before any POV_ method or listener event.
 */
public class ViewerManager extends ManagerParent implements E.EV_DOCEXTENSION_TYPE
{
	/**
	 * The message code that mThumbnailHandler reacts to.
	 */
	private static final int MSG_THUMBNAIL_REQUEST = 1;
	private Context mContext;	// Context
	private EvBaseView mDocView = null;
	private static ViewerManager sThis;
	/**
	 * The pending open request: an overload of POV_openFile sets these fields, processOpen
	 * consumes them, and clearOpenData wipes them after each open attempt, so a later open never
	 * reuses an old password.
	 */
	private byte[] mOpenFileData;
	private String mOpenFileName;
	private String mOpenFilePath;
	private String mFilePassword;
    /**
     * Holds the bitmap most recently allocated for the engine by a Get*Bitmap callback; the
     * matching draw callback forwards this same object to the user, so each new request replaces
     * it.
     */
    private Bitmap mThumbnail;
    /**
     * mWidth, mHeight and mPage are read only by mThumbnailHandler.
     */
    private int mHeight;
    private int mWidth;
    private int mPage;
    /**
     * The last page number reported to the user; the listener's checkPageMove compares it with the
     * engine's current page to catch changes that arrived without OnPageMove.
     */
    private int mCurrentPage;
    
    //app에서 인터페이스로 설정할수 있겠찌...
	private CallBack mUserCallBack = new CallBack();
	/**
	 * The engine page-mode value; what 1 and 2 mean swaps with the file type (see
	 * POV_setPageMode), and the gesture callback sends it again after messages 5 and 11.
	 */
	private int mOnePageMode = 1;
	/**
	 * Cleared by processOpen for each open and set by the first OnDrawBitmap afterwards.
	 */
	private boolean mFirstPageMove = false;
	private String mInitTag = "Viewer Init";
	private String mBuildVersion = "2.1.9.1";
	/**
	 * 255 means no supported file is open: POV_openFile rejects it, POV_closeFile restores it, and
	 * the sheet, screen-info, page-mode and thumbnail branches all test this value.
	 */
	int mFileExtentionType = 255;
	
	/**
	 * Receives the license result from OfficeLicenseManager; when a license is required,
	 * processOpen runs only from here, so the file opens after the check.
	 */
	private Handler mLicenseHandler = new Handler(){
	    @Override
	    public void handleMessage(Message msg){
	        // Results that arrive after finializeViewer cleared mDocView are dropped, because
	        // processOpen dereferences the view.
	        if(mDocView == null)
	            return;
	        switch(msg.what)
	        {
	            case 2002:
	            {
	                int retValue = msg.arg1;
	                
	                // -1 means the message carries no verdict: with no stored key the user gets an
	                // error with flag true and nothing opens; otherwise the stored license value
	                // replaces retValue and goes through the switch below.
	                if(retValue == -1)
	                {
	                    if(OfficeLicenseManager.getLicenseKey() == null)
	                    {
	                        if(mUserCallBack !=null)
	                        {
	                            Log.e("license test" , "devuser01 retkey null");
	                            mUserCallBack.POV_cbLicenseErrorHandler(true);
	                        }
	                        break;
	                    }
	                    else
	                    {
	                        retValue = OfficeLicenseManager.getLicenseValue();
	                    }
	                }
	                
	                // 4 and 5 are rejections, reported with flag true and false respectively; any
	                // other value opens the file, for example arg1 -1 with a stored key whose
	                // value is 0 reaches processOpen.
	                switch(retValue)
	                {

	                    case 4:
	                        if(mUserCallBack !=null)
	                        {
	                            Log.e("license test" , "devuser01 POLicenseDefine.Type.LICENSE_ERROR");
	                            mUserCallBack.POV_cbLicenseErrorHandler(true);
	                        }
	                        break;
	                    case 5:
	                        if(mUserCallBack !=null)
	                        {
	                            mUserCallBack.POV_cbLicenseErrorHandler(false);
	                        }
	                        break;
	                    default:
	                        processOpen();
	                        break;
	                }
	                
	            }
	            break;
	        } 
	    }
	};
	
	/**
	 * Page moves run only while this is UP; it starts as UP so moves work before any touch
	 * happens.
	 */
	private IValue.TYPE_ACTION_SCROLL mScrollState = IValue.TYPE_ACTION_SCROLL.UP;
	/**
	 * A page move requested mid-drag is parked here, with its number below, and
	 * POV_setScreenScroll replays it when the drag ends.
	 */
	private IValue.TYPE_MOVE mPageMoveOnUp = null;
	private int mPageNumOnUp = 0;
    private Handler mHandler = new Handler();
    private Handler mInitHandler = new Handler();
    
    private Handler mThumbnailHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what)
    		{
	    		case MSG_THUMBNAIL_REQUEST:
	    			// Renders page mPage at mWidth by mHeight through the engine; the bitmap comes
	    			// back through the listener's Get*Bitmap and draw callbacks.
	    			mEvInterface.IGetPageToBitmap(mWidth,mHeight,mPage);
	    			break;
    		}
    	};
    };
    
	private EvGestureCallback mGestureListener = new EvGestureCallback() {

        @Override
        public int ActivityMsgProc(int msg, int p1, int p2, int p3, int p4, Object obj) {
			// reapply the page mode after these gesture messages
			switch(msg){
				// After gesture messages 5 and 11 the stored page mode is applied again, so the
				// user's one-page or two-page choice stays in effect; the callback always returns
				// 0.
				case 5:
				case 11:
				{
				    mEvInterface.ISetPageMode(mOnePageMode);
					break;
				}
			}
            return 0;
        }
    };
    
    /**
     * Sink for engine events; most handlers forward straight to mUserCallBack, so whatever
     * registerCallback installed receives them.
     */
    private EvListener.ViewerListener	mListener = new EvListener.ViewerListener() {

		@Override
		public void OnCloseDoc() {
			mUserCallBack.POV_cbDocClose();
		}

		@Override
		public void OnPageMove(int pageNum, int totalPageCount, int flags) 
		{	
			mUserCallBack.POV_cbPageInfo(pageNum, totalPageCount);
			// Recording the page after notifying lets checkPageMove treat it as already reported.
			mCurrentPage = pageNum;
		}

        // Creates a page event when the engine moved without one: with mCurrentPage 3 and the
        // engine on page 4 of 10, the user gets POV_cbPageInfo(4, 10) and mCurrentPage becomes 4.
        private void checkPageMove(){
            EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
            if(ci.nCurPage != mCurrentPage){
                this.OnPageMove(ci.nCurPage, ci.nTotalPages, 0);
            }
        };
        
        @Override
        public void OnDrawBitmap(int flags, int extra)
        {
            if(mFirstPageMove == false){
                mFirstPageMove = true;
            }
            
            //spread freeze
            if(isSheetFile() == true && InterfaceManager.getInstance().getSdkInterface().mUserConfig.unfreezeFrame == true){
                EV.SHEET_INFO sheetInfo = mEvInterface.EV().getSheetInfo();
                mEvInterface.IGetSheetInfo(sheetInfo, mEvInterface.IGetCurrentSheetIndex());
                if(sheetInfo.bFreeze > 0)
                    mEvInterface.ISheetFixFrame();
            }
            
            // The page check runs before the redraw, so page info reaches the user before
            // POV_cbUpdateScreen.
            checkPageMove();
            mDocView.drawAllContents();
            
   		 	mUserCallBack.POV_cbUpdateScreen();;
        }

        @Override
        public void OnBFinalDrawBitmap(int flags) {
            
        }

        @Override
        public Bitmap GetThumbnailBitmap(int dataThumbnail, int width, int height) 
        {
            CMLog.e("ThumbnailTest", "devuser01 callback width = " + width + " height : " + height);
            
            // A new RGB_565 bitmap is allocated per request and kept in mThumbnail, so
            // OnDrawThumbnailBitmap can hand the same object to the user.
            mThumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            
            return mThumbnail;
        }
        
        @Override
        public Bitmap GetPrintBitmap(int width,int height)
        {
            mThumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            return mThumbnail;
        }

        @Override
        public Bitmap GetPageThumbnailBitmap(int nPage,int width,int height)
        {
            mThumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            return mThumbnail;
        }

        @Override
        public void OnDrawThumbnailBitmap(int type)
        {    
            mUserCallBack.POV_cbThumbnailUpdate(mThumbnail);
        }
        
        @Override
         public void OnDrawGetPageThumbnail(int type)
         {
              mUserCallBack.POV_cbThumbnailUpdate(mThumbnail);
         }

        @Override
        public void OnDrawGetChartThumbnail(int type) {
            
        }

        @Override
        public void OnEditCopyCut(int type, int status, int flags, String text, String path, int length)
        {
        }

        @Override
        public Bitmap GetChartThumbnailBitmap(int index, int width, int height) {
        	 return null;
        }

        @Override
        public Bitmap GetBitmap(int width, int height, boolean update)
        {
            // Screen bitmaps come from the view, not from this class.
            return mDocView.getBitmap(width, height, update);
        }

        @Override
        public void OnPrintCompleted(int result)
        {
            // Posted to mHandler, which is bound to the looper of the thread that built this
            // object, so the user callback runs there; mThumbnail is cleared afterwards so the
            // same bitmap is not forwarded again.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUserCallBack.POV_cbThumbnailUpdate(mThumbnail);
                    mThumbnail = null;
                }
            });
        }

        @Override
        public String OnGetResID(int nResId) 
        {
            return null;
        }

        @Override
        public void OnLoadComplete() 
        {
            //fixed thumbnail length
            EV.PROPERTIES po = mEvInterface.IGetProperties();
            // The engine's thumbnail page count is fixed at 5 before the user is told the load
            // finished, so the setting is in place when the user reacts.
            po.nMakeThumbnailPages = 5;
            mEvInterface.ISetProperties(po);
            mUserCallBack.POV_cbLoadComplete();
            
            Log.e("devuser01", "OnLoadComplete Call" );
        }

        @Override
        public void OnLoadFail(int errorCode) 
        {
        	// -22 and -5 map to the wrong-password and need-password callbacks, and other codes
        	// reach POV_cbErrorHandler; each failure is also logged with its code.
        	switch(errorCode) {
        	case -22:
        		mUserCallBack.POV_cbWrongPassword();
        		break;
        	case -5:
        		mUserCallBack.POV_cbNeedPassword();
        		break;
        	case -3:
        		mUserCallBack.POV_cbUnSupportedType();
        	default:
        		mUserCallBack.POV_cbErrorHandler();
    			break;
        	}
        	Log.e("devuser01", "OnLoadFail Call " + errorCode);
        }

        @Override
        public void OnLoadComplete(int hParagraph)
        {
			//fixed thumbnail length
            EV.PROPERTIES po = mEvInterface.IGetProperties();
            po.nMakeThumbnailPages = 5;
            mEvInterface.ISetProperties(po);
            mUserCallBack.POV_cbLoadComplete();
		}

        @Override
        public void OnTotalLoadComplete() 
        {
            mUserCallBack.POV_cbLoadTotalComplete();
            
        }

        @Override
        public String OnGetSystemDate(int nYear, int nMonth, int nDate) 
        {
        	// The engine gives a full year and a 1-based month, so the year is stored minus 1900
        	// and the month minus 1 (month 3 becomes 2), then the device's long date format
        	// renders it.
        	Date date = new Date();
			date.setYear(nYear - 1900);
			date.setMonth(nMonth - 1);
			date.setDate(nDate);

			java.text.DateFormat formatter = android.text.format.DateFormat.getLongDateFormat(mContext);
			return formatter.format(date).toString();
        }

        @Override
        public String OnGetSystemTime(int nHour, int nMin, double second) 
        {
        	// The time fields are set on the current date, with fractional seconds truncated (12.7
        	// becomes 12), and the device's time format renders it, which follows the 12- or
        	// 24-hour setting.
        	Date date = new Date();
			date.setHours(nHour);
			date.setMinutes(nMin);
			date.setSeconds((int) second);

			java.text.DateFormat formatter = android.text.format.DateFormat.getTimeFormat(mContext);
			return formatter.format(date).toString();
        }

        @Override
        public void OnPrintMode(String path) 
        {
            
        }

        @Override
        public void OnProgress(int done, int total) 
        {
            
        }

        @Override
        public void OnProgressStart(int total) 
        {
            
        }

        @Override
        public void OnSaveDoc(int nResult)
        {
        }

        @Override
        public void OnTextToSpeachString(String text) {
            
        }

        @Override
        public void OnSearchMode(int nResult, int nPara2, int nTblDepth, int nTblLen)
        {
        	// Engine result codes 1, 0, 16 and 2 become SUCCESS, FAIL, END and NOSEARCH; any other
        	// code is not reported.
        	switch(nResult)
            {
            	case 1:
            		mUserCallBack.POV_cbSearchResult(IValue.TYPE_RESULT_SEARCH.SUCCESS);
            		break;
            		
            	case 0:
            		mUserCallBack.POV_cbSearchResult(IValue.TYPE_RESULT_SEARCH.FAIL);
            		break;
            		
            	case 16:
            		mUserCallBack.POV_cbSearchResult(IValue.TYPE_RESULT_SEARCH.END);
            		break;
            		
            	case 2:
            		mUserCallBack.POV_cbSearchResult(IValue.TYPE_RESULT_SEARCH.NOSEARCH);
            		break;
            }
        }

        @Override
        public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objectPoint)
        {
            // Search-hit outlines go to the view for drawing; POV_searchText passes null here to
            // clear them.
            mDocView.OnObjectPoints(objectPoint);
        }

        @Override
        public void OnPrintedCount(int count) {
            
        }

        @Override
        public void OnTimerStart() 
        {
            
        }

        @Override
        public void OnTimerStop()
        {
            
        }

        @Override
        public void OnTerminate()
        {
           mUserCallBack.POV_cbErrorHandler();
           
        }
        
        @Override
        public void OnPptDrawSlidesBitmap(int type)
        {
            // The slide bitmap is forwarded once, then dropped so a later event cannot hand it out
            // again.
            mUserCallBack.POV_cbThumbnailUpdate(mThumbnail);
            mThumbnail = null;
        }

        @Override
        public Bitmap OnPptGetSlidesBitmap(int nIndex, int para1, int width, int height, boolean flag, String filePath)
        {
            mThumbnail = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
            return mThumbnail;
        }
        
	};
	/**
	 * Annotation type 26; OnSetCurrAnnot forwards an annotation's text only for this type.
	 */
	private int nStikerNote = 26;
    /**
     * Registered with the engine by initViewer only when bUsePDFAnnot is set; every handler except
     * OnSetCurrAnnot ignores its event.
     */
    private EvListener.PdfViewerListener pdfListener = new EvListener.PdfViewerListener() 
    {
		
		@Override
		public void OnSetPrevAnnot(int page, int index, int flags, int annotType,
				float left, float top, float right, float bottom, String annotText,
				int color, int lineWidth, int style, int reserved) {
			
		}
		
		@Override
		public void OnSetNextAnnot(int page, int index, int flags, int annotType,
				float left, float top, float right, float bottom, String annotText,
				int color, int lineWidth, int style, int reserved) {
			
		}
		
		@Override
		public void OnSetCurrAnnot(int page, int index, int flags, int annotType,
				float left, float top, float right, float bottom, String annotText,
				int color, int lineWidth, int style, int reserved) {
			if(annotType == nStikerNote)
				mUserCallBack.POV_cbGetAnnotText(annotText);
		}
		
		@Override
		public void OnSelectAnnots(int x1, int y1, int x2, int y2) {
			
		}
		
		@Override
		public void OnSaveDoc(int nResult) {
			
		}
		
		@Override
		public void OnReceivePrevAnnot(int page, int index, int flags, int annotType,
				String annotText, float left, float top, float right, float bottom,
				int color, int lineWidth, int style) {
			
		}
		
		@Override
		public void OnReceiveNextAnnot(int page, int index, int flags, int annotType,
				String annotText, float left, float top, float right, float bottom,
				int color, int lineWidth, int style) {
			
		}
		
		@Override
		public void OnReceiveAnnot() {
			
		}
		
		@Override
		public void OnPDFPageRendered(int pageNum) {
			
		}
		
		@Override
		public void OnPDFIdleStatus() {
			
		}
		
		@Override
		public void OnPDFHyperLink(String link, int x, int y, int width,
				int height) {
			
		}
		
		@Override
		public void OnEditCopyCut(int type, int status, String text, String path,
				int length) {
			
		}
		
		@Override
		public void OnSingleTap(int x, int y) {
			
		}

		@Override
		public void printAnnot() {
			
		}
	};
	
	enum PAGEMOVE
	{
		PREV,
		NEXT,
		NONE
	}
	
	/**
	 * Instances come from getInstance; the package name is stored in InterfaceManager for use
	 * elsewhere.
	 */
	protected ViewerManager( Context context ) 
	{
		mContext = context;
		InterfaceManager.getInstance().mPackageName = context.getPackageName();
	}
	
	/**
	 * Sets up the engine interface, deletes any nonzero JNI handle left from earlier use, then
	 * registers mListener, and pdfListener only when bUsePDFAnnot is set.
	 */
	private void initViewer()
	{
		setInterface(mContext.getApplicationInfo().dataDir);
		
		/* 이전 핸들값이 있으면 삭제한다. */
		if(0 != mEvInterface.getJNIInterfaceHandleValue())
			mEvInterface.deleteInterfaceHandle( mEvInterface.getJNIInterfaceHandleValue() );
		
		if( InterfaceManager.getInstance().getSdkInterface().mUserConfig.bUsePDFAnnot )
			mEvInterface.ISetListener(mListener, null, null, null, null, pdfListener);
		else
			mEvInterface.ISetListener(mListener, null, null, null, null, null);
	}
	
	/**
	 * getInstance : Get Viewer Manager Instance
	 */
	public static ViewerManager getInstance( Context context )
	{
		// Lazily created: the first call's context is kept, and later calls ignore their argument
		// until finializeViewer clears sThis.
		if( sThis == null ){
			sThis = new ViewerManager( context );
			sThis.mContext = context;
		}
		
		return sThis;
	}
	
	/**
	 * The SDK interface is installed first because initViewer reads its mUserConfig; a null
	 * argument keeps the one already set. The view is bound last and receives the gesture
	 * callback.
	 */
	@Override
	public void initializeViewer(EvBaseView docView, SdkInterface userInterface)
    {
		Log.i(mInitTag, mBuildVersion);
		if( userInterface != null )
			InterfaceManager.getInstance().setSdkInterface(userInterface);
		
		initViewer();
		mDocView = docView;
		mDocView.setInit(mContext, mGestureListener);
    }
	
	@Override
	public void finializeViewer()
	{
		// Runs only after a successful initialization. It closes the file before finishing the
		// view, deletes the view's interface handle, releases the memory file manager if memory
		// open is on, and clears sThis so the next getInstance builds a new manager.
		if( mContext != null && mEvInterface != null)
		{
			POV_closeFile();
			mDocView.finish();
			mDocView.clearEngineTempFiles();
			
			mContext = null;
			sThis = null;
			if(0 != mDocView.getInterfaceHandleAddress())
			{
				mEvInterface.deleteInterfaceHandle( mDocView.getInterfaceHandleAddress() );
				mDocView.setInterfaceHandleAddress(0);
			}
			mDocView = null;
			if(InterfaceManager.getInstance().isMemoryOpen())
			{
				mEvInterface.IReleaseMFileManager();
			}
	        mEvInterface = null;
		}
		
		// Called in every case, even when the guard above skipped the teardown.
		InterfaceManager.releaseInstance();
	}
    
	@Override
	public void registerCallback( CallBack callback ){
		mUserCallBack = callback;
	}
	
	@Override
	public boolean POV_openFile( String path )
	{
        // A null or empty path is rejected before any state changes.
        if(path == null || path.equalsIgnoreCase("")){
            return false;
        }
		/* 리턴값을 체크한다. 파일에 만한 지원하는 값이 아니면, 오픈을 진행하지 않도록 한다. */
        mFileExtentionType = mEvInterface.getDocFileExtentionType(path);
        if(255 == mFileExtentionType){
        	return false;
        }
        else{
            mOpenFilePath = path;
            // With a license key configured and licensing on in B2BConfig, the open waits for
            // mLicenseHandler, so true here means the request was accepted, not that the file is
            // open.
            if(InterfaceManager.getInstance().getSdkInterface().mUserConfig.licenseKey!=null
                    && B2BConfig.useLicense())
            {
                if(B2BConfig.usePackageNameForLicense())
                    EvInterface.getInterface().ISetAppInfo(mContext);
                
                OfficeLicenseManager licenseMgr = new OfficeLicenseManager(mContext, mLicenseHandler);
                licenseMgr.getLicense();
            }
            else
            {
                processOpen();
            }
        }
        return true;
	}
	
    
	@Override
	public boolean POV_openFile( String fileName, byte[] buffer )
	{
//		 Stream이 없거나 파일에 만한 지원하는 값이 아니면, 오픈을 진행하지 않도록 한다.
		mFileExtentionType = mEvInterface.getDocFileExtentionType(fileName);
		if(255 == mFileExtentionType || buffer == null){
			return false;
		}
		else{
            mOpenFileName = fileName;
            mOpenFileData = buffer;
            // Same license gating as the path overload; the name and buffer are stored for the
            // open that follows.
            UserConfig userConfig = InterfaceManager.getInstance().getSdkInterface().mUserConfig;
            if(userConfig != null && userConfig.licenseKey!=null
                    && B2BConfig.useLicense()){
                OfficeLicenseManager licenseMgr = new OfficeLicenseManager(mContext, mLicenseHandler);
                licenseMgr.getLicense();
            }
            else{
                processOpen();
            }
			return true;
		}
	}

	@Override
	public boolean POV_openFile( String path , String password )
	{
	    // The password is stored before delegating, and processOpen passes it to the view and then
	    // clears it.
	    mFilePassword = password;
        return POV_openFile(path);
	}
	
	@Override
	public boolean POV_openFile( String path , byte[] buffer, String password)
	{
	    mFilePassword = password;
        return POV_openFile(path, buffer);
	}
	
	private void processOpen(){
    // Resets the first-draw flag and gives the password to the view before anything opens; only
    // mOpenFilePath is acted on here.
    mFirstPageMove = false;
    mDocView.mFilePassword = mFilePassword;
    if(B2BConfig.usePackageNameForLicense())
        EvInterface.getInterface().ISetAppInfo(mContext);
    
		if( mOpenFilePath != null ){
		    // With the surface ready, the listener is registered again and the file opens now;
		    // otherwise setStartOpenData receives the path.
		    if(mDocView.isSurfaceCreated()){
		        mEvInterface.ISetListener(mListener, null, null, null, null, null);
		        mDocView.openFile(mOpenFilePath);
		    }
		    else{
		        mDocView.setStartOpenData(mOpenFilePath);
		    }
		}
        
        // The request fields are wiped whether or not the file opened now, so the password is not
        // kept.
        clearOpenData();
	}
	
	private void clearOpenData(){
	    mOpenFilePath = null;
	    mOpenFileName = null;
	    mOpenFileData = null;
        mFilePassword = null;
	}
	
	@Override
	public void POV_closeFile()
	{
		mEvInterface.IClose();
		mDocView.clearBitmap();
		// Restoring 255 makes the type-dependent methods treat the viewer as having no file.
		mFileExtentionType = 255;
	}

	@Override
	public void POV_setScreenScroll(IValue.TYPE_ACTION_SCROLL type, int x, int y) 
	{
		mScrollState = type;
		int action = 0;
		// DOWN, MOVE and UP become HID action codes 0, 1 and 2.
		switch(type)
		{
			case DOWN:
				action = 0;
				break;
			case MOVE:
				action = 1;
				break;
			case UP:
				action = 2;
				break;
		}
		
		mEvInterface.IHIDAction(action, x, y, 0, 0, 0);
		
		// When the drag ends, the parked move runs; mScrollState is already UP, so POV_movePage
		// performs it at once.
		if(type == IValue.TYPE_ACTION_SCROLL.UP && mPageMoveOnUp != null)
		{
			POV_movePage(mPageMoveOnUp, mPageNumOnUp);
			mPageMoveOnUp = null;
			mPageNumOnUp = 0;
		}
	}
	
	@Override
	public boolean POV_movePage(IValue.TYPE_MOVE tMove, int nNum) 
	{
		// The result reflects the engine's state now, even if the move is parked: on page 10 of
		// 10, NEXT returns false.
		boolean result = checkPageMove(tMove, nNum);
		
		if(mScrollState == IValue.TYPE_ACTION_SCROLL.UP){
			switch(tMove){
			case PREV:
				movePrevPage();
				break;
				
			case NEXT:
				moveNextPage();
				break;
			
			case SET:
				movePage(nNum);
				break;
			}
		}
		else{
			// Only the latest parked request survives; an earlier one is overwritten.
			mPageMoveOnUp = tMove;
			mPageNumOnUp = nNum;
		}
		
		return result;
	}
	
	@Override
	public void POV_setZoomRatio( IValue.TYPE_ZOOM type , int wheel_value )
	{
		// SET, CONTINUE and END become zoom flags 0, 1 and 2.
		int nZoomFlag = 0;
		switch( type )
		{
		case SET:
			nZoomFlag = 0;
			break;
		case CONTINUE:
			nZoomFlag = 1;
			break;
		case END:
			nZoomFlag = 2;
			break;
		}
		
		EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
		
		// Clamped to the engine's limits: with a minimum of 50 and a maximum of 400, a value of
		// 500 is sent as 400.
		wheel_value = Math.min(wheel_value, ci.nMaxZoom);
		wheel_value = Math.max(wheel_value, ci.nMinZoom);
		
		mEvInterface.ISetZoom(0, wheel_value, 0, 0, 0, 0, nZoomFlag, 0, 0, 0, 0);
	}
	
	@Override
	public void POV_searchText( String strSearch , IValue.TYPE_SEARCH tSearch )
	{
		
        // END, or an empty search string, stops the search and clears the highlights.
        switch(tSearch){
        case END :
            mDocView.OnObjectPoints(null);
            mEvInterface.ISearchStop();
            break;
            
        default:
            if(Utils.checkNotEmpty(strSearch)){
                // Sheets search with ISheetFindReplace, a null replacement and option 8 for
                // backward; other files use ISearchStart with direction 1 for backward.
                if(isSheetFile() == true){
                	int option = 0;
                	if(tSearch == IValue.TYPE_SEARCH.BACKWARD) option = 8;
                    mEvInterface.ISheetFindReplace(strSearch, null, option);
                }
                else{
                    mEvInterface.ISearchStart(strSearch, 0, 0, (tSearch == IValue.TYPE_SEARCH.BACKWARD)?  1:0, 1);
                }
            }
            else{
                mDocView.OnObjectPoints(null);
                mEvInterface.ISearchStop();
            }
            break;
        }
	}

	@Override
	public String[] POV_getSheetNames() {
	    return mEvInterface.IGetSheetNameList();
	}
	
	@Override
	public ConfigInfo POV_getConfig(){
		EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
		ConfigInfo configInfo = new ConfigInfo(ci);
		
		return configInfo;
	}
	
	@Override
	public ScreenInfo POV_getScreenInfo(){
		ScreenInfo info = new ScreenInfo();
		// Type 6 reads the engine's screen position; other types read the editor scroll info.
		if(mFileExtentionType == 6){
			EV.SCREEN_INFO si = mEvInterface.IGetScreenPos();
			info.pageX = si.nX;
			info.pageY = si.nY;
			info.pageWidth = si.nWidth;
			info.pageHeight = si.nHeight;
		}
		else{
			EV.SCROLLINFO_EDITOR s_editor = mEvInterface.IGetScrollInfo_Editor();
			info.pageX = s_editor.nCurPosX;
			info.pageY = s_editor.nCurPosY;
			info.pageWidth = s_editor.nWidth;
			info.pageHeight = s_editor.nHeight;
		}
		
		return info;
	}
	
	@Override
	public void POV_setPageMode(boolean one_page){
		// The mapping is inverted by type: one_page gives 1 for type 6 and 2 for every other type.
		if(mFileExtentionType == 6){
			mOnePageMode = (one_page)? 1 : 2;
		}
		else{
			mOnePageMode = (one_page)? 2 : 1;
		}
		mEvInterface.ISetPageMode(mOnePageMode);
	}
	
	@Override
	public boolean POV_getThumbnail(final int width, final int height, final int page) 
	{
	    CMLog.e("ThumbnailTest", "devuser01 width = " + width + " height : " + height);
	    
	    boolean result = true;
	    
        // A request is valid when page lies between 0 and nTotalPages, both sides are at least 50
        // and the open type is one of the seven listed; for example, 40 by 100 returns false.
        if(page>mEvInterface.IGetConfig().nTotalPages || page < 0)
            result = false;
        if(width < 50 || height < 50)
            result = false;
        
        if(mFileExtentionType != 2
                && mFileExtentionType != 18
                && mFileExtentionType != 3
                && mFileExtentionType != 6
                && mFileExtentionType != 1
                && mFileExtentionType != 19
                && mFileExtentionType != 12)
            result = false;

	    if(result)
	    {
	        // The engine call is posted, so this returns before the bitmap exists; the bitmap
	        // reaches the user later through the listener's thumbnail callbacks.
	        mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // bThumbnailQualityOn chooses full page rendering; otherwise the engine's
                    // thumbnail call runs with flag 256.
                    if(InterfaceManager.getInstance().getSdkInterface().mUserConfig.bThumbnailQualityOn)
                    {
                        mEvInterface.IGetPageToBitmap(width,height,page);
                    }
                    else
                    {
                        mEvInterface.IGetPageThumbnail(0, page, width, height, null, 256);
                    }
                }
            });
	    }
		return result;
	}
	
	
	/************************************************************/
	/* 외부 함수 추가 */
	/************************************************************/
	
	/**
	 * getCipherModule : 암호화 모듈 객체 가져가기.
	 * 
	 * @param type 사용할 암호화 알고리즘 유형
	 * @param key 암호화 키값
	 * @param activity 현재 Activity 객체
	 * @return
	 * @throws InvalidKeyException
	 */
	
	public static CipherModule getCipherModule( CipherModule.CIPHER_TYPE type , byte[] key, Activity activity) throws InvalidKeyException
	{
		// Returns null for any type other than AES and ARIA.
		CipherModule module = null;
		if(type == CipherModule.CIPHER_TYPE.AES)
			module = new AESModule(key , activity);
		else if(type == CipherModule.CIPHER_TYPE.ARIA)
			module = new ARIAModule(key, activity);
		
		return module;
	}
	
	/**
	 * isSheetFile : 파일 타입이 스프레드 시트인지 아닌지 체크
	 * 
	 * @return
	 */
	private boolean isSheetFile()
	{
		// Types 5, 20 and 38 count as sheets here, while POV_setFreeze accepts only 5 and 20.
		return mFileExtentionType == 5 || mFileExtentionType == 20 || mFileExtentionType == 38;
	}
	
	/**
	 * Checks the same 1-based bounds as the move helpers without moving, so POV_movePage can
	 * report a result even for a parked move.
	 */
	private boolean checkPageMove(IValue.TYPE_MOVE tMove, int nNum){
		EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
		switch(tMove){
		case NEXT:
			if(ci.nCurPage == ci.nTotalPages)
				return false;
			break;
			
		case PREV:
			if(ci.nCurPage == 1)
				return false;
			break;
			
		case SET:
			if(nNum > ci.nTotalPages || nNum < 1)
				return false;
			break;
		}
		
		return true;
	}
	
	/**
	 * The three helpers check the bounds again against fresh engine state before calling IMovePage
	 * with code 4, 2 or 6.
	 */
	private boolean moveNextPage(){
		EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
		if(ci.nCurPage == ci.nTotalPages)
			return false;
		else
			mEvInterface.IMovePage(4, ci.nCurPage);
		
		return true;
	}
		
	private boolean movePrevPage(){
		EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
		if(ci.nCurPage == 1)
			return false;
		else
			mEvInterface.IMovePage(2, ci.nCurPage);
		
		return true;
	}
	
	private boolean movePage(int num){
		EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
		if(num > ci.nTotalPages || num < 1)
			return false;
		else
			mEvInterface.IMovePage(6, num);
		
		return true;
	}
	
	private void fitPage(){
		EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
		// Chooses view mode 2 when the fit-to-height zoom is larger than the fit-to-width zoom,
		// otherwise mode 1.
		int nVFlag = ci.nFitToHeightZoomValue > ci.nFitToWidthZoomValue ? 2 : 1;
		mEvInterface.ISetViewMode(nVFlag);
	}
	
	@Override
	public void POV_showAnnotation(boolean show)
	{
		if(mFileExtentionType == 6)
			mEvInterface.IAnnotationShow(show);
	}
	
	private void initZoom(){
		ConfigInfo ci = POV_getConfig();
		int fitZoom = Math.min(ci.nFitToHeightZoomValue, ci.nMaxZoom);
		fitZoom = Math.max(ci.nFitToHeightZoomValue, ci.nMinZoom);
		
		mEvInterface.ISetZoom(0, fitZoom, 0, 0, 0, 0, 0, 0, 0, 0, 0);
	}
	/**
	 * Holds the link info from the last getHyperLink call until initHyperLink clears it.
	 */
	EV.HYPERLINK_INFO hyperlinkInfo = null;
	public String getHyperLink(){
		
		hyperlinkInfo = mEvInterface.IGetHyperLinkInfo_Editor();
		if( hyperlinkInfo != null ){
			// Only an entry with bUse equal to 1 is returned, in lowercase; anything else gives
			// null.
			if(hyperlinkInfo.bUse == 1){
				return hyperlinkInfo.szHyperLink.toLowerCase();
			}
		}
		return null;
	}
	
	public void initHyperLink(){
		hyperlinkInfo = null;
	}
	@Override
	public void POV_setFreeze() {
		if(mFileExtentionType == 5 || mFileExtentionType == 20 )
			mEvInterface.ISheetFixFrame();
	}
	
    public void POV_flick(float vX, float vY){
    	// Velocities are negated, divided by 22 and truncated toward zero: vX 440 becomes -20 and
    	// vX 10 becomes 0.
    	mEvInterface.IFlick((int)(vX * -1 / 22) , (int)(vY * -1 / 22));
    }
}
