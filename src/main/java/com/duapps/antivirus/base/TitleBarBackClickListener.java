/*
 * Click handler that finishes the activity it was created with; TitleBarFactory attaches it to the
 * logo.
 */
package com.duapps.antivirus.base;

import android.app.Activity;
import android.view.View;

class TitleBarBackClickListener implements View.OnClickListener {
    final TitleBarFactory factory;
    final Activity activity;

    TitleBarBackClickListener(TitleBarFactory factory, Activity activity) {
        this.factory = factory;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
