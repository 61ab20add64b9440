/*
 * Wraps a caller's button listener for CommonDialog: dismisses the dialog first, then runs the
 * listener with the clicked view.
 */
package com.duapps.antivirus.base;

import android.view.View;

class DismissingClickListener implements View.OnClickListener {
    final CommonDialog dialog;
    private View.OnClickListener listener;

    public DismissingClickListener(CommonDialog dlg, View.OnClickListener listener) {
        dialog = dlg;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }
}
