/*
 * Default button handler CommonDialog uses when no listener is given: cancels the dialog only
 * while it is showing.
 */
package com.duapps.antivirus.base;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final CommonDialog dialog;

    DismissOnClickListener(CommonDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
