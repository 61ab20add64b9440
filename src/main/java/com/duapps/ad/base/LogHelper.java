/*
 * Wraps Android logging so every message goes out under one fixed tag, with the caller's tag and
 * current thread name folded into the text by getLogMsg. Info, warning and debug output depends on
 * one static flag shared by all callers, while errors are always written.
 */
package com.duapps.ad.base;

import android.util.Log;

public class LogHelper {

	public static final String TAG = "DX-Toolbox";
	/**
	 * Starts false, so i, w and d print nothing until setLogEnabled(true) is called.
	 */
	private static boolean mLogEnabled = false;
	
	public static void setLogEnabled(boolean enable) {
	    mLogEnabled = enable;
	}
	
	public static boolean isLogEnabled() {
	    return mLogEnabled;
	}

	public static void i(String tag, String msg) {
	    if (mLogEnabled) {
	        Log.i(TAG, getLogMsg(tag, msg));
	    }
	}

	public static void i(String tag, String msg, Throwable tb) {
	    if (mLogEnabled) {
	        Log.i(TAG, getLogMsg(tag, msg), tb);
	    }
	}

	public static void w(String tag, String msg) {
	    if (mLogEnabled) {
	        Log.w(TAG, getLogMsg(tag, msg));
	    }
	}

	public static void w(String tag, String msg, Throwable tb) {
	    if (mLogEnabled) {
	        Log.w(TAG, getLogMsg(tag, msg), tb);
	    }
	}

	public static void d(String tag, String msg) {
	    if (mLogEnabled) {
	        Log.d(TAG, getLogMsg(tag, msg));
	    }
	}

	public static void d(String tag, String msg, Throwable tb) {
	    if (mLogEnabled) {
	        Log.d(TAG, getLogMsg(tag, msg), tb);
	    }
	}

	/**
	 * Unlike the other levels, errors ignore the flag and always reach the log.
	 */
	public static void e(String tag, String msg) {
		Log.e(TAG, getLogMsg(tag, msg));
	}

	public static void e(String tag, String msg, Throwable tb) {
		Log.e(TAG, getLogMsg(tag, msg), tb);
	}

	/**
	 * For thread "main", tag "Net" and msg "ok", this yields "{main}[Net] ok".
	 */
	private static String getLogMsg(String tag, String msg) {
        return new StringBuffer().append("{").append(Thread.currentThread().getName()).append("}")
        .append("[").append(tag).append("] ").append(msg).toString();
    }
	
}
