package com.daldato.lazyswipe.dialog;

import android.app.Dialog;

import com.daldato.lazyswipe.DuSwipeManager;

public class BaseDialog extends Dialog {

    /**
     * Set to true when a dialog is shown and back to false when it is dismissed; read through
     * isBaseShowing.
     */
    private static boolean showing = false;

    public static int defaultWidth = 1200;

    protected BaseDialog() {
        super(null);
    }

    @Override
    @Deprecated
    public void show() {
        super.show();
        showing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
    }

    public static boolean isBaseShowing() {
        return showing;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus while showing closes the dialog and disables swiping.
        if (!hasFocus && showing) {
            dismiss();
            DuSwipeManager.getInstance().disable(true);
        }
    }
}
