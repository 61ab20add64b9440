/*
 * File, process and storage helpers. backupFile copies a file into a hidden directory on external
 * storage, checking WRITE_EXTERNAL_STORAGE first on API 23 and later, and returns the copy's path
 * or "" when no copy was made. execCommand and getCpuInfo start a process, read its standard
 * output and destroy the process afterwards. closeQuietly is the shared close step for the streams
 * here, and logThrowable prints only when CloudLogTags.DEBUG is on.
 */
package com.baidu.security.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.config.CloudLogTags;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
	public static final String logTag = CloudLogTags.TAG;

	/**
	 * Resolved once at class load and ends with a separator, so a file name can be appended
	 * directly.
	 */
	public static final String backupDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/.back/";

	/**
	 * Keeps the last path segment, trimmed: "/a/b/c.txt" gives "c.txt", and since split drops
	 * trailing empty strings "a/b/" gives "b".
	 */
	public static final String getFileName(String path) {
		return path.split(File.separator)[(path.split(File.separator)).length - 1]
				.trim();
	}

	public static String backupFile(String source) {
		String back = "";

		LogUtils.logInfo(CloudLogTags.TAG, "check permission backupFile source path : " + source);
		LogUtils.logInfo(CloudLogTags.TAG, "check permission Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean isGranted = AppContextHolder.getContext().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", android.os.Process.myPid(),
					android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
			
			LogUtils.logInfo(CloudLogTags.TAG, "check permission WRITE_EXTERNAL_STORAGE granted : " + isGranted);
			// When the permission is missing, back stays "" and nothing is copied.
			if (isGranted) {
				back = copyFile(source);
			}
		} else {
			back = copyFile(source);
		}
		
		LogUtils.logInfo(CloudLogTags.TAG, "check permission backupFile back path : " + back);

		return back;
	}

	private static String copyFile(String source) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		if (!new File(backupDir).exists()) {
			new File(backupDir).mkdirs();
		}
		// The name is the current milliseconds followed by the source name; for example source
		// "/x/a.db" at time 1000 gives backupDir + "1000a.db", so repeated backups of one file get
		// different names.
		String backFile = backupDir + System.currentTimeMillis()
				+ getFileName(source);

		try {
			fis = new FileInputStream(source);
			fos = new FileOutputStream(backFile);
			int count = 0;
			byte buf[] = new byte[1024];
			while ((count = fis.read(buf)) > 0) {
				fos.write(buf, 0, count);
			}
			fos.flush();
		} catch (Throwable e) {
			// Any failure, including a missing source, makes the method return "" instead of a
			// path.
			backFile = "";
			e.printStackTrace();
		} finally {
			closeQuietly(fis);
			closeQuietly(fos);
		}
		return backFile;
	}

	public static void writeCacheFile(Context context, String fileName, String fileContent) {
		// FileWriter's second argument true appends to the file in the app cache directory,
		// creating it if absent; errors are printed and swallowed.
		File localFile = new File(context.getCacheDir() + File.separator + fileName);
		FileWriter localWriter = null;
		try {
			localWriter = new FileWriter(localFile, true);
			localWriter.write(fileContent);
			localWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(localWriter);
		}
	}
	
	/**
	 * Null is ignored and close errors are printed, so a finally block can close several resources
	 * without one failure skipping the rest.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void logThrowable(Throwable throwable) {
		if (throwable != null && CloudLogTags.DEBUG) {
			throwable.printStackTrace();
		}
	}

	/**
	 * Runtime.exec splits the command on whitespace without a shell, so pipes and redirects are
	 * not interpreted; only standard output is collected.
	 */
	public static String execCommand(String command) {
		Process p = null;
		Runtime runtime = Runtime.getRuntime();
		InputStream is = null;
		byte[] datas = null;
		ByteArrayOutputStream buffout = null;
		try {
			try {
				p = runtime.exec(command);
				is = p.getInputStream();
				buffout = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int readnum = 0;
				while ((readnum = is.read(buff)) != -1) {
					buffout.write(buff, 0, readnum);
				}
				buffout.flush();
				buffout.close();
				datas = buffout.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					closeQuietly(is);
					closeQuietly(buffout);
					if (p != null) {
						p.destroy();
					}
				} catch (Exception e) {}
			}
		} catch (Throwable thr) {
			logThrowable(thr);
		}
		// On failure the result is a single space, not "" or null. Output bytes are decoded with
		// the default charset.
		if (datas != null) {
			return new String(datas);
		} else {
			return " ";
		}
	}

	public static String getCpuInfo() {
		String strCpu = " ";
		Process localProcess = null;
		BufferedReader localBufferedReader = null;
		Runtime localRuntime = Runtime.getRuntime();
		try {
			localProcess = localRuntime.exec("cat /proc/cpuinfo");
			localBufferedReader = new BufferedReader(new InputStreamReader(
					localProcess.getInputStream()));
			StringBuffer localStringBuffer = new StringBuffer();
			String line = "";
			while ((line = localBufferedReader.readLine()) != null) {
				// Each line holding one of the three labels adds the text after its last colon
				// plus "/". For example, "Processor : X" and "Hardware : Y" build "X/Y/", and the
				// trailing slash is cut below to give "X/Y". With no matching line the result
				// stays " ".
				if (line.contains("Processor") || line.contains("Hardware")
						|| line.contains("Revision")) {
					localStringBuffer
							.append(line.split(":")[(line.split(":")).length - 1]
									.trim()
									+ "/");
				}
			}
			if (localStringBuffer != null && localStringBuffer.length() > 0) {
				strCpu = localStringBuffer.toString().substring(0,
						localStringBuffer.length() - 1);
			}
		} catch (Throwable thr) {
			logThrowable(thr);
		} finally {
			try {
				closeQuietly(localBufferedReader);
				if (localProcess != null) {
					localProcess.destroy();
				}
			} catch (Exception e) {
			}
		}
		return strCpu;
	}

}
