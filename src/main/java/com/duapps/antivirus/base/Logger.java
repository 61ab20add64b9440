/*
 * Writes errors and exception-carrying warnings to the Android log under one fixed tag. Each
 * message gets the caller's tag in brackets, and the full stack trace is appended when a Throwable
 * is given. The verbose, debug, info and plain-warning methods have empty bodies and write
 * nothing.
 */
package com.duapps.antivirus.base;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

	private static final String ANTIVIRUS_TAG = "DU-Antivirus";

	public static void logVerbose(String tag, String msg) {
	}

	public static void logDebug(String tag, String msg) {
	}

	public static void logInfo(String tag, String msg) {
	}

	public static void logWarnEmpty(String tag, String msg) {
	}

	public static void logWarnWithException(String tag, String msg, Throwable e) {
		Log.w(ANTIVIRUS_TAG, formatMessage(tag, msg + " Exception: " + stackTraceToString(e)));
	}

	public static void logError(String tag, String msg) {
		Log.e(ANTIVIRUS_TAG, formatMessage(tag, msg));
	}

	public static void logErrorWithException(String tag, String msg, Throwable e) {
		Log.e(ANTIVIRUS_TAG, formatMessage(tag, msg + " Exception: " + stackTraceToString(e)));
	}

	private static String formatMessage(String tag, String msg) {
		// For example, tag "Scan" and msg "done" give "[Scan] done".
		return "[" + tag + "] " + msg;
	}

	private static String stackTraceToString(Throwable e) {
		StringWriter writer = new StringWriter(1024);
		PrintWriter printWriter = new PrintWriter(writer);
		// printStackTrace also writes the chain of causes. Closing the PrintWriter flushes it into
		// the StringWriter before toString is called.
		e.printStackTrace(printWriter);
		printWriter.close();

		return writer.toString();
	}

	public static void logStackTrace(Thread t) {
		if (t == null) {
			logDebug("stack", "thread is null");
			return;
		}
		StackTraceElement[] array = t.getStackTrace();
		// Each frame goes through logDebug, so with its empty body nothing reaches the log.
		for (int i = 0; i < array.length; i++) {
			logDebug("stack", array[i].toString());
		}
	}
}
