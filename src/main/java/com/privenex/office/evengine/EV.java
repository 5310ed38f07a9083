package com.privenex.office.evengine;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The engine's data, one struct per kind of information. The native core writes into the structs
 * this object holds, and EvInterface hands them out. Fields are those the callers read and write.
 */
public class EV implements Cloneable
{
	/** How many pages IGetPageDisplayInfo reports at once. */
	static final int PAGE_DISPLAY_COUNT = 4;

	public static class CONFIG_INFO
	{
		public int nCurPage;
		public int nTotalPages;
		public int nZoomRatio;
		public int nMinZoom;
		public int nMaxZoom;
		public int nFitToWidthZoomValue;
		public int nFitToHeightZoomValue;
		public int nReflowState;
		public SCROLLINFO scrollInfo = new SCROLLINFO();
		public static class SCROLLINFO
		{
		public boolean possibleScrollUp;
		public boolean possibleScrollDown;
		public boolean possibleScrollLeft;
		public boolean possibleScrollRight;
		}
	}
	public static class PROPERTIES
	{
		public int byPageEdgeWidth;
		public int dwBgColor;
		public int dwEdgeColor;
		public int dwOutlineColor;
		public int nMakeThumbnailPages;
	}
	public static class CARET_POS
	{
	}
	public static class FRAME_DETECTION_AREA
	{
	}
	public static class SLIDE_TRANSITION_INFO
	{
	}
	public static class SLIDE_ANIMATION_INFO
	{
	}
	public static class SCREEN_INFO
	{
		public int nX;
		public int nY;
		public int nWidth;
		public int nHeight;
	}
	public static class BOOKMARK_LABEL
	{
	}
	public static class CARET_INFO
	{
	}
	public static class FONT_INFO
	{
	}
	public static class BWP_OP_INFO
	{
	}
	public static class BWP_SPLITCELL_MAXNUM
	{
	}
	public static class BWP_GRAP_ATTR_INFO
	{
	}
	public static class INVALID_DRAW_INFO
	{
	}
	public static class HYPERLINK_INFO
	{
		public int bUse;
		public String szHyperLink;
	}
	public static class SET_PARAATT_INFO
	{
	}
	public static class SCROLLINFO_EDITOR
	{
		public int nCurPosX;
		public int nCurPosY;
		public int nWidth;
		public int nHeight;
	}
	public static class BULLET_TYPE
	{
	}
	public static class CELL_PROPERTY
	{
	}
	public static class SHEET_INFO
	{
		public int bFreeze;
	}
	public static class SHEET_CF_INFO
	{
	}
	public static class SHEET_CELL_INFO
	{
	}
	public static class SHEET_FORMAT_INFO
	{
	}
	public static class SHEET_HYPERLINK_INFO
	{
	}
	public static class GUI_SHEET_CHART_EVENT
	{
	}
	public static class GUI_SHEET_CHART_TITLEINFO_EVENT
	{
	}
	public static class GUI_SHEET_CHART_AXESINFO_EVENT
	{
	}
	public static class CHART_FONTDATA
	{
	}
	public static class GUI_SHEET_CHART_DATALABELINFO_EVENT
	{
	}
	public static class GUI_SHEET_CHART_STYLEINFO_EVENT
	{
	}
	public static class GUI_SHEET_ALL_CHART_EVENT
	{
	}
	public static class GUI_BORDER_EVENT
	{
	}
	public static class BWP_CHART
	{
	}
	public static class DUALVIEW_POS
	{
	}
	public static class TABLE_STYLE_INFO
	{
	}
	public static class SHAPE_QUICK_STYLE
	{
		public int nQuickStyleFrameType;
		public int nShapePreset;
		public int nLinePreset;
		public int nPicturePreset;
	}
	public static class SHAPE_FILL
	{
		public int nFillSelector;
		public PICTURE_TEXTURE stPictureTextureDetail;
		public static class PICTURE_TEXTURE
		{
		public int nPictureTextureSelector;
		public int nPictureTextureType;
		}
	}
	public static class SHAPE_LINE_COLOR
	{
		public int nLineColorSelector;
		public long nSolidColor;
		public int nSolidTransparency;
		public int nGradientPresetColors;
		public int nGradientType;
		public int nGradientDirection;
		public int nGradientStopNumbers;
	}
	public static class SHAPE_LINE_STYLE
	{
		public float nWidth;
		public int nCompoundType;
		public int nDashType;
		public int nCapType;
		public int nJoinType;
		public ARROW stArrow = new ARROW();
		public static class ARROW
		{
		public int nBeginType;
		public int nEndType;
		public int nBeginSize;
		public int nEndSize;
		}
	}
	public static class SHAPE_SHADOW
	{
		public int nPreset;
		public long nColor;
		public int nTransparency;
		public float nSize;
		public float nBlur;
		public float nAngle;
		public float nDistance;
	}
	public static class SHAPE_REFLECTION
	{
		public int nPreset;
		public int nTransparency;
		public float nSize;
		public float nDistance;
		public float nBlur;
	}
	public static class SHAPE_GLOW
	{
		public int nPreset;
		public long nColor;
		public float nSize;
		public int nTransparency;
	}
	public static class SHAPE_SOFTEDGE
	{
		public int nPreset;
		public float nSize;
	}
	public static class SHAPE_3D_FORMAT
	{
		public int nBevelTopType;
		public float nBevelTopWidth;
		public float nBevelTopHeight;
		public int nBevelBottomType;
		public float nBevelBottomWidth;
		public float nBevelBottomHeight;
		public long nDepthColor;
		public float nBackDepth;
		public long nContourColor;
		public float nContourSize;
		public int nSurfaceMaterial;
		public int nSurfaceLight;
		public float nSurfaceAngle;
	}
	public static class SHAPE_3D_ROTATION
	{
		public int nPreset;
		public int n3DCameraType;
		public float nXRotation;
		public float nYRotation;
		public float nZRotation;
		public float nPerspectiveAngle;
		public float nObjectPos;
	}
	public static class SHAPE_PICTURE_CORRECTION
	{
		public int nSoftenSharpen;
		public int nBrightness;
		public int nContrast;
	}
	public static class SHAPE_PICTURE_COLOR
	{
	}
	public static class SHAPE_ARTISTIC_EFFECT
	{
	}
	public static class SHAPE_CROPPING
	{
	}
	public static class SHAPE_SIZE
	{
		public float nWidth;
		public float nHeight;
		public boolean bFlip;
		public boolean bMirror;
		public float nRotation;
		public void clear() { nWidth = 0; nHeight = 0; bFlip = false; bMirror = false; nRotation = 0; }
	}
	public static class SHAPE_LOCATION
	{
	}
	public static class SHAPE_TEXTBOX
	{
	}
	public static class SHAPE_EFFECT
	{
	}
	public static class DRAW_CELLLINE
	{
	}
	public static class GUIDES_INFO
	{
	}
	public static class TABLE_GUIDES
	{
	}
	public static class SUMMARY_DATA
	{
	}
	public static class HeaderFooterOption
	{
		public int a_nTargetPageNum;
	}
	public static class SECTION_INFO
	{
		public int nTargetPageNum;
	}
	public static class MEMO_CMD_DATA
	{
	}
	public static class EDITOR_OBJECT_POINTARRAY
	{
		public OBJECT_RANGE ptObjRange = new OBJECT_RANGE();
		public static class OBJECT_RANGE
		{
		public int nObjectType;
		public int nMarkingRectCount;
		}
	}
	public static class TOUCH_INFO
	{
	}
	public static class RANGE
	{
	}
	public static class BOOK_CLIP
	{
	}
	public static class PAPER_INFO
	{
		public int a_SizeType;
		public int a_MarginType;
		public int a_Column;
		public int a_OrientationType;
		public int a_Left;
		public int a_Top;
		public int a_Right;
		public int a_Bottom;
		public boolean a_bAllPage;
	}
	public static class PDF_ANNOT_ITEM
	{
	}
	public static class PDF_BOOKMARK_LIST_ITEM
	{
	}
	public static class RULERBAR_PAGE_INFO
	{
	}
	public static class DRAW_GRADIENTCOLOR_INFO
	{
	}
	public static class PAGE_DISPLAY_INFO
	{
		public void clear() {}
	}

