/*
 * Wraps a native engine behind one shared Java object: getInterface lazily builds a single
 * EvCompInterfaceMsg, which owns one EvNative and forwards heap, locale, macro, MFile, pen and
 * listener calls to it. The many document operations are declared abstract and implemented by the
 * subclass. Several entries can be tracked at once as InterfaceBundle objects in InterfaceVector,
 * found by native handle or by path. SetInterfaceHandleAddress switches between them by saving a
 * clone of the current Ev into the outgoing bundle, asking Native to change handle, then pointing
 * Native at the incoming temp folder and restoring a clone of its Ev. getDocFileExtentionType maps
 * a file name's last extension to an int code, and IClose drops the native listeners and clears
 * Ev.
 */
package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Vector;

/**
 * Abstract, so it cannot be instantiated directly; getInterface supplies the EvCompInterfaceMsg
 * subclass, and every abstract method below must have a body there or in a class between the two.
 */
public abstract class EvInterface implements E, E.EV_DOCEXTENSION_TYPE, E.EV_DOCTYPE
{
	/**
	 * Created in each constructor with this object and the optional folder, and never replaced
	 * afterwards; most concrete methods below only forward to it.
	 */
	protected EvNative Native;
	/**
	 * IGetInitialHeapSize reports this value until ISetHeapSize replaces it, and IInitialize sends
	 * whatever value is current to Native again.
	 */
	protected int mHeapSize = 128; // 사용하려는 heap size 값으로 변경.
	//=======================================================================
	protected boolean mbInit = false;		// OnInitComplete 호출 여부 확인하는 용도
	protected int mbSuspend = 0; 			// IThreadSuspend를 위한 상태값
	protected int mEditorMode = 0;							// EditorMode 저장을 위한 변수
	//=======================================================================
	protected EV Ev; // Engine Interface 데이터 클래스 관리
	//=======================================================================
	protected int mNativeInterfaceHandle = 0; // Native Side Interface와 Java Side Interface 연결을 위해 Native Interface Pointer 를 보관할 변수
	/**
	 * Shared by every caller of getInterface; it is created on the first call and then returned
	 * unchanged, so whichever overload runs first decides whether a folder reaches EvNative.
	 */
	protected static EvInterface mInterface;
	/**
	 * Raw Vector of InterfaceBundle entries, searched by handle or by path; every read casts an
	 * element back to InterfaceBundle, so a different element type would throw ClassCastException
	 * during a search.
	 */
	protected Vector InterfaceVector = null;
	protected boolean isUseExtBitmap = false;
	/**
	 * Stores the flag with no other effect; it starts false, and the new value is seen only by
	 * later getUseExtBitmap calls.
	 */
	public void setUseExtBitmap(boolean isUseBitmap){
		isUseExtBitmap = isUseBitmap;
	}
	
	public boolean getUseExtBitmap(){
		return isUseExtBitmap;
	}
	//=======================================================================
	protected boolean HasAppDirInfo = false;
	
	/**
	 * Constructor
	 */
	protected EvInterface() 
	{
		// Native is given this object and a null folder here, so HasAppDirInfo stays false for an
		// instance built by this constructor.
		Ev = new EV();
		Native = new EvNative(this, null);
		InterfaceVector = new Vector();
	}
	/**
	 * Constructor
	 */
	protected EvInterface(String path)
	{
		// Only whether a folder was passed is recorded; an empty string still sets the flag, and
		// the path itself is not kept in this class.
		if(path != null){
			HasAppDirInfo = true;
		}
		Ev = new EV();
		// The folder, possibly null, goes to EvNative unchanged.
		Native = new EvNative(this, path);
		InterfaceVector = new Vector();
	}
	
	/**
	 * The first call builds the instance with no folder; later calls from either overload return
	 * that same object.
	 */
	public static EvInterface getInterface(){
		
		if(mInterface == null){
			mInterface = new EvCompInterfaceMsg();
		}
		
		return mInterface;
	}
	
	/**
	 * The folder is used only if no instance exists yet, so getInterface(folder) after
	 * getInterface() returns the folderless instance and the argument has no effect.
	 */
	public static EvInterface getInterface(String folder){
		
		if(mInterface == null){
			mInterface = new EvCompInterfaceMsg(folder);
		}
		
		return mInterface;
	}
	
	/**
	 * Returns the current Ev reference, not a copy; SetInterfaceHandleAddress may replace the
	 * field with a clone, so a reference taken before a switch keeps pointing at the older object.
	 */
	public EV EV()	{return Ev;	}
	
	/**
	 * Matches only the text from the last dot on, lower-cased, so case and earlier dots do not
	 * matter: "Report.Final.DOCX" yields ".docx" and returns 18. A null fileName throws
	 * NullPointerException at the first call.
	 */
	public int getDocFileExtentionType(String fileName) {
		int iPos = fileName.lastIndexOf('.');
		// lastIndexOf also finds a dot in a folder name: "/a.b/readme" gives ".b/readme", which
		// matches nothing below and falls through to 255.
		if(iPos >= 0){
			// substring keeps the dot, so each comparison includes it; a name ending in a dot
			// gives "." and returns 255.
			String file_ext = fileName.substring(iPos).toLowerCase();
			// Several extensions share a code: .doc and .dot give 2, .docx and .dotx 18, .ppt and
			// .pot 1, .pptx and .potx 19, .xls and .xlt 5, .xlsx and .xltx 20, .txt and .text 12,
			// .tif and .tiff 26.
			if(file_ext.compareTo(".doc") == 0 || file_ext.compareTo(".dot") == 0)
				return 2;
			if(file_ext.compareTo(".docx") == 0)
				return 18;
			if(file_ext.compareTo(".dotx") == 0)
				return 18;
			if(file_ext.compareTo(".ppt") == 0)
				return 1;
			if(file_ext.compareTo(".pot") == 0)
				return 1;
			// The .pps and .ppsx checks return codes of their own, 39 and 40, instead of sharing 1
			// and 19 the way .pot and .potx do.
			if(file_ext.compareTo(".pps") == 0 )
				return 39;
			if(file_ext.compareTo(".pptx") == 0)
				return 19;
			if(file_ext.compareTo(".potx") == 0)
				return 19;
			if(file_ext.compareTo(".ppsx") == 0)
				return 40;
			if(file_ext.compareTo(".xls") == 0)
				return 5;
			if(file_ext.compareTo(".xlt") == 0)
				return 5;
			if(file_ext.compareTo(".xlsx") == 0)
				return 20;
			if(file_ext.compareTo(".xltx") == 0)
				return 20;
			if(file_ext.compareTo(".csv") == 0)
				return 38;
			if(file_ext.compareTo(".pdf") == 0)
				return 6;
			if(file_ext.compareTo(".txt") == 0 || file_ext.compareTo(".text") == 0)
				return 12;
			if(file_ext.compareTo(".hwp") == 0)
				return 3;

			// .jpg and .jpeg are not merged, returning 21 and 22, so a caller treating them as one
			// kind has to test for both codes.
			if(file_ext.compareTo(".bmp") == 0)
				return 23;
			if(file_ext.compareTo(".jpg") == 0)
				return 21;
			if(file_ext.compareTo(".jpeg") == 0)
				return 22;
			if(file_ext.compareTo(".png") == 0)
				return 25;
			if(file_ext.compareTo(".gif") == 0)
				return 24;
			if(file_ext.compareTo(".wmf") == 0)
				return 28;
			if(file_ext.compareTo(".emf") == 0)
				return 29;
			if(file_ext.compareTo(".wbmp") == 0)
				return 30;
			if(file_ext.compareTo(".tiff") == 0 || file_ext.compareTo(".tif") == 0)
				return 26;
		}		
		// Covers both a name with no dot and an unlisted extension, so the result cannot tell
		// those two cases apart.
		return 255;
	}
	
