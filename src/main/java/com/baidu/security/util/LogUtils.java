/*
 * Writes Android log messages only when CloudLogTags.DEBUG is on, otherwise each method does
 * nothing. Every message goes out under the single TAG, and the caller's tag is placed in brackets
 * at the front of the message text instead.
 */
package com.baidu.security.util;

import android.util.Log;

import com.baidu.security.config.CloudLogTags;

public class LogUtils {

	public static final String TAG = CloudLogTags.TAG;

	private static boolean debugEnabled = CloudLogTags.DEBUG;

	public static void logVerbose(String tag, String message) {
		if (debugEnabled) {
			message = formatMessage(tag, message);
			Log.v(TAG, message);
		}
	}

	public static void logDebug(String tag, String message) {
		if (debugEnabled) {
			message = formatMessage(tag, message);
			Log.d(TAG, message);
		}
	}

	public static void logInfo(String tag, String message) {
		if (debugEnabled) {
			message = formatMessage(tag, message);
			Log.i(TAG, message);
		}
	}

	public static void logWarn(String tag, String message) {
		if (debugEnabled) {
			message = formatMessage(tag, message);
			Log.w(TAG, message);
		}
	}

	/**
	 * For example, tag "Net" and message "ok" give "[Net] ok".
	 */
	private static String formatMessage(String tag, String message) {
		return "[" + tag + "] " + message;
	}

}
