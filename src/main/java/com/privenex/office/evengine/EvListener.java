/*
 * Declares nested callback interfaces for document events: common editor events, the viewer, word,
 * sheet, presentation and PDF editing, PDF annotation counts, preview, print and license data.
 * Most methods are void notifications, while those that return a Bitmap, String, int or int[] hand
 * data back to their caller. Several signatures repeat across interfaces, such as OnSaveDoc(int),
 * OnObjectPoints and the OnGetSystemTime and OnGetSystemDate pair, so a class that implements
 * several interfaces serves each repeated call with a single method.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;

/**
 * Has no members of its own; it only groups the nested listener types so they are referenced as
 * EvListener.Name.
 */
public interface EvListener
{
	/*
	 * 공통사용. 
	 * */
	public interface EditorListener
	{
		//objectpoint 
		public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray);
		
		//Ptype and Wtype callback defined param
		public void OnCoreNotify(int eEvent);

		/**
		 * A separate overload beside OnCoreNotify(int), so an implementer must provide both.
		 */
		public void OnCoreNotify2(int nParam1, int nParam2);

		public void OnEditOrViewMode(int bEditMode, int reason);
		public void OnSaveDoc(int type);
		public void OnIMEInsertMode();
		public void OnBookMarkEditorMode();

		public void OnUndoOrRedo(boolean bUndo, int redoStatus, int longOpPos, int curUndoOrRedo);
		public void OnInsertFreeformShapes();
		public void OnNewDoc(int nPos);
		public void OnFlick(int nX);

		public void OnSpellCheck(String szInvalidWord, int type, int errCode, int suggestion, int nx, int ny, int x, int y);
		public void OnInsertTableMode();
		
