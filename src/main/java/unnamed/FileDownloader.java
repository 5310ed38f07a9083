/*
 * Downloads a URL into a named file in a given directory, resuming from the file's current length
 * with a Range header when the file already exists. downloadHttps sends the stored session cookies
 * through KeyStoreSocketFactory's socket factory. On a 301, 302 or 303 it hands the Location
 * target to downloadWithCookie, which goes back to downloadHttps for HTTPS targets and otherwise
 * fetches over plain HTTP. Both paths stream in 1 KB chunks, report to an optional
 * DownloadListener, and return the absolute path or null. The single shared instance keeps its
 * open connections in fields so that cancel can disconnect them from another thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader {
	/**
	 * Single shared instance. getInstance replaces its context on every call, so the last caller's
	 * context is used for cookies, the socket factory and the user agent.
	 */
	private static FileDownloader instance;
	private Context context;
	private static final String TAG = FileDownloader.class.getSimpleName();
    /**
     * Hold the latest connections so that cancel can reach a download in progress; each new
     * download overwrites the matching field.
     */
    HttpsURLConnection httpsConnection ;
    HttpURLConnection httpConnection;

	private FileDownloader() {
	}

	public static FileDownloader getInstance(Context context1) {
        if (instance == null) {
			instance = new FileDownloader();
		}
        instance.setContext(context1);
        return instance;
    }

	/**
	 * Returns the absolute path of the written file, or the result of downloadWithCookie after a
	 * redirect. Returns null after any exception, in which case onFailure has already been called.
	 */
	public String downloadHttps(String url, String fileDir, String fileName,
	                            DownloadListener downloadListener) {
		String filePath = null;
		try {
			URL u = new URL(url);

			// Open URL immediately returns
			// But, connection is not yet made
			httpsConnection = (HttpsURLConnection) u.openConnection();
			KeyStoreSocketFactory socketFactory = new KeyStoreSocketFactory(context);
			httpsConnection.setSSLSocketFactory(socketFactory.createSocketFactory());
			httpsConnection.setRequestMethod("GET");
			httpsConnection.setRequestProperty("Cookie", buildCookieHeader());
			httpsConnection.setRequestProperty("User-Agent", SalesUtils.buildUserAgent(context));
			httpsConnection.setDoOutput(false);
			FileOutputStream fos;
			File file;
			boolean resume = false;

			File dir = new File(fileDir);
			// Creates the directory and any missing parents. If that fails, opening the file below
			// throws, and the download is reported as failed.
			if (!dir.exists() && !dir.isDirectory()) {
				dir.mkdirs();
			}
			SalesUtils.logMessage("File Download Helper", fileDir + " : " + fileName);
			File getFile = new File(dir.getAbsoluteFile(), fileName);
			long totalBytesWritten = 0L;
			// An existing 4000-byte file requests bytes=4000- and counts those 4000 bytes toward
			// progress. A missing file requests bytes=0-, which is the whole resource.
			if (getFile.exists()) {
				resume = true;
				httpsConnection.setAllowUserInteraction(true);
				totalBytesWritten = getFile.length();
				httpsConnection.setRequestProperty("Range", "bytes=" + getFile.length() + "-");
			} else {
				resume = false;
				httpsConnection.setRequestProperty("Range", "bytes=" + 0L + "-");
			}
			httpsConnection.connect();
			int responseCode = httpsConnection.getResponseCode();
			// A 200 means the server ignored the Range and is sending the whole body, so the
			// existing bytes are dropped and the file is rewritten from the start. A 206 keeps
			// resume on, and the file is appended to.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				resume = false;
				totalBytesWritten = 0L;
			}
			// A zero-length existing file, or a full 200 response, is truncated rather than
			// appended to, which gives the same result as starting fresh.
			if (totalBytesWritten == 0) {
				fos = new FileOutputStream(getFile.getAbsolutePath());
			} else {
				fos = new FileOutputStream(getFile.getAbsolutePath(), true);
			}

			boolean redirect = false;
			// Only 301, 302 and 303 count as redirects here. Any other non-200 code, such as 206,
			// falls through to reading the body.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
						|| responseCode == HttpURLConnection.HTTP_MOVED_PERM
						|| responseCode == HttpURLConnection.HTTP_SEE_OTHER)
					redirect = true;
			}
			if (redirect) {

				// get redirect url from "location" header field
				String newUrl = httpsConnection.getHeaderField("Location");

				// get the cookie sent with the redirect
				String cookies = httpsConnection.getHeaderField("Set-Cookie");

				// open the new connnection again
				SalesUtils.logMessage(TAG, "Redirecting to " + newUrl + " With cookie " + cookies);
				// The redirect target is fetched with the cookie from the redirect response, using
				// HTTPS or HTTP according to its scheme. A plain HTTP target gets no cookies at all.
				return downloadWithCookie(newUrl, fileDir, fileName, downloadListener,
						URLUtil.isHttpsUrl(newUrl) ? cookies : "");
			} else {
				InputStream inputStream;
				inputStream = httpsConnection.getInputStream();
				// When resuming, Content-Length covers only the remaining bytes, so the length
				// already on disk is added: 4000 on disk plus a 6000-byte body gives 10000.
				long totalSize = !resume ? httpsConnection.getContentLength() : totalBytesWritten + httpsConnection.getContentLength();
				SalesUtils.logMessage("Total Size ::::", totalSize + "");
				byte[] buffer = new byte[1024];
				int c = 0;
				while (((c = inputStream.read(buffer, 0, buffer.length)) > -1)) {
					fos.write(buffer, 0, c);
					totalBytesWritten += c;
					// The percent is bytes so far times 100 over totalSize. Continuing the
					// example, at 5000 bytes in total it is 5000 * 100 / 10000 = 50.
					if (downloadListener != null) downloadListener.onProgress((int) (
							(totalBytesWritten * 100L) / totalSize), totalSize, totalBytesWritten);
				}
				SalesUtils.logMessage("File Size ::",getFile.length()+"");
				fos.close();
				// onComplete receives the directory path and the file name separately, after the
				// stream has been closed.
				if (downloadListener != null) downloadListener.onComplete(dir.getAbsolutePath(),
						fileName);
				file = getFile;
				filePath = file.getAbsolutePath();
			}

		} catch (MalformedURLException e) {
			// Every catch logs the error and calls onFailure, and filePath stays null.
			SalesUtils.logExceptionWithTag(TAG, e);
			e.printStackTrace();
			if (downloadListener != null) downloadListener.onFailure();
		} catch (IOException e) {
			SalesUtils.logExceptionWithTag(TAG, e);
			e.printStackTrace();
			if (downloadListener != null) downloadListener.onFailure();
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
			e.printStackTrace();
			if (downloadListener != null) downloadListener.onFailure();
		}
		return filePath;
	}

	/**
	 * For HTTPS URLs the cookies argument is not used, because downloadHttps builds its own cookie
	 * header from the stored session.
	 */
	public String downloadWithCookie(String url, String fileDir, String fileName,
	                                 DownloadListener downloadListener, String cookies) {
		String filePath = null;
		if (URLUtil.isHttpsUrl(url)) {

			filePath = downloadHttps(url, fileDir, fileName, downloadListener);
			SalesUtils.logMessage(TAG, "Downloaded File ==================== " + filePath);
		} else {
			try {
				URL u = new URL(url);
				// Open URL immediately returns
				// But, connection is not yet made
				httpConnection = (HttpURLConnection) u.openConnection();
				httpConnection.setRequestMethod("GET");
				// A cookie handed over from a redirect takes the place of the stored session
				// cookies; an empty one, from a redirect off HTTPS, sends none.
				if (!TextUtils.isEmpty(cookies)) {
					httpConnection.setRequestProperty("Cookie", cookies);
				} else if (cookies == null) {
					httpConnection.setRequestProperty("Cookie", buildCookieHeader());
				}
				httpConnection.setRequestProperty("User-Agent", SalesUtils.buildUserAgent(context));
				FileOutputStream fos;
				File file;
				File dir = new File(fileDir);
				if (!dir.exists() && !dir.isDirectory()) {
					dir.mkdirs();
				}
				SalesUtils.logMessage("File Download Helper", fileDir + " : " + fileName);
				File getFile = new File(dir.getAbsoluteFile(), fileName);

				long totalBytesWritten = 0L;
				boolean resume = false;
				if (getFile.exists()) {
					resume = true;
					httpConnection.setAllowUserInteraction(true);
					totalBytesWritten = getFile.length();
					httpConnection.setRequestProperty("Range", "bytes=" + getFile.length() + "-");
				} else {
					resume = false;
					httpConnection.setRequestProperty("Range", "bytes=" + 0L + "-");
				}
				httpConnection.connect();
				// Same 200-versus-resume rule as downloadHttps. This path checks no redirect codes
				// itself and reads whatever body getInputStream returns.
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					resume = false;
					totalBytesWritten = 0L;
				}
				if (totalBytesWritten == 0) {
					fos = new FileOutputStream(getFile.getAbsolutePath());
				} else {
					fos = new FileOutputStream(getFile.getAbsolutePath(), true);
				}
				InputStream inputStream = null;
				inputStream = httpConnection.getInputStream();

				// Total size is worked out as in downloadHttps: the resumed length plus the
				// remaining Content-Length.
				long totalSize = !resume ? httpConnection.getContentLength() : totalBytesWritten + httpConnection.getContentLength();
				SalesUtils.logMessage("Total Size ::::", totalSize + "");
				byte[] buffer = new byte[1024];
				int c = 0;
				while (((c = inputStream.read(buffer, 0, buffer.length)) > -1)) {
					fos.write(buffer, 0, c);
					totalBytesWritten += c;
					if (downloadListener != null) downloadListener.onProgress((int) (
							(totalBytesWritten * 100L) / totalSize), totalSize, totalBytesWritten);
				}
				SalesUtils.logMessage("File Size ::",getFile.length()+"");
				fos.close();
				if (downloadListener != null) downloadListener.onComplete(dir.getAbsolutePath(),
						fileName);
				file = getFile;
				filePath = file.getAbsolutePath();
			} catch (MalformedURLException e) {

				SalesUtils.logExceptionWithTag(TAG, e);
				if (downloadListener != null) downloadListener.onFailure();
			} catch (IOException e) {
				SalesUtils.logExceptionWithTag(TAG, e);
				if (downloadListener != null) downloadListener.onFailure();
			} catch (Exception e) {
				SalesUtils.logExceptionWithTag(TAG, e);
				if (downloadListener != null) downloadListener.onFailure();
			}
		}
		return filePath;
	}

	/**
	 * Joins every entry of the "SESSION" preferences except JSESSIONID (matched without regard to
	 * case) as name=value; with the value trimmed. For example, a=" 1 " and b="2" give "a=1;b=2;",
	 * in the map's iteration order. Every stored value must be a non-null String, since each one
	 * is trimmed.
	 */
	private String buildCookieHeader() {
		StringBuffer cookieHeader = new StringBuffer();
		SharedPreferences prefs = context.getSharedPreferences(
				"SESSION",
				Context.MODE_PRIVATE);
		Map<String, String> map = (Map<String, String>) prefs.getAll();
		Object[] keys = map.keySet().toArray();
		String val;
		for (int i = 0; i < map.size(); i++) {
			val = map.get(keys[i]);
			if(!String.valueOf(keys[i]).equalsIgnoreCase("JSESSIONID")){
				cookieHeader.append(keys[i]);
				cookieHeader.append("=");
				cookieHeader.append(val.trim());
				cookieHeader.append(";");
			}
		}
		return cookieHeader.toString();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Either field may be null if that kind of download has not yet run on this instance.
	 */
	private void disconnectConnections() {
        if (httpConnection != null) httpConnection.disconnect();
        if (httpsConnection != null) httpsConnection.disconnect();
    }

    /**
     * Disconnection runs on a new thread, so cancel returns at once. It acts on whichever
     * connections the fields hold when that thread runs.
     */
    public void cancel() {

        try {
            Thread t=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        disconnectConnections();
                    } catch (Exception e) {
						SalesUtils.logExceptionWithTag(TAG,e);
                    }
                }
            });
            t.start();
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }
	/**
	 * Callbacks run on the thread that called the download method. onProgress gets the percent,
	 * the expected total and the bytes written so far, including bytes kept from a resumed file.
	 */
	public interface DownloadListener {
		void onProgress(int percent, long totalSize, long sucessBytes);

		void onComplete(String path, String name);

		void onFailure();
	}
}
