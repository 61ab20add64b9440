package com.duapps.antivirus.ui.fragment;

import android.view.View;

class MainActivity$5 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$5(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Dismisses the dialog held in updateDialog when clicked.
     */
    @Override
    public void onClick(View view) {
        this.activity.updateDialog.dismiss();
    }
}
