package com.baidu.scenery.dispatcher.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.helper.SceneryLog;

/**
 * Shows the scenery popups over other apps, one at a time: the scene name of the extras
 * ("scenery_extra_name") picks the view class (SceneryViewController), which is built with the
 * extras and added to the window manager on the main thread. Its close control and its button take
 * it down again; what the button opens is the view's own setClick.
 */
public class SeneryWindowMgr {
    private static SeneryWindowMgr instance;
    private final Context context;
    private final WindowManager windowManager;
    private final Handler mainHandler;
    private BaseScneryView shownView;

    private SeneryWindowMgr(Context context) {
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized SeneryWindowMgr getInstance(Context context) {
        if (instance == null) {
            instance = new SeneryWindowMgr(context);
        }
        return instance;
    }

    public void showSceneryWindow(final Bundle extras) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(extras);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(extras);
                }
            });
        }
    }

    private void show(Bundle extras) {
        String name = extras.getString("scenery_extra_name");
        Class<?> viewClass = SceneryViewController.getSceneryViewClass(name);
        if (viewClass == null) {
            SceneryLog.error("scenery", "no popup view for scene " + name);
            return;
        }
        BaseScneryView view;
        try {
            view = (BaseScneryView) viewClass.getConstructor(Context.class, Bundle.class)
                    .newInstance(context, extras);
        } catch (Exception e) {
            SceneryLog.error("scenery", "popup of " + name + " not built", e);
            return;
        }
        dismiss();
        view.setOnScneryViewClickListener(new BaseScneryView.OnScneryViewClickListener() {
            @Override
            public void onBtnClick(View v) {
                dismiss();
            }

            @Override
            public void onCloseClick(View v) {
                dismiss();
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        windowManager.addView(view, params);
        shownView = view;
        DispatchHelper.addSceneTimes(context, name);
    }

    /** Takes the shown popup down, if there is one. */
    public void dismiss() {
        if (shownView != null) {
            BaseScneryView view = shownView;
            shownView = null;
            windowManager.removeView(view);
            view.destory();
        }
    }
}
