/*
 * Builds and shows a full-screen overlay that holds the float search settings bar, whose switch
 * icon reflects whether FloatWindowPolicy allows the float window when the views are built. The
 * constructor inflates the views, wires the click listeners and registers a close-system-dialogs
 * receiver. show() then adds the container to the WindowManager, guarded by the static shown flag.
 * hide() removes and drops the container and unregisters the receiver, so a later show() rebuilds
 * everything through initViews.
 */
package com.duapps.search.ui;

import com.duapps.search.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duapps.search.internal.config.FloatWindowPolicy;

public class FloatSearchWindow {

    Context appContext;
    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private View settingView;
    ImageView switchIcon;
    private ImageView leftButton;
    LinearLayout floatSearchContainer;

    private BroadcastReceiver closeReceiver;
    private FrameLayout container;
    /**
     * Static, so it is shared by every instance: while it is true, show() adds nothing, even when
     * called on a different instance.
     */
    static boolean shown = false;
    /**
     * Background for the settings bar container; zero keeps the background from the layout.
     */
    private static int backgroundRes;
    long lastShownTime;

    public FloatSearchWindow(Context context) {
        appContext = context.getApplicationContext();
        initViews();
    }

    /**
     * Each call registers a new close receiver and rebuilds the params and views. It runs from the
     * constructor and again from show() when one of the four fields is null; in this class that
     * happens after hide() clears the container.
     */
    private void initViews() {
        registerCloseReceiver();
        windowManager = (WindowManager) appContext.getSystemService(Context
                .WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // TYPE_PHONE places the window above other apps, and FLAG_NOT_TOUCH_MODAL passes touches
        // outside the window to the windows behind it.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        settingView = LayoutInflater.from(appContext).inflate(R.layout
                .float_search_window_setting_view, null);
        switchIcon = (ImageView) settingView.findViewById(R.id.is_open);
        floatSearchContainer = (LinearLayout) settingView.findViewById(R.id
                .float_search_container);
        if (backgroundRes != 0) {
            settingView.findViewById(R.id.search_settting_bar_container)
                    .setBackgroundResource(backgroundRes);
        }
        if (FloatWindowPolicy.shouldShowFloat(appContext)) {
            //should show
            switchIcon.setImageResource(R.drawable.setting_open);
        } else {
            switchIcon.setImageResource(R.drawable.setting_close);
        }
        floatSearchContainer.setOnClickListener(new FloatSearchContainerClickListener(this));

        leftButton = (ImageView) settingView.findViewById(R.id.title_left_button);
        leftButton.setOnClickListener(new FloatSearchLeftClickListener(this));

        container = new FloatSearchContainer(this, appContext);
        container.addView(settingView);
    }

    /**
     * 展示悬浮窗
     */
    public void show() {
        if (layoutParams == null || settingView == null || windowManager == null || container
                == null) {
            initViews();
        }
        // The shown check keeps the same container from being added twice, which WindowManager
        // would reject.
        if (!shown) {
            shown = true;
            SearchWindow.setVisibleFlag(true);
            windowManager.addView(container, layoutParams);
        }
    }

    /**
     * Clears shown first so show() works again. removeView is skipped when the container was never
     * attached, and nulling the container makes the next show() rebuild it.
     */
    protected void hide() {
        shown = false;
        if (windowManager != null && container != null) {
            if (container.getParent() != null) {
                windowManager.removeView(container);
            }
            container = null;
        }
        // Undoes the registration done in initViews; nulling the field keeps a second hide() from
        // unregistering the receiver twice.
        if (closeReceiver != null) {
            appContext.unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeReceiver = new FloatCloseReceiver(this);
        appContext.registerReceiver(closeReceiver, filter);
    }

}
