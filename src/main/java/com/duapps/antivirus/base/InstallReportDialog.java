/*
 * Builds a dialog that warns about an installed app from its ScanResultItem. The constructor
 * inflates the layout, finds the views and fills them, choosing the title, colours, uninstall
 * button style and description from the risk level. Callers attach the uninstall and cancel click
 * handlers afterwards and can read the item back through getScanResult.
 */
package com.duapps.antivirus.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

public class InstallReportDialog extends Dialog {
	final ScanResultItem scanResult;
	ImageView iconView;
	TextView nameView;
	TextView titleView;
	TextView descriptionView;
	TextView uninstallView;
	TextView cancelView;

	public InstallReportDialog(Context context, final ScanResultItem scanResult) {
		super(context, R.style.MyTheme_CustomDialog);
		// Colour 0 is fully transparent, so only the layout's own background shows around the
		// content.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.virus_warnning_dialog);
		this.scanResult = scanResult;
		titleView = (TextView) findViewById(R.id.tv_title);
		nameView = (TextView) findViewById(R.id.tv_name);
		descriptionView = (TextView) findViewById(R.id.tv_describe);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		uninstallView = (TextView) findViewById(R.id.tv_uninstall);
		iconView = (ImageView) findViewById(R.id.img_icon);
		// Runs last because bindData writes into the views found above.
		bindData();
	}

	private void bindData() {
		nameView.setText(scanResult.getTitle());
		iconView.setImageDrawable(scanResult.getIcon());
		// Only levels 2, 3 and 4 are styled. Any other level keeps the layout's default title,
		// colours and text, with the name and icon still set.
		switch (scanResult.getLevel()) {
		case 2:
			titleView.setText(R.string.low_risk_app);
			titleView.setBackgroundColor(getContext().getResources().getColor(R.color.alert_risk_low));
			uninstallView.setBackgroundResource(R.drawable.btn_alert_risk_low_selector);
			descriptionView.setText(R.string.you_install_risk_low_app);
			break;
		case 3:
			titleView.setText(R.string.high_risk_app);
			titleView.setBackgroundColor(getContext().getResources().getColor(R.color.alert_risk_high));
			uninstallView.setBackgroundResource(R.drawable.btn_alert_risk_high_selector);
			descriptionView.setText(R.string.you_install_risk_high_app);
			break;
		case 4:
			titleView.setText(R.string.antivirus_scan_result_malicious);
			titleView.setBackgroundColor(getContext().getResources().getColor(R.color.alert_virus));
			uninstallView.setBackgroundResource(R.drawable.btn_alert_virus_selector);
			descriptionView.setText(R.string.you_install_virus_app);
			break;
		}
	}

	/**
	 * This class does not dismiss the dialog on click, so the listener has to do that itself.
	 */
	public void setUninstallListener(final android.view.View.OnClickListener listener) {
		uninstallView.setOnClickListener(listener);
	}

	public void setCancelListener(final android.view.View.OnClickListener listener) {
		cancelView.setOnClickListener(listener);
	}

	public ScanResultItem getScanResult() {
		return scanResult;
	}
}
