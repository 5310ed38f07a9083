/*
 * Opens a file named by intent extras: the stored download copy is preferred, then the cache copy,
 * and otherwise a background DownloadTask fetches the file while a horizontal progress dialog
 * shows its progress. The task is handed across configuration changes through
 * onRetainNonConfigurationInstance; the new instance picks it up in onCreate and points it at
 * itself with attachContext. The progress dialog is dismissed on save and rebuilt on restore, with
 * its state carried in the bundle under progressStateKey.
 */
package com.cisco.salesenablement.viewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.cisco.salesenablement.R;

import java.io.File;

import unnamed.AppLogger;
import unnamed.FileDownloader;
import unnamed.SalesUtils;
import unnamed.StoragePaths;

public class ViewerUniversal extends Activity {

	private static final String TAG = ViewerUniversal.class.getSimpleName();

	private String url;
	private String fileName;
	private ProgressDialog progressDialog;
	private String progressStateKey = "KEY_PROGRESS_DIALOG_BUNDLE";
	private String fileType;
	private FileDownloader fileDownloader;
	DownloadTask downloadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewer_universal);

		try {
			Intent intent = this.getIntent();
			url = intent.getStringExtra("KEY_URL");
			fileName = intent.getStringExtra("KEY_FILE_NAME");
			fileType = intent.getStringExtra("KEY_FILE_TYPE");

			// With no name in the intent, the name is taken from the last URL segment.
			if (fileName == null || fileName.length() == 0)
				fileName = extractFileName(this.url);
			SalesUtils.logMessage("File Name", fileName == null ? "Null" : fileName);

			StoragePaths paths = StoragePaths.getInstance(this);
			String downloadFile = paths.getDownloadPath(fileName);
			String downloadDir = paths.getDownloadDir();

			String cacheFile = paths.getCachePath(fileName);
			String cacheDir = paths.getCacheDir();

			File internalFileTemp = new File(cacheFile);
			File internalFilePer = new File(downloadFile);

			// Non-null only when the activity is recreated while a task was retained; in that case
			// the existing download continues and no new one starts.
			Object previous = getLastNonConfigurationInstance();

			if (previous != null) {
				downloadTask = (DownloadTask) previous;
				downloadTask.attachContext(ViewerUniversal.this);
			} else {
				// The download folder is checked before the cache, the reverse of the order
				// VideoPlayerActivity uses.
				if (internalFilePer.exists())
					openFile(downloadFile);
				else if (internalFileTemp.exists())
					openFile(cacheFile);
				else {
					downloadTask = new DownloadTask(ViewerUniversal.this, url, cacheDir, fileName);
					downloadTask.execute((Void) null);
				}
			}
		} catch (Exception e) {

			SalesUtils.logException(e);
			AppLogger.logException(TAG, e);
		}
	}

	private void openFile(String absFilePath) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 is passed on to the superclass; other results are ignored.
		if (requestCode == 100) {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Returns the text after the last slash; for example "a/b/report.pdf" gives "report.pdf". A
	 * URL with no slash gives lastIndexOf of -1, so the whole string is returned. A null or empty
	 * URL, or any exception, gives "File.txt".
	 */
	private String extractFileName(String url) {
		String previewFileName = null;

		try {
			if (url != null && url.length() > 0) {
				previewFileName = url.substring(url.lastIndexOf("/") + 1, (url.length()));
			} else {
				previewFileName = "File.txt";
			}
		} catch (Exception e) {
			previewFileName = "File.txt";
			SalesUtils.logExceptionWithTag(TAG, e);
			AppLogger.logException(TAG, e);
		}
		return previewFileName;
	}

	class DownloadTask extends AsyncTask<Void, Integer, String> {

		Context context;
		String fileName;
		String url;
		String fileType;

		public DownloadTask(final Context context, String fileType, String url, String fileName) {
			this.context = context;
			this.fileName = fileName;
			this.url = url;
			this.fileType = fileType;
		}

		/**
		 * Called after recreation, so progress and completion callbacks reach the new activity
		 * instead of the destroyed one.
		 */
		public void attachContext(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				showProgress(context);
			} catch (Exception e) {
				SalesUtils.logException(e);
				AppLogger.logException(TAG, e);
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			try {
				// values[0] is the byte count published from the listener; the dialog's max was
				// already set to the total.
				int progress = values[0];
				progressDialog.setProgress(progress);
			}

			catch (Exception e) {

				SalesUtils.logException(e);
				AppLogger.logException(TAG, e);
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(Void... params) {

			String downloadedFile = null;
			// A missing URL or name returns null without downloading, which onDownloadFinished
			// reports as a download error.
			if (url == null || fileName == null || url.length() == 0 || fileName.length() == 0)
				return null;
			try {
				fileDownloader = FileDownloader.getInstance(context);
				downloadedFile = fileDownloader.downloadWithCookie(this.fileType, this.url, this.fileName, new FileDownloader.DownloadListener() {

					@Override
					public void onProgress(int progress, long total, long length) {
						// Sets the bar's max to the total size, then publishes the third argument
						// as progress, so the bar fills as that value nears the total.
						progressDialog.setMax((int) total);
						DownloadTask.this.publishProgress((int) length);
						SalesUtils.logMessage("Progress", "Progress : " + progress);
					}

					@Override
					public void onFailure() {
						SalesUtils.logToContext(context, "Downlaod Error!");
					}

					@Override
					public void onComplete(String fileUri, String mimeType) {
					}
				}, null);

				return downloadedFile;
			} catch (Exception e) {

				SalesUtils.logException(e);
				AppLogger.logException(TAG, e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			onDownloadFinished(result);
		}

		/**
		 * Casts the current context back to ViewerUniversal to close its dialog, which depends on
		 * attachContext having been called after any recreation.
		 */
		protected void onDownloadFinished(String mFilePath) {
			super.onPostExecute(mFilePath);
			try {
				((ViewerUniversal) context).dismissProgress();
				if (mFilePath != null) {
					openFile(mFilePath);
				} else {
					SalesUtils.logToContext(context, "File Download Error!");
				}
			} catch (Exception e) {

				SalesUtils.logExceptionWithTag(TAG, e);
				AppLogger.logException(TAG, e);
			}

		}

	}

	@SuppressWarnings("deprecation")
	private void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {

			SalesUtils.logException(ex);
			AppLogger.logException(TAG, ex);
		}
	}

	/**
	 * Always replaces an existing dialog rather than reusing it, so at most one is on screen. The
	 * progress is reset to 0 after show.
	 */
	private void showProgress(Context context) {
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				progressDialog = null;
			}

			progressDialog = new ProgressDialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			progressDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_word);
			progressDialog.setMessage(getApplication().getResources().getString(R.string.SC_Content_Downloading_File));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.show();
			progressDialog.setProgress(0);

		} catch (Exception ex) {

			SalesUtils.logException(ex);
			AppLogger.logException(TAG, ex);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			// The field is nulled even when the dialog is hidden, so a restored activity starts
			// without one unless the bundle holds saved state.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					outState.putParcelable(progressStateKey, progressDialog.onSaveInstanceState());
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
		} catch (Exception e) {

			SalesUtils.logException(e);
			AppLogger.logException(TAG, e);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		try {
			Bundle state = savedInstanceState.getParcelable(progressStateKey);
			if (state != null) {
				// A fresh dialog must exist before the saved state can be applied to it.
				showProgress(this);
				progressDialog.onRestoreInstanceState(state);
			}
		} catch (Exception ex) {

			SalesUtils.logException(ex);
			AppLogger.logException(TAG, ex);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {

		// May be null when no download was started; onCreate then checks for local files again.
		return downloadTask;
	}

}
