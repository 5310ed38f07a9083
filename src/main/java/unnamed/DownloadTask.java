/*
 * Downloads the first URI of one content item into a file in a primary or secondary directory,
 * resuming from the bytes already on disk with an HTTP Range request. run picks the HTTPS or HTTP
 * routine by URL scheme. Both routines pick the URL, attach cookies, find or choose the file,
 * connect, and stream in 3 KB chunks while posting progress messages to Dashboard.callback. The
 * redirectUrl and cookie fields carry state between calls: the HTTPS routine saves a redirect's
 * Location and Set-Cookie and calls a routine again, which uses them and clears them. Failures
 * become handler messages rather than thrown exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.ui.Dashboard;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Each instance is bound to one item and one context; its two package-private String fields carry
 * redirect state between its own routine calls.
 */
public class DownloadTask implements Runnable, ContentListener {

    private ContentSearchItem item;
    /**
     * Set only by the HTTPS routine from a 301, 302 or 303 Location header. The next routine call
     * uses it and resets it to null.
     */
    String redirectUrl;
    private Context context;
    private final String basePath = "/sdcard/my_files/";
    /**
     * Holds the Set-Cookie value from a redirect response. When non-empty, it replaces the stored
     * session cookies for one request only.
     */
    String cookie;

    public DownloadTask(ContentSearchItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void run() {
        // Only the first URI decides the scheme; a redirect can switch to the other routine later.
        if (URLUtil.isHttpsUrl(item.getUri().get(0))) {
            // Https Download
            downloadOverHttps();
        } else {
            // Http Download
            downloadOverHttp();
        }

    }

    private void downloadOverHttps() {
        URL url;
        HttpsURLConnection connection;
        long fileLength;
        int count, read;
		InputStream input;
        long total = 0;
        boolean cdcdownloadtype = false;
        try {
            String fileUrl = item.getUri().get(0);
            SalesUtils.logMessage("DownloadThread : File URL", fileUrl);
            // A pending redirect takes priority over the item's URI and is cleared, so a later
            // call starts from the item again.
            if (!TextUtils.isEmpty(redirectUrl)) {
                url = new URL(redirectUrl);
                redirectUrl = null;
            } else {
                url = new URL(fileUrl);
            }
            connection = (HttpsURLConnection) url.openConnection();
            // This connection uses a socket factory built by KeyStoreSocketFactory from the task's
            // context.
            connection
                    .setSSLSocketFactory(new KeyStoreSocketFactory(context)
                            .createSocketFactory());
            item.setHttpURLConnection(connection, context);
            connection.setRequestMethod("GET");
            // The redirect cookie is used once and cleared. Otherwise the header is rebuilt from
            // the stored session preferences.
            if (!TextUtils.isEmpty(cookie)) {
                connection.setRequestProperty("Cookie", cookie);
                cookie = null;
            } else {
                connection.setRequestProperty("Cookie", buildCookieHeader());
            }
            connection.setDoOutput(false);

            String name = item.getFileName();
            File primary = new File(SalesUtils
                    .getPrimaryDownloadDir(context));
            File secondary = new File(SalesUtils
                    .getSecondaryDownloadDir(context));

            SalesUtils.logMessage("DownloadThread :File Name"
                    + primary.getAbsoluteFile(), name);
            // The file is looked up first in the primary directory, then in the secondary one.
            // resolveInDir throws FileNotFoundException if the name would land outside the
            // directory, which is reported below as code 116.
            File file = resolveInDir(primary, name);

            if (!file.exists())
                file = resolveInDir(secondary, name);

            // An existing file counts as a partial download: its length is both the starting total
            // and the Range start. For example, 400 bytes on disk sends "bytes=400-".
            if (file.exists()) {
                // Resume a partial download
                cdcdownloadtype = true;
                connection.setAllowUserInteraction(true);
                total = file.length();
                connection.setRequestProperty("Range", "bytes="
                        + file.length() + "-");
            } else {
                // A new file goes to primary storage when the space check passes, otherwise to
                // secondary. With total at 0 the header is "bytes=0-".
                if (SalesUtils.hasEnoughInternalSpace())
                    file = resolveInDir(primary, name);
                else
                    file = resolveInDir(secondary, name);

                connection.setRequestProperty("Range", "bytes=" + total + "-");
            }

            // The chosen path is recorded on the item before connecting, so it is set even if the
            // transfer later fails.
            item.setCdcfilepath(file.getAbsolutePath());
            connection.connect();

            // A server that ignores the Range header sends the whole file, so start again from zero.
            if (total > 0 && connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                total = 0;
                cdcdownloadtype = false;
            }

            FileOutputStream fos;
            // total is 0 for new files and after a 200 reply, which truncates the file. Otherwise
            // the body is appended after the existing bytes.
            if (total == 0)
                fos = new FileOutputStream(file.getAbsolutePath());
            else
                fos = new FileOutputStream(file.getAbsolutePath(), true);
            // On 301, 302 or 303 the target and cookie are saved in fields, and the routine for
            // the new scheme runs on this same thread. This call then returns without reading a
            // body.
            if (connection.getResponseCode() == HttpsURLConnection.HTTP_MOVED_TEMP
                    || connection.getResponseCode() == HttpsURLConnection.HTTP_MOVED_PERM
                    || connection.getResponseCode() == HttpsURLConnection.HTTP_SEE_OTHER) {
                redirectUrl = connection.getHeaderField("Location");
                String newCookie = connection.getHeaderField("Set-Cookie");
                cookie = newCookie;
                if (URLUtil.isHttpsUrl(redirectUrl)) {
                    downloadOverHttps();
                } else {
                    downloadOverHttp();
                }
                return;
            }
            // Get the input stream of the file
            input = connection.getInputStream();
            // getContentLength is -1 when the server sends no length. For a resumed 206 reply it
            // counts only the remaining bytes, so the on-disk total is added back. Example: 400 on
            // disk plus 600 remaining gives 1000; after 100 more bytes, total is 500 and the
            // percentage is 50.
            fileLength = connection.getContentLength();
			if (cdcdownloadtype)
				fileLength = fileLength + total;
            SalesUtils.logMessage("Total Size ::::", fileLength + "");
            byte[] buffer = new byte[1024 * 3];

            while ((read = input.read(buffer, 0, buffer.length)) > -1) {
                // write the buffer to the file
                fos.write(buffer, 0, read);
                total += read;
                // total is a long, so total * 100 stays in long range for large files. A 111
                // message with the item is posted only when the whole-number percentage changes.
                count = (int) ((total * 100) / fileLength);
                if (item.getiDownloadProgress() != count) {
                    SalesUtils.logMessage("Progress ::::", count + "");
                    item.setiDownloadProgress(count);
                    Message msg = new Message();
                    msg.what = 111;
                    msg.obj = item;

                    Dashboard.callback.sendMessage(msg);
                }
            }
           
            SalesUtils.logMessage("File Size ::", "" + file.length());
            // When the length was unknown (-1) and some bytes arrived, the item is set to 100 and
            // one more 111 message is posted.
            if (fileLength == -1 && total>0){
            	item.setiDownloadProgress(100);
            	   Message msg = new Message();
                   msg.what = 111;
                   msg.obj = item;

                   Dashboard.callback.sendMessage(msg);
            }

            fos.close();
        } catch (FileNotFoundException e) {
            // Code 116 with the item covers a missing file, a name outside the directory, and a
            // 404 reply, because getInputStream throws FileNotFoundException for that status.
            Message msg = new Message();
            msg.obj = item;
            msg.what = 116;
            Dashboard.callback.sendMessage(msg);
        } catch (IOException e) {
        	// Code 115 is sent without the item. If the connection-error flag was set, no message
        	// is sent and the flag is reset, so the flag suppresses one report.
        	if(DownloadPopup.getInstance().getConnectionError()==false){
	            Message msg = new Message();
	            msg.what = 115;
	
	            Dashboard.callback.sendMessage(msg);
        	}else{
        		DownloadPopup.getInstance().setConnectionError(false);
        	}
            SalesUtils.logExceptionWithTag("DownloadThread :", e);
        } catch (Exception e) {
            // Any other failure, including a non-String session value in buildCookieHeader, is
            // logged and reported as 116 with the item.
            SalesUtils.logExceptionWithTag("DownloadThread :", e);
            Message msg = new Message();
            msg.obj = item;
            msg.what = 116;

            Dashboard.callback.sendMessage(msg);
        } 
        }

    /**
     * Follows the same steps as downloadOverHttps on a plain connection, without a redirect
     * branch. It also runs when an HTTPS redirect points to an http URL, and then uses the saved
     * redirectUrl and cookie.
     */
    private void downloadOverHttp() {
        URL url;
        HttpURLConnection connection;
        long fileLength;
        int count, read;
	    InputStream input;
        long total = 0;
        boolean cdcdownloadtype = false;
        try {
            String fileUrl = item.getUri().get(0);
            SalesUtils.logMessage("DownloadThread : File URL", fileUrl);
            if (!TextUtils.isEmpty(redirectUrl)) {
                url = new URL(redirectUrl);
                redirectUrl = null;
            } else {
                url = new URL(fileUrl);
            }
            connection = (HttpURLConnection) url.openConnection();
            item.setHttpURLConnection(connection, context);
            connection.setRequestMethod("GET");
            if (!TextUtils.isEmpty(cookie)) {
                connection.setRequestProperty("Cookie", cookie);
                cookie = null;
            } else {
                connection.setRequestProperty("Cookie", buildCookieHeader());
            }
            String name = item.getFileName();
            File primary = new File(SalesUtils
                    .getPrimaryDownloadDir(context));
            File secondary = new File(SalesUtils
                    .getSecondaryDownloadDir(context));

            SalesUtils.logMessage("DownloadThread :File Name"
                    + primary.getAbsoluteFile(), name);
            File file = resolveInDir(primary, name);

            if (!file.exists())
                file = resolveInDir(secondary, name);

            if (file.exists()) {
                // Resume a partial download
                cdcdownloadtype = true;
                connection.setAllowUserInteraction(true);
                total = file.length();
                connection.setRequestProperty("Range", "bytes="
                        + file.length() + "-");
            } else {
                if (SalesUtils.hasEnoughInternalSpace())
                    file = resolveInDir(primary, name);
                else
                    file = resolveInDir(secondary, name);

                connection.setRequestProperty("Range", "bytes=" + total + "-");
            }

            item.setCdcfilepath(file.getAbsolutePath());
            connection.connect();

            // A server that ignores the Range header sends the whole file, so start again from zero.
            if (total > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                total = 0;
                cdcdownloadtype = false;
            }

            FileOutputStream fos;
            if (total == 0)
                fos = new FileOutputStream(file.getAbsolutePath());
            else
                fos = new FileOutputStream(file.getAbsolutePath(), true);
            input = connection.getInputStream();
            fileLength = connection.getContentLength();
			if (cdcdownloadtype)
				fileLength = fileLength + total;
            SalesUtils.logMessage("Total Size ::::", fileLength + "");
            byte[] buffer = new byte[1024 * 3];
            while ((read = input.read(buffer, 0, buffer.length)) > -1) {
                // write the buffer to the file
                fos.write(buffer, 0, read);
                total += read;
                // Same percentage rule as the HTTPS loop, including the added-back on-disk length
                // when resuming.
                count = (int) ((total * 100) / fileLength);
                if (item.getiDownloadProgress() != count) {
                    SalesUtils.logMessage("Progress ::::", count + "");
                    item.setiDownloadProgress(count);
                    Message msg = new Message();
                    msg.what = 111;
                    msg.obj = item;

                    Dashboard.callback.sendMessage(msg);
                }
            }
            SalesUtils.logMessage("File Size ::", "" + file.length());
            if (fileLength == -1 && total>0){
            	item.setiDownloadProgress(100);
            	   Message msg = new Message();
                   msg.what = 111;
                   msg.obj = item;

                   Dashboard.callback.sendMessage(msg);
            }

            fos.close();

        } catch (MalformedURLException e) {
            SalesUtils.logExceptionWithTag("DownloadThread :", e);

        } catch (FileNotFoundException e) {
            Message msg = new Message();
            msg.obj = item;
            msg.what = 116;
            Dashboard.callback.sendMessage(msg);
        } catch (IOException e) {
        	if(DownloadPopup.getInstance().getConnectionError()==false){
	            Message msg = new Message();
	            msg.what = 115;
	
	            Dashboard.callback.sendMessage(msg);
        	}else{
        		DownloadPopup.getInstance().setConnectionError(false);
        	}
            SalesUtils.logExceptionWithTag("DownloadThread :", e);
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("DownloadThread :", e);
            Message msg = new Message();
            msg.obj = item;
            msg.what = 116;

            Dashboard.callback.sendMessage(msg);
        }
    
    }

    /**
     * Resolves name inside dir and requires the canonical result to stay under dir's canonical
     * path. The trailing separator stops prefix matches such as "/files/download2/a" passing for
     * "/files/download". Example: "a.pdf" under /files/download passes, while "../a.pdf" resolves
     * to /files/a.pdf and throws.
     */
    private static File resolveInDir(File dir, String name) throws IOException {
        File file = new File(dir.getAbsoluteFile(), name);
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator))
            base = base + File.separator;
        if (!file.getCanonicalPath().startsWith(base))
            throw new FileNotFoundException(name);
        return file;
    }

    /**
     * Joins every entry of the "SESSION" preferences as "key=value;" except JSESSIONID, matched
     * without case. Example: {a:" 1 ", JSESSIONID:"x"} gives "a=1;". An empty map gives an empty
     * string.
     */
    private String buildCookieHeader() {
        StringBuffer sb = new StringBuffer();
        SharedPreferences pref = context.getSharedPreferences("SESSION", 0);
        Map<String, ?> map = pref.getAll();
        Object[] keys = map.keySet().toArray();

        for (int i = 0; i < map.size(); i++) {
            // Every stored value must be a String; any other type makes this cast throw.
            String val = (String) map.get(keys[i]);
            if (!String.valueOf(keys[i]).equalsIgnoreCase("JSESSIONID"))
            {
            sb.append(keys[i]).append("=").append(val.trim()).append(";");
            }
        }
        return sb.toString();
    }

}
