/*
 * Records in one static flag, shared by all instances, whether a dialog is shown. While shown, it
 * subscribes to DuSwipeManager swipe-state changes so it closes when swiping stops running, and
 * dismiss unsubscribes it.
 */
package com.daldato.lazyswipe.dialog;

import android.app.Dialog;
import android.content.Context;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.SwipeStateListener;

public class ManagedDialog extends Dialog implements SwipeStateListener {
    private static boolean showing = false;

    public static boolean isDialogShowing() {
        return showing;
    }

    @Override
    public void show() {
        super.show();
        showing = true;
        DuSwipeManager.getInstance().addSwipeListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
        DuSwipeManager.getInstance().removeSwipeListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing window focus while shown closes the dialog and then disables the swipe manager.
        if (!hasFocus && showing) {
            dismiss();
            DuSwipeManager.getInstance().disable(true);
        }
    }

    @Override
    public void onStateChanged(boolean running) {
        if (!running && isShowing()) {
            dismiss();
        }
    }

    protected ManagedDialog(Context context) {
        super(context);
    }
}