	private CONFIG_INFO mCONFIG_INFO;
	private PROPERTIES mPROPERTIES;
	private CARET_POS mCARET_POS;
	private FRAME_DETECTION_AREA mFRAME_DETECTION_AREA;
	private SLIDE_TRANSITION_INFO mSLIDE_TRANSITION_INFO;
	private SLIDE_ANIMATION_INFO mSLIDE_ANIMATION_INFO;
	private SCREEN_INFO mSCREEN_INFO;
	private BOOKMARK_LABEL mBOOKMARK_LABEL;
	private CARET_INFO mCARET_INFO;
	private FONT_INFO mFONT_INFO;
	private BWP_OP_INFO mBWP_OP_INFO;
	private BWP_SPLITCELL_MAXNUM mBWP_SPLITCELL_MAXNUM;
	private BWP_GRAP_ATTR_INFO mBWP_GRAP_ATTR_INFO;
	private INVALID_DRAW_INFO mINVALID_DRAW_INFO;
	private HYPERLINK_INFO mHYPERLINK_INFO;
	private SET_PARAATT_INFO mSET_PARAATT_INFO;
	private SCROLLINFO_EDITOR mSCROLLINFO_EDITOR;
	private BULLET_TYPE mBULLET_TYPE;
	private CELL_PROPERTY mCELL_PROPERTY;
	private SHEET_INFO mSHEET_INFO;
	private SHEET_CF_INFO mSHEET_CF_INFO;
	private SHEET_CELL_INFO mSHEET_CELL_INFO;
	private SHEET_FORMAT_INFO mSHEET_FORMAT_INFO;
	private SHEET_HYPERLINK_INFO mSHEET_HYPERLINK_INFO;
	private GUI_SHEET_CHART_EVENT mGUI_SHEET_CHART_EVENT;
	private GUI_SHEET_CHART_TITLEINFO_EVENT mGUI_SHEET_CHART_TITLEINFO_EVENT;
	private GUI_SHEET_CHART_AXESINFO_EVENT mGUI_SHEET_CHART_AXESINFO_EVENT;
	private CHART_FONTDATA mCHART_FONTDATA;
	private GUI_SHEET_CHART_DATALABELINFO_EVENT mGUI_SHEET_CHART_DATALABELINFO_EVENT;
	private GUI_SHEET_CHART_STYLEINFO_EVENT mGUI_SHEET_CHART_STYLEINFO_EVENT;
	private GUI_SHEET_ALL_CHART_EVENT mGUI_SHEET_ALL_CHART_EVENT;
	private GUI_BORDER_EVENT mGUI_BORDER_EVENT;
	private BWP_CHART mBWP_CHART;
	private DUALVIEW_POS mDUALVIEW_POS;
	private TABLE_STYLE_INFO mTABLE_STYLE_INFO;
	private SHAPE_QUICK_STYLE mSHAPE_QUICK_STYLE;
	private SHAPE_FILL mSHAPE_FILL;
	private SHAPE_LINE_COLOR mSHAPE_LINE_COLOR;
	private SHAPE_LINE_STYLE mSHAPE_LINE_STYLE;
	private SHAPE_SHADOW mSHAPE_SHADOW;
	private SHAPE_REFLECTION mSHAPE_REFLECTION;
	private SHAPE_GLOW mSHAPE_GLOW;
	private SHAPE_SOFTEDGE mSHAPE_SOFTEDGE;
	private SHAPE_3D_FORMAT mSHAPE_3D_FORMAT;
	private SHAPE_3D_ROTATION mSHAPE_3D_ROTATION;
	private SHAPE_PICTURE_CORRECTION mSHAPE_PICTURE_CORRECTION;
	private SHAPE_PICTURE_COLOR mSHAPE_PICTURE_COLOR;
	private SHAPE_ARTISTIC_EFFECT mSHAPE_ARTISTIC_EFFECT;
	private SHAPE_CROPPING mSHAPE_CROPPING;
	private SHAPE_SIZE mSHAPE_SIZE;
	private SHAPE_LOCATION mSHAPE_LOCATION;
	private SHAPE_TEXTBOX mSHAPE_TEXTBOX;
	private SHAPE_EFFECT mSHAPE_EFFECT;
	private DRAW_CELLLINE mDRAW_CELLLINE;
	private GUIDES_INFO mGUIDES_INFO;
	private TABLE_GUIDES mTABLE_GUIDES;
	private SUMMARY_DATA mSUMMARY_DATA;
	private HeaderFooterOption mHeaderFooterOption;
	private SECTION_INFO mSECTION_INFO;
	private MEMO_CMD_DATA mMEMO_CMD_DATA;
	private PAGE_DISPLAY_INFO[] mPageDisplayInfo;

