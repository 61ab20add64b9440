/*
 * Shows the screen for a pending app update and mirrors the progress of its download. onCreate
 * reads the update from UpdateClient and closes the page when none is pending; otherwise it
 * registers this activity as a download listener under the update's key, and onDestroy removes
 * that listener again. onDownloadUpdate turns each task callback into a percentage and status
 * text, then posts UI work through ThreadPool.runOnUiThread runnables. The static sProgress keeps
 * the last percentage across instances so onResume can choose the button state. canDownload is set
 * from UpdateController in initViews and onResume and cleared in onPause, which limits
 * auto-install to a page that is in the foreground.
 */
package com.duapps.cleanmaster.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.OptimizerApp;
import com.duapps.antivirus.base.ProgressBarView;
import com.duapps.antivirus.utils.NetworkUtils;
import com.duapps.antivirus.utils.TitleBarUtils;
import com.update.client.UpdateClient;
import com.update.client.download.DownloadListener;
import com.update.client.download.DownloadManager;
import com.update.client.download.DownloadPaths;
import com.update.client.download.DownloadTask;
import com.update.client.install.ApkInstaller;
import com.update.client.model.UpdateInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyUpadateHideActivity extends BaseActivity
		implements DownloadListener {

	/**
	 * Last download percentage, shared by every instance; -1 means nothing recorded yet or reset
	 * after a finished download, and onResume reads it to enable or disable the button.
	 */
	static int sProgress = -1;
	// 标记页面是否已创建
	public static boolean sActive = false;

	TextView progressText;
	ProgressBarView progressDialog;
	private TextView updateInfo;
	private Button downloadButton;
	private String title;

	UpdateInfo updateTask = null;
	boolean canDownload = false;
	String statusText;
	int downloadPercent = 0;

	private NetworkErrorDialog dialog;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActive = true;
		this.setContentView(R.layout.emergency_update_hide_layout);
		TitleBarUtils.setup(this, R.id.titlebar,
				R.string.main_avtivity_update, new TitleBarBackListener(this));
		UpdateController.attach(this);
		this.updateTask = UpdateClient.getUpdateInfo();
		title = getResources().getString(R.string.main_avtivity_update);
		// Without a pending update the page finishes before any view is looked up or any listener
		// is registered.
		if (this.updateTask != null && this.updateTask.hasUpdate()) {
			// 注册下载进度监听
			DownloadManager.getInstance().addListener(this.updateTask.getKey(), this);
			final int from = this.getIntent().getIntExtra("from", 0);
			JSONObject object = new JSONObject();
			try {
				object.put("count", 1);
				object.put("from", from);
			} catch (JSONException e) {
			}
			this.initViews();
			this.handleIntent(getIntent());
		} else {
			finish();
		}
	}

	private void initViews() {
		this.progressText = (TextView) this.findViewById(R.id.mProgressTextView);
		this.progressDialog = (ProgressBarView) this
				.findViewById(R.id.progress_dialog);
		this.progressDialog.setMax(100);
		// 更新信息
		updateInfo = (TextView) this.findViewById(R.id.update_information);
		updateInfo.setText(updateTask.getDescription());
		// 下载更新按钮
		downloadButton = (Button) this.findViewById(R.id.download_button);
		downloadButton.setText(title.toUpperCase());
		// True only when UpdateController reports a started download; onDownloadUpdate needs it to
		// install the finished file.
		this.canDownload = UpdateController.isDownloadStarted();
		downloadButton.setOnClickListener(new DownloadClickListener(this));
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		handleIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onDownloadUpdate(final DownloadTask task) {
		int percent = 0;
		try {
			// Guarding totalBytes keeps the division from failing on an unknown size; percent then
			// stays 0.
			if (task.totalBytes > 0) {
				// Multiplying before dividing keeps integer precision, e.g. 512 of 2048 bytes
				// gives 51200 / 2048 = 25.
				percent = (int) (task.currentBytes * 100 / task.totalBytes);
				sProgress = percent;
			}
		} catch (final Exception e) {
		}
		statusText = "";
		// Statuses 192 and 190 take the progress branch and show text such as "25%".
		if (task.status == 192 || task.status == 190) {
			ThreadPool
					.runOnUiThread(new DownloadingRunnable(this));
			statusText = percent + "%";
		} else if (task.status == 200 || percent == 100) {
			ThreadPool.runOnUiThread(new DownloadCompleteRunnable(this));
			statusText = this.getString(R.string.download_complete);
			if (task.status == 200 && this.canDownload) {
				// 下载完成后重置进度保留值
				sProgress = -1;
				String updateFile = DownloadPaths.getFilePath(task.url, null);
				// The APK path is derived from the task URL, and the installer starts only if that
				// file exists.
				if(new File(updateFile).exists()){
					ApkInstaller.install(this, updateFile);
				}
			}
		} else {
			statusText = this.getString(R.string.download_failed);
			ThreadPool.runOnUiThread(new DownloadFailedRunnable(this));
		}
		try {
			if (task.totalBytes > 0) {
				downloadPercent = (int) (task.currentBytes * 100 / task.totalBytes);
			}
		} catch (final Exception e) {
		}
		// Posted after every callback, whichever branch ran above.
		ThreadPool.runOnUiThread(new ProgressRunnable(this, task));
	}

	@Override
	protected void onDestroy() {
		// Removes the same key-based listener that onCreate registered.
		if (this.updateTask != null) {
			DownloadManager.getInstance().removeListener(updateTask.getKey(), this);
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
	
	final void showNetworkError(){
		// A single dialog is reused across calls; onDestroy dismisses it and clears the field.
		if(dialog == null){
			dialog = new NetworkErrorDialog(this);
		}
		dialog.show();
		Toast.makeText(
				OptimizerApp.getInstance(),
				OptimizerApp.getInstance().getString(R.string.toolbox_no_apps_des_network_error_b),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.canDownload = UpdateController.isDownloadStarted();
		if (this.canDownload) {
			this.setProgressVisible(true);
			// With a started download, no task and no downloaded file disables the button, 0 to 99
			// percent disables it, and 100 or -1 enables it; any other value leaves the button
			// unchanged.
			if (!UpdateController
					.hasDownloadTask(false) && !UpdateController.hasDownloadedFile()) {
				this.setDownloadEnabled(false);
			} else if (sProgress >= 0 && sProgress < 100) {
				this.setDownloadEnabled(false);
			} else if (sProgress == 100) {
				this.setDownloadEnabled(true);
			} else if (sProgress == -1) {
				this.setDownloadEnabled(true);
			}
		} else {
			this.setProgressVisible(false);
			this.setDownloadEnabled(true);
		}
		// Without a network the button is always enabled, overriding the choice above.
		if(!NetworkUtils.isNetworkAvailable(this)){
			this.setDownloadEnabled(true);
		}
	}

	private void setDownloadEnabled(final boolean enabled) {
		if (enabled) {
			downloadButton.setEnabled(true);
			downloadButton.setClickable(true);
		} else {
			downloadButton.setEnabled(false);
			downloadButton.setClickable(false);
		}
	}

	final void setProgressVisible(final boolean visible) {
		if (visible) {
			this.progressText.setVisibility(View.VISIBLE);
			this.progressDialog.setVisibility(View.VISIBLE);
		} else {
			this.progressText.setVisibility(View.INVISIBLE);
			this.progressDialog.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs for the launching intent and for later ones delivered through onNewIntent.
	 */
	private void handleIntent(final Intent intent) {
		final boolean fromNotification = intent.getBooleanExtra(
				"from_notification", false);
		if (fromNotification) {
			UpdateClient.getInstance().onNotificationClicked();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on every pause. onResume sets it again from isDownloadStarted when the page
		// returns.
		this.canDownload = false;
	}

}
