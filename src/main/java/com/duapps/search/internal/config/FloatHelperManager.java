/*
 * Runs a draggable floating search icon as a system overlay window, and turns a tap on it into a
 * full-screen expanding circle that opens the search panel. scheduleCheck is the entry point: on
 * the main thread it chooses between hiding, showing with app-switch monitoring, and re-evaluating
 * visibility. prepareViews creates the overlay's views and window parameters on demand, and
 * releaseFloatResources drops them so the next show rebuilds them. The touch listener drags the
 * icon, then snaps it to the nearest side edge and saves the position in SearchPrefs, which the
 * next show and the expand circle read back. The icon fades in, then dims after three seconds
 * idle.
 */
package com.duapps.search.internal.config;

import com.duapps.search.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.b.AppSwitchMonitor;
import com.daldato.b.TopAppListener;
import com.duapps.ad.base.LogHelper;
import com.duapps.search.SearchHelper;
import com.duapps.search.internal.anim.SimpleAnimationListener;
import com.duapps.search.internal.anim.SimpleAnimatorListener;
import com.duapps.search.internal.cooperate.CooperateManager;
import com.duapps.search.internal.stats.SearchReporter;
import com.duapps.search.internal.util.ScreenUtils;
import com.duapps.search.internal.util.SearchPrefs;
import com.duapps.search.ui.SearchWindow;
import com.duapps.search.ui.view.CircleFloatView;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮搜索窗管理
 */
public class FloatHelperManager implements TopAppListener {
    /**
     * Single process-wide instance, created lazily by getInstance.
     */
    private static FloatHelperManager instance;

    Context context;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    ImageView icon;
    CircleFloatView circleView;
    FrameLayout container;
    FrameLayout circleContainer;
    private WindowManager.LayoutParams circleParams;
    private ValueAnimator moveAnimator;
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator dimAnimator;

