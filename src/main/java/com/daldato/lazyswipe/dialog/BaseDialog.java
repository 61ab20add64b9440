package com.daldato.lazyswipe.dialog;

import android.app.Dialog;

import com.daldato.lazyswipe.DuSwipeManager;

public class BaseDialog extends Dialog {

    /**
     * Nothing in this class sets the flag to true, so only subclasses can make isBaseShowing
     * return true.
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
