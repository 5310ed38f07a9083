/*
 * Holds fixed app settings as static methods that return constants and as static final fields, so
 * callers read them without creating an instance and no mutable state is shared. Two helpers
 * compute values: one limits a span size depending on the device model, the other checks a file
 * extension against a fixed list. A nested class builds a sync folder path under external storage.
 */
package com.privenex.common.define;

import android.net.Uri;
import android.os.Environment;

public class CMModelDefine {

	/* ------------------------------------------
	 * App Style
	 * ------------------------------------------ */
	// Common
	public static boolean useOnlineUpdate() { return true; }
	/**
	 * Returns null, so any caller must allow for no default charset being set.
	 */
	public static String getDefaultCharset() { return null; }
	
	// Document
	public static boolean isEditor() { return false; }
	public static boolean useWebLoad() { return true; }
	public static boolean isShowLandscapeIndicator() { return false; }
	
	// File Manager
	public static boolean useFileManager() { return false; }
	
	// Document Format
	public static boolean useDefaultFormat() { return false; }
	
	
	/* ------------------------------------------
	 * Attach Tab
	 * ------------------------------------------ */
	public static boolean isDocumentsFile(String ext) { return false; }
	/**
	 * Returns null, so callers must handle the absence of a document URI.
	 */
	public static Uri getDocumentURI() { return null; }
	
	
	/* ------------------------------------------
	 * Smart Dynamic Model Effect
	 * ------------------------------------------ */
	public static boolean isAudioOneshotPlay()	{ return true; }
	public static boolean isFinishByBackKey() { return true; }
	
	
	/* ------------------------------------------
	 * Model Define
	 * ------------------------------------------ */
	public static final String			PACKAGE_NAME					= "com.privenex.polarisviewer4";
	public static final String			CUSTOM_TEMP_PATH				= "";
	public static final String			CUSTOM_PRINT_PATH				= "/mnt/sdcard/print";
	
	public static final boolean			use_external_display			= true;		// 디바이스에서 외부 디스플레이 사용 않으면 false 설정.
	public static final boolean			native_mail_file_path_change	= false;
	public static final boolean			use_print						= true;
	
	public static final int				save_2007						= 1;
	public static final int				use_two_line_edit				= 1;
	public static final int 			use_tab_view_list 				= 1;
	public static final int				use_multi_line_view				= 0;
	public static final int				max_file_name_lenght			= 60;
	public static final boolean			use_mail_input_filter			= true;		// Mail에서 파일명 입력 시키는 validation
	public static final boolean			use_select_all_item				= true;		// true 값은 사용하는 것으로 관리 한다.
	public static final boolean			filemgr_success_result			= false;
	public static final int				use_function_popup				= 1;
	public static final int				sheet_samsung_long_press		= 1;
	public static final int				use_sheet_title_name			= 0;
	public static final int				samsung_version_korea			= 0;
	
	public static final String			send_intent_find_by_pos			= "0";
	public static final String			recv_intent_find_by_pos			= "0";

	public static final String			SCHEME_RECENT	= "polaris_viewer_recent://";
	public static final String			SCHEME_FAVORITE	= "polaris_viewer_favorite://";
	
	
	/* ------------------------------------------
	 * GET METHOD
	 * ------------------------------------------ */
	public static int getMaxSpanSize(int maxSpanSize){
		
		// Only on this one model is the requested size kept, capped at 9000. For example, 12000
		// becomes 9000 and 5000 stays 5000; every other device gets -1 whatever was passed.
		if(android.os.Build.MODEL.equals("SHW-M110S"))
		{
			if(maxSpanSize > 9000)
				maxSpanSize = 9000;
		}
		else
		{
			maxSpanSize = -1;
		}
		
		return maxSpanSize;
	}
	
	public static boolean isSupportDocument(String extension)
	{
		// The array is rebuilt on every call and holds only template and slide show extensions, so
		// ordinary extensions such as doc or xlsx return false.
		String[] document = {"dot", "dotx", "xlt", "xltx", "pot", "potx", "pps", "ppsx"};
		
		for (int i=0; i < document.length; i++)
		{
			// The comparison ignores case, so "DOTX" matches; a null extension throws
			// NullPointerException here.
			if (extension.equalsIgnoreCase(document[i]))
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	/* ------------------------------------------
	 * Selvas Sync Path
	 * ------------------------------------------ */
	public static class SelvasSync
	{
		public static boolean useSelvasSync()			{ return true; }
		public static boolean useSelvasSyncSetting() { return false; }
		public static String getSelvasSyncPath(String data)
		{
			// Joins the external storage root, the fixed folder name, an underscore and data, so
			// data "abc" gives root/Selvas Mobile_abc; a null data appends the text null.
			return Environment.getExternalStorageDirectory().toString() 
				+ "/Selvas Mobile" 	// 기본 Path
				+ "_"
				+ data;
		}
	}
}
