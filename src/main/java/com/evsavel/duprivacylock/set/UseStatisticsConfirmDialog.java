/*
 * Confirmation dialog about usage statistics that records a StatsReporter counter under "lud" when
 * it is created and another for whichever button is pressed. OK dismisses the dialog and then
 * calls the ConfirmListener, if one was set beforehand through setConfirmListener. Cancel only
 * dismisses it, and the listener is not called.
 */
package com.evsavel.duprivacylock.set;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.applist.StatsReporter;

/**
 * 使用统计确认对话框
 */
public class UseStatisticsConfirmDialog extends Dialog implements View.OnClickListener {
    private ConfirmListener mConfirmListener;

    public UseStatisticsConfirmDialog(Context context) {
        super(context, R.style.use_stat_guide_dialog);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.mConfirmListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_statistics_confirm_dlg);

        StatsReporter.getInstance(AntivirusApp.getInstance()).addValue("lud", "ludd", 1);

        findViewById(R.id.buttonOK).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       if (v.getId() == R.id.buttonOK) {
            StatsReporter.getInstance(AntivirusApp.getInstance()).addValue("lud", "ludco", 1);
            dismiss();
            // The listener is optional; without one, OK only records the counter and closes the
            // dialog.
            if (mConfirmListener != null) {
                mConfirmListener.onConfirmed();
            }
       } else if (v.getId() == R.id.buttonCancel) {
            StatsReporter.getInstance(AntivirusApp.getInstance()).addValue("lud", "ludcc", 1);
            dismiss();
        }
    }
}
