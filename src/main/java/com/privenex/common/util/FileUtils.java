/*
 * Static helpers for an Android document app: path and extension parsing, mapping between
 * extensions and integer document type codes, directory creation with fallbacks, deletion, size
 * and free-space queries, and selection strings that match files by suffix. getFileExtension,
 * getTypeByExt, isDocumentType and getTypeSelection share the same type codes (1 doc, 2 ppt, 3
 * xls, 4 docx, 5 pptx, 6 xlsx, 7 pdf, 8 txt, 9 hwp), so a new format must be added to each.
 * Removable storage discovery fills the shared static m_oStorageList by cross-checking
 * /proc/mounts against vold.fstab. Several checks also ask CMModelDefine.isSupportDocument whether
 * optional template and slide-show extensions are enabled.
 */
package com.privenex.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateFormat;

import com.privenex.common.define.CMModelDefine;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

public abstract class FileUtils {
	/**
	 * Keeps only the text after the last '/', e.g. "/sd/docs/a.txt" gives "a.txt"; null, empty or
	 * blank input is returned unchanged.
	 */
	public static String getFileName(String pathName) {	//파일이름 리턴
		if(pathName!=null && pathName.trim().length() != 0) {
			int nPos = pathName.lastIndexOf('/');
			if(nPos>=0) pathName = pathName.substring(nPos+1);
		}
		return pathName;
	}
	
	/**
	 * Cuts at the last '.' anywhere in the full path, so the directory part is kept and a dot in a
	 * folder name also counts: "/sd/a.b/readme" gives "/sd/a".
	 */
	public static String getFileNameWithoutExt(String pathName) {	//확장자를 뺀 경로 리턴
		if(pathName==null || pathName.length() == 0) return pathName;
		
		int nPos = pathName.lastIndexOf(".");
		if(nPos!=-1) pathName = pathName.substring(0, nPos);
		
		return pathName;
	}
	
	public static String getFileExtString(String pathName) {	//확장자 리턴
		// Taking the name first means dots in directory names are ignored; "x.tar.gz" gives "gz",
		// "file." gives "" and a name with no dot gives null.
		String fileName = getFileName(pathName);	//파일이름만 사용
		
		if(fileName==null) return null;
		int nPos = fileName.lastIndexOf('.');
		if(nPos!=-1) return fileName.substring(nPos + 1);
		
		return null;
	}
	
	public static String addPathDelemeter(String path) {
		if(path != null && !path.endsWith("/")) {
			path += "/";
		}
		return path;
	}
	
