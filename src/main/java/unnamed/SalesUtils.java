/*
 * Static helpers shared by the app's screens: date, size and text formatting, escaping, dialogs,
 * storage paths and file moves, user and session lookups, and analytics parameter strings. The
 * picture pickers keep static position decks (contentPositions, gskPositions, gskAltPositions,
 * featuredPositions) that are refilled and shuffled at the start of a cycle of slots. The pickers
 * that take an item save the drawn position on it, so the stored-position lookups
 * (getResultsImageResIdByIndex, getGskImageResIdAt, getFeaturedImageResIdAt) can map it back to a
 * drawable. Storage helpers resolve directories through StoragePaths and move a finished download
 * from an in-progress directory into a cache directory, trying the primary side before the
 * secondary, external one. Several user helpers read AppConfig.preferences directly, so it must be
 * loaded first, as getSsoCookie does. The analytics builders write key::value pairs separated by
 * ":::", with "NA" for missing text.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cisco.plugin.logprovider.LogFileProvider;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.GAClickThroughBuilder;
import com.cisco.salesenablement.dataset.content.GASearchEventBuilder;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.DocumentsWithBundle;
import com.cisco.salesenablement.exoplayer.PlayerActivity;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.ui.MyOfflineContentActivity;
import com.cisco.salesenablement.util.NetworkStateReceiver;
import com.cisco.salesenablement.viewer.PolarisDocViewer;
import com.cisco.salesenablement.viewer.VideoPlayerActivity;
import com.cisco.salesenablement.viewer.YoutubePlayerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class SalesUtils implements ServiceEndpoints {
	
    private static final String TAG = SalesUtils.class.getSimpleName();

	/**
	 * Deck of results picture positions 1 to 52 that getResultsImageResId draws from; both of its
	 * overloads use this one list, so calls through either advance and reshuffle the same order.
	 */
	static ArrayList<Integer> contentPositions = new ArrayList<Integer>(); 
	/**
	 * Deck of gsk positions 1 to 52, shared by getGskImageResIdForBundle with primary true and by
	 * getGskImageResIdForDocuments, so picks from both move through one shuffle.
	 */
	static ArrayList<Integer> gskPositions = new ArrayList<Integer>();
	/**
	 * Second 1 to 52 gsk deck, used when getGskImageResIdForBundle is called with primary false,
	 * so those picks draw independently of gskPositions.
	 */
	static ArrayList<Integer> gskAltPositions = new ArrayList<Integer>();
	/**
	 * Deck of featured picture positions 1 to 20 for getFeaturedImageResIdWithItem.
	 */
	static ArrayList<Integer> featuredPositions = new ArrayList<Integer>();
	static ArrayList<Integer> spareDeck = new ArrayList<Integer>();
	
	private static float primaryDimAlpha = 0.45f;
	private static float secondaryDimAlpha = 0.35f;

	/**
	 * Minimum amount of free space in bytes required by the storage checks.
	 */
	public static int minFreeSpaceBytes = 300 * 1024 * 1024;

    /**
     * Generic utility/logging functions
     */

    public static void logMessage(final String title, final String message) {
    }

    public static void logInfo(final String msg) {
        AppLogger.info(msg);
    }

    public static void logException(final Exception e) {
        logExceptionWithTag("", e);
    }

    public static void logExceptionWithTag(final String tag, final Exception e) {
        AppLogger.error(tag, e);
    }

    public static void logToContext(Context context, String message) {
    }

    public static boolean isJellyBeanOrLater() {
        boolean isJellyBean = false;

        final int sdkVersion = Build.VERSION.SDK_INT;
        isJellyBean = sdkVersion >= Build.VERSION_CODES.JELLY_BEAN;

        return isJellyBean;
    }
	
	/**
	 * True only when there is an active network and it reports itself connected; with no active
	 * network at all the result is false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

    /**
     * Keeps only the date part before the 'T' of a date-time string, parses it as yyyy-MM-dd and
     * rewrites it as day, three-letter month and year in US English, upper-cased so the month
     * reads in capitals. Null or empty input, or any parse failure, gives "-".
     */
    public static String formatDisplayDate(final String date) {

        String displayDate = "-";

        try {
            if (!TextUtils.isEmpty(date)) {

                final Locale currLocale = Locale.getDefault();

                String[] dateStrArr = date.split("T");
                String dateStr = dateStrArr[0];

                Date dateObj = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.US).parse(dateStr);

                displayDate = new SimpleDateFormat("dd MMM yyyy", Locale.US)
                        .format(dateObj);

                displayDate = displayDate.toUpperCase();
            }
        } catch (Exception e) {
            displayDate = "-";
            SalesUtils.logExceptionWithTag(TAG, e);
        }

        return displayDate;
    }

    /**
     * URL-encodes the text first, then writes each resulting character as two letters from the
     * 16-letter table: the entry at its code divided by 16, then the entry at its code modulo 16.
     * A character with code 65 becomes table entry 4 followed by entry 1, so the output is always
     * twice the length of the encoded text. Null or empty input comes back unchanged; after an
     * exception the letters built so far are returned.
     */
    public static String encodeToLetters(final String text) {
        String encodedText = text;

		if (!TextUtils.isEmpty(text)) {
			char[] alphabet = { 'k', 's', 'z', 'h', 'x', 'b', 'p', 'j', 'v',
					'c', 'g', 'f', 'q', 'n', 't', 'm' };

			encodedText = "";
			try {
				final String urlEncodedText = urlEncode(text);
				for (int i = 0; i < urlEncodedText.length(); i++) {

					char currCharacter = urlEncodedText.charAt(i);

					// URL encoding leaves only ASCII codes below 128, so this high index stays
					// within 0 to 7 and the low index within 0 to 15, and both always fall inside
					// the table.
					int firstNum = (int) Math.floor((int) currCharacter / 16);
					int secondNum = (int) currCharacter % 16;

					encodedText += String.valueOf(alphabet[firstNum])
							+ String.valueOf(alphabet[secondNum]);
				}
			} catch (Exception e) {
                SalesUtils.logExceptionWithTag(TAG, e);
			}
		}

        return encodedText;
    }

    /**
     * Percent-encodes as UTF-8, then adjusts URLEncoder's form encoding: spaces, which it writes
     * as '+', become %20, and ! ' ( ) ~ are put back as literal characters, which matches the set
     * encodeURIComponent leaves unescaped.
     */
    public static String urlEncode(final String plainText) {     
        
        String encodedText = plainText;
        
        try {
            encodedText = URLEncoder.encode(plainText, "UTF-8");
            
            // Every '+' at this point came from a space, because a literal '+' in the input was
            // already encoded as %2B, so this rewrite cannot touch real plus signs.
            encodedText = encodedText.replaceAll("\\+", "%20");
            encodedText = encodedText.replaceAll("\\%21", "!");
            encodedText = encodedText.replaceAll("\\%27", "'");
            encodedText = encodedText.replaceAll("\\%28", "(");
            encodedText = encodedText.replaceAll("\\%29", ")");
            encodedText = encodedText.replaceAll("\\%7E", "~");
            
        } catch (UnsupportedEncodingException e) {
            // Do nothing
        }

        return encodedText;
    }

	/**
	 * Formats the current instant in UTC as yyyy-MM-dd, a 'T', HH:mm:ss and a 'Z', with no
	 * milliseconds; "-" if anything throws.
	 */
	public static String getCurrentTimestamp() {
        String currTimestamp = "-";
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat timeFormatGmt = new SimpleDateFormat("HH:mm:ss");
            dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            timeFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));

            String currDate = dateFormatGmt.format(date);
            String currTime = timeFormatGmt.format(date);

            currTimestamp = currDate + "T" + currTime + "Z";
        } catch (Exception e) {
            currTimestamp = "-";
            logExceptionWithTag(TAG, e);
        }
        return currTimestamp;
    }

    /**
     * Produces the same UTC text as getCurrentTimestamp by another route: it moves a local
     * Calendar back by the zone's offset and formats with formatters left in the default zone, so
     * the shifted local wall-clock reads as UTC.
     */
    public static String getUtcTimestamp() {
        String updatedPubTimeStamp = "-";
        try {
            SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat timeFormatGmt = new SimpleDateFormat("HH:mm:ss");

            Calendar calInstance = Calendar.getInstance();
            TimeZone tz = calInstance.getTimeZone();
            // Raw zone offset in milliseconds, plus the DST savings when daylight time is in
            // effect now.
            int offset = tz.getRawOffset();

            if (tz.inDaylightTime(new Date())) {
                offset = offset + tz.getDSTSavings();
            }

            // Integer division truncates toward zero, so a zone at minus three and a half hours
            // gives hours -3 and minutes -30, and the two adds below move the clock forward 3:30;
            // at plus five and a half hours they move it back 5:30.
            int hours = (int) (offset / 1000 / 60 / 60);
            int minutes = (int) (offset / 1000 / 60 % 60);

            calInstance.add(Calendar.HOUR_OF_DAY, -hours);
            calInstance.add(Calendar.MINUTE, -minutes);

            Date updatedPubDate = calInstance.getTime();

            String updatedPubDateStr = dateFormatGmt.format(updatedPubDate);
            String updatedPubTimeStr = timeFormatGmt.format(updatedPubDate);

            updatedPubTimeStamp = updatedPubDateStr + "T" + updatedPubTimeStr
                    + "Z";

        } catch (Exception e) {
            updatedPubTimeStamp = "-";
            logExceptionWithTag(TAG, e);
        }
        return updatedPubTimeStamp;
    }
	
	/**
	 * Appends each non-null entry of arrPrimary that is not "", "-" or "--", each followed by ",
	 * ", and then removes the comma of the final separator; with nothing kept, including a null or
	 * empty list, the result is "-". Example: [a, -, b] builds "a, b, " and ends as "a, b " once
	 * that comma is dropped.
	 */
	public static String joinNonEmpty(ArrayList<String> arrPrimary, ArrayList<String> arrSecondary) {
		
		StringBuffer sb = new StringBuffer();
		
		if (arrPrimary != null && !arrPrimary.isEmpty()) {
			
			for (String currVal : arrPrimary) {
			
				if (currVal != null 
						&& !currVal.equalsIgnoreCase("-")
						&& !currVal.equalsIgnoreCase("--")
						&& !currVal.equalsIgnoreCase("")) {
					
					sb.append(currVal);
					sb.append(", ");
					
				}
			}
		}

		if (sb.length() == 0 || ("".equalsIgnoreCase(String.valueOf(sb)))) {
			sb.append("-");
		} else {
			sb.replace(sb.length()-2, sb.length()-1, "");
		}
		
		return sb.toString();
	}
    
    /**
     * Shows a title-less dialog from se_message_dialog_layout with only the single-button block
     * visible; setCancelable(false) makes back presses ignore it, so the OK button, set in the
     * regular font, is the only way to close it.
     */
    public static void showMessageDialog(String message, final Context context) {
    	
	   final Dialog dialog = new Dialog(context);
	   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   dialog.setContentView(R.layout.se_message_dialog_layout);
	   dialog.setCancelable(false);
	   RelativeLayout singleButtonLayout = (RelativeLayout) dialog.findViewById(R.id.single_button_dialog_RelativeLayout);
	   RelativeLayout doubleButtonLayout = (RelativeLayout) dialog.findViewById(R.id.double_button_dialog_RelativeLayout);
	   TextView dialogMessageTextView = (TextView) dialog.findViewById(R.id.dialog_message_TextView);
	   dialogMessageTextView.setText(message);
	   singleButtonLayout.setVisibility(View.VISIBLE);
	   doubleButtonLayout.setVisibility(View.GONE);

	   Button singleButton = (Button) dialog.findViewById(R.id.single_OK_Button);
	   singleButton.setTypeface(FontHolder.regularFont);
	   
	   Button okButton = (Button) dialog.findViewById(R.id.double_OK_Button);
	   Button cancelButton = (Button) dialog.findViewById(R.id.cancel_Button);
	   
	   dialog.show();
	   singleButton.setOnClickListener(new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
	           dialog.dismiss();
	       }
	   }); 
	   
   }
    
    /**
     * Same flow as showMessageDialog with the sc_message_dialog layout, without hiding any
     * double-button block.
     */
    public static void showSimpleMessageDialog(String message, final Context context) {
    	
	   final Dialog dialog = new Dialog(context);
	   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   dialog.setContentView(R.layout.sc_message_dialog);
	   dialog.setCancelable(false);
	   RelativeLayout singleButtonLayout = (RelativeLayout) dialog.findViewById(R.id.single_button_dialog_RelativeLayout);
	   TextView dialogMessageTextView = (TextView) dialog.findViewById(R.id.dialog_message_TextView);
	   dialogMessageTextView.setText(message);
	   singleButtonLayout.setVisibility(View.VISIBLE);
	   Button singleButton = (Button) dialog.findViewById(R.id.single_OK_Button);
	   singleButton.setTypeface(FontHolder.regularFont);
	   
	   dialog.show();
	   singleButton.setOnClickListener(new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
	           dialog.dismiss();
	       }
	   }); 
	   
   }

    
    /**
     * Picks the first decimal unit (powers of 1000, not 1024) the value reaches and formats with
     * two decimals: 1,500 gives "1.50 KB", 2,500,000 gives "2.50 MB" and 999 gives "999.00 B".
     * Zero or negative input gives "Zero KB".
     */
    public static String formatBytes(long bytes) {
        String retStr = "";
        if (bytes >= 1) {
            long[] dl = { 1000000000000l, 1000000000l, 1000000l, 1000, 1 };
            String[] ds = { "TB", "GB", "MB", "KB", "B" };
            for (int i = 0; i < dl.length; i++) {
                if (bytes >= dl[i]) {
                    retStr = formatSize(bytes, dl[i], ds[i]);
                    break;
                }
            }
        } else {
            retStr = "Zero KB"; // default is zero
        }
        return retStr;
    }

    private static String formatSize(long v, long divider, String unit) {
        // For the B unit the divider is 1, so the byte count is shown as is.
        double result = divider > 1 ? (double) v / (double) divider : (double) v;
        // The decimal separator is forced to '.', but the grouping separator still comes from the
        // default locale's symbols; grouping only appears from 1,000 TB upward, since every
        // smaller value stays below 1,000 in its unit.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat("#,##0.00", otherSymbols);
        String retText = df.format(result) + " " + unit;
        return retText;
    }
    
    /**
     * Converts using the display density and truncates toward zero: at density 1.5, 3 dp is 4.5 px
     * and comes back as 4, where dpToPxRounded returns 5.
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
    
    // extension of dpToPx
    public static int dpToPxRounded(Context context, int dp) {
        Resources r = context.getResources();
        float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        // Math.round rounds halves up, so 4.5 px becomes 5.
        return Math.round(fpixels);
    }

    /**
     * Hands the item to a new ShareHelper with the caller's display type, search term and page
     * origin.
     */
    public static void openItemWithTypeAndPage(Context context, View anchorView, ContentSearchItem item, boolean withIcon, int displayType, String searchTerm, String pageOrigin) {       
       ShareHelper shareHelper = new ShareHelper(context);
       shareHelper.shareSearchItem(item, displayType, searchTerm, pageOrigin);      
    }

    /**
     * Fixed display type 2 and, through openItemSimple, an empty page origin.
     */
    public static void openItemWithType(Context context, View anchorView, ContentSearchItem item, boolean withIcon, String searchTerm) {       
        SalesUtils.openItemSimple(context, anchorView, item, withIcon, 2, searchTerm);      
     }
    
    public static void openItemSimple(Context context, View anchorView, ContentSearchItem item, boolean withIcon, int displayType, String searchTerm) {       
        ShareHelper shareHelper = new ShareHelper(context);
        shareHelper.shareSearchItem(item, displayType, searchTerm, "");      
     }
  
    /**
     * Rounds by formatting to a '.'-separated "0.00" string and parsing it back, so 1.23456
     * becomes 1.23 and 2.5 stays 2.5; DecimalFormat rounds half-even. Text that Double cannot
     * parse gives 0.0.
     */
    public static double roundTwoDecimals(double d) {
        try {
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator('.');
        	DecimalFormat twoDForm = new DecimalFormat("0.00", otherSymbols);
        	return Double.valueOf(twoDForm.format(d));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * With cleanup, runs pending finalizers and exits the VM with status 0; otherwise kills this
     * process at once by its own pid. Neither path returns normally.
     */
    public static void exitApp(boolean cleanup) {

        if (cleanup) {
            System.runFinalization();
            System.exit(0);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    
    /**
     * Disables the NetworkStateReceiver component at package level, so it receives no broadcasts
     * until enableNetworkReceiver; DONT_KILL_APP keeps the running app alive through the change.
     */
    public static void disableNetworkReceiver(Context context) {
        PackageManager pacMgr = context.getPackageManager();
        pacMgr.setComponentEnabledSetting(new ComponentName(
                        context.getApplicationContext(), NetworkStateReceiver.class),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
    }

    public static void enableNetworkReceiver(Context context) {
        PackageManager pacMgr = context.getPackageManager();
        pacMgr.setComponentEnabledSetting(new ComponentName(context.getApplicationContext(),
                NetworkStateReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
    /**
     * The primary and secondary helpers map onto StoragePaths: download dir is the in-progress
     * dir, root dir is the download dir, file dir is the cache dir, and the secondary variants use
     * the external side.
     */
    public static String getPrimaryDownloadDir(Context context) {
    	return StoragePaths.getInstance(context).getInProgressDir();
    }
    
	public static String getSecondaryDownloadDir(Context context) {
		return StoragePaths.getInstance(context).getExternalInProgressDir();

	}
	
	public static String getPrimaryRootDir(Context context) {

		return StoragePaths.getInstance(context).getDownloadDir();

	}
	public static String getSecondaryRootDir(Context context) {

		return StoragePaths.getInstance(context).getExternalDownloadDir();

	}
	public static String getPrimaryFileDir(Context context) {
		return StoragePaths.getInstance(context).getCacheDir();
	}

	public static String getSecondaryFileDir(Context context) {
		return StoragePaths.getInstance(context).getExternalCacheDir();
	}
	
	/**
	 * Looks for fileName in the primary in-progress directory, and if it is absent there, in the
	 * secondary one; it then copies it into the cache directory on the same side, deletes the
	 * source and returns the new absolute path. The result is "" when the file is in neither place
	 * or the copy fails. Streams open dir + fileName by plain concatenation while fileExistsIn
	 * joins with a separator, so directory strings must end with one for both to mean the same
	 * file.
	 */
	public static String moveFileToAvailableStorage(String fileName, Context context) {
		
		String returnFilePath="";
		String sourceDir = SalesUtils.getPrimaryDownloadDir(context);
		
		String destDir = SalesUtils.getPrimaryFileDir(context);
		
		if (!fileExistsIn(sourceDir, fileName)) {
			
			sourceDir = SalesUtils.getSecondaryDownloadDir(context);
			
			destDir = SalesUtils.getSecondaryFileDir(context);
			
		}
		
		// Rechecks whichever source directory was chosen; the secondary pair is only in play when
		// the primary source lacked the file.
		if (fileExistsIn(sourceDir, fileName)) {
			
			try {
				
				// Lets the first move create the cache directory; if that fails, opening the
				// output below throws FileNotFoundException and the method returns "".
				new File(destDir).mkdirs();
				
				InputStream in = new FileInputStream(sourceDir + fileName);
				OutputStream out = new FileOutputStream(destDir + fileName);
				
				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				// Copies in 1 KB chunks until read returns -1 at end of file; the source is
				// deleted only after the output has been flushed and closed.
				while ((len = in.read(buf)) != -1) {
				    out.write(buf, 0, len);
				}
				
				in.close();
				out.flush();
				out.close();
				
				// delete the original file
				new File(sourceDir + fileName).delete();
				SalesUtils.logMessage("File SuccessFully Moved ::::", ""+new File(destDir, fileName).getAbsolutePath());
				
				} catch (FileNotFoundException fnfe1) {
					
					SalesUtils.logMessage("File Move Exception", fnfe1.getMessage());
					return "";
				} catch (Exception e) {
					
					SalesUtils.logMessage("File Move Exception", e.getMessage());
					return "";
				}
				// As in moveFile, a failed copy returns "".
				returnFilePath=new File(destDir, fileName).getAbsolutePath();
		} 
		else
			returnFilePath="";
	
		
		return returnFilePath;
		
	}
	/**
	 * Local time in java.sql.Timestamp's text form: date, a space, time and fractional seconds.
	 */
	public static String getTimestampNow() {
		return new Timestamp(System.currentTimeMillis()).toString();
	}
	
	/**
	 * Recycles only a non-null bitmap not yet recycled, so a second call on the same bitmap does
	 * nothing.
	 */
	public static void recycleBitmap( Bitmap bit ){
		try{	        
			if(bit != null && !bit.isRecycled()){
				Log.e("GIF View","Bitmap Recycled");
				bit.recycle();
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the text after the last '/', e.g. "a/b/report.pdf" gives "report.pdf"; with no '/'
	 * lastIndexOf gives -1, so the start index is 0 and the whole string is kept. Null or blank
	 * input, or any failure, gives "File.txt".
	 */
	public static String getFileNameFromUrl (String itemUrl) {
		
		String fileName = "File.txt";
		
		try {
			
			if (itemUrl != null && itemUrl.trim().length() > 0) {
	
				fileName = itemUrl.substring(itemUrl.lastIndexOf("/") + 1, itemUrl.trim().length());
			}
		}
		catch(Exception e) {
			
			fileName = "File.txt";
			SalesUtils.logExceptionWithTag(TAG, e);
		}
		
		return fileName;
	}
	
	/**
	 * Uniform in 0 to n - 1; n must be positive or nextInt throws IllegalArgumentException.
	 */
	public static int randomInt(int n) {

		Random rand = new Random();
		
		return (rand.nextInt(n));

	}
	
	
	/**
	 * Refills the deck with 1 to 52 in ascending order; callers shuffle it afterwards.
	 */
	public static void resetContentPositions() {
		
		contentPositions.clear();
		
		for (int i = 1; i < 53; i++) {
			
			contentPositions.add(new Integer(i));
		}
	
	}
	
	/**
	 * Refills the non-primary gsk deck with 1 to 52, leaving gskPositions untouched.
	 */
	public static void resetGskAltPositions() {
		
		gskAltPositions.clear();
		
		for (int i = 1; i < 53; i++) {
			
			gskAltPositions.add(new Integer(i));
		}
	
	}
	
	public static void resetGskPositions() {
		
		gskPositions.clear();
		
		for (int i = 1; i < 53; i++) {
			
			gskPositions.add(new Integer(i));
		}
	
	}
	
	
	/**
	 * The featured deck holds 1 to 20, matching the 20 slots of getFeaturedImageResIdWithItem.
	 */
	public static void resetFeaturedPositions() {
		
		featuredPositions.clear();
		
		for (int i = 1; i < 21; i++) {
			
			featuredPositions.add(new Integer(i));
		}
	
	}
	
	

    
    /**
     * Maps any index to a slot from 1 to 52 and draws that slot from the shuffled contentPositions
     * deck: slot 1 rebuilds and reshuffles the deck and slot 52 reshuffles it, so consecutive
     * indices walk one shuffled order. The drawn position names a results_pic_NN drawable and is
     * saved on the item; when no drawable has that name, results_pic_01 is returned. Example:
     * index 60 gives 60 % 52 = 8, plus 1 = 9, so the ninth deck entry is used.
     */
    public static int getResultsImageResId(int imageIndex, Context context, ContentSearchItem item) {
    	
    	int imagePosition = 0;
    	
    	// Math.abs folds negative indices back into range: -3 gives |-3 + 1| = 2.
    	imageIndex = Math.abs((imageIndex % 52) + 1);
    	
    	if (imageIndex == 1) {
    		
    		resetContentPositions();
    		Collections.shuffle(contentPositions);
    	}
    	else if (imageIndex == 52){
    		
    		Collections.shuffle(contentPositions);
    	}
    		
    	
    	// The read happens only when the slot is below the deck's current size; otherwise,
    	// including while the deck is still empty because slot 1 has not come up yet, the position
    	// stays 0.
    	if (imageIndex >= 0 && imageIndex < contentPositions.size() && imageIndex > -1)
    	    imagePosition = contentPositions.get(imageIndex - 1);
    	
    	String imageName = "results_pic_";
    	
    	try {
    		
    		// The pattern pads to at least two integer digits, so 7 gives "07" and 12 gives "12",
    		// producing names like results_pic_07.
    		DecimalFormat formatter = new DecimalFormat("#00.###");
    		String fmtNumber = formatter.format(imagePosition);    		
    		imageName += fmtNumber;
    	}
    	catch (Exception e) {
    		
    		if (imagePosition < 10) {
    			
    			imageName += ("0"+imagePosition);
    		}
    		else {
    				
    			imageName += imagePosition;
    		}
    	}

		// getIdentifier returns 0 when the package has no drawable with that name, which the
		// fallback below handles.
		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());

		// The position is stored even when the lookup falls back, so getResultsImageResIdByIndex
		// with the stored value repeats the same lookup.
		item.setImagePosition(imagePosition);
    	
		if (resId == 0) {
			
			resId = R.drawable.results_pic_01;
		}
        
        return resId;
    }
    
    /** The same picture choice for a carousel item; the item keeps the position picked. */
    public static int getResultsImageResId(int imageIndex, Context context, CarousalItem item) {
    	// A throwaway search item captures the position the shared picker drew, which is then
    	// copied onto the carousel item.
    	ContentSearchItem picked = new ContentSearchItem();
    	int resId = getResultsImageResId(imageIndex, context, picked);
    	item.setImagePosition(picked.getImagePosition());
    	return resId;
    }

    /**
     * Deterministic counterpart with no deck or shuffle: the position is index % 52, so index 53
     * gives results_pic_01 and index 52 gives results_pic_00, which falls back to results_pic_01
     * when no such drawable exists.
     */
    public static int getResultsImageResIdAt(int imageIndex, Context context) {
    	
    	int imagePosition = (imageIndex % 52);
    	   			
    	String imageName = "results_pic_";
    	
    	try {
    		
    		DecimalFormat formatter = new DecimalFormat("#00.###");
    		String fmtNumber = formatter.format(imagePosition);    		
    		imageName += fmtNumber;
    	}
    	catch (Exception e) {
    		
    		if (imagePosition < 10) {
    			
    			imageName += ("0"+imagePosition);
    		}
    		else {
    				
    			imageName += imagePosition;
    		}
    	}

		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());

	
		if (resId == 0) {
			
			resId = R.drawable.results_pic_01;
		}
    	
        return resId;
    }
    
    
    /**
     * Always resolves the single tile_trending drawable; the index does not change the result.
     */
    public static int getTrendingImageResId(int imageIndex, Context context) {
    	
    	if ((imageIndex % 12) + 1 < 10) {
    		
    		
    	}	   	
    	
    	String imageName = "tile_trending";
    	
    	
		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());

    	
		if (resId == 0) {
			
			resId = R.drawable.tile_trending;
		}
        
        return resId;
    }
	
	
	/**
	 * Uses the same deck scheme as getResultsImageResId over 20 featured pictures: slot = |index %
	 * 20 + 1|, slot 1 rebuilds and reshuffles, and slot 20 reshuffles. The drawn position is saved
	 * on the carousel item, and featured_pic_01 is returned when no drawable has that name.
	 */
	public static int getFeaturedImageResIdWithItem(int imageIndex, Context context, CarousalItem item) {
    	
    	int imagePosition = 0;
    	
    	imageIndex = Math.abs((imageIndex % 20) + 1);
    	
    	if (imageIndex == 1) {
    		
    		resetFeaturedPositions();
    		Collections.shuffle(featuredPositions);
    	}
    	else if (imageIndex == 20){
    		
    		Collections.shuffle(featuredPositions);
    	}
    	
    	// An empty deck is refilled and shuffled here, so the first call does not have to land on
    	// slot 1 to get a real position.
    	if (featuredPositions != null && featuredPositions.isEmpty()) {
    		
    		resetFeaturedPositions();
    		Collections.shuffle(featuredPositions);
    	}
    		
    	
    	// Reads only slots below the deck size of 20, so slot 20 keeps position 0 and goes through
    	// the name lookup and fallback.
    	if (imageIndex >= 0 && imageIndex < featuredPositions.size() && imageIndex > -1)
    	    imagePosition = featuredPositions.get(imageIndex - 1);
    	
    	String imageName = "featured_pic_";
    	
    	try {
    		
    		DecimalFormat formatter = new DecimalFormat("#00.###");
    		String fmtNumber = formatter.format(imagePosition);    		
    		imageName += fmtNumber;
    	}
    	catch (Exception e) {
    		
    		if (imageIndex < 10) {
    			
    			imageName += ("0"+imagePosition);
    		}
    		else {
    				
    			imageName += imagePosition;
    		}
    	}

		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
		item.setImagePosition(imagePosition);
    	
		if (resId == 0) {
			
			resId = R.drawable.featured_pic_01;
		}
        
        return resId;
    }
	
	/**
	 * Primary gsk pick, drawing from gskPositions.
	 */
	public static int getGskImageResId(int imageIndex, Context context, ContentBundle bundle) {
    	
    	return (getGskImageResIdForBundle(imageIndex, context, bundle, true));
	}
	
	
	/**
	 * Draws a gsk_pic_NN position from gskPositions when primary is true or from gskAltPositions
	 * otherwise, with the same 1 to 52 slot, reset and reshuffle rules as getResultsImageResId.
	 * The position is stored on the bundle, and gsk_pic_01 is returned when no drawable matches.
	 */
	public static int getGskImageResIdForBundle(int imageIndex, Context context, ContentBundle bundle, boolean primary) {
   	
	   	int imagePosition = 0;
	   	final int requestedIndex = imageIndex;
	   	
	   	imageIndex = Math.abs((imageIndex % 52) + 1);
	   	
	   	// positions refers to one of the static lists, so the reset just below refills that same
	   	// object before it is shuffled.
	   	ArrayList<Integer> positions;
	   	if(primary) {
	   		positions=gskPositions;
	   	}
	   	else
	   		positions=gskAltPositions;
	   	
	   	if (imageIndex == 1) {
	   		if(primary) {
		   		resetGskPositions();  		
	   		}
	   		else
	   			resetGskAltPositions();
	   		Collections.shuffle(positions);
	   	}
	   	else if (imageIndex == 52){
	   		Collections.shuffle(positions);
	   	}
	   		
	   	
	   	if (imageIndex >= 0 && imageIndex < positions.size() && imageIndex > -1)
	   	    imagePosition = positions.get(imageIndex - 1);
	   	
	   	System.out.println("POSIION = " + requestedIndex + " rangePosition = " + imageIndex + " RANDOM POSIION = " + imagePosition);
	   	
	   	String imageName = "gsk_pic_";
	   	
	   	try {
	   		
	   		DecimalFormat formatter = new DecimalFormat("#00.###");
	   		String fmtNumber = formatter.format(imagePosition);    		
	   		imageName += fmtNumber;
	   	}
	   	catch (Exception e) {
	   		
	   		if (imageIndex < 10) {
	   			
	   			imageName += ("0"+imagePosition);
	   		}
	   		else {
	   				
	   			imageName += imagePosition;
	   		}
	   	}

		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
		bundle.setImagePosition(imagePosition);
	   	
		if (resId == 0) {
			
			resId = R.drawable.gsk_pic_01;
		}
       
       return resId;
   }
   
	
	/**
	 * Shares gskPositions with the primary bundle picker but decides on the raw index: a raw 1 or
	 * an empty deck rebuilds and reshuffles, and a raw 52 reshuffles. It reads the deck entry
	 * whose zero-based index equals the slot, so raw index 3 gives slot 4 and reads the fifth
	 * entry. When the fallback gsk_pic_01 is used, the bundle's position is reset to 0.
	 */
	public static int getGskImageResIdForDocuments(int imageIndex, Context context, DocumentsWithBundle bundle) {
		
		int imagePosition = 0;
		final int requestedIndex = imageIndex;
	   	
	   	imageIndex = Math.abs((imageIndex % 52) + 1);
	   	
	   	if (requestedIndex == 1 || gskPositions.isEmpty()) {
	   		
	   		resetGskPositions();
	   		Collections.shuffle(gskPositions);
	   	}
	   	else if (requestedIndex == 52){
	   		
	   		Collections.shuffle(gskPositions);
	   	}
	   		
	   	
	   	if (imageIndex >= 0 && imageIndex < gskPositions.size() && imageIndex > -1)
	   	    imagePosition = gskPositions.get(imageIndex);
	   	
	   	String imageName = "gsk_pic_";
	   	
	   	try {
	   		
	   		DecimalFormat formatter = new DecimalFormat("#00.###");
	   		String fmtNumber = formatter.format(imagePosition);    		
	   		imageName += fmtNumber;
	   	}
	   	catch (Exception e) {
	   		
	   		if (imageIndex < 10) {
	   			
	   			imageName += ("0"+imagePosition);
	   		}
	   		else {
	   				
	   			imageName += imagePosition;
	   		}
	   	}

		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
		bundle.setImagePosition(imagePosition);
	   	
		if (resId == 0) {
			
			resId = R.drawable.gsk_pic_01;
			bundle.setImagePosition(0);
		}
	   
	   return resId;
    }
	
	/**
	 * No deck here: the slot from 1 to 52 is itself the picture number, padded by hand, so index 0
	 * gives tredning_pic_01 and index 52 wraps to tredning_pic_01 again. The item keeps the slot,
	 * or 0 when the name has no drawable and tredning_pic_01 is returned.
	 */
	public static int getTrendingImageResIdForItem(int imageIndex, Context context, ContentSearchItem item) {
    	
    	imageIndex = Math.abs((imageIndex % 52) + 1);
	   	
	   	String imageName = "tredning_pic_";
	   	
	   	if (imageIndex < 10) {
	   		
	   		imageName += ("0" + imageIndex);
	   	}	
	   	else {
	   		
	   		imageName += imageIndex;
	   	}	   
	   	   	
		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
		
		item.setImagePosition(imageIndex);
	   	
		if (resId == 0) {
			
			resId = R.drawable.tredning_pic_01;
			item.setImagePosition(0);
		}	   	
	    
	   return resId;
    }

	
	/**
	 * Carousel counterpart of getTrendingImageResIdForItem, with the same numbering, stored slot
	 * and fallback.
	 */
	public static int getTrendingImageResIdForCarousal(int imageIndex, Context context, CarousalItem item) {
    	imageIndex = Math.abs((imageIndex % 52) + 1);
	   	
	   	String imageName = "tredning_pic_";
	   	
	   	if (imageIndex < 10) {
	   		
	   		imageName += ("0" + imageIndex);
	   	}	
	   	else {
	   		
	   		imageName += imageIndex;
	   	}	   
	   	   	
		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
		
		item.setImagePosition(imageIndex);
	   	
		if (resId == 0) {
			
			resId = R.drawable.tredning_pic_01;
			item.setImagePosition(0);
		}	   	
	    
	   return resId;
    }
	
	/**
	 * Picks uniformly from 1 to 19 (nextInt(19) gives 0 to 18, then plus 1), not from a deck, so
	 * repeats between calls are possible; a missing name gives featured_pic_01.
	 */
	public static int getRandomFeaturedImageResId(Context context) {
		
		Random randomGenerator = new Random();
		int imagePosition = randomGenerator.nextInt(19) + 1;
		String imageName = "";
		
		try {
	    		
	    		DecimalFormat formatter = new DecimalFormat("#00.###");
	    		String fmtNumber = formatter.format(imagePosition);    		
	    		imageName = "featured_pic_" +  fmtNumber;
    	}
    	catch (Exception e) {
    		
    		e.printStackTrace();
    		imageName = "featured_pic_01";
    	}

		
		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());

		if (resId == 0) {
			
			resId = R.drawable.featured_pic_01;
		}
		
		return resId;
	}
	
	/**
	 * Picks uniformly from 1 to 51 over content_detail_NN names; a missing name falls back to
	 * gsk_pic_01, not to a content_detail picture.
	 */
	public static int getRandomContentDetailImageResId(Context context) {
		
		Random randomGenerator = new Random();
		int imagePosition = randomGenerator.nextInt(51) + 1;
		
		String imageName = "content_detail_";
		
		DecimalFormat formatter = new DecimalFormat("#00.###");
		imageName +=  formatter.format(imagePosition);
		
		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
		
		if (resId == 0) {
			
			resId = R.drawable.gsk_pic_01;
		}
		
		return resId;
	}
	
	/**
	 * Resolves results_pic_NN for a position already stored on an item, without touching any deck;
	 * unknown names give results_pic_01.
	 */
	public static int getResultsImageResIdByIndex(Context context, int imagePosition) {
		
		String imageName = "results_pic_";
		
		DecimalFormat formatter = new DecimalFormat("#00.###");
		imageName +=  formatter.format(imagePosition);
		
		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
		
		if (resId == 0) {
			
			resId = R.drawable.results_pic_01;
		}
		
		return resId;
		
	}
	
	/**
	 * Resolves featured_pic_NN for a stored position; when that name has no drawable, it retries
	 * once with a random position from 1 to 19 and returns the result of that second lookup.
	 */
	public static int getFeaturedImageResIdAt(Context context, int imagePosition) {
		
		int resId = 0;		
		DecimalFormat formatter = new DecimalFormat("#00.###");		
		
		String imageName = "featured_pic_" +  formatter.format(imagePosition);
		Resources resourceInstance = context.getResources(); 

			
		resId = resourceInstance.getIdentifier("drawable/" + imageName, null, context.getPackageName());
		
		if (resId == 0) {
			
			Random randomGenerator = new Random();
			imagePosition = randomGenerator.nextInt(19) + 1;
				
				
			resId = R.drawable.featured_pic_01;
			
			try {
		    		
		    		imageName = "featured_pic_" + formatter.format(imagePosition);
		    		resId = resourceInstance.getIdentifier("drawable/" + imageName, null, context.getPackageName());
			}
		    catch (Exception e) {}
			
		}
		
		return resId;
		
	}
	
/**
 * Stored-position lookup for gsk_pic_NN, falling back to gsk_pic_01.
 */
public static int getGskImageResIdAt(Context context, int imagePosition) {
		
		String imageName = "gsk_pic_";
		
		DecimalFormat formatter = new DecimalFormat("#00.###");
		imageName +=  formatter.format(imagePosition);
		
		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
		
		if (resId == 0) {
			
			resId = R.drawable.gsk_pic_01;
		}
		
		return resId;
		
	}

	
	/**
	 * Today's date in the default locale and time zone as day, full month name and year; "-" if
	 * formatting throws.
	 */
	public static String getCurrentDateLong() {
		
	Date todaysDate = new Date();
	String dateString = "";
	SimpleDateFormat df = new SimpleDateFormat("dd MMMMM yyyy");
	
	try {
			
		dateString = df.format(todaysDate);
	    	    
	} catch (Exception e) {
		dateString = "-";
	}
	
	return dateString;
	}
	
	/**
	 * Builds and shows an alert in the customDialogalert theme, then restyles it: both buttons get
	 * a white background, and the message, title and buttons get the bold font. When noListener is
	 * null the builder is made non-cancelable and no negative button is added; touches outside
	 * never cancel it.
	 */
	public static AlertDialog createConfirmDialog(Context context, final String title, String message, String positiveBtnTitle, String negativeBtnTitle, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		
		AlertDialog dialog = null;
		
		AlertDialog.Builder builder;

		int dialogLayout = R.style.customDialogalert;

		builder = new AlertDialog.Builder(context, dialogLayout);
		
		builder.setMessage(message);
		if (noListener == null) {
				
				builder.setCancelable(false);
			}
			else {
				builder.setNegativeButton(negativeBtnTitle, noListener);
			}
		
		builder.setPositiveButton(positiveBtnTitle, yesListener);
		
		dialog = builder.create();
		
		dialog.getWindow().setLayout(SalesUtils.dpToPx(context, 100), SalesUtils.dpToPx(context, 100));
		
		dialog.setCanceledOnTouchOutside(false);       
			
			// Buttons and text views are looked up only after show(), because the alert builds its
			// views when it is first shown.
			dialog.show();
	        
	        Button btnPos = dialog.getButton(Dialog.BUTTON_POSITIVE);
	        Button btnNegat = dialog.getButton(Dialog.BUTTON_NEGATIVE);
	        
	        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
	        TextView titleView = (TextView) dialog.findViewById(android.R.id.title);
	        
	        
	        btnPos.setBackgroundColor(context.getResources().getColor(R.color.white));           
	        btnNegat.setBackgroundColor(context.getResources().getColor(R.color.white));
	       
	        if (textView != null) {
	        	SalesUtils.logMessage("MessageView", "Inside Message");
	        	textView.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
	          }
	        
	        if (btnPos != null) {
	        	SalesUtils.logMessage("Positive Button", "InsideMessage");
	        	btnPos.setTypeface(FontHolder.boldFont,Typeface.NORMAL);
	        }
	        
	        if (btnNegat != null) {
	        	SalesUtils.logMessage("Negative Button", "InsideMessage");
	        	btnNegat.setTypeface(FontHolder.boldFont,Typeface.NORMAL);
	        }
	       
	        if (titleView != null) {
		        	SalesUtils.logMessage("MessageView", "Inside Message");
		        	titleView.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
	        }
		
		return dialog;
	}
	
	/**
	 * Dashboard and MyOfflineContentActivity show the alert through their own showAlertDialog,
	 * which also receives the dismiss listener; any other screen gets createConfirmDialog, which
	 * is not given the dismiss listener. A null context does nothing.
	 */
	public static void showDialogOnActivity(Context context, final String title, String message, String positiveBtnTitle, DialogInterface.OnClickListener posClickListener, String negativeBtnTitle, DialogInterface.OnClickListener negClickListener, DialogInterface.OnDismissListener dismissListener) {
		if(context!=null){
		
			// The context must be an Activity: the cast is applied before instanceof, so any other
			// non-null context throws ClassCastException here.
			if ((Activity) context instanceof Dashboard) {
				
				((Dashboard) context).showAlertDialog(title, message, positiveBtnTitle, posClickListener, negativeBtnTitle, negClickListener, dismissListener);
				
			} else if ((Activity) context instanceof MyOfflineContentActivity) {
				
					((MyOfflineContentActivity) context).showAlertDialog(title, message, positiveBtnTitle, posClickListener, negativeBtnTitle, negClickListener, dismissListener);
			
			} else {
			
				createConfirmDialog(context, title, message, positiveBtnTitle, negativeBtnTitle, posClickListener, negClickListener);
				
			}
		
		}
		
	}
	
	public static int getFeaturedImageResIdForCarousal(int imageIndex, Context context,
			CarousalItem item) {
		
		return (getFeaturedImageResIdWithItem(imageIndex, context, item));
	}
	
	/**
	 * Index modulo 20 plus one names the picture directly, so 0 gives featured_pic_01, 19 gives
	 * featured_pic_20 and 20 wraps to featured_pic_01; nothing is stored or shuffled.
	 */
	public static int getFeaturedImageResIdFromIndex(int imageIndex, Context context) {
		    	
    	imageIndex = (imageIndex % 20) + 1;   	
    	
    	String imageName = "featured_pic_";   	
    	
    	if (imageIndex < 10) {
   			
   			imageName += ("0"+imageIndex);
   		}
   		else {
   				
   			imageName += imageIndex;
   		}

		int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());

    	
		if (resId == 0) {
			
			resId = R.drawable.featured_pic_01;
		}   	
        
        return resId;
    }
	

    // Item types: -1 unknown, 0 html, 1 video, 2 audio, 3 pdf or other document, 4 youtube
    public static int getItemType(ContentSearchItem item) {
        int itemType = -1;

        try {
            String fileExtension;
            ArrayList<String> fileTypeList;
            ArrayList<String> uriList;
            String fileType;
            String docURL;
            // Only the first file type and the first URI decide the type; a null or empty file
            // type list throws here and, through the catch, yields -1.
            if (item != null && item.getUri() != null && item.getUri().size() > 0) {
                fileTypeList = item.getFiletype();
                uriList = item.getUri();

                fileType = fileTypeList.get(0);
                docURL = uriList.get(0);

                fileExtension = FileUtils.getFileExtension(docURL);

                if (fileType != null) {
                    if ("Html".equalsIgnoreCase(fileType)) {

                        itemType = 0;
                        // An Html entry whose URL has a pdf extension is treated as a document
                        // (3).
                        if ("pdf".equalsIgnoreCase(fileExtension)) {

                            itemType = 3;
                        }
                    } else if ("Video".equalsIgnoreCase(fileType)) {

                        itemType = 1;
                        // Video URLs on either youtube host become 4 instead of 1.
                        if (docURL != null &&
                            (docURL.contains("www.youtube.com") || docURL
                                    .contains("youtu.be"))) {

                            itemType = 4;
                        }
                    } else if ("Audio".equalsIgnoreCase(fileType)) {

                        itemType = 2;
                    } else {

                        // Any other non-null file type, recognised or not, counts as a document
                        // (3); a null type leaves -1.
                        itemType = 3;
                    }
                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG, e);
        } finally {
            // Returning from finally makes the type set so far, or -1, the result even when an
            // exception was caught.
            return itemType;
        }
    }
    
	/**
	 * Splits the string on '#': the first field is the title, and fields 2 and 3, then 4 and 5,
	 * are read as key/value pairs. "Deck" gives {title=Deck}, "Deck#k#v" gives {title=Deck, k=v},
	 * and "Deck#a#1#b#2" gives title plus a=1 and b=2, ignoring any fields after the fifth. Null
	 * or empty input gives an empty map.
	 */
	public static Map<String, String> parseTitleParams(final String titleParams) {
	   	 
	   	final Map<String,String> recoProps = new HashMap<String,String>();
	   	
	   	if (!TextUtils.isEmpty(titleParams)) { 	   		
	   		
	   		String[] properties = titleParams.split("#");
	   		
	   		for (String property : properties) {
	   			System.out.println(property);
	   		}
	   		
	   		if (properties.length == 1) {
	   			
	   			recoProps.put("title", properties[0]);
	   		}
	   		else if (properties.length > 3) {
	   			
	   			recoProps.put("title", properties[0]);
	   			recoProps.put(properties[1], properties[2]);
	   			recoProps.put(properties[3], properties[4]);
	   		}
	   		else if (properties.length > 1) {
	   			
	   			recoProps.put("title", properties[0]);
	   			recoProps.put(properties[1], properties[2]);
	   		}
	   		
	   	}
	   	
	   	return recoProps;
	}  	
	   	
	   	

    /**
     * Formats a byte count in SI (1000) or binary (1024) units with two decimals; String.format
     * and DecimalFormat use the default locale, so the decimal separator can differ from '.'.
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unitConversion = si ? 1000 : 1024;
        // Values under one unit are still shown in KB, as a fraction: 512 with si false is 0.5 and
        // prints "0.50 KB".
        if (bytes < unitConversion) {
            double kb=(double)bytes/(double)unitConversion;

            System.out.println(kb+"");

            return new DecimalFormat("0.00").format(kb)+" KB";
        }

        // exp is the whole number of unit steps: 1,536 in binary gives log(1536)/log(1024) ≈ 1.06,
        // so exp 1, prefix K and "1.50 KB"; 1,500,000 with si gives exp 2 and "1.50 MB".
        int exp = (int) (Math.log(bytes) / Math.log(unitConversion));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + "";
        return String.format("%.2f %sB", bytes / Math.pow(unitConversion, exp), pre);
    }
	
	/**
	 * Hides the soft keyboard for the view holding focus; with no focused view getCurrentFocus
	 * returns null, and the resulting exception is only logged.
	 */
	public static void hideKeyboard(Activity activity) {

		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);			
		} catch(Exception e) {
			logException(e);
		}
	}
	
	/**
	 * Uses the given view's window token, so it does not depend on which view currently holds
	 * focus.
	 */
	public static void hideKeyboardForView(Activity activity, View v) {

		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);			
		} catch(Exception e) {
			logException(e);
		}
	}
	
	/**
	 * Treats the device as a tablet when its screen size class is large or xlarge; small and
	 * normal screens give false.
	 */
	public static boolean isTablet(Context context) {
	    boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    return (xlarge || large);
	}
	
	/**
	 * Returns "-" when TextCodec.decode throws; otherwise its result as it comes.
	 */
	public static String decodeText(String text) {
        
        String decodedText = "-";
        
        try {
            decodedText = TextCodec.decode(text);
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
        
        return decodedText;
        
    }

    /**
     * Free blocks times block size for the data partition; casting to long before multiplying
     * keeps the product of two ints from overflowing on volumes with more than 2 GB free.
     */
    public static long getAvailableInternalBytes() {
        long availableBytes;
        StatFs statsObj = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        availableBytes = (long) statsObj.getAvailableBlocks() *
                statsObj.getBlockSize();

        return availableBytes;

    }

    /**
     * Same computation for the root of external storage.
     */
    public static long getAvailableExternalBytes() {
        long availableBytes;
        StatFs statsObj = new StatFs(Environment.getExternalStorageDirectory()
                .getAbsolutePath());
        availableBytes = (long) statsObj.getAvailableBlocks() *
                statsObj.getBlockSize();

        return availableBytes;

    }

	
	/**
	 * Checks if there is enough free space on the primary download destination.
	 * 
	 * @return True, if the available space is greater than the minimum required space.
	 */
	public static boolean hasEnoughInternalSpace() {
		// minFreeSpaceBytes is 300 × 1024 × 1024 = 314,572,800 bytes, and the comparison is
		// strict, so exactly that much free space counts as not enough.
		return getAvailableInternalBytes() > minFreeSpaceBytes;
	}

    /**
	 * Checks if there is enough free space on the secondary download
	 * destination.
	 * 
	 * @return True, if the available space is greater than the minimum required
	 *         space.
	 */
    public static boolean hasEnoughExternalSpace() {
        // When file logging is off, this returns false before external space is measured.
        if ( !AppLogger.isFileLoggingEnabled() ) {
            return false;
        }
        return getAvailableExternalBytes() > minFreeSpaceBytes;
	}
	
	/**
	 * True only when the path exists, as a file or a directory; a null path makes the File
	 * constructor throw, which is reported as false.
	 */
	public static boolean fileExists(String absolutePathWithFileName) {
		
		boolean fileExistFlag = false;
		
		try {
			
			File fileObject = new File(absolutePathWithFileName);
			
			if (fileObject.exists()) {
				
				fileExistFlag = true;
			}
		}
		catch (Exception e) {
			
			fileExistFlag = false;
		}
		
		return fileExistFlag;
	
	}
	
	/**
	 * The two-argument File constructor inserts the separator, so dir may or may not end with one
	 * here; a null fileName throws and is reported as false.
	 */
	public static boolean fileExistsIn(String dir, String fileName) {
		
		boolean fileExistFlag = false;
		
		try {
			
			File fileObject = new File(dir, fileName);
			
			if (fileObject.exists()) {
				
				fileExistFlag = true;
			}
		}
		catch (Exception e) {
			
			fileExistFlag = false;
		}
		
		return fileExistFlag;
	
	}
	
	/**
	 * "&amp;" is decoded first, so "&amp;lt;" ends up as "<". Null input is caught and gives "-".
	 */
	public static String unescapeHtml(String htmlRawText) {
		
		String escapedText = "-";
		
		try {
			
			escapedText = htmlRawText;
			
			escapedText = escapedText.replaceAll("&amp;", "&");
			// Both &quot; and the numeric entities listed here become a single quote, and the URL
			// escapes %26 and %2C are turned back into '&' and ','.
			escapedText = escapedText.replaceAll("&quot;", "'");
			escapedText = escapedText.replaceAll("&#x27;", "'");
			escapedText = escapedText.replaceAll("&#x39;", "'");
			escapedText = escapedText.replaceAll("&#x92;", "'");
			escapedText = escapedText.replaceAll("&#x96;", "'");
			escapedText = escapedText.replaceAll("&quot;", "'");
			escapedText = escapedText.replaceAll("%26", "&");
			escapedText = escapedText.replaceAll("&gt;", ">");
			escapedText = escapedText.replaceAll("&lt;", "<");
			escapedText = escapedText.replaceAll("%2C", ",");
		}
		catch (Exception e) {
			escapedText = "-";
			SalesUtils.logException(e);
		}
		
		return escapedText;
		
	}
	
	/**
	 * Same "-" default as decodeText, around TextCodec.decodeUrl.
	 */
	public static String decodeUrlText(String text) {
		
		String decodedText = "-";
		
		try {
			
			decodedText = TextCodec.decodeUrl(text);
		}
		catch (Exception e) {
			
			SalesUtils.logException(e);
		}
		
		return decodedText;
	}
	
/**
 * HTML-escapes &, ', > and <, then escapes backslash, double quote, newline, carriage return and
 * tab in string-literal style, so a"b<c becomes a\"b&lt;c. Null input comes back as null through
 * the catch.
 */
public static String escapeHtml(String htmlRawText) {    
        
        String escapedText = "-";
        
        try {  
            
        	escapedText = htmlRawText;
        	
        	// '&' is replaced first so the ampersands of the entities added below are not escaped
        	// a second time.
        	escapedText = escapedText.replaceAll("&", "&amp;");  
        	escapedText = escapedText.replaceAll("'", "&#x27;");
        	escapedText = escapedText.replaceAll(">", "&gt;");
        	
        	escapedText = escapedText.replaceAll("<", "&lt;");
        	
        	
            // Backslashes are doubled before the quote and control-character steps, so the
            // backslashes those steps add stay single; each literal backslash in the output needs
            // four in the Java source of these regex replacements.
            escapedText = escapedText.replaceAll("\\\\", "\\\\\\\\");
            escapedText = escapedText.replaceAll("\"", "\\\\\"");
            escapedText = escapedText.replaceAll("\n", "\\\\n");
            escapedText = escapedText.replaceAll("\r", "\\\\r");
            escapedText = escapedText.replaceAll("\t", "\\\\t");
            
        }
        catch (Exception e) { 
            escapedText = htmlRawText;
            SalesUtils.logException(e);
        }            
        
        return escapedText;
        
    }    
    

	/**
	 * Compares the default display's current width and height, so a square display counts as not
	 * landscape.
	 */
	public static boolean isLandscape(Context context) {
    	
    	Configuration newConfig = context.getApplicationContext().getResources().getConfiguration();
    	WindowManager manager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);

    	Display display = manager.getDefaultDisplay();
    	int width = display.getWidth();
    	int height = display.getHeight();
    	
    	return (width > height) ? true : false;
	}
	
	
	/**
	 * Shows a toast, then builds the support mail: a body of blank lines followed by the device
	 * manufacturer, model and OS release, a subject with the app name and version, and the log
	 * URIs from addLogUris, all passed to UserSession.sendSupportEmail.
	 */
	public static void sendLogs (Context context) {
		
		 Toast.makeText(context, "SenD LoG", Toast.LENGTH_LONG).show();
		 
		 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		 emailIntent.setType("text/plain");
		 
		 context.getString(R.string.SC_Setting_Send);
		 String emailBody = "\n\n\n\n\n" + 
		 		context.getString(R.string.SC_Setting_From_Android) + 
		 		"\n" +
		 		DeviceInfo2.manufacturer +
				" " +
				DeviceInfo2.model +  
				" (" +
				DeviceInfo2.osRelease +
				")";
		 
		 
		 String appName = context.getString(R.string.app_name);
		 
		 
		 ArrayList<Uri> uris = new ArrayList<Uri>();
		 
		 addLogUris(uris);
		 
		 String emailSubject = context.getString(R.string.SC_Common_Issue) + " " + appName + " (v" + DeviceInfo2.appVersion + ")  - " + context.getString(R.string.lbl_settings_android);

		 UserSession.sendSupportEmail(context, context.getResources().getString(R.string.setting_mobile_support) , emailSubject, emailBody, context.getString(R.string.SC_Setting_Send_Issue), uris);
		
	}
	
	
	
	/**
	 * With file logging on, points at the two log files in the external storage root as file URIs;
	 * otherwise builds content URIs under LogFileProvider's authority with the same file names.
	 * Both URIs are added only after both are built, so a failure leaves the list untouched.
	 */
	private static void addLogUris(ArrayList<Uri> uris) {
		
		Uri logUri, secondaryLogUri;
		
		try {
			
			if (AppLogger.isFileLoggingEnabled()) {

			
					String logFileName = Environment.getExternalStorageDirectory() + File.separator + AppLogger.logFileName;
					String logFileNameAlt = Environment.getExternalStorageDirectory() + File.separator + AppLogger.logFileNameAlt;
					
					File logFile = new File(logFileName);			
					File logFile2 = new File(logFileNameAlt);
					
					logUri = Uri.fromFile(logFile);
					secondaryLogUri = Uri.fromFile(logFile2);
					
			} else {
				
				logUri = Uri.parse("content://" + LogFileProvider.authority + "/"
						+ AppLogger.logFileName);
				secondaryLogUri = Uri.parse("content://" + LogFileProvider.authority + "/"
						+ AppLogger.logFileNameAlt);
			}
			
				uris.add(logUri);
				uris.add(secondaryLogUri);
			
		} catch (Exception e) {
			
			AppLogger.error(TAG,e);
		}
		
	}
	
	
	/**
	 * Concatenates the app name, the user.dir property, VM name and version, OS name, Android
	 * release, device model and build id. On an exception it appends the app name to whatever was
	 * already built; the return in finally hands back the string either way.
	 */
	public static String buildUserAgent(Context context) {

        String userAgent = "";

        StringBuilder userAgentBuilder = new StringBuilder();
        
        try {
        
        String userDir = System.getProperty("user.dir");
        String appName = context.getResources().getString(R.string.app_name);
        String vmName = System.getProperty("java.vm.name");
        String vmVersion = System.getProperty("java.vm.version");

        userAgentBuilder.append(appName);
        userAgentBuilder.append(userDir);
        userAgentBuilder.append(vmName);
        userAgentBuilder.append(userDir);
        userAgentBuilder.append(vmVersion);
        userAgentBuilder.append(" ("+System.getProperty("os.name")+"; U;");
        userAgentBuilder.append("Android "+Build.VERSION.RELEASE);
        userAgentBuilder.append(" "+Build.MODEL);
        userAgentBuilder.append(" Build/"+Build.ID);

        userAgent = userAgentBuilder.toString();
        
        } catch(Exception ex) {
        		SalesUtils.logException(ex);
        		userAgentBuilder.append(context.getResources().getString(R.string.app_name));
        		userAgent = userAgentBuilder.toString();
        } finally {
        	return userAgent;
        }
    }
	
	/**
	 * Copies sourceDir + fileName to destDir + fileName in 1 KB chunks, creating destDir first,
	 * then deletes the source and returns the destination's absolute path; "" if the source is
	 * missing or anything throws. Both directory strings must end with a separator, because the
	 * streams use plain concatenation while the existence check does not.
	 */
	public static String moveFile(String sourceDir, String destDir, String fileName, Context context) {
		
		String returnFilePath="";
		
		
		if (fileExistsIn(sourceDir, fileName)) {

			try {

				new File(destDir).mkdirs();

				InputStream in = new FileInputStream(sourceDir + fileName);
				OutputStream out = new FileOutputStream(destDir + fileName);

				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}

				in.close();
				out.flush();
				out.close();

				// delete the original file
				new File(sourceDir + fileName).delete();
				SalesUtils.logMessage("File SuccessFully Moved ::::", ""
						+ new File(destDir, fileName).getAbsolutePath());

			} catch (FileNotFoundException fnfe1) {

				SalesUtils.logMessage("File Move Exception", fnfe1.getMessage());
				return "";
			} catch (Exception e) {

				SalesUtils.logMessage("File Move Exception", e.getMessage());
				return "";
			}
		} else
			return "";


		returnFilePath=new File(destDir, fileName).getAbsolutePath();
		
		
		return returnFilePath;
		
	}
	
	/**
	 * Empties the passcode preferences file and clears the in-memory passcodeEnabled flag so the
	 * two agree; commit writes synchronously before returning.
	 */
	public static void clearSessionPreferences(Context context) {
		 SharedPreferences.Editor sessionPrefEditor = context.getSharedPreferences(PasscodeController.passcodePreferenceName, Context.MODE_PRIVATE).edit();
		 sessionPrefEditor.clear();
		 sessionPrefEditor.commit();
		 PasscodeController.passcodeEnabled = false;
	}
	
	/**
	 * Routes the item to the popup or menu method of whichever supported screen the context is; a
	 * context of any other type gets nothing.
	 */
	public static void openContentItem(ContentSearchItem item, View view, Context context, int origin) {
		
		if (context instanceof Dashboard) {
			
				((Dashboard) context).showSharePopover(item, view, origin);
		
		} else if (context instanceof MyOfflineContentActivity) {
		
			((MyOfflineContentActivity) context).showSharePopup(item, view, origin);
		
		} else if (context instanceof PolarisDocViewer) {
			
			((PolarisDocViewer) context).showOpenWithPopup(item, view, origin);
		
		} else if (context instanceof YoutubePlayerActivity) {
			
			((YoutubePlayerActivity) context).showOpenWithPopup(item, view, origin);
			
		} else if (context instanceof VideoPlayerActivity) {
			
			((VideoPlayerActivity) context).showOpenWithPopup(item, view, origin);
			
		}else if (context instanceof PlayerActivity) {
			
			((PlayerActivity) context).showShareMenu(item, view, origin);
			
		}
		
	}
	
	/**
	 * Loads AppConfig.preferences on first use and keeps it in that static field, which
	 * getCachedUserId, getCachedUserName and getStoredUserToken read without loading it; "" when
	 * no cookie is stored.
	 */
	public static String getSsoCookie(Context context) {
		if(AppConfig.preferences == null) {
			AppConfig.preferences = context.getSharedPreferences(AppConfig.preferencesName, Context.MODE_PRIVATE);
		}
		return AppConfig.preferences.getString("ObSSOCookie", "");
	}
	
	/**
	 * Reads the user token key once and keeps it in AppConfig.cachedUser; later calls return the
	 * cached value until it is emptied. AppConfig.preferences must already be loaded, as
	 * getSsoCookie does, or this throws.
	 */
	public static String getCachedUserId(){
		
		if(TextUtils.isEmpty(AppConfig.cachedUser)){
			
			AppConfig.cachedUser = AppConfig.preferences.getString(AppConfig.userTokenKey, "");
				
		}
		
		return AppConfig.cachedUser;
	}
	
	/**
	 * Returns the very same cached value as getCachedUserId, read from the same key.
	 */
	public static String getCachedUserName(){
		
		if(TextUtils.isEmpty(AppConfig.cachedUser)){
	
			AppConfig.cachedUser = AppConfig.preferences.getString(AppConfig.userTokenKey, "");	
		}
		
		return AppConfig.cachedUser;
	}
	
	/**
	 * First and last name joined by a space when both are set, otherwise whichever one is set,
	 * otherwise "".
	 */
	public static String getFullUserName() {
		String fullName = "";

		if (AppConfig.firstName != null && AppConfig.lastName != null) {

			fullName = AppConfig.firstName + " " + AppConfig.lastName;

		} else if (AppConfig.firstName != null) {

			fullName = AppConfig.firstName;

		} else if (AppConfig.lastName != null) {

			fullName = AppConfig.lastName;
		}

		return fullName;

	}
	
	/**
	 * Reads the token key fresh on each call, bypassing the cache; "" when preferences are not
	 * loaded, through the caught exception.
	 */
	public static String getStoredUserToken() {

        	String userToken = "";      
	        
            try {
                userToken = AppConfig.preferences.getString(AppConfig.userTokenKey, "");
            } catch (Exception e) {
                logException(e);
            }     
        
        	return userToken;
    }
	
	public static void showToast(final Context context, final String message) {
		
		Toast toast = Toast.makeText(context, message,
				Toast.LENGTH_LONG);
		toast.show();
		
	}
	
	/**
	 * True only for a user type of exactly "Employee" after trimming, case-sensitive; a missing
	 * user or type throws inside, is logged and gives false.
	 */
	public static boolean isEmployeeUser() {
		
		String userType = "Guest";
		boolean isEmployeeUser = false;
		
		try {
			userType = AppConfig.currentUser.getUserType().trim();
			
			if (userType.equals("Employee")) {
				isEmployeeUser = true;
			}
			else {
				isEmployeeUser = false;
			}

		} catch (Exception e) {
			  SalesUtils.logException(e);
		}	
		
		return isEmployeeUser;
		
	}
	
	/**
	 * Matches the title, ignoring case, against four home-page section titles and returns that
	 * section's analytics category; any other title, or an empty one, gives "".
	 */
	public static String getGaCategoryForTitle(final Context context, final String title) {
		
		String category = "";
		
		if (!TextUtils.isEmpty(title)) {
				
			if (title.equalsIgnoreCase(context.getString(R.string.SC_Homepage_Whats_Trending_Title))) {
				
				category = context.getString(R.string.ga_sc_cat_rec_trending);
				
			} else if (title.equalsIgnoreCase(context.getString(R.string.SC_Homepage_New_On_SC_Title))) {
				
				category = context.getString(R.string.ga_sc_cat_rec_newSalesConnect);
				
			} else if (title.equalsIgnoreCase(context.getString(R.string.SC_Homepage_Rec_Based_On_SFDC_Opty))) {
				
				category = context.getString(R.string.ga_sc_cat_rec_sfdc);
				
			} else if (title.equalsIgnoreCase(context.getString(R.string.SC_Homepage_Rec_Based_On_CCW_Deals))) {
				
				category = context.getString(R.string.ga_sc_cat_rec_ccw);
				
			}
			
		} else {
			
			category = "";
			
		}
		
		return category;
		
	}
	
	/**
	 * Divides the first size value by 1000 and rounds it to two decimals, so 2,560 gives 2.56; a
	 * zero or negative first value is returned as read. A null item, a missing or empty list or a
	 * null entry gives 0.0, with exceptions swallowed.
	 */
	public static double getSizeInMb(ContentSearchItem item) {
		
		double size = 0.0;
		
		try {
			
			if (item.getSize() == null || item.getSize().isEmpty()) {
			
				size = 0;
			} else {
			
				size =  item.getSize().get(0);
				
				if (size > 0) {
					
					// Calculating Size in Mega bytes
					size = (double) (size / 1000);
					
					// Rounding Up the Values
					size = SalesUtils.roundTwoDecimals(size);
				}
			}
			 
		} catch(Exception e) {
			
		} finally {
			
		}
		
		return size;
		
	}


	/**
	 * Maps event type codes 1 to 6 to their analytics names; any other code gives null.
	 */
	public static String getSearchTypeName(int type) {
		
		String name = null;
		
		switch (type) {
		
		 case 1:
			 
			 name = "Search";
			 
			 break;
			 
		 case 2:
			 
			 name = "Navigator";
			 
			 break;
			 
		 case 3:
			 
			 name = "SortFilter";
			 
			 break;
			 
		 case 4:
			 
			 name = "Pagination";
			 
			 break;
			 
		 case 5:
			 
			 name = "Browse";
			 
			 break;
			 
		 case 6:
			 
			 name = "Alfresco";
			 
			 break;	 
		
		}
		
		return name;
		
	}
	
	
	
	
	/**
	 * Joins the names with ':' and no trailing colon, so [1, 4] gives "Search:Pagination"; an
	 * unknown code contributes the text "null", and a null or empty list gives "".
	 */
	public static String joinSearchTypeNames(ArrayList<Integer> types) {
		
		StringBuilder nameBuilder = new StringBuilder();
		
		if (types != null) {
			
			for (int i = 0; i < types.size(); i++) {
				
				String currName = getSearchTypeName(types.get(i));
				
				nameBuilder.append(currName);
				
				if (i != types.size()-1) {
					
					nameBuilder.append(":");
				}
			}
		}
		
		return nameBuilder.toString();
		
	}
	
	/**
	 * Writes key::value pairs in a fixed order, separated by ":::" and starting "SessionId::"; the
	 * last pair, navSource, has no trailing separator. Null or empty string values become "NA",
	 * while queryId, eventId and the page number are written as they are.
	 */
	public static String buildSearchEventParams(GASearchEventBuilder eventBuilder) {
		
		// Params string builder
		StringBuilder paramsBuilder = new StringBuilder();
		
		// Build the params
		paramsBuilder.append("SessionId");
		paramsBuilder.append("::");
		paramsBuilder.append(AppConfig.sessionId == null ? "NA" : AppConfig.sessionId);		
		paramsBuilder.append(":::");
		paramsBuilder.append("AppID");
		paramsBuilder.append("::");
		paramsBuilder.append(appId == null ? "NA" : appId);
		paramsBuilder.append(":::");
		paramsBuilder.append("QueryId");
		paramsBuilder.append("::");
		paramsBuilder.append(AppConfig.queryId);
		paramsBuilder.append(":::");
		paramsBuilder.append("QueryTerm");
		paramsBuilder.append("::");
		paramsBuilder.append(eventBuilder.getQueryTerm() == null || TextUtils.isEmpty(eventBuilder.getQueryTerm()) ? "NA" : eventBuilder.getQueryTerm());
		paramsBuilder.append(":::");
		paramsBuilder.append("SortOption");
		paramsBuilder.append("::");
		paramsBuilder.append(eventBuilder.getSortOption() == null || TextUtils.isEmpty(eventBuilder.getSortOption()) ? "NA" : eventBuilder.getSortOption());
		paramsBuilder.append(":::");
		paramsBuilder.append("EventID");
		paramsBuilder.append("::");
		paramsBuilder.append(AppConfig.eventId);
		paramsBuilder.append(":::");
		paramsBuilder.append("EventType");
		paramsBuilder.append("::");
		
		String eventTypes = joinSearchTypeNames(eventBuilder.getArrEventType());
		
		paramsBuilder.append(eventTypes == null || TextUtils.isEmpty(eventTypes) ? "NA" : eventTypes);
		
		paramsBuilder.append(":::");
		paramsBuilder.append("PageNumber");
		paramsBuilder.append("::");
		paramsBuilder.append(eventBuilder.getPageNumber());
		paramsBuilder.append(":::");		
		paramsBuilder.append("navContentCategory");
		paramsBuilder.append("::");
		paramsBuilder.append(eventBuilder.getNavContentCategory() == null || TextUtils.isEmpty(eventBuilder.getNavContentCategory()) ? "NA" : eventBuilder.getNavContentCategory());
		paramsBuilder.append(":::");
		paramsBuilder.append("navDocType");
		paramsBuilder.append("::");
		paramsBuilder.append(eventBuilder.getNavDocType() == null || TextUtils.isEmpty(eventBuilder.getNavDocType()) ? "NA" : eventBuilder.getNavDocType());
		paramsBuilder.append(":::");
		paramsBuilder.append("navFileType");
		paramsBuilder.append("::");
		paramsBuilder.append(eventBuilder.getNavFileType() == null || TextUtils.isEmpty(eventBuilder.getNavFileType()) ? "NA" : eventBuilder.getNavFileType());
		paramsBuilder.append(":::");
		paramsBuilder.append("navAudience");
		paramsBuilder.append("::");
		paramsBuilder.append(eventBuilder.getNavAudience() == null || TextUtils.isEmpty(eventBuilder.getNavAudience()) ? "NA" : eventBuilder.getNavAudience());
		paramsBuilder.append(":::");
		paramsBuilder.append("navLocation");
		paramsBuilder.append("::");
		paramsBuilder.append(eventBuilder.getNavLocation() == null || TextUtils.isEmpty(eventBuilder.getNavLocation()) ? "NA" : eventBuilder.getNavLocation());
		paramsBuilder.append(":::");
		paramsBuilder.append("navSource");
		paramsBuilder.append("::");
		paramsBuilder.append(eventBuilder.getNavSource() == null || TextUtils.isEmpty(eventBuilder.getNavSource()) ? "NA" : eventBuilder.getNavSource());
		
		return paramsBuilder.toString();
		
		
	}
	
/**
 * Same framing as buildSearchEventParams: Repository and ClickThrough carry fixed values, Index
 * and GlobalIndex come from AppConfig as they are, and DocUrl comes last with no trailing
 * separator.
 */
public static String buildClickThroughParams(GAClickThroughBuilder eventBuilder) {
		
		// Params string builder
		StringBuilder paramsBuilder = new StringBuilder();
		
		// Build the params
		paramsBuilder.append("Repository");
		paramsBuilder.append("::");
		paramsBuilder.append("SalesContent");		
		paramsBuilder.append(":::");
		
		paramsBuilder.append("ClickThrough");
		paramsBuilder.append("::");
		paramsBuilder.append("SearchResult");
		paramsBuilder.append(":::");		
		paramsBuilder.append("EventAction");
		paramsBuilder.append("::");
		paramsBuilder.append(eventBuilder.getEventAction()== null || TextUtils.isEmpty(eventBuilder.getEventAction()) ? "NA" :eventBuilder.getEventAction());
		paramsBuilder.append(":::");
		
		paramsBuilder.append("SessionId");
		paramsBuilder.append("::");
		paramsBuilder.append(AppConfig.sessionId == null ? "NA" : AppConfig.sessionId);		
		paramsBuilder.append(":::");
		
		paramsBuilder.append("AppID");
		paramsBuilder.append("::");
		paramsBuilder.append(appId == null ? "NA" : appId);
		paramsBuilder.append(":::");
		
		paramsBuilder.append("QueryId");
		paramsBuilder.append("::");
		paramsBuilder.append(AppConfig.queryId);
		paramsBuilder.append(":::");		
		
		paramsBuilder.append("EventID");
		paramsBuilder.append("::");
		paramsBuilder.append(AppConfig.eventId);
		paramsBuilder.append(":::");
		
		paramsBuilder.append("QueryTerm");
		paramsBuilder.append("::");
		paramsBuilder.append(eventBuilder.getQueryTerm() == null || TextUtils.isEmpty(eventBuilder.getQueryTerm()) ? "NA" : eventBuilder.getQueryTerm());
		paramsBuilder.append(":::");
		
		paramsBuilder.append("Index");
		paramsBuilder.append("::");
		paramsBuilder.append(AppConfig.index);		
		paramsBuilder.append(":::");
		
		paramsBuilder.append("GlobalIndex");
		paramsBuilder.append("::");
		paramsBuilder.append(AppConfig.globalIndex);
		paramsBuilder.append(":::");
		
		paramsBuilder.append("DocUrl");
		paramsBuilder.append("::");
		paramsBuilder.append(eventBuilder.getDocURL() == null || TextUtils.isEmpty(eventBuilder.getDocURL()) ? "NA" : eventBuilder.getDocURL());
		
		
		return paramsBuilder.toString();
		
		
	}
	
	/**
	 * The application context must be a SalesEnablementApplication, or the cast throws; only the
	 * presence of the key in its filter resource map is checked.
	 */
	public static boolean containsAppCacheKey(Context context, String key) {
		
		SalesEnablementApplication app = (SalesEnablementApplication) context.getApplicationContext();
		
		if (app.getFilterResourceMap().containsKey(key)) {
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * A missing key and a null value both give 0, so this cannot tell them apart;
	 * containsAppCacheKey can.
	 */
	public static Integer getAppCacheValue(Context context, String key) {
		
		Integer value;
		
		SalesEnablementApplication app = (SalesEnablementApplication) context.getApplicationContext();
		
		value = app.getFilterResourceMap().get(key);
		
		if (value == null) {
			
			value = 0;
		}
		
		return value;
	}
	
	/**
	 * Splits off the last whitespace-separated word: "New York City" gives ["New York", "City"],
	 * with inner runs of whitespace collapsed to single spaces. Text without a space gives [text,
	 * ""].
	 */
	public static String[] splitLastWord (String filterActionValue) {
		
		String[] values = null;
		
		if (filterActionValue.contains(" ")) {
			
			String[] valuesList = filterActionValue.split("\\s+"); 
			
			values = new String[2];
			
			int size = valuesList.length;
			 
			StringBuilder builder = new StringBuilder();
			
			for (int i = 0; i < size; i++) {
				
			    if (i < size - 2) {
			    	
			        builder.append(valuesList[i]).append(" ");
			        
			    } else if (i == size - 2) {
			    	
			        builder.append(valuesList[i]);
                    values[0] = builder.toString();
			        
                } else {
			    	
			        values[1] = valuesList[i];
			    }
			    
			}
		} else {
			
			values = new String[2];
			values[0] = filterActionValue;
			values[1] = "";
			
		}
		
		return values;
	}
	
	
	/**
	 * Same check as isEmployeeUser: exact "Employee" after trimming, false on any error.
	 */
	public static boolean isCurrentUserEmployee() {
		
		String userType = "Guest";
		boolean isEmployeeUser = false;
		
		try {
			userType = AppConfig.currentUser.getUserType().trim();
			
			
			if (userType.equals("Employee")) {
				isEmployeeUser = true;
			}
			else {
				isEmployeeUser = false;
			}

		} catch (Exception e) {
			 SalesUtils.logException(e);
		}	
		
		return isEmployeeUser;
		
	}
	
	/**
	 * True only for a user type of exactly "Partner" after trimming, case-sensitive; errors are
	 * logged and give false.
	 */
	public static boolean isCurrentUserPartner() {
		
		String userType = "Guest";
		boolean isPartnerUser = false;
		
		try {
			userType = AppConfig.currentUser.getUserType().trim();
			
			if (userType.equals("Partner")) {
				isPartnerUser = true;
			}
			else {
				isPartnerUser = false;
			}

		} catch (Exception e) {
			
			 SalesUtils.logException(e);			
		}	
		
		return isPartnerUser;
		
	}
	
	/**
	 * Null and "" both give ""; any other string, blank ones included, is returned as is.
	 */
	public static String nullToEmpty(String input) {
	
		String result = "";
		
		if (!TextUtils.isEmpty(input)) {
			
			result = input;
		}
		
		return result;
	}
	
	/**
	 * Builds a bundle from the search item's first values: the id is the text after "c=" in the
	 * first URI, followed by type, dates, title and description, plus one child document per
	 * non-empty content trace id. Null input gives null; an exception partway through is swallowed
	 * and the fields set so far remain.
	 */
	public static ContentBundle buildContentBundle(ContentSearchItem searchItem) {

		ContentBundle bundle = null;

		if (searchItem != null) {

			String context_id = "";

			bundle = new ContentBundle();
			try {
				if (searchItem.getUri() != null && searchItem.getUri().size() > 0)
					context_id = substringAfter(searchItem.getUri().get(0), "c=");
				bundle.setSubscribedForNotifcation(searchItem.isSubscribedForNotifcation());
				bundle.setId(context_id);

				ArrayList<String> fileTypes = searchItem.getFiletype();

				if (fileTypes != null && fileTypes.size() > 0) {

					String type = fileTypes.get(0);

					bundle.setType(type);

				}

				ArrayList<CBDocument> childContents = new ArrayList<CBDocument>();

				if (searchItem.getContenttraceid() != null && searchItem.getContenttraceid().size() > 0) {

					for (String childContentId : searchItem.getContenttraceid()) {

						if (!TextUtils.isEmpty(childContentId)) {

							CBDocument doc = new CBDocument();
							doc.setObjectid(childContentId);
							doc.setSource("edcsnextgen");
							// Every child gets the same fixed source and display order "0".
							doc.setDisplayorder("0");

							childContents.add(doc);

						}
					}

					bundle.setDocuments(childContents);
				}

				if (searchItem.getLastupdatedate() != null && searchItem.getLastupdatedate().size() > 0) {

					String lastupdatedate = searchItem.getLastupdatedate().get(0);
					bundle.setLastupdatedate(lastupdatedate);

				}

				if (searchItem.getCreateddate() != null && searchItem.getCreateddate().size() > 0) {
					String intialDate = searchItem.getCreateddate().get(0);
					bundle.setCreateddate(intialDate);
				}

				if (searchItem.getTitle() != null && searchItem.getTitle().size() > 0) {
					String title = searchItem.getTitle().get(0);

					bundle.setTitle(title);

				}

				if (searchItem.getCdcdescription() != null && searchItem.getCdcdescription().size() > 0) {

					String decription = searchItem.getCdcdescription().get(0);

					bundle.setDescription(decription);
				}

				// Runs after the createddate step, so when both lists have values the date field's
				// value replaces createddate on the bundle.
				if (searchItem.getDate() != null && searchItem.getDate().size() > 0) {

					String originalDate = searchItem.getDate().get(0);
					bundle.setCreateddate(originalDate);

				}

				String starNumber = "";
				bundle.setFeatured(starNumber);

			} catch (Exception e) {

			}
		}
		return bundle;
	}
	
	/**
	 * Text after the first occurrence of separator, e.g. "x?c=42&y" with "c=" gives "42&y"; null
	 * when url is empty, lacks the separator, or ends right after it.
	 */
	public static String substringAfter(final String url, final String separator) {

		String substring = null;

		if (!TextUtils.isEmpty(url) && url.indexOf(separator) != -1) {

			final int separatorIndex = url.indexOf(separator) + separator.length();
			if (separatorIndex < url.length()) {
				substring = url.substring(separatorIndex);
			}

		}

		return substring;
	}
	
	/**
	 * Only while AppConfig.USER_PROFILE_TYPE is set, returns the current user's trimmed type, and
	 * AppConfig.currentUser must then be non-null; otherwise "".
	 */
	public static String getUserProfileType() {
		
		String userType = "";
		
		if (AppConfig.USER_PROFILE_TYPE != null) {
			
			logMessage("GenericStaticDataHandler.USER_PROFILE_TYPE", "" + AppConfig.USER_PROFILE_TYPE);
			
			if(AppConfig.currentUser.getUserType() != null) {
				userType = AppConfig.currentUser.getUserType().trim();
			}
			
		}
		
		return userType;
	}
	
	/**
	 * Turns whitespace runs outside the first quoted span into commas, keeps that span intact, and
	 * recurses on the text before and after it. For red car "blue sky" now, the before part 'red
	 * car ' becomes 'red,car,' and the quoted part is '"blue sky' (the closing quote is left out).
	 * The after part '" now' holds a single quote and becomes '",now', giving red,car,"blue
	 * sky",now.
	 */
	public static String sanitizeQuotedText(String value) {
		
		String sanitizedString = "";
		
		if(!TextUtils.isEmpty(value)) {
			try {
				int indexOfQuote = value.indexOf("\"");
				int indexOfSecondQuote = value.indexOf("\"", indexOfQuote+1);
				
				// With fewer than two quotes, a lone quote is treated as ordinary text and only
				// the whitespace is converted.
				if(indexOfQuote == -1 || indexOfSecondQuote == -1) {
					sanitizedString = SalesUtils.replaceWhitespaceWithComma(value);
				} else {
					
					String beforeQuote = sanitizeQuotedText(getBeforeQuote(value));
					String quotedPart = getQuotedPart(value);
					String afterQuote = sanitizeQuotedText(getAfterQuote(value));
					
					sanitizedString = beforeQuote + quotedPart +afterQuote;
				}
			} catch(Exception e) {
				sanitizedString = value;
			}
		}
		
		return sanitizedString;
		
	}
	
	public static String getBeforeQuote(String value) {
		
		String beforeQuote = "";
		
		if(!TextUtils.isEmpty(value)) {
			
			int indexOfQuote = value.indexOf("\"");
			int indexOfSecondQuote = value.indexOf("\"", indexOfQuote+1);
			
			if(indexOfQuote == -1 || indexOfSecondQuote == -1) {
				
			} else {
				beforeQuote = value.substring(0, indexOfQuote);
			}
		}
		
		return beforeQuote;
	}
	
	/**
	 * Runs from the first quote up to, but not including, the second; the second quote starts
	 * getAfterQuote's result, so getBeforeQuote, this and getAfterQuote rejoin to the original
	 * text.
	 */
	public static String getQuotedPart(String value) {
		
		String quotedPart = "";
		
		if(!TextUtils.isEmpty(value)) {
								
			int indexOfQuote = value.indexOf("\"");
			int indexOfSecondQuote = value.indexOf("\"", indexOfQuote+1);
			
			if(indexOfQuote == -1 || indexOfSecondQuote == -1) {
				
			} else {
				quotedPart = value.substring(indexOfQuote, indexOfSecondQuote);
			}
		}
		
		return quotedPart;
	}
	
	public static String getAfterQuote(String value) {
		
		String afterQuote = "";
		
		if(!TextUtils.isEmpty(value)) {
			
			int indexOfQuote = value.indexOf("\"");
			int indexOfSecondQuote = value.indexOf("\"", indexOfQuote+1);
			
			if(indexOfQuote == -1 || indexOfSecondQuote == -1) {
				
			} else {
				afterQuote = value.substring(indexOfSecondQuote, value.length());
			}
		}
		
		return afterQuote;
	}
	
	/**
	 * Empty or null input gives null here, not ""; "a \t b" becomes "a,b", and leading whitespace
	 * becomes a leading comma.
	 */
	public static String replaceWhitespaceWithComma(String value) {
		
		String finalString = null;
		
		if(!TextUtils.isEmpty(value)) {
			finalString = value.replaceAll("\\s+", ","); //Converting all whitespace into commas
			
		}
		
		return finalString;
	
	}
	
	
	 /**
	  * Takes the path segment right after the first parent category id in the first URI: with
	  * parent id P1, text ending "/P1/C7/doc" gives "C7". split treats the id as a regex, and the
	  * URI must contain the id followed by '/', or the [1] index throws.
	  */
	 public static String getCategoryIdFromUri(ContentSearchItem item) {
		   
		   String categoryId = "";
		   String[] deveop = item.getUri().get(0).toString().split( item.getParentcategoryid().get(0) + "/");	   
		   categoryId = deveop[1].split("/")[0].toString();
		   return categoryId;
		  }
	 
	 /**
	  * Puts two backslash characters before each of - < > [ ] { } : ~ ^ , ( ), using literal
	  * replace rather than regex, so a-b becomes a\\-b; backslashes already in the query are left
	  * alone, and null or empty input gives "".
	  */
	 public static String escapeSearchQuery(String rawQueryText) {
	    	
	    	String escapedText = "";
	    	
	    	if (TextUtils.isEmpty(rawQueryText)) {
	    		
	    	} else {
	    	
	    	try {
	        	
	        	escapedText = rawQueryText.replace("-", "\\\\-");
	        	escapedText = escapedText.replace("<", "\\\\<");
	    		escapedText = escapedText.replace(">", "\\\\>");
	    		escapedText = escapedText.replace("[", "\\\\[");
	    		escapedText = escapedText.replace("]", "\\\\]");
	    		escapedText = escapedText.replace("{", "\\\\{");
	    		escapedText = escapedText.replace("}", "\\\\}");
	    		escapedText = escapedText.replace(":", "\\\\:");
	    		escapedText = escapedText.replace("~", "\\\\~");
	    		escapedText = escapedText.replace("^", "\\\\^");
	    		escapedText = escapedText.replace(",", "\\\\,");
	    		escapedText = escapedText.replace("(", "\\\\(");
	    		escapedText = escapedText.replace(")", "\\\\)");	    		

	        	
	    	} catch (Exception e) {
	    		
	    	}
	    		
	    	}
	    	
	    	return escapedText;
	    	
	    }
	 
	 /**
	  * Returns the first local copy found, checking the cache, download, external cache and
	  * external download paths in that order, and otherwise the item's first URI, or "" when that
	  * URI is null. The file name comes from the item or, when it is empty, from the URI's last
	  * segment; the item must have at least one URI.
	  */
	 public static String resolveDocumentPath(Context context, ContentSearchItem item) {
 		
 		String docURL = (String) item.getUri().get(0);
 		
 		if (docURL == null) {
 			docURL = "";
 		}
 		
 		String fileName = item.getFileName();
 		
 		if (fileName == null || fileName.length() == 0) {
 		
 			fileName = getFileNameFromUrl(docURL);
 		}
 		
 		logMessage("File Name", fileName == null ? "Null" : fileName);
 		
 		StoragePaths storagePath = StoragePaths.getInstance(context);
 		
 		String internalRootPath = storagePath.getDownloadPath(fileName);
 		String externalRootPath = storagePath.getExternalDownloadPath(fileName);
 		String internalSdcardPath = storagePath.getCachePath(fileName);
 		String externalSdcardPath = storagePath.getExternalCachePath(fileName);
 				
 		File internalSdcardFile=new File(internalSdcardPath);
 		File internalRootFile = new File(internalRootPath);
 		File externalInternalSdcardFile=new File(externalSdcardPath);
 		File externalRootFile=new File(externalRootPath);
 				
 		if (internalSdcardFile.exists()) {
 			docURL=internalSdcardFile.getAbsolutePath();
 		} else if (internalRootFile.exists()) {
 			docURL=internalRootFile.getAbsolutePath();
 		} else if (externalInternalSdcardFile.exists()) {
 			docURL=externalSdcardPath;
 		} else if (externalRootFile.exists()) {
 			docURL=externalRootPath;
 		}
 		return docURL;
 	}
	 
	 /**
	  * Joins every entry of the SESSION preferences except JSESSIONID (any case) as name=value;
	  * pairs, e.g. a=1;b=2;, in key-set order. Each value must be a non-null String, or the cast
	  * or trim throws.
	  */
	 public static String buildSessionCookies (Context context) {
		 
		 StringBuffer cookieBuilder = new StringBuffer();
		 SharedPreferences preferences = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
		 Map<String,?> keys = preferences.getAll();

		 Object[] sessionToken = keys.keySet().toArray(); 
		 for (int i = 0; i < keys.size(); i++) {
			 
			 String currValue = (String) keys.get(sessionToken[i]);

			 if (!String.valueOf(sessionToken[i]).equalsIgnoreCase("JSESSIONID")) {
			
				 cookieBuilder.append(sessionToken[i]);
				 cookieBuilder.append("=");
				 cookieBuilder.append(currValue.trim());
				 cookieBuilder.append(";");
			 }
		 }
		 
		return cookieBuilder.toString();
		
	}
	 
	 /**
	  * First audience value, plus a fixed firewall suffix when the first firewall value is "Yes"
	  * in any case; with no audience the result is "" or the bare suffix, and an exception leaves
	  * whatever was built.
	  */
	 public static String getAudienceLabel(ContentSearchItem item) {
			
			String audienceLabel = "";
			
			try {
				if (item.getAudience() != null && !item.getAudience().isEmpty()) {
					audienceLabel = item.getAudience().get(0);
				}
				
				if (item.getFirewall() != null && item.getFirewall().size() > 0) {
					
					String firewallValue = item.getFirewall().get(0);
					
					if ("Yes".equalsIgnoreCase(firewallValue)) {
						
						audienceLabel += " - Examplecorp Firewall";
						
					}
				}
				
			} catch (Exception e) {
				
			}
			
			return audienceLabel;
					
		}
	 
	 
	/**
	 * Like getAudienceLabel, but an item with no audience shows the localized All label, and the
	 * firewall suffix comes from a string resource.
	 */
	public static String getAudienceDisplayLabel(Context context, ContentSearchItem item) {
		
		String audienceLabel = "";
		
		try {
			if (item.getAudience() != null && !item.getAudience().isEmpty()) {
				audienceLabel = item.getAudience().get(0);
			} else {
				audienceLabel = context.getString(R.string.SC_Filter_File_Type_All);
			}
			
			if (item.getFirewall() != null && item.getFirewall().size() > 0) {
				
				String firewallValue = item.getFirewall().get(0);
				
				if ("Yes".equalsIgnoreCase(firewallValue)) {
					
					audienceLabel += " - " + context.getString(R.string.SC_Filter_File_Type_Employee_Cisco_Firewall);
					
				}
			}
			
		} catch (Exception e) {
			
		}
		
		return audienceLabel;
				
	}
	
	/**
	 * Reduces an audience list to one label, testing in this order: a null or empty list or blank
	 * first entry gives All; any public or guest-type audience gives All; any partner tier gives
	 * Partner, Employee; Employee gives Employee; anything else gives an empty list. Earlier tests
	 * win, so a list holding both Guest and Partner gives All, and a null context uses the English
	 * texts.
	 */
	public static ArrayList<String> getAudienceFilterLabels(Context context, ArrayList<String> audienceArray) {
		
		ArrayList<String> arrAudienceFilters = new ArrayList<String>();
		
		
		if (audienceArray == null || audienceArray.isEmpty() || audienceArray.get(0).equalsIgnoreCase("")) {
			
			if (context != null) {
				
				String labelForAll = context.getString(R.string.SC_Filter_File_Type_All);
				arrAudienceFilters.add(labelForAll);
				
			} else {
				
				arrAudienceFilters.add("All");
			}
		
        } else if (audienceArray.contains("Public") 
        		|| audienceArray.contains("Guest")
        		|| audienceArray.contains("Registered Guest")
        		|| audienceArray.contains("Customer")) {
        	
        	arrAudienceFilters.clear();
        	
        	if (context != null) {
        		
        		String labelForAll = context.getString(R.string.SC_Filter_File_Type_All);
        		arrAudienceFilters.add(labelForAll);
        		
        	} else {
        		arrAudienceFilters.add("All");
        	}

		
        } else if (audienceArray.contains("Partner") 
        		|| audienceArray.contains("Gold Partner")
        		|| audienceArray.contains("Select Partner")
        		|| audienceArray.contains("Silver Partner")
        		|| audienceArray.contains("Premier Partner")) {
        	
        	arrAudienceFilters.clear();
        	
        	if (context != null) {
        		
        		String labelForAll = context.getString(R.string.SC_Filter_Audience_Type_Partner) + ", " + context.getString(R.string.SC_Filter_File_Type_Employee);
        		arrAudienceFilters.add(labelForAll);
        		
        	} else {
        		
        		arrAudienceFilters.add("Partner, Employee");
        	}
        	
		
        } else if (audienceArray.contains("Employee")) {
        	
        	arrAudienceFilters.clear();
        	
        	if (context != null) {
        		
        		String labelForAll = context.getString(R.string.SC_Filter_File_Type_Employee);
        		arrAudienceFilters.add(labelForAll);
        		
        	} else {
        		
        		arrAudienceFilters.add("Employee");
        	}
		
        }
		
		return arrAudienceFilters;
		
		
	}
	
	/**
	 * Returns the text after "c=" in the first URI, which is null when there is none; "" only when
	 * the item is null or its URI list is null or empty.
	 */
	public static String getItemUriParam(ContentSearchItem searchItem) {

		String docURL = "";

		if (searchItem != null) {
			try {
				if (searchItem.getUri() != null && searchItem.getUri().size() > 0) {
					String contentId = substringAfter(searchItem.getUri().get(0), "c=");
					return contentId;
				}
			} catch (Exception e) {

			}
		}

		return docURL;

	}

	/** Debug lines are written only while debug logging is on. */
	public static void logDebug(final String msg) {
		logDebug(TAG, msg);
	}

	public static void logDebug(final String tag, final String msg) {
		if (AppLogger.isDebugLogging()) {
			AppLogger.debug(tag, msg);
		}
	}

	/**
	 * A content trace id as analytics labels carry it: trimmed, and "NA" when missing, as in the
	 * event params above.
	 */
	public static String formatTraceId(String traceId) {
		return TextUtils.isEmpty(traceId) || TextUtils.isEmpty(traceId.trim()) ? "NA" : traceId.trim();
	}

	/** The item's size as the search index gives it, in KB; 0 when it has none. */
	public static double getFileSizeInKb(ContentSearchItem item) {
		if (item == null || item.getSize() == null || item.getSize().isEmpty() || item.getSize().get(0) == null) {
			return 0;
		}
		return item.getSize().get(0);
	}

	/** The id of the string resource with this name, or 0 when there is none. */
	public static int getStringResourceId(Context context, String name) {
		if (TextUtils.isEmpty(name)) {
			return 0;
		}
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static boolean hasStringResource(Context context, String name) {
		return getStringResourceId(context, name) != 0;
	}

}
