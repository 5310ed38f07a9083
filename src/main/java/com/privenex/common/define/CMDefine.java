package com.privenex.common.define;

import android.net.Uri;

import java.io.File;

public class CMDefine
{
	/**
	 * What is known of one file for opening it in another app: its file URI, and once a media
	 * store holds it, its store, content URI, row id and mime type. mediaType 0 means no store
	 * holds it (1 image, 2 audio, 3 video, 4 documents).
	 */
	public static class MimeInfo
	{
		public Uri fileUri;
		public Uri mediaUri;
		public Uri contentUri;
		public String mimeType;
		public int id = -1;
		public int mediaType = 0;

		public MimeInfo(String path)
		{
			fileUri = Uri.fromFile(new File(path));
		}
	}
}
