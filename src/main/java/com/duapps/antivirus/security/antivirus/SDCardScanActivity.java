/*
 * Hosts the full scan screen and tracks whether a scan is running from the states reported through
 * setState. A back press while scanning opens a cancel dialog instead of leaving. The dialog's
 * buttons either finish the activity or dismiss the dialog, and each step is reported to
 * ScanReporter.
 */
package com.duapps.antivirus.security.antivirus;

import android.os.Bundle;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.ScanCancelDialog;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.security.antivirus.fragment.ScanProgressListener;
import com.duapps.antivirus.security.antivirus.report.ScanReporter;

public class SDCardScanActivity extends SingleInstanceActivity implements ScanProgressListener {

    ScanCancelDialog scanDialog;

    /**
     * True after state 1 and false after state 2 or 3; any other state leaves it unchanged.
     */
    boolean scanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdcard_scan);
        TitleBar.create(this, R.id.title_bar).setElevation(0).setTitleRes(R.string.full_scan).setBackListener(new Refreshable() {

            @Override
            public void onRefresh() {
                onBackPressed();
            }

        }).hideSettings();
    }

    @Override
    public void updateCounts(int count, int safe) {

    }

    @Override
    public void setState(int state) {
        switch (state) {
            case 1:
                scanning = true;
                break;
            case 2:
                scanning = false;
                // State 2 also closes an open cancel dialog, since the scan is no longer running.
                if (scanDialog != null && scanDialog.isShowing()) {
                    scanDialog.cancel();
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
        // While scanning, back only opens the confirmation; otherwise the default back behaviour
        // applies.
        if (scanning) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity's
        // window.
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showExitConfirm() {
        // The dialog and its listeners are built once and reused on later back presses.
        if (scanDialog == null) {
            scanDialog = new ScanCancelDialog(this);
            scanDialog.setCancelButton(R.string.freezemgr_btnExitConfirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes only if the scan is still running when the button is tapped; the
                    // report is sent either way.
                    if (scanning) {
                        finish();
                    }
                    ScanReporter.reportScanState(2);
                }
            }, false);
            scanDialog.setOkButton(R.string.common_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScanReporter.reportScanState(3);
                    scanDialog.dismiss();
                }
            }, true);
        }
        if (scanning) {
            scanDialog.setTitle(R.string.cancel_scanning);
            scanDialog.setMessage(getString(R.string.virus_quick_cancel_scanning_dialog_message));
        }

        scanDialog.show();
        // Reports state 1 each time the dialog opens, paired with 2 or 3 from whichever button is
        // tapped.
        ScanReporter.reportScanState(1);
    }
}
