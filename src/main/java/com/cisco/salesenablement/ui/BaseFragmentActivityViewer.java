/*
 * Fragment activity base for viewer screens that moves cached content into the offline download
 * area and shows alert dialogs. downloadContent first filters by item type. When the file is in
 * the internal or external cache, it moves the file to the matching download path, records it in
 * the downloads database and access history, and posts a DownloadEvent. One alert dialog is kept
 * in a field so a new alert replaces the old one, and it is saved and restored with the instance
 * state.
 */
package com.cisco.salesenablement.ui;

import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.widget.Toast;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.events.DownloadEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AlertDialogFragment;
import unnamed.BaseDialogFragment;
import unnamed.EventBus;
import unnamed.SalesUtils;
import unnamed.StoragePaths;

public class BaseFragmentActivityViewer extends BaseFragmentActivity {

	/**
	 * The alert now shown; showAlertDialog replaces it and it is restored after recreation.
	 */
	private AlertDialogFragment alertDialog;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void downloadContent(final ContentSearchItem content) {
		boolean isDownloadable = true;
		// Types 1, 2 and 3 go on to the download steps; 0 and any other value show an alert and
		// stop.
		int cType = SalesUtils.getItemType(content);
		switch (cType) {
		case 3: {
			break;
		}
		case 1: {
			break;
		}

		case 2: {
			break;
		}

		case 0: {
			showAlertDialog("", getResources().getString(R.string.SC_Content_Download_Not_Supported), null, null, null, null, null);
			isDownloadable = false;
			break;
		}

		default: {
			showAlertDialog("", getResources().getString(R.string.SC_Content_Youtube_Download_Not_Permitted), null, null, null, null, null);
			isDownloadable = false;
			break;
		}

		}
		if (isDownloadable) {

			// Downloading goes ahead only when a cached copy exists; otherwise only the second
			// toast is shown and nothing is written.
			if (isContentDownloaded(content.getFileName())) {

				// creating cache and download path and moving file from cache to
				// download folder
				String filePath = StoragePaths.getInstance(BaseFragmentActivityViewer.this).getCachePath(content.getFileName());
				String downloadContentPath = StoragePaths.getInstance(BaseFragmentActivityViewer.this).getDownloadPath(content.getFileName());

				/*
				 * If file is not exist in Internal Memory we are retriving it from External Memory
				 */

				if (!SalesUtils.fileExists(filePath)) { // external memory
					// Internal paths are tried first. When the internal cache file is missing,
					// both source and target switch to external storage, so a file never moves
					// between storage areas.
					filePath = StoragePaths.getInstance(BaseFragmentActivityViewer.this).getExternalCachePath(content.getFileName());
					downloadContentPath = StoragePaths.getInstance(BaseFragmentActivityViewer.this).getExternalDownloadPath(content.getFileName());
				}

				// Copies and then deletes the cached file; on failure the partial target is
				// deleted, which the existence check below catches.
				copyFile(filePath, downloadContentPath);
				if (!new File(downloadContentPath).exists()) {
					SalesUtils.logMessage("File Move failed ", downloadContentPath);
					// Returning here leaves the database, access history and event bus untouched.
					return;
				}
				// Stored on the item before the insert so the downloads row points at the new
				// location.
				content.setCdcfilepath(downloadContentPath);

				// inserting content to user's My offline Content
				ContentDBManager.initSqliteDataBaseHelperInstance(BaseFragmentActivityViewer.this);
				// The database helper is set up just before this insert and released only after
				// the event is posted, so everything in between can use it.
				long rowCreate = ContentDBManager.addContentForMyDownloads(content, true);
				// Record context access
				SalesEnablementApplication app = (SalesEnablementApplication) getApplication();
				app.getContextSender().recordDownload(content, "0");
				AccessHistoryHandler ah = new AccessHistoryHandler(getApplicationContext());

				// A result of -1 skips the DownloadEvent; the toast is still shown.
				long inserted = ah.updateDBandContentOnClick(content, "download");
				// post the download event only if the access history entry was inserted
				if (inserted != -1) {
					EventBus.getInstance().post(new DownloadEvent(content, true));
				}
				SalesUtils.logMessage("File Moved ", "" + rowCreate);
				ContentDBManager.releaseSQliteDb();
				Toast.makeText(getApplicationContext(), getString(R.string.SC_Content_Queued_for_Offline_Viewing), Toast.LENGTH_SHORT).show();
			}

			else {
				Toast.makeText(getApplicationContext(), getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing), Toast.LENGTH_SHORT).show();
			}

		}

	}

	// copy the content from cache to download directory
	private static void copyFile(String oldPath, String newPath) {
		// Streams in 1024-byte chunks until read stops returning bytes; a 2500-byte file takes
		// reads of 1024, 1024 and 452. The source is deleted only after both streams close, which
		// makes this a move.
		File newFile = new File(newPath);
		try {
			File oldFile = new File(oldPath);

			InputStream is = new FileInputStream(oldFile);
			OutputStream os = new FileOutputStream(newFile);

			byte[] buff = new byte[1024];
			int len;
			while ((len = is.read(buff)) > 0) {
				os.write(buff, 0, len);
			}

			is.close();
			os.close();
			System.out.println("File copied.");
			oldFile.delete();

		} catch (FileNotFoundException ex) {
			System.out.println(ex.getMessage() + " in the specified directory.");
			// Removes any partly written target so callers see a missing file instead of a
			// truncated one.
			newFile.delete();
		} catch (IOException e) {
			System.out.println(e.getMessage());
			newFile.delete();
		}

	}

	/**
	 * To check whether the content is available in the internal or external cache
	 */
	private boolean isContentDownloaded(final String fileName) {

		final File contentFilePath1 = new File(StoragePaths.getInstance(BaseFragmentActivityViewer.this).getCachePath(fileName));
		final File contentFilePath2 = new File(StoragePaths.getInstance(BaseFragmentActivityViewer.this).getExternalCachePath(fileName));
		// True when either cache copy exists; the download paths are not checked.
		return (contentFilePath1.exists() || contentFilePath2.exists()) ? true : false;

	}

	/**
	 * Displays AlertDialog with Title, Message, and two Ok and cancel Button
	 */
	public void showAlertDialog(final String title, final String message, final String btn_text, final OnClickListener onClickListener, final String negativeButtonText,
			final OnClickListener onClickListener2, final OnDismissListener onDismissListener) {
		try {
			// Closes the previous alert before the field is overwritten, so at most one alert
			// tracked by this field stays on screen.
			dismissDialogIfShowing(alertDialog);
			alertDialog = new AlertDialogFragment(title, message, btn_text, onClickListener, negativeButtonText, onClickListener2, onDismissListener);
			// show commits a fragment transaction, which throws after the state has been saved;
			// such failures are logged instead of crashing the activity.
			alertDialog.show(getSupportFragmentManager(), "FRAG_TAG_ALERT_DIALOG");
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Dismiss the Basedialog if showing
	 */
	private void dismissDialogIfShowing(final BaseDialogFragment dialog) {
		// Same visibility test as the parent's helper; a null field skips dismissal.
		if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Save the instanceState of the activity
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only a visible alert is stored, under KEY_SAVE_ALERT_DIALOG; super runs first so the
		// passcode bookkeeping happens on every save.
		if (alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing()) {
			getSupportFragmentManager().putFragment(outState, "KEY_SAVE_ALERT_DIALOG", alertDialog);
		}
	}

	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the field so the next showAlertDialog can dismiss the recreated alert; nothing
		// changes when no alert was saved.
		if (getSupportFragmentManager().getFragment(savedInstanceState, "KEY_SAVE_ALERT_DIALOG") != null) {
			alertDialog = (AlertDialogFragment) getSupportFragmentManager().getFragment(savedInstanceState, "KEY_SAVE_ALERT_DIALOG");
		}
	}
}
