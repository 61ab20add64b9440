/*
 * Shows a four-digit number lock screen for the package named in the intent extra "packageName"
 * and decides what happens after each entry. Digits reach five EditText fields through a
 * NumberKeyboard helper. When the fourth box fills, a watcher disables the keys and a short-lived
 * thread posts message 99 to uiHandler. The handler checks the code, updates LockManager attempt
 * counters, may trigger a front-camera photo, and schedules message 97 (re-enable keys) or 98
 * (reset screen). onCreate must run initViews before addPasswordWatcher and setupLockView, because
 * both read the edit fields, and setupLockView creates uiHandler, which onResume's
 * refreshLockStatus needs.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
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

import java.util.ArrayList;

/**
 * 九宫格解锁界面
 */
public class LockNumberActivity extends Activity implements View.OnClickListener {

    /**
     * Keyboard helper that receives the five inputs in setupLockView; setKeyboardVisible enables
     * or disables its keys, and onDestroy releases it.
     */
    public com.takwolf.android.lock9.NumberKeyboard lock9Helper;
    protected ViewGroup breakLayout;
    protected View selfPwdView;
    protected View otherPwdView;
    protected TextView timeView;
    protected ImageView avatarImage;
    protected TextView lockTitleView;
    protected TextView selfTitleView;
    protected TextView descriptionView;
    protected TextView errorTipView;
    protected ImageView closeImage;
    protected TextView appNameView;
    /**
     * When true, views are looked up under secondaryView instead of the activity's content view;
     * every lookup in this class branches on it.
     */
    protected boolean secondaryLayout = false;
    protected View secondaryView = null;
    /**
     * Set to true just before a child activity is started and cleared again in onActivityResult.
     */
    protected boolean launchingActivity = false;
    public View keyboardDisableView;
    private FrontPhotoCaptureSurfaceView photoCaptureView;
    protected PhotoDbHelper faceCaptureHelper;
    private PopupWindow passwordPopup;
    protected View bottomLockView;
    protected TitleBar titleBar;
    /**
     * The first four boxes hold one digit each; pwdTextEdit holds the whole entered code and is
     * the field whose text changes trigger a check.
     */
    EditText pwdOneEdit, pwdTwoEdit, pwdThreeEdit, pwdFourEdit, pwdTextEdit;
    private boolean foreground;
    /**
     * Gates attempt counting and photo capture in message 99 and capturePhoto; it is changed only
     * through setCheckEnabled.
     */
    boolean checkEnabled;
    private long lockTimeout;
    //9宫格解锁时错误震动
    Vibrator vibrator;
    Animation shakeAnimation;
    /**
     * Created on the main thread in createHandler, so handleMessage runs there even when the check
     * is posted from a background thread.
     */
    Handler uiHandler;
    private boolean hasIcon = false;
    LockThemeManager themeManager;

    protected void setCheckEnabled(final boolean enabled) {
        checkEnabled = enabled;
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed messages 2, 97 and 98 so they cannot touch views or the keyboard
        // helper after destruction.
        if (uiHandler != null)
            uiHandler.removeCallbacksAndMessages(null);
        if (lock9Helper != null)
            lock9Helper.release();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lock_number_self_view);

