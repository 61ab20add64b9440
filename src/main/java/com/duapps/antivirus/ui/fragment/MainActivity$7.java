package com.duapps.antivirus.ui.fragment;

import android.view.View;

class MainActivity$7 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$7(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Cancel for the state-2 dialog; it dismisses updateDialog.
     */
    @Override
    public void onClick(View view) {
        this.activity.updateDialog.dismiss();
    }
}
