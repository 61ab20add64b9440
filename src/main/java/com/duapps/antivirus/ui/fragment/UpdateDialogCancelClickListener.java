/*
 * Click handler that dismisses MainActivity's updateDialog, reading the field at click time so it
 * acts on whichever dialog is stored then.
 */
package com.duapps.antivirus.ui.fragment;

import android.view.View;

class UpdateDialogCancelClickListener implements View.OnClickListener {
    final MainActivity activity;

    UpdateDialogCancelClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.updateDialog.dismiss();
    }
}
