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

	public static class CARET_POS {}
	public static class FRAME_DETECTION_AREA {}
	public static class SLIDE_TRANSITION_INFO {}
	public static class SLIDE_ANIMATION_INFO {}

	public static class SCREEN_INFO
	{
		public int nX;
		public int nY;
		public int nWidth;
		public int nHeight;
	}

	public static class BOOKMARK_LABEL {}
	public static class CARET_INFO {}
	public static class FONT_INFO {}
	public static class BWP_OP_INFO {}
	public static class BWP_SPLITCELL_MAXNUM {}
	public static class BWP_GRAP_ATTR_INFO {}
	public static class INVALID_DRAW_INFO {}

	public static class HYPERLINK_INFO
	{
		public int bUse;
		public String szHyperLink;
	}

	public static class SET_PARAATT_INFO {}

	public static class SCROLLINFO_EDITOR
	{
		public int nCurPosX;
		public int nCurPosY;
		public int nWidth;
		public int nHeight;
	}

	public static class BULLET_TYPE {}
	public static class CELL_PROPERTY {}

	public static class SHEET_INFO
	{
		public int bFreeze;
	}

	public static class SHEET_CF_INFO {}
	public static class SHEET_CELL_INFO {}
	public static class SHEET_FORMAT_INFO {}
	public static class SHEET_HYPERLINK_INFO {}
	public static class GUI_SHEET_CHART_EVENT {}
	public static class GUI_SHEET_CHART_TITLEINFO_EVENT {}
	public static class GUI_SHEET_CHART_AXESINFO_EVENT {}
	public static class CHART_FONTDATA {}
	public static class GUI_SHEET_CHART_DATALABELINFO_EVENT {}
	public static class GUI_SHEET_CHART_STYLEINFO_EVENT {}
	public static class GUI_SHEET_ALL_CHART_EVENT {}
	public static class GUI_BORDER_EVENT {}
	public static class BWP_CHART {}
	public static class DUALVIEW_POS {}
	public static class TABLE_STYLE_INFO {}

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

	public static class SHAPE_PICTURE_COLOR {}
	public static class SHAPE_ARTISTIC_EFFECT {}
	public static class SHAPE_CROPPING {}

	public static class SHAPE_SIZE
	{
		public float nWidth;
		public float nHeight;
		public boolean bFlip;
		public boolean bMirror;
		public float nRotation;
		public void clear() { nWidth = 0; nHeight = 0; bFlip = false; bMirror = false; nRotation = 0; }
	}

	public static class SHAPE_LOCATION {}
	public static class SHAPE_TEXTBOX {}
	public static class SHAPE_EFFECT {}
	public static class DRAW_CELLLINE {}
	public static class GUIDES_INFO {}
	public static class TABLE_GUIDES {}
	public static class SUMMARY_DATA {}

	public static class HeaderFooterOption
	{
		public int a_nTargetPageNum;
	}

	public static class SECTION_INFO
	{
		public int nTargetPageNum;
	}

	public static class MEMO_CMD_DATA {}

	public static class EDITOR_OBJECT_POINTARRAY
	{
		public OBJECT_RANGE ptObjRange = new OBJECT_RANGE();
		public static class OBJECT_RANGE
		{
			public int nObjectType;
			public int nMarkingRectCount;
		}
	}

	public static class TOUCH_INFO {}
	public static class RANGE {}
	public static class BOOK_CLIP {}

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

	public static class PDF_ANNOT_ITEM {}
	public static class PDF_BOOKMARK_LIST_ITEM {}
	public static class RULERBAR_PAGE_INFO {}
	public static class DRAW_GRADIENTCOLOR_INFO {}

	public static class PAGE_DISPLAY_INFO
	{
		public void clear() {}
	}

	private CONFIG_INFO mConfigInfo;
	private PROPERTIES mProperties;
	private CARET_POS mCaretPos;
	private FRAME_DETECTION_AREA mFrameDetectionArea;
	private SLIDE_TRANSITION_INFO mTransitionInfo;
	private SLIDE_ANIMATION_INFO mAnimationInfo;
	private SCREEN_INFO mScreenInfo;
	private BOOKMARK_LABEL mBookmarkLabel;
	private CARET_INFO mCaretInfoEvent;
	private FONT_INFO mGuiFontEvent;
	private BWP_OP_INFO mBwpOpInfo;
	private BWP_SPLITCELL_MAXNUM mBwpSplitCellMaxNum;
	private BWP_GRAP_ATTR_INFO mBwpGrapAttrInfo;
	private INVALID_DRAW_INFO mInvalidDrawInfo;
	private HYPERLINK_INFO mHyperLinkInfo;
	private SET_PARAATT_INFO mGuiSetParaAttEvent;
	private SCROLLINFO_EDITOR mScrollInfoEditor;
	private BULLET_TYPE mBulletType;
	private CELL_PROPERTY mCellProperty;
	private SHEET_INFO mSheetInfo;
	private SHEET_CF_INFO mSheetCFInfo;
	private SHEET_CELL_INFO mSheetCellInfo;
	private SHEET_FORMAT_INFO mSheetFormatInfo;
	private SHEET_HYPERLINK_INFO mSheetHyperLinkInfo;
	private GUI_SHEET_CHART_EVENT mGuiSheetChartEvent;
	private GUI_SHEET_CHART_TITLEINFO_EVENT mGuiSheetChartTitleInfoEvent;
	private GUI_SHEET_CHART_AXESINFO_EVENT mGuiSheetChartAxesInfoEvent;
	private CHART_FONTDATA mFontData;
	private GUI_SHEET_CHART_DATALABELINFO_EVENT mGuiSheetChartDataLabelInfoEvent;
	private GUI_SHEET_CHART_STYLEINFO_EVENT mGuiSheetChartStyleInfoEvent;
	private GUI_SHEET_ALL_CHART_EVENT mGuiSheetAllChartEvent;
	private GUI_BORDER_EVENT mGuiBorderEvent;
	private BWP_CHART mBwpChart;
	private DUALVIEW_POS mDualViewPos;
	private TABLE_STYLE_INFO mTableStyleInfo;
	private SHAPE_QUICK_STYLE mShapeQuickStyleInfo;
	private SHAPE_FILL mShapeFillInfo;
	private SHAPE_LINE_COLOR mShapeLineColorInfo;
	private SHAPE_LINE_STYLE mShapeLineStyleInfo;
	private SHAPE_SHADOW mShapeShadowInfo;
	private SHAPE_REFLECTION mShapeReflectionInfo;
	private SHAPE_GLOW mShapeGlowInfo;
	private SHAPE_SOFTEDGE mShapeSoftEdgeInfo;
	private SHAPE_3D_FORMAT mShape3DFormatInfo;
	private SHAPE_3D_ROTATION mShape3DRotationInfo;
	private SHAPE_PICTURE_CORRECTION mShapePictureCorrectionInfo;
	private SHAPE_PICTURE_COLOR mShapePictureColorInfo;
	private SHAPE_ARTISTIC_EFFECT mShapeArtisticEffectInfo;
	private SHAPE_CROPPING mShapeCroppingInfo;
	private SHAPE_SIZE mShapeSizeInfo;
	private SHAPE_LOCATION mShapeLocationInfo;
	private SHAPE_TEXTBOX mShapeTextboxInfo;
	private SHAPE_EFFECT mShapeEffect;
	private DRAW_CELLLINE mDrawCellLine;
	private GUIDES_INFO mGuides;
	private TABLE_GUIDES mTableGuides;
	private SUMMARY_DATA mSummaryData;
	private HeaderFooterOption mHeaderFooterOption;
	private SECTION_INFO mSectionInfo;
	private MEMO_CMD_DATA mMemoCmdData;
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
		mConfigInfo = new CONFIG_INFO();
		mProperties = new PROPERTIES();
		mCaretPos = new CARET_POS();
		mFrameDetectionArea = new FRAME_DETECTION_AREA();
		mTransitionInfo = new SLIDE_TRANSITION_INFO();
		mAnimationInfo = new SLIDE_ANIMATION_INFO();
		mScreenInfo = new SCREEN_INFO();
		mBookmarkLabel = new BOOKMARK_LABEL();
		mCaretInfoEvent = new CARET_INFO();
		mGuiFontEvent = new FONT_INFO();
		mBwpOpInfo = new BWP_OP_INFO();
		mBwpSplitCellMaxNum = new BWP_SPLITCELL_MAXNUM();
		mBwpGrapAttrInfo = new BWP_GRAP_ATTR_INFO();
		mInvalidDrawInfo = new INVALID_DRAW_INFO();
		mHyperLinkInfo = new HYPERLINK_INFO();
		mGuiSetParaAttEvent = new SET_PARAATT_INFO();
		mScrollInfoEditor = new SCROLLINFO_EDITOR();
		mBulletType = new BULLET_TYPE();
		mCellProperty = new CELL_PROPERTY();
		mSheetInfo = new SHEET_INFO();
		mSheetCFInfo = new SHEET_CF_INFO();
		mSheetCellInfo = new SHEET_CELL_INFO();
		mSheetFormatInfo = new SHEET_FORMAT_INFO();
		mSheetHyperLinkInfo = new SHEET_HYPERLINK_INFO();
		mGuiSheetChartEvent = new GUI_SHEET_CHART_EVENT();
		mGuiSheetChartTitleInfoEvent = new GUI_SHEET_CHART_TITLEINFO_EVENT();
		mGuiSheetChartAxesInfoEvent = new GUI_SHEET_CHART_AXESINFO_EVENT();
		mFontData = new CHART_FONTDATA();
		mGuiSheetChartDataLabelInfoEvent = new GUI_SHEET_CHART_DATALABELINFO_EVENT();
		mGuiSheetChartStyleInfoEvent = new GUI_SHEET_CHART_STYLEINFO_EVENT();
		mGuiSheetAllChartEvent = new GUI_SHEET_ALL_CHART_EVENT();
		mGuiBorderEvent = new GUI_BORDER_EVENT();
		mBwpChart = new BWP_CHART();
		mDualViewPos = new DUALVIEW_POS();
		mTableStyleInfo = new TABLE_STYLE_INFO();
		mShapeQuickStyleInfo = new SHAPE_QUICK_STYLE();
		mShapeFillInfo = new SHAPE_FILL();
		mShapeLineColorInfo = new SHAPE_LINE_COLOR();
		mShapeLineStyleInfo = new SHAPE_LINE_STYLE();
		mShapeShadowInfo = new SHAPE_SHADOW();
		mShapeReflectionInfo = new SHAPE_REFLECTION();
		mShapeGlowInfo = new SHAPE_GLOW();
		mShapeSoftEdgeInfo = new SHAPE_SOFTEDGE();
		mShape3DFormatInfo = new SHAPE_3D_FORMAT();
		mShape3DRotationInfo = new SHAPE_3D_ROTATION();
		mShapePictureCorrectionInfo = new SHAPE_PICTURE_CORRECTION();
		mShapePictureColorInfo = new SHAPE_PICTURE_COLOR();
		mShapeArtisticEffectInfo = new SHAPE_ARTISTIC_EFFECT();
		mShapeCroppingInfo = new SHAPE_CROPPING();
		mShapeSizeInfo = new SHAPE_SIZE();
		mShapeLocationInfo = new SHAPE_LOCATION();
		mShapeTextboxInfo = new SHAPE_TEXTBOX();
		mShapeEffect = new SHAPE_EFFECT();
		mDrawCellLine = new DRAW_CELLLINE();
		mGuides = new GUIDES_INFO();
		mTableGuides = new TABLE_GUIDES();
		mSummaryData = new SUMMARY_DATA();
		mHeaderFooterOption = new HeaderFooterOption();
		mSectionInfo = new SECTION_INFO();
		mMemoCmdData = new MEMO_CMD_DATA();
		mPageDisplayInfo = new PAGE_DISPLAY_INFO[PAGE_DISPLAY_COUNT];
		for (int i = 0; i < PAGE_DISPLAY_COUNT; i++)
			mPageDisplayInfo[i] = new PAGE_DISPLAY_INFO();
	}

	public CONFIG_INFO getConfigInfo() { return mConfigInfo; }
	public PROPERTIES getProperties() { return mProperties; }
	public CARET_POS getCaretPos() { return mCaretPos; }
	public FRAME_DETECTION_AREA getFrameDetectionArea() { return mFrameDetectionArea; }
	public SLIDE_TRANSITION_INFO getTransitionInfo() { return mTransitionInfo; }
	public SLIDE_ANIMATION_INFO getAnimationInfo() { return mAnimationInfo; }
	public SCREEN_INFO getScreenInfo() { return mScreenInfo; }
	public BOOKMARK_LABEL getBookmarkLabel() { return mBookmarkLabel; }
	public CARET_INFO getCaretInfoEvent() { return mCaretInfoEvent; }
	public FONT_INFO getGuiFontEvent() { return mGuiFontEvent; }
	public BWP_OP_INFO getBwpOpInfo() { return mBwpOpInfo; }
	public BWP_SPLITCELL_MAXNUM getBwpSplitCellMaxNum() { return mBwpSplitCellMaxNum; }
	public BWP_GRAP_ATTR_INFO getBwpGrapAttrInfo() { return mBwpGrapAttrInfo; }
	public INVALID_DRAW_INFO getInvalidDrawInfo() { return mInvalidDrawInfo; }
	public HYPERLINK_INFO getHyperLinkInfo() { return mHyperLinkInfo; }
	public SET_PARAATT_INFO getGuiSetParaAttEvent() { return mGuiSetParaAttEvent; }
	public SCROLLINFO_EDITOR getScrollInfoEditor() { return mScrollInfoEditor; }
	public BULLET_TYPE getBulletType() { return mBulletType; }
	public CELL_PROPERTY getCellProperty() { return mCellProperty; }
	public SHEET_INFO getSheetInfo() { return mSheetInfo; }
	public SHEET_CF_INFO getSheetCFInfo() { return mSheetCFInfo; }
	public SHEET_CELL_INFO getSheetCellInfo() { return mSheetCellInfo; }
	public SHEET_FORMAT_INFO getSheetFormatInfo() { return mSheetFormatInfo; }
	public SHEET_HYPERLINK_INFO getSheetHyperLinkInfo() { return mSheetHyperLinkInfo; }
	public GUI_SHEET_CHART_EVENT getGuiSheetChartEvent() { return mGuiSheetChartEvent; }
	public GUI_SHEET_CHART_TITLEINFO_EVENT getGuiSheetChartTitleInfoEvent() { return mGuiSheetChartTitleInfoEvent; }
	public GUI_SHEET_CHART_AXESINFO_EVENT getGuiSheetChartAxesInfoEvent() { return mGuiSheetChartAxesInfoEvent; }
	public CHART_FONTDATA getFontData() { return mFontData; }
	public GUI_SHEET_CHART_DATALABELINFO_EVENT getGuiSheetChartDataLabelInfoEvent() { return mGuiSheetChartDataLabelInfoEvent; }
	public GUI_SHEET_CHART_STYLEINFO_EVENT getGuiSheetChartStyleInfoEvent() { return mGuiSheetChartStyleInfoEvent; }
	public GUI_SHEET_ALL_CHART_EVENT getGuiSheetAllChartEvent() { return mGuiSheetAllChartEvent; }
	public GUI_BORDER_EVENT getGuiBorderEvent() { return mGuiBorderEvent; }
	public BWP_CHART getBwpChart() { return mBwpChart; }
	public DUALVIEW_POS getDualViewPos() { return mDualViewPos; }
	public TABLE_STYLE_INFO getTableStyleInfo() { return mTableStyleInfo; }
	public SHAPE_QUICK_STYLE getShapeQuickStyleInfo() { return mShapeQuickStyleInfo; }
	public SHAPE_FILL getShapeFillInfo() { return mShapeFillInfo; }
	public SHAPE_LINE_COLOR getShapeLineColorInfo() { return mShapeLineColorInfo; }
	public SHAPE_LINE_STYLE getShapeLineStyleInfo() { return mShapeLineStyleInfo; }
	public SHAPE_SHADOW getShapeShadowInfo() { return mShapeShadowInfo; }
	public SHAPE_REFLECTION getShapeReflectionInfo() { return mShapeReflectionInfo; }
	public SHAPE_GLOW getShapeGlowInfo() { return mShapeGlowInfo; }
	public SHAPE_SOFTEDGE getShapeSoftEdgeInfo() { return mShapeSoftEdgeInfo; }
	public SHAPE_3D_FORMAT getShape3DFormatInfo() { return mShape3DFormatInfo; }
	public SHAPE_3D_ROTATION getShape3DRotationInfo() { return mShape3DRotationInfo; }
	public SHAPE_PICTURE_CORRECTION getShapePictureCorrectionInfo() { return mShapePictureCorrectionInfo; }
	public SHAPE_PICTURE_COLOR getShapePictureColorInfo() { return mShapePictureColorInfo; }
	public SHAPE_ARTISTIC_EFFECT getShapeArtisticEffectInfo() { return mShapeArtisticEffectInfo; }
	public SHAPE_CROPPING getShapeCroppingInfo() { return mShapeCroppingInfo; }
	public SHAPE_SIZE getShapeSizeInfo() { return mShapeSizeInfo; }
	public SHAPE_LOCATION getShapeLocationInfo() { return mShapeLocationInfo; }
	public SHAPE_TEXTBOX getShapeTextboxInfo() { return mShapeTextboxInfo; }
	public SHAPE_EFFECT getShapeEffect() { return mShapeEffect; }
	public DRAW_CELLLINE getDrawCellLine() { return mDrawCellLine; }
	public GUIDES_INFO getGuides() { return mGuides; }
	public TABLE_GUIDES getTableGuides() { return mTableGuides; }
	public SUMMARY_DATA getSummaryData() { return mSummaryData; }
	public HeaderFooterOption getHeaderFooterOption() { return mHeaderFooterOption; }
	public SECTION_INFO getSectionInfo() { return mSectionInfo; }
	public MEMO_CMD_DATA getMemoCmdData() { return mMemoCmdData; }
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
