/*
 * Gathers static helpers for an Android app: turning the device locale into a numeric code and
 * that code into a Windows ANSI charset name, finding a file's media-store entry and MIME type to
 * build a view Intent, showing alert dialogs and relabeling them after a locale change, switching
 * fullscreen by orientation, and small checks for network, density, accounts and keys.
 * getCurrentLocaleType feeds getLocaleType, whose result is the code getANSICharSet expects.
 * getUnknownIntent relies on getMimeInfo, which asks the media store kind by kind before falling
 * back to the file extension. showAlert records resource ids in static fields that onLocaleChanged
 * reads later, and setButtonDisable and isButtonEnable share one static flag.
 */
package com.privenex.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.List;
import java.util.Locale;

/**
 * Utility class
 *
 */
public abstract class Utils {
    /**
     * Title resource id of the last dialog opened through showAlert(Context, int, int); 0 means no
     * resource title to reload. It is shared by all callers, so only the most recent dialog is
     * tracked.
     */
    public static int alertTitleId = 0;
    /**
     * Message resource id paired with alertTitleId; the String overload of showAlert resets both
     * to 0 so onLocaleChanged cannot reload text it has no id for.
     */
    public static int alertMessageId = 0;

    /**
     * True only for a non-null, non-empty string; whitespace counts as content, so " " returns
     * true.
     */
    public static boolean checkNotEmpty(String strText)
    {
        if ( strText != null && strText.equals("") == false )
            return true;
        
        return false;
    }
    
