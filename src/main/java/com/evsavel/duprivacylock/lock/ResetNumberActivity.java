/*
 * Resets the numeric passcode through the stages held in `stage`, optionally skipping the old-code
 * check when `loadIntentState` finds `SkipVerifyOldPassword` in the launching intent.
 * `checkPassword` verifies the old code, takes a new code of four or more digits, then asks for it
 * again. On a match it disables input, stores the code with `LockManager.setPassword` and finishes
 * with `RESULT_OK`. Prompts appear in the `textLockTitle` view instead of a tip view. Stopping
 * always finishes the screen and clears the pending lock state.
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

public class ResetNumberActivity extends LockNumberResetActivity{
    private String savedPassword;
    private boolean skipVerifyOld = false, showToast = true;
    private ResetStageThree stage = ResetStageThree.VERIFY_OLD_PWD;
    
    @Override
    public void onStop() {
        super.onStop();
        // Unlike the guide screens, result code 11 is set without checking `isFinishing`. Pending
        // state is cleared only after `finish` has been called.
        setResult( 11 );
        BaseActivity.lockIfNeeded(this);
        finish();
        LockManager.clearPendingState();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the `skipVerifyOld` checks below so they see the intent's extras rather
        // than the field defaults.
        loadIntentState();
        // In skip mode the new-code prompt fades in at once, since no old code will be asked for.
        if( skipVerifyOld ){
            showAnimatedText( R.id.textLockTitle, getString(R.string.reset_passcode_text1));
        }
        if( skipVerifyOld && showToast ){
            showPretendToast( R.drawable.done , getString(R.string.reset_passcode_text5));
        }
        StatsReporter.getInstance(this).addValue("extra_lock_key", "earsucess", 1);
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentState();
    }

    private void loadIntentState() {
        skipVerifyOld = getIntent().getBooleanExtra("SkipVerifyOldPassword", false);
        showToast = getIntent().getBooleanExtra("ShowToast", true);
        stage = skipVerifyOld ? ResetStageThree.INPUT_NEW_PWD : ResetStageThree.VERIFY_OLD_PWD;
        if( skipVerifyOld ){
        }
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // With a password and the stage still at verification, the title asks for the old code.
        // Otherwise it asks for a new code and the stage jumps ahead.
        if( LockManager.hasPassword() && stage == ResetStageThree.VERIFY_OLD_PWD ){
            ((TextView)findViewById(R.id.textLockTitle)).setText(R.string.input_text_old_password);
        }else{
            ((TextView)findViewById(R.id.textLockTitle)).setText(R.string.reset_passcode_text1);
            stage = ResetStageThree.INPUT_NEW_PWD;
        }
    }
    
    /**
     * Sets the text and attaches the fade animation, so the change is animated.
     */
    void showAnimatedText( int viewId, String text ){
        TextView tv = (TextView)findViewById( viewId );
        tv.setText( text );
        tv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.reset_passward_text_alpha));
    }
    
    @Override
    public boolean checkPassword(String passField) {
        int title = -1;
        boolean result = false;
        switch ( stage ){
        case VERIFY_OLD_PWD:
            boolean verifyResult = LockManager.isPasswordCorrect( passField );
            if( verifyResult ){
                stage = ResetStageThree.INPUT_NEW_PWD;
                result = true;
                title = R.string.reset_passcode_text1;
            }else{
                // A wrong old code is counted through `LockManager`, and `refreshTitle` rewrites
                // the title.
                LockManager.recordFailedAttempt();
                int status = LockManager.getFailedAttemptCount();
                if( status == 0 ){
                }
                refreshTitle();
            }
            break;
        case INPUT_NEW_PWD:
            // A code shorter than four digits is silently ignored: the stage and title stay the
            // same and the result is true.
            if( passField.length() < 4 ) {
                result = true;
            } else {
                savedPassword = passField;
                stage = ResetStageThree.VERIFY_NEW_PWD;
                result = true;
                title = R.string.error_tip_again ;
            }
            break;
        case VERIFY_NEW_PWD:
            if (passField.equals(savedPassword)) {
                // Input is disabled before the code is stored and the screen finishes, so no
                // further entry reaches `checkPassword`.
                setInputEnabled(false);
                LockManager.setPassword(passField);
                setResult(RESULT_OK);
                finish();
                stage = ResetStageThree.NEW_PWD_SET_DONE;
                result = true;
            } else {
                // Confirmation did not match: start over with a new password
                stage = ResetStageThree.INPUT_NEW_PWD;
                title = R.string.error_tip_again_error;
                result = false;
            }
            // Cleared after both outcomes, so every retry starts from a fresh first entry.
            savedPassword = null;
            break;
        case NEW_PWD_SET_DONE:
        default:
            // Input arriving after completion is logged as an error and accepted without changing
            // the title.
            Log.e("ResetNumberActivity", "error working stage :" + stage.toString() );
            result = true;
            break;
        }
        if( title != -1 ){
            TextView tipView = (TextView)findViewById( R.id.textLockTitle );
            tipView.setText( title );
        }
        return result;
    }
    
    /**
     * Builds a centred toast around the inflated `pretend_toast` layout with the given icon and
     * message.
     */
    private void showPretendToast( int drawableId, String msg ){
        Toast toast = Toast.makeText( getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity( Gravity.CENTER, 0, 0);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate( R.layout.pretend_toast, null);
        TextView tv = (TextView)view.findViewById( R.id.pretend_toast_text );
        tv.setText( msg );
        ImageView toastView = (ImageView)view.findViewById( R.id.pretend_toast_icon );
        toastView.setImageDrawable( getResources().getDrawable(drawableId));
        toast.setView( view );
        toast.show();
    }

}
