/*
 * An Activity that shows a document described by the KEY_URL, KEY_FILE_NAME and KEY_FILE_TYPE
 * intent extras. onCreate settles on a file name, using the URL's last segment when no name is
 * given, and looks for that file in the StoragePaths cache. A cached file goes straight to
 * openDocument. Otherwise DownloadTask fetches the file in the background behind a progress
 * dialog, then passes the saved path to openDocument, or logs an error when no path comes back.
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
import unnamed.StoragePaths;
import unnamed.SalesUtils;

public class ExcelViewer extends Activity
{
	private static final String			TAG				= ExcelViewer.class.getSimpleName();

	private String						fileUrl;
	private String						fileName;
	private String						fileType;

	private FileDownloader				docLoader;

	private LinearLayout				sheetBar		= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.viewer_doc);
		
		fileUrl = getIntent().getStringExtra("KEY_URL");
		fileName = getIntent().getStringExtra("KEY_FILE_NAME");
		fileType = getIntent().getStringExtra("KEY_FILE_TYPE");

		sheetBar = (LinearLayout) findViewById(R.id.sheetbar);

		if ((fileName == null) || (fileName.length() == 0))
		{
			fileName = fileNameFromUrl(fileUrl);
		}

		SalesUtils.logMessage("File Name", fileName == null ? "Null" : fileName);
		StoragePaths paths = StoragePaths.getInstance(this);

		// The cache path depends only on the file name, so two URLs ending in the same name share
		// one cached file.
		String destPath = paths.getCachePath(fileName);
		String dirPath = paths.getCacheDir();

		File destFile = new File(destPath);
		if (destFile.exists())
		{
			openDocument(destPath);
		}
		else
		{
			DownloadTask task = new DownloadTask(this, fileUrl, dirPath, fileName);
			// The task takes no input, so a single null Void is passed.
			task.execute(new Void[] {(Void) null});
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	private void openDocument(String path)
	{
	}

	private String fileNameFromUrl(String url)
	{
		// This fallback is returned for a null or empty URL, or when extracting the name throws.
		String realFileName = "File.txt";

		try
		{
			if ((url != null) && (url.length() > 0))
			{
				// The name is everything after the last slash, so docs/q3.xlsx gives q3.xlsx. A
				// string with no slash is kept whole, and one ending in a slash gives an empty
				// name.
				int startIndex = url.lastIndexOf("/") + 1;
				int endIndex = url.length();
				realFileName = url.substring(startIndex, endIndex);
			}
		}
		catch (Exception ex)
		{
			SalesUtils.logExceptionWithTag(TAG, ex);
		}

		return realFileName;
	}

	class DownloadTask extends
	        AsyncTask<Void, Integer, String>
	{

		ProgressDialog	progressDialog;
		Context			context;
		String			fileName;
		String			dirPath;
		String			fileUrl;

		public DownloadTask(Context context, String source, String dir, String name)
		{
			this.context = context;
			fileName = name;
			dirPath = dir;
			fileUrl = source;
		}

		@Override
		protected void onPreExecute()
		{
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
		protected void onProgressUpdate(Integer... progress)
		{
			int p = progress[0];
			progressDialog.setProgress(p);
			super.onProgressUpdate(progress);
		}

		@Override
		protected String doInBackground(Void... noparams)
		{
			String filePath = null;

			// A null or empty directory or name skips the download and returns null, which
			// onPostExecute reports as an error.
			if ((dirPath != null) && (fileName != null) && (dirPath.length() != 0) && (fileName.length() != 0))
			{
				try
				{
					docLoader = FileDownloader.getInstance(context);
					filePath = docLoader.downloadWithCookie(fileUrl, dirPath, fileName, new FileDownloader.DownloadListener()
					{
						@Override
						public void onProgress(int percentage, long total, long current)
						{
							// The bar's maximum becomes the reported total so the published
							// current value fills it in proportion; for example, 512 of 2048 shows
							// a quarter.
							progressDialog.setMax((int) total);
							publishProgress((int) current);
							SalesUtils.logMessage("Progress", "Progress : " + percentage);
						}

						@Override
						public void onComplete(String filePath, String entryId)
						{
							// The saved path is taken from downloadWithCookie's return value, not
							// from this callback.
							return;
						}

						@Override
						public void onFailure()
						{
							SalesUtils.logToContext(context, "Downlaod Error!");
							return;
						}
					}, null);
				}
				catch (Exception ex)
				{
					SalesUtils.logExceptionWithTag(TAG, ex);
				}
			}

			return filePath;
		}

		@Override
		protected void onPostExecute(String data)
		{
			super.onPostExecute(data);

			try
			{
				// The dialog is dismissed before either outcome, so it closes whether or not a
				// path came back.
				progressDialog.dismiss();

				if (data != null)
				{
					openDocument(data);
				}
				else
				{
					SalesUtils.logToContext(context, "File Download Error!");
				}
			}
			catch (Exception ex)
			{
				SalesUtils.logExceptionWithTag(TAG, ex);
			}
		}
	}

}