    /**
     * Maps a Locale to an int code in two steps: the first two characters of Locale.toString()
     * pick the language, then for some languages the full string is compared case-insensitively to
     * pick a regional code. For example "pt_BR" gives 31 and "pt_PT" falls to 17. A string with a
     * script or variant suffix, such as "zh_TW_#Hant", matches no full string and takes the
     * language default, here 28. An unlisted language gives 0.
     */
    public static int getLocaleType(Locale lcl)
    {
        int nLocaleCode = 0;
        
        String strLocale = lcl.toString();
        if ( strLocale == null )
            return nLocaleCode;
        
        // Only the language prefix is compared here; the full string is compared inside the
        // branches below.
        String strFront = strLocale.substring(0, 2);
        if ( strFront.compareToIgnoreCase("ko") == 0 )
            nLocaleCode = 1;
        else if ( strFront.compareToIgnoreCase("zh") == 0 )
        {
            if ( strLocale.compareToIgnoreCase("zh_TW") == 0 )
                nLocaleCode = 29;
            else if ( strLocale.compareToIgnoreCase("zh_HK") == 0 )
                nLocaleCode = 30;
            else
                nLocaleCode = 28;
        }
        else if ( strFront.compareToIgnoreCase("pt") == 0 )
        {
            if ( strLocale.compareToIgnoreCase("pt_BR") == 0 )
                nLocaleCode = 31;
            else
                nLocaleCode = 17;
        }
        else if ( strFront.compareToIgnoreCase("es") == 0 )
        {
            if ( strLocale.compareToIgnoreCase("es_MX") == 0 )
                nLocaleCode = 32;
            else if ( strLocale.compareToIgnoreCase("es_SA") == 0 )
                nLocaleCode = 56;
            else
                nLocaleCode = 22;
        }
        else if ( strFront.compareToIgnoreCase("fr") == 0 )
        {
            if ( strLocale.compareToIgnoreCase("fr_CA") == 0 )
                nLocaleCode = 33;
            else if ( strLocale.compareToIgnoreCase("fr_CH") == 0 )
                nLocaleCode = 39;
            else if ( strLocale.compareToIgnoreCase("fr_BE") == 0 )
                nLocaleCode = 40;
            else 
                nLocaleCode = 8;
        }
        else if ( strFront.compareToIgnoreCase("nl") == 0 )
        {
            if ( strLocale.compareToIgnoreCase("nl_BE") == 0 )
                nLocaleCode = 35;
            else
                nLocaleCode = 6;
        }
        else if ( strFront.compareToIgnoreCase("de") == 0 )
        {
            if ( strLocale.compareToIgnoreCase("de_CH") == 0 )
                nLocaleCode = 41;
            else
                nLocaleCode = 9;
        }
        else if ( strFront.compareToIgnoreCase("it") == 0 )
        {
            if ( strLocale.compareToIgnoreCase("it_CH") == 0 )
                nLocaleCode = 42;
            else
                nLocaleCode = 13;
        }
        else if ( strFront.compareToIgnoreCase("ru") == 0 )
        {
            if ( strLocale.compareToIgnoreCase("ru_IL") == 0 )
                nLocaleCode = 43; 
            else
                nLocaleCode = 25; 
        }
        else if ( strFront.compareToIgnoreCase("en") == 0 )
        {
            // Unlike the other languages, English has no fallback: a country outside these four,
            // such as en_GB, leaves the code at 0.
            if ( strLocale.compareToIgnoreCase("en_US") == 0 )
                nLocaleCode = 34; 
            else if ( strLocale.compareToIgnoreCase("en_AU") == 0 )
                nLocaleCode = 36; 
            else if ( strLocale.compareToIgnoreCase("en_CA") == 0 )
                nLocaleCode = 37; 
            else if ( strLocale.compareToIgnoreCase("en_IE") == 0 )
                nLocaleCode = 38; 
        }
        else if ( strFront.compareToIgnoreCase("ja") == 0 )
            nLocaleCode = 44;
        else if ( strFront.compareToIgnoreCase("bg") == 0 )
            nLocaleCode = 2;
        else if ( strFront.compareToIgnoreCase("hr") == 0 )
            nLocaleCode = 3;
        else if ( strFront.compareToIgnoreCase("cs") == 0 )
            nLocaleCode = 4;
        else if ( strFront.compareToIgnoreCase("da") == 0 )
            nLocaleCode = 5;
        else if ( strFront.compareToIgnoreCase("fi") == 0 )
            nLocaleCode = 7;
        else if ( strFront.compareToIgnoreCase("el") == 0 )
            nLocaleCode = 10;
        else if ( strFront.compareToIgnoreCase("hu") == 0 )
            nLocaleCode = 11;
        else if ( strFront.compareToIgnoreCase("is") == 0 )
            nLocaleCode = 12;
        else if ( strFront.compareToIgnoreCase("mk") == 0 )
            nLocaleCode = 14;
        else if ( strFront.compareToIgnoreCase("no") == 0 )
            nLocaleCode = 15;
        else if ( strFront.compareToIgnoreCase("pl") == 0 )
            nLocaleCode = 16;
        else if ( strFront.compareToIgnoreCase("sr") == 0 )
            nLocaleCode = 19;
        else if ( strFront.compareToIgnoreCase("sk") == 0 )
            nLocaleCode = 20;
        else if ( strFront.compareToIgnoreCase("sl") == 0 )
            nLocaleCode = 21;
        else if ( strFront.compareToIgnoreCase("sv") == 0 )
            nLocaleCode = 23;
        else if ( strFront.compareToIgnoreCase("tr") == 0 )
            nLocaleCode = 24;
        else if ( strFront.compareToIgnoreCase("ar") == 0 )
            nLocaleCode = 26;
        else if ( strFront.compareToIgnoreCase("iw") == 0 )
            nLocaleCode = 27;
        else if ( strFront.compareToIgnoreCase("kk") == 0 )
            nLocaleCode = 45;
        else if ( strFront.compareToIgnoreCase("lt") == 0 )
            nLocaleCode = 46;
        else if ( strFront.compareToIgnoreCase("lv") == 0 )
            nLocaleCode = 47;
        else if ( strFront.compareToIgnoreCase("et") == 0 )
            nLocaleCode = 48;
        else if ( strFront.compareToIgnoreCase("vi") == 0 )
            nLocaleCode = 49;
        else if ( strFront.compareToIgnoreCase("he") == 0 )
            nLocaleCode = 50;
        else if ( strFront.compareToIgnoreCase("th") == 0 )
            nLocaleCode = 51;
        else if ( strFront.compareToIgnoreCase("in") == 0 || 
                 strFront.compareToIgnoreCase("id") == 0 )
            nLocaleCode = 52;
        else if ( strFront.compareToIgnoreCase("ms") == 0 )
            nLocaleCode = 53;
        else if ( strFront.compareToIgnoreCase("fa") == 0 )
            nLocaleCode = 54;
        else if ( strFront.compareToIgnoreCase("uk") == 0 )
            nLocaleCode = 55;
        else if ( strFront.compareToIgnoreCase("ro") == 0 )
            nLocaleCode = 18;
        
        return nLocaleCode;
    }
    
