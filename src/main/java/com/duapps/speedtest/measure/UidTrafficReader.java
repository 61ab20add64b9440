/*
 * Reads a UID's TCP sent and received byte totals from its /proc/uid_stat text files through
 * FileUtils.readFile. A missing file, empty content or unparsable text all give 0, so callers
 * cannot tell a zero count from no data.
 */
package com.duapps.speedtest.measure;

import android.text.TextUtils;

import java.util.Locale;

public class UidTrafficReader {

	public static long getUidTxBytes(int uid) {
		String filePath = String.format(Locale.US, "/proc/uid_stat/%d/tcp_snd", uid);
		long txBytes = 0;
		try {
			String txBytesStr = FileUtils.readFile(filePath);
			if (!TextUtils.isEmpty(txBytesStr)) {
				// trim drops surrounding whitespace such as a newline, which Long.valueOf would
				// reject.
				txBytes = Long.valueOf(txBytesStr.trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return txBytes;
	}

	public static long getUidRxBytes(int uid) {
		String filePath = String.format(Locale.US, "/proc/uid_stat/%d/tcp_rcv", uid);
		long rxBytes = 0;
		try {
			String rxBytesStr = FileUtils.readFile(filePath);
			if (!TextUtils.isEmpty(rxBytesStr)) {
				rxBytes = Long.valueOf(rxBytesStr.trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rxBytes;
	}

}
