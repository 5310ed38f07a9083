package com.privenex.common.util;

import android.util.Log;

/**
 * The SDK's log: each call goes to android.util.Log at the same level.
 */
public class CMLog
{
	public static void d(String tag, String msg) { Log.d(tag, msg); }

	public static void e(String tag, String msg) { Log.e(tag, msg); }

	public static void i(String tag, String msg) { Log.i(tag, msg); }
}