		//hidaction enum use
		public void OnHidAction(int nHIDAction);
		
		
		public void OnPptInsertchart(int nType);


	}

	/**
	 * Viewer callbacks combine pulls that must return a Bitmap or String, such as
	 * GetThumbnailBitmap or OnGetResID, with notifications for loading, paging, search, printing
	 * and progress.
	 */
	public interface ViewerListener
	{
		public Bitmap GetPrintBitmap(int nWidth, int nHeight);


		public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray);
		
		//Thumbnail
		public void OnDrawThumbnailBitmap(int nStartThumbNail);
		public Bitmap GetThumbnailBitmap(int nSlideIndex, int nScale, int nStartIndex);
		
		public Bitmap GetPageThumbnailBitmap(int nPageNo, int nScale, int nStartIndex);
		public void OnDrawGetPageThumbnail(int pageNo);

		public Bitmap GetChartThumbnailBitmap(int index, int zoom, int sheetNo);
		public void OnDrawGetChartThumbnail(int index);
		
		public void OnTimerStart();
		public void OnTimerStop();
		//PPT
		public void OnPptDrawSlidesBitmap(int nCurrentSlideIndex);
		/**
		 * Same parameter types as PptEditorListener.OnPptGetSlidesBitmap (four ints, a boolean and
		 * a String), so a class implementing both interfaces has one method for both despite the
		 * different parameter names.
		 */
		public Bitmap OnPptGetSlidesBitmap(int slideindex, int mode, int bMaxZoom, int x, boolean bNoneOpCache, String szText);
		/**
		 * Same signatures as the pair in SheetEditorListener, so one implementation covers both
		 * interfaces.
		 */
		public String OnGetSystemTime(int hour, int minute, double second);
		public String OnGetSystemDate(int year, int month, int day);
		public void OnPageMove (int nFromPage, int nCurPage, int nTotalPage);
		public void OnSaveDoc(int type);
		public void OnTerminate();
		public void OnLoadFail(int errCode);
		public void OnTextToSpeachString(String szTTS);
		///문서 열고 나서.
		public void OnLoadComplete();

		//문서 로드 된 후 사용
		public void OnLoadComplete(int isExcel);

		//전체 문서 로드 완료.
		public void OnTotalLoadComplete();
		
		public void OnSearchMode(int nSearchMode, int nCurPage, int nResultFind, int nResultMax);
		/**
		 * Differs from PdfViewerListener.OnEditCopyCut, which has no nStartPos, so a class
		 * implementing both needs two separate overloads.
		 */
		public void OnEditCopyCut(int nEditMode, int nSelectType, int nStartPos, String szClip, String szAlert, int nMode);

		
		public void OnPrintMode(String szResourceName);
		public void OnPrintedCount(int nPrintCount);
		public void OnPrintCompleted(int nPrintMode);

		public void OnProgressStart(int totalCount);
		/**
		 * Each call carries totalCount again, so it can be handled without state kept from
		 * OnProgressStart.
		 */
		public void OnProgress(int unit, int totalCount);
		public void OnCloseDoc();
		
		public void OnBFinalDrawBitmap(int nDecodeFlag);
		public void OnDrawBitmap(int nRate, int nParam2);

		public Bitmap GetBitmap(int nScale, int nErrCode, boolean fPDF);

		public String OnGetResID(int nResIndex);

	}
	
	/**
	 * Word editor callbacks: one bitmap pull for the ruler bar and void notifications for table
	 * cell modes, page layout, memo view and notes.
	 */
	public interface WordEditorListener
	{
		//Bitmap CallBack
		public Bitmap OnGetRulerbarBitmap(int nType, int nBitmapData);

		public void OnWordInsertStringMode();
		public void OnWordCellInsertMode();
		public void OnWordCellDeleteMode();
		public void OnWordOneSelectCellMode();
		public void OnWordMultiSelectCellMode();

		public void OnPaperLayoutMode();
		public void OnWordPageLayout();

		public void OnWordMemoViewMode(String viewString, int pos);
		public void onRefNote(int pos);
	}

	/**
	 * Sheet callbacks pair getters and setters for scroll info, formula field text and formula
	 * selection with notifications for editing, filters, charts, sorting and protection.
	 */
	public interface SheetEditorListener
	{
		public void OnSheetInputField(int nDataCode, int nX);
		public void OnSheetEdit(int nDataCode, int nX);
		public void OnSheetEditBlock();
		public void OnSheetChart(int nDataCode);

		public void OnSheetProtection(int nDataCode);
		public void OnSheetPivotTableInDocument(boolean dataCode,boolean bRow, int nX);
		public void OnSheetPartialLoad(int nX);
		
		public int[] OnGetSheetScrollIInfo();
		
		public void OnSetSheetScrollIInfo(int nStartH, int nStartV, int nEndX, int nEndY, int nDezoomX);
		public void OnSheetFormulaRangeRect(int roofNumber, int[] roomRC, int[] outpoint);
		public void OnSheetDynamicLoading(int callbackFlag);
		
		public void OnSheetFocus();
		public void OnSheetAutoFilterStatusChanged(int state);
		
		public void OnSheetSort(int nX);
		
		public void OnSheetFunction(int nDataCode, int nX, int nY);
		public void OnSheetCircularReferenceWarning();
		public void OnSetNameBoxText(String szName);

		public String OnGetFormulaFieldText();
		public void OnSetFormulaFieldText(String szDataCode);

		/**
		 * Read back as one int array, while OnSetFormulaFieldSelection takes the start and end as
		 * two separate ints.
		 */
		public int[] OnGetFormulaFieldSelection();
		public void OnSetFormulaFieldSelection(int nSelStart, int nSelEnd);
		public void OnSetFormulaSelectionEnabled(int nDataBool);

		public void OnSetDataRange(int nStartRow, int nStartCol, int nEndRow, int nEndCol);

		public String OnGetSystemTime(int hour, int minute, double second);
		public String OnGetSystemDate(int year, int month, int day);
		

		//Auto Filter
		public void OnSheetAutoFilterContext(int[] cellStartR, int[] cellEndR,
				int[] cellStartC, int[] cellEndC);
		public void OnSheetAutoFilterMenu(int menuStyle, String[] menuItemStr,
				boolean[] viewFilterItem, boolean[] viewSpecificAreaItem,
				int checkedItem, int[] filterMenudlgArea);
		public void OnSheetAutoFilterStartStateCallBack(int state);
		public void OnSheetAutoFilterIndexCellRect(int[] filterCellArea);

		public void OnSheetMemoNavigate(int nDataFlag);

	
	}
	
	/**
	 * Presentation callbacks: bitmap pulls for slides, slide notes and the slide show, plus
	 * notifications for inserting, deleting and moving slides and for show effects.
	 */
	public interface PptEditorListener
	{
		public void OnPptDrawSlidesBitmap(int nSlideIndex);
		public Bitmap OnPptGetSlidesBitmap(int nSlideIndex, int nWidth, int nHeight, int nScale, boolean bNoneOpCache, String szFilePath);

		public Bitmap OnPptGetSlidenoteBitmap(int slideIndex, int type);
		public void OnPptOnDrawSlidenote(int slideIndex);
			
		public void OnPptSlidenoteStart();
		public void OnPptSlideexInsert();
		public void OnPptSlideDelete();
		public void OnPptSlideMoveNext();
		public void OnPptSlideMovePrev();

		public void OnPptSlideShowDrawBitmap();
		public void OnPptSlideShowEffectEnd();				// 슬라이드 애니메이션이 끝났을 때 호출
		/**
		 * Overload that also passes a page number; both forms must be implemented.
		 */
		public void OnPptSlideShowEffectEnd(int pageNo);
		public void OnSaveDoc(int type);
		public Bitmap OnPptSlideShowGetBitmap(int slideIndex, int type);
					
	}
	
	/**
	 * PDF viewer callbacks for annotation navigation and selection, copy and cut, hyperlinks,
	 * single taps, the idle state and render progress.
	 */
	public interface PdfViewerListener
	{
		/**
		 * The OnReceive methods pass szAuth before the left, top, right and bottom floats, while
		 * the OnSet methods below put the rectangle first and szAuth after it, so arguments must
		 * be matched by position for each method.
		 */
		public void OnReceivePrevAnnot(int nResON, int nAnnotType, int id, int selectionID, String szAuth, float left, float top, float right, float bottom, int color2, int replyID, int nReplyNum);
		public void OnReceiveNextAnnot(int nResON, int nAnnotType, int id, int selectionID, String szAuth, float left, float top, float right, float bottom, int color2, int replyID, int nReplyNum);
		public void OnSetPrevAnnot(int nResON, int nAnnotType, int id, int selectionID, float left, float top, float right, float bottom, String szAuth, int color, int nExtra2, int nExtra3, int nExtra4);
		public void OnSetCurrAnnot(int nResON, int nAnnotType, int id, int selectionID, float left, float top, float right, float bottom, String szAuth, int color, int nExtra2, int nExtra3, int nExtra4);
		public void OnSetNextAnnot(int nResON, int nAnnotType, int id, int selectionID, float left, float top, float right, float bottom, String szAuth, int color, int nExtra2, int nExtra3, int nExtra4);

		public void OnSelectAnnots(int count, int resetFlag, int nStartPageNo, int nCurPageNo);
		public void OnReceiveAnnot();
		public void OnPDFIdleStatus();
		public void OnSingleTap(int nXPos, int nYPos);
		public void OnEditCopyCut(int nEditMode, int nSelectType, String szClipText, String szAlert, int nIsOverMaxSelection);

		public void OnPDFHyperLink(String szUri, int nExecuteMode, int nPageNo, int nOffset, int nRight);
		public void OnSaveDoc(int type);
		public void OnPDFPageRendered(int nRenderRate);

		public void printAnnot();

	}
	
	/**
	 * A single pull that returns an annotation count for a page number.
	 */
	public interface PdfAnnotListener
	{
		public int OnPDFAnnotationCount(int nPageno);
	}
	
	
	/**
	 * Preview callbacks: a bitmap pull by page index and zoom, plus notifications to redraw, exit
	 * and refresh the bookmark list.
	 */
	public interface PreviewListener
	{
		public Bitmap OnGetPreviewBitmap(int pageIndex, int nZoom);
		public void OnDrawPreviewBitmap();
		public void OnExitPreviewMode(int nFrom);
		public void OnRenewBookmarkList();
	}

	/**
	 * Only a save notification, with the same OnSaveDoc(int) signature as four other interfaces
	 * here.
	 */
	public interface PrintListener
	{
		public void OnSaveDoc(int type);

	}
	
	/**
	 * Delivers encrypted data as a String.
	 */
	public interface LicenseKeyListener
	{
		public void OnGetEncryptedData(String szEncryptedData);

	}
}
