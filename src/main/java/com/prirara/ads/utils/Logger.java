/*
 * Wraps android.util.Log so every message goes out under the one tag ads_debug, prefixed with the
 * caller's own tag in brackets, and all output can be switched off at once through setDebugMode.
 */
package com.prirara.ads.utils;

import android.util.Log;

public class Logger
{
	private static boolean DEBUG = true;
	private final static String TAG = "ads_debug";

	public static void setDebugMode(boolean debug)
	{
		DEBUG = debug;
	}

	public static int e(String tag, String msg)
	{
		// With debugging off nothing is logged and -1 is returned instead of Log's result; every
		// level method below does the same.
		if (!DEBUG)
			return -1;
		return Log.e(TAG, combine(tag, msg));
	}

	public static int e(String tag, String msg, Throwable t)
	{
		if (!DEBUG)
			return -1;
		return Log.e(TAG, combine(tag, msg), t);
	}

	public static int d(String tag, String msg)
	{
		if (!DEBUG)
			return -1;
		return Log.d(TAG, combine(tag, msg));
	}

	public static int w(String tag, String msg)
	{
		if (!DEBUG)
			return -1;
		return Log.w(TAG, combine(tag, msg));
	}

	public static int v(String tag, String msg)
	{
		if (!DEBUG)
			return -1;
		return Log.v(TAG, combine(tag, msg));
	}

	public static int i(String tag, String msg)
	{
		if (!DEBUG)
			return -1;
		return Log.i(TAG, combine(tag, msg));
	}

	private static String combine(String tag, String msg)
	{
		// Example: tag Main and msg start give [Main]start, with no space between.
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append(tag);
		builder.append("]");
		builder.append(msg);
		return builder.toString();
	}
}
