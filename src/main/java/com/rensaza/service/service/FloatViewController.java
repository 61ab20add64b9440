package com.rensaza.service.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.rensaza.service.AppState;
import com.rensaza.service.util.SettingUtil;
import com.rensaza.service.widget.FloatPhoneView;

/**
 * The caller-ID float window of a call: shows the number's view at the height the user last
 * dragged it to, and takes it away.
 */
public class FloatViewController {
    private FloatPhoneView floatView;
    private WindowManager windowManager;

    /** Shows the window for the number; nothing without the permission to draw over other apps. */
    public void show(String number, boolean outgoing) {
        Context context = AppState.getInstance().getContext();
        if (context == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))) {
            return;
        }
        if (floatView == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            floatView = new FloatPhoneView(context);
            floatView.setWindowManager(windowManager);
        }
        if (floatView.getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP;
            params.y = SettingUtil.getWindowY();
            floatView.setLayoutParams(params);
            windowManager.addView(floatView, params);
        }
        floatView.setPhoneNumber(number, false);
    }

    /** Takes the window away; animate fades it out first. */
    public void hide(boolean animate) {
        final FloatPhoneView view = floatView;
        if (view == null || view.getParent() == null) {
            return;
        }
        if (animate) {
            view.animate().alpha(0f).setDuration(250).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (view.getParent() != null) {
                        windowManager.removeView(view);
                    }
                    view.setAlpha(1f);
                }
            });
        } else {
            windowManager.removeView(view);
        }
        view.reset();
    }

    /** Clears the window's number so that the next call shows afresh. */
    public void reset() {
        if (floatView != null) {
            floatView.reset();
        }
    }

    public FloatPhoneView getFloatView() {
        return floatView;
    }
}
