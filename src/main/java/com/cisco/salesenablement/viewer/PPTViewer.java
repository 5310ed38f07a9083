/*
 * Shows a document given by the KEY_URL and optional KEY_FILE_NAME intent extras, reusing a cached
 * copy when one exists. onCreate derives a bare file name and asks the storage paths helper for
 * the cache location. It then either opens the cached file at once or starts a DownloadTask. The
 * task shows a horizontal progress dialog and downloads into the cache directory while publishing
 * byte counts. It then dismisses the dialog and opens the returned path, or reports an error when
 * the path is null.
 */
package com.cisco.salesenablement.viewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.cisco.salesenablement.R;

import java.io.File;

import unnamed.FileDownloader;
import unnamed.SalesUtils;
import unnamed.StoragePaths;

public class PPTViewer extends Activity {

	private static final String TAG = PPTViewer.class.getSimpleName();

	private String url;
	private String fileName;
	private String fileType;

	private LinearLayout sheetBar = null;

	private FileDownloader downloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.viewer_doc);

		url = getIntent().getStringExtra("KEY_URL");
		fileName = getIntent().getStringExtra("KEY_FILE_NAME");
		fileType = getIntent().getStringExtra("KEY_FILE_TYPE");

		sheetBar = (LinearLayout) findViewById(R.id.sheetbar);

		// A missing or empty extra falls back to the URL's last segment; toBaseName then strips
		// directory parts, so a/b.ppt becomes b.ppt.
		if (fileName == null || fileName.length() == 0) {
			fileName = extractFileName(url);
		}
		fileName = toBaseName(fileName);

		SalesUtils.logMessage("File Name", fileName == null ? "Null" : fileName);
		StoragePaths pathFinder = StoragePaths.getInstance(this);
		String localFile = pathFinder.getCachePath(fileName);
		String localFolder = pathFinder.getCacheDir();

		File file = new File(localFile);
		if (file.exists()) {
			openFile(localFile);
		} else {
			new DownloadTask(this, url, localFolder, fileName)
					.execute((Void) null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void openFile(String path) {
	}

	/**
	 * Keeps only the final path element. Empty, "." or ".." become File.txt, and null stays null.
	 */
	private String toBaseName(String name) {
		if (name == null) {
			return null;
		}
		String base = new File(name).getName();
		if (base.length() == 0 || ".".equals(base) || "..".equals(base)) {
			return "File.txt";
		}
		return base;
	}

	/**
	 * When the URL has no '/', lastIndexOf gives -1 and substring starts at 0, so the whole URL is
	 * returned. A null or empty URL gives File.txt.
	 */
	private String extractFileName(String url) {
		String name = "File.txt";

		try {
			if (url != null && url.length() > 0) {
				int pos = url.lastIndexOf("/");
				name = url.substring(pos + 1, url.length());
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
		}

		return name;
	}

	class DownloadTask extends AsyncTask<Void, Integer, String> {
		Context context;
		String url;
		String directory;
		String fileName;
		ProgressDialog progressDialog;

		public DownloadTask(Context context, String url, String directory,
				String fileName) {
			this.context = context;
			this.fileName = fileName;
			this.directory = directory;
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Downloading File...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.show();
			progressDialog.setProgress(0);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			int downloaded = values[0];
			progressDialog.setProgress(downloaded);
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(Void... params) {
			String filePath = null;

			// Returns null without downloading, and onPostExecute then reports this as a download
			// error.
			if (directory == null || fileName == null || directory.length() == 0
					|| fileName.length() == 0) {
				return filePath;
			}

			try {
				downloader = FileDownloader.getInstance(context);
				filePath = downloader.downloadWithCookie(url, directory,
						fileName, new FileDownloader.DownloadListener() {

							@Override
							public void onProgress(int progress, long size,
									long downloaded) {
								// The maximum is reset on every progress callback; sizes above
								// Integer.MAX_VALUE wrap when cast to int.
								progressDialog.setMax((int) size);
								publishProgress((int) downloaded);
								SalesUtils.logMessage("Progress", "Progress : "
										+ progress);

							}

							@Override
							public void onFailure() {
								SalesUtils.logToContext(context,
										"Downlaod Error!");
							}

							@Override
							public void onComplete(String path, String name) {
							}
						}, null);
			} catch (Exception e) {
				SalesUtils.logExceptionWithTag(TAG, e);
			}

			return filePath;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				progressDialog.dismiss();

				if (result != null) {
					openFile(result);
				} else {
					SalesUtils.logToContext(context, "File Download Error!");
				}
			} catch (Exception e) {
				SalesUtils.logExceptionWithTag(TAG, e);
			}
		}
	}
}