	public EV()
	{
		clear();
	}

	/**
	 * Drops everything the engine wrote: every struct starts again from its defaults.
	 */
	public void clear()
	{
		mCONFIG_INFO = new CONFIG_INFO();
		mPROPERTIES = new PROPERTIES();
		mCARET_POS = new CARET_POS();
		mFRAME_DETECTION_AREA = new FRAME_DETECTION_AREA();
		mSLIDE_TRANSITION_INFO = new SLIDE_TRANSITION_INFO();
		mSLIDE_ANIMATION_INFO = new SLIDE_ANIMATION_INFO();
		mSCREEN_INFO = new SCREEN_INFO();
		mBOOKMARK_LABEL = new BOOKMARK_LABEL();
		mCARET_INFO = new CARET_INFO();
		mFONT_INFO = new FONT_INFO();
		mBWP_OP_INFO = new BWP_OP_INFO();
		mBWP_SPLITCELL_MAXNUM = new BWP_SPLITCELL_MAXNUM();
		mBWP_GRAP_ATTR_INFO = new BWP_GRAP_ATTR_INFO();
		mINVALID_DRAW_INFO = new INVALID_DRAW_INFO();
		mHYPERLINK_INFO = new HYPERLINK_INFO();
		mSET_PARAATT_INFO = new SET_PARAATT_INFO();
		mSCROLLINFO_EDITOR = new SCROLLINFO_EDITOR();
		mBULLET_TYPE = new BULLET_TYPE();
		mCELL_PROPERTY = new CELL_PROPERTY();
		mSHEET_INFO = new SHEET_INFO();
		mSHEET_CF_INFO = new SHEET_CF_INFO();
		mSHEET_CELL_INFO = new SHEET_CELL_INFO();
		mSHEET_FORMAT_INFO = new SHEET_FORMAT_INFO();
		mSHEET_HYPERLINK_INFO = new SHEET_HYPERLINK_INFO();
		mGUI_SHEET_CHART_EVENT = new GUI_SHEET_CHART_EVENT();
		mGUI_SHEET_CHART_TITLEINFO_EVENT = new GUI_SHEET_CHART_TITLEINFO_EVENT();
		mGUI_SHEET_CHART_AXESINFO_EVENT = new GUI_SHEET_CHART_AXESINFO_EVENT();
		mCHART_FONTDATA = new CHART_FONTDATA();
		mGUI_SHEET_CHART_DATALABELINFO_EVENT = new GUI_SHEET_CHART_DATALABELINFO_EVENT();
		mGUI_SHEET_CHART_STYLEINFO_EVENT = new GUI_SHEET_CHART_STYLEINFO_EVENT();
		mGUI_SHEET_ALL_CHART_EVENT = new GUI_SHEET_ALL_CHART_EVENT();
		mGUI_BORDER_EVENT = new GUI_BORDER_EVENT();
		mBWP_CHART = new BWP_CHART();
		mDUALVIEW_POS = new DUALVIEW_POS();
		mTABLE_STYLE_INFO = new TABLE_STYLE_INFO();
		mSHAPE_QUICK_STYLE = new SHAPE_QUICK_STYLE();
		mSHAPE_FILL = new SHAPE_FILL();
		mSHAPE_LINE_COLOR = new SHAPE_LINE_COLOR();
		mSHAPE_LINE_STYLE = new SHAPE_LINE_STYLE();
		mSHAPE_SHADOW = new SHAPE_SHADOW();
		mSHAPE_REFLECTION = new SHAPE_REFLECTION();
		mSHAPE_GLOW = new SHAPE_GLOW();
		mSHAPE_SOFTEDGE = new SHAPE_SOFTEDGE();
		mSHAPE_3D_FORMAT = new SHAPE_3D_FORMAT();
		mSHAPE_3D_ROTATION = new SHAPE_3D_ROTATION();
		mSHAPE_PICTURE_CORRECTION = new SHAPE_PICTURE_CORRECTION();
		mSHAPE_PICTURE_COLOR = new SHAPE_PICTURE_COLOR();
		mSHAPE_ARTISTIC_EFFECT = new SHAPE_ARTISTIC_EFFECT();
		mSHAPE_CROPPING = new SHAPE_CROPPING();
		mSHAPE_SIZE = new SHAPE_SIZE();
		mSHAPE_LOCATION = new SHAPE_LOCATION();
		mSHAPE_TEXTBOX = new SHAPE_TEXTBOX();
		mSHAPE_EFFECT = new SHAPE_EFFECT();
		mDRAW_CELLLINE = new DRAW_CELLLINE();
		mGUIDES_INFO = new GUIDES_INFO();
		mTABLE_GUIDES = new TABLE_GUIDES();
		mSUMMARY_DATA = new SUMMARY_DATA();
		mHeaderFooterOption = new HeaderFooterOption();
		mSECTION_INFO = new SECTION_INFO();
		mMEMO_CMD_DATA = new MEMO_CMD_DATA();
		mPageDisplayInfo = new PAGE_DISPLAY_INFO[PAGE_DISPLAY_COUNT];
		for (int i = 0; i < PAGE_DISPLAY_COUNT; i++)
			mPageDisplayInfo[i] = new PAGE_DISPLAY_INFO();
	}

