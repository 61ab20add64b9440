/*
 * Runs a three-step password change on the pattern lock screen: check the current password, enter
 * a new one, then enter it again to confirm. The stage field records the current step.
 * checkPassword moves it forward on each entry and updates the title, while loadIntentExtras and
 * onResume pick the starting step. An intent extra can skip the old-password step, and onStop
 * closes the screen with result code 11 whenever it leaves the foreground.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.applist.StatsReporter;

public class ResetPasswordActivity extends PatternLockActivity {

    /**
     * Starts at checking the old password; loadIntentExtras and onResume can move it straight to
     * INPUT_NEW_PWD.
     */
    private ResetStageFour stage = ResetStageFour.VERIFY_OLD_PWD;

    /**
     * Read from the "SkipVerifyOldPassword" extra, which defaults to false.
     */
    private boolean skipVerifyOldPassword = false;
    /**
     * Read from the "ShowToast" extra, which defaults to true; onCreate shows the toast only when
     * both flags are true.
     */
    private boolean showToast = true;

    /**
     * Holds the first new entry between INPUT_NEW_PWD and VERIFY_NEW_PWD, and is cleared after the
     * confirmation attempt whether it matched or not.
     */
    private String firstPassword;

    @Override
    public void onStop() {
        super.onStop();
        // Any exit to the background ends the flow with code 11, which differs from the RESULT_OK
        // set after a successful confirmation.
        setResult(11);
        BaseActivity.lockIfNeeded(this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadIntentExtras();

        if (skipVerifyOldPassword) {
            showTitle(R.id.textLockTitle, getString(R.string.input_text_new_password));
        }

        if (skipVerifyOldPassword && showToast) {
            // Shown only on the skip path, next to the new-password title set just above.
            showPretendToast(R.drawable.done, getString(R.string.forgot_password_toast_done));
        }
        StatsReporter reporter = StatsReporter.getInstance(this);
        reporter.addValue("extra_lock_key", "earsucess", 1);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        skipVerifyOldPassword = intent.getBooleanExtra("SkipVerifyOldPassword", false);
        showToast = intent.getBooleanExtra("ShowToast", true);

        // Each reload restarts the flow and discards progress: skip=true lands in INPUT_NEW_PWD,
        // otherwise in VERIFY_OLD_PWD.
        stage = skipVerifyOldPassword ? ResetStageFour.INPUT_NEW_PWD : ResetStageFour.VERIFY_OLD_PWD;

        if (skipVerifyOldPassword && null != patternView) {
            // Once the old password is no longer needed, the drawn pattern stays visible while the
            // new one is entered.
            patternView.setHideDrawPattern(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the old password only if one is set and the old step is still pending. Any
        // other stage, including VERIFY_NEW_PWD after a pause, resets to INPUT_NEW_PWD, so the
        // user starts the new password again.
        if (LockManager.isPasswordSet() && ResetStageFour.VERIFY_OLD_PWD == stage) {
            TextView title = (TextView) findViewById(R.id.textLockTitle);
            title.setText(R.string.input_text_old_password);
        } else {
            TextView title = (TextView) findViewById(R.id.textLockTitle);
            title.setText(R.string.input_text_new_password);
            stage = ResetStageFour.INPUT_NEW_PWD;
        }
    }

    /**
     * Sets the title text and fades it in with the reset alpha animation; onCreate uses it for the
     * skip path.
     */
    void showTitle(int titleId, String content) {
        TextView title = (TextView) findViewById(titleId);
        title.setText(content);
        title.setAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.reset_passward_text_alpha));

    }

    @Override
    public boolean checkPassword(String password) {
        boolean ret = false;
        // -1 leaves the title unchanged. Any other value is a string id shown after the switch
        // with the fade animation, and it is used for prompts as well as errors.
        int errorMessageId = -1;

        // Returns true for every outcome except a wrong old password (ret stays false) and a
        // confirmation that does not match.
        switch (stage) {
            case VERIFY_OLD_PWD: {
                if (LockManager.verifyPassword(password)) {
                    ret = true;
                    stage = ResetStageFour.INPUT_NEW_PWD;
                    if (null != patternView) {
                        patternView.setHideDrawPattern(false);
                    }
                    errorMessageId = R.string.input_text_new_password;
                } else {
                    // A wrong old password is counted by LockManager and the title is refreshed;
                    // the stage does not change, so the user tries again.
                    LockManager.recordFailure();
                    if (0 == LockManager.getFailureCount()) {
                    }
                    updateTitle();
                }
            }
            break;

            case INPUT_NEW_PWD: {
                // Needs at least four characters. For example, a 3-character entry shows the
                // too-short toast and stays in INPUT_NEW_PWD, but still returns true.
                if (password.length() < 4) {
                    ret = true;
                    Toast.makeText(this, R.string.input_text_tip_password_too_short, Toast.LENGTH_LONG).show();
                } else {
                    ret = true;
                    firstPassword = password;
                    stage = ResetStageFour.VERIFY_NEW_PWD;
                    errorMessageId = R.string.error_tip_again;
                }
            }
            break;

            case VERIFY_NEW_PWD: {
                if (password.equals(firstPassword)) {
                    ret = true;
                    // The password is saved only when the second entry matches the first.
                    // Afterwards the stage is NEW_PWD_SET_DONE, so any later call falls to the
                    // default branch, which logs and returns true.
                    LockManager.setPassword(password);
                    this.setResult(RESULT_OK);
                    this.finish();
                    stage = ResetStageFour.NEW_PWD_SET_DONE;
                } else {
                    ret = false;
                    // A mismatch sends the user back to the first entry, not to another try at
                    // confirming.
                    stage = ResetStageFour.INPUT_NEW_PWD;
                    errorMessageId = R.string.error_tip_again_error;
                }
                firstPassword = null;
            }
            break;

            default: {
                Log.e("ResetPasswordActivity", "error working stage :" + stage.toString());
                ret = true;
            }
            break;
        }
        if (-1 != errorMessageId) {
            TextView title = (TextView) findViewById(R.id.textLockTitle);
            title.setText(errorMessageId);
            title.setAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.reset_passward_text_alpha));
        }
        return ret;
    }


    /**
     * Builds a short, centered toast whose custom layout shows an icon next to the message.
     */
    private void showPretendToast(int iconId, String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = getLayoutInflater();
        View root = inflater.inflate(R.layout.pretend_toast, null);
        ((TextView) root.findViewById(R.id.pretend_toast_text)).setText(message);
        ((ImageView) root.findViewById(R.id.pretend_toast_icon)).setImageDrawable(getResources().getDrawable(iconId));
        toast.setView(root);
        toast.show();
    }

}
