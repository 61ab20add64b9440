/*
 * Shows the pattern lock that confirms the user and reports the outcome as an activity result,
 * mirroring the number-pad check. onStart finishes with RESULT_FIRST_USER + 11 whenever the lock
 * type is not 0, the value that getPasswordType labels "gesture". The pretend screen, the
 * no-password shortcut and the back-to-home handling follow the same order as on the number-pad
 * screen. verifyPassword clears the error state and finishes with RESULT_OK on a match, and
 * otherwise counts the failure and refreshes the lock state.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.MainActivity;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.pretend.PretendLockActivity;

public class VerifyPasswordActivity extends PasswordActivity {

    private boolean resultReceived = false;
    private boolean resultSuccess = true;
    private boolean finishing = false;
    private int pretendMode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfPwdView.setVisibility(View.VISIBLE);
        otherPwdView.setVisibility(View.GONE);
        Resources res = getResources();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("verify_lock_title"))) {
            selfTitleView.setText(getIntent().getStringExtra("verify_lock_title"));
            if (getIntent().getBooleanExtra("verify_self_title", false)) {
                lockTitleView.setText(res.getString(R.string.input_number_to_check));
            } else {
                lockTitleView.setText(res.getString(R.string.input_text_pattern_call_new_password_content));
            }
        } else {
            lockTitleView.setText(res.getString(R.string.other_title));
            selfTitleView.setText(res.getString(R.string.app_name));
        }
        // Enabled after the titles are set and before the pretend-mode branch, so it applies even
        // when the pretend screen is launched.
        setCaptureEnabled(true);
        if (!resultReceived) {
            pretendMode = SettingsStore.getPretendMode(getApplicationContext());
            // A nonzero mode opens the pretend screen with the mode as the request code and
            // returns before the display stats are posted.
            if (pretendMode != 0) {
                Intent i = new Intent(this, PretendLockActivity.class);
                i.putExtra("mode", pretendMode);
                startActivityForResult(i, pretendMode);
                return;
            }
        }
        LockManager.recordUnlock(false, true);
        StatsReporter.getInstance(getApplicationContext()).addValue("set_pwd", "lwgs",
                1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
            case 1:
            case 2:
                // Any result other than RESULT_OK for request codes 0 to 2 makes onResume cancel
                // and finish.
                if (resultCode != RESULT_OK) {
                    resultSuccess = false;
                }
                resultReceived = true;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean passwordSet = LockManager.isPasswordSet();
        if (!passwordSet) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Unlike the number-pad screen, nothing is refreshed here when the check can go on.
            if (!resultSuccess) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (event.getKeyCode()) {
            // Without verify_is_home the case falls through to the default handling.
            case KeyEvent.KEYCODE_BACK:
                if (getIntent().getBooleanExtra("verify_is_home", false)) {
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    startActivity(home);
                    result = true;
                    break;
                }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        finishing = true;
    }

    @Override
    public boolean verifyPassword(String pass) {
        // stateFlag is raised before the comparison, so it is set on both the match and the miss
        // path.
        stateFlag = true;
        boolean result = true;
        if (LockManager.matchesPassword(pass)) {
            LockManager.clearErrorState();
            setResult(RESULT_OK);
            StatsReporter.getInstance(getApplicationContext()).addValue("set_pwd", "lwggs",
                    1);
            LockManager.recordUnlock(false, false);
            finish();
        } else {
            int errorCount = LockManager.incrementErrorCount();
            // The popup appears from the fifth consecutive miss, when the lockout also starts.
            if (errorCount >= 5) {
                showPopup();
            }
            refreshLockState();
            result = false;
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a lock type changed while this screen was in the background
        // closes it on return.
        if (SettingsStore.getLockType(this) != 0) {
            setResult(Activity.RESULT_FIRST_USER + 11);
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setResult(Activity.RESULT_FIRST_USER + 10);
        // While the pretend screen covers this one, the activity must stay alive to receive its
        // result.
        if (pretendMode == 0 && !awaitingResult) {
            Log.i("appLockDebug", "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
            finish();
        }
        // Stamped on every stop, even when the screen stays alive.
        MainActivity.lastBackTime = System.currentTimeMillis();
    }

}
