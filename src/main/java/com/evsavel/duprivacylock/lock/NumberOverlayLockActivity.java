/*
 * Number-lock unlock screen. When launched for an incoming call, it draws its keypad in a
 * full-screen system overlay window instead of its own layout. The from_incoming_call_lock extra
 * selects that overlay and hides the forgot-password button. The from_system_switch_lock extra
 * collapses the status bar, reports the unlock outcome to SystemLockManager on stop, and opens
 * PasswordForgetActivity directly. A verified password removes the overlay and then either
 * finishes with RESULT_OK (incoming call) or goes home and finishes.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.systemLock.SystemLockManager;

/**
 * 使用悬浮窗的数字密码锁解锁界面
 */
public class NumberOverlayLockActivity extends NumberLockBaseActivity {

    /**
     * Set only after a successful check. It is the value passed to
     * SystemLockManager.onUnlockResult on stop in system-switch mode.
     */
    private boolean passwordVerified = false;
    private boolean fromSystemSwitch = false;
    private boolean fromIncomingCall = false;

    protected boolean overlayShown = false;
    protected View overlayView = null;
    public WindowManager windowManager;

    public boolean overlayAttached = false;

    @Override
    public boolean checkPassword(String pwd) {
        boolean result = false;
        if (super.checkPassword(pwd)) {
            result = true;
            passwordVerified = true;
            if (overlayShown) {
                removeFloatView();
            }
            if (this.fromIncomingCall) {
                setResult(RESULT_OK);
                finish();
            } else {
                ensurePopup();
            }
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both extras default to false, so a plain launch uses the ordinary in-activity layout.
        fromSystemSwitch = getIntent().getBooleanExtra("from_system_switch_lock", false);
        fromIncomingCall = getIntent().getBooleanExtra("from_incoming_call_lock", false);
        int lockType = SettingsStore.getLockType(this);
        // For lock type 0 the screen closes at once. super.onCreate is still called because an
        // Activity's onCreate must call through to its parent.
        if (lockType == 0) {
            finish();
            super.onCreate(savedInstanceState);
            return;
        }

        if (fromIncomingCall) {
            overlayShown = true;
        } else {
            overlayShown = false;
        }

        // Mirrors the overlay mode into the parent's flag, which the parent's checkPassword tests.
        secondaryLayout = overlayShown;

        if (overlayShown) {
            overlayView = View.inflate(getApplicationContext(), R.layout.locknumberview, null);
            secondaryView = overlayView;
            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // Full-screen window of TYPE_SYSTEM_ERROR, a system window type that draws above
            // ordinary application windows.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params.x = 0;
            params.y = 0;

            // This assignment replaces the flags passed to the constructor rather than adding to
            // them. The window ends up with only show-when-locked and dim-behind.
            params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // Behind-window dimming is full (1) when the manufacturer string contains "sony" and
            // 0.6 on all other devices.
            if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
                params.dimAmount=1f;
            }else {
                params.dimAmount=0.6f;
            }

            windowManager.addView(overlayView, params);
            overlayAttached = true;
        }

        // 来电界面 没有找回密码弹框
        if (fromIncomingCall) {
            // overlayView is non-null here, because an incoming-call launch always sets
            // overlayShown and inflates the overlay above.
            ImageButton popupBtn = (ImageButton) overlayView.findViewById(R.id.button_popup);
            popupBtn.setVisibility(View.INVISIBLE);
        }
        if (fromSystemSwitch) {
            SystemLockManager.collapseStatusBar(this);
        }
        super.onCreate(savedInstanceState);
        // After the parent's setup, the visibility is swapped back: this screen's own view shows
        // and the other-password view is hidden.
        selfPwdView.setVisibility(View.VISIBLE);
        otherPwdView.setVisibility(View.GONE);
        // 展示tag
        String tagName = getIntent().getStringExtra("tag_name");
        // Falls back to reset_guide_title when the tag_name extra is absent or empty.
        selfTitleView.setText(TextUtils.isEmpty(tagName) ? getResources().getString(R.string.reset_guide_title) : tagName);
        lockTitleView.setText(getResources().getString(R.string.other_title_number));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (fromSystemSwitch) {
            SystemLockManager.getInstance(this).onUnlockResult(passwordVerified);
        }
        // Unless another activity is being launched or this is the incoming-call overlay, the
        // screen finishes when stopped. This stops a stale unlock screen from reappearing when the
        // user navigates back.
        if (!launchingActivity && !fromIncomingCall) {
            Log.i("appLockDebug", "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only in the non-overlay mode, where it goes home. In overlay mode
        // the key goes to the parent.
        if (!overlayShown) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    ensurePopup();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ensurePopup() {
        // Launches the home screen, then finishes with RESULT_CANCELED.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Any overlay still attached is removed here so the system window does not stay on screen
        // after the activity is gone.
        if (overlayAttached) {
            removeFloatView();
        }
        super.onDestroy();
    }

    public void removeFloatView() {
        // Failures from removeView are printed and swallowed. overlayAttached is cleared either
        // way, so onDestroy will not try the removal again.
        try {
            windowManager.removeView(overlayView);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        overlayAttached = false;
    }

    @Override
    protected void openPasswordForget() {
        // In system-switch mode the forgot-password screen is started with flags 0, the
        // go_home_if_click_back extra and request code 100; other modes use the parent's flow.
        if (fromSystemSwitch) {
            Intent passwordForgetIntent = new Intent(this, PasswordForgetActivity.class);
            passwordForgetIntent.setFlags(0);
            passwordForgetIntent.putExtra("go_home_if_click_back", true);
            startActivityForResult(passwordForgetIntent, 100);
        } else {
            super.openPasswordForget();
        }
    }

}