	/**
	 * Returns true at the first child directory found; false for an empty folder, an unreadable
	 * one (listFiles gives null) or one whose only subfolders are hidden while aIncludeHidden is
	 * false.
	 */
	public static boolean hasChildDirectory(File aParentDir, boolean aIncludeHidden) {
		boolean result = false;
		File[] filesAndDirs = aParentDir.listFiles();
		if(filesAndDirs != null) for (File file : filesAndDirs) {
			if(file == null) return result;
			if(!aIncludeHidden && file.isHidden()) continue;
			if (file.isDirectory()) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Shared result of getMicroSDCardDirectory; it must already hold a list before that method
	 * runs, because entries are added to it directly.
	 */
	public static ArrayList<String> m_oStorageList = null;
	public static void getMicroSDCardDirectory(Context context) {
		List<String> mounts = readMountsFile();
		List<String> vold = readVoldFile();

		// Keeps a mount point only if vold.fstab also lists it, it exists as a directory and
		// isAvailableFileSystem accepts it; n-- after each remove keeps the index on the element
		// that shifted into slot n.
		for(int n = 0; n < mounts.size(); n++) {
			String mount = mounts.get(n);
			if(vold.contains(mount)) {
				File root = new File(mount);
				if(root.exists() && root.isDirectory()) {
					if(isAvailableFileSystem(mount) == false) mounts.remove(n--);
				}
				else mounts.remove(n--);
			}
			else mounts.remove(n--);
		}
		
		if(mounts.size() < 1) return;

		for(int n = 0; n < mounts.size(); n++) {
			m_oStorageList.add(mounts.get(n));
		}
	}
	
	private static List<String> readMountsFile() {
		List<String> list = new ArrayList<String>();
		try {
			File file = new File("/proc/mounts");
			Scanner scanner = new Scanner(file);
			while (scanner.hasNext()) {
				String line = scanner.nextLine();
				// A vold line looks like "/dev/block/vold/179:1 /mnt/ext vfat ...", so field 1
				// after splitting on spaces or tabs is the mount point; an exception prints and
				// returns what was read so far.
				if (line.startsWith("/dev/block/vold/")) {
					String[] lineElements = line.split("[ \t]+");
					String element = lineElements[1];
					list.add(element);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}

	private static List<String> readVoldFile() {
		List<String> list = new ArrayList<String>();
		try {
			File fstab = new File("/system/etc/");
			// Without /system/etc the empty list is returned, which makes getMicroSDCardDirectory
			// drop every mount.
			if(fstab.exists() == false) return list;
			
			fstab = new File("/system/etc/vold.fstab");
			Scanner scanner = new Scanner(fstab);
			while (scanner.hasNext()) {
				String line = scanner.nextLine();
				if (line.startsWith("dev_mount")) {
					String[] lineElements = line.split("[ \t]+");
					String element = lineElements[2];
					// Field 2 of a dev_mount line is the mount point; anything from the first
					// colon on is dropped, so "/mnt/ext:3" becomes "/mnt/ext" and can match the
					// /proc/mounts entry.
					if(element.contains(":")) element = element.substring(0, element.indexOf(":"));
					list.add(element);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}

	private static boolean isAvailableFileSystem(String aPath) {
		final String excludedPaths[] = { "/dev", "/mnt/asec", "/mnt/obb", "/system", "/data", "/cache", "/efs", "/firmware" };
		for(String path : excludedPaths) {
			// Substring match rather than prefix, so "/storage/data2" is rejected too because it
			// contains "/data".
			if(aPath.contains(path)) return false;
		}
		// The primary external storage is excluded so only additional cards remain.
		if(Environment.getExternalStorageDirectory().getAbsolutePath().equals(aPath)) return false;

		return true;
	}
	
	public static boolean isDirectory(String path) {	//경로 존재 여부 리턴
		File file = new File(path);
		// True for any existing path, including a plain file.
		return file.exists() ? true : false;
	}

	public static String makeDirectory(String path, boolean bUseContextDir, Context context) {
		File file = null;
		
		final String aDirName = (new File(path)).getName();
		// A true flag or a null context creates the literal path with mkdir, so only the last
		// level is made and its parent must exist; otherwise Context.getDir is given just the
		// final name component and the directory lives in the app's private storage. Returns the
		// path or null.
		if(bUseContextDir || context == null) {
			file = new File(path);
			if(!file.exists())
				if(!file.mkdir()) {}
		}
		else file = context.getDir(aDirName, Context.MODE_PRIVATE);
		
		if(file.exists()) return file.getPath();
		else return null;
	}

	public static String makeDirectories(String path) {
		File file = null;
		
		file = new File(path);
		// mkdirs also creates missing parents; the result is judged by exists() afterwards, so an
		// existing directory counts as success.
		if(!file.exists() && !file.mkdirs()) {}
		
		if(file.exists()) return file.getPath();
		else return null;
	}

	public static String makeThumbnailDir(Context context, int aId) {
		boolean bUseContextDir = false;
		String path = null;
		
		// Tries the app-private directory first, then a fixed external path, then "/mnt/sdcard/"
		// as a last resort.
		if(path == null) path = makeDirectory("polarisTemp", bUseContextDir, context);
		if(path == null) path = makeDirectory("/mnt/sdcard/.PolarisViewer/polarisTemp", true, context);
		if(path == null) path = "/mnt/sdcard/";
		
		path = addPathDelemeter(path);
		
		// Each id gets its own subfolder, e.g. id 7 gives ".../7/"; the path is returned even if
		// creating it fails.
		path += aId;
		path += "/";
		makeDirectory(path, true, context);
		
		return path;
	}

	public static void deleteAllFilesInDirectory(String aPath) {
		File aOpendDir = new File(aPath);
		
		if(aOpendDir.exists() && aOpendDir.isDirectory()) {
			String[] childFileList = aOpendDir.list();
			
			// Only direct children are deleted; non-empty subdirectories survive because
			// File.delete does not remove them.
			for(int n = 0; n < childFileList.length; n++) {
				String path = aOpendDir.getPath() + File.separatorChar + childFileList[n];
				File file = new File(path);
				file.delete();
			}
		}
		
		return;
	}
	
	public static void deleteDirectory(File path, boolean bSelf) {
		if(path == null) return;
		
		if( path.exists() ) {
		    if(!path.isDirectory()) return;
		    
			try {
				// Depth-first: children are emptied and removed before their parent, and nested
				// folders are always removed themselves; a null listFiles result ends the loop
				// through the caught NullPointerException.
				for(File file : path.listFiles()) {
				    if( file.isDirectory() ) deleteDirectory(file, true);
				    else file.delete();
				}
			}
			catch(NullPointerException e) {}
			
			// With bSelf false the folder itself is kept and only its contents go.
			if(bSelf) path.delete();
		}
	}
	
	public static void deleteDirectory(String path, boolean bSelf) {
		if(path == null) return;
		deleteDirectory(new File(path), bSelf);
	}

	public static ArrayList<String> getArrayChildFileName(String aPathName) {
		ArrayList<String> childNameList = null;
		File aOpendDir = new File(aPathName);
		
		if(aOpendDir.exists() == false || aOpendDir.isDirectory() == false) return null;
		childNameList = new ArrayList<String>();
		
		// Returns bare names of regular files only, skipping subdirectories; null when the path is
		// missing or not a directory.
		for(File file : aOpendDir.listFiles()) {
			if( file.isFile() ) {
				childNameList.add(file.getName());
			}
		}
		
		return childNameList;
	}

	/**
	 * Unknown codes give null, and the dot is only added to a non-null result, e.g. (5, true)
	 * gives ".pptx".
	 */
	public static String getFileExtension(int aType, boolean aIsIncludeDot) {
		String aExtension = null;
		
		switch(aType) {
		case 1 :
			aExtension = "doc";
			break;
		case 4 :
			aExtension = "docx";
			break;
		case 2 :
			aExtension = "ppt";
			break;
		case 5 :
			aExtension = "pptx";
			break;
		case 12 :
			aExtension = "pps";
			break;
		case 13 :
			aExtension = "ppsx";
			break;
		case 3 :
			aExtension = "xls";
			break;
		case 6 :
			aExtension = "xlsx";
			break;
		case 7 :
			aExtension = "pdf";
			break;
		case 8 :
			aExtension = "txt";
			break;
		case 9 :
			aExtension = "hwp";
			break;
		default:
			break;
		}
		
		if(aExtension != null && aIsIncludeDot) aExtension = "." + aExtension;
		
		return aExtension;
	}
	
	/**
	 * Case-insensitive inverse of getFileExtension, returning 0 for anything unlisted; pps and
	 * ppsx have codes in getFileExtension but are not matched here.
	 */
	public static int getTypeByExt(String aExtension) {
		int result = 0;
		
		if(aExtension.compareToIgnoreCase("doc") == 0)
			result = 1;
		else if(aExtension.compareToIgnoreCase("ppt") == 0)
			result = 2;
		else if(aExtension.compareToIgnoreCase("hwp") == 0)
			result = 9;
		else if(aExtension.compareToIgnoreCase("xls") == 0)
			result = 3;
		else if(aExtension.compareToIgnoreCase("docx") == 0)
			result = 4;
		else if(aExtension.compareToIgnoreCase("pptx") == 0)
			result = 5;
		else if(aExtension.compareToIgnoreCase("xlsx") == 0)
			result = 6;
		else if(aExtension.compareToIgnoreCase("pdf") == 0)
			result = 7;
		else if(aExtension.compareToIgnoreCase("txt") == 0)
			result = 8;
		
		return result;
	}
    
	public static int getTypeByFileName(String aFileName) {
		int result = 0;
		String aExtension = null;
		
		if(aFileName == null || aFileName.length() == 0) return result;
		// The last dot in the whole string is used, so "Report.DOCX" yields "DOCX" and type 4, and
		// a name without a dot passes "" and yields 0.
		int nPos = aFileName.lastIndexOf('.');
		if(nPos < 0) aExtension = "";
		else aExtension = aFileName.substring(nPos + 1);
		
		result = getTypeByExt(aExtension);
		return result;
	}
	
    public static String getDateString (Context context, long timeMs) {
        // Formats with the user's date format for the given context, so output varies by locale.
        return DateFormat.getDateFormat (context).format (new Date (timeMs)); 
    }
    
    public static String getSizeString(long aSize) {
    	if(aSize < 0) return null;
    	
    	String result = null;
    	String aUnit = "MB";
    	
    	float fSize = aSize;
    	// Units are powers of 1024; in the MB branch aUnit keeps its initial "MB".
    	if(aSize >= (1024f*1024*1024)) {
    		aUnit = "GB";
    		fSize /= (1024f*1024*1024);
    	}
    	else if(aSize >= (1024f*1024)) {
    		fSize /= (1024f*1024);
    	}
    	else if(aSize >= (1024f)) {
    		aUnit = "KB";
    		fSize /= (1024f);
    	}
    	else {
    		aUnit = "Bytes";
    	}
    	
    	int nLength = -1;
    	// Decimal places depend on how many integer digits remain: 1536 gives 1.5 with one digit,
    	// so "1.50KB"; 10485760 gives 10.0 with two digits, so "10.0MB"; 204800 gives "200KB".
    	// Below 1024 nLength stays -1, so 500 prints as "500Bytes".
    	if(aSize >= 1024f) nLength = Integer.toString((int)fSize).length();
    	switch(nLength) {
    	case 1 : result = String.format("%.2f%s", fSize, aUnit); break;
    	case 2 : result = String.format("%.1f%s", fSize, aUnit); break;
    	default : result = String.format("%d%s", (int)fSize, aUnit); break;
    	}
    	
    	return result;
    }
    
    public static String convertFileNameToValid(String aFileName) {
    	String aReturnString = "";
    	
    	for(int n = 0; n < aFileName.length(); n++) {
    		char aChar = aFileName.charAt(n);
    		switch(aChar) {
    		// Backslashes become '/' and the characters : * ? " < > | become '-', so "a:b\\c?"
    		// turns into "a-b/c-".
    		case '\\' : aReturnString = aReturnString + '/'; break;
    		case ':' :
    		case '*' :
    		case '?' :
    		case '"' :
    		case '<' :
    		case '>' :
    		case '|' :
    			aReturnString = aReturnString + '-';
    			break;
    		default :
    			aReturnString = aReturnString + aFileName.charAt(n);
    			break;
    		}
    	}
    	
    	return aReturnString;
    }
    
	public static boolean isSupported(String aExtensionIn) {
		// Lower-casing first makes the fixed list case-insensitive; csv, rtf and asc are accepted
		// here although they have no type code.
		String aExtension = aExtensionIn.toLowerCase();
		if(aExtension == null || aExtension.length() == 0) {
			return false;
		}
		if(aExtension.compareTo("doc") == 0 || aExtension.compareTo("docx") == 0
				|| aExtension.compareTo("ppt") == 0 || aExtension.compareTo("pptx") == 0
				|| aExtension.compareTo("pps") == 0 || aExtension.compareTo("ppsx") == 0
				|| aExtension.compareTo("xls") == 0 || aExtension.compareTo("xlsx") == 0
				|| aExtension.compareTo("csv") == 0
				|| aExtension.compareTo("rtf") == 0
				|| aExtension.compareTo("hwp") == 0
				|| aExtension.compareTo("pdf") == 0
				|| aExtension.compareTo("txt") == 0
				|| aExtension.compareTo("asc") == 0
				|| CMModelDefine.isSupportDocument(aExtension))
			return true;
		else return false;
	}
	
	/**
	 * aType uses the shared type codes; comparisons are case-sensitive, so aExtension should be
	 * lower case. Base formats always match, template and slide-show variants and hwp depend on
	 * CMModelDefine, and case 3 falls through to default, so any other spreadsheet extension gives
	 * false.
	 */
	public static boolean isDocumentType(int aType, String aExtension) {
		switch(aType) {
		case 1:
			if(aExtension.compareTo("doc") == 0 || aExtension.compareTo("docx") == 0)
				return true;
			if(aExtension.compareTo("dot") == 0 || aExtension.compareTo("dotx") == 0)
				return CMModelDefine.isSupportDocument(aExtension);
			break;
		case 2:
			if(aExtension.compareTo("ppt") == 0 || aExtension.compareTo("pptx") == 0)
				return true;
			if(aExtension.compareTo("pps") == 0 || aExtension.compareTo("ppsx") == 0)
				return CMModelDefine.isSupportDocument(aExtension);
			if(aExtension.compareTo("pot") == 0 || aExtension.compareTo("potx") == 0)
				return CMModelDefine.isSupportDocument(aExtension);
			break;
		case 9:
			if(aExtension.compareTo("hwp") == 0)
				return CMModelDefine.isSupportDocument(aExtension);
			break;
		case 3:
			if(aExtension.compareTo("xls") == 0 || aExtension.compareTo("xlsx") == 0)
				return true;
			if(aExtension.compareTo("xlt") == 0 || aExtension.compareTo("xltx") == 0)
				return CMModelDefine.isSupportDocument(aExtension);
		default:
			return false;
		}
		
		return false;
	}
	
	public static boolean isSdcard() {
		String status = Environment.getExternalStorageState();
		// Only a read-write mount counts; a read-only card returns false.
		if(status.equals(Environment.MEDIA_MOUNTED)) return true;
		return false;
	}
	
	public static int getFreeBlock(String pathName)
	{
		int free = 0;
		try{
	        StatFs stat = new StatFs(pathName);
	        // Counts blocks, not bytes; an invalid path makes StatFs throw
	        // IllegalArgumentException and 0 is returned.
	        free = stat.getAvailableBlocks();
		}catch(IllegalArgumentException e) {
			
		}
		return free;
	}
	
	public static long getFreeSize(String pathName)
	{
		long free = 0;
		try{
	        StatFs stat = new StatFs(pathName);
	        long free_block = stat.getAvailableBlocks();
	        long block_size = stat.getBlockSize();
	        // Both factors are long so the product cannot overflow, e.g. 500000 blocks of 4096
	        // bytes give 2048000000.
	        free = free_block * block_size;
		}catch(IllegalArgumentException e) {
			
		}
        return free;
	}
	
	public static long getFileSize(String pathName)
	{
		long total = 0;
		File opendDir = new File(pathName);
	  
		// A file adds its own length (0 if missing); a directory is summed recursively over all
		// its files.
		if (!opendDir.isDirectory()) {
			total += opendDir.length();
		}
		else {
			File[] listFiles = opendDir.listFiles();	
			for (int i=0; i<listFiles.length; i++) {
				if(listFiles[i].isDirectory()) {
					total += getFileSize(listFiles[i].getAbsolutePath());
				}
				else {
					total += listFiles[i].length();
				}
					
			}	
		}
		return total;
	}
	
	public static String getTypeSelection(int aFileType) {
		// Builds an OR of suffix LIKE tests on the _data column, e.g. type 7 gives "_data LIKE
		// '%.pdf'"; terms are not parenthesized, so a caller joining this with AND must wrap it.
		// Types without a case, including 9, give null.
		String EXT_LIKE = "_data LIKE '%.";
		
		String aSelection = null;
		switch(aFileType) {
		case 1:
			aSelection = EXT_LIKE + "doc" + "' or " 
						+ "_data LIKE '%." + "docx" + "'";
			if(CMModelDefine.isSupportDocument("dot"))
				aSelection += ( " or _data LIKE '%." + "dot" + "'");
			if(CMModelDefine.isSupportDocument("dotx"))
				aSelection += ( " or _data LIKE '%." + "dotx" + "'");
			break;
		case 2:
			aSelection = EXT_LIKE + "ppt" + "' or " 
						+ "_data LIKE '%." + "pptx" + "'";
			
			if(CMModelDefine.isSupportDocument("pot"))
				aSelection += ( " or _data LIKE '%." + "pot" + "'");
			if(CMModelDefine.isSupportDocument("potx"))
				aSelection += ( " or _data LIKE '%." + "potx" + "'");
			if(CMModelDefine.isSupportDocument("pps"))
				aSelection += ( " or _data LIKE '%." + "pps" + "'");
			if(CMModelDefine.isSupportDocument("ppsx"))
				aSelection += ( " or _data LIKE '%." + "ppsx" + "'");
			break;
		case 3:
			aSelection = EXT_LIKE + "xls" + "' or " 
						+ "_data LIKE '%." + "xlsx" + "'";
			
			if(CMModelDefine.isSupportDocument("xlt"))
				aSelection += ( " or _data LIKE '%." + "xlt" + "'");
			if(CMModelDefine.isSupportDocument("xltx"))
				aSelection += ( " or _data LIKE '%." + "xltx" + "'");
			break;
		case 7:
			aSelection = EXT_LIKE + "pdf" + "'";
			break;
		case 8:
			aSelection = EXT_LIKE + "txt" + "'";
			break;
		case 11:
			// Type 11 combines the word, spreadsheet and presentation suffixes with pdf and txt,
			// with the same optional extensions as cases 1 to 3.
			aSelection = EXT_LIKE + "doc" + "' or " 
						+ "_data LIKE '%." + "docx" + "'";
			
			if(CMModelDefine.isSupportDocument("dot"))
				aSelection += ( " or _data LIKE '%." + "dot" + "'");
			if(CMModelDefine.isSupportDocument("dotx"))
				aSelection += ( " or _data LIKE '%." + "dotx" + "'");
			
			aSelection += ( " or _data LIKE '%." + "xls" + "'" 
					+ " or _data LIKE '%." + "xlsx" + "'");
			if(CMModelDefine.isSupportDocument("xlt"))
				aSelection += ( " or _data LIKE '%." + "xlt" + "'");
			if(CMModelDefine.isSupportDocument("xltx"))
				aSelection += ( " or _data LIKE '%." + "xltx" + "'");
			
			aSelection += ( " or _data LIKE '%." + "ppt" + "'"
						+ " or _data LIKE '%." + "pptx" + "'");

			if(CMModelDefine.isSupportDocument("pot"))
				aSelection += ( " or _data LIKE '%." + "pot" + "'");
			if(CMModelDefine.isSupportDocument("potx"))
				aSelection += ( " or _data LIKE '%." + "potx" + "'");
			if(CMModelDefine.isSupportDocument("pps"))
				aSelection += ( " or _data LIKE '%." + "pps" + "'");
			if(CMModelDefine.isSupportDocument("ppsx"))
				aSelection += ( " or _data LIKE '%." + "ppsx" + "'");
			
			aSelection += ( " or _data LIKE '%." + "pdf" + "'"
					+ " or _data LIKE '%." + "txt" + "'");
			break;
		}
		
		return aSelection;
	}
	
	public static String createCustomPath(String aPath1, String aPath2, String aPath3, Context context) {
		String path = null;
		
		// aPath1 is only tried when non-empty and is used literally; aPath2 goes through
		// Context.getDir (or literally if context is null), then aPath3 literally. The returned
		// path always ends with '/'.
		if(aPath1.length() > 0) path = makeDirectory(aPath1, true, context);
		
		if(path == null) path = makeDirectory(aPath2, false, context);
		if(path == null) path = makeDirectory(aPath3, true, context);
		if(path == null) path = "/mnt/sdcard/";
		
		return addPathDelemeter(path);
	}
	
	public static File[] getFileList(String aPath, final String[] aExtension) {
		FilenameFilter fileFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				boolean ret = false;
				
				// A null extension array rejects every name, and a name with no extension never
				// matches; matching ignores case.
				if(aExtension != null) {
					String fileExt = FileUtils.getFileExtString(filename);
					for(String aExt : aExtension) {
						if(fileExt != null && fileExt.compareToIgnoreCase(aExt) == 0) ret = true;
					}
				}
				
				return ret;
			}
		 };
		 
		 File recentPath = new File(aPath);
		 
		 // listFiles gives null when aPath is not a readable directory.
		 return recentPath.listFiles(fileFilter);
	}
	
	public static boolean isExist(String aPathName) {
		File file = new File(aPathName);
		if(file.exists()) return true;
		
		return false;
	}
	
	public static void changePermissons(File file, int mode, boolean bIncludeSub) {
		if(file == null || file.exists() == false) return;
		try {
			// Failures on one entry are swallowed so the walk continues; with bIncludeSub every
			// descendant gets the same mode.
			changePermissons(file, mode);
		}
		catch(Exception e) {}
		
		if(bIncludeSub && file.isDirectory()) {
			try {
				for(File child : file.listFiles()) {
					changePermissons(child, mode, true);
				}
			}
			catch(Exception e) {}
		}
	}
	
	private static int changePermissons(File file, int mode) throws Exception {
		Class clazz = null;
		Method method = null;
		// Reflection on android.os.FileUtils.setPermissions with the absolute path, the mode and
		// -1 for the two remaining int arguments; a missing class or method throws, which the
		// public overload catches.
		clazz = Class.forName("android.os.FileUtils");
		method = clazz.getMethod("setPermissions", String.class, int.class, int.class, int.class);
		return (Integer) method.invoke(null, file.getAbsolutePath(), mode, -1, -1);
	}
	
	public static boolean isSufficientStorage(String aPath) {
		File mFile = new File(aPath);
		
		// A path that does not exist yet is reported as sufficient, and a path with no parent as
		// insufficient.
		if(mFile == null || mFile.exists() == false) return true;
		
		String parentPath = mFile.getParent();
		if(parentPath == null) return false;

		// Parents under the app's fixed external folder or under /data are accepted without
		// measuring space.
		if(parentPath.startsWith("/mnt/sdcard/.PolarisViewer/") || parentPath.startsWith("/data")) return true;
		StatFs stat = new StatFs(parentPath);
        long free_block = stat.getAvailableBlocks();
        long block_size = stat.getBlockSize();
        // Free bytes in the parent folder must reach 1048576; e.g. 200 free blocks of 4096 bytes
        // (819200) fail.
        if((free_block * block_size) >= (1024 * 1024)) {	//1M byte여부 확인
        	return true;
        }
		
		return false;
	}
}
