/*
 * Progress dialog. The constructors inflate a layout holding a DXLoadingInside view and cache it,
 * and setLoadingValue forwards a percentage to that view.
 */
package com.duapps.antivirus.base;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.duapps.antivirus.R;

public class LoadingDialog extends Dialog {
    private DXLoadingInside loadingView;

    public LoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.MyTheme_CustomDialog);
        setCancelable(cancelable);
        initViews();
    }

    /**
     * The percent-based form always builds a non-cancelable dialog.
     */
    public LoadingDialog(Context context, int percent) {
        this(context, false);
        setLoadingValue(percent);
    }

    private void initViews() {
        setContentView(R.layout.dx_loading_inside);
        loadingView = (DXLoadingInside) findViewById(R.id.loading);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getKeyCode();
        // The search key is consumed so it does nothing while the dialog shows. Other keys get the
        // default handling.
        if (action == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        // Any exception thrown while dismissing is discarded, so callers need no guard around
        // dismiss.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    public void setLoadingValue(int percent) {
        loadingView.setPercent(percent);
    }

}
