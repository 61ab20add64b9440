/*
 * Base number-pad unlock screen that shows the other-password view and turns checking on. On every
 * resume it finishes with RESULT_OK when LockManager reports no check is needed; otherwise it
 * refreshes the lock status. A correct password resets the error count and finishes with
 * RESULT_OK, while a wrong one increments the count and refreshes the status.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class NumberLockBaseActivity extends LockNumberActivity {

    private boolean finished = false;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);

        selfPwdView.setVisibility(View.GONE);
        otherPwdView.setVisibility(View.VISIBLE);
        setCheckEnabled(true);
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
            refreshLockStatus();
        }
    }

    @Override
    public boolean checkPassword(String pwd) {
        // Finishing happens inside this method on success. A subclass that calls super and gets
        // true is therefore already finishing.
        boolean result = true;
        if (LockManager.isPasswordCorrect(pwd)) {
            LockManager.resetErrorCount();
            setResult(RESULT_OK);
            finish();
        } else {
            // increaseErrorCount returns the new total, so the fifth wrong entry in a row yields
            // 5.
            int count = LockManager.increaseErrorCount();
            if (count >= 5 && !secondaryLayout) {
            }
            refreshLockStatus();
            result = false;
        }

        return result;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Result code 11 is set on every stop, including stops that follow a finish() from
        // onResume or checkPassword.
        setResult(11);
    }
}
