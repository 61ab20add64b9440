/*
 * Shows a full-screen, non-focusable overlay window with the app's icon and label, asking the user
 * to grant notification access. The static show creates one shared instance on demand and shows it
 * 500 ms later on the main thread. The static dismiss removes the window and drops the instance.
 * After the window is added, it closes itself after 8 seconds, when the user taps it or its close
 * icon, or when polling every 500 ms finds a home-screen activity on top. canShow records whether
 * the window is attached, so adding and removing each happen at most once per showing.
 */
package com.lemon.sweetcandy.notification.overlay;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.StringIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.lemon.sweetcandy.util.DeviceUtils;
import com.lemon.sweetcandy.util.EventTracker;

import java.util.LinkedList;
import java.util.List;

/**
 * 提示用户打开通知权限。
 */
public class LockScreenTipsOverlay {
    /**
     * The shared overlay: show creates it, dismiss sets it to null, so the next show builds a
     * fresh instance.
     */
    static LockScreenTipsOverlay instance;

    /**
     * Main-thread handler for the auto-hide and home-check tasks; removeTips cancels both on this
     * same handler.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    Context context;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private LayoutInflater layoutInflater;

    /**
     * 提示框当前未显示，可以显示
     */
    private boolean canShow = true;

    public LockScreenTipsOverlay(Context context) {
        super();
        // Holds the application context because the instance lives in a static field and outlives
        // any caller.
        this.context = context.getApplicationContext();
        windowManager =
                (WindowManager) this.context
                        .getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // DeviceUtils decides between a toast-type window and a system-alert window.
        if (DeviceUtils.shouldUseToastWindow(this.context)) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // FLAG_NOT_FOCUSABLE keeps key input going to the window behind, even though this one
        // covers the whole screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutInflater =
                (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * @param context
     */
    public static void show(final Context context) {
        // Repeated show calls reuse the existing instance, and only its first showTips adds a
        // window.
        if (instance == null) {
            instance = new LockScreenTipsOverlay(context);
        }
        // 延迟500ms后显示
        Handler h = new Handler(context.getMainLooper());
        // The runnable reads instance only when it runs, so a dismiss within the 500 ms leaves it
        // null and nothing is shown.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (instance != null) {
                    instance.showTips();
                }
            }
        }, 500);
    }

    public static void dismiss() {
        if (instance != null) {
            instance.removeTips();
        }
        instance = null;
    }

    /**
     * Kept so removeTips can detach the same view that showTips added.
     */
    private View tipsView;

    /**
     * 显示提示
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    public void showTips() {
        if (canShow) {
            tipsView =
                    layoutInflater.inflate(
                            LayoutIds.lock_screen_tips_notification_access,
                            null);

            // Calls the static dismiss, so a tap also discards the shared instance.
            View.OnClickListener closeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };

            tipsView.findViewById(SweetCandyViewIds.iv_close)
                    .setOnClickListener(closeListener);
            tipsView.setOnClickListener(closeListener);

            PackageManager pm = context.getPackageManager();
            final String pkgName = context.getPackageName();

            // If the package lookup fails, the icon and texts keep their layout defaults and the
            // window is still shown.
            try {
                Drawable icon = pm.getApplicationIcon(pkgName);
                CharSequence label =
                        pm.getApplicationLabel(context.getApplicationInfo());

                ((ImageView) tipsView.findViewById(SweetCandyViewIds.iv_icon))
                        .setImageDrawable(icon);
                ((TextView) tipsView
                        .findViewById(SweetCandyViewIds.tv_app_name))
                        .setText(label);
                ((TextView) tipsView.findViewById(SweetCandyViewIds.tv_title))
                        .setText(context.getString(
                                StringIds.lock_screen_notif_access_title, label));
            } catch (PackageManager.NameNotFoundException e) {
            }

            windowManager.addView(tipsView, layoutParams);
            // Set right after addView; from here on, showTips does nothing until removeTips resets
            // the flag.
            canShow = false;

            // The 8-second auto-hide and the home check start together; the home check runs at
            // once, then every 500 ms.
            handler.postDelayed(autoHideTask, 8 * 1000);
            handler.post(homeCheckTask);

            // 统计
            EventTracker
                    .track(context, "ls_nfk", "ls_ngws");
        }
    }

    private Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * 轮询检测桌面是否在前台，是则移除提示框。
     */
    private Runnable homeCheckTask = new Runnable() {

        private List<String> homePackages;
        private ActivityManager activityManager;

        @Override
        public void run() {
            // 首次运行时初始化
            if (homePackages == null) {
                // Set up on first run only; the same Runnable object is reposted, so these fields
                // persist between polls.
                activityManager =
                        (ActivityManager) context
                                .getSystemService(Context.ACTIVITY_SERVICE);
                homePackages = queryHomePackages();
            }
            // With no home activity resolved, polling stops, and only the timeout or a tap closes
            // the window.
            if (homePackages == null || homePackages.size() == 0) {
                return;
            }
            if (isHomeOnTop()) {
                dismiss();
            } else {
                // Reposts itself until home is on top or removeTips cancels it.
                handler.postDelayed(this, 500);
            }
        }

        private List<String> queryHomePackages() {
            // Builds "package/class" names for every activity that handles MAIN with the HOME
            // category, the same format isHomeOnTop builds.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            final List<ResolveInfo> resolveInfos =
                    context.getPackageManager().queryIntentActivities(intent, 0);
            if (resolveInfos == null) {
                return null;
            } else {
                List<String> packages = new LinkedList<String>();
                for (ResolveInfo info : resolveInfos) {
                    packages.add(info.activityInfo.packageName + "/"
                            + info.activityInfo.name);
                }
                return packages;
            }
        }

        private boolean isHomeOnTop() {
            List<ActivityManager.RunningTaskInfo> taskInfos;
            try {
                // Only the top task is requested; any exception counts as "not home", so polling
                // goes on.
                taskInfos = activityManager.getRunningTasks(1);
            } catch (Exception e) {
                return false;
            }

            String fullName = null;
            if (taskInfos != null && taskInfos.size() > 0) {
                ActivityManager.RunningTaskInfo taskInfo = taskInfos.get(0);
                ComponentName cn = taskInfo.topActivity;
                fullName = cn.getPackageName() + "/" + cn.getClassName();
            }
            return fullName == null ? false : homePackages.contains(fullName);
        }

    };

    /**
     * 移除提示
     */
    public void removeTips() {
        // Acts only while the window is attached; the callbacks are cancelled first so neither
        // task fires once the view is gone.
        if (!canShow) {
            handler.removeCallbacks(autoHideTask);
            handler.removeCallbacks(homeCheckTask);

            windowManager.removeView(tipsView);
            canShow = true;
        }
    }
}
