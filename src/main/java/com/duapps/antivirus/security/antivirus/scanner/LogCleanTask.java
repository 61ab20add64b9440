/*
 * Deletes each log file listed in a LogScanResultItem and reports that same item back as the
 * cleaned result.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import com.daldato.library.notify.util.FileUtils;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.prefs.AntivirusPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogCleanTask extends AbstractScanTask {
	private List<String> paths = new ArrayList<>();
	private LogScanResultItem logItem;

	public LogCleanTask(LogScanResultItem logItem) {
		this.logItem = logItem;
		// logItem must not be null; its lines are copied, so the deletion list is fixed at
		// construction.
		if (logItem.logLines != null) {
			paths.addAll(logItem.getLogLines());
		}
	}

	@Override
	public void start() {
		if (listener != null && !cancelled) {
			listener.onScanStarted(this);
			// LogScanTask reads this time to skip scanning for two hours; it is written only when
			// a listener is set and the task is not cancelled.
			AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setLogScanLastTime(System.currentTimeMillis());
		}
		if (!paths.isEmpty()) {
			for (String path : paths) {
				if (!cancelled) {
					FileUtils.delete(new File(path));
				}
			}
		}

		if (listener != null && !cancelled) {
			listener.onScanFinished(this, Arrays.asList((ScanResultItem) logItem));
			listener.onTaskFinished(this);
		}
	}
}
