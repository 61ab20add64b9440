/*
 * Supplies the overlay window that shows caller details on top of other apps by filling in the
 * hooks of BaseFloatWindow: the view, its height, its start position, and how it is added to the
 * WindowManager. showCallInfo posts a ShowCallInfoRunnable to the handler, and that runnable calls
 * show() and then fills the FloatPhoneView. The window and the view share state both ways: the
 * view reads the window's context and handler, and the window keeps the view until release() drops
 * it. getFloatView must have built the view before setLayoutParams is called, as show() ensures.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import app.util.BaseFloatWindow;
import app.util.BlockSettings;
import app.util.CallerHelper;
import app.util.DisplayUtils;
import app.util.PermissionChecker;

import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.provider.PreferenceStore;

public final class CallFloatWindow extends BaseFloatWindow {

    /**
     * Bound to the Looper of the thread that constructs this window. ShowCallInfoRunnable and
     * PhoneInfoDelayRunnable run here, and FloatPhoneView clears every pending callback on it when
     * it is detached.
     */
    public Handler handler = new Handler();
    public Runnable showRunnable = new ShowFloatViewRunnable(this);
    public Runnable retryRunnable;
    FloatPhoneView floatView;

    @Override
    protected final int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected final void release() {
        floatView = null;
    }

    @Override
    protected final View getFloatView() {
        new StringBuilder("getFloatView mFloatPhoneView ").append(floatView).append(" mContext ")
                .append(context).append(" getContext ::").append(RenreLixSdk.getAppContext());
        // With no context handed in, the SDK's application context is used, so a view can still be
        // built.
        if (context == null) {
            context = RenreLixSdk.getAppContext();
        }
        // The view is built lazily and reused. Because release() nulls it, the next call builds a
        // fresh FloatPhoneView.
        if (floatView == null && context != null) {
            floatView = new FloatPhoneView(this, context);
        }
        return floatView;
    }

    @Override
    public final void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        // Needs floatView to be non-null, so getFloatView must run first, as show() does.
        floatView.setLayoutParams(layoutParams);
    }

    @Override
    protected final View getBackgroundView() {
        return null;
    }

    @Override
    protected final int[] getPosition() {
        int[] iArr = new int[2];
        BlockSettings.init();
        Point screenSize = DisplayUtils.getScreenSize();
        // The default y puts the window near mid-screen. For a 2000 px tall screen, with 70 dp =
        // 210 px at density 3 and a 72 px status bar, this is |1000 - 210 - 72| = 718. A null
        // screen size starts from 0, and abs keeps the result non-negative.
        int abs = Math.abs(((screenSize == null ? 0 : screenSize.y) / 2) - CallerHelper.dpToPx(RenreLixSdk.getAppContext(), 70.0f) - CallerHelper.getStatusBarHeight());
        // A y saved in PreferenceStore wins. Otherwise a value from BlockSettings' preferences is
        // read and copied into PreferenceStore, so later calls take the first branch.
        if (PreferenceStore.contains("params_y_coordinate")) {
            abs = PreferenceStore.getInt("params_y_coordinate", abs);
        } else {
            SharedPreferences preferences = BlockSettings.getPreferences();
            if (preferences != null) {
                abs = preferences.getInt("params_y_coordinate", abs);
                PreferenceStore.putInt("params_y_coordinate" , abs);
            }
        }
        // Index 0 (x) stays 0, so only the vertical offset comes from settings.
        iArr[1] = abs;
        return iArr;
    }

    public final void showCallInfo(CallMessage message) {
        handler.post(new ShowCallInfoRunnable(this, message));
    }

    public final boolean isFloatViewShowing() {
        // The view counts as showing only while it is attached, which means it has a parent.
        return (this.floatView == null || this.floatView.getParent() == null) ? false : true;
    }

    @Override
    protected final void show() {
        try {
            if (windowManager != null) {
                View floatView = getFloatView();
                // Adding happens only with overlay permission and when the view is not already
                // attached, so repeated show() calls never add the same view twice.
                if (PermissionChecker.canDrawOverlays()
                        && (floatView == null || floatView.getParent() == null)) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.type = CallerHelper.adjustApiLevel(0x7da);
                    layoutParams.format = -2;
                    layoutParams.flags = 16785696;
                    layoutParams.screenOrientation = 1;
                    layoutParams.dimAmount = 0.5f;
                    layoutParams.width = -1;
                    layoutParams.height = -2;
                    layoutParams.gravity = 48;
                    int[] position = getPosition();
                    // Without a position the params keep x and y at 0.
                    if (position != null) {
                        layoutParams.x = position[0];
                        layoutParams.y = position[1];
                    }
                    // The static type here is View, so this call goes to View.setLayoutParams. The
                    // next line stores the same params in FloatPhoneView's own field, which its
                    // drag handling updates and passes back to the WindowManager.
                    getFloatView().setLayoutParams(layoutParams);
                    setLayoutParams(layoutParams);
                    windowManager.addView(floatView, layoutParams);
                }
            }
        } catch (Exception e) {
            // Any failure while adding the view is printed and swallowed, so the caller never sees
            // it.
            e.printStackTrace();
        }
    }
}