	/**
	 * Groups an Ev object, a native handle, a path and a temp path for one entry in
	 * InterfaceVector. As an inner class each instance is tied to its enclosing EvInterface;
	 * handle, path and temp path are fixed at construction, and only the Ev can be replaced,
	 * through setEv.
	 */
	class InterfaceBundle{
		
		/**
		 * Replaced with a clone of the live Ev when SetInterfaceHandleAddress leaves this entry,
		 * and cloned into Ev when it enters it.
		 */
		protected EV mEv;
		/**
		 * Key matched by SearchInterfaceVectorbyArg(int), including the lookup made with Native's
		 * current handle.
		 */
		protected int mAddress;
		protected String mPath;
		/**
		 * Given to Native.setTempFolder each time this entry's handle becomes current.
		 */
		protected String mTempPath;
		
		/**
		 * Keeps the references as given; ev is not cloned here, so a bundle built with the live Ev
		 * shares that object until setEv replaces it.
		 */
		public InterfaceBundle(EV ev, int stAddress, String path, String tempPath) {
			mEv = ev;
			mAddress = stAddress;
			mPath = path;
			mTempPath = tempPath;
		}
		
		public String getPath()		{ return mPath;			}
		public String getTempPath() { return mTempPath;		}
		public int getHandle()		{ return mAddress;		}
		public EV getEv()	{ return mEv;			}
		/**
		 * Takes Object and casts, so a non-EV argument throws ClassCastException;
		 * SetInterfaceHandleAddress passes it the result of Ev.clone().
		 */
		public void setEv(Object ev) { mEv = (EV)ev;	}
	}
	
	/**
	 * Linear scan returning the first bundle whose handle equals stAddress, or null if none does;
	 * with duplicate handles, the later entries are never returned.
	 */
	protected InterfaceBundle SearchInterfaceVectorbyArg(int stAddress){
		
		for(int i = 0 ; i < InterfaceVector.size() ;i++){
			if(((InterfaceBundle)InterfaceVector.elementAt(i)).getHandle() == stAddress)
			{
				return (InterfaceBundle)InterfaceVector.elementAt(i);
			}
		}
		return null;
	}
	
	/**
	 * Exact, case-sensitive path match where the first hit wins and null means none; a null
	 * argument matches nothing, but a bundle stored with a null path throws NullPointerException
	 * when the scan reaches it.
	 */
	protected InterfaceBundle SearchInterfaceVectorbyArg(String path){
		
		for(int i = 0 ; i < InterfaceVector.size() ;i++){
			if(((InterfaceBundle)InterfaceVector.elementAt(i)).getPath().equals(path))
			{
				return (InterfaceBundle)InterfaceVector.elementAt(i);
			}
		}
		return null;
	}
	//=======================================================================
	public String[] getFontFileList(){	return Native.GetFontFileList(); }
	//=======================================================================
	public void ISetHeapSize(int nHeapSize)
	{
		// The value is kept on the Java side, for IGetInitialHeapSize and IInitialize, and also
		// sent to Native at once.
		mHeapSize = nHeapSize;
		Native.ISetHeapSize(mHeapSize);
	}
	//=======================================================================
	public void ISetLocale(int localeType)
	{
		// Passed straight through; no locale is stored here, so nothing in this class can report
		// it back.
		Native.ISetLocale(localeType);
	}
	//=======================================================================
	public int IGetInitialHeapSize()
	{
		// Reports the Java-side copy only, 128 unless ISetHeapSize changed it; Native is not
		// asked.
		return mHeapSize;
	}
	
	public int IInitInterfaceHandleAddress(){
		
		// Returns whatever handle Native creates; this call neither stores it in
		// mNativeInterfaceHandle nor adds an InterfaceBundle, so it becomes current on the Java
		// side only through SetInterfaceHandleAddress or setNativeInterfaceHandle.
		return Native.IInitInterfaceHandle();
	}
	
	public void deleteInterfaceHandle(int stAddress){
		
		Native.IDeleteInterfaceHandle(stAddress);
		// Set to 0 after the native delete for any stAddress, and InterfaceVector is left as it
		// is.
		mNativeInterfaceHandle = 0;
	}
	
	public void SetInterfaceHandleAddress(int stAddress)
	{
		// Saves the outgoing state first: the bundle for the handle Native currently reports gets
		// a clone of Ev unless it already holds an equal one. Without this, the clone restored
		// below would overwrite Ev and the outgoing entry's changes would be lost.
		InterfaceBundle parentFileBundle = SearchInterfaceVectorbyArg(Native.IGetInterfaceHandleValue());
		if(parentFileBundle != null){
			if(!Ev.equals(parentFileBundle.getEv())){
				SearchInterfaceVectorbyArg(Native.IGetInterfaceHandleValue()).setEv(Ev.clone());
			}
		}
		
		// The switch takes effect only if Native accepts stAddress; on false,
		// mNativeInterfaceHandle and Ev stay as they were, though the outgoing bundle has already
		// been updated above.
		if(Native.ISetInterfaceHandle(stAddress)){
			mNativeInterfaceHandle = stAddress;
			// A handle that Native accepts but that has no bundle still becomes current, with no
			// temp folder set and Ev left unchanged.
			InterfaceBundle fileBundle = SearchInterfaceVectorbyArg(mNativeInterfaceHandle);
			
			if(fileBundle != null){
				// Native's temp folder follows the handle, so each bundle's temp path is applied
				// whenever that handle becomes current.
				Native.setTempFolder(fileBundle.getTempPath(), mNativeInterfaceHandle);
				
				// Ev becomes a clone, not the stored object, so later edits to Ev reach the bundle
				// only when the save step at the top runs on the next switch; the equals test
				// skips the clone when the two already compare equal.
				if(!Ev.equals(fileBundle.getEv())){
					Ev = fileBundle.getEv().clone();
				}
			}
		}
	}
	
	public int getNativeInterfaceHandle(){
		// Java-side cache, which can differ from getJNIInterfaceHandleValue: it is 0 at start and
		// after deleteInterfaceHandle, and setNativeInterfaceHandle changes it without telling
		// Native.
		return mNativeInterfaceHandle;
	}
	
	public void setNativeInterfaceHandle(int stAddress){
		// Changes only the cached value: Native is not told, no bundle lookup is made and Ev is
		// not swapped, unlike SetInterfaceHandleAddress.
		mNativeInterfaceHandle = stAddress;
	}
	
