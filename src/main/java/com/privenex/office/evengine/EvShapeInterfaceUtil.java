/*
 * Converts shape formatting between a Hashtable keyed by single-bit flags and the EvInterface
 * shape property calls. It also fills SHAPE_SHADOW, SHAPE_3D_FORMAT and SHAPE_3D_ROTATION objects
 * from preset numbers. setShapeInfo folds the present keys into one bitmask and passes every slot
 * in a single ISetShapeProperty call. getShapeInfo goes the other way: it calls one getter per
 * requested bit and stores each result under a key equal to that bit. The preset helpers do not
 * use the map; each writes into the object passed in and returns that same object. All methods are
 * static and keep no state between calls.
 */
package com.privenex.office.evengine;

import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.EV.*;

import java.util.Hashtable;

public class EvShapeInterfaceUtil implements E.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET,
E.EV_SHAPE_3DROTATION_PRESET, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_SHADOW_PRESET
{
	/**
	 * Each map key must equal the bit it selects, and its value must be the matching SHAPE_* type,
	 * or the cast throws ClassCastException. Keys other than the seventeen powers of two from 1 to
	 * 65536 are ignored. Example: a map holding only keys 2 and 16 gives nBitSelect 0x12, and
	 * ISetShapeProperty receives the fill and shadow objects with null in every other slot.
	 */
	public static void setShapeInfo(EvInterface evInterface, Hashtable<Integer, Object> shapeInfo ){

		int nBitSelect 					= 0;
		SHAPE_QUICK_STYLE 		 stQuickStyleInfo 				= null;
		SHAPE_FILL 				 stFillInfo 					= null;
		SHAPE_LINE_COLOR 		 stLineColorInfo				= null;
		SHAPE_LINE_STYLE 		 stLineStyleInfo				= null;
		SHAPE_SHADOW 			 stShadowInfo 					= null; 
		SHAPE_REFLECTION 		 stReflectionInfo 				= null;
		SHAPE_GLOW 				 stGlowInfo 					= null;
        SHAPE_SOFTEDGE			 stSoftEdgeInfo					= null;
        SHAPE_3D_FORMAT 		 st3DFormatInfo 				= null;
		SHAPE_3D_ROTATION 		 st3DRotationInfo 				= null;
		SHAPE_PICTURE_CORRECTION stPictureCorrectionInfo 		= null;
		SHAPE_PICTURE_COLOR 	 stPictureColorInfo 			= null;
		SHAPE_ARTISTIC_EFFECT 	 stArtisticEffectInfo 			= null;
		SHAPE_CROPPING 			 stCroppingInfo 				= null;
		SHAPE_SIZE 				 stSizeInfo 					= null;
		SHAPE_LOCATION 			 stLocationInfo 				= null;
		SHAPE_TEXTBOX 			 stTextboxInfo 					= null;
		
		// A null or empty map returns before evInterface is touched, so no property call is made.
		if( shapeInfo == null || shapeInfo.isEmpty() ) return;
		
		// Hashtable.get returns null for a missing key, so an absent entry leaves its slot null
		// and its bit clear.
		if( shapeInfo.get(1) != null ){
			stQuickStyleInfo 	= (SHAPE_QUICK_STYLE) shapeInfo.get(1);
			nBitSelect 			|= 1;
		}	
		if( shapeInfo.get(2) != null ){
			stFillInfo 			= (SHAPE_FILL) shapeInfo.get(2);
			nBitSelect 			|= 2;
		}
		if( shapeInfo.get(4) != null ){
			stLineColorInfo		= (SHAPE_LINE_COLOR) shapeInfo.get(4);
			nBitSelect			|= 4;
		}
		if( shapeInfo.get(8) != null ){
			stLineStyleInfo		= (SHAPE_LINE_STYLE) shapeInfo.get(8);
			nBitSelect			|= 8;
		}
		if( shapeInfo.get(16) != null ){
			stShadowInfo 		= (SHAPE_SHADOW) shapeInfo.get(16);
			nBitSelect 			|= 0x10;
		}
		if( shapeInfo.get(32) != null ){
			stReflectionInfo 	= (SHAPE_REFLECTION) shapeInfo.get(32);
			nBitSelect 			|= 0x20;
		}
		if( shapeInfo.get(64) != null ){
			stGlowInfo 			= (SHAPE_GLOW) shapeInfo.get(64);
			nBitSelect 			|= 0x40;
		}
		if( shapeInfo.get(128) != null ){
			stSoftEdgeInfo 		= (SHAPE_SOFTEDGE) shapeInfo.get(128);
			nBitSelect			|= 0x80;
		}
		if( shapeInfo.get(256) != null ){
			st3DFormatInfo 		= (SHAPE_3D_FORMAT) shapeInfo.get(256);
			nBitSelect 			|= 0x100;
		}
		if( shapeInfo.get(512) != null ){
			st3DRotationInfo 	= (SHAPE_3D_ROTATION) shapeInfo.get(512);
			nBitSelect 			|= 0x200;
		}
		if( shapeInfo.get(1024) != null ){
			stPictureCorrectionInfo 	= (SHAPE_PICTURE_CORRECTION) shapeInfo.get(1024);
			nBitSelect	 				|= 0x400;
		}
		if( shapeInfo.get(2048) != null ){
			stPictureColorInfo 	= (SHAPE_PICTURE_COLOR) shapeInfo.get(2048);
			nBitSelect 			|= 0x800;
		}
		if( shapeInfo.get(4096) != null ){
			stArtisticEffectInfo = (SHAPE_ARTISTIC_EFFECT) shapeInfo.get(4096);
			nBitSelect 			 |= 0x1000;
		}		
		if( shapeInfo.get(8192) != null ){
			stCroppingInfo 		= (SHAPE_CROPPING) shapeInfo.get(8192);
			nBitSelect 			|= 0x2000;
		}
		if( shapeInfo.get(16384) != null ){
			stSizeInfo 			= (SHAPE_SIZE) shapeInfo.get(16384);
			nBitSelect 			|= 0x4000;
		}		
		if( shapeInfo.get(32768) != null ){
			stLocationInfo 		= (SHAPE_LOCATION) shapeInfo.get(32768);
			nBitSelect 			|= 0x8000;
		}
		if( shapeInfo.get(65536) != null ){
			nBitSelect 			|= 0x10000;
			stTextboxInfo 		= (SHAPE_TEXTBOX) shapeInfo.get(65536);
		}
		
		// This is 0 only when the map holds none of the seventeen keys, and then no property call
		// is made.
		if( nBitSelect != 0 ){
			evInterface.ISetShapeProperty(nBitSelect, stQuickStyleInfo, stFillInfo, stLineColorInfo, stLineStyleInfo, stShadowInfo, stReflectionInfo, stGlowInfo, stSoftEdgeInfo, st3DFormatInfo, st3DRotationInfo, stPictureCorrectionInfo, stPictureColorInfo, stArtisticEffectInfo, stCroppingInfo, stSizeInfo, stLocationInfo, stTextboxInfo);
		}
	}
	
	/**
	 * Returns null when nBitSelect is 0. Otherwise it returns a new map with one entry per handled
	 * bit, keyed by the bit's value, so the result uses the same layout setShapeInfo reads. Only
	 * bits 0x1 through 0x400, 0x2000 and 0x4000 are queried; 0x800, 0x1000, 0x8000, 0x10000 and
	 * higher bits add no entry. Example: nBitSelect 0x2005 calls the quick style, line color and
	 * cropping getters and yields keys 1, 4 and 8192.
	 */
	public static Hashtable<Integer, Object> getShapeInfo( EvInterface evInterface, int nBitSelect ){
		Hashtable<Integer, Object> 	hashtable = null;	
		
		if( nBitSelect != 0 ){
			hashtable = new 	Hashtable<Integer, Object>();
			
			SHAPE_QUICK_STYLE 			 stQuickStyleInfo 	= null;
			SHAPE_FILL 				 	 stFillInfo 		= null;
			SHAPE_LINE_COLOR 		 	 stLineColorInfo	= null;
			SHAPE_LINE_STYLE 		 	 stLineStyleInfo 	= null;
			SHAPE_SHADOW 			 	 stShadowInfo 		= null; 
			SHAPE_REFLECTION 		 	 stReflectionInfo 	= null;
			SHAPE_GLOW 				 	 stGlowInfo 		= null;
			SHAPE_SOFTEDGE			 	 stSoftEdgeInfo		= null;
			SHAPE_3D_FORMAT 		 	 st3DFormatInfo 	= null;
			SHAPE_3D_ROTATION 		 	 st3DRotationInfo	= null;
			SHAPE_PICTURE_CORRECTION	 stPictureCorrectionInfo 		= null;
			SHAPE_CROPPING 			 	 stCroppingInfo 	= null;
			SHAPE_SIZE 				 	 stSizeInfo 		= null;

			// Every mask here is a positive int below the sign bit, so testing the masked value
			// with > 0 is the same as testing != 0.
			if( (nBitSelect&1 ) > 0 )	{
				stQuickStyleInfo = evInterface.IGetShapeQuickStyleInfo();
				// Hashtable.put throws NullPointerException for a null value, so each getter has
				// to return an object here.
				hashtable.put(1, stQuickStyleInfo);
			}
			if( (nBitSelect&2) > 0 ){
				stFillInfo = evInterface.IGetShapeFillInfo();
				hashtable.put(2, stFillInfo);
			}
			if( (nBitSelect&4) > 0 ) {
				stLineColorInfo = evInterface.IGetShapeLineColorInfo();
				hashtable.put(4, stLineColorInfo);
			}
			if( (nBitSelect&8) > 0 )	{
				stLineStyleInfo = evInterface.IGetShapeLineStyleInfo();
				hashtable.put(8, stLineStyleInfo);
			}
			if( (nBitSelect&0x10) > 0 )	{
				stShadowInfo = evInterface.IGetShapeShadowInfo();
				hashtable.put(16, stShadowInfo);
			}
			if( (nBitSelect&0x20) > 0 ){
				stReflectionInfo = evInterface.IGetShapeReflectionInfo();
				hashtable.put(32, stReflectionInfo);
			}
			if( (nBitSelect&0x40) > 0 )	{
				stGlowInfo =  evInterface.IGetShapeGlowInfo();
				hashtable.put(64, stGlowInfo);
			}
			if( (nBitSelect&0x80) > 0 )	{
				stSoftEdgeInfo =  evInterface.IGetShapeSoftEdgeInfo();
				hashtable.put(128, stSoftEdgeInfo);
			}
			if( (nBitSelect&0x100) > 0 ){
				st3DFormatInfo = evInterface.IGetShape3DFormatInfo();
				hashtable.put(256, st3DFormatInfo);
			}
			if( (nBitSelect&0x200) > 0 )	{
				st3DRotationInfo = evInterface.IGetShape3DRotationInfo();
				hashtable.put(512, st3DRotationInfo);
			}
			if( (nBitSelect&0x400) > 0 )	{
				stPictureCorrectionInfo = evInterface.IGetShapePictureCorrectionInfo();
				hashtable.put(1024, stPictureCorrectionInfo);
			}
			if( (nBitSelect&0x2000) > 0 ){
				stCroppingInfo = evInterface.IGetShapeCroppingInfo();
				hashtable.put(8192, stCroppingInfo);
			}
			if( (nBitSelect&0x4000) > 0 )	{
				stSizeInfo =  evInterface.IGetShapeSizeInfo();
				hashtable.put(16384, stSizeInfo);
			}
		}
		return hashtable;
	}
	
	/**
	 * Tag that TraceLog passes to CMLog for every line it writes.
	 */
	private static final String LOG_TAG = "SHAPE";
	private static final boolean LOG_TRACE  = false;
	
	/**
	 * Writes one debug line per recognised key between info-level START and END markers, using the
	 * same key-to-type mapping as setShapeInfo. Color fields are printed in hex through
	 * Long.toHexString. Keys 2048, 4096, 8192, 32768 and 65536 log only a label, without field
	 * values.
	 */
	private static void TraceLog(Hashtable<Integer, Object> hashtable)
	{
		if( hashtable == null ) return;
		
		CMLog.i(LOG_TAG, "---------- [ShapeInfo] START ----------");
		
		if( hashtable.get(1 ) != null ){
			SHAPE_QUICK_STYLE info = (SHAPE_QUICK_STYLE) hashtable.get(1);
			CMLog.d(LOG_TAG, "QuickStyleInfo [nQuickStyleFrameType : "+ info.nQuickStyleFrameType
											+ " , nShapePreset : "+ info.nShapePreset
											+ " , nLinePreset : "+ info.nLinePreset
											+ " , nPicturePreset : "+ info.nPicturePreset + "]");
		}
		if( hashtable.get(2) != null ){
			SHAPE_FILL info = (SHAPE_FILL) hashtable.get(2);
		    // The fill line is written only when stPictureTextureDetail is set, so a fill without
		    // it logs nothing.
		    if( info.stPictureTextureDetail != null )
		      CMLog.d(LOG_TAG, "fillInfo [nFillSelector : "+ info.nFillSelector 
												+ " , nPictureTextureSelector : "+ info.stPictureTextureDetail.nPictureTextureSelector
												+ " , nPictureTextureType : "+ info.stPictureTextureDetail.nPictureTextureType + "]");
		}
		if( hashtable.get(4) != null ){
		    SHAPE_LINE_COLOR info = (SHAPE_LINE_COLOR) hashtable.get(4);
		    CMLog.d(LOG_TAG, "LineColorInfo [nLineColorSelector : "+ info.nLineColorSelector 
												+ " , nSolidColor : "+Long.toHexString(info.nSolidColor) 
												+ " , nSolidTransparency : "+ info.nSolidTransparency
												+ " , nGradientPresetColors : "+ info.nGradientPresetColors
												+ " , nGradientType : " + info.nGradientType
												+ " , nGradientDirection : " +info.nGradientDirection 
												+ " , nGradientStopNumbers : " + info.nGradientStopNumbers +"]");
		}
		if( hashtable.get(8) != null ){
		    SHAPE_LINE_STYLE info = (SHAPE_LINE_STYLE) hashtable.get(8);
		    CMLog.d(LOG_TAG, "LineStyleInfo [nWidth : "+info.nWidth+" , nCompoundType : "+ info.nCompoundType + " , nDashType : "+info.nDashType
												+ " , nCapType : "+info.nCapType + " , nJoinType : "+ info.nJoinType + "]");
		    // stArrow is read without a null check, so a SHAPE_LINE_STYLE reaching this line must
		    // carry one.
		    CMLog.d(LOG_TAG, "LineStyleInfo ArrowInfo [nBeginType : "+info.stArrow.nBeginType + " , nEndType : " + info.stArrow.nEndType
												+ " , nBeginSize : " + info.stArrow.nBeginSize + " , nEndSize : " + info.stArrow.nEndSize + "]");
		}
		
		if( hashtable.get(16) != null ){
		    SHAPE_SHADOW info = (SHAPE_SHADOW) hashtable.get(16);
		    CMLog.d(LOG_TAG, "ShadowInfo [nPreset : "+info.nPreset + " , nColor : "+ Long.toHexString(info.nColor) + " , nTransparency : "+info.nTransparency
												+ " , nSize : "+info.nSize + " , nBlur : "+info.nBlur + " , nAngle : "+info.nAngle 
												+ " , nDistance : "+info.nDistance + "]");
		}
		if( hashtable.get(32) != null ){
		    SHAPE_REFLECTION info = (SHAPE_REFLECTION) hashtable.get(32);
		    CMLog.d(LOG_TAG, "ReflectionInfo [nPreset : "+info.nPreset + " , nTransparency : "+info.nTransparency + " , nSize : "+ info.nSize
												+ " , nDistance : "+ info.nDistance + " , nBlur : "+info.nBlur + "]");
		}
		if( hashtable.get(64) != null ){
		    SHAPE_GLOW info = (SHAPE_GLOW) hashtable.get(64);
		    CMLog.d(LOG_TAG, "GlowInfo [nPreset : "+info.nPreset + " , nColor : "+ Long.toHexString(info.nColor)
												+ " , nSize : "+info.nSize + " , nTransparency : "+info.nTransparency + "]");
		}
		if( hashtable.get(128) != null ){
		    SHAPE_SOFTEDGE info = (SHAPE_SOFTEDGE) hashtable.get(128);
		    CMLog.d(LOG_TAG, "SoftEdgeInfo [nPreset : "+info.nPreset + " , nSize : "+info.nSize + "]");
		}
		if( hashtable.get(256) != null ){
		    SHAPE_3D_FORMAT info = (SHAPE_3D_FORMAT) hashtable.get(256);
		    CMLog.d(LOG_TAG, "3DFormatInfo [nBevelTopType : "+info.nBevelTopType + " , nBevelTopWidth : "+info.nBevelTopWidth + " , nBevelTopHeight : "+ info.nBevelTopHeight
												+ " , nBevelBottomType : "+ info.nBevelBottomType + " , nBevelBottomWidth : "+info.nBevelBottomWidth + " , nBevelBottomHeight : "+info.nBevelBottomHeight
												+ " , nDepthColor : "+ Long.toHexString(info.nDepthColor) + " , nBackDepth : "+info.nBackDepth
												+ " , nContourColor : "+ Long.toHexString(info.nContourColor) + " , nContourSize : "+info.nContourSize
												+ " , nSurfaceMaterial : "+info.nSurfaceMaterial + " , nSurfaceLight : "+info.nSurfaceLight
												+ " , nSurfaceAngle : "+info.nSurfaceAngle + "]");
		}
		if( hashtable.get(512) != null ){
		    SHAPE_3D_ROTATION info = (SHAPE_3D_ROTATION) hashtable.get(512);
		    CMLog.d(LOG_TAG, "3DRotationInfo [nPreset : "+info.nPreset + " , n3DCameraType : "+info.n3DCameraType + " , nXRotation : "+info.nXRotation
												+ " , nYRotation : "+info.nYRotation + " , nZRotation : "+info.nZRotation + " , nPerspectiveAngle : "+info.nPerspectiveAngle
												+ " , nObjectPos : "+info.nObjectPos + "]");
		}
		if( hashtable.get(1024) != null ){
		    SHAPE_PICTURE_CORRECTION info = (SHAPE_PICTURE_CORRECTION) hashtable.get(1024);
		    CMLog.d(LOG_TAG, "PictureCorrectionInfo [nSoftenSharpen : "+info.nSoftenSharpen+" , nBrightness : "+info.nBrightness+" , nContrast : "+ info.nContrast+"]");
		}
		if( hashtable.get(2048) != null ){
			CMLog.d(LOG_TAG, "PictureColorInfo ");
		}
		if( hashtable.get(4096) != null ){
			CMLog.d(LOG_TAG, "ArtisticEffectInfo ");
		}
		if( hashtable.get(8192) != null ){
			CMLog.d(LOG_TAG, "CroppingInfo ");
		}
		if( hashtable.get(16384) != null ){
		    SHAPE_SIZE info = (SHAPE_SIZE) hashtable.get(16384);
		    CMLog.d(LOG_TAG, "SizeInfo [nWidth : "+info.nWidth+" , nHeight : "+info.nHeight+" , bFlip : "+info.bFlip +" , bMirror : "+ info.bMirror+" , nRotation : "+info.nRotation+"]");
		}
		if( hashtable.get(32768) != null ){
			CMLog.d(LOG_TAG, "LocationInfo ");
		}
		if( hashtable.get(65536) != null ){
			CMLog.d(LOG_TAG, "TextboxInfo ");
		}
		
		CMLog.i(LOG_TAG, "---------- [ShapeInfo] END ----------");
	}
	
	/**
	 * Overwrites every shadow field of shadowInfo from the preset table and returns the same
	 * object, so shadowInfo must not be null. nPreset is stored exactly as given, even for
	 * unmatched values. Presets 2 to 9 share transparency 60, size 100, blur 4 and distance 3, and
	 * differ only in angle. Presets 11 to 18 share 50, 0, 5 and 4 in the same way. Example: preset
	 * 4 yields transparency 60, size 100, blur 4, angle 270, distance 3 and color 0xFF000000.
	 */
	public static SHAPE_SHADOW getShadowInfo(SHAPE_SHADOW shadowInfo, int preset)
	{
		int 	nTransparency 	= 0;
		float 	nSize 			= 0;
		// Every branch assigns nBlur, so this starting value never reaches the result.
		float 	nBlur 			= 4f;
		float 	nAngle 			= 0;
		float 	nDistance 		= 0;
		long 	nColor 			= 0xFF000000;	// int literal, sign-extends to -16777216L
		
		switch( preset )
		{
			// Presets 0, 1 and 25 zero all numeric fields but keep the starting color. Only the
			// default branch also sets the color to 0.
			case 0:
				nTransparency 	= 	0;
				nSize 		  	= 	0f;
				nBlur 			= 	0f;
				nAngle 			= 	0f;
				nDistance 		= 	0f;
				break;
			case 1:
				nTransparency 	= 	0;
				nSize 		  	= 	0f;
				nBlur 			= 	0f;
				nAngle 			= 	0f;
				nDistance 		= 	0f;
				break;
			case 2:
				nTransparency 	= 	60;
				nSize 		  	= 	100f;
				nBlur 			= 	4f;
				nAngle 			= 	180f;
				nDistance 		= 	3f;
				break;
			case 3:
				nTransparency 	= 	60;
				nSize 		  	= 	100f;
				nBlur 			= 	4f;
				nAngle 			= 	0f;
				nDistance 		= 	3f;
				break;	
			case 4:
				nTransparency 	= 	60;
				nSize 		  	= 	100f;
				nBlur 			= 	4f;
				nAngle 			= 	270f;
				nDistance 		= 	3f;
				break;
			case 5:
				nTransparency 	= 	60;
				nSize 		  	= 	100f;
				nBlur 			= 	4f;
				nAngle 			= 	90f;
				nDistance 		= 	3f;
				break;
			case 6:
				nTransparency 	= 	60;
				nSize 		  	= 	100f;
				nBlur 			= 	4f;
				nAngle 			= 	45f;
				nDistance 		= 	3f;
				break;
			case 7:
				nTransparency 	= 	60;
				nSize 		  	= 	100f;
				nBlur 			= 	4f;
				nAngle 			= 	135f;
				nDistance 		= 	3f;
				break;
			case 8:
				nTransparency 	= 	60;
				nSize 		  	= 	100f;
				nBlur 			= 	4f;
				nAngle 			= 	315f;
				nDistance 		= 	3f;
				break;
			case 9:
				nTransparency 	= 	60;
				nSize 		  	= 	100f;
				nBlur 			= 	4f;
				nAngle 			= 	225f;
				nDistance 		= 	3f;
				break;
			case 10:
				nTransparency 	= 	60;
				nSize 		  	= 	102f;
				nBlur 			= 	5f;
				nAngle 			= 	0f;
				nDistance 		= 	0f;
				break;
			case 11:
				nTransparency 	= 	50;
				nSize 		  	= 	0f;
				nBlur 			= 	5f;
				nAngle 			= 	180f;
				nDistance 		= 	4f;
				break;
			case 12:
				nTransparency 	= 	50;
				nSize 		  	= 	0f;
				nBlur 			= 	5f;
				nAngle 			= 	0f;
				nDistance 		= 	4f;
				break;
			case 13:
				nTransparency 	= 	50;
				nSize 		  	= 	0f;
				nBlur 			= 	5f;
				nAngle 			= 	270f;
				nDistance 		= 	4f;
				break;
			case 14:
				nTransparency 	= 	50;
				nSize 		  	= 	0f;
				nBlur 			= 	5f;
				nAngle 			= 	90f;
				nDistance 		= 	4f;
				break;
			case 15:
				nTransparency 	= 	50;
				nSize 		  	= 	0f;
				nBlur 			= 	5f;
				nAngle 			= 	45f;
				nDistance 		= 	4f;
				break;
			case 16:
				nTransparency 	= 	50;
				nSize 		  	= 	0f;
				nBlur 			= 	5f;
				nAngle 			= 	135f;
				nDistance 		= 	4f;
				break;
			case 17:
				nTransparency 	= 	50;
				nSize 		  	= 	0f;
				nBlur 			= 	5f;
				nAngle 			= 	315f;
				nDistance 		= 	4f;
				break;
			case 18:
				nTransparency 	= 	50;
				nSize 		  	= 	0f;
				nBlur 			= 	5f;
				nAngle 			= 	225f;
				nDistance 		= 	4f;
				break;
			case 19:
				nTransparency 	= 	0;
				nSize 		  	= 	0f;
				nBlur 			= 	9f;
				nAngle 			= 	0f;
				nDistance 		= 	0f;
				break;
			case 20:
				nTransparency 	= 	80;
				nSize 		  	= 	100f;
				nBlur 			= 	6f;
				nAngle 			= 	225f;
				nDistance 		= 	0f;
				break;
			case 21:
				nTransparency 	= 	80;
				nSize 		  	= 	100f;
				nBlur 			= 	6f;
				nAngle 			= 	315f;
				nDistance 		= 	0f;
				break;
			case 22:
				nTransparency 	= 	85;
				nSize 		  	= 	90f;
				nBlur 			= 	12f;
				nAngle 			= 	90f;
				nDistance 		= 	25f;
				break;
			case 23:
				nTransparency 	= 	80;
				nSize 		  	= 	100f;
				nBlur 			= 	6f;
				nAngle 			= 	135f;
				nDistance 		= 	1f;
				break;
			case 24:
				nTransparency 	= 	80;
				nSize 		  	= 	100f;
				nBlur 			= 	6f;
				nAngle 			= 	45f;
				nDistance 		= 	1f;
				break;
			case 25:
				nTransparency 	= 	0;
				nSize 		  	= 	0f;
				nBlur 			= 	0f;
				nAngle 			= 	0f;
				nDistance 		= 	0f;
				break;
			default:
				nColor 			= 	0;
				nTransparency 	= 	0;
				nSize 		  	= 	0f;
				nBlur 			= 	0f;
				nAngle 			= 	0f;
				nDistance 		= 	0f;
				break;
		}
		shadowInfo.nPreset = preset;
		shadowInfo.nColor = nColor;
	    shadowInfo.nTransparency = nTransparency;
	    shadowInfo.nSize 		 = nSize;
	    shadowInfo.nBlur         = nBlur;
	    shadowInfo.nAngle        = nAngle;
	    shadowInfo.nDistance     = nDistance;
		
		return shadowInfo;
	}

	/**
	 * Every nonzero preset sets nBevelTopType to the preset number itself, because cases 1 to 12
	 * and the default branch all assign that value. Any nonzero preset also sets the top bevel
	 * width and height to 6, while preset 0 changes nothing. All other fields of format keep their
	 * values, and the same object is returned. Example: preset 5 gives nBevelTopType 5,
	 * nBevelTopWidth 6 and nBevelTopHeight 6.
	 */
	public static SHAPE_3D_FORMAT getDefault3DFormat(SHAPE_3D_FORMAT format, int preset)
	{
		switch( preset ) // 3D Format Default setting
		{
			case 0:
				break;
			case 1:
				format.nBevelTopType = 1;
				break;
			case 2:
				format.nBevelTopType = 2;
				break;
			case 3:
				format.nBevelTopType = 3;
				break;
			case 4:
				format.nBevelTopType = 4;
				break;
			case 5:
				format.nBevelTopType = 5;
				break;
			case 6:
				format.nBevelTopType = 6;
				break;
			case 7:
				format.nBevelTopType = 7;
				break;
			case 8:
				format.nBevelTopType = 8;
				break;
			case 9:
				format.nBevelTopType = 9;
				break;
			case 10:
				format.nBevelTopType = 10;
				break;
			case 11:
				format.nBevelTopType = 11;
				break;
			case 12:
				format.nBevelTopType = 12;
				break;
			default:
				format.nBevelTopType = preset;
				break;
		}
		// Preset 0 keeps the existing top width and height as well as the type.
		if( preset != 0 )	{
			format.nBevelTopWidth 	= 6f;
			format.nBevelTopHeight 	= 6f;
		}
		return format;
	}

	/**
	 * Maps the caller's preset 1 to 10 onto a different nPreset value and fixed X, Y and Z
	 * rotations; for example, 1 gives nPreset 9 with rotations 26, 18 and 0. Preset 0 resets
	 * nPreset and all three rotations to 0. Any other value leaves rotation unchanged, including
	 * nPreset. Only these four fields are written, so camera type, perspective angle and object
	 * position keep their values. Every call writes a debug log line first.
	 */
	public static SHAPE_3D_ROTATION getDefault3DRotation(
			SHAPE_3D_ROTATION rotation, int preset) {
		CMLog.d("EvShapeInterfaceUtil", "3DRoatation nPreset " + preset);
		switch (preset) {
			case 0:
				rotation.nPreset = 0;
				rotation.nXRotation = 0f;
				rotation.nYRotation = 0f;
				rotation.nZRotation = 0f;
				break;
				
			case 1:
				rotation.nPreset = 9;
				rotation.nXRotation = 26f;
				rotation.nYRotation = 18f;
				rotation.nZRotation = 0f;
				break;
				
			case 2:
				rotation.nPreset = 7;
				rotation.nXRotation = 334f;
				rotation.nYRotation = 18f;
				rotation.nZRotation = 0f;
				break;
				
			case 3:
				rotation.nPreset = 2;
				rotation.nXRotation = 45f;
				rotation.nYRotation = 35f;
				rotation.nZRotation = 0f;
				break;
				
			case 4:
				rotation.nPreset = 3;
				rotation.nXRotation = 315f;
				rotation.nYRotation = 35f;
				rotation.nZRotation = 0f;
				break;
				
			case 5:
				rotation.nPreset 	= 6;
				rotation.nXRotation = 64f;
				rotation.nYRotation = 18f;
				rotation.nZRotation = 0f;
				break;
				
			case 6:
				rotation.nPreset 	= 10;
				rotation.nXRotation = 296f;
				rotation.nYRotation = 18f;
				rotation.nZRotation = 0f;
				break;
				
			case 7:
				rotation.nPreset 	= 4;
				rotation.nXRotation = 314f;
				rotation.nYRotation = 324f;
				rotation.nZRotation = 60f;
				break;
				
			case 8:
				rotation.nPreset 	= 5;
				rotation.nXRotation = 314f;
				rotation.nYRotation = 35f;
				rotation.nZRotation = 299f;
				break;
				
			case 9:
				rotation.nPreset 	= 11;
				rotation.nXRotation = 53f;
				rotation.nYRotation = 301f;
				rotation.nZRotation = 302f;
				break;
				
			case 10:
				rotation.nPreset 	= 8;
				rotation.nXRotation = 306f;
				rotation.nYRotation = 301f;
				rotation.nZRotation = 57f;
				break;

			// Unlisted presets leave the object untouched, unlike getShadowInfo, which zeroes its
			// fields in that case.
			default:
				break;
		}
		return rotation;
	}
}
