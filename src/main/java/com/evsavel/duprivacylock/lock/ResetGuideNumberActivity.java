/*
 * Runs a numeric passcode reset as a small state machine held in `stage`. The
 * `SkipVerifyOldPassword` extra, read by `ensurePopup` in `onCreate` and `onNewIntent`, decides
 * whether `checkPassword` starts by verifying the old code or goes straight to a new one. A new
 * code of at least four digits is entered, then confirmed. On a match, `LockManager.setPassword`
 * stores it, an `applock_open_broadcast` is sent, and the activity finishes with `RESULT_OK`.
 * `onResume` forces the new-code stage when no password exists, and the switch-type link hands the
 * reset over to another lock type through `LockIntentFactory`.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.scene.SceneManager;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.takwolf.android.lock9.Lock9View;

public class ResetGuideNumberActivity extends LockNumberActivity implements View.OnClickListener{
    
    /**
     * Holds the first entry of the new code until the confirmation is checked; it is cleared after
     * every confirmation attempt, whether it matched or not.
     */
    private String savedPassword;
    /**
     * These defaults apply only until `ensurePopup` replaces them with the intent's extras.
     */
    private boolean skipVerifyOld = false, showToast = true;
    private ResetStageOne stage = ResetStageOne.VERIFY_OLD_PWD;
    private TextView switchTypeView;
    
    @Override
    public void onStop() {
        super.onStop();
        if( !isFinishing() ){
            setResult( 11 );
        }
        BaseActivity.lockIfNeeded(this);
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsReporter.getInstance(getApplicationContext()).addValue( "set_pwd", "fgnp", 1);
        // Must run before the `skipVerifyOld && showToast` check below; otherwise that check sees
        // the field defaults (false, true) instead of the intent's extras.
        ensurePopup();
        selfPwdView.setVisibility( View.VISIBLE );
        otherPwdView.setVisibility( View.GONE );
        updateAppIcon("locker_app_open");
        if( skipVerifyOld && showToast ){
            showPretendToast( R.drawable.done , getString(R.string.reset_passcode_text5));
        }
        switchTypeView = (TextView)findViewById( R.id.lock_number_switch_type );
        String pkgName = SettingsStore.getCurrentThemePkgName(getApplicationContext());
        // With the light theme the link text becomes black at alpha 217 of 255, so it stays
        // readable on a light background.
        if( pkgName != null && pkgName.equals(Lock9View.lightThemePackage )){
            switchTypeView.setTextColor(Color.argb(217, 0, 0, 0));
        }
        switchTypeView.setOnClickListener(this);
        
        // Custom titles are used only when `self_title` is non-empty. In that case `lock_title` is
        // copied too, even if it is absent.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("self_title"))){
            selfTitleView.setText(getIntent().getStringExtra("self_title"));
            lockTitleView.setText(getIntent().getStringExtra("lock_title"));
        }else{
            selfTitleView.setText(getResources().getString(R.string.reset_guide_title));
            lockTitleView.setText(getResources().getString(R.string.reset_guide_content));
        }
    }

    
    @Override  
    public void onClick(View v) { 
        switch (v.getId()) {   
        case R.id.lock_number_switch_type:
            // Lock type 0 and the changed flag are stored before the intent is built. If
            // `createIntent` returns null, the stored type has still changed while this screen
            // stays open.
            SettingsStore.setLockType(getApplicationContext(), 0);
            SettingsStore.setChanged(getApplicationContext(), true);
            Intent intent = LockIntentFactory.createIntent(LockMode.RESET, this);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Passes custom titles on to the relaunched reset screen, so the replacement shows
                // the same wording.
                if(!TextUtils.isEmpty(getIntent().getStringExtra("self_title"))){
                    intent.putExtra("self_title", getIntent().getStringExtra("self_title"));
                    intent.putExtra("lock_title", getIntent().getStringExtra("lock_title"));
                }
                startActivity(intent);
                finish();   
            }
            break;  
        }  
        
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras and resets `stage`, so a new launch restarts the flow from its first
        // step.
        ensurePopup();
    }

    private void ensurePopup() {
        skipVerifyOld = getIntent().getBooleanExtra("SkipVerifyOldPassword", false);
        showToast = getIntent().getBooleanExtra("ShowToast", true);
        // For example, `SkipVerifyOldPassword`=true starts at `INPUT_NEW_PWD`, and a missing extra
        // starts at `VERIFY_OLD_PWD`.
        stage = skipVerifyOld ? ResetStageOne.INPUT_NEW_PWD : ResetStageOne.VERIFY_OLD_PWD;
        if( skipVerifyOld ){
        }
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // The default tip is written only when the tip is empty, so a hint that `checkPassword`
        // set earlier survives a resume.
        if( !TextUtils.isEmpty(String.valueOf(errorTipView.getText())) ){
        }else{
            errorTipView.setText(getResources().getString(R.string.self_title_second_number_txt));
        }
        // The old code is asked for only when a password exists and the flow is still at the
        // verify step. Otherwise the stage jumps to new-code entry, because there is nothing to
        // verify.
        if( LockManager.hasPassword() && stage == ResetStageOne.VERIFY_OLD_PWD ){
            ((TextView)findViewById(R.id.textLockTitle)).setText(R.string.input_text_old_password);
            updateAppIcon("locker_icon");
        }else{
            stage = ResetStageOne.INPUT_NEW_PWD;
        }
        // In skip mode the link's visibility is left as the layout and superclass set it.
        if( !skipVerifyOld ){
            switchTypeView.setVisibility( View.VISIBLE );
        }
    }
    
    @Override
    public boolean checkPassword(String passField) {
        int hint = R.string.reset_passcode_text1;
        boolean result = false;
        switch ( stage ){
        case VERIFY_OLD_PWD:
            boolean verifyResult = LockManager.isPasswordCorrect( passField );
            if( verifyResult ){
                stage = ResetStageOne.INPUT_NEW_PWD;
                result = true;
                updateAppIcon("locker_app_open");
            }else{
                // A wrong old code is counted through `LockManager`, then `refreshLockStatus`
                // updates the screen. `hint` is -1 so that screen's text is not overwritten.
                LockManager.recordFailedAttempt();
                int status = LockManager.getFailedAttemptCount();
                if( status == 0 ){
                }
                refreshLockStatus();
                updateAppIcon("locker_icon");
                hint = -1;
            }
            break;
        case INPUT_NEW_PWD:
            // For example, "123" stays in `INPUT_NEW_PWD`, shows the four-digit tip and records a
            // count with `StatsReporter`.
            if( passField.length() < 4 ) {
                StatsReporter.getInstance(getApplicationContext()).addValue("extra_lock_key", "eatnshort", 1);
                Logger.logDebug("ResetGuideNumberActivity", "key=extra_lock_key"+ "value=" + "eatnshort");
                hint = R.string.error_tip_4dots;
                result = true;
            } else if ( LockManager.isPasswordCorrect( passField ) && SettingsStore.getLockType(getApplicationContext()) == 1) {
                result = true;
                stage = ResetStageOne.INPUT_NEW_PWD;
                updateAppIcon("locker_app_open");
            } else {
                // Any other entry of four or more digits is kept and the flow moves on to
                // confirmation.
                savedPassword = passField;
                stage = ResetStageOne.VERIFY_NEW_PWD;
                StatsReporter.getInstance(getApplicationContext()).addValue("extra_lock_key", "eantagain", 1);
                Logger.logDebug("ResetGuideNumberActivity", "key=extra_lock_key"+ "value=" + "eantagain");
                hint = R.string.error_tip_again;
                result = true;
                updateAppIcon("locker_icon");
            }
            break;
        case VERIFY_NEW_PWD:
            // For example, "2580" followed by "2580" stores the code. "2580" followed by "2581"
            // returns to new-code entry with the `number_reset_title` tip and a false result.
            if (passField.equals(savedPassword)) {
                LockManager.setPassword(passField);
                Intent intent = new Intent();
                intent.setAction("applock_open_broadcast");
                AntivirusApp.getInstance().sendBroadcast(intent);
                applyInputBackground();
                // The result is set before `finish` so the caller receives `RESULT_OK` together
                // with the original intent.
                setResult( RESULT_OK, getIntent());
                StatsReporter.getInstance(getApplicationContext()).addValue("set_pwd", "fgnpds", 1);
                finish();
                stage = ResetStageOne.NEW_PWD_SET_DONE;
                updateAppIcon("locker_icon");
                hint = -1;
                result = true;
            } else {
                // Confirmation did not match: start over with a new password
                stage = ResetStageOne.INPUT_NEW_PWD;
                hint = R.string.number_reset_title;
                StatsReporter.getInstance(getApplicationContext()).addValue("extra_lock_key", "eatnnmatch", 1);
                Logger.logDebug("ResetGuideNumberActivity", "key=extra_lock_key"+ "value=" + "eatnnmatch");
                updateAppIcon("locker_app_open");
            }
            // Clearing in both branches means a failed confirmation needs a fresh first entry.
            savedPassword = null;
            break;
        case NEW_PWD_SET_DONE:
        // Input after the password has been set is only logged; it returns true and leaves the tip
        // unchanged.
        default:
            Logger.logDebug("ResetGuideNumberActivity", "error working stage :" + stage.toString() );
            result = true;
            hint = -1;
            break;
        }
        if( hint != -1 ){
            TextView tipView = (TextView)findViewById( R.id.error_tip_tv );
            tipView.setText( hint );
        }
        return result;
    
    }
    
    /**
     * Builds a centred toast whose view is the `pretend_toast` layout, inflated without a parent
     * and filled with the given icon and message.
     */
    private void showPretendToast( int drawableId, String msg ){
        Toast toast = Toast.makeText( getApplicationContext() , msg, Toast.LENGTH_SHORT);
        toast.setGravity( Gravity.CENTER , 0, 0);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate( R.layout.pretend_toast , null);
        TextView tv = (TextView)view.findViewById( R.id.pretend_toast_text );
        tv.setText( msg );
        ImageView toastView = (ImageView)view.findViewById( R.id.pretend_toast_icon );
        toastView.setImageDrawable( ContextCompat.getDrawable(this, drawableId) );
        toast.setView( view );
        toast.show();
    }
    
    // Cancels scene 20 if it is currently showing
    protected void applyInputBackground() {
        if( SceneManager.isShowing( 20 ) ){
            SceneManager.cancelScene( 20 );
        }
    }

}