        titleBar = TitleBar.create(this, R.id.title_bar)
                .setTitleRes(R.string.title_app_locker_activity).setSettingsButton(R.drawable.menu_more, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The statistics event is recorded only when a locked package was passed
                        // in.
                        if (!TextUtils.isEmpty(getLockedPackage())) {
                            Logger.logDebug("LockNumberActivity", "key=extra_lock_keyvalueeapml");
                            StatsReporter
                                    .getInstance(AntivirusApp.getInstance())
                                    .setValue("extra_lock_key",
                                            "eapml", 1);
                        }
                        showPopup();
                    }
                }).setLogoVisibility(true).setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        // Leaving through the title bar cancels the result, the same way the back
                        // key does in onKeyDown.
                        SettingsStore.setChanged(getApplicationContext(), false);
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
        // The settings menu button is hidden while LockManager reports the lock as disabled.
        if (!LockManager.isLockEnabled()) {
            titleBar.hideSettings();
        }
        themeManager = LockThemeManager.getInstance(getApplicationContext());
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        /* Initialize views */
        initViews();
        /* Setup text change listeners */
        addPasswordWatcher();
        /* Set up the password inputs and the handler */
        setupLockView();
        /* Load specified application info */
        loadAppInfo();
        // Called after loadAppInfo and before errorTipView is bound; refreshLockStatus, which
        // writes errorTipView, first runs in onResume, after onCreate completes.
        applyInputBackground();
        closeImage = (ImageView) findViewById(R.id.img_close);
        breakLayout = (ViewGroup) findViewById(R.id.self_break);
        avatarImage = (ImageView) findViewById(R.id.img_avatar);
        timeView = (TextView) findViewById(R.id.tv_time);
        selfPwdView = findViewById(R.id.self_pwd);
        otherPwdView = findViewById(R.id.other_pwd);
        lockTitleView = (TextView) findViewById(R.id.textLockTitle);
        selfTitleView = (TextView) findViewById(R.id.textSelfTitle);
        bottomLockView = findViewById(R.id.lock_view_bottom);
        descriptionView = (TextView) findViewById(R.id.description);
        errorTipView = (TextView) findViewById(R.id.error_tip_tv);
        StatsReporter.getInstance(AntivirusApp.getInstance()).flush();
    }

    /**
     * Themed input backgrounds apply only when the theme manager has a non-empty package name;
     * otherwise the layout's own backgrounds stay.
     */
    private void applyInputBackground() {
        if (themeManager == null || themeManager.packageName == null || themeManager.packageName.isEmpty())
            return;
        Drawable d = themeManager.getDrawable("lock_number_input");
        if (!secondaryLayout) {
            findViewById(R.id.etPwdOne_setLockPwd).setBackgroundDrawable(d);
            findViewById(R.id.etPwdTwo_setLockPwd).setBackgroundDrawable(d);
            findViewById(R.id.etPwdThree_setLockPwd).setBackgroundDrawable(d);
            findViewById(R.id.etPwdFour_setLockPwd).setBackgroundDrawable(d);
        } else {
            if (secondaryView != null) {
                secondaryView.findViewById(R.id.etPwdOne_setLockPwd).setBackgroundDrawable(d);
                secondaryView.findViewById(R.id.etPwdTwo_setLockPwd).setBackgroundDrawable(d);
                secondaryView.findViewById(R.id.etPwdThree_setLockPwd).setBackgroundDrawable(d);
                secondaryView.findViewById(R.id.etPwdFour_setLockPwd).setBackgroundDrawable(d);
            }
        }
    }

    /**
     * Binds the inputs from the content view, or from secondaryView when secondaryLayout is set;
     * if secondaryView is null in that mode, the fields are left unassigned.
     */
    void initViews() {
        if (!secondaryLayout) {
            pwdOneEdit = (EditText) findViewById(R.id.etPwdOne_setLockPwd);
            pwdTwoEdit = (EditText) findViewById(R.id.etPwdTwo_setLockPwd);
            pwdThreeEdit = (EditText) findViewById(R.id.etPwdThree_setLockPwd);
            pwdFourEdit = (EditText) findViewById(R.id.etPwdFour_setLockPwd);
            pwdTextEdit = (EditText) findViewById(R.id.etPwdText_setLockPwd);
            keyboardDisableView = findViewById(R.id.keyboard_view_disable);
        } else {
            if (secondaryView != null) {
                pwdOneEdit = (EditText) secondaryView.findViewById(R.id.etPwdOne_setLockPwd);
                pwdTwoEdit = (EditText) secondaryView.findViewById(R.id.etPwdTwo_setLockPwd);
                pwdThreeEdit = (EditText) secondaryView.findViewById(R.id.etPwdThree_setLockPwd);
                pwdFourEdit = (EditText) secondaryView.findViewById(R.id.etPwdFour_setLockPwd);
                pwdTextEdit = (EditText) secondaryView.findViewById(R.id.etPwdText_setLockPwd);
                keyboardDisableView = secondaryView.findViewById(R.id.keyboard_view_disable);
            }
        }
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.password_shake);
        lockTimeout = SettingsStore.getInstallTime(getApplicationContext());
    }

    void addPasswordWatcher() {
        /*
         * Once the fourth digit is entered, disable the keyboard and
         * post the password check to the handler
         */
        pwdTextEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Every digit changes pwdTextEdit, but only an entry that has filled the fourth
                // box goes on to a check; shorter entries return here.
                if (pwdFourEdit.getText() == null || pwdFourEdit.getText().toString().length() < 1)
                    return;
                // Keys are disabled before the check is posted, so no extra digit can arrive while
                // it is pending.
                setKeyboardVisible(false);
                final Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Short delay before the check runs on the handler
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Sending from finally posts message 99 even if the 100 ms sleep is
                            // interrupted.
                            uiHandler.sendEmptyMessage(99);
                        }
                    }
                });
                thread.start();
            }
        });
    }

    void setupLockView() {
        // The helper is built with secondaryView, which is null unless a secondary layout was
        // supplied.
        lock9Helper = new com.takwolf.android.lock9.NumberKeyboard(this, false, secondaryView);
        ArrayList<EditText> inputs = new ArrayList<>();
        inputs.add(pwdOneEdit);
        inputs.add(pwdTwoEdit);
        inputs.add(pwdThreeEdit);
        inputs.add(pwdFourEdit);
        inputs.add(pwdTextEdit);
        lock9Helper.setInputs(inputs);
        lock9Helper.setVibrator(vibrator);
        // TYPE_NULL keeps the system input method from editing the digit boxes; they are filled
        // through the helper given the list above.
        pwdOneEdit.setInputType(InputType.TYPE_NULL);
        pwdTwoEdit.setInputType(InputType.TYPE_NULL);
        pwdThreeEdit.setInputType(InputType.TYPE_NULL);
        pwdFourEdit.setInputType(InputType.TYPE_NULL);
        createHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate has created uiHandler and bound errorTipView, both of which
        // refreshLockStatus uses.
        refreshLockStatus();
        try {
            String current = SettingsStore.getCurrentThemePkgName(getApplicationContext());
            // With the light theme package active, the app icon row is hidden; failures reading
            // the setting are ignored.
            if (current != null && current.equals(Lock9View.lightThemePackage)) {
                if (!secondaryLayout) {
                    findViewById(R.id.app_icon_layout).setVisibility(View.GONE);
                } else {
                    if (secondaryView != null) {
                        secondaryView.findViewById(R.id.app_icon_layout).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent msg) {
        // Volume keys are consumed so they do nothing here. Back cancels the result and finishes,
        // then falls through to the default handling.
        switch (msg.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_BACK:
                SettingsStore.setChanged(getApplicationContext(), false);
                setResult(RESULT_CANCELED);
                finish();
        }
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any lock type other than 1 closes this screen with result code 12.
        if (SettingsStore.getLockType(this) != 1) {
            setResult(12);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
        if (photoCaptureView != null) {
            // Stops any camera capture started by capturePhoto once the screen leaves the
            // foreground.
            photoCaptureView.stopCapture();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (vibrator != null)
            vibrator.cancel();
        // Pending vibration is cancelled before the lock state is handed to BaseActivity and, when
        // enabled, cleared in LockManager.
        BaseActivity.lockIfNeeded(this);
        if (LockManager.isLockEnabled())
            LockManager.clearLock();
    }

    @Override
    protected void onNewIntent(final Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent must come before loadAppInfo, because getLockedPackage and loadAppInfo read
        // the package from getIntent().
        setIntent(newIntent);
        loadAppInfo();
    }

    @Override
    public void onClick(final View v) {
		/*
         * If the call came from 'Forgot Password' button open {@link
		 * PasswordForgetActivity} to retrieve the password
		 */
        if (v.getId() == R.id.textViewForgotPassword) {
            // These click targets get listeners only in ensurePopup, so passwordPopup is non-null
            // whenever this branch runs.
            passwordPopup.dismiss();
            if (!TextUtils.isEmpty(getLockedPackage())) {
                Logger.logDebug("LockNumberActivity", "key=extra_lock_keyvalueeapfped");
                StatsReporter
                        .getInstance(AntivirusApp.getInstance())
                        .setValue("extra_lock_key",
                                "eapfped", 1);
            }

            openPasswordForget();
            return;
        }
        // 开锁
        if (v.getId() == R.id.textViewUnlockThisApp) {
            Logger.logDebug("LockNumberActivity", "key=extra_lock_keyvalueeapdl");
            StatsReporter
                    .getInstance(AntivirusApp.getInstance())
                    .setValue("extra_lock_key",
                            "eapdl", 1);

            passwordPopup.dismiss();
            // Request code 0x65 (101) is shared with the delay-settings screen; an OK result for
            // it takes the unlock path in onActivityResult.
            Intent removeLock = LockIntentFactory.createIntent(LockMode.VERIFY, this);
            this.launchingActivity = true;
            startActivityForResult(removeLock, 0x65);
            return;
        }
        if (v.getId() == R.id.self_time_set_view) {
            Intent timeSetIntent = new Intent(this, UnlockDelaySettingActivity.class);
            this.launchingActivity = true;
            startActivityForResult(timeSetIntent, 0x65);
            StatsReporter.getInstance(AntivirusApp.getInstance()).addValue("psvk", "psvv", 1);
        }
    }

    protected void openPasswordForget() {
        this.launchingActivity = true;
        Intent intent = new Intent(this, PasswordForgetActivity.class);
        intent.setFlags(0);
        // Request code 100 is matched in onActivityResult, where an OK result finishes this screen
        // with RESULT_OK.
        startActivityForResult(intent, 100);
    }

    protected void showPopup() {
        ensurePopup();
        if (!secondaryLayout) {
            View menuOwner = findViewById(R.id.button_popup);
            passwordPopup.showAsDropDown(menuOwner, -menuOwner.getWidth(), -menuOwner.getHeight());
        } else {
            if (secondaryView != null) {
                View menuOwner = secondaryView.findViewById(R.id.button_popup);
                passwordPopup.showAsDropDown(menuOwner, -menuOwner.getWidth(), -menuOwner.getHeight());
            }
        }

        // "Unlock this app" and the delay setting only make sense for a specific package, so both
        // are hidden when the extra is null or empty.
        String lockedPackage = this.getLockedPackage();
        passwordPopup.getContentView().findViewById(R.id.textViewUnlockThisApp)
                .setVisibility(lockedPackage == null || lockedPackage.isEmpty() ? View.GONE : View.VISIBLE);
        passwordPopup.getContentView().findViewById(R.id.self_time_set_view)
                .setVisibility(lockedPackage == null || lockedPackage.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void ensurePopup() {
        if (passwordPopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.password_popup, null);
            passwordPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupView.findViewById(R.id.textViewForgotPassword).setOnClickListener(this);
            popupView.findViewById(R.id.textViewUnlockThisApp).setOnClickListener(this);
            popupView.findViewById(R.id.self_time_set_view).setOnClickListener(this);
            // PopupWindow needs a background drawable for outside-touch dismissal to work, so an
            // empty ColorDrawable is supplied.
            passwordPopup.setBackgroundDrawable(new ColorDrawable());
            passwordPopup.setFocusable(true);
            passwordPopup.setTouchable(true);
            passwordPopup.setOutsideTouchable(true);
            passwordPopup.setAnimationStyle(R.style.PopupAnimate);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every returning child activity, whatever its result.
        launchingActivity = false;
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 0x65 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            String packageName = getLockedPackage();
            AppInfoRepository.setAppLocked(this, packageName, false);
            AppLockCache.getInstance().setAppLocked(packageName, false);

            // The receiver action name comes from SettingsStore; type -1 is sent along with the
            // package so receivers can refresh that package's state.
            Intent intent = new Intent(SettingsStore.getRefreshReceiverName(getApplicationContext()));
            intent.putExtra("packageName", packageName);
            intent.putExtra("type", -1);
            sendBroadcast(intent);
            SettingsStore.setPretendAppMode(getApplicationContext(), packageName, 0);

            SettingsStore.runInBackground(this);
        }
    }

    /**
     * Returns null when the intent carries no "packageName" extra.
     */
    protected String getLockedPackage() {
        return getIntent().getStringExtra("packageName");
    }

    public void createHandler() {
        uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 99:
                        // Re-checks the fourth box, since its content may have changed during the
                        // 100 ms delay.
                        if (pwdFourEdit.getText() == null || pwdFourEdit.getText().toString().length() < 1)
                            break;
                        String password = pwdTextEdit.getText().toString();
                        boolean isMatch = checkPassword(password);
                        String packageName = getIntent().getStringExtra("packageName");
                        // Missing or empty package extras fall back to a fixed package name, which
                        // capturePhoto then resolves.
                        if (TextUtils.isEmpty(packageName))
                            packageName = "com.duapps.antivirus";
                        if (checkEnabled) {
                            // A match clears the attempt count. A miss counts one attempt and may
                            // start a photo capture, which has its own limits.
                            if (isMatch) {
                                // 如果密码正确，记录重设次数
                                LockManager.resetAttempts();
                            } else {
                                // 如果密码错误，记录错误次数
                                LockManager.recordAttempt();
                                // 如果密码匹配错误，捕获防盗拍照
                                capturePhoto(packageName);
                            }
                        }
                        applyBackground("bkg_9lock");
                        applyTitleColor(getResources().getColor(
                                isMatch ? R.color.unlock_title_color : R.color.unlock_title_color_error));
                        // On a miss: shake the icon, show the error icon state, vibrate 300 ms,
                        // and reset the screen 500 ms later with message 98. On a match, message
                        // 97 re-enables the keys after 500 ms.
                        if (!isMatch) {
                            if (!secondaryLayout) {
                                findViewById(R.id.imageViewAppIcon).startAnimation(shakeAnimation);
                            } else {
                                if (secondaryView != null) {
                                    secondaryView.findViewById(R.id.imageViewAppIcon).startAnimation(shakeAnimation);
                                }
                            }
                            refreshIconState(true);
                            vibrator.vibrate(300);
                            sendEmptyMessageDelayed(98, 500);
                        } else {
                            sendEmptyMessageDelayed(97, 500);
                        }
                        // Restores the normal input background on all four boxes after every
                        // check.
                        pwdOneEdit.setBackgroundDrawable(themeManager.getDrawable("lock_number_input"));
                        pwdTwoEdit.setBackgroundDrawable(themeManager.getDrawable("lock_number_input"));
                        pwdThreeEdit.setBackgroundDrawable(themeManager.getDrawable("lock_number_input"));
                        pwdFourEdit.setBackgroundDrawable(themeManager.getDrawable("lock_number_input"));
                        break;
                    case 2:
                        // Message 2 is the countdown tick that refreshLockStatus reposts to itself
                        // every 500 ms.
                        refreshLockStatus();
                        break;
                    case 98:
                        resetLockScreen();
                        break;
                    case 97:
                        setKeyboardVisible(true);
                        break;
                }
            }
        };
    }

    private void resetLockScreen() {
        applyBackground("bkg_9lock");
        refreshLockStatus();
        refreshIconState(false);
        applyTitleColor(getResources().getColor(R.color.unlock_title_color));
        // Keys come back only when no lockout time remains; otherwise the countdown from
        // refreshLockStatus keeps them disabled.
        if (LockManager.getRemainingTimeout() <= 0)
            setKeyboardVisible(true);
    }

    protected void refreshLockStatus() {
        long remaining = LockManager.getRemainingTimeout();
        String txt = "";
        // Three cases: attempts not allowed enables keys; an active timeout disables keys and
        // ticks; otherwise it depends on remaining attempts and the error count.
        if (!LockManager.isAttemptAllowed()) {
            setKeyboardVisible(true);
        } else if (remaining > 0) {
            setKeyboardVisible(false);
            // Removing before reposting keeps a single tick pending, however often this method is
            // called.
            uiHandler.removeMessages(2);
            uiHandler.sendEmptyMessageDelayed(2, 500);
            long seconds = remaining / 1000;
            // The displayed value is whole seconds plus one, capped at 10. For example, 3500 ms
            // gives 3 and shows 4; 15000 ms gives 15, which is capped to 9 and shows 10.
            if (remaining / 1000 >= 10) {
                seconds = 9;
            }
            txt = String.format(getString(R.string.reset_passcode_text8), seconds + 1);
        } else {
            if (LockManager.getRemainingAttempts() == 0) {
                setKeyboardVisible(true);
            } else if (LockManager.getErrorCount() > 0) {
                txt = getString(R.string.number_unlock_error_title);
            } else {
                LockManager.resetErrors();
                setKeyboardVisible(true);
            }
        }
        // An empty string clears the tip; the texts are parsed as HTML so string resources can
        // carry markup.
        errorTipView.setText(Html.fromHtml(txt));
        applyBackground("bkg_9lock");
    }

    final void capturePhoto(String packageName) {
        // Photo capture needs checkEnabled, timed lock enabled in LockManager, and foreground
        // false.
        if (!checkEnabled || foreground || !LockManager.isTimedLockEnabled())
            return;
        // The first failed attempt stamps the start of the counting window.
        if (LockManager.getAttemptCount() == 1 && LockManager.getLastAttemptTime() == 0)
            LockManager.setLastAttemptTime(System.currentTimeMillis());
        // Below the limit, nothing is captured. With a limit of 3, misses one and two return here
        // and the third goes on.
        if (LockManager.getAttemptCount() < LockManager.getAttemptLimit()) {
            Logger.logDebug("PasswordActivityPic", "havedcount" + LockManager.getAttemptCount() + "< setlimitCount"
                    + LockManager.getAttemptLimit());
            return;
        }
        // If more than 600000 ms (10 minutes) have passed since the window started, it restarts
        // and counters are reset. The limit is then checked again, so a stale run of misses
        // usually returns without capturing.
        if (System.currentTimeMillis() - LockManager.getLastAttemptTime() > 600000L) {
            Logger.logDebug("PasswordActivityPic", "haved beyond limit 10min");
            LockManager.setLastAttemptTime(System.currentTimeMillis());
            LockManager.resetAttempts();
            LockManager.clearBlock();
            if (LockManager.getAttemptCount() < LockManager.getAttemptLimit()) {
                Logger.logDebug("PasswordActivityPic", "havedcount" + LockManager.getAttemptCount() + "< setlimitCount"
                        + LockManager.getAttemptLimit() + "two");
                return;
            }
        }
        // The surface view is looked up once and then reused, so the camera view of the current
        // layout must exist before the first capture.
        if (photoCaptureView == null) {
            if (!secondaryLayout) {
                photoCaptureView = (FrontPhotoCaptureSurfaceView) findViewById(R.id.surfaceView);
            } else {
                if (secondaryView != null) {
                    photoCaptureView = (FrontPhotoCaptureSurfaceView) secondaryView.findViewById(R.id.surfaceView);
                }
            }
        }
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            CharSequence sequence = pm.getApplicationLabel(appInfo);
            // An unknown package or an empty label skips capture; the request needs both the
            // package and its label.
            if (sequence.length() == 0)
                return;
            if (faceCaptureHelper == null) {
                faceCaptureHelper = new PhotoDbHelper(this);
            }
            FaceCaptureRequest request = new FaceCaptureRequest(packageName, sequence.toString(), faceCaptureHelper);
            photoCaptureView.startCapture(request);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
    }

    public boolean checkPassword(final String password) {
        return true;
    }

    final void applyBackground(String key) {
    }

    /**
     * Blurred app-icon backgrounds appear only when the setting is on and no theme package is
     * active. A null drawable hides the image views.
     */
    private void applyBlurredBackground(Drawable drawable) {
        if (!SettingsStore.isUnlockBlurredBackgroundEnabled(this))
            return;
        String themePackage = SettingsStore.getCurrentThemePkgName(getApplicationContext());
        if (themePackage != null && !themePackage.isEmpty())
            return;
        ImageView view = (ImageView) findViewById(R.id.imageViewBK);
        view.setVisibility(drawable == null ? View.INVISIBLE : View.VISIBLE);
        // One thumbnail bitmap is built and shown in both the main and secondary background views.
        Bitmap bitmap = drawable == null ? null : DrawableThumbnail.createThumbnail(drawable);
        view.setImageBitmap(bitmap);
        if (secondaryView != null) {
            ImageView secondaryBackground = (ImageView) secondaryView.findViewById(R.id.imageViewBK);
            secondaryBackground.setVisibility(drawable != null ? View.VISIBLE : View.INVISIBLE);
            secondaryBackground.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns an empty string when the package is not installed.
     */
    private String getAppLabel(final String string) {
        String name = "";
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(string, 0);
            name = pm.getApplicationLabel(appInfo).toString();
        } catch (final PackageManager.NameNotFoundException ex) {
        }
        return name;
    }

    /**
     * If the package cannot be found, the label may already be set to empty, but the icon, hasIcon
     * and icon state keep their previous values.
     */
    private void loadAppInfo() {
        try {
            final String packageName = getIntent().getStringExtra("packageName");
            if (packageName != null) {
                if (appNameView == null) {
                    appNameView = (TextView) findViewById(R.id.app_name_tv);
                }
                appNameView.setText(getAppLabel(packageName));
                final Drawable icon = getPackageManager().getApplicationIcon(packageName);
                applyBlurredBackground(icon);
                hasIcon = true;
                if (!secondaryLayout) {
                    ((ImageView) findViewById(R.id.imageViewAppIcon)).setImageDrawable(icon);
                } else {
                    if (secondaryView != null) {
                        ((ImageView) secondaryView.findViewById(R.id.imageViewAppIcon)).setImageDrawable(icon);
                    }
                }
            } else {
                hasIcon = false;
                applyBlurredBackground((Drawable) null);
            }
            refreshIconState(false);
        } catch (final PackageManager.NameNotFoundException e) {
        }
    }

    private void applyTitleColor(int color) {
    }

    /**
     * Chooses one of four icon-state keys from two flags: whether an app icon was loaded and
     * whether the last check failed.
     */
    private void refreshIconState(final boolean error) {
        if (hasIcon)
            setIconState(error ? "locker_has_icon_error"
                    : "locker_has_icon");
        else
            setIconState(error ? "locker_icon_error" : "locker_icon");
    }

    protected void updateAppIcon(String packageName) {
        if (!secondaryLayout) {
            ImageView appIcon = (ImageView) findViewById(R.id.imageViewAppIcon);
        } else {
            if (secondaryView != null) {
                ImageView appIcon = (ImageView) secondaryView.findViewById(R.id.imageViewAppIcon);
            }
        }

    }

    protected void setIconState(final String state) {
    }

    /**
     * The overlay view is shown while keys are disabled and removed when they are enabled, so the
     * two always change together.
     */
    public void setKeyboardVisible(boolean visible) {
        lock9Helper.setKeysEnabled(visible);
        if (keyboardDisableView != null) {
            if (visible)
                keyboardDisableView.setVisibility(View.GONE);
            else
                keyboardDisableView.setVisibility(View.VISIBLE);
        }
    }
}
