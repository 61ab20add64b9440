/*
 * Keeps a single draggable floating button in its own overlay window, and shows or hides it
 * according to the foreground app and the helper settings. AppSwitchMonitor calls
 * onPackagesEntered on app switches, and update and refresh do the same check on demand; all three
 * funnel through isShowable and showIfNeeded. The three hide variants share the same
 * cancel-and-remove steps and differ only in whether the views and the monitor listener are
 * released. A touch listener drags the window, snaps it to a screen edge on release and saves the
 * position, or treats a still tap as a click that hides the helper and enables swipe on that side.
 * The fade and slide animators share the shown flag and the window fields, so each hide path
 * cancels them before removing the view.
 */
package com.daldato.lazyswipe.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.daldato.b.AppSwitchMonitor;
import com.daldato.b.TopAppListener;
import com.daldato.lazyswipe.Dimen;
import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.cooperate.SwipeCoopServiceMgr;
import com.daldato.lazyswipe.utils.DeviceUtils;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.ScreenUtils;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.daldato.lazyswipe.utils.StatsReporter;

import java.util.List;

/**
 * Manage the float helper.
 */
public class FloatHelperManager implements TopAppListener {

    /**
     * Process-wide instance; getInstance builds it with the application context.
     */
    private static FloatHelperManager instance;

    Context context;
    FloatHelperView helperView;
    WindowManager windowManager;
    /**
     * Window params of container; x and y are its top-left position, loaded from settings in show
     * and rewritten while dragging or sliding.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * Window root holding helperView; every addView, removeView and updateViewLayout call goes
     * through it rather than through helperView.
     */
    FrameLayout container;
    /**
     * Reused buffer for the visible display frame read on each accepted ACTION_DOWN.
     */
    Rect displayFrame;
    /**
     * True from a successful addView in show until a hide method removes the container; drag moves
     * and slide frames are ignored while false.
     */
    boolean shown = false;

    int screenWidth;
    /**
     * Integer half of the screen width, used both as the edge-snap threshold and as the
     * slide-speed divisor.
     */
    int halfScreenWidth;

    /**
     * Pixel size of the helper view and its window, also used for the right-edge snap target.
     */
    int helperSize;

    // touch position and status bar height for updating position.
    int touchDownX;
    int touchDownY;
    /**
     * Top of the visible display frame at ACTION_DOWN, subtracted from the raw y while dragging.
     */
    int statusBarHeight;

    private ObjectAnimator fadeOutAnimator, fadeInAnimator;
    private ValueAnimator slideAnimator;

    /**
     * Time of the last accepted ACTION_DOWN; another down within the double-tap timeout is
     * rejected.
     */
    long lastTapTime;

    /**
     * Posted by scheduleFade through DuSwipeManager so the helper dims after two idle seconds.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOut();
        }
    };

    private FloatHelperManager(Context context) {
        this.context = context;
        init(context);
    }

    public static FloatHelperManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatHelperManager.class) {
                if (instance == null) {
                    // Holding the application context keeps the singleton from referencing an
                    // Activity or Service.
                    instance = new FloatHelperManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void init(Context context) {
        // Screen metrics are read once here and reused for snapping and slide timing; a width of
        // 1080 gives a threshold of 540.
        screenWidth = ScreenUtils.getScreenWidth(context);
        halfScreenWidth = screenWidth >> 1;
        helperSize = context.getResources().getDimensionPixelSize(Dimen.duswipe_float_helper_img_width);
        SwipeSettings settings = SwipeSettings.getInstance();
        int type = settings.getFloatHelperType();
        // Only types 1 and 2 activate the helper; removing before adding keeps repeated calls from
        // registering this listener twice.
        if (settings.isFloatHelperEnabled() && (type == 1 || type == 2)) {
            AppSwitchMonitor.getInstance(context).removeListener(this);
            AppSwitchMonitor.getInstance(context).addListener(this);
        }
    }

    /**
     * Checks against the current foreground packages and can only show the helper, never hide it.
     */
    public void refresh() {
        if (isShowable(null)) {
            showIfNeeded();
        }
    }

    /**
     * Shows the helper if it is not shown yet and the swipe manager allows it.
     */
    private void showIfNeeded() {
        if (DuSwipeManager.getInstance().isEnabledInPrefs() && !shown && !DuSwipeManager.getInstance().isPanelShowing()) {
            show();
        }
    }