	public CONFIG_INFO getConfigInfo() { return mCONFIG_INFO; }
	public PROPERTIES getProperties() { return mPROPERTIES; }
	public CARET_POS getCaretPos() { return mCARET_POS; }
	public FRAME_DETECTION_AREA getFrameDetectionArea() { return mFRAME_DETECTION_AREA; }
	public SLIDE_TRANSITION_INFO getTransitionInfo() { return mSLIDE_TRANSITION_INFO; }
	public SLIDE_ANIMATION_INFO getAnimationInfo() { return mSLIDE_ANIMATION_INFO; }
	public SCREEN_INFO getScreenInfo() { return mSCREEN_INFO; }
	public BOOKMARK_LABEL getBookmarkLabel() { return mBOOKMARK_LABEL; }
	public CARET_INFO getCaretInfoEvent() { return mCARET_INFO; }
	public FONT_INFO getGuiFontEvent() { return mFONT_INFO; }
	public BWP_OP_INFO getBwpOpInfo() { return mBWP_OP_INFO; }
	public BWP_SPLITCELL_MAXNUM getBwpSplitCellMaxNum() { return mBWP_SPLITCELL_MAXNUM; }
	public BWP_GRAP_ATTR_INFO getBwpGrapAttrInfo() { return mBWP_GRAP_ATTR_INFO; }
	public INVALID_DRAW_INFO getInvalidDrawInfo() { return mINVALID_DRAW_INFO; }
	public HYPERLINK_INFO getHyperLinkInfo() { return mHYPERLINK_INFO; }
	public SET_PARAATT_INFO getGuiSetParaAttEvent() { return mSET_PARAATT_INFO; }
	public SCROLLINFO_EDITOR getScrollInfoEditor() { return mSCROLLINFO_EDITOR; }
	public BULLET_TYPE getBulletType() { return mBULLET_TYPE; }
	public CELL_PROPERTY getCellProperty() { return mCELL_PROPERTY; }
	public SHEET_INFO getSheetInfo() { return mSHEET_INFO; }
	public SHEET_CF_INFO getSheetCFInfo() { return mSHEET_CF_INFO; }
	public SHEET_CELL_INFO getSheetCellInfo() { return mSHEET_CELL_INFO; }
	public SHEET_FORMAT_INFO getSheetFormatInfo() { return mSHEET_FORMAT_INFO; }
	public SHEET_HYPERLINK_INFO getSheetHyperLinkInfo() { return mSHEET_HYPERLINK_INFO; }
	public GUI_SHEET_CHART_EVENT getGuiSheetChartEvent() { return mGUI_SHEET_CHART_EVENT; }
	public GUI_SHEET_CHART_TITLEINFO_EVENT getGuiSheetChartTitleInfoEvent() { return mGUI_SHEET_CHART_TITLEINFO_EVENT; }
	public GUI_SHEET_CHART_AXESINFO_EVENT getGuiSheetChartAxesInfoEvent() { return mGUI_SHEET_CHART_AXESINFO_EVENT; }
	public CHART_FONTDATA getFontData() { return mCHART_FONTDATA; }
	public GUI_SHEET_CHART_DATALABELINFO_EVENT getGuiSheetChartDataLabelInfoEvent() { return mGUI_SHEET_CHART_DATALABELINFO_EVENT; }
	public GUI_SHEET_CHART_STYLEINFO_EVENT getGuiSheetChartStyleInfoEvent() { return mGUI_SHEET_CHART_STYLEINFO_EVENT; }
	public GUI_SHEET_ALL_CHART_EVENT getGuiSheetAllChartEvent() { return mGUI_SHEET_ALL_CHART_EVENT; }
	public GUI_BORDER_EVENT getGuiBorderEvent() { return mGUI_BORDER_EVENT; }
	public BWP_CHART getBwpChart() { return mBWP_CHART; }
	public DUALVIEW_POS getDualViewPos() { return mDUALVIEW_POS; }
	public TABLE_STYLE_INFO getTableStyleInfo() { return mTABLE_STYLE_INFO; }
	public SHAPE_QUICK_STYLE getShapeQuickStyleInfo() { return mSHAPE_QUICK_STYLE; }
	public SHAPE_FILL getShapeFillInfo() { return mSHAPE_FILL; }
	public SHAPE_LINE_COLOR getShapeLineColorInfo() { return mSHAPE_LINE_COLOR; }
	public SHAPE_LINE_STYLE getShapeLineStyleInfo() { return mSHAPE_LINE_STYLE; }
	public SHAPE_SHADOW getShapeShadowInfo() { return mSHAPE_SHADOW; }
	public SHAPE_REFLECTION getShapeReflectionInfo() { return mSHAPE_REFLECTION; }
	public SHAPE_GLOW getShapeGlowInfo() { return mSHAPE_GLOW; }
	public SHAPE_SOFTEDGE getShapeSoftEdgeInfo() { return mSHAPE_SOFTEDGE; }
	public SHAPE_3D_FORMAT getShape3DFormatInfo() { return mSHAPE_3D_FORMAT; }
	public SHAPE_3D_ROTATION getShape3DRotationInfo() { return mSHAPE_3D_ROTATION; }
	public SHAPE_PICTURE_CORRECTION getShapePictureCorrectionInfo() { return mSHAPE_PICTURE_CORRECTION; }
	public SHAPE_PICTURE_COLOR getShapePictureColorInfo() { return mSHAPE_PICTURE_COLOR; }
	public SHAPE_ARTISTIC_EFFECT getShapeArtisticEffectInfo() { return mSHAPE_ARTISTIC_EFFECT; }
	public SHAPE_CROPPING getShapeCroppingInfo() { return mSHAPE_CROPPING; }
	public SHAPE_SIZE getShapeSizeInfo() { return mSHAPE_SIZE; }
	public SHAPE_LOCATION getShapeLocationInfo() { return mSHAPE_LOCATION; }
	public SHAPE_TEXTBOX getShapeTextboxInfo() { return mSHAPE_TEXTBOX; }
	public SHAPE_EFFECT getShapeEffect() { return mSHAPE_EFFECT; }
	public DRAW_CELLLINE getDrawCellLine() { return mDRAW_CELLLINE; }
	public GUIDES_INFO getGuides() { return mGUIDES_INFO; }
	public TABLE_GUIDES getTableGuides() { return mTABLE_GUIDES; }
	public SUMMARY_DATA getSummaryData() { return mSUMMARY_DATA; }
	public HeaderFooterOption getHeaderFooterOption() { return mHeaderFooterOption; }
	public SECTION_INFO getSectionInfo() { return mSECTION_INFO; }
	public MEMO_CMD_DATA getMemoCmdData() { return mMEMO_CMD_DATA; }
	public PAGE_DISPLAY_INFO[] getPageDisplayInfo() { return mPageDisplayInfo; }

	/**
	 * A deep copy: every struct, nested struct and array is copied, so later writes to either
	 * object leave the other as it was.
	 */
	@Override
	public EV clone()
	{
		try
		{
			return (EV) copy(this);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static Object copy(Object value) throws Exception
	{
		if (value == null)
			return null;
		Class<?> type = value.getClass();
		if (type.isArray())
		{
			int length = Array.getLength(value);
			Object copied = Array.newInstance(type.getComponentType(), length);
			for (int i = 0; i < length; i++)
				Array.set(copied, i, copy(Array.get(value, i)));
			return copied;
		}
		if (type != EV.class && !type.getName().startsWith(EV.class.getName() + "$"))
			return value;
		Object copied = type.getDeclaredConstructor().newInstance();
		for (Field field : type.getDeclaredFields())
		{
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			field.setAccessible(true);
			field.set(copied, copy(field.get(value)));
		}
		return copied;
	}
}
