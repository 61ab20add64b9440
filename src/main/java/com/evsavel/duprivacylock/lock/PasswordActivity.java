/*
 * Shows the pattern lock screen for the app named in the intent, or with no app named, and reports
 * the outcome to its caller through the activity result. A drawn pattern goes through
 * verifyPassword. A failure shakes the icon and vibrates, and when capture is enabled it also
 * counts a wrong attempt and may start a photo capture. LockManager's lockout state drives the
 * error text and a countdown that repeats through LockHandler. An optional theme view from
 * LockThemeManager sits in the background frame and is called by reflection for node touches, node
 * positions, the back key and leaving. The overflow popup opens forgot-password,
 * verify-then-unlock and unlock-delay screens, and onActivityResult finishes this screen on
 * success, removing the app's lock for the unlock request.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.applist.DrawableThumbnail;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.LockThemeManager;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.lock.facecapture.FaceCaptureRequest;
import com.evsavel.duprivacylock.lock.facecapture.PhotoDbHelper;
import com.evsavel.duprivacylock.set.UnlockDelaySettingActivity;
import com.evsavel.duprivacylock.view.FrontPhotoCaptureSurfaceView;
import com.takwolf.android.lock9.Lock9View;
import com.takwolf.android.lock9.PatternCallBack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PasswordActivity extends FragmentActivity implements OnClickListener {

    private PopupWindow popupWindow;

    /**
     * Looked up lazily on the first capture attempt and stopped in onPause.
     */
    private FrontPhotoCaptureSurfaceView photoCaptureView;
    protected Lock9View patternView;
    protected View selfPwdView;
    protected View otherPwdView;
    protected View bottomView;
    protected TextView lockTitleView, selfTitleView;
    protected TextView errorTipView;
    protected TextView appNameView;
    protected TextView timeView;
    /**
     * When true, the pattern, icon, background and capture views are looked up inside externalView
     * instead of the activity layout; initViews reads it during onCreate, so it must be set before
     * then to take effect.
     */
    protected boolean usesExternalView = false;
    protected View externalView = null;

    /**
     * Gates both the wrong-attempt bookkeeping and the photo capture after a failed pattern; set
     * through setCaptureEnabled.
     */
    boolean captureEnabled;
    /**
     * Created on the first capture and reused for later ones.
     */
    protected PhotoDbHelper faceCaptureCallback;
    /**
     * Last key passed to setBackgroundKey, so repeated calls with the same key change nothing.
     */
    private String backgroundKey;
    protected ImageView avatarView;
    protected ImageView closeView;
    protected ViewGroup selfBreakLayout;
    protected TextView descriptionView;
    protected TitleBar titleBar;
    /**
     * Carries the delayed countdown refreshes scheduled by refreshLockState.
     */
    protected LockHandler refreshHandler = new LockHandler(this);
    /**
     * hasAppIcon is set by refreshAppInfo once a named package's icon loads and picks the state
     * names in updateLockerIcon.
     */
    private boolean paused, hasAppIcon = false;
    // 解锁失败时的抖动动画
    Animation shakeAnimation;
    // 解锁失败时震动
    Vibrator vibrator;
    /**
     * True while a screen started for a result is open; onActivityResult clears it.
     */
    protected boolean awaitingResult = false;
    private LockThemeManager backgroundManager;
    /**
     * Theme-supplied view whose methods are looked up by name through reflection; null when the
     * theme supplies none.
     */
    View themeView = null;
    /**
     * Container the theme view is added to; its on-screen position converts node rectangles into
     * its own coordinates.
     */
    View backgroundFrame = null;
    protected boolean stateFlag = false;
    /**
     * Holds the stored install time read at the end of initViews.
     */
    private long lockStartTime;

    public void setCaptureEnabled(boolean captureAlways) {
        this.captureEnabled = captureAlways;
    }

    /**
     * initViews runs after the theme manager is fetched because applyBackground inside it skips
     * its work while backgroundManager is null.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseActivity.hideTitleBar(this, false);
        backgroundManager = LockThemeManager.getInstance(getApplicationContext());

        initViews();

        // Pending stats are flushed each time the lock screen is created.
        StatsReporter.getInstance(AntivirusApp.getInstance()).flush();

    }

    /**
     * Inflates the lock layout and wires the title bar and pattern callbacks, then fills in the
     * app info and the themed background.
     */
    private void initViews() {
        // alwaysShowPattern is a static flag shared by all pattern views, so it is reset here and
        // again in onResume instead of trusting an earlier value.
        Lock9View.alwaysShowPattern = false;
        setContentView(R.layout.lock_view);

        titleBar = TitleBar.create(this, R.id.title_bar).setTitleRes(R.string.title_app_locker_activity)
                .setBackListener(new Refreshable() {
                    @Override public void onRefresh() {
                        setResult(RESULT_CANCELED);
                        SettingsStore.setChanged(getApplicationContext(), false);
                        finish();
                    }
                }).setSettingsButton(R.drawable.menu_more, new OnClickListener() {

                    @Override public void onClick(View v) {

                        showPopup();
                        // The stats event is only recorded when a locked package is named.
                        if (!TextUtils.isEmpty(PasswordActivity.this.getLockedPackage())) {
                            StatsReporter.getInstance(AntivirusApp.getInstance())
                                    .setValue("extra_lock_key", "eahlock", Integer.valueOf(1));
                            Logger.logDebug("PasswordActivity", "key=extra_lock_keyvalueeahlock");
                        }
                    }
                });
        // Without an enabled lock the overflow menu button is hidden.
        if (!LockManager.isLockEnabled()) {
            titleBar.hideSettings();
        }
        closeView = (ImageView) findViewById(R.id.img_close);
        selfBreakLayout = (ViewGroup) findViewById(R.id.self_break);
        avatarView = (ImageView) findViewById(R.id.img_avatar);
        descriptionView = (TextView) findViewById(R.id.description);
        timeView = (TextView) findViewById(R.id.tv_time);
        selfPwdView = findViewById(R.id.self_pwd);
        otherPwdView = this.findViewById(R.id.other_pwd);
        lockTitleView = (TextView) findViewById(R.id.textLockTitle);
        selfTitleView = (TextView) findViewById(R.id.textSelfTitle);
        bottomView = this.findViewById(R.id.lock_view_bottom);
        appNameView = (TextView) findViewById(R.id.app_name_tv);
        errorTipView = (TextView) findViewById(R.id.error_tip_tv);

        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

        if (!usesExternalView) {
            patternView = (Lock9View) findViewById(R.id.lock_9_view);
        } else {
            if (externalView != null) {
                patternView = (Lock9View) externalView.findViewById(R.id.lock_9_view);
            }
        }

        patternView.setVibrator(vibrator);
        // Whether the drawn path is hidden follows the lock setting.
        patternView.setHideDrawPattern(LockManager.isHidePattern());

        patternView.setCallBack(new PatternCallBack() {

            // Returns whether the gesture is accepted. Gestures shorter than two characters are
            // accepted without being checked, counted or shaken, so a single-node tap never counts
            // as a failure.
            @Override public boolean onFinish(String gesture) {
                boolean verified = true;
                if (gesture.length() >= 2) {
                    // 验证密码
                    verified = verifyPassword(gesture);
                    String pkgNameInside = getLockedPackage();
                    // With no package named, a capture is attributed to a fixed package name.
                    if (TextUtils.isEmpty(pkgNameInside)) {
                        pkgNameInside = "com.duapps.antivirus";
                    }
                    // Attempts are counted or cleared only when capture is enabled; otherwise a
                    // failure only shakes and vibrates.
                    if (captureEnabled) {
                        if (verified) {
                            // 解锁之后
                            LockManager.clearWrongAttempts();
                        } else {
                            // 解锁失败
                            LockManager.recordWrongAttempt();
                            // startFaceCapture applies its own setting and limit checks before
                            // taking a photo.
                            startFaceCapture(pkgNameInside);
                        }
                    }
                    setBackgroundKey("bkg_9lock");
                    if (!verified) {
                        // The shake animation is loaded on the first failure and reused after
                        // that.
                        if (shakeAnimation == null) {
                            shakeAnimation = AnimationUtils.loadAnimation(PasswordActivity.this, R.anim.password_shake);
                        }
                        if (!usesExternalView) {
                            findViewById(R.id.imageViewAppIcon).startAnimation(shakeAnimation);
                        } else {
                            if (externalView != null) {
                                externalView.findViewById(R.id.imageViewAppIcon).startAnimation(shakeAnimation);
                            }
                        }
                        // Reports the error icon state; onCleared switches it back to the normal
                        // state.
                        updateLockerIcon(true);
                        // 震动300ms
                        vibrator.vibrate(300);
                    }
                } else {
                    verified = true;
                }
                return verified;
            }

            // Runs when the drawn pattern is cleared. It re-evaluates the lockout, which may
            // disable input again, and restores the normal icon state.
            @Override public void onCleared() {
                setBackgroundKey("bkg_9lock");

                refreshLockState();
                updateLockerIcon(false);
            }

            // Forwards each node touch to the theme view's onSingleClick. The rectangle is first
            // moved in place into backgroundFrame's coordinates: a rect at (300, 900) with the
            // frame at (0, 100) on screen becomes (300, 800).
            @Override public void onNodeTouched(int i, PointF localPointF, Rect localRect) {
                if (themeView != null) {
                    try {
                        if (localRect != null) {
                            int[] coordinates = {0, 0};
                            backgroundFrame.getLocationOnScreen(coordinates);
                            final int bkgX = coordinates[0];
                            final int bkgY = coordinates[1];
                            localRect.offset(-bkgX, -bkgY);
                        }
                        Method clickMeth = themeView.getClass().getMethod("onSingleClick",
                                int.class, PointF.class, Rect.class);
                        // Reflection failures, such as a theme without this method, are printed
                        // and ignored so pattern input carries on.
                        clickMeth.invoke(themeView, i, localPointF, localRect);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Once the grid is laid out, every node rectangle goes to the theme view's
            // onLockPosition as the string built by rectsToString.
            @Override public void onNodesLaidOut(Rect[] rects) {
                if (themeView != null && rects != null) {
                    try {
                        final String rectsStr = rectsToString(rects);
                        Method clickMeth = themeView.getClass().getMethod("onLockPosition", String.class);
                        clickMeth.invoke(themeView, rectsStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Fills in the app label, icon and blurred background, then the themed pattern-area
        // background.
        refreshAppInfo();
        applyBackground();
        final Context appContext = this.getApplicationContext();
        final long installTimeMillis = SettingsStore.getInstallTime(appContext);
        lockStartTime = installTimeMillis;
        Log.i("PasswordActivity", "onCreate");

    }

    /**
     * Encodes the rectangles as left,top,right,bottom groups separated by semicolons. Each rect is
     * first moved up by the status bar height in place, so the caller's Rect objects change. For
     * (0,100,50,150) and (60,100,110,150) with a 24 px status bar, the result is
     * 0,76,50,126;60,76,110,126.
     */
    private String rectsToString(Rect[] rects) {


        String rectsStr = "";
        final Context appContext = this.getApplicationContext();
        final int statusBarHeight = getStatusBarHeight(appContext);
        for (int i = 0; i < rects.length; i++) {
            rects[i].offset(0, -statusBarHeight);
            rectsStr += rects[i].left + ","
                    + rects[i].top + ","
                    + rects[i].right + ","
                    + rects[i].bottom + ";";
        }
        // An empty array leaves an empty string, and this check keeps substring from being asked
        // for length minus one, which would be -1.
        if (!rectsStr.equals("")) {
            rectsStr = rectsStr.substring(0, rectsStr.length() - 1); // 去掉最后一个分号
        }

        return rectsStr;
    }


    /**
     * Reads the platform's internal status_bar_height dimension through reflection and converts it
     * to pixels. Any failure is printed and 0 is returned, in which case rectsToString applies no
     * shift.
     */
    public int getStatusBarHeight(Context context) {
        Class<?> dimenClass = null;
        Object dimenInstance = null;
        Field field = null;
        int resourceId = 0, statusBarHeight = 0;
        try {
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimenInstance = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            // The static field holds the resource id, which is read as text and parsed back to an
            // int.
            resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * Lets the theme view set itself up with this activity through its initThemeView method; if
     * the method is missing, the failure is printed and ignored.
     */
    private void applyThemeView() {
        if (themeView != null) {
            try {
                Method initMeth = themeView.getClass().getMethod("initThemeView", Context.class);
                initMeth.invoke(themeView, PasswordActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets the themed pattern-area background when the theme manager holds a package name or the
     * stored app package contains a fixed substring; otherwise the layout's own background stays.
     */
    private void applyBackground() {
        if (backgroundManager != null) {
            final Context appContext = this.getApplicationContext();
            final boolean hasThemePkgName = SettingsStore.getAppPackage(appContext).indexOf("simeji") != -1
                    ||(backgroundManager.packageName != null && !backgroundManager.packageName.isEmpty());

            if (hasThemePkgName) {
                if (!usesExternalView) {
                    findViewById(R.id.lock_9_frame_layout).setBackgroundDrawable(backgroundManager.getDrawable("bkg_9lock_field"));
                } else {
                    if (externalView != null) {
                        externalView.findViewById(R.id.lock_9_frame_layout).setBackgroundDrawable(
                                backgroundManager.getDrawable("bkg_9lock_field"));
                    }
                }
            }
        }
    }


    /**
     * Stores the key only when it differs from the last one, so the repeated calls from
     * refreshLockState and the pattern callbacks with the same key are no-ops.
     */
    final void setBackgroundKey(String key9LockBarBkg) {
        if (backgroundKey == null || !backgroundKey.equals(key9LockBarBkg)) {
            backgroundKey = key9LockBarBkg;
            if (!usesExternalView) {
            } else {
                if (externalView != null) {
                }
            }
        }
    }


    /**
     * Chooses one of four state names from whether an app icon is shown and whether the pattern
     * just failed, and passes it to onLockerStateChanged. For example, a failure with an icon
     * shown gives locker_has_icon_error.
     */
    private void updateLockerIcon(boolean isError) {
        if (hasAppIcon) {
            onLockerStateChanged(isError ? "locker_has_icon_error" : "locker_has_icon");
        } else {
            onLockerStateChanged(isError ? "locker_icon_error" : "locker_icon");

        }
    }

    protected void loadAppIcon(String pkgNameIn) {
        final ImageView avatorView;
        if (!usesExternalView) {
            avatorView = (ImageView) findViewById(R.id.imageViewAppIcon);
        } else {
            if (externalView != null) {
                avatorView = (ImageView) externalView.findViewById(R.id.imageViewAppIcon);
            } else {
                return;
            }
        }
    }


    /**
     * Hook for the state names from updateLockerIcon; empty in this class.
     */
    protected void onLockerStateChanged(String state) {

    }

    /**
     * Refreshes the lockout state, then rebuilds the theme view: any previous one is detached and
     * a fresh one from the theme manager fills the background frame.
     */
    @Override public void onResume() {
        super.onResume();
        refreshLockState();
        Lock9View.alwaysShowPattern = false;

        // 根据bkgFrame添加自定义的View
        try {
            if (backgroundManager != null) {
                if (!usesExternalView) {
                    backgroundFrame = findViewById(R.id.lockerBkgFrame);
                } else {
                    if (externalView != null) {
                        backgroundFrame = externalView.findViewById(R.id.lockerBkgFrame);
                    }
                }
                if (backgroundFrame != null) {
                    if (themeView != null && themeView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) themeView.getParent()).removeView(themeView);
                    }
                    themeView = backgroundManager.createGameView();
                    if (themeView != null) {
                        ViewGroup bkgFrameView = (ViewGroup) backgroundFrame;
                        if (bkgFrameView != null) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                            // The theme view is added on every resume, after the previous one has
                            // been removed from its parent above.
                            bkgFrameView.addView(themeView, params);
                            if (!usesExternalView) {
                                // While a theme view is in place, the app icon block is hidden.
                                findViewById(R.id.app_icon_layout).setVisibility(View.GONE);
                            } else {
                                if (externalView != null) {
                                    externalView.findViewById(R.id.app_icon_layout).setVisibility(View.GONE);
                                }
                            }

                            applyThemeView();

                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Back cancels and closes the screen unless the theme view's on_key_back returns false, in
     * which case the key is consumed and the screen stays. If that method is missing or fails,
     * back keeps its default behaviour. Volume keys are consumed so they do nothing on this
     * screen.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:

                boolean backKeyEnable = true;
                if (themeView != null) {
                    try {
                        Method clickMeth = themeView.getClass().getMethod("on_key_back");
                        backKeyEnable = (Boolean) clickMeth.invoke(themeView);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (backKeyEnable) {
                    setResult(RESULT_CANCELED);
                    SettingsStore.setChanged(getApplicationContext(), false);
                    finish();
                } else {
                    return  true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops any running capture. With the activity's own layout, the theme view is told the screen
     * is left here; external-view screens do this in onDestroy instead.
     */
    @Override protected void onPause() {
        super.onPause();
        paused = false;
        if (photoCaptureView != null) {
            photoCaptureView.stopCapture();
        }
        if (!usesExternalView) {
            notifyLeave();
        }
    }


    @Override public void onStop() {
        super.onStop();
        // Cancels a vibration still running from a failed attempt before the shared lock
        // bookkeeping runs.
        if (vibrator != null) {
            vibrator.cancel();
        }
        BaseActivity.lockIfNeeded(this);
        if (LockManager.isLockEnabled()) {
            LockManager.notifyStopped();
        }
    }

    @Override public void onDestroy() {

        super.onDestroy();
        if (usesExternalView) {
            notifyLeave();
        }
    }

    /**
     * Calls the theme view's onLeave and dismisses the popup. Clearing popupWindow makes the next
     * showPopup inflate a fresh one.
     */
    public void notifyLeave() {
        if (themeView != null) {
            try {
                Method clickMeth = themeView.getClass().getMethod("onLeave");
                clickMeth.invoke(themeView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Replaces the stored intent so getLockedPackage sees the new package, then reloads its label,
     * icon and background.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        refreshAppInfo();
    }

    /**
     * Handles the three popup entries. Forgot password uses request 100, while unlock-this-app and
     * the unlock-delay screen both use request 101.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.textViewForgotPassword) {
            popupWindow.dismiss();
            startForgetPassword();
            if (!TextUtils.isEmpty(PasswordActivity.this.getLockedPackage())) {
                Logger.logDebug("PasswordActivity", "key=extra_lock_keyvalueeagfpwd");
                StatsReporter.getInstance(AntivirusApp.getInstance())
                        .setValue("extra_lock_key", "eagfpwd", Integer.valueOf(1));
            }


        } else if (v.getId() == R.id.textViewUnlockThisApp) {
            StatsReporter.getInstance(AntivirusApp.getInstance())
                    .setValue("extra_lock_key", "eagdlock", Integer.valueOf(1));
            Logger.logDebug("PasswordActivity", "key=extra_lock_keyvalueeagdlock");

            popupWindow.dismiss();
            // Unlocking the app first needs a passed verify screen; onActivityResult removes the
            // lock when it returns RESULT_OK.
            Intent intent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
            awaitingResult = true;
            startActivityForResult(intent, 101);
        } else if (v.getId() == R.id.self_time_set_view) {
            // Because this shares request code 101, a RESULT_OK from the delay screen is handled
            // in onActivityResult exactly like a successful verify.
            Intent intent = new Intent(this, UnlockDelaySettingActivity.class);
            awaitingResult = true;
            startActivityForResult(intent, 101);
            StatsReporter.getInstance(AntivirusApp.getInstance()).addValue("psvk",
                           "psvv", 1);
        }

    }

    /**
     * Opens the forgot-password flow under request 100; a RESULT_OK there finishes this screen
     * with RESULT_OK.
     */
    protected void startForgetPassword() {
        awaitingResult = true;
        Intent intent = new Intent(this, PasswordForgetActivity.class);
        intent.setFlags(0);
        startActivityForResult(intent, 100);
    }

    /**
     * Builds the popup on first use and shows it over the anchor. The unlock-this-app and delay
     * entries are visible only when a locked package is named.
     */
    protected void showPopup() {
        initPopup();
        if (!usesExternalView) {
            View anchor = titleBar.settingsButton;
            // The negative y offset moves the popup's top up to the anchor's top instead of below
            // it; a 48 px button gives an offset of -48.
            popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight());
        } else {
            if (externalView != null) {
                View anchor = externalView.findViewById(R.id.button_popup);
                popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight());
            }
        }

        final String pkgName = getLockedPackage();
        popupWindow.getContentView()
                .findViewById(R.id.textViewUnlockThisApp)
                .setVisibility(
                        pkgName != null && !pkgName.isEmpty() ?
                                View.VISIBLE : View.GONE);
        popupWindow.getContentView()
                .findViewById(R.id.self_time_set_view)
                .setVisibility(
                        pkgName != null && !pkgName.isEmpty() ?
                                View.VISIBLE : View.GONE);
    }

    /**
     * Inflates the popup once and reuses it until notifyLeave clears it; the background drawable
     * together with outside touchability lets a touch outside dismiss it.
     */
    private void initPopup() {
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.password_popup, null);
            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.textViewForgotPassword).setOnClickListener(this);
            view.findViewById(R.id.textViewUnlockThisApp).setOnClickListener(this);
            view.findViewById(R.id.self_time_set_view).setOnClickListener(this);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimate);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, whichever request it answers.
        awaitingResult = false;
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 101) {
            // Besides finishing, success removes the lock for the named package in both the stored
            // repository and the in-memory cache, broadcasts the change and resets its pretend
            // mode.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                // finish only schedules closing, so the unlock steps below still run.
                finish();
                String pkgName = getLockedPackage();
                AppInfoRepository.setAppLocked(this, pkgName, false);
                AppLockCache.getInstance().setAppLocked(pkgName, false);
                final Intent onChangeIntent = new Intent(SettingsStore.getRefreshReceiverName(
                        getApplicationContext()));
                // Listeners of the configured refresh action receive the package name and type -1.
                onChangeIntent.putExtra("packageName", pkgName);
                onChangeIntent.putExtra("type", -1);
                sendBroadcast(onChangeIntent);

                SettingsStore.setPretendAppMode(getApplicationContext(), pkgName, 0);

                SettingsStore.runInBackground(this);

            }
        }
    }

    /**
     * Reads the packageName extra of the current intent. When it is null or empty, the popup's
     * unlock and delay entries are hidden and the stats events are skipped.
     */
    protected String getLockedPackage() {
        return getIntent().getStringExtra("packageName");
    }

    /**
     * Accepts every pattern in this class; the pattern callback uses the result as the unlock
     * decision.
     */
    public boolean verifyPassword(String password) {
        return true;
    }

    /**
     * Shows a thumbnail of the drawable behind the lock screen only when the blurred-background
     * setting is on and no theme package is current; a null drawable hides the image. The same
     * bitmap is reused for externalView's image when that view exists.
     */
    private void applyBackgroundImage(Drawable wallPaper) {
        if (!SettingsStore.isUnlockBlurredBackgroundEnabled(this)) {
            return;
        }
        final Context appContext = getApplicationContext();
        final String currThemePkgName =
                SettingsStore.getCurrentThemePkgName(appContext);
        final boolean setDefaultBkgImage =
                (currThemePkgName == null || currThemePkgName.isEmpty());
        if (!setDefaultBkgImage) {
            return; // 如果使用皮肤则不显示模糊图像
        }
        // apply background image
        ImageView backgroundImageView = (ImageView) findViewById(R.id.imageViewBK);
        // setImageTintMode exists only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backgroundImageView.setImageTintMode(PorterDuff.Mode.SRC_OVER);
        }

        backgroundImageView.setVisibility(wallPaper == null ? View.INVISIBLE : View.VISIBLE);
        final Bitmap imageBitmap =
                wallPaper == null ? null : DrawableThumbnail.createThumbnail(wallPaper);
        backgroundImageView.setImageBitmap(imageBitmap);
        if (externalView == null) {
            return;
        }
        backgroundImageView = (ImageView) externalView.findViewById(R.id.imageViewBK);
        backgroundImageView.setVisibility(wallPaper == null ? View.INVISIBLE : View.VISIBLE);
        backgroundImageView.setImageBitmap(imageBitmap);
    }

    /**
     * 获取应用名
     */
    public String getAppLabel(String pkgName) {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        String name = "";

        try {
            pm = this.getApplicationContext().getPackageManager();
            ai = pm.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return name;
        }
        if (pm == null || ai == null) {
            name = "";
        } else {
            // The label may be any CharSequence, so it is converted to a String.
            name = pm.getApplicationLabel(ai).toString();
        }
        return name;
    }

    /**
     * With no package, it clears the background image and marks the icon absent. If the package is
     * not installed, getAppLabel has already set an empty label, and the icon lookup then throws,
     * skipping the rest, including updateLockerIcon.
     */
    private void refreshAppInfo() {
        try {
            String pkgName = getLockedPackage();
            if (pkgName == null) {
                applyBackgroundImage((Drawable) null);
                hasAppIcon = false;
            } else {
                appNameView.setText(getAppLabel(pkgName));

                PackageManager pm = getPackageManager();
                Drawable icon = pm.getApplicationIcon(pkgName);

                hasAppIcon = true;
                applyBackgroundImage(icon);
                if (!usesExternalView) {
                    ((ImageView) findViewById(R.id.imageViewAppIcon)).setImageDrawable(icon);
                } else {
                    if (externalView != null) {
                        ((ImageView) externalView.findViewById(R.id.imageViewAppIcon))
                                .setImageDrawable(icon);
                    }
                }
            }
            updateLockerIcon(false);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    // 刷新锁定倒计时和错误提示
    protected void refreshLockState() {

        // Three cases decide the tip and input state. With no lockout, input is enabled and no tip
        // shows. During a lockout with time left, input is disabled and a countdown is shown and
        // re-polled. Once the lockout has run out, input is enabled again and the error-count tip
        // shows, or the error count is reset when no attempts remain.
        long timeRemain = LockManager.getRemainingLockTime();
        String errorTip;
        if (!LockManager.isInLockTimeout()) {
            errorTip = "";
            patternView.setEnabled(true);
        } else if (timeRemain > 0) {
            // Seconds are shown as remaining ms / 1000 + 1, so 4300 ms shows 5, and exactly 4000
            // ms also shows 5.
            errorTip = String.format(getString(R.string.input_text_remain_time), ((timeRemain / 1000) + 1));
            patternView.setEnabled(false);
            // LockHandler calls back into this method, so the countdown repeats every 500 ms until
            // the remaining time reaches 0.
            this.refreshHandler.sendEmptyMessageDelayed(2, 500L);
        } else {
            if (LockManager.getErrorCount() == 0) {
                errorTip = "";
            } else if (LockManager.getRemainingAttempts() > 0) {
                errorTip = getString(R.string.input_text_error_count);
            } else {
                errorTip = "";
                LockManager.resetErrorCount();
            }
            patternView.setEnabled(true);
        }
        // Tips are parsed as HTML so markup in the string resources renders.
        errorTipView.setText(Html.fromHtml(errorTip));

        setBackgroundKey("bkg_9lock");
    }

    /**
     * Takes a photo only when capture is on, the screen is not marked paused and LockManager
     * allows capture, and only once the capture count has reached its limit.
     */
    final void startFaceCapture(String lockedApp) {
        if (!captureEnabled || paused || !LockManager.isFaceCaptureEnabled()) {
            return;
        }

        // The first counted capture stamps the window start time if none is stored.
        if (LockManager.getCaptureCount() == 1) {
            if (LockManager.getCaptureTimeMillis() == 0) {
                LockManager.setCaptureTimeMillis(System.currentTimeMillis());
            }
        }
        // Below the limit nothing is captured. At or above it, a window older than 600000 ms is
        // reset first, and capture proceeds only if the count is still at the limit. For example,
        // with limit 3 and count 3, a window started 2 minutes ago leads to a capture, while after
        // 11 minutes the window is cleared and the method returns if that dropped the count.
        if (LockManager.getCaptureCount() >= LockManager.getCaptureLimit()) {
            long currTimeMills = System.currentTimeMillis();
            long captureTime = LockManager.getCaptureTimeMillis();
            if (currTimeMills - captureTime > 600000) { // 10分钟刷新一次
                Logger.logDebug("PasswordActivityPic", "haved beyond limit 10min");
                LockManager.setCaptureTimeMillis(System.currentTimeMillis());
                LockManager.clearWrongAttempts();
                LockManager.clearCaptureWindow();
                if (LockManager.getCaptureCount() < LockManager.getCaptureLimit()) {
                    Logger.logDebug("PasswordActivityPic", "havedcount" + LockManager.getCaptureCount() + "< setlimitCount" + LockManager.getCaptureLimit() + "two");
                    return;
                }
            }
        } else {
            Logger.logDebug("PasswordActivityPic", "havedcount" + LockManager.getCaptureCount() + "< setlimitCount" + LockManager.getCaptureLimit());
            return;
        }
        // The capture view is looked up on first use from whichever layout the screen uses.
        if (photoCaptureView == null) {
            if (!usesExternalView) {
                photoCaptureView = (FrontPhotoCaptureSurfaceView) findViewById(R.id.surfaceView);
            } else {
                if (externalView != null) {
                    photoCaptureView = (FrontPhotoCaptureSurfaceView) externalView.findViewById(R.id.surfaceView);
                }
            }
        }

        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(lockedApp, 0);
            CharSequence lockedAppName = packageManager.getApplicationLabel(appInfo);
            // Apps with an empty label or an unknown package are not captured; the request carries
            // the package, its label and the shared callback.
            if (lockedAppName.length() != 0) {
                if (faceCaptureCallback == null) {
                    faceCaptureCallback = new PhotoDbHelper(this);
                }
                photoCaptureView.startCapture(new FaceCaptureRequest(lockedApp, lockedAppName.toString(), faceCaptureCallback));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }


}