    public void show() {
        // Suppression turns show and every hide variant into no-ops, leaving the current state
        // untouched.
        if (SwipeUiHelper.isFloatHelperSuppressed()) {
            return;
        }
        if (!DuSwipeManager.getInstance().isSupported()) {
            if (Logger.DEBUG) {
                Logger.d("FloatHelperMgr", " swipe is disable, can't show float helper");
            }
            return;
        }
        // After release every view field is null, so the views and window params are rebuilt here.
        if (helperView == null || windowManager == null || layoutParams == null || displayFrame == null || container == null) {
            initViews();
        }

        // get position from settings
        layoutParams.x = SwipeSettings.getInstance().getFloatHelperX();
        layoutParams.y = SwipeSettings.getInstance().getFloatHelperY();

        // remove view first if have added.
        if (container != null && container.getParent() != null) {
            windowManager.removeView(container);
        }
        // Adding after the removal applies the position just read from settings; shown becomes
        // true only once addView returns.
        windowManager.addView(container, layoutParams);

        // The end of the fade-in schedules the delayed dim.
        fadeIn();
        shown = true;
    }

    /**
     * Keeps the views and the app-switch listener while the helper type is still active, so
     * onPackagesEntered can show it again; otherwise releases them.
     */
    public void hide() {
        if (SwipeUiHelper.isFloatHelperSuppressed()) {
            return;
        }

        if (!shown) {
            return;
        }
        // Order matters: cancelling the slide can still run its end listener, which schedules a
        // fade, so cancelFade has to run after it.
        cancelFadeIn();
        cancelSlideAnimation();
        cancelFade();

        if (container != null) {
            windowManager.removeView(container);
            shown = false;
        }
        int type = SwipeSettings.getInstance().getFloatHelperType();
        if (!SwipeSettings.getInstance().isFloatHelperEnabled() || (type != 1
                && type != 2)) {
            release();
        }
    }

    /**
     * Always releases, which also unregisters from AppSwitchMonitor; update registers the listener
     * again.
     */
    public void hideTemporarily() {
        if (SwipeUiHelper.isFloatHelperSuppressed()) {
            return;
        }

        if (!shown) {
            return;
        }
        cancelFadeIn();
        cancelSlideAnimation();
        cancelFade();

        if (container != null) {
            windowManager.removeView(container);
            shown = false;
        }
        release();
    }

    /**
     * Removes the window but keeps the views and the listener, so a later app switch can show it
     * again.
     */
    public void hideView() {
        if (SwipeUiHelper.isFloatHelperSuppressed()) {
            return;
        }

        if (!shown) {
            return;
        }
        cancelFadeIn();
        cancelSlideAnimation();
        cancelFade();

        if (container != null) {
            windowManager.removeView(container);
            shown = false;
        }
    }

    /**
     * A newer cooperator forces a releasing hide. Otherwise the helper shows only when it is
     * enabled, has type 1 or 2, has a mode other than 0 and no restricted app is in the
     * foreground; every other case ends in hide. In mode 0 this method therefore only hides, and
     * showing is left to onPackagesEntered.
     */
    public void update() {
        if (SwipeUiHelper.isFloatHelperSuppressed()) {
            return;
        }

        if (SwipeCoopServiceMgr.hasNewerCooperator(context)) {
            hideTemporarily();
            return;
        }
        SwipeSettings settings = SwipeSettings.getInstance();
        int type = settings.getFloatHelperType();
        if (settings.isFloatHelperEnabled() && (type == 1
                || type == 2)) {
            AppSwitchMonitor.getInstance(context).removeListener(this);
            AppSwitchMonitor.getInstance(context).addListener(this);
            if (SwipeSettings.getInstance().getFloatHelperMode() != 0 && !containsRestrictedApp(
                    DeviceUtils.getForegroundPackages(context))) {
                showIfNeeded();
                return;
            }
        }
        hide();
    }

    /**
     * Creates only the pieces that are null, so a partial state is filled in without replacing
     * objects that already exist.
     */
    private void initViews() {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        if (helperView == null) {
            helperView = new FloatHelperView(context);

            // These local params only size helperView inside container; the window params field is
            // built below.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = helperSize;
            layoutParams.width = helperSize;
            helperView.setLayoutParams(layoutParams);
            setTouchListener();
        }

        if (container == null) {
            container = new FrameLayout(context);
            container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(helperView);
        }

        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            // TYPE_PHONE places the helper in an overlay window above other apps; NOT_FOCUSABLE
            // with NOT_TOUCH_MODAL lets touches outside it reach the app below.
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // TOP|LEFT gravity makes x and y offsets from the top-left corner.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.width = helperSize;
            layoutParams.height = helperSize;
        }

