/*
 * Asks whether to lock the app named by the intent extras "packetname" and "appname", showing its
 * icon and a formatted message. Yes marks that package locked through AppInfoRepository, adds one
 * to the stored "appPageCount" counter, and closes. No only closes.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.base.SettingsStore;

import java.util.List;

public class NoticeLockActivity extends Activity {
	/**
	 * Kept from the intent so confirmLock can lock the same package after onCreate has returned.
	 */
	private String packetName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_notice_lock);
		
		Intent intent = getIntent();		
		String pn = intent.getStringExtra("packetname");
		String applabel = intent.getStringExtra("appname");

		packetName = pn;
		List<PackageInfo> apps = getApplicationContext().getPackageManager()
				.getInstalledPackages(0);
		PackageManager pm = getApplicationContext().getPackageManager();
		PackageInfo info;
		// Linear search over installed packages; entries with no package name are skipped, and if
		// nothing matches the icon view is left unchanged.
		for (int i = 0; i < apps.size(); i++) {
			info = apps.get(i);
			if(info==null||info.packageName==null)
                continue;
			if (TextUtils.equals(pn, info.packageName)) {
				ImageView lock_app_icon = (ImageView) findViewById(R.id.ic_lock_app);
				lock_app_icon.setImageDrawable(info.applicationInfo
						.loadIcon(pm));
				break;
			}
		}
		String title =getResources().getString(R.string.notice_lock_dlg_msg);
		
		// The resource string is a format whose argument is the app label from the intent.
		title = String.format(title, applabel);
		TextView tx = (TextView) findViewById(R.id.notice_lock_msg);
		tx.setText(title);
		Button btn_no=(Button)findViewById(R.id.notice_lock_btn_no);
		Button btn_yes=(Button)findViewById(R.id.notice_lock_btn_yes);
		
		btn_no.setOnClickListener(buttonClickListener);
		btn_yes.setOnClickListener(buttonClickListener);
	}

	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.notice_lock_btn_yes:
				confirmLock();
				break;
			case R.id.notice_lock_btn_no:
				cancelLock();
				break;
			default:
				break;
			}
		}
	};

	final void cancelLock() {
		
		finish();
	}

	final void confirmLock() {
		AppInfoRepository.setAppLocked(getApplicationContext(),
				packetName, true);
		increasePageCount(getApplicationContext());
		finish();
	}
	/**
	 * A negative stored count is treated as zero before adding one, so -1 becomes 1 and 3 becomes
	 * 4.
	 */
	private void increasePageCount(Context context) {
		int count = SettingsStore
				.getHomePageCount(context, "appPageCount");
		if (count < 0) {
			count = 0;
		}
		count++;
		SettingsStore.setHomePageCount(context, "appPageCount",
				count);
	}
}
