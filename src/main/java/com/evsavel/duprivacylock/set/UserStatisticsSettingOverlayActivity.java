/*
 * Transparent host activity that exists only to show UseStatisticsGuideDialog and closes itself
 * once that dialog is dismissed. Keeping the dialog in a field lets a later onStart see that it is
 * still showing and avoid opening a second copy.
 */
package com.evsavel.duprivacylock.set;

import android.app.Activity;
import android.content.DialogInterface;

import com.duapps.antivirus.R;

/**
 * 使用统计设置——显示引导对话框，对话框关闭后结束
 */
public class UserStatisticsSettingOverlayActivity extends Activity {

    private UseStatisticsGuideDialog mDialog;

    /**
     * The dialog is created on onStart unless one is already showing from an earlier start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        final UseStatisticsGuideDialog dialog = new UseStatisticsGuideDialog(this, R.style.use_stat_guide_dialog);
        mDialog = dialog;
        dialog.show();
        // Dismissing the dialog by any means finishes the activity, so the two close together.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
}