	public int getJNIInterfaceHandleValue()
	{
		// Asks Native on every call; SetInterfaceHandleAddress uses this same value to pick the
		// bundle that receives the outgoing Ev.
		return Native.IGetInterfaceHandleValue();
	}
	/**
	 * 매크로 구현 부분
	 */
	public void IMacroInit(){
		// The macro and MFile methods from here to ICloseMFile pass their arguments to Native
		// unchanged and return its result as is; none reads or writes a field of this class, so
		// any required call order among them is kept by Native, not here.
		Native.IMacroInit();
	}
	
	public void IMacroRelease(){
		Native.IMacroRelease();
	}
	
	public void IMacroRecording_Start(String thumbnailPath, String resultPath){
		// Both paths go to Native unchanged, with no null or existence check on this side.
		Native.IMacroRecording_Start(thumbnailPath, resultPath);
	}
	
	public void IMacroRecording_Stop(){
		Native.IMacroRecording_Stop();
	}
	
	public void IMacroBindFiles(String thumbnailPath, String resultPath){
		Native.IMacroBindFiles(thumbnailPath, resultPath);
	}
	
	public boolean ILoadMFile(String filepath){
		return Native.ILoadMFile(filepath);
	}
	
	public byte[] IGetSecretKey(int encryption){
		// Returns the byte array Native gives back; this method does not copy or clear it.
		return Native.IGetSecretKey(encryption);
	}
	
	public void ISaveMFile(String filePath, boolean bCompress, boolean bEncrypt){
		Native.ISaveMFile(filePath, bCompress, bEncrypt);
	}
	
	public void IReleaseMFileManager(){
		Native.IReleaseMFileManager();
	}
	
	public byte[] IGetMFileData(String filePath){
		return Native.IGetMFileData(filePath);
	}
	
	public int IReadMFile(int index, byte[] buffer){
		// buffer is handed through for Native to use, and the int result comes straight from
		// Native without any check here.
		return Native.IReadMFile(index, buffer);
	}
	
	public int IWriteMFile(int index, byte[] buffer, int bufferlength){
		return Native.IWriteMFile(index, buffer, bufferlength);
	}
	
	public int ISeekMFile(int offset, int index, int seed){
		return Native.ISeekMFile(offset, index, seed);
	}
	
	public int ITellMFile(int filePath){
		return Native.ITellMFile(filePath);
	}
	
	public void IRemoveMFile(String filePath){
		Native.IRemoveMFile(filePath);
	}
	
	public void ITransferFromMFile(int index, int filePath, int len, int nSeed){
		Native.ITransferFromMFile(index, filePath, len, nSeed);
	}
	
	public void ITransferToMFile(int index, int filePath, int len, int nSeed){
		Native.ITransferToMFile(index, filePath, len, nSeed);
	}
	
	public int IGetLengthMFile(int index){
		return Native.IGetLengthMFile(index);
	}
	
	public void ITruncateMFile(int index, int pos){
		Native.ITruncateMFile(index, pos);
	}
	
	public int IOpenMFile(String filepath, String mode){
		// Returns Native's int result unchanged; no record of opened files is kept in this class.
		return Native.IOpenMFile(filepath, mode);
	}
	
	public void ICloseMFile(int index){
		Native.ICloseMFile(index);
	}
	
	//=======================================================================
	public void IInitialize(int nWidth, int nHeight)
	{
		// Only the heap size is sent here, using the stored mHeapSize, so the value set earlier
		// through ISetHeapSize, or the default 128, is applied again.
		Native.ISetHeapSize(mHeapSize);
	}
	//=======================================================================
	public void IClose()
	{
		// Passes null for the six listeners of SetListener and for the print and PDF annotation
		// listeners, then clears Ev; the shared instance, mNativeInterfaceHandle, InterfaceVector
		// and the init flag stay as they were, so the next getInterface call returns this same
		// object.
		Native.SetListener(null,null,null,null,null,null);
        Native.SetPrintListener(null);
        Native.SetPdfAnnotListener(null);
        // Acts on the current Ev only; the bundles in InterfaceVector are not visited.
        Ev.clear();
	}
	//=======================================================================
	public void IScreenCaptureModeOnOff(int nMode)
	{
	}
	//=======================================================================
	void ISetEditorMode_Editor( int nMode )
	{
		// Stores the mode in the Java field only, with no Native call; being package-private, it
		// can be called only from code in this package.
		mEditorMode = nMode;
	}
	//=======================================================================
    public EvListener.ViewerListener IGetDvLister(){
    	// This and the other five listener getters return whatever Native holds for that listener
    	// at the moment; nothing is cached on the Java side.
    	return Native.GetDvListener();
    }
    
    public EvListener.EditorListener IGetEvLister()
    {
    	return Native.GetEvListener();
    }
    
    public EvListener.WordEditorListener IGetEvWLister(){
    	return Native.GetEvWListener();
    }
    
    public EvListener.PptEditorListener IGetEvPLister()
    {
    	return Native.GetEvPListener();
    }
    
    public EvListener.SheetEditorListener IGetEvSLister()
    {
    	return Native.GetEvSListener();
    }
    
    public EvListener.PdfViewerListener IGetEvPDFLister(){
    	return Native.GetEvPDFListener();
    }
    
