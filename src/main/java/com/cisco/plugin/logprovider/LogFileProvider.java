/*
 * Serves files from the app's private files directory to other apps as read-only content URIs
 * under an authority built from the package name. Only openFile does any work; query, getType,
 * insert, update and delete return null or zero.
 */
package com.cisco.plugin.logprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import unnamed.AppLogger;
import unnamed.DialogUtils;

public class LogFileProvider extends ContentProvider {

	private UriMatcher uriMatcher;
	/**
	 * Public and static, set in onCreate, so it is null until the provider has been created.
	 */
	public static String authority;
	private static String tag;

	@Override
	public boolean onCreate() {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		tag = LogFileProvider.class.getSimpleName();
		authority = getContext().getPackageName() + ".mailattachement.provider";
		DialogUtils.logMessage(tag, authority);
		// The star matches any text within one path segment, giving code 1; paths with more
		// segments get NO_MATCH and fail in openFile.
		uriMatcher.addURI(authority, "*", 1);

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
		return 0;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		switch (uriMatcher.match(uri)) {
		case 1:
			String fileName = uri.getLastPathSegment();
			// only plain file names inside the files directory may be opened
			if (fileName != null && (fileName.contains("/") || fileName.equals(".."))) {
				throw new FileNotFoundException("Unsupported uri: "
						+ uri.toString());
			}
			String path = getContext().getFilesDir() + File.separator + fileName;
			return ParcelFileDescriptor.open(new File(path),
					ParcelFileDescriptor.MODE_READ_ONLY);
		default:
			// Unmatched URIs are logged through AppLogger before the exception reaches the caller.
			AppLogger.logMessage(tag, "Unsupported uri: '" + uri + "'.");
			throw new FileNotFoundException("Unsupported uri: "
					+ uri.toString());
		}
	}
}
