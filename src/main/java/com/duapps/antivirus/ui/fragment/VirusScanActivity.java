/*
 * Hosts the virus scan page and uses scan state reported through setState to decide what Back
 * does. While a scan runs, or the fragment still reports scanning, Back opens a shared
 * ScanCancelDialog instead of closing. Every dialog show and button press is reported as an
 * "s_r_page" event carrying the entry source.
 */
package com.duapps.antivirus.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.MainTabHost;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.ScanCancelDialog;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.security.antivirus.fragment.ScanProgressListener;
import com.duapps.antivirus.security.antivirus.fragment.VirusScanFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class VirusScanActivity extends MainTabHost implements ScanProgressListener {
	private VirusScanFragment scanFragment;
	/**
	 * Starts true, so Back asks for confirmation until setState reports a finished scan.
	 */
	private boolean scanning = true;
	ScanCancelDialog dialog;
	private String enterSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_virus_scan);
		TitleBar.create(this, R.id.title_bar)
				.setElevation(0)
				.setTitleRes(R.string.scanning)
				.setBackListener(new Refreshable() {
					@Override
					public void onRefresh() {
						onBackPressed();
					}
				})
				.hideSettings()
				.setBackgroundColor(getResources().getColor(R.color.main_activity_color_blue));
		// onBackPressed later relies on a fragment being registered under the "virus_scan" tag.
		scanFragment = (VirusScanFragment) getSupportFragmentManager()
				.findFragmentByTag("virus_scan");
		if (getIntent() != null) {
			enterSource = getIntent().getStringExtra("enter");
		}
	}

	@Override
	public void updateCounts(int count, int threats) {
	}

	@Override
	public void setState(int state) {
		// State 1 marks scanning. State 2 clears it and cancels a visible exit dialog. State 3
		// clears it and leaves the dialog alone. Any other value changes nothing.
		switch (state) {
			case 1:
				scanning = true;
				break;
			case 2:
				scanning = false;
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				break;
			case 3:
				scanning = false;
				break;
			default:
				break;
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void onBackPressed() {
		// The activity flag is checked first, then the fragment's own isScanning. The page closes
		// only when both are false.
		if (scanning) {
			showExitDialog(true);
		} else if (scanFragment.isScanning()) {
			showExitDialog(false);
		} else {
			closeActivity();
		}
	}

	/**
	 * One dialog is reused and re-titled on each call. The parameter shadows the field and picks
	 * between the cancel-scan text with target "dialog" and the unhandled-problem text with target
	 * "v_page".
	 */
	private void showExitDialog(final boolean scanning) {
		if (dialog == null) {
			dialog = new ScanCancelDialog(this);
		}
		final String target = scanning ? "dialog" : "v_page";
		dialog.setTitle(scanning ? R.string.cancel_scanning : R.string.problem_not_handle_dialog_title);
		dialog.setMessage(scanning ? getString(R.string.virus_quick_cancel_scanning_dialog_message) : getString(R.string.problem_not_handle_dialog_message));
		// The button set here exits the page and reports "exe_clc".
		dialog.setCancelButton(R.string.freezemgr_btnExitConfirm,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						closeActivity();
						reportEvent(target, "exe_clc");
					}
				},
				false);
		// The button set here only dismisses the dialog and reports "can_clc".
		dialog.setOkButton(R.string.common_cancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						reportEvent(target, "can_clc");
					}
				},
				true);
		dialog.show();
		reportEvent(target, "show");
	}

	final void closeActivity() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// A visible dialog is dismissed before the activity is destroyed so it does not outlive
		// its window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	public String getEnterSource() {
		return enterSource;
	}

	/**
	 * A null enterSource leaves out "enter", because JSONObject.put with a null value removes the
	 * key. JSONException is swallowed silently.
	 */
	public void reportEvent(String target, String action){
		try {
			JSONObject object = new JSONObject();
			object.put("target", target);
			object.put("action", action);
			object.put("enter",getEnterSource());
			StatsReporter.getInstance(AntivirusApp.getInstance()).reportEvent("s_r_page", object);
		} catch (JSONException e) {
		}
	}

}
