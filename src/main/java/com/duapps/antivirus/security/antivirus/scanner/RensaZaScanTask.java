/*
 * Carries out a type-5 item. start reports a metric, sets the RensaZa active flag, shows a short
 * toast on the main thread, and returns the same item as its only result.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.rensaza.RensaZaFlags;

import java.util.Arrays;

public class RensaZaScanTask extends AbstractScanTask {
	private ScanResultItem item;

	public RensaZaScanTask(ScanResultItem item) {
		this.item = item;
	}

	@Override
	public void start() {
		// A task stopped before start makes no listener calls at all, not even onTaskFinished.
		if (cancelled) {
			return;
		}
		if (listener != null) {
			listener.onScanStarted(this);
		}

		final AntivirusApp app = AntivirusApp.getInstance();

        StatsReporter.getInstance(app).reportMetric("key_wtm", "value_wt_fun", 1);

		RensaZaFlags.setActive(true);

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					Toast.makeText(app, R.string.rensaza_toast_sucess_tip, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Results are reported even if stop arrived during the run; only the toast checks
		// cancelled again.
		if (listener != null) {
			listener.onScanFinished(this, Arrays.asList(item));
			listener.onTaskFinished(this);
		}
	}
}