        if (displayFrame == null) {
            displayFrame = new Rect();
        }
    }

    private void setTouchListener() {
        helperView.setOnTouchListener(new View.OnTouchListener() {

            boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A down within the double-tap timeout of the previous one returns false,
                        // so Android stops delivering that gesture here and a quick second tap
                        // neither clicks nor drags.
                        if (Math.abs(System.currentTimeMillis() - lastTapTime) >= ViewConfiguration.getDoubleTapTimeout()) {
                            lastTapTime = System.currentTimeMillis();
                            // Finger offset inside the helper, kept so the grabbed point stays
                            // under the finger while dragging.
                            touchDownX = (int) event.getX();
                            touchDownY = (int) event.getY();
                            helperView.getWindowVisibleDisplayFrame(displayFrame);
                            statusBarHeight = displayFrame.top;
                            moved = false;
                            // A touch stops any pending or running dim and shows the helper at
                            // full alpha.
                            cancelFade();
                            helperView.setAlpha(1.0f);
                        } else {
                            ret = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging starts once either axis passes the touch slop; after that,
                        // moved skips the slop test so every move updates the window.
                        if (shown && (moved || Math.abs(event.getX() - touchDownX) > ViewConfiguration.get(context).getScaledTouchSlop()
                                || Math.abs(event.getY() - touchDownY) > ViewConfiguration.get(context).getScaledTouchSlop())) {
                            // Example: raw position (500, 900) with a down offset of (40, 30) and
                            // a frame top of 72 puts the window at x 460, y 798.
                            layoutParams.x = (int) (event.getRawX() - touchDownX);
                            layoutParams.y = (int) (event.getRawY() - touchDownY - statusBarHeight);
                            moved = true;
                            windowManager.updateViewLayout(container, layoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // Any end event without movement, except CANCEL, is handled as a click.
                        if (moved) {
                            // snap to the left or right edge and save the position to settings
                            int x = (int) event.getRawX() - touchDownX;
                            // Compares the window's left edge, not its centre, with half the
                            // width: with width 1080 and size 150, x 600 snaps to 930 and x 500
                            // snaps to 0.
                            int targetX = x >= halfScreenWidth ? screenWidth - helperSize : 0;
                            // Saved before the slide starts, so a later show reads the snapped x
                            // even if the slide is cancelled; y keeps the dragged value.
                            SwipeSettings.getInstance().setFloatHelperX(targetX);
                            SwipeSettings.getInstance().setFloatHelperY(layoutParams.y);

                            // The slide's end listener restarts the fade timer.
                            slideTo(x, targetX);
                        } else if (event.getAction() != MotionEvent.ACTION_CANCEL) {
                            onHelperClicked();
                        }
                        break;
                    default:
                        break;
                }
                return ret;
            }
        });
    }

    /**
     * Invoked when the helper view is clicked.
     * <p/>
     * 1. if swipe is in use, just show toast 2. otherwise hide the helper and enable swipe on the helper's side.
     */
    void onHelperClicked() {
        // Every click is reported before branching.
        StatsReporter.report(context, "ds_fhck", "0");
        if (DuSwipeManager.getInstance().isPanelShowing()) {
            Toast.makeText(context, StringResources.duswipe_float_helper_click_in_swipe_toast_text, Toast.LENGTH_SHORT).show();
        } else {
            // After a drag the saved x is 0 or the right edge, so the side follows the edge the
            // helper sits on.
            SlideSide side = SwipeSettings.getInstance().getFloatHelperX() < halfScreenWidth ? SlideSide.LEFT : SlideSide.RIGHT;
            hide();
            DuSwipeManager.getInstance().enable(side);
        }
    }

    /**
     * Animates only the window's x from dx to targetX; y is untouched.
     */
    final void slideTo(int dx, int targetX) {
        cancelSlideAnimation();

        slideAnimator = ValueAnimator.ofInt(dx, targetX);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames that arrive after the helper was hidden or released are skipped, since
                // the container is no longer in the window.
                if (container != null && shown) {
                    int d = (Integer) animation.getAnimatedValue();
                    layoutParams.x = d;
                    windowManager.updateViewLayout(container, layoutParams);
                }
            }

        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // A disabled view does not pass touches to its OnTouchListener, so the helper
                // cannot be grabbed mid-slide.
                helperView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                helperView.setEnabled(true);
                scheduleFade();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                helperView.setEnabled(true);
            }
        });

        // Takes 300 ms per half screen: with a half width of 540, sliding from 700 to 930 covers
        // 230 px and takes 230*300/540 = 127 ms after integer division, and a release already on
        // the target gives 0 ms.
        slideAnimator.setDuration(Math.abs(dx - targetX) * 300 / halfScreenWidth);
        slideAnimator.start();
    }

    private void cancelSlideAnimation() {
        // Cancel fires the cancel and end listeners before they are removed, so the view is
        // re-enabled and a fade is scheduled.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
            slideAnimator.removeAllUpdateListeners();
            slideAnimator.removeAllListeners();
            slideAnimator = null;
        }
    }

    private void fadeIn() {
        fadeInAnimator = ObjectAnimator.ofFloat(helperView, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(150);
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleFade();
            }
        });
        fadeInAnimator.start();
    }

    private void cancelFadeIn() {
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            // Listeners are removed before cancel here, so a cancelled fade-in does not schedule
            // the dim.
            fadeInAnimator.removeAllListeners();
            fadeInAnimator.removeAllUpdateListeners();
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }
    }

    final void scheduleFade() {
        // Cancelling before posting makes each call restart the two-second wait.
        cancelFade();
        DuSwipeManager.getInstance().postDelayed(hideRunnable, 2000);
    }

    final void cancelFade() {
        DuSwipeManager.getInstance().cancelPost(hideRunnable);
        if ((fadeOutAnimator != null && fadeOutAnimator.isRunning())) {
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator.removeAllUpdateListeners();
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
    }

    final void fadeOut() {
        // Dims to 0.44 alpha but leaves the window in place and touchable.
        fadeOutAnimator = ObjectAnimator.ofFloat(helperView, "alpha", 1f, 0.44f);
        fadeOutAnimator.setDuration(500);
        fadeOutAnimator.start();
    }

    /**
     * Drops every view and window reference and unregisters from AppSwitchMonitor; the next show
     * rebuilds everything through initViews.
     */
    private void release() {
        if (helperView != null) {
            helperView.setOnTouchListener(null);
            helperView = null;
        }
        windowManager = null;
        layoutParams = null;
        container = null;
        displayFrame = null;
        AppSwitchMonitor.getInstance(context).removeListener(this);
    }

    @Override
    public void onPackagesEntered(String[] packageName) {
        // If the packages fail the check or a newer cooperator exists, the window is removed
        // without release, so this listener keeps receiving switches.
        if (isShowable(packageName) && !SwipeCoopServiceMgr.hasNewerCooperator(context)) {
            showIfNeeded();
        } else {
            hideView();
        }
    }

    @Override
    public void onPackagesLeft(String[] packageName) {
    }

    /**
     * True on API 22 and later.
     */
    public static boolean isLollipopMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Null packages are replaced by the current foreground ones, and if those are still null or
     * the first is empty the helper is allowed. In mode 0 it is allowed only when the first
     * package is among the launcher packages; any other mode allows it unless a restricted app is
     * present.
     */
    public boolean isShowable(String[] packageName) {
        int type = SwipeSettings.getInstance().getFloatHelperType();
        if (type != 1 && type != 2) {
            return false;
        }
        if (packageName == null) {
            packageName = DeviceUtils.getForegroundPackages(context);
        }
        if (packageName == null || TextUtils.isEmpty(packageName[0])) {
            return true;
        }
        if (SwipeSettings.getInstance().getFloatHelperMode() == 0) {
            List<String> launchers = DeviceUtils.getLauncherPackages(context);
            return launchers != null && launchers.contains(packageName[0]);

        } else {
            return !containsRestrictedApp(packageName);
        }
    }

    /**
     * Each given package is checked against the restricted list; null input, or a device where
     * restriction is skipped, yields false.
     */
    public boolean containsRestrictedApp(String[] packageName) {
        if (DeviceUtils.isRestrictionSkipped()) {
            return false;
        }
        List<String> apps = SwipeSettings.getInstance().getRestrictedApps();
        if (packageName != null) {
            for (String pkg : packageName) {
                if (apps.contains(pkg)) {
                    return true;
                }
            }
        }

        return false;
    }
}
