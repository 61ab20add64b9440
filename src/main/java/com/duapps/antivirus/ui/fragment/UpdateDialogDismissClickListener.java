/*
 * Click handler that dismisses MainActivity's updateDialog, read from the field when the click
 * happens.
 */
package com.duapps.antivirus.ui.fragment;

import android.view.View;

class UpdateDialogDismissClickListener implements View.OnClickListener {
    final MainActivity activity;

    UpdateDialogDismissClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.updateDialog.dismiss();
    }
}
