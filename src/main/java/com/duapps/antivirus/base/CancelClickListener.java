/*
 * Click handler that cancels its ProcessStopDialog, but only while the dialog is showing; a hidden
 * dialog is left untouched.
 */
package com.duapps.antivirus.base;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {

     final ProcessStopDialog dialog;

    CancelClickListener(ProcessStopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
