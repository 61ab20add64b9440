/*
 * Shows app-update download progress in a dialog-style activity, or triggers an update check,
 * depending on the launch action. A launch with the UPDATE action, sent from the update
 * notification, starts UpdateChecker, reports an event and clears the pending-update flag, and
 * shows no layout. Any other launch builds the progress dialog and registers with UpdateManager.
 * Progress and finish callbacks do not touch views. They post messages through DownloadHandler
 * back into handleMessage, and onDestroy unregisters the listener.
 */
package com.duapps.antivirus.update;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.appupdate.AppUpdateListener;
import com.daldato.appupdate.UpdateManager;
import com.duapps.antivirus.R;
import com.duapps.antivirus.handler.AppPreferences;

public class DownloadActivity extends Activity implements AppUpdateListener, UpdateListener {
    private ProgressBar progressBar;
    /**
     * Stays null on the UPDATE launch path, which is why onDestroy checks it before unregistering.
     */
    UpdateManager updater;
    private int percent;
    private DownloadHandler handler;

    /**
     * Message 1 closes the activity; message 2 moves the bar to the percent carried in arg1.
     */
    void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                finish();
                break;

            case 2:
                progressBar.setProgress(msg.arg1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        Intent i = getIntent();
        String action = i.getAction();
        if ("com.duapps.antivirus.action.UPDATE".equals(action)) {
            UpdateChecker.checkForUpdate(this, true, this);
            UpdateManager.getInstance(this).reportEvent("dl-stu");
            AppPreferences.setPendingUpdate(this, false);
        } else {
            setContentView(R.layout.download_dialog);

            // The starting percent comes from the launching intent, so a reopened dialog resumes
            // at the last known value instead of 0.
            percent = i.getIntExtra("percent", 0);
            handler = new DownloadHandler(this);
            updater = UpdateManager.getInstance(getApplicationContext());

            String message = getString(R.string.update_download_message, getString(R.string.app_name));

            findViewById(R.id.progress_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_panel).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.title)).setText(R.string.update_title_download);
            ((TextView) findViewById(R.id.message)).setText(message);

            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            progressBar.setMax(100);
            progressBar.setProgress(percent);
            progressBar.setVisibility(View.VISIBLE);

            Button okBtn = (Button) findViewById(R.id.ok_btn);
            okBtn.setVisibility(View.VISIBLE);
            okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_text_size_small_3));
            okBtn.setText(R.string.update_download_cancel);
            // Despite its id, this button is labelled as cancel. It stops the download, removes
            // notifications 1 and 3, resets UpdateChecker's cancel state and closes.
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updater.cancelDownload();

                    NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mgr.cancel(1);
                    mgr.cancel(3);

                    UpdateChecker.resetCancelled();
                    DownloadActivity.this.finish();
                }
            });

            Button cancelBtn = (Button) findViewById(R.id.cancel_btn);
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(R.string.update_download_continue);
            cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_text_size_small_3));
            // Labelled continue: it only closes the dialog, and the download keeps running.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadActivity.this.finish();
                }
            });

            updater.registerListener((AppUpdateListener) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (updater != null) {
            updater.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onUpdateAction(int notifyId, boolean isBackground) {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * The multiplication is done in long before dividing. For example, 512 of 2048 bytes gives
     * 100*512/2048 = 25. An unknown total of 0 reports 0%.
     */
    @Override
    public void onDownloadProgress(Context context, String versionName, long downloadedSize, long totalSize) {
        int percent = 0;
        if (totalSize > 0) {
            percent = (int) (100 * downloadedSize / totalSize);
        }
        updateProgress(percent);
    }

    /**
     * Unlike onDownloadProgress, this keeps the previous percent when either size is 0, so the bar
     * does not drop back to zero.
     */
    @Override
    public void onProgress(Context context, long downloadedSize, long totalSize) {
        int percent = this.percent;
        if (totalSize > 0 && downloadedSize > 0) {
            percent = (int) (100 * downloadedSize / totalSize);
        }
        updateProgress(percent);
    }

    @Override
    public void onDownloadFinished(Context context, String versionName, boolean success, int downloadId, String filename, int errorNum) {
        // Any errorNum other than 2 closes the dialog and stops listening. With 2, the dialog
        // stays open and registered.
        if (errorNum != 2) {
            handler.sendEmptyMessage(1);
            updater.unregisterListener(this);
        }
    }

    /**
     * Saves the percent so onProgress can fall back to it, then hands the value to the handler as
     * message 2.
     */
    private void updateProgress(int percent) {
        this.percent = percent;
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = percent;
        handler.sendMessage(msg);
    }
}