    // nLangFlag is a locale type code as returned by getLocaleType
    public static String getANSICharSet(int nLangFlag)
    {
        // Takes a code from getLocaleType and returns a Windows code-page name; codes that share a
        // code page are grouped on one case, e.g. 22 and 32 both give windows-1252. Codes not
        // listed, including 0, 34 and 50, take the default branch.
        String strCharSet = null;
        
        switch(nLangFlag)
        {
        case 1:
            strCharSet = new String("windows-949");
            break;
        case 44:
            strCharSet = new String("windows-932");
            break;
        case 28:
            strCharSet = new String("windows-936");
            break;
        case 2:
        case 14:
        case 25:
        case 43:
        case 45:
            strCharSet = new String("windows-1251");
            break;
        case 22:
        case 32:
        case 17:
        case 31:
        case 8:
        case 40:
        case 33:
        case 39:
        case 9:
        case 41:
        case 13:  
        case 42:  
        case 6:
        case 35:
        case 12:
        case 15:
        case 5:
        case 23:
        case 7:
            strCharSet = new String("windows-1252");
            break;
        case 10:
            strCharSet = new String("windows-1253");
            break;
        case 24:
            strCharSet = new String("windows-1254");
            break;
        case 27:    
            strCharSet = new String("windows-1255");
            break;
        case 26:
            strCharSet = new String("windows-1256");
            break;
        case 30:
        case 29:
            strCharSet = new String("windows-950");
            break;
        case 11:
        case 16:
        case 18:
        case 19:
        case 4:
        case 3:
        case 20:
        case 21:
            strCharSet = new String("windows-1250");
            break;
        case 46:
        case 47:
        case 48:
            strCharSet = new String("windows-1257");
            break;
        case 49:
            strCharSet = new String("windows-1258");
            break;
        default:
            // The default branch first tries the model's configured charset, accepting it only if
            // non-empty and supported by Charset.isSupported; a malformed name throws
            // IllegalCharsetNameException, which is swallowed so the JVM default is used instead.
            try
            {
                if ( CMModelDefine.getDefaultCharset() != null && CMModelDefine.getDefaultCharset().length() != 0 && Charset.isSupported(CMModelDefine.getDefaultCharset()) )
                    strCharSet = CMModelDefine.getDefaultCharset();
            }
            catch (IllegalCharsetNameException err)
            {
            }

            // Reached when no configured charset passed the checks; returns the display name of
            // the platform default charset.
            if ( strCharSet == null )
                strCharSet = Charset.defaultCharset().displayName();
            
            break;
        }
        
        return strCharSet;
    }
    
    /**
     * Reads the locale from the given resources' configuration, so the result follows the app's
     * current resource locale rather than a locale passed in.
     */
    public static int getCurrentLocaleType(Resources rs)
    {
        return getLocaleType(rs.getConfiguration().locale);
    }
    
    /**
     * Resolves MIME info for a file path by trying the media store as image, audio and video in
     * turn, then the model's document URI if one is configured, and finally the file extension.
     * The first lookup that returns non-null wins, so a file indexed in several tables is reported
     * as the earlier kind.
     */
    public static CMDefine.MimeInfo getMimeInfo(Context context, String f)
    {
        ContentResolver cr = context.getContentResolver();
        // media types: 1 image, 2 audio, 3 video, 4 documents
        CMDefine.MimeInfo mInfo = getMimeInfo(cr, f, 1);
        if ( mInfo == null )
        {
            mInfo = getMimeInfo(cr, f, 2);
            if ( mInfo == null )
            {
                mInfo = getMimeInfo(cr, f, 3);
                if ( mInfo == null )
                {
                    if ( CMModelDefine.getDocumentURI() != null )
                    {
                        mInfo = getMimeInfo(cr, f, 4);
                        if ( mInfo != null )
                            return mInfo;
                    }
                    
                    // Extension fallback: the text after the last dot, lowercased before lookup,
                    // so "/sdcard/a.PDF" looks up "pdf". With no dot the empty extension is looked
                    // up, and MimeTypeMap returns null for an unknown extension, leaving mimeType
                    // null.
                    String strExt = "";
                    int nPos = f.lastIndexOf('.');
                    if ( nPos < 0 )
                        strExt = "";
                    else
                        strExt = f.substring(nPos + 1);
                    
                    // This object is built without a media-store id, URIs or media type set by
                    // this class; getUnknownIntent treats a mediaType of 0 as this case.
                    mInfo = new CMDefine.MimeInfo(f);
                    mInfo.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(strExt.toLowerCase());
                }
            }
        }
        
        return mInfo;
    }
    
