/*
 * Base pattern unlock screen that shows the other-password view and turns pattern capture on. On
 * every resume it finishes with RESULT_OK when LockManager reports no check is needed; otherwise
 * it refreshes the lock state. A correct pattern resets the error count and finishes with
 * RESULT_OK. A wrong one increments the count, may show a popup, and refreshes the state.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class PatternLockBaseActivity extends PasswordActivity {

    private boolean finished = false;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);

        selfPwdView.setVisibility(View.GONE);
        otherPwdView.setVisibility(View.VISIBLE);
        setCaptureEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();

        finished = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean needCheck = LockManager.needsPasswordCheck() ? true : false;
        if (!needCheck) {
            setResult(RESULT_OK);
            finish();
        } else {
            refreshLockState();
        }
    }

    @Override
    public boolean verifyPassword(String password) {
        boolean result = true;
        if (LockManager.isPasswordCorrect(password)) {
            LockManager.resetErrorCount();
            setResult(RESULT_OK);
            finish();
        } else {
            //show dialog if failed
            int count = LockManager.increaseErrorCount();
            // From the fifth consecutive failure on, where increaseErrorCount returns 5 or more, a
            // popup is shown. This is skipped when the pattern is drawn in an external overlay
            // view.
            if (count >= 5 && !usesExternalView) {
                showPopup();
            }
            refreshLockState();
            result = false;
        }

        return result;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Result code 11 is set on every stop, including stops that follow a finish() from
        // onResume or verifyPassword.
        setResult(11);
    }
}
