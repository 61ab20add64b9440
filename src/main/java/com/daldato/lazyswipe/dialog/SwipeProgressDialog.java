/*
 * Shows a spinning circle with a line of text in a system-alert window, and reveals the loading
 * layout only after half a second. A static flag shared by all instances follows show and dismiss.
 * Losing focus while shown dismisses the dialog and disables the swipe manager.
 */
package com.daldato.lazyswipe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.ProgressResourceIds;

public class SwipeProgressDialog extends Dialog {

    private String message;

    private Context context;

    private RotateAnimation rotateAnimation;

    private static boolean showing = false;

    private ImageView loadingCircle;

    private TextView loadingText;

    RelativeLayout loadingLayout;

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.swipe_progress_dialog);
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        loadingLayout = (RelativeLayout) findViewById(IdResources.loading_layout);
        loadingCircle = (ImageView) findViewById(IdResources.loading_circle);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
                getContext(), ProgressResourceIds.progress_rotate_cicle);
        loadingText = (TextView) findViewById(IdResources.loading_text);

        // The layout becomes visible 500 ms after creation; if dismiss runs first, it removes this
        // callback, so a dialog closed within that time never reveals the layout.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the dialog is shown, so the rotation restarts and the text is
        // reapplied on every appearance.
        loadingCircle.startAnimation(rotateAnimation);
        loadingText.setText(message);
    }

    public static boolean isProgressShowing() {
        return showing;
    }

    @Override
    public void show() {
        super.show();
        showing = true;
    }

    @Override
    public void dismiss() {
        // Pending callbacks are dropped before the window closes, so the delayed reveal cannot run
        // against a dismissed dialog's views.
        handler.removeCallbacksAndMessages(null);
        showing = false;
        super.dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus && showing) {
            dismiss();
            DuSwipeManager.getInstance().disable(true);
        }
    }

    protected SwipeProgressDialog() {
        super(null);
    }
}