    /**
     * Queries one media-store table for a row whose DATA column equals the path f and fills a
     * MimeInfo from the first row. Returns null for an unknown nMedia, a missing document URI, a
     * null cursor, no matching row, or any exception; the cursor is closed in finally on every
     * path.
     */
    public  static CMDefine.MimeInfo getMimeInfo(ContentResolver cr, String f, int nMedia)
    {
        // Stays -1 when the cursor has no rows, which the check below turns into a null result.
        int nId = -1;
        Cursor c = null;
        
        try
        {
            CMDefine.MimeInfo mInfo = new CMDefine.MimeInfo(f);
            switch(nMedia)
            {
            case 1:
                c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + " = ?", new String[] { f }, null);
                break;
                
            case 2:
                c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.DATA + " = ?", new String[] { f }, null);
                break;
                
            case 3:
                c = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.DATA + " = ?", new String[] { f }, null);                
                break;
               
            case 4:
                if ( CMModelDefine.getDocumentURI() == null )
                    return null;
                
                c = cr.query(CMModelDefine.getDocumentURI(), null, MediaStore.Audio.Media.DATA + " = ?", new String[] { f }, null);
                break;
                
            default:
                return null;
            }
            
            if ( c == null )
                return null;

            // Only the first matching row is used; column 0 of the unprojected query is taken as
            // the row id.
            if ( c.moveToFirst() )
                nId = c.getInt(0);
            
            if ( nId == -1 )
                return null;
            
            mInfo.id = nId;
            mInfo.mediaType = nMedia;
            // Reads the MIME type by the shared mime_type column name for every media kind,
            // including documents.
            mInfo.mimeType = c.getString(c.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
            
            switch(nMedia)
            {
            case 1:
                mInfo.mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; 
                mInfo.contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, nId);
                break;
                
            case 2:
                mInfo.mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                mInfo.contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, nId);
                break;
                
            case 3:
                mInfo.mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                mInfo.contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, nId);
                break;
               
            case 4:
                mInfo.mediaUri = CMModelDefine.getDocumentURI();
                mInfo.contentUri = ContentUris.withAppendedId(CMModelDefine.getDocumentURI(), nId);
                break;
            }
              
            return mInfo;
        }
        catch(Exception err)
        {
            
        }
        finally
        {
            if ( c != null && c.isClosed() == false )
                c.close();
        }
        
        return null;
    }
    
    /**
     * Builds an ACTION_VIEW Intent for a file, or returns null when its MIME info cannot be found.
     * The mimeType argument only applies to media-store matches, not to the extension fallback.
     */
    public static Intent getUnknownIntent(Context context, String f, String mimeType)
    {
        Intent in = new Intent(android.content.Intent.ACTION_VIEW);

        CMDefine.MimeInfo mInfo = getMimeInfo(context, f);    
        if ( mInfo == null )
            return null;
        
        // For a file found only by extension, the file URI is used and the Intent is kept only if
        // at least one activity matches it with MATCH_DEFAULT_ONLY; otherwise null tells the
        // caller nothing can open it.
        if ( mInfo.mediaType == 0 )
        {
            in.setDataAndType(mInfo.fileUri, mInfo.mimeType);
            
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(in, PackageManager.MATCH_DEFAULT_ONLY);
            if ( list.size() <= 0 )
                return null;
        }
        else
        {
            // an explicitly given mime type overrides the one found for the file
            if ( mimeType != null && mimeType.length() != 0 )
                mInfo.mimeType = mimeType;
            
            // Non-audio media, or audio when one-shot play is on, is opened through its content
            // URI; otherwise audio is sent by file URI with a "cmp" extra naming a preview
            // component.
            if ( CMModelDefine.isAudioOneshotPlay() == true || mInfo.mediaType != 2 )
            {
                in.setDataAndType(mInfo.contentUri, mInfo.mimeType);
            }
            else
            {
                in.setDataAndType(mInfo.fileUri, mInfo.mimeType);
                in.putExtra("cmp", "com.android.music/.AudioPreview");
            }
        }

        return in;
    }

    /**
     * Refreshes a showing dialog after a locale change. If no resource ids were recorded (the last
     * alert used plain strings), the dialog is dismissed since its text cannot be reloaded in the
     * new language; otherwise the title and message are reloaded from the recorded ids. A dialog
     * that is not showing is left alone.
     */
    public static void onLocaleChanged(Context context, AlertDialog dlg)
    {
        if ( dlg == null || dlg instanceof AlertDialog == false )
            return;
        
        if ( dlg.isShowing() == false )
            return;
        
        if ( alertTitleId <= 0 && alertMessageId <= 0 )
            dlg.dismiss();
        else
        {
            dlg.getButton(DialogInterface.BUTTON_POSITIVE);
            if ( alertTitleId > 0 )
                dlg.setTitle(alertTitleId);
            
            if ( alertMessageId > 0 )
                dlg.setMessage(context.getResources().getString(alertMessageId));
        }
    }
    
    /**
     * Shows a dialog from resource ids and records them for onLocaleChanged. The title is set only
     * when nTitleID is positive, while the message id is always passed to the builder.
     */
    public static AlertDialog showAlert(Context context, int nTitleID, int nMsgID)
    {
        AlertDialog.Builder builder;
        
        builder = new AlertDialog.Builder(context);
        
        if( nTitleID > 0 )
            builder.setTitle(nTitleID);
        
        builder.setMessage(nMsgID);
        AlertDialog alert = builder.create();
        alert.show();
        
        // Recorded after show(), overwriting ids from any earlier alert, so only the latest dialog
        // can be relabeled.
        alertTitleId = nTitleID;
        alertMessageId = nMsgID;
        
        return alert;
    }
    
    /**
     * Shows a dialog from plain strings, skipping a null or empty title or message.
     */
    public static AlertDialog showAlert(Context context, String strTitle, String strMsg)
    {
        AlertDialog.Builder builder;
        
        builder = new AlertDialog.Builder(context);
        
        if( strTitle != null && strTitle.length() != 0 )
            builder.setTitle(strTitle);
        
        if( strMsg != null && strMsg.length() != 0 )
            builder.setMessage(strMsg);
        
        AlertDialog alert = builder.create();
        alert.show();
        
        // Cleared so onLocaleChanged dismisses this dialog instead of reloading an older alert's
        // resources into it.
        alertTitleId = 0;
        alertMessageId = 0;
        
        return alert;
    }
        
    /**
     * Sets fullscreen from orientation: landscape goes fullscreen unless the model asks for the
     * landscape indicator, and portrait never does. Because the mask is FLAG_FULLSCREEN alone,
     * only that bit changes, so passing FLAG_FORCE_NOT_FULLSCREEN clears it.
     */
    public static void onChangeScreen(Window window, int orientation) 
    {
        if ( orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            if ( CMModelDefine.isShowLandscapeIndicator() )
                window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else
        {
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    
    /**
     * Netowrk 연결 상태를 확인한다.
     * 
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) 
    {
        // False when the connectivity service is unavailable, there is no active network, or the
        // active one is not connected.
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if( conn != null ) 
        {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if( info != null && info.isConnected() )
                return true;
        }

        return false;
    }
    
    public static float dipToPx(Context context, float dip) 
    {
        // Converts dp to pixels with the display density, unrounded; 16 dp at density 1.5 gives
        // 24.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
    
    public static int dipToPixel(Context context, float dip) 
    {
        // Same conversion rounded with Math.round, so 7 dp at density 1.5 (10.5 px) gives 11.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()));
    }
    
    /**
     * Returns the name of the first account of type "com.google" in the order AccountManager lists
     * them, or null if there is none.
     */
    public static String getSystemEmail(Context context)
    {
        String strEmail = null;
        AccountManager am = AccountManager.get(context);
        
        for ( Account account : am.getAccounts() )
        {
            if ( account.type.equals("com.google") )
            {
                strEmail = account.name;
                break;
            }
        }
        
        return strEmail;
    }
    
    /**
     * Shared across all callers; cleared by setButtonDisable and set again by its timer thread.
     */
    private static boolean mButtonEnable = true;

    /**
     * True for volume up, volume down, headset hook and mute key codes; any other code gives
     * false.
     */
    public static boolean isSystemKey(int nKeyCode)
    {
        switch( nKeyCode )
        {
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_HEADSETHOOK:
        case KeyEvent.KEYCODE_MUTE:
            return true;
        }
        
        return false;
    }
    
    public static boolean isButtonEnable()
    {
        return mButtonEnable;
    }
    
    // Disables buttons for one second to block repeated presses
    public static void setButtonDisable()
    {
        mButtonEnable = false;
        
        // A new background thread is started per call, and the first one to wake sets the flag
        // back, so overlapping calls re-enable buttons one second after the earliest pending call.
        new Thread(new Runnable() 
        {
			@Override
			public void run() 
            {
				// An interrupted sleep is ignored, in which case the flag is restored early.
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception e) 
				{
				}
				mButtonEnable = true;
			}
        }).start();
    }
}