    /**
     * A single shared instance, so removeTask can withdraw exactly the pending dim that
     * scheduleFadeOut posted.
     */
    private Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            dimFloatIcon();
        }
    };

    /**
     * Filled on each touch-down to learn the top of the visible display area; created by
     * prepareViews, so touches assume the view was prepared.
     */
    Rect visibleFrame;
    boolean floatShown = false;

    int screenWidth;
    int halfWidth;
    int floatSize;

    long lastTapTime;

    /**
     * Main-looper handler, so posted checks, fades and the delayed circle fade-out all touch views
     * on the UI thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    int touchDownX;
    int touchDownY;
    /**
     * Top of the visible display frame at touch-down, subtracted from raw y so the window y is
     * measured below it.
     */
    int windowTop;

    private FloatHelperManager(Context appCtx) {
        context = appCtx;
        initLayout(appCtx);
    }

    public static FloatHelperManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (FloatHelperManager.class) {
                if (instance == null) {
                    // Holds the application context, so the singleton never keeps an Activity
                    // alive.
                    instance = new FloatHelperManager(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Stores an int through setSid and a tag string through setFTag; expandToSearchPanel later
     * sends the FTag value to the search window as its source tag.
     */
    public void saveFloatPosition(int float_search_window_shown_view_x, String position) {
        SearchPrefs.setSid(context, float_search_window_shown_view_x);
        SearchPrefs.setFTag(context, position);
    }

    private void initLayout(Context appCtx) {
        screenWidth = ScreenUtils.getScreenWidth(appCtx);
        // Half the screen width; it decides which edge a dragged icon snaps to and scales the snap
        // animation's duration.
        halfWidth = screenWidth >> 1;
        icon = new ImageView(appCtx);
        icon.setImageResource(R.drawable.setting_find);
        floatSize = appCtx.getResources().getDimensionPixelSize(R.dimen.float_search_window_width);
        // The icon is rebuilt after each release, so the touch listener must be bound again here
        // each time.
        bindTouchListener();
    }

    final void showFloatIfNotShown() {
        if (!floatShown) {
            showFloatView();
        }
    }

    /**
     * Does nothing unless FloatWindowPolicy allows the float; any missing piece triggers
     * prepareViews, which builds only what is null.
     */
    private void showFloatView() {
        // 业务可以用才显示
        if (FloatWindowPolicy.shouldShowFloat(context)) {
            // prepare.
            if (icon == null || windowManager == null || layoutParams == null || visibleFrame == null || container == null) {
                prepareViews();
            }

            // 恢复上次的位置
            layoutParams.x = SearchPrefs.getFwshvX(context);
            layoutParams.y = SearchPrefs.getFwshvY(context);

            // A container still attached to the window manager is removed first, since adding a
            // view that is already attached would fail.
            if (container != null && container.getParent() != null) {
                windowManager.removeView(container);
            }
            windowManager.addView(container, layoutParams);

            fadeInFloat();
            floatShown = true;
        }
    }

    /**
     * Full teardown: stops app-switch callbacks and animations, detaches the window, then releases
     * views so the next show rebuilds them.
     */
    final void hideFloatView() {
        if (floatShown) {
            AppSwitchMonitor.getInstance(context).removeListener(this);
            cancelFadeInAnimation();
            cancelMoveAnimation();
            // cancelFadeOut runs after cancelMoveAnimation because cancelling the move animator
            // still delivers its end callback, which posts a new fade-out.
            cancelFadeOut();

            if (container != null) {
                windowManager.removeView(container);
                floatShown = false;
            }

            releaseFloatResources();
        }
    }

    /**
     * Stops app-switch monitoring when search or the policy is off, and on a shown float cancels
     * animations before deciding what to detach.
     */
    final void refreshVisibility() {
        if (!isSearchEnabled() || !FloatWindowPolicy.shouldShowFloat(context)) {
            AppSwitchMonitor.getInstance(context).removeListener(this);
        }

        if (floatShown) {
            cancelFadeInAnimation();
            cancelMoveAnimation();
            cancelFadeOut();

            // On 5.1 and later a shown float stays attached while still allowed; below 5.1 it is
            // always detached, and views are kept unless disabled, so a later show re-adds them.
            if (isAndroid51OrLater()) {
                if (!isSearchEnabled() || !FloatWindowPolicy.shouldShowFloat(context)) {
                    if (container != null) {
                        windowManager.removeView(container);
                        floatShown = false;
                    }
                    releaseFloatResources();
                }
            } else {
                if (container != null) {
                    windowManager.removeView(container);
                    floatShown = false;
                }
                if (!isSearchEnabled() || !FloatWindowPolicy.shouldShowFloat(context)) {
                    // showFloatView时会去recreate那些View资源
                    releaseFloatResources();
                }
            }
        }
    }

    /**
     * Detaches the window but keeps the views, layout params and app-switch registration, so the
     * next launcher entry can re-add it cheaply.
     */
    private void removeFloatView() {
        if (floatShown) {
            cancelFadeInAnimation();
            cancelMoveAnimation();
            cancelFadeOut();

            if (container != null) {
                windowManager.removeView(container);
                floatShown = false;
            }
        }
    }

    public void scheduleCheck() {
        // execute in UI thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cooperation wins over everything and hides the float; otherwise an allowed and
                // enabled float registers for app switches and shows.
                if (CooperateManager.shouldCooperate(context)) {
                    hideFloatView();
                } else if (FloatWindowPolicy.shouldShowFloat(context) && getInstance(context).isSearchEnabled()) {
                    // Removing before adding keeps repeated checks from stacking a second
                    // registration of this manager.
                    AppSwitchMonitor.getInstance(context).removeListener(FloatHelperManager.this);
                    AppSwitchMonitor.getInstance(context).addListener(FloatHelperManager.this);
                    showFloatIfNotShown();
                } else {
                    refreshVisibility();
                }
            }
        });
    }

    /**
     * 按需创建悬浮窗所需的View和窗口参数
     */
    private void prepareViews() {
        // Each piece is created only when null, so calling this after a partial release rebuilds
        // just what was released.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        if (icon == null) {
            // Recreates the icon after releaseFloatResources, which also re-reads the screen width
            // and rebinds the touch listener.
            initLayout(context);

            WindowManager.LayoutParams iconParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            iconParams.height = floatSize;
            iconParams.width = floatSize;
            icon.setLayoutParams(iconParams);
        }

        if (container == null) {
            container = new FrameLayout(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(layoutParams);
            container.addView(icon);
        }

        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            // Overlay window that never takes focus and passes touches outside its bounds to
            // windows below; left/top gravity makes x and y absolute offsets.
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = floatSize;
            layoutParams.height = floatSize;
        }

        if (visibleFrame == null) {
            visibleFrame = new Rect();
        }
    }

    private void bindTouchListener() {
        icon.setOnTouchListener(new View.OnTouchListener() {
            boolean dragged = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumeEvent = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 不允许太快
                        if (System.currentTimeMillis() - lastTapTime >= ViewConfiguration.getDoubleTapTimeout()) {
                            lastTapTime = System.currentTimeMillis();

                            // Offset of the finger inside the icon, so during a drag the icon's
                            // corner keeps the same distance from the finger.
                            touchDownX = (int) event.getX();
                            touchDownY = (int) event.getY();
                            icon.getWindowVisibleDisplayFrame(visibleFrame);
                            windowTop = visibleFrame.top;
                            dragged = false;

                            cancelFadeOut();
                            // Touching restores full opacity and cancels a pending or running dim.
                            icon.setAlpha(1f);

                            consumeEvent = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (floatShown) {
                            // Dragging starts only once the finger moves beyond the touch slop on
                            // either axis; after that every move follows the finger.
                            if (dragged || Math.abs(event.getX() - touchDownX) > ViewConfiguration.get(context).getScaledTouchSlop()
                                    || Math.abs(event.getY() - touchDownY) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                                layoutParams.x = (int) (event.getRawX() - touchDownX);

                                // Example: raw y 500, finger 40 px into the icon, visible frame
                                // top 60 gives window y 400.
                                layoutParams.y = (int) (event.getRawY() - touchDownY - windowTop);
                                dragged = true;
                                windowManager.updateViewLayout(container, layoutParams);
                            }
                        }
                        consumeEvent = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        // A drag ends in a snap to an edge; a plain release opens the search
                        // panel, and a cancel without a drag does nothing.
                        if (dragged) { // 有移动则自动吸边
                            int x = (int) event.getRawX() - touchDownX;
                            int targetX = 0;

                            // The icon's left edge decides the side: with width 1080 (half 540)
                            // and floatSize 150, x 700 snaps to 930 and x 300 snaps to 0.
                            if (x >= halfWidth) {
                                targetX = screenWidth - floatSize;
                            }
                            // The snapped target is saved rather than the release point, so a
                            // reshow starts at the edge.
                            SearchPrefs.setFwshvX(context, targetX);
                            SearchPrefs.setFwshvY(context, layoutParams.y);
                            animateFloatX(x, targetX);
                        } else if (event.getAction() != MotionEvent.ACTION_CANCEL) {
                            expandToSearchPanel();
                        }
                        consumeEvent = true;
                        break;
                    default:
                        consumeEvent = true;
                        break;
                }
                return consumeEvent;
            }
        });
    }

    /** 展开搜索面板 */
    final void expandToSearchPanel() {

        // 扩散动画->打开搜索面板->扩散视图淡出
        SearchReporter.getInstance(context).reportExpand();

        // Hides or detaches the float first, following the same rules as other visibility checks,
        // before the circle is shown.
        refreshVisibility();

        if (!isSearchEnabled()) {
            if (LogHelper.isLogEnabled()) {
                LogHelper.d("FloatHelperMgr", "Search is not enable, can not perform this");
            }
            return;
        }

        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        // 创建 CircleFloatView
        circleView = new CircleFloatView(context);

        WindowManager.LayoutParams circleViewParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FILL_PARENT);
        // The circle view and its overlay window are sized to the value from
        // ScreenUtils.getScreenSize on both axes.
        circleViewParams.height = ScreenUtils.getScreenSize(context);
        circleViewParams.width = ScreenUtils.getScreenSize(context);
        circleView.setLayoutParams(circleViewParams);

        circleContainer = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        circleContainer.setLayoutParams(containerParams);
        circleContainer.addView(circleView);

        // 创建 CircleFloatView 的参数
        circleParams = new WindowManager.LayoutParams();
        circleParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        circleParams.format = PixelFormat.RGBA_8888;
        circleParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        circleParams.gravity = Gravity.LEFT | Gravity.TOP;
        circleParams.width = ScreenUtils.getScreenSize(context);
        circleParams.height = ScreenUtils.getScreenSize(context);
        // The circle window starts at the icon's saved position, so the expansion grows from the
        // icon's last snapped spot.
        circleParams.x = SearchPrefs.getFwshvX(context);
        circleParams.y = SearchPrefs.getFwshvY(context);
        windowManager.addView(circleContainer, circleParams);

        // 扩散动画
        ValueAnimator animator = ValueAnimator.ofInt(0, ScreenUtils.getScreenSize(context));
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleView.setAlpha(((Integer) animation.getAnimatedValue()).floatValue()
                        / ScreenUtils.getScreenSize(context));
                circleView.setHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 打开搜索面板

                Bundle sourceTag = new Bundle();
                sourceTag.putString("searchSourceTagKey", SearchPrefs.getFTag(context));
                new SearchWindow(context, sourceTag);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 扩散视图淡出后移除
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                        alphaAnimation.setAnimationListener(new SimpleAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                super.onAnimationEnd(animation);
                                // The window manager may have been released meanwhile, so it is
                                // fetched again before removing the circle.
                                if (windowManager == null) {
                                    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                }
                                windowManager.removeView(circleContainer);
                            }
                        });
                        alphaAnimation.setDuration(300);
                        circleView.startAnimation(alphaAnimation);
                    }
                }, 300);

            }
        });
        animator.start();
    }

    /** 悬浮图标水平移动到吸边位置 */
    private void animateFloatX(int start, final int end) {
        cancelMoveAnimation();
        moveAnimator = ValueAnimator.ofInt(start, end);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames arriving after the float is hidden or released are skipped, so no update
                // goes to a detached view.
                if (container != null && floatShown) {
                    layoutParams.x = (Integer) animation.getAnimatedValue();
                    windowManager.updateViewLayout(container, layoutParams);
                }
            }
        });
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                icon.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                icon.setEnabled(true);
                // Only a completed slide schedules the dim; a cancel just re-enables the icon.
                scheduleFadeOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                icon.setEnabled(true);
            }
        });
        // Duration scales with distance, 300 ms per half screen width: 400 px on a 1080 px screen
        // takes 400*300/540 = 222 ms.
        moveAnimator.setDuration(Math.abs(start - end) * 300 / halfWidth);// 每移动半屏宽度耗时300ms
        moveAnimator.start();
    }

    /**
     * Acts only on a running animator; cancel runs before the listeners are removed, so the cancel
     * and end callbacks still fire.
     */
    private void cancelMoveAnimation() {
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
            moveAnimator.removeAllUpdateListeners();
            moveAnimator.removeAllListeners();
            moveAnimator = null;
        }
    }

    private void fadeInFloat() {
        SearchReporter.getInstance(context).reportFloatShow();

        // Starts each show at alpha 0 and brings it to 1 in 150 ms, then schedules the dim.
        fadeInAnimator = ObjectAnimator.ofFloat(icon, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(150);
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleFadeOut();
            }
        });
        fadeInAnimator.start();
    }

    private void cancelFadeInAnimation() {
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            // Listeners are removed before cancel here, so cancelling the fade-in does not
            // schedule a dim.
            fadeInAnimator.removeAllListeners();
            fadeInAnimator.removeAllUpdateListeners();
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }
    }

    // 3秒后淡化悬浮图标
    final void scheduleFadeOut() {
        // Cancelling first leaves at most one pending dim, restarting the three-second wait.
        cancelFadeOut();
        postDelayedTask(fadeOutRunnable, 3000);
    }

    final void cancelFadeOut() {
        removeTask(fadeOutRunnable);

        if (dimAnimator != null && dimAnimator.isRunning()) {
            dimAnimator.removeAllListeners();
            dimAnimator.removeAllUpdateListeners();
            dimAnimator.cancel();
            dimAnimator = null;
        }
    }

    final void dimFloatIcon() {
        // Dims from full opacity to 0.44 over 500 ms; the icon stays visible and touchable.
        dimAnimator = ObjectAnimator.ofFloat(icon, "alpha", 1f, 0.44f);
        dimAnimator.setDuration(500);
        dimAnimator.start();
    }

    /**
     * Nulling icon, container, layout params and frame makes the next showFloatView go through
     * prepareViews and rebuild all of them.
     */
    private void releaseFloatResources() {
        if (icon != null) {
            icon.setOnTouchListener(null);
            icon = null;
        }
        windowManager = null;
        layoutParams = null;
        container = null;
        visibleFrame = null;
        AppSwitchMonitor.getInstance(context).removeListener(this);
    }

    @Override
    public void onPackagesEntered(String[] pkgNames) {
        LogHelper.d("FloatHelperMgr", "enter App");
        if (isLauncherOnTop(pkgNames) && !CooperateManager.shouldCooperate(context)) {
            showFloatIfNotShown();
        } else {
            removeFloatView();
        }
    }

    @Override
    public void onPackagesLeft(String[] pkgNames) {
    }

    /**
     * Defaults to true: a missing top package list, an empty first name, or a policy that forbids
     * the float leaves the answer true.
     */
    public boolean isLauncherOnTop(String[] pkgNames) {
        boolean isLauncherOnTop = true;
        if (pkgNames == null) {
            pkgNames = getTopPackages(context);
        }

        if (pkgNames != null && !TextUtils.isEmpty(pkgNames[0]) && FloatWindowPolicy.shouldShowFloat(context)) {
            List<String> home = getHomePackages(context);
            // Only the first package of the top process or task is compared against the home-app
            // list.
            isLauncherOnTop = home != null && home.contains(pkgNames[0]);
        }
        return isLauncherOnTop;
    }

    /**
     * 获取当前正在运行的app顶部package
     * 
     * @param context
     * @return
     */
    public static String[] getTopPackages(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            if (procs != null && !procs.isEmpty()) {
                ActivityManager.RunningAppProcessInfo info = procs.get(0);
                if (info != null) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        if (info.pkgList != null && info.pkgList.length > 0) {
                            return info.pkgList;
                        } else {
                            LogHelper.d("FloatHelperMgr",
                                    "L top running info null or empty pkgList for process:%s" + info.processName);
                        }
                    } else {
                        LogHelper.d("FloatHelperMgr",
                                "L top running process:%s importance not IMPORTANCE_FOREGROUND" + info.processName);
                    }
                } else {
                    LogHelper.d("FloatHelperMgr", "L top running null");
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> runningTaskList = am.getRunningTasks(1);
            if (runningTaskList != null && !runningTaskList.isEmpty()) {
                ActivityManager.RunningTaskInfo taskInfo = runningTaskList.get(0);
                if (taskInfo != null) {
                    if (taskInfo.topActivity != null) {
                        String packageName = taskInfo.topActivity.getPackageName();
                        LogHelper.e("FloatHelperMgr", "top running %s" + packageName);
                        return new String[] {
                                packageName
                        };
                    } else {
                        LogHelper.d("FloatHelperMgr", "top running null topActivity");
                    }
                } else {
                    LogHelper.d("FloatHelperMgr", "top running first taskInfo is null");
                }
            } else {
                LogHelper.d("FloatHelperMgr", "top running taskList empty");
            }
        }
        return null;
    }

    /**
     * Post a delayed task to the main handler
     * 
     * @param task
     * @param delay
     */
    public void postDelayedTask(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    /**
     * Remove a posted task
     * 
     * @param task
     */
    public void removeTask(Runnable task) {
        handler.removeCallbacks(task);
    }

    /**
     * 获取系统Home应用package name
     * 
     */
    public static List<String> getHomePackages(Context context) {
        if (context == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }

        try {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                List<String> homeList = new ArrayList<String>();
                for (ResolveInfo resolveInfo : resolveInfos) {
                    if (resolveInfo != null && resolveInfo.activityInfo != null) {
                        homeList.add(resolveInfo.activityInfo.packageName);
                    }
                }
                return homeList;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isAndroid51OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;// Android 5.1
    }

    public boolean isSearchEnabled() {
        return SearchHelper.isSearchAvailable(context);
    }
}
