package com.daldato.lazyswipe;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.daldato.lazyswipe.ui.FloatHelperManager;
import com.daldato.lazyswipe.ui.SlideSide;
import com.daldato.lazyswipe.utils.ImageHelper;
import com.daldato.lazyswipe.utils.SwipeSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe SDK's entry point: it owns the panel's window manager and the main-thread handler.
 * "Swipe enabled" (isSwipeEnabled) means the edge triggers are up; the user switch is kept in the
 * settings (isEnabledInPrefs). LazySwipe, LazySwipeManager and SwipeManager lead here.
 */
public class DuSwipeManager {
    /** The id of the notification that the swipe guide posts. */
    public static final int NOTIFICATION_ID = 0x5357;
    private static DuSwipeManager instance;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SwipeWindowManager windowManager;
    private ImageHelper helper;
    private boolean active;
    private final List<SwipeStateListener> listeners = new ArrayList<SwipeStateListener>();

    public static synchronized DuSwipeManager getInstance() {
        if (instance == null) {
            instance = new DuSwipeManager();
        }
        return instance;
    }

    /** Keeps the application context; called once by LazySwipe.init. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        SwipeSettings.init(context);
    }

    public Context getContext() {
        return context;
    }

    SwipeWindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = new SwipeWindowManager(context);
        }
        return windowManager;
    }

    public ImageHelper getHelper() {
        if (helper == null) {
            helper = new ImageHelper(context);
        }
        return helper;
    }

    /** Swipe needs to draw over other apps. */
    public boolean isSupported() {
        return context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context));
    }

    public boolean isEnabledInPrefs() {
        return SwipeSettings.getInstance().isSwipeEnabled();
    }

    public boolean isSwipeEnabled() {
        return active;
    }

    public boolean isPanelShowing() {
        return windowManager != null && windowManager.isWindowShowing();
    }

    /** Saves the user's switch, then brings the triggers up or down to match. */
    public void saveSwipeSetting(boolean enabled) {
        SwipeSettings settings = SwipeSettings.getInstance();
        settings.setSwipeEnabled(enabled);
        if (enabled && settings.getSwipeTimeStamp() == 0) {
            settings.setSwipeTimeStamp(System.currentTimeMillis());
        }
        postSetEnabled(enabled);
    }

    /** Opens the panel on the given side. */
    public void enable(SlideSide side) {
        if (isSupported()) {
            getWindowManager().showView(side);
        }
    }

    /** Closes the panel; force rebuilds the triggers when they come back. */
    public void disable(boolean force) {
        if (windowManager != null) {
            windowManager.removeView(force);
        }
    }

    /** Brings the triggers up. */
    public void activate() {
        setEnabled(true);
    }

    /** Closes the panel after an action in it, leaving the triggers as they are. */
    public void deactivate() {
        disable(false);
    }

    /** Triggers up only while the switch is on and swipe is supported; listeners hear the change. */
    void setEnabled(boolean enabled) {
        boolean on = enabled && isEnabledInPrefs() && isSupported();
        if (on) {
            getWindowManager().showTriggerViews(false);
        } else if (windowManager != null) {
            windowManager.removeView(false);
            windowManager.removeTriggerViews();
        }
        if (on != active) {
            active = on;
            for (SwipeStateListener l : new ArrayList<SwipeStateListener>(listeners)) {
                l.onStateChanged(on);
            }
        }
        FloatHelperManager.getInstance(context).refresh();
    }

    public void postSetEnabled(final boolean enabled) {
        post(new Runnable() {
            @Override
            public void run() {
                setEnabled(enabled);
            }
        });
    }

    /** Rebuilds the triggers from the current settings. */
    public void postUpdate() {
        post(new Runnable() {
            @Override
            public void run() {
                if (active) {
                    getWindowManager().removeTriggerViews();
                    getWindowManager().showTriggerViews(true);
                }
                FloatHelperManager.getInstance(context).update();
            }
        });
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, int delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public void cancelPost(Runnable r) {
        handler.removeCallbacks(r);
    }

    public void addSwipeListener(SwipeStateListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeSwipeListener(SwipeStateListener l) {
        listeners.remove(l);
    }

    /** Opens the swipe settings page. */
    public void openPanel(Context ctx) {
        openPanelWithFlag(ctx, false);
    }

    /** Opens the settings page; fromSwipe tells it was opened from the panel's tools. */
    public void openPanelWithFlag(Context ctx, boolean fromSwipe) {
        Intent intent = new Intent(ctx, SwipeSettingActivity.class);
        intent.putExtra(SwipeSettingActivity.EXTRA_FROM_SWIPE, fromSwipe);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /** Opens the panel from the host app: left side, or the settings page when swipe is off. */
    public void openSwipe(Context ctx) {
        if (isEnabledInPrefs() && isSupported()) {
            enable(SlideSide.LEFT);
        } else {
            openPanel(ctx);
        }
    }

    public void clearNotification() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
        }
    }

    void onConfigurationChanged(android.content.res.Configuration newConfig) {
        if (windowManager != null) {
            windowManager.onConfigurationChanged(newConfig);
        }
    }
}
