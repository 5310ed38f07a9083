/*
 * Stand-in for the document engine's native core (the renderer the SDK loads as a native
 * library, which is not to be had). It keeps what it is told: the interface handles, the
 * listeners, the screen size, the properties and the open file; an encrypted file is read
 * through the app's ISecureFile into memory, decrypted, as the engine does. It renders nothing
 * and reports nothing it cannot know: the page count, zoom and the other figures stay as
 * EV's defaults. Its licence check accepts no key, so it opens no document: each one it is
 * given is refused with a load failure.
 */
package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.privenex.office.evengine.EV.*;
import com.privenex.office.evengine.EvListener.*;
import com.privenex.office.license.POLicenseDefine;
import com.privenex.viewer.InterfaceManager;
import com.privenex.viewer.interfaces.ISecureFile;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class EvNative
{
	private final EvInterface mInterface;
	private final String mAppDir;
	private int mLastHandle = 0;
	private int mHandle = 0;
	private ViewerListener mViewerListener;
	private EditorListener mEditorListener;
	private WordEditorListener mWordListener;
	private PptEditorListener mPptListener;
	private SheetEditorListener mSheetListener;
	private PdfViewerListener mPdfListener;
	private PrintListener mPrintListener;
	private PdfAnnotListener mPdfAnnotListener;
	private final PROPERTIES mProperties = new PROPERTIES();
	private int mWidth;
	private int mHeight;
	private String mOpenFile;
	private String mTempFolder;
	private byte[] mSecretKey;
	private final Map<String, byte[]> mMemoryFiles = new HashMap<String, byte[]>();

	EvNative(EvInterface evInterface, String appDir)
	{
		mInterface = evInterface;
		mAppDir = appDir;
	}

	/** The file the engine was last told to open, or null. */
	String getOpenFile() { return mOpenFile; }

	/** The load failure the unlicensed engine reports for every file. */
	static final int LOAD_FAIL_UNLICENSED = -1;

	int IInitInterfaceHandle() { return ++mLastHandle; }
	int IGetInterfaceHandleValue() { return mHandle; }
	boolean ISetInterfaceHandle(int handle) { mHandle = handle; return true; }
	void IDeleteInterfaceHandle(int handle) { if (handle == mHandle) mHandle = 0; }
	void setTempFolder(String folder, int handle) { mTempFolder = folder; }

	void SetListener(ViewerListener viewer, EditorListener editor, WordEditorListener word,
			PptEditorListener ppt, SheetEditorListener sheet, PdfViewerListener pdf)
	{
		mViewerListener = viewer;
		mEditorListener = editor;
		mWordListener = word;
		mPptListener = ppt;
		mSheetListener = sheet;
		mPdfListener = pdf;
	}
	void SetPrintListener(PrintListener listener) { mPrintListener = listener; }
	void SetPdfAnnotListener(PdfAnnotListener listener) { mPdfAnnotListener = listener; }
	ViewerListener GetDvListener() { return mViewerListener; }
	EditorListener GetEvListener() { return mEditorListener; }
	WordEditorListener GetEvWListener() { return mWordListener; }
	PptEditorListener GetEvPListener() { return mPptListener; }
	SheetEditorListener GetEvSListener() { return mSheetListener; }
	PdfViewerListener GetEvPDFListener() { return mPdfListener; }

	/** Keeps the screen size and reports the engine ready, as the native core does. */
	void IInitialize(int width, int height, int p2, int p3, int p4, int p5, int p6, int p7)
	{
		mWidth = width;
		mHeight = height;
		mInterface.OnInitComplete(0);
	}
	void IFinalize() { mInterface.OnFinalizeComplete(); }

	void ISetProperties(PROPERTIES from) { copy(from, mProperties); }
	void IGetProperties(PROPERTIES to) { copy(mProperties, to); }

	private static void copy(PROPERTIES from, PROPERTIES to)
	{
		to.byPageEdgeWidth = from.byPageEdgeWidth;
		to.dwBgColor = from.dwBgColor;
		to.dwEdgeColor = from.dwEdgeColor;
		to.dwOutlineColor = from.dwOutlineColor;
		to.nMakeThumbnailPages = from.nMakeThumbnailPages;
	}

	/**
	 * Keeps the file, then refuses it: the engine's own licence check accepts no key, so no
	 * document is opened, whatever the app's settings skipped before. The viewer hears a load
	 * failure with a code it does not single out.
	 */
	void IOpen(String path, int width, int height, int loadType, int p4, int p5, int p6, int p7, int p8,
			int p9, int p10, int locale, int landscape, String tempPath, String bookMarkPath)
	{
		IOpenEx(path, tempPath);
	}
	void IOpenEx(String path, String tempPath)
	{
		mOpenFile = path;
		if (mViewerListener != null)
			mViewerListener.OnLoadFail(LOAD_FAIL_UNLICENSED);
	}
	void IClose() { mOpenFile = null; }

	/**
	 * Memory open: reads the whole file through the app's ISecureFile, which decrypts it piece
	 * by piece, and keeps the plain bytes under the path. False when there is no secure-file
	 * module or nothing could be read.
	 */
	boolean ILoadMFile(String path)
	{
		ISecureFile secureFile = InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		if (secureFile == null)
			return false;
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		boolean read = secureFile.prepareFileTransfer(path) > 0;
		byte[] piece;
		while (read && (piece = secureFile.readFileData(path)) != null)
			plain.write(piece, 0, piece.length);
		secureFile.endFileTransfer(path);
		if (!read)
			return false;
		mMemoryFiles.put(path, plain.toByteArray());
		return true;
	}
	byte[] IGetMFileData(String path) { return mMemoryFiles.get(path); }
	void IReleaseMFileManager() { mMemoryFiles.clear(); }

	/** The key for secure files when the app gives none: one random key for the engine's life. */
	byte[] IGetSecretKey(int length)
	{
		if (mSecretKey == null || mSecretKey.length != length)
		{
			mSecretKey = new byte[length];
			new SecureRandom().nextBytes(mSecretKey);
		}
		return mSecretKey;
	}

	/** The licence check accepts no key: every key is a licence error. */
	int ICheckLicense(String key) { return POLicenseDefine.Type.LICENSE_ERROR; }
	/** The stand-in holds no licence data to send to the licence server. */
	String IGetEncryptedData() { return null; }

	// What follows the engine is told is not kept: a renderer's work, which the stand-in does not do.
	String[] GetFontFileList() { return null; }
	void IAnnotationShow(boolean p0) { }
	void IApplyBookClip(BOOK_CLIP p0) { }
	void IApplyBookMark() { }
	void IBookMarkOnOff(int p0) { }
	void IBookmarkEditor(int p0, String p1) { }
	void IBulletNumbering(int p0, int p1, int p2) { }
	boolean ICanCellDelete() { return false; }
	void ICanExtendSortRange() { }
	void ICancel() { }
	void ICaretMark(int p0, int p1) { }
	void ICaretMove(int p0, int p1) { }
	void ICaretShow(int p0) { }
	void ICellEdit(int p0, int p1) { }
	void ICellEqualWidthHeight(int p0) { }
	void ICellInsertDelete(int p0, int p1) { }
	void ICellMergeSeparate(int p0, int p1, int p2) { }
	void IChangeCase(int p0) { }
	void IChangeScreen(int p0, int p1, int p2, int p3, int p4) { }
	void IChangeViewMode(int p0, int p1, int p2, int p3, int p4, int p5) { }
	void ICharInput() { }
	void ICharInsert(int p0, int p1, int p2) { }
	void IChartAxesInfo(int p0, char[] p1, char[] p2, int[] p3, char[] p4, double[] p5, int[] p6, char p7) { }
	void IChartChangeDataRange(boolean p0) { }
	void IChartChangeDataRangeEnd() { }
	void IChartDataLabelInfo(int p0, int p1, int p2, int p3, int p4, int p5) { }
	void IChartFontInfo(String p0, float p1) { }
	void IChartStyleInfo(int p0, int p1) { }
	void IChartTitleInfo(int p0, int p1, boolean p2, boolean p3, boolean p4, boolean p5) { }
	boolean ICheckVideoObjInGroupShape() { return false; }
	void IClearFrameSet() { }
	void ICloseMFile(int p0) { }
	void ICreatePDFAnnotation(int p0) { }
	void ICreatePDFStickyNote(int p0, int p1) { }
	void ICreateTable(int p0, int p1, int p2, int p3) { }
	void IDeleteBookClip(BOOK_CLIP p0) { }
	void IDeletePenDataForFreeDraw() { }
	void IDeletePenDataForSlideShow() { }
	boolean IDocumentModified() { return false; }
	void IDrawExtBitmap(int p0, int p1, int p2) { }
	void IEditDocument(int p0, int p1, String p2) { }
	void IEditPageRedrawBitmap() { }
	void IExitPreview() { }
	void IExportPDF(String p0, int p1, int[] p2) { }
	void IFindWordNext(int p0) { }
	void IFindWordNextByPos(int p0, int p1) { }
	void IFindWordStart(int p0, int p1) { }
	void IFindWordStop() { }
	void IFlick(int p0, int p1) { }
	void IGetAllChartInfo(GUI_SHEET_ALL_CHART_EVENT p0) { }
	void IGetAnimationInfo(int p0, SLIDE_ANIMATION_INFO p1) { }
	int IGetApplyCellCount() { return 0; }
	boolean IGetAutoResizeFlag() { return false; }
	int IGetBWPCellStatusInfo() { return 0; }
	int IGetBWPChartStyle() { return 0; }
	void IGetBWPGrapAttrInfo(BWP_GRAP_ATTR_INFO p0) { }
	void IGetBWPOpInfo(BWP_OP_INFO p0) { }
	int IGetBWPProtectStatusInfo() { return 0; }
	void IGetBWPSplitCellMaxNum(BWP_SPLITCELL_MAXNUM p0) { }
	int IGetBookClipCount(BOOK_CLIP p0) { return 0; }
	void IGetBookClipName(int p0, BOOK_CLIP p1) { }
	int IGetBookmarkCount_Editor() { return 0; }
	String IGetBookmarkInfo_Editor(int p0) { return null; }
	void IGetBookmarkLabel(int p0, BOOKMARK_LABEL p1) { }
	void IGetBorderProperty(GUI_BORDER_EVENT p0) { }
	void IGetBulletType(BULLET_TYPE p0) { }
	void IGetBwpChart(BWP_CHART p0) { }
	String IGetCaretAfterString(int p0) { return null; }
	String IGetCaretBeforeString(int p0) { return null; }
	void IGetCaretPos(CARET_POS p0) { }
	void IGetCellInfo(SHEET_CELL_INFO p0) { }
	int IGetCellMarkRectInfo(short[] p0, int p1) { return 0; }
	void IGetCellProperty(CELL_PROPERTY p0) { }
	int IGetCellType() { return 0; }
	void IGetChartAxesInfo(GUI_SHEET_CHART_AXESINFO_EVENT p0) { }
	void IGetChartDataLabelInfo(GUI_SHEET_CHART_DATALABELINFO_EVENT p0) { }
	int IGetChartEffect() { return 0; }
	void IGetChartFontData(CHART_FONTDATA p0) { }
	void IGetChartInfo(GUI_SHEET_CHART_EVENT p0) { }
	void IGetChartStyleInfo(GUI_SHEET_CHART_STYLEINFO_EVENT p0) { }
	void IGetChartThumbnail(int p0, int p1, int p2) { }
	void IGetChartTitleInfo(GUI_SHEET_CHART_TITLEINFO_EVENT p0) { }
	int IGetColumn() { return 0; }
	String IGetCommentText() { return null; }
	int IGetCompatibilityModeVersion() { return 0; }
	void IGetConfig(CONFIG_INFO p0) { }
	int IGetCurrentSheetIndex() { return 0; }
	boolean IGetCurrentTableMaxRowColInfo_Editor(int[] p0) { return false; }
	int IGetDocType() { return 0; }
	void IGetDrawCellLineProperty(DRAW_CELLLINE p0) { }
	void IGetDualViewPosForSlideShow(int p0, int p1, DUALVIEW_POS p2) { }
	long IGetEditStauts() { return 0; }
	int IGetEditorMode() { return 0; }
	void IGetFontAttInfo(FONT_INFO p0) { }
	int IGetFontStyle() { return 0; }
	void IGetFormatInfo(SHEET_FORMAT_INFO p0) { }
	void IGetFrameDetectionArea(FRAME_DETECTION_AREA p0) { }
	void IGetGradientDrawColorInfo(DRAW_GRADIENTCOLOR_INFO p0) { }
	void IGetHeaderFooterOption(HeaderFooterOption p0) { }
	boolean IGetHyperLinkInfo(HYPERLINK_INFO p0) { return false; }
	boolean IGetHyperLinkInfoEx(int p0, int p1, HYPERLINK_INFO p2) { return false; }
	void IGetImgToPDF(String[] p0, String p1) { }
	int IGetInfraPenDrawMode() { return 0; }
	void IGetInvalidRect(INVALID_DRAW_INFO p0) { }
	boolean IGetIsSlideHide(int p0) { return false; }
	boolean IGetIsValidateScreenSlides() { return false; }
	int IGetLengthMFile(int p0) { return 0; }
	int IGetLineSpaceUnitChange(int p0) { return 0; }
	String IGetMarkString() { return null; }
	void IGetMasterSlideImage(int p0, int p1) { }
	void IGetMultiSelectPointInfo(int p0, int[] p1) { }
	void IGetNextCommentText() { }
	int IGetObjectCount() { return 0; }
	int IGetObjectType(int p0, int p1) { return 0; }
	void IGetPDFAnnotationCount() { }
	void IGetPDFAnnotationListItem(int p0, PDF_ANNOT_ITEM p1) { }
	String IGetPDFAuthor() { return null; }
	int IGetPDFBookmarkCount(long p0) { return 0; }
	void IGetPDFBookmarkList(long p0, int p1, PDF_BOOKMARK_LIST_ITEM[] p2) { }
	boolean IGetPDFProtectStatusInfo() { return false; }
	String IGetPDFTitle() { return null; }
	boolean IGetPPTChartBorder(int p0) { return false; }
	void IGetPageDisplayInfo(PAGE_DISPLAY_INFO[] p0) { }
	void IGetPageThumbnail(int p0, int p1, int p2, int p3, String p4, int p5) { }
	void IGetPageToBitmap(int p0, int p1, int p2) { }
	void IGetPaperInfo(PAPER_INFO p0) { }
	void IGetParaAttInfo(SET_PARAATT_INFO p0) { }
	void IGetPrevCommentText() { }
	void IGetRulerbarImage(int p0, int p1) { }
	void IGetRulerbarPgInfo(RULERBAR_PAGE_INFO p0) { }
	void IGetSectionInfo(SECTION_INFO p0) { }
	String IGetSeparateMarkString_Editor() { return null; }
	void IGetShape3DFormatInfo(SHAPE_3D_FORMAT p0) { }
	void IGetShape3DRotationInfo(SHAPE_3D_ROTATION p0) { }
	void IGetShapeArtisticEffectInfo(SHAPE_ARTISTIC_EFFECT p0) { }
	void IGetShapeCroppingInfo(SHAPE_CROPPING p0) { }
	void IGetShapeFillInfo(SHAPE_FILL p0) { }
	void IGetShapeGlowInfo(SHAPE_GLOW p0) { }
	void IGetShapeLineColorInfo(SHAPE_LINE_COLOR p0) { }
	void IGetShapeLineStyleInfo(SHAPE_LINE_STYLE p0) { }
	void IGetShapeLocationInfo(SHAPE_LOCATION p0) { }
	void IGetShapePictureColorInfo(SHAPE_PICTURE_COLOR p0) { }
	void IGetShapePictureCorrectionInfo(SHAPE_PICTURE_CORRECTION p0) { }
	void IGetShapeQuickStyleInfo(SHAPE_QUICK_STYLE p0) { }
	void IGetShapeReflectionInfo(SHAPE_REFLECTION p0) { }
	void IGetShapeShadowInfo(SHAPE_SHADOW p0) { }
	void IGetShapeSizeInfo(SHAPE_SIZE p0) { }
	void IGetShapeSoftEdgeInfo(SHAPE_SOFTEDGE p0) { }
	int IGetShapeStyleNum() { return 0; }
	void IGetShapeTextBoxInfo(SHAPE_TEXTBOX p0) { }
	int IGetSheetCount() { return 0; }
	void IGetSheetHyperLinkInfo(SHEET_HYPERLINK_INFO p0) { }
	void IGetSheetInfo(SHEET_INFO p0, int p1) { }
	String[] IGetSheetNameList() { return null; }
	int IGetSheetPrintTotalPage(int p0, int p1, int p2, int p3, int p4, int p5, int p6) { return 0; }
	int IGetSheetTextboxRectInfo(int[] p0) { return 0; }
	int IGetSlideAnimationList_Count() { return 0; }
	void IGetSlideAreaForSlideShow(Rect p0) { }
	int IGetSlideBackgroundColor(int p0) { return 0; }
	int IGetSlideLayout(int p0) { return 0; }
	String IGetSlideNoteStringEx(int p0) { return null; }
	void IGetSlideShowEffect(int p0, SLIDE_TRANSITION_INFO p1) { }
	int IGetSlideShowPlay(int p0, int p1) { return 0; }
	boolean IGetSlideShowSetting() { return false; }
	String IGetSlideShowVideoInfo(int p0, int p1, Rect p2) { return null; }
	int IGetSortRange(RANGE p0, int p1) { return 0; }
	void IGetSummaryData(SUMMARY_DATA p0) { }
	int IGetSystemFontCount() { return 0; }
	String[] IGetSystemFontNames() { return null; }
	int IGetTableDrawMode() { return 0; }
	void IGetTableGuides(TABLE_GUIDES p0) { }
	void IGetTableStyleInfo(TABLE_STYLE_INFO p0) { }
	int IGetTextMarkRectInfo(short[] p0, int p1) { return 0; }
	void IGetTextToSpeachString(int p0) { }
	int IGetTextWrapType() { return 0; }
	int IGetTopRedoDataInfo() { return 0; }
	int IGetTopUndoDataInfo() { return 0; }
	void IGetTouchInfo(TOUCH_INFO p0) { }
	void IGetTouchInfoEX(TOUCH_INFO p0) { }
	String IGetTouchString(int p0, int p1) { return null; }
	int IGetUseFontCount() { return 0; }
	String[] IGetUseFontNames() { return null; }
	String IGetVideoPath() { return null; }
	void IGetVideoRect(Rect p0) { }
	int IGetViewOption() { return 0; }
	String IGetWrongSpell(int p0, int p1) { return null; }
	void IGotoAnnotation(int p0, int p1, int p2, int p3, float p4, float p5, float p6, float p7, boolean p8) { }
	void IGotoPDFBookmark(long p0) { }
	void IHIDAction(int p0, int p1, int p2, int p3, int p4, int p5) { }
	boolean IHasDocComments() { return false; }
	boolean IHasPDFAnnots() { return false; }
	boolean IHasPDFText() { return false; }
	void IHyperLink(int p0, int p1, int p2) { }
	void IHyperLinkEnd() { }
	void IHyperlinkEditor(String p0, String p1) { }
	void IImageInsert(String p0, Bitmap p1, int p2, int p3, boolean p4) { }
	void IIndentation(int p0) { }
	void IInfraPenAllErase() { }
	void IInputChar(int p0) { }
	void IInsertShape(int p0) { }
	void IInsertShapeStyle(int p0, int p1) { }
	void IInsertString(String p0, int p1, int p2, int p3) { }
	void IInsertTextBox(boolean p0) { }
	boolean IIsComplexColumn() { return false; }
	int IIsContinuePageView_Editor() { return 0; }
	int IIsInsertBookmark_Editor() { return 0; }
	int IIsItalicAttr() { return 0; }
	int IIsLastSlideShow(boolean p0) { return 0; }
	boolean IIsNextEffect() { return false; }
	boolean IIsNoneEffect(int p0, int p1) { return false; }
	boolean IIsPDFSaveAble() { return false; }
	int IIsPenDataForFreeDraw() { return 0; }
	int IIsPenDataForSlideShow(int p0) { return 0; }
	boolean IIsSlideShow() { return false; }
	boolean IIsSlideShowing() { return false; }
	int IIsStartOfSentence_Editor() { return 0; }
	boolean IIsSupportFocusTextToSpeach() { return false; }
	boolean IIsWaitingFlag() { return false; }
	boolean IIsWaitingStatus() { return false; }
	void IMacroBindFiles(String p0, String p1) { }
	void IMacroInit() { }
	void IMacroRecording_Start(String p0, String p1) { }
	void IMacroRecording_Stop() { }
	void IMacroRelease() { }
	boolean IMemoCommand(int p0, MEMO_CMD_DATA p1) { return false; }
	void IModifyPDFAnnotation(int p0, String p1, int p2) { }
	void IMovePage(int p0, int p1) { }
	void INewDocument(String p0, int p1, int p2, int p3, int p4, int p5, int p6, String p7, String p8) { }
	void INoMarginView() { }
	int IOpenMFile(String p0, String p1) { return 0; }
	boolean IPDFGetExtBitmap(TOUCH_INFO p0) { return false; }
	void IPDFMapRectToView(int p0, int p1, int p2, int p3, int p4, int p5, int[] p6) { }
	void IPDFMapRectToViewEX(int p0, int[] p1) { }
	void IPDFSaveAnnot() { }
	boolean IPDFUpdated() { return false; }
	boolean IPageModified(int p0) { return false; }
	void IParagraphAlign(int p0) { }
	void IPivotScreen(int p0, int p1, int p2) { }
	void IPopupOffset(int p0, int p1, int p2, int p3, int p4) { }
	void IReDraw() { }
	int IReadMFile(int p0, byte[] p1) { return 0; }
	void IRedoUndo(int p0) { }
	void IRemoveAllBookMark() { }
	void IRemoveAllPDFAnnotation() { }
	void IRemoveBookMark(String p0) { }
	void IRemoveMFile(String p0) { }
	void IRemovePDFAnnotation(int p0) { }
	void IReplaceWrongSpell(String p0, String p1) { }
	void IRotateFrame(int p0) { }
	void IRotatePage(int p0, int p1) { }
	void ISaveBookMark() { }
	void ISaveDocument(String p0, int p1) { }
	void ISaveMFile(String p0, boolean p1, boolean p2) { }
	void ISaveThumbnailAt(int p0, int p1, int p2, int p3, int p4, String p5, int p6) { }
	void IScroll(int p0, int p1, int p2, int p3, int p4) { }
	void IScrollAndFitToWidth(int p0, int p1, int p2, int p3) { }
	void ISearchStart(String p0, int p1, int p2, int p3, int p4) { }
	void ISearchStop() { }
	int ISeekMFile(int p0, int p1, int p2) { return 0; }
	void ISelectAll() { }
	void ISellectAll() { }
	void ISetAnimationDelete(int p0) { }
	void ISetAnimationMove(int p0, int p1) { }
	void ISetAppInfo(Context p0) { }
	void ISetAutofilterButtonConfiguration(String p0, String p1) { }
	int ISetBookClip(BOOK_CLIP p0) { return 0; }
	void ISetBookmarkLabel(BOOKMARK_LABEL p0, int p1) { }
	void ISetBorder(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, boolean p11) { }
	void ISetBwpChart(int p0, int p1, String[] p2, String[] p3, String[] p4, int p5, int p6, int p7, String p8, String p9, String p10, int p11, int p12, int p13, int p14) { }
	void ISetCellProperty(int p0, int p1, int p2, int p3, int p4, boolean p5) { }
	void ISetChartStyle(int p0) { }
	void ISetClearAllPen() { }
	void ISetColors(int p0, int p1, int p2) { }
	void ISetColumn(int p0, int p1) { }
	void ISetCompBackColor(int p0, int p1, int p2, int p3, long p4, long p5, int p6, int p7, int p8) { }
	void ISetCroppingMode(int p0, int p1) { }
	void ISetDrawCellLineProperty(int p0, int p1, int p2, int p3, boolean p4) { }
	void ISetFillColor(int p0) { }
	void ISetFindModeChange(int p0) { }
	void ISetFontAttribute(String p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, boolean p10) { }
	void ISetFontStyle(int p0) { }
	void ISetForceDocumentModified(boolean p0) { }
	void ISetFormCopyPaste(int p0) { }
	void ISetFrameDetectionArea(FRAME_DETECTION_AREA p0) { }
	void ISetFrameGroup(int p0) { }
	void ISetGuides(int p0, boolean p1) { }
	void ISetHaderFooterAction(int p0, int p1, int p2) { }
	void ISetHaderFooterNavigation(int p0) { }
	void ISetHeaderFooterOption(int p0, int p1, boolean p2, boolean p3) { }
	void ISetHeapSize(int p0) { }
	void ISetImageEffect(int p0, int p1, int p2, int p3, int p4, int p5, boolean p6) { }
	void ISetInfraPenDrawMode(int p0) { }
	void ISetInfraPenShow(int p0) { }
	void ISetLineShape(int p0, int p1, int p2, int p3) { }
	void ISetLineSpace(int p0) { }
	void ISetLocale(int p0) { }
	void ISetMarkingByPen(int p0, int p1, int p2, int p3) { }
	void ISetMemoView(int p0, int p1, int p2) { }
	void ISetModeStatus(int p0) { }
	void ISetMultiObjectAlign(int p0) { }
	void ISetMultiSelect(int p0) { }
	void ISetObjDelete() { }
	void ISetObjPos(int p0) { }
	void ISetObjResize(int p0, int p1) { }
	void ISetObjTextEdit() { }
	void ISetObjectAttribute(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, boolean p10) { }
	boolean ISetPDFBgColor(int p0) { return false; }
	void ISetPPTChartBorder(int p0, boolean p1) { }
	void ISetPPTChartEffect(int p0) { }
	void ISetPPTChartRowColChange() { }
	void ISetPPTChartShowHideData(boolean p0) { }
	void ISetPPTSlideGLSync() { }
	void ISetPageMap(int p0, int p1, int p2, int p3, int p4, int p5) { }
	void ISetPageMode(int p0) { }
	void ISetPaperInfo(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, boolean p9) { }
	void ISetParaAttribute(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) { }
	void ISetParaAttributeMask(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, boolean p13) { }
	void ISetPenColor(int p0) { }
	void ISetPenMode(int p0, boolean p1) { }
	void ISetPenPosition(int[] p0, int[] p1, int[] p2, int[] p3, int p4) { }
	void ISetPenSize(int p0) { }
	void ISetPenTransparency(int p0) { }
	void ISetPreview(int p0, int p1, int p2, String p3, int p4) { }
	void ISetPreviewTimerCB() { }
	void ISetPrint(int p0, int p1, int p2, String p3, int p4) { }
	void ISetPrintEx(int p0, int p1, int p2, String p3, int p4, String p5, String p6, int p7, int p8, int p9, int p10) { }
	void ISetPrintMode() { }
	void ISetRefNote(int p0, int p1) { }
	void ISetReplace(String p0, int p1, int p2, int p3, String p4, int p5) { }
	int ISetResetUndoData() { return 0; }
	void ISetScreenMode(int p0) { }
	void ISetShadowStyle(int p0) { }
	void ISetShapeEffect(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, boolean p10) { }
	void ISetShapeProperty(int p0, SHAPE_QUICK_STYLE p1, SHAPE_FILL p2, SHAPE_LINE_COLOR p3, SHAPE_LINE_STYLE p4, SHAPE_SHADOW p5, SHAPE_REFLECTION p6, SHAPE_GLOW p7, SHAPE_SOFTEDGE p8, SHAPE_3D_FORMAT p9, SHAPE_3D_ROTATION p10, SHAPE_PICTURE_CORRECTION p11, SHAPE_PICTURE_COLOR p12, SHAPE_ARTISTIC_EFFECT p13, SHAPE_CROPPING p14, SHAPE_SIZE p15, SHAPE_LOCATION p16, SHAPE_TEXTBOX p17) { }
	void ISetShapeStyle(int p0) { }
	void ISetShapeStyleNum(int p0) { }
	void ISetSheetHyperLinkInfo(SHEET_HYPERLINK_INFO p0) { }
	void ISetSheetScreenFirstSelection() { }
	void ISetSlideAnimation(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) { }
	void ISetSlideAnimationAdd(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) { }
	void ISetSlideBackgroundColor(int p0, int p1) { }
	void ISetSlideHide(int p0, boolean p1) { }
	void ISetSlideShowEffect(int p0, int p1, int p2, int p3, int p4, int p5, int p6) { }
	boolean ISetSlideShowSetting(boolean p0) { return false; }
	void ISetSortRange(RANGE p0) { }
	void ISetTableDrawMode(int p0) { }
	void ISetTableProperty(int p0, int p1, int p2, int p3, int p4, int p5, boolean p6) { }
	void ISetTableStyleInfo(int p0, int p1, int p2) { }
	void ISetTemplateShape(int p0, int p1) { }
	void ISetTextWrapType(int p0) { }
	void ISetViewMode(int p0) { }
	void ISetWebMode() { }
	void ISetZoom(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10) { }
	void IShapeInsertEx(int p0, int p1, int p2, int p3, int p4, int p5, int p6) { }
	void ISheetAutoFilterMenuListUpdate(int p0) { }
	void ISheetBorder(SHEET_FORMAT_INFO p0) { }
	void ISheetClear(int p0) { }
	void ISheetDeleteCommentText() { }
	void ISheetDrawFormulaRange(boolean p0, boolean p1) { }
	void ISheetEdit(int p0, String p1, int p2, int p3, int p4, int p5) { }
	void ISheetEditCF(RANGE p0, int p1, int p2, int p3, char[] p4) { }
	void ISheetFilter() { }
	void ISheetFilterCommand(int p0, int p1, String p2) { }
	boolean ISheetFilterIsRunning() { return false; }
	void ISheetFindReplace(String p0, String p1, int p2) { }
	void ISheetFixFrame() { }
	void ISheetFocus() { }
	void ISheetFormat(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, boolean p9) { }
	void ISheetFunction(int p0) { }
	void ISheetGetCFInfo(SHEET_CF_INFO p0) { }
	boolean ISheetGetSortKeyInfo(short[] p0) { return false; }
	String ISheetGetTextBoxText() { return null; }
	void ISheetInputField(int p0) { }
	void ISheetInsertAllChart(int p0, int p1, RANGE p2, int p3, String p4, String p5, String p6, int p7, int p8, boolean p9, boolean p10) { }
	void ISheetInsertCell(int p0, int p1) { }
	void ISheetInsertChart(int p0, RANGE p1, int p2, String p3, String p4, String p5, int p6, int p7, boolean p8, boolean p9, boolean p10, int p11, boolean p12, boolean p13) { }
	void ISheetInsertColumns(int p0, int p1, int p2) { }
	void ISheetInsertCommentText(String p0) { }
	void ISheetInsertRows(int p0, int p1, int p2) { }
	boolean ISheetIsClipboardData() { return false; }
	boolean ISheetIsObjClicked() { return false; }
	boolean ISheetIsSameObjSelected() { return false; }
	boolean ISheetIsTextBox() { return false; }
	boolean ISheetIsWholeCols() { return false; }
	boolean ISheetIsWholeRows() { return false; }
	void ISheetMerge() { }
	void ISheetPageBreak() { }
	void ISheetProtection() { }
	void ISheetRecalculate() { }
	void ISheetSetAlignment(int p0, int p1) { }
	void ISheetSetAutoFormula(int p0) { }
	void ISheetSetColor(int p0) { }
	void ISheetSetFormulaRangeColor(int[] p0) { }
	void ISheetSetRowColSize(int p0, int p1, int p2) { }
	void ISheetSetTextboxEditMode(int p0) { }
	void ISheetSetTextboxText(String p0, int p1) { }
	void ISheetShowHideRowCol(int p0, int p1, int p2) { }
	void ISheetSort(int p0, int p1, int p2, int p3) { }
	void ISheetWrap() { }
	void IShowGuideLineCRMark() { }
	void IShowHideImage(int p0) { }
	void ISlideManage(int p0, int p1, int p2) { }
	void ISlideNote(int p0, int p1, int p2) { }
	void ISlideNoteInputEx(int p0, String p1) { }
	void ISlideObjInsert(int p0, int p1, int p2) { }
	void ISlideObjStart(int p0, int p1, int p2) { }
	void ISlideObjStartEx(int p0, int p1, float p2, int p3, boolean p4) { }
	void ISlideShow(int p0, int p1, int p2, int p3, int p4, boolean p5, boolean p6) { }
	void ISlideShowContinue() { }
	void ISlideShowPlay(int p0, int p1, int p2, boolean p3) { }
	void ISpellCheckScreen(boolean p0) { }
	int ISpellCheckWrong(String p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) { return 0; }
	void IStopFlicking() { }
	void IStopSlideEffect() { }
	int ITellMFile(int p0) { return 0; }
	void IThreadSuspend(int p0) { }
	void IThumbnail(int p0, int p1, int p2, int p3, int p4) { }
	void ITimer() { }
	void ITransferFromMFile(int p0, int p1, int p2, int p3) { }
	void ITransferToMFile(int p0, int p1, int p2, int p3) { }
	void ITruncateMFile(int p0, int p1) { }
	void IVideoInsert(String p0, Bitmap p1, int p2, int p3, boolean p4, String p5, boolean p6) { }
	int IWriteMFile(int p0, byte[] p1, int p2) { return 0; }
	void IZoomInOut(int p0, int p1) { }
	boolean IsLassoViewMode_Editor() { return false; }
	int IsPenDrawFrameShow() { return 0; }
	int IsWebMode() { return 0; }
	void addFilePath(String p0) { }
}
