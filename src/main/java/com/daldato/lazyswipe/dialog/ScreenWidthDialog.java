/*
 * Sizes its content to nine tenths of the display width with wrap-content height, and listens for
 * the system close-system-dialogs broadcast only while on screen. The width is computed once in
 * the constructor, and both overridden setContentView methods attach the content with those
 * params. The dialog is its own show and dismiss listener: onShow registers the receiver and
 * onDismiss unregisters it, keeping each registration paired with one removal.
 */
package com.daldato.lazyswipe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.lazyswipe.StyleIds;

/**
 * A dialog sized to nine tenths of the screen width.
 *
 */
public class ScreenWidthDialog extends Dialog implements
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private CloseReceiver closeReceiver;

    private ViewGroup.LayoutParams layoutParams;

    public ScreenWidthDialog(Context context) {
        super(context, StyleIds.Swipe_Intelligence_Dialog);
        initLayoutParams();
    }

    public ScreenWidthDialog(Context context, int theme) {
        super(context, theme);
        initLayoutParams();
    }

    private void initLayoutParams() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A 720-pixel-wide display gives 720*9/10 = 648; the value is fixed at construction and
        // not recomputed later.
        final int dialogWidth = (dm.widthPixels * 9) / 10;
        layoutParams = new ViewGroup.LayoutParams(dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A subclass that replaces either listener would stop the receiver from being registered
        // or unregistered.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Dialog#setContentView(int)
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater flater = LayoutInflater.from(getContext());
        // Inflating with a null parent drops the root's own layout attributes, so layoutParams
        // alone decides the size.
        View view = flater.inflate(layoutResID, null);
        super.setContentView(view, layoutParams);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Dialog#setContentView(android.view.View)
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view, layoutParams);
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The receiver is non-null only after at least one show, so a dismiss before any show
        // unregisters nothing.
        if (closeReceiver != null) {
            getContext().unregisterReceiver(closeReceiver);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnShowListener#onShow(android.content.DialogInterface)
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (closeReceiver == null) {
            // One receiver instance is created lazily and reused on every later show.
            closeReceiver = new CloseReceiver(this);
        }
        IntentFilter filter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getContext().registerReceiver(closeReceiver, filter);
    }
}
