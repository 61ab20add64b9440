/*
 * Offers the emergency update package described by EmergencyManager.getData(), and closes at once
 * when there is none or it is unavailable. The activity registers as DownloadListener for the
 * package URL and unregisters in onDestroy. The button launches the package if it is installed.
 * Otherwise it requests the download, if network or a finished file and external storage allow.
 * onProgress turns each status into text and posts view changes through ThreadPool.post,
 * installing the file on completion. onResume rebuilds the button and progress state from the
 * downloading flag, the static lastPercent and EmergencyUpdateUtils.
 */
package com.duapps.antivirus.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.d.emergency.EmergencyManager;
import com.d.emergency.data.EmergencyData;
import com.d.emergency.download.DownloadListener;
import com.d.emergency.download.DownloadListenerRegistry;
import com.d.emergency.download.DownloadProgress;
import com.d.emergency.download.FileUtils;
import com.d.emergency.util.IntentResolver;
import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.DXCommonProgressbar;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.handler.ShortcutHelper;
import com.duapps.antivirus.handler.StorageUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyUpadateHideActivity extends SingleInstanceActivity implements DownloadListener {
    /**
     * Static, so it outlives a single screen. -1 means no tracked progress, and 0 to 100 is the
     * last computed percent, which onResume reads.
     */
    static int lastPercent = -1;
    public static boolean isActive = false;
    EmergencyData updateInfo = null;
    private Button downloadButton;
    boolean downloading = false;
    TextView progressText;
    DXCommonProgressbar progressBar;
    int progressPercent = 0;
    String statusText;
    private TextView updateInfoView;
    private String titleText;
    private NetworkSwitchDialog networkDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        setContentView(R.layout.emergency_update_hide_layout);
        ShortcutHelper.createTitleBar(this, R.id.titlebar, R.string.main_avtivity_update, new Refreshable() {
            @Override
            public void onRefresh() {
                finish();
            }
        });
        // Must run before initViews, because wasUpdateClicked reads the preferences it creates.
        EmergencyUpdateUtils.initPrefs(this);
        updateInfo = EmergencyManager.getData();
        titleText = getResources().getString(R.string.main_avtivity_update);

        if (updateInfo != null && updateInfo.isAvailable()) {
            DownloadListenerRegistry.getInstance().register(updateInfo.getUrl(), this);
            int from = getIntent().getIntExtra("from", 0);
            JSONObject paramObject = new JSONObject();
            try {
                paramObject.put("count", 1);
                paramObject.put("from", from);
            } catch (JSONException e) {
            }
            initViews();
            handleNotificationIntent(getIntent());
        } else {
            finish();
        }
    }

    private void initViews() {
        progressText = (TextView) findViewById(R.id.mProgressTextView);
        progressBar = (DXCommonProgressbar) findViewById(R.id.progress_dialog);
        progressBar.setMax(100);
        updateInfoView = (TextView) findViewById(R.id.update_information);
        updateInfoView.setText(updateInfo.getDescription());
        downloadButton = (Button) findViewById(R.id.download_button);
        downloadButton.setText(titleText.toUpperCase());
        // Restored from the persisted click flag, so reopening the screen after a click still
        // shows progress.
        downloading = EmergencyUpdateUtils.wasUpdateClicked();
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // If the package is already installed, it is launched instead of downloaded.
                boolean installed = updateInfo != null && IntentResolver.isInstalled(EmergencyUpadateHideActivity.this, updateInfo.getPackageName());
                if (installed) {
                    IntentResolver.launchApp(EmergencyUpadateHideActivity.this, updateInfo.getPackageName());
                } else {
                    boolean isNetworkAvailble = NetworkUtils.isNetworkAvailable(EmergencyUpadateHideActivity.this);
                    // A download that already finished, with its file on disk, lets the flow
                    // continue without any network.
                    if (isNetworkAvailble || EmergencyUpdateUtils.isUpdateDownloaded(true)) {
                        boolean externalSdCardAvailable = StorageUtils.isExternalStorageMounted();
                        if (externalSdCardAvailable) {
                            // The click is persisted so that later instances start in the
                            // downloading state.
                            EmergencyManager.getInstance().requestDownload(true);
                            setProgressVisible(true);
                            setDownloadButtonEnabled(false);
                            downloading = true;
                            EmergencyUpdateUtils.markUpdateClicked();
                            if (EmergencyUpdateUtils.isUpdateDownloaded(true)) {
                            }
                        } else {
                            Toast.makeText(AntivirusApp.getInstance(), AntivirusApp.getInstance().getString(
                                    R.string.uninstallerlist_menu_backup_sdcard_not_mounted), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showNetworkDialog();
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        handleNotificationIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onProgress(final DownloadProgress progress) {
        int percent = 0;
        try {
            if (progress.totalBytes > 0) {
                // Multiplying by 100L forces long arithmetic. For example, 3,000,000 of 12,000,000
                // bytes gives 25, and the text becomes "25%". With a total of 0, the local percent
                // stays 0 and lastPercent is unchanged.
                percent = (int) ((progress.currentBytes * 100L) / progress.totalBytes);
                lastPercent = percent;
            }
        } catch (final Exception e) {
        }
        statusText = "";

        // Statuses 190 and 192 are handled as still running, and the progress UI is forced back on
        // only if this screen started the download.
        if (progress.status == 192 || progress.status == 190) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    if (downloading) {
                        setProgressVisible(true);
                        setDownloadButtonEnabled(false);
                    }
                }
            });
            statusText = percent + "%";
        } else if (progress.status == 200 || percent == 100) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    setProgressVisible(false);
                }
            });
            statusText = getString(R.string.download_complete);
            if (progress.status == 200 && downloading) {
                // Resetting to -1 makes onResume re-enable the button after completion.
                lastPercent = -1;
                String filePath = FileUtils.resolveFile(progress.url, null);
                File file = new File(filePath);
                if (file.exists()) {
                    IntentResolver.installPackage(this, filePath);
                }
            }
        } else {
            // Every other status is shown as failed, and the button is re-enabled so the user can
            // retry.
            statusText = getString(R.string.download_failed);
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    lastPercent = -1;
                    setDownloadButtonEnabled(true);
                }
            });
        }
        // Unlike the local percent, this field keeps its previous value when the total is 0.
        try {
            if (progress.totalBytes > 0) {
                progressPercent = (int) ((progress.currentBytes * 100L) / progress.totalBytes);
            }
        } catch (final Exception e) {
        }
        // The posted runnable reads the shared statusText and progressPercent fields when it runs,
        // so it shows the latest values written by then.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progressPercent);
                progressText.setText(statusText);
                if (downloading && progress.status == 200) {
                    setDownloadButtonEnabled(true);
                }
            }
        });

    }

    /**
     * The dialog is dismissed here, so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        if (updateInfo != null) {
            DownloadListenerRegistry.getInstance().unregister(updateInfo.getUrl(), this);
        }
        if (networkDialog != null) {
            networkDialog.dismiss();
            networkDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Reuses one dialog instance, and shows it with a network-error toast on every call.
     */
    final void showNetworkDialog() {
        if (networkDialog == null) {
            networkDialog = new NetworkSwitchDialog(this);
        }
        networkDialog.show();
        Toast.makeText(AntivirusApp.getInstance(), AntivirusApp.getInstance().getString(
                R.string.toolbox_no_apps_des_network_error_b), Toast.LENGTH_SHORT).show();
    }

    /**
     * While downloading, the progress UI stays visible. A finished or failed download enables the
     * button when lastPercent is 100 or -1, and disables it for 0 to 99. A download still running,
     * or with no info, keeps it disabled. No network always re-enables it at the end.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (downloading) {
            setProgressVisible(true);
            // Passes false, so only the recorded status 200 is checked and not the file on disk.
            boolean downloaded = EmergencyUpdateUtils.isUpdateDownloaded(false);
            if (downloaded || EmergencyUpdateUtils.isDownloadFailed()) {
                if (lastPercent >= 0 && lastPercent < 100) {
                    setDownloadButtonEnabled(false);
                } else if (lastPercent == 100) {
                    setDownloadButtonEnabled(true);
                } else if (lastPercent == -1) {
                    setDownloadButtonEnabled(true);
                }
            } else {
                setDownloadButtonEnabled(false);
            }
        } else {
            setProgressVisible(false);
            setDownloadButtonEnabled(true);
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            setDownloadButtonEnabled(true);
        }

    }

    /**
     * Toggles enabled and clickable together, so a disabled button ignores clicks as well as
     * looking inactive.
     */
    private void setDownloadButtonEnabled(final boolean enabled) {
        if (enabled) {
            downloadButton.setEnabled(true);
            downloadButton.setClickable(true);
        } else {
            downloadButton.setEnabled(false);
            downloadButton.setClickable(false);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout from shifting when progress is hidden.
     */
    final void setProgressVisible(boolean visible) {
        if (visible) {
            progressText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void handleNotificationIntent(final Intent intent) {
        // Opening from the notification removes that notification.
        if (intent.getBooleanExtra("from_notification", false)) {
            EmergencyManager.getInstance().cancelNotification();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