	//=======================================================================
    void OnInitComplete(int nResult) { mbInit = true; }
	//=======================================================================
    boolean isInit( ) { return mbInit; }
	//=======================================================================
    void OnFinalizeComplete() { mbInit = false; }
	//=======================================================================
	public void ISetMarkingByPen(int nMode, int nXPos, int nYPos, int nWidth)
	{
		// Coordinates and width go to Native unchanged; no pen state is kept in this class.
		Native.ISetMarkingByPen(nMode, nXPos, nYPos, nWidth);
	}
	//=======================================================================
	public EV.MEMO_CMD_DATA getMemoCmdData()
	{
		// Reads from the Ev now installed, so after SetInterfaceHandleAddress switches handles the
		// data comes from the clone it restored.
		return Ev.getMemoCmdData();
	}
	//=======================================================================
	public abstract boolean AddOpendFileList(String path, String tempPath);
	/**
	 * From here on only signatures are fixed and the subclass supplies each body; a subclass that
	 * leaves any of them out must itself be declared abstract.
	 */
	public abstract boolean CheckOpenedFileList(String path);
	public abstract boolean DeleteOpenedFileList(String path);
	public abstract void IAnnotationShow(boolean bShow);
	public abstract void IApplyBookClip(EV.BOOK_CLIP bookClip);
	public abstract void IApplyBookMark();
	public abstract void IBookMarkOnOff(int nOnOff);
	public abstract void IBookmarkEditor(int Index, String Address);
	public abstract void IBulletNumbering(int nType, int nLevel, int nIndex);
	public abstract boolean ICanCellDelete_Editor();
	public abstract void ICanExtendSortRange();
	public abstract void ICancel();
	public abstract void ICaretMark(int nOnOff, int nOption);
	public abstract void ICaretMove(int nArrow, int nmode);
	public abstract void ICaretShow(int flag);
	public abstract void ICellEdit(int nType, int nValue);
	public abstract void ICellEqualWidthHeight(int nType);
	public abstract void ICellInsertDelete(int nType, int nIndex);
	public abstract void ICellMergeSeparate(int nType, int nRow, int nCol);
	public abstract void IChangeCase(int nCaseType);
	public abstract void IChangeDisplay(int nFlag);
	public abstract void IChangeScreen(int nPageIndex, int nArea, int nScrollMode);
	public abstract void IChangeViewMode(int nViewMode, int nCanvasWidthInTwips, int nCanvasHeightInTwips, int nDrawingOffsetXinTwips, int nDrawingOffsetYinTwips, int nZoomMode);
	public abstract void ICharInput();
	public abstract void ICharInsert(int nType, int nChar, int nLength);
	public abstract void IChartAxesInfo(int nAxis, char[] minValue, char[] maxValue, int[] autoFlags, char[] majorUnit, double[] values, int[] options,
			char crossAt);
	public abstract void IChartChangeDataRange(boolean bChange);
	public abstract void IChartChangeDataRangeEnd();
	public abstract void IChartDataLabelInfo(int nLabelType, int nSeriesName, int nCategoryName, int nValue, int nPercent, int nPosition);
	public abstract void IChartFontInfo(String fontName, float fontSize);
	public abstract void IChartStyleInfo(int nStyle, int nValue);
	public abstract void IChartTitleInfo(int nType, int nPosition, boolean bShowMain, boolean bShowX, boolean bShowY, boolean bOverlay);
	public abstract int ICheckLicense(String packageName);
	public abstract boolean ICheckVideoObjInGroupShape();
	public abstract void IClearFrameSet();
	public abstract void ICreatePDFAnnotation(int nType);
	public abstract void ICreatePDFStickyNote(int pageNum, int moveID);
	public abstract void ICreateTable(int nRow, int nCol, int nColor, int nStyle);
	public abstract void IDeleteBookClip(EV.BOOK_CLIP bookClip);
	public abstract void IDeletePenDataForFreeDraw();
	public abstract void IDeletePenDataForSlideShow();
	public abstract boolean IDocumentModified_Editor();
	public abstract void IDrawExtBitmap(int nPage, int nWidth, int nHeight);
	public abstract void IEditDocument(int nType, int nOption, String strPath);
	public abstract void IEditPageRedrawBitmap();
	public abstract void IExitPreview();
	public abstract void IExportPDF(String strPdfFilePath, int nPageCount, int[] nExportPages);
	public abstract void IFinalize();
	public abstract void IFindWordNext(int nType);
	public abstract void IFindWordNextByPos(int nXinTwips, int nYinTwips);
	public abstract void IFindWordStart(int nXinTwips, int nYinTwips);
	public abstract void IFindWordStop();
	public abstract void IFlick(int iDir, int iAmount);
	public abstract EV.GUI_SHEET_ALL_CHART_EVENT IGetAllChartInfo();
	public abstract EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int nIndex);
	public abstract int IGetApplyCellCount();
	public abstract boolean IGetAutoResizeFlag();
	public abstract int IGetBWPCellStatusInfo();
	public abstract int IGetBWPChartStyle();
	public abstract EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor();
	public abstract EV.BWP_OP_INFO IGetBWPOpInfo_Editor();
	public abstract int IGetBWPProtectStatusInfo();
	public abstract EV.BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor();
	public abstract int IGetBookClipCount(EV.BOOK_CLIP bookClip);
	public abstract void IGetBookClipName(int index, EV.BOOK_CLIP bookclip);
	public abstract int IGetBookmarkCount_Editor();
	public abstract String IGetBookmarkInfo_Editor(int index);
	public abstract EV.BOOKMARK_LABEL IGetBookmarkLabel(int index);
	public abstract EV.GUI_BORDER_EVENT IGetBorderProperty();
	public abstract EV.BULLET_TYPE IGetBulletType_Editor();
	public abstract EV.BWP_CHART IGetBwpChart();
	public abstract String IGetCaretAfterString(int nLength);
	public abstract String IGetCaretBeforeString(int nLength);
	public abstract EV.CARET_INFO IGetCaretInfo_Editor();
	public abstract EV.CARET_POS IGetCaretPos();
	public abstract EV.SHEET_CELL_INFO IGetCellInfo();
	public abstract int IGetCellMarkRectInfo(short[] rectInfo, int nOffset);
	public abstract EV.CELL_PROPERTY IGetCellProperty_Editor();
	public abstract int IGetCellType();
	public abstract EV.GUI_SHEET_CHART_AXESINFO_EVENT IGetChartAxesInfo();
	public abstract EV.GUI_SHEET_CHART_DATALABELINFO_EVENT IGetChartDataLabelInfo();
	public abstract int IGetChartEffect();
	public abstract EV.CHART_FONTDATA IGetChartFontData();
	public abstract EV.GUI_SHEET_CHART_EVENT IGetChartInfo();
	public abstract EV.GUI_SHEET_CHART_STYLEINFO_EVENT IGetChartStyleInfo();
	public abstract void IGetChartThumbnail(int nIndex, int nWidth, int nHeight);
	public abstract EV.GUI_SHEET_CHART_TITLEINFO_EVENT IGetChartTitleInfo();
	public abstract int IGetColumn();
	public abstract String IGetCommentText();
	public abstract int IGetCompatibilityModeVersion();
	public abstract EV.CONFIG_INFO IGetConfig();
	public abstract int IGetCurrentSheetIndex();
	public abstract boolean IGetCurrentTableMaxRowColInfo_Editor(int[] rowColInfo);
	public abstract int IGetDocType();
	public abstract EV.DRAW_CELLLINE IGetDrawCellLine_Editor();
	public abstract EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int nX, int nY);
	public abstract long IGetEditStauts_Editor();
	public abstract int IGetEditorMode();
	public abstract int IGetEditorMode_Editor();
	public abstract String IGetEncryptedData();
	public abstract EV.FONT_INFO IGetFontAttInfo_Editor();
	public abstract int IGetFontStyle();
	public abstract EV.SHEET_FORMAT_INFO IGetFormatInfo();
	public abstract EV.FRAME_DETECTION_AREA IGetFrameDetectionArea();
	public abstract EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO colorInfo);
	public abstract EV.GUIDES_INFO IGetGuides();
	public abstract EV.HeaderFooterOption IGetHeaderFooterOption();
	/**
	 * Overload of the no-argument form that takes a section number; Java chooses between the two
	 * by argument list at compile time, and each needs its own body.
	 */
	public abstract EV.HeaderFooterOption IGetHeaderFooterOption(int nSection);
	public abstract EV.HYPERLINK_INFO IGetHyperLinkInfoEx(int nX, int nY);
	public abstract EV.HYPERLINK_INFO IGetHyperLinkInfo_Editor();
	public abstract boolean IGetHyperLinkInfo_Enable();
	public abstract void IGetImgToPDF(String[] imgPath, String savePath);
	public abstract int IGetInfraPenDrawMode();
	public abstract EV.INVALID_DRAW_INFO IGetInvalidRect_Editor();
	public abstract boolean IGetIsSlideHide(int index);
	public abstract boolean IGetIsValidateScreenSlides();
	public abstract int IGetLineSpaceUnitChange(int nLineSpace);
	public abstract String IGetMarkString();
	public abstract void IGetMasterSlideImage(int nWidth, int nHeight);
	public abstract void IGetMultiSelectPointInfo(int index, int[] pointInfo);
	public abstract void IGetNextCommentText();
	public abstract int IGetObjectCount();
	public abstract int IGetObjectType(int nX, int nY);
	public abstract void IGetPDFAnnotationCount();
	public abstract void IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM annotItem);
	public abstract String IGetPDFAuthor();
	public abstract int IGetPDFBookmarkCount(long parentItem);
	public abstract void IGetPDFBookmarkList(long parentItem, int nCount, EV.PDF_BOOKMARK_LIST_ITEM[] items);
	public abstract boolean IGetPDFProtectStatusInfo();
	public abstract String IGetPDFTitle();
	public abstract boolean IGetPPTChartBorder(int nChartIndex);
	public abstract EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo();
	public abstract void IGetPageThumbnail(int PageNumber, int DisplayMode, int Width, int Height, String strThumbnailPath,
			int nReserved1);
	public abstract void IGetPageToBitmap(int pageNo,int dpi,int lastPage);
	public abstract void IGetPaperInfo(EV.PAPER_INFO paperInfo);
	public abstract EV.SET_PARAATT_INFO IGetParaAttInfo_Editor();
	public abstract void IGetPrevCommentText();
	public abstract EV.PROPERTIES IGetProperties();
	public abstract void IGetRulerbarImage(int width, int height);
	public abstract void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO pageInfo);
	public abstract EV.SCREEN_INFO IGetScreenPos();
	public abstract EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor();
	public abstract EV.SECTION_INFO IGetSectionInfo();
	/**
	 * Like IGetHeaderFooterOption, this is declared both without and with a section argument, and
	 * the subclass implements both.
	 */
	public abstract EV.SECTION_INFO IGetSectionInfo(int nSection);
	public abstract String IGetSeparateMarkString_Editor();
	public abstract EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo();
	public abstract EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo();
	public abstract EV.SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo();
	public abstract EV.SHAPE_CROPPING IGetShapeCroppingInfo();
	public abstract EV.SHAPE_EFFECT IGetShapeEffect(int nEffectType);
	public abstract EV.SHAPE_FILL IGetShapeFillInfo();
	public abstract EV.SHAPE_GLOW IGetShapeGlowInfo();
	public abstract EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo();
	public abstract EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo();
	public abstract EV.SHAPE_LOCATION IGetShapeLocationInfo();
	public abstract EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo();
	public abstract EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo();
	public abstract EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo();
	public abstract EV.SHAPE_REFLECTION IGetShapeReflectionInfo();
	public abstract EV.SHAPE_SHADOW IGetShapeShadowInfo();
	public abstract EV.SHAPE_SIZE IGetShapeSizeInfo();
	public abstract EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo();
	public abstract int IGetShapeStyleNum();
	public abstract EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo();
	public abstract int IGetSheetCount();
	public abstract EV.SHEET_HYPERLINK_INFO IGetSheetHyperLinkInfo();
	public abstract void IGetSheetInfo(EV.SHEET_INFO info, int zoomRate);
	public abstract String[] IGetSheetNameList();
	public abstract int IGetSheetPrintTotalPage(int nSheetIndex, int nRange, int nOrientation, int nPaperSize, int nScale, int nFitWidth, int nFitHeight);
	public abstract int IGetSheetTextboxRectInfo(int[] rectInfo);
	public abstract int IGetSlideAnimationList_Count();
	public abstract void IGetSlideAreaForSlideShow(Rect SelRect);
	public abstract int IGetSlideBackgroundColor(int nSlide);
	public abstract int IGetSlideLayout(int nSlide);
	public abstract String IGetSlideNoteString_Editor(int nSlide);
	public abstract EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int nSlide);
	public abstract int IGetSlideShowPlay(int nType, int nPage);
	public abstract boolean IGetSlideShowSetting();
	public abstract String IGetSlideShowVideoInfo(int nX, int nY, Rect videoRect);
	public abstract int IGetSortRange(EV.RANGE range, int nOption);
	public abstract EV.SUMMARY_DATA IGetSummaryData();
	public abstract int IGetSystemFontCount();
	public abstract String[] IGetSystemFontNames();
	public abstract EV.TABLE_GUIDES IGetTableGuides();
	public abstract int IGetTableMode();
	public abstract EV.TABLE_STYLE_INFO IGetTableStyleInfo();
	public abstract int IGetTextMarkRectInfo(short[] rectInfo, int nOffset);
	public abstract void IGetTextToSpeachString(int pageNo);
	public abstract int IGetTextWrapType();
	public abstract int IGetTopRedoDataInfo();
	public abstract int IGetTopUndoDataInfo();
	public abstract void IGetTouchInfo(EV.TOUCH_INFO touchInfo);
	public abstract void IGetTouchInfoEX(EV.TOUCH_INFO touchInfo);
	public abstract String IGetTouchString(int nX, int nY);
	public abstract int IGetUseFontCount();
	public abstract String[] IGetUseFontNames();
	public abstract String IGetVideoPath();
	public abstract void IGetVideoRect(Rect videoRect);
	public abstract int IGetViewOption();
	public abstract String IGetWrongSpell(int nX, int nY);
	public abstract void IGotoAnnotation(int nPage, int nIndex, int nType, int nObjId, float left, float top, float right, float bottom,
			boolean bSelect);
	public abstract void IGotoPDFBookmark(long bookmarkItem);
	public abstract void IHIDAction(int iType, int keyCode, int extra, int scanCode, int nRepeat, int downTime);
	public abstract boolean IHasDocComments();
	public abstract boolean IHasPDFAnnots();
	public abstract boolean IHasPDFText();
	public abstract void IHyperLink(int process, int mouseX, int mouseY);
	public abstract void IHyperLinkEnd();
	public abstract void IHyperlinkEditor(String address, String subaddress);
	public abstract void IImageInsert(String strLoadImagePath, Bitmap bmImage, int nActualWidthInTwip, int nActualHeightInTwip, boolean bUseBMP);
	public abstract void IIndentation(int nType);
	public abstract void IInfraPenAllErase();
	public abstract void IInputChar(int nChar);
	public abstract void IInsertShape(int ShapeType);
	public abstract void IInsertShapeStyle(int nShapeType, int nStyle);
	public abstract void IInsertString(String szBuf, int iLen, int nOption, int nReserved);
	public abstract void IInsertTextBox(boolean bVertical);
	public abstract boolean IIsComplexColumn();
	public abstract int IIsContinuePageView_Editor();
	public abstract int IIsItalicAttr();
	public abstract int IIsLastSlideShow(boolean isNext);
	public abstract boolean IIsNextEffect();
	public abstract boolean IIsNoneEffect(int nType, int nPage);
	public abstract boolean IIsPDFSaveAble();
	public abstract int IIsPenDataForFreeDraw();
	public abstract int IIsPenDataForSlideShow();
	/**
	 * Overload taking a slide index next to the no-argument form above; both return int and are
	 * implemented separately.
	 */
	public abstract int IIsPenDataForSlideShow(int nSlideIndex);
	public abstract boolean IIsSlideShow();
	public abstract boolean IIsSlideShowing();
	public abstract boolean IIsSupportFocusTextToSpeach();
	public abstract boolean IIsWaitingFlag();
	public abstract boolean IIsWaitingStatus();
	public abstract void IMemo(int nCmd, String strText, int nX, int nY, int nWidth, int nHeight, int nOption);
	public abstract boolean IMemoCommand(int action, EV.MEMO_CMD_DATA data);
	public abstract void IModifyPDFAnnotation(int index, String content, int color);
	public abstract void IMovePage(int offset, int PageCount);
	public abstract void INewDocument(String strTempPath, int docType, int nCols, int nRows, int nColWidth, int nRowHeight, int nEditMode, String strUserName, String strPassword);
	public abstract void INoMarginView();
	public abstract void IOpen(String strInDocPath, int nInDocType, int nPageLeftMistXtwips, int nPageTopMistYtwips, int nZoomRate, int nZoomType, String strTempDocPath, String strReserved1);
	public abstract void IOpenEx(String strTempDocPath, String strFontPath, String strReserved1);
	public abstract boolean IPDFGetExtBitmap(EV.TOUCH_INFO touchInfo);
	public abstract void IPDFMapRectToView(int inX, int inY, int inWidth, int inHeight, int twipsRenderX, int twipsRenderY, int[] outRect);
	public abstract void IPDFMapRectToViewEX(int nIndex, int[] outRect);
	public abstract void IPDFSaveAnnot();
	public abstract boolean IPDFUpdated();
	public abstract boolean IPageModified_Editor(int pageNum);
	public abstract void IParagraphAlign(int mode);
	public abstract void IPivotScreen(int nType, int nScale, int nScrollMode);
	public abstract void IPopupOffset(int offX, int offY, int vwidth, int vheight, int selpg);
	public abstract void IPrint(int nStartPage, int nEndPage, int nOutputMode, String strPrinterName);
	public abstract void IReDraw();
	public abstract void IRedoUndo(int nType);
	public abstract void IRemoveAllBookMark();
	public abstract void IRemoveAllPDFAnnotation();
	public abstract void IRemoveBookMark(String address);
	public abstract void IRemovePDFAnnotation(int idx);
	public abstract void IReplaceWrongSpell(String wrongWord, String newWord);
	public abstract void IRotateFrame(int nAngle);
	public abstract void IRotatePage(int iPageNo, int is90);
	public abstract void ISaveBookMark();
	public abstract void ISaveDocument(String strOutputDocPath);
	/**
	 * Second save form with an explicit format argument; the one-argument form above is a separate
	 * method the subclass also implements.
	 */
	public abstract void ISaveDocument(String strOutputDocPath, int nSavedFormat);
	public abstract void ISaveThumbnailAt(int nPage, int nWidth, int nHeight, int nX, int nY, String strPath, int nOption);
	public abstract void IScroll(int nType, int nVertical, int nHorizontal, int nVerticalInTwips, int nHorizontalInTwips);
	public abstract void IScrollAndFitToWidth(int nType, int nX, int nY, int nWidth);
	public abstract void ISearchStart(String strData, int nDocType, int nSearchType, int nMatchCase, int nReplace);
	public abstract void ISearchStop();
	public abstract void ISelectAll();
	/**
	 * ISelectAll and ISellectAll are two distinct abstract methods, so the subclass must implement
	 * each one.
	 */
	public abstract void ISellectAll();
	public abstract void ISetAnimationDelete(int nAnimIndex);
	public abstract void ISetAnimationMove(int nAnimIndex, int direction);
	public abstract void ISetAppInfo(Context context);
	public abstract void ISetAutoFilterButtonConfiguration(String columnName, String fieldName);
	public abstract int ISetBookClip(EV.BOOK_CLIP bookClip);
	public abstract void ISetBookmarkLabel(EV.BOOKMARK_LABEL label, int index);
	public abstract void ISetBorder(int type, int color, int style, int borderid, int distance, int linewidth, int SizeModifiedFlag, int pSizeWidthTWIPS, int pSizeHeightTWIPS, int LayoutInFlags,
			int AffectedWholeDocument, boolean bApply);
	public abstract void ISetBwpChart(int nChartType, int nChartStyle, String[] rowNames, String[] colNames, String[] values, int nRowCount, int nColCount, int nSeriesIn,
			String strTitle, String strXAxisTitle, String strYAxisTitle, int nXinTwips, int nYinTwips, int nWidth, int nHeight);
	public abstract void ISetCellProperty(int nType, int nWidth, int nHeight, int nColor, int nAlign, boolean bApply);
	public abstract void ISetChartEffect(int nEffect);
	public abstract void ISetChartStyle(int nStyle);
	public abstract void ISetClearAllPen();
	public abstract void ISetColors(int nType, int nColor1, int nColor2);
	public abstract void ISetColumn(int nColumn, int nOption);
	public abstract void ISetCompBackColor(int left, int top ,int right ,int bottom ,long extra ,long color ,int pW,int pH ,int LColor);
	public abstract void ISetCroppingMode(int nMode, int nOption);
	public abstract void ISetDrawCellLineProperty(int nType, int nColor, int nWidth, int nStyle, boolean bApply);
	public abstract void ISetFillColor(int nColor);
	public abstract void ISetFindModeChange(int findmode);
	public abstract void ISetFontAttribute(String FaceName, int Event, int bold, int italic, int underline, int strike,
			int effect, int fontSize, int percentage, int action, boolean Forward);
	public abstract void ISetFontStyle(int nStyle);
	public abstract void ISetForceDocumentModified(boolean bForceModified);
	public abstract void ISetFormCopyPaste(int nType);
	public abstract void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA area);
	public abstract void ISetFrameGroup(int nGroup);
	public abstract void ISetGuides(int nType, boolean bShow);
	public abstract void ISetHaderFooterAction(int nAction, int nType, int nOption);
	public abstract void ISetHaderFooterNavigation(int nDirection);
	public abstract void ISetHeaderFooterOption(int nSection, int nOption, boolean bDifferentFirst, boolean bDifferentOddEven);
	public abstract void ISetImageEffect(int nId, int nPosx, int nPosy, int flag, int nPaGray, int nBright, boolean bApply);
	public abstract void ISetInfraPenDrawMode(int penMode);
	public abstract void ISetInfraPenShow(boolean bShow);
	public abstract void ISetLineShape(int nType, int nColor, int nWidth, int nStyle);
	public abstract void ISetLineSpace(int nLineSpace);
	/**
	 * IClose does not call this; it passes six nulls straight to Native.SetListener, and the
	 * IGet…Lister getters read the listeners back from Native.
	 */
	public abstract void ISetListener(
			EvListener.ViewerListener viewerListener,
			EvListener.EditorListener editorListener,
			EvListener.WordEditorListener wordListener,
			EvListener.PptEditorListener pptListener,
			EvListener.SheetEditorListener sheetListener,
			EvListener.PdfViewerListener pdfListener );
	public abstract void ISetMemoView(int nX, int nY, int nOption);
	public abstract void ISetModeStatus(int status);
	public abstract void ISetMultiObjectAlign(int nAlign);
	public abstract void ISetMultiSelect(int nOnOff);
	public abstract void ISetObjDelete();
	public abstract void ISetObjPos( int nPosition );
	public abstract void ISetObjResize(int nWidth, int nHeight);
	public abstract void ISetObjTextEdit();
	public abstract void ISetObjectAttribute(int nType, int dx, int dy, int cx, int cy, int nAngle, int bAdjustImg, int bPixelUnit,
			int bProporational, int id, boolean bEffectColor);
	public abstract boolean ISetPDFBgColor(int Color);
	public abstract void ISetPPTChartBorder(int id, boolean enabled);
	public abstract void ISetPPTChartEffect(int nEffect);
	public abstract void ISetPPTChartRowColChange();
	public abstract void ISetPPTChartShowHideData(boolean visibleEmptyCell);
	public abstract void ISetPPTSlideGLSync();
	public abstract void ISetPageMap(int index, int nXInTwips, int nYingTwips, int width, int height, int flag);
	public abstract void ISetPageMode(int iMode);
	public abstract void ISetPaperInfo(int mode, EV.PAPER_INFO paperInfo);
	public abstract void ISetParaAttribute(int alignment, int HMargin, int VMargin, int HMarginValue, int VMarginValue, int ApplyOption,
			int MarginToFlag, int Event, int snap, int PropType);
	public abstract void ISetParaAttributeMask(int alignment, int HMargin, int VMargin, int HMarginValue, int VMarginValue, int ApplyOption,
			int MarginToFlag, int Event, int snap, int PropType, int Mask_AlignmentFlag, int Mask_HMarginFlag,
			int Mask_VMarginFlag, boolean onoff);
	/**
	 * IClose clears this listener through Native.SetPdfAnnotListener(null) directly, not through
	 * this method.
	 */
	public abstract void ISetPdfAnnotListener(EvListener.PdfAnnotListener listener);
	public abstract void ISetPenColor(int nColor);
	public abstract void ISetPenMode(int nMode, boolean bOn);
	public abstract void ISetPenPosition(int[] xPos, int[] yPos, int[] times, int[] pressures, int nCount);
	public abstract void ISetPenSize(int nSize);
	public abstract void ISetPenTransparency(int nTransparency);
	public abstract void ISetPreview(int nPage, int nOption, String strPath);
	public abstract void ISetPreviewTimerCB();
	public abstract void ISetPrint(int nStartPage, int nEndPage, int nOutputMode, String strPrinterName, int orientation);
	public abstract void ISetPrintEx( int nStartPage, int nEndPage, int nOutputMode, String strPrinterName, int orientation, String user_input, String output_path, int Total_Copy, int Print_Format, int option1, int option2 );
	/**
	 * As with the PDF annotation listener, IClose resets this one by calling
	 * Native.SetPrintListener(null) directly.
	 */
	public abstract void ISetPrintListener(EvListener.PrintListener listener);
	public abstract void ISetPrintMode();
	public abstract void ISetProperties(EV.PROPERTIES properties);
	public abstract void ISetRefNote(int nType, int nOption);
	public abstract void ISetReplace(String strFind, int nMatchCase, int nMatchWhole, int nReplaceAll, String strReplace, int nOption);
	public abstract int ISetResetUndoData();
	public abstract void ISetSavePenDraw(boolean is_save);
	public abstract void ISetScreenMode(int nMode);
	public abstract void ISetShadowStyle(int nStyle);
	public abstract void ISetShapeEffect(int nEffectType, int nValue1, int nValue2, int nValue3, int nValue4, int nValue5, int nValue6, int nValue7,
			int nValue8, int nValue9, boolean bApply);
	public abstract void ISetShapeProperty(int nMask, EV.SHAPE_QUICK_STYLE quickStyle, EV.SHAPE_FILL fill, EV.SHAPE_LINE_COLOR lineColor,
			EV.SHAPE_LINE_STYLE lineStyle, EV.SHAPE_SHADOW shadow, EV.SHAPE_REFLECTION reflection, EV.SHAPE_GLOW glow, EV.SHAPE_SOFTEDGE softEdge,
			EV.SHAPE_3D_FORMAT format3D, EV.SHAPE_3D_ROTATION rotation3D, EV.SHAPE_PICTURE_CORRECTION pictureCorrection,
			EV.SHAPE_PICTURE_COLOR pictureColor, EV.SHAPE_ARTISTIC_EFFECT artisticEffect, EV.SHAPE_CROPPING cropping, EV.SHAPE_SIZE size,
			EV.SHAPE_LOCATION location, EV.SHAPE_TEXTBOX textBox);
	public abstract void ISetShapeStyle(int nValue);
	public abstract void ISetShapeStyleNum(int nStyleNo);
	public abstract void ISetSheetHyperLinkInfo(EV.SHEET_HYPERLINK_INFO pObj);
	public abstract void ISetSheetScreenFirstSelection();
	public abstract void ISetSlideAnimation( int nAnimIndex, int motionPath, int nAnimStartIndex, int nAnimationType, int nAnimationIndex, int nAnimGroup, int nAnimStart, int nAnimHandle );
	public abstract void ISetSlideAnimationAdd(int nAnimIndex, int motionPath, int nAnimStartIndex, int nAnimationType, int nAnimType, int nAnimGroup, int nAnimStart,	int nAnimHandle );
	public abstract void ISetSlideBackgroundColor(int nSlide, int nColor);
	public abstract void ISetSlideHide(int nSlide, boolean bHide);
	public abstract void ISetSlideLayout(int nSlide, int nLayout);
	public abstract void ISetSlideShowEffect(int pageNum, int nEffectType, int nDirection, int nSpeed, int setvalue, int nDelay, int option);
	public abstract boolean ISetSlideShowSetting(boolean isBottomText);
	public abstract void ISetSortRange(EV.RANGE range);
	public abstract void ISetSummaryData(int nType, String strTitle, String strSubject, String strAuthor);
	public abstract void ISetTableCancleMode();
	public abstract void ISetTableDrawMode();
	public abstract void ISetTableEreaseMode();
	public abstract void ISetTableProperty(int nType, int nRow, int nCol, int nWidth, int nHeight, int nOption, boolean bApply);
	public abstract void ISetTableStyleInfo(int nDirectSelect, int nStyle, int nOptionFlag);
	public abstract void ISetTemplateShape(int res, int type);
	public abstract void ISetTextWrapType(int nType);
	public abstract void ISetViewMode(int orientation);
	public abstract void ISetWebMode();
	public abstract void ISetZoom(int nType, int nEdge, int nScale, int nMin, int nMax, int nZoomMode, int nScrollMode, int nLeftMistInXtwips, int nTopMistInYtwips, int nWidthInTwips, int nHeightInTwips);
	public abstract void IShapeInsertEx(int nShapeType, int nStartX, int nStartY, int nEndX, int nEndY, int nStyle, int nOption);
	public abstract void ISheetAutoFilterMenuListUpdate(int nIndex);
	public abstract void ISheetBorder(EV.SHEET_FORMAT_INFO formatInfo);
	public abstract void ISheetClear(int nType);
	public abstract void ISheetDeleteCommentText();
	public abstract void ISheetDrawFormulaRange( boolean  arrow, boolean reference);
	public abstract void ISheetEdit(int nType, String strText, int nRow, int nCol, int nOption, int nReserved);
	public abstract void ISheetEditCF(EV.RANGE range, int nType, int nOperator, int nStyle, char[] formula);
	public abstract void ISheetFilter();
	public abstract void ISheetFilterCommand(int nCommand, int nIndex, String strValue);
	public abstract boolean ISheetFilterIsRunning();
	public abstract void ISheetFindReplace(String strFind, String strReplace, int nOption);
	public abstract void ISheetFixFrame();
	public abstract void ISheetFocus();
	public abstract void ISheetFormat(int nType, int nFormat, int nDecimal, int nSeparator, int nNegative, int nCurrency, int nDate, int nTime, int nOption,
			boolean bApply);
	public abstract void ISheetFunction(int nFunction);
	public abstract EV.SHEET_CF_INFO ISheetGetCFInfo();
	public abstract boolean ISheetGetSortKeyInfo(short[] sortKeyInfo);
	public abstract String ISheetGetTextBoxText();
	public abstract void ISheetInputField(int nField);
	public abstract void ISheetInsertAllChart(int type, int posflg, EV.RANGE range, int sid, String select, String title, String first, int curIdx,
			int sztype, boolean isFrameScInit, boolean bUpdateVisibleRect);
	public abstract void ISheetInsertCell(int nType, int nOption);
	public abstract void ISheetInsertChart(int nType, EV.RANGE range, int nSeriesIn, String strTitle, String strXAxisTitle, String strYAxisTitle, int nStyle, int nLegend,
			boolean bMainTitle, boolean bXAxisTitle, boolean bYAxisTitle, int nDimension, boolean bFrameInit, boolean bUpdateVisibleRect);
	public abstract void ISheetInsertColumns(int nType, int nCol, int nCount);
	public abstract void ISheetInsertCommentText(String strComment);
	public abstract void ISheetInsertRows(int nType, int nRow, int nCount);
	public abstract boolean ISheetIsClipboardData();
	public abstract boolean ISheetIsObjClicked();
	public abstract boolean ISheetIsSameObjSelected();
	public abstract boolean ISheetIsTextBox();
	public abstract boolean ISheetIsWholeCols();
	public abstract boolean ISheetIsWholeRows();
	public abstract void ISheetMerge();
	public abstract void ISheetPageBreak();
	public abstract void ISheetProtection();
	public abstract void ISheetRecalculate();
	public abstract void ISheetSetAlignment(int nHorizontal, int nVertical);
	public abstract void ISheetSetAutoFormula(int nFormula);
	public abstract void ISheetSetColor(int nColor);
	public abstract void ISheetSetFormulaRangeColor(int[] colors);
	public abstract void ISheetSetRowColSize(int nType, int nSize, int nOption);
	public abstract void ISheetSetTextboxEditMode(int nMode);
	public abstract void ISheetSetTextboxText(String strText, int nLength);
	public abstract void ISheetShowHideRowCol(int nType, int nShow, int nOption);
	public abstract void ISheetSort(int nKey1, int nOrder1, int nKey2, int nOrder2);
	public abstract void ISheetWrap();
	public abstract void IShowHideImage(int nShow);
	public abstract void ISlideAddMove(int nType, int nFrom, int nTo);
	public abstract void ISlideCopy(int nSlide);
	public abstract void ISlideCut(int nSlide);
	public abstract void ISlideManage(int nAction, int nParam1, int nParam2);
	public abstract void ISlideNote(int nType, int nSlide, int nOption);
	public abstract void ISlideNoteInput(int nSlide, String strNote, int nLength);
	public abstract void ISlideObjInsert(int nType, int nX, int nY);
	public abstract void ISlideObjStart(int nType, int nX, int nY);
	public abstract void ISlideObjStartEx(int nType, int nSlide, float fRatio, int nOption, boolean bStart);
	public abstract void ISlidePaste(int nSlide);
	public abstract void ISlideShow(int startpage, int endpage, int autoflg, int timer, int speed, boolean cycle);
	/**
	 * Adds a bStartAtCurrentSlide flag to the six-argument form above; both forms are abstract and
	 * implemented separately.
	 */
	public abstract void ISlideShow(int startpage, int endpage, int autoflg, int timer, int speed, boolean cycle, boolean bStartAtCurrentSlide);
	public abstract void ISlideShowContinue();
	/**
	 * Four ISlideShowPlay overloads are declared, told apart only by their parameter lists, and
	 * each needs a body in the subclass.
	 */
	public abstract void ISlideShowPlay(int nType);
	public abstract void ISlideShowPlay(int nType, int nPage, int nOption);
	public abstract void ISlideShowPlay(int nType, int nPage, int nOption, boolean bEffect);
	public abstract void ISlideShowPlay(int nType, boolean bEffect);
	public abstract void ISpellCheckScreen(boolean bOn);
	public abstract int ISpellCheckWrong(String strWord, int index, int nOffset, int pDrawStart, int nLen, int pRet, int bReCheck, int nOption);
	public abstract void IStopFlicking();
	public abstract void IStopSlideEffect();
	public abstract void ITempSaveDocument(String strTempSavedPath);
	public abstract void ITextPlay(int nStartID, int nEndID, int nColorID, int nColorAttribute);
	public abstract void IThreadSuspend(int nSuspend);
	public abstract void IThumbnail(int nPageIndex, int nWidth, int nHeight, int nType, int nOption);
	public abstract void IVideoInsert(String strVideoPath, Bitmap bmThumbnail, int nWidth, int nHeight, boolean bUseBMP,
			String newFileName, boolean bLinked);
	public abstract void IZoomInOut(int nScale, int nZoomMode);
	public abstract int IsInsertBookmark_Editor();
	public abstract boolean IsLassoViewMode_Editor();
	public abstract boolean IsPenDrawFrameShow();
	public abstract int IsStartOfSentence_Editor();
	public abstract int IsWebMode();
	//=======================================================================
	abstract void OnTimerStart();
	//=======================================================================
	abstract void OnTimerStop();
	//=======================================================================
	public abstract void setOnZoomChangeListener(OnZoomChangeListener listener);

	/**
	 * Callback type taken by setOnZoomChangeListener; as a member interface it is implicitly
	 * static, so it can be implemented without an EvInterface instance.
	 */
	public interface OnZoomChangeListener {
		/**
		 * Receives one int zoom value; this class declares only the callback, not the value's
		 * range or units.
		 */
		void onZoomChanged(int zoom);
	}
}
