/*
 * Runs a drawn-pattern or text password reset as a state machine in `stage`, mirroring the numeric
 * reset screen. `applyBackground`, called from `onCreate` and `onNewIntent`, reads the intent
 * extras to choose the first stage and shows the drawn pattern when the old password is skipped.
 * `verifyPassword` moves from old-password check to new entry to confirmation, and on a match
 * stores the password, broadcasts `applock_open_broadcast` and finishes with `RESULT_OK`. The
 * switch-type link, after a confirmation dialog under the light theme, calls `initViews` to store
 * lock type 1 and relaunch the reset flow.
 */
package com.evsavel.duprivacylock.lock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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

public class ResetGuidePasswordActivity extends PasswordActivity  implements View.OnClickListener {
    /**
     * First entry of the new password, kept until the confirmation step compares against it, then
     * cleared.
     */
    private String savedPassword;
    /**
     * Replaced by the intent's extras in `applyBackground`; until then these defaults apply.
     */
    private boolean skipVerifyOld = false, showToast = true;
    private ResetStageTwo stage = ResetStageTwo.VERIFY_OLD_PWD;
    private TextView switchTypeView;
    
    @Override
    public void onStop() {
        // Result code 11 is set only when the activity was not already finishing. Every stop then
        // runs `lockIfNeeded` and finishes the screen, so the flow cannot resume midway.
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
        selfPwdView.setVisibility( View.VISIBLE );
        otherPwdView.setVisibility( View.GONE );
        StatsReporter.getInstance(getApplicationContext()).addValue( "set_pwd", "fggp", 1);
        // Reads the extras before the `skipVerifyOld && showToast` check below, so that check sees
        // the launch values rather than the field defaults.
        applyBackground();
        loadAppIcon("locker_app_open");
        if( skipVerifyOld && showToast ){
            showPretendToast( R.drawable.done , getString(R.string.forgot_password_toast_done));
        }
        switchTypeView = (TextView)findViewById( R.id.lock_number_switch_type );
        String pkgName = SettingsStore.getCurrentThemePkgName(getApplicationContext());
        // Under the light theme the link text is black at alpha 217 of 255.
        if( pkgName != null && pkgName.equals(Lock9View.lightThemePackage )){
            switchTypeView.setTextColor(Color.argb(217, 0, 0, 0));
        }
        switchTypeView.setOnClickListener(this);
        Resources res = getResources();
        // Custom titles are used only when `self_title` is non-empty, and `lock_title` is then
        // taken along with it.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("self_title"))){
            selfTitleView.setText(getIntent().getStringExtra("self_title"));
            lockTitleView.setText(getIntent().getStringExtra("lock_title"));
        }else{
            selfTitleView.setText(res.getString(R.string.reset_guide_title));
            lockTitleView.setText(res.getString(R.string.reset_guide_content));
        }
    }

    @Override  
    public void onClick(View v) {  
        switch (v.getId()) {   
        case R.id.lock_number_switch_type:  
            // The light theme gets a confirmation dialog before switching; every other theme, or
            // no theme name at all, switches at once through `initViews`.
            String pkgName = SettingsStore.getCurrentThemePkgName(getApplicationContext());
            if( pkgName != null && pkgName.equals(Lock9View.lightThemePackage )){
                // The dialog is shown first and its window content is then replaced with
                // `game_number_lock_tip`, so the `findViewById` calls below search that layout.
                final AlertDialog forbiddenDialog = new AlertDialog.Builder(ResetGuidePasswordActivity.this,R.style.dialogmsg).create();
                forbiddenDialog.show();
                Window dialogWindow = forbiddenDialog.getWindow();
                dialogWindow.setContentView(R.layout.game_number_lock_tip);
                // Touches outside and the back key do not close the dialog, so only its two
                // buttons can.
                forbiddenDialog.setCanceledOnTouchOutside(false);
                forbiddenDialog.setCancelable(false);
                forbiddenDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    
                    // Swallow the search key while the dialog is open
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if(keyCode == KeyEvent.KEYCODE_SEARCH){
                            return true;
                        }
                        return false;
                    }
                });
                ImageView iconBg = (ImageView) dialogWindow.findViewById(R.id.icon);
                iconBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.forbidden_bottom));
                TextView textView = (TextView) dialogWindow.findViewById(R.id.tip);
                textView.setText(getResources().getString(R.string.game_number_lock_tip3));
                
                Button yesbBtn = (Button) dialogWindow.findViewById(R.id.btn_yes);
                yesbBtn.setText(getResources().getString(R.string.game_number_lock_yes3));
                yesbBtn.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog before switching, so it is not left attached to an
                        // activity that `initViews` finishes.
                        forbiddenDialog.dismiss();
                        initViews();
                    }
                });
                
                Button nobBtn = (Button) dialogWindow.findViewById(R.id.btn_no);
                nobBtn.setText(getResources().getString(R.string.game_number_lock_no3));
                nobBtn.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Declining only closes the dialog; the lock type and this screen are
                        // unchanged.
                        forbiddenDialog.dismiss();
                    }
                });
            }else{
                initViews();
            }
        }
    }
    
    /**
     * Stores lock type 1 and the changed flag, then starts the reset screen that
     * `LockIntentFactory` picks, carrying over any custom titles. If no intent comes back, the
     * stored type has still changed while this screen stays open.
     */
    public void initViews() {
        SettingsStore.setChanged(getApplicationContext(), true);
        SettingsStore.setLockType(getApplicationContext(), 1);
        Intent intent = LockIntentFactory.createIntent(LockMode.RESET, ResetGuidePasswordActivity.this);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if(!TextUtils.isEmpty(getIntent().getStringExtra("self_title"))){
                intent.putExtra("self_title", getIntent().getStringExtra("self_title"));
                intent.putExtra("lock_title", getIntent().getStringExtra("lock_title"));
            }
            startActivity(intent);
            finish();   
        }
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras and resets `stage`, so a new launch restarts the flow.
        applyBackground();
    }

    private void applyBackground() {
        skipVerifyOld = getIntent().getBooleanExtra("SkipVerifyOldPassword", false);
        showToast = getIntent().getBooleanExtra("ShowToast", true);
        // For example, `SkipVerifyOldPassword`=true starts at `INPUT_NEW_PWD`, and a missing extra
        // starts at `VERIFY_OLD_PWD`.
        stage = skipVerifyOld ? ResetStageTwo.INPUT_NEW_PWD : ResetStageTwo.VERIFY_OLD_PWD;
        if( skipVerifyOld ){
            // `patternView` is checked for null before the drawn pattern is made visible for
            // new-password entry.
            if( patternView != null ){
                patternView.setHideDrawPattern(false);
            }
        }
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // The default tip is written only when the tip is empty, so a hint set by `verifyPassword`
        // is kept across resumes.
        if( !TextUtils.isEmpty(String.valueOf(errorTipView.getText())) ){
        }else{
            errorTipView.setText(getResources().getString(R.string.self_title_second_txt));
        }
        // When no password exists, or the stage is already past verification, the flow goes
        // straight to new-password entry.
        if( LockManager.hasPassword() && stage == ResetStageTwo.VERIFY_OLD_PWD ){
            loadAppIcon("locker_icon");
        }else{
            stage = ResetStageTwo.INPUT_NEW_PWD;
        }
        // The switch-type link is shown only while the old password must be verified.
        if( !skipVerifyOld ){
            switchTypeView.setVisibility( View.VISIBLE );
        }
    }
    
    @Override
    public boolean verifyPassword(String passField) {
        int hint = R.string.input_text_new_password;
        boolean result = false;
        switch ( stage ){
        case VERIFY_OLD_PWD:
            boolean verifyResult = LockManager.isPasswordCorrect( passField );
            if( verifyResult ){
                stage = ResetStageTwo.INPUT_NEW_PWD;
                result = true;
                // Once the old password is accepted, the drawn pattern is no longer hidden while
                // the new one is entered.
                if( patternView != null ){
                    patternView.setHideDrawPattern(false);
                }
                loadAppIcon("locker_app_open");
            }else{
                // A wrong old password is counted through `LockManager` and `refreshLockState`
                // updates the screen. `hint` is -1 so that text stays.
                LockManager.recordFailedAttempt();
                int status = LockManager.getFailedAttemptCount();
                if( status == 0 ){
                }
                refreshLockState();
                loadAppIcon("locker_icon");
                hint = -1;
            }
            break;
        case INPUT_NEW_PWD:
            // An entry string shorter than 4 characters is rejected with the four-dots tip. The
            // stage does not change and the result is true.
            if( passField.length() < 4 ) {
                hint = R.string.error_tip_4dots;
                StatsReporter.getInstance(getApplicationContext()).addValue("extra_lock_key", "eatshort", 1);
                Logger.logDebug("ResetGuidePasswordActivity", "key=extra_lock_key"+ "value=" + "eatshort");
                result = true;
            } else if ( LockManager.isPasswordCorrect( passField ) && SettingsStore.getLockType(getApplicationContext()) == 0) {
                Toast.makeText(this, R.string.password_same_as_old, Toast.LENGTH_SHORT).show();
                result = true;
                stage = ResetStageTwo.INPUT_NEW_PWD;
                loadAppIcon("locker_app_open");
            } else {
                // A new entry of at least 4 characters is kept, and the next call compares its
                // input against it.
                savedPassword = passField;
                stage = ResetStageTwo.VERIFY_NEW_PWD;
                StatsReporter.getInstance(getApplicationContext()).addValue("extra_lock_key", "eatattagain", 1);
                Logger.logDebug("ResetGuidePasswordActivity", "key=extra_lock_key"+ "value=" + "eatattagain");
                hint = R.string.error_tip_again;
                result = true;
                loadAppIcon("locker_icon");
            }
            break;
        case VERIFY_NEW_PWD:
            // For example, entry "abcd" then confirmation "abcd" stores the password; "abcd" then
            // "abce" goes back to new entry with a false result.
            if (passField.equals(savedPassword)) {
                LockManager.setPassword(passField);
                Intent intent = new Intent();
                intent.setAction("applock_open_broadcast");
                AntivirusApp.getInstance().sendBroadcast(intent);
                // Scene 20 is cancelled after the broadcast and before the result is set and the
                // activity finishes.
                applyThemeView();
                setResult( RESULT_OK, getIntent());
                StatsReporter.getInstance(getApplicationContext()).addValue("set_pwd", "fgnps", 1);
                finish();
                stage = ResetStageTwo.NEW_PWD_SET_DONE;
                loadAppIcon("locker_icon");
                hint = -1;
                result = true;
            } else {
                // Confirmation did not match: start over with a new password
                stage = ResetStageTwo.INPUT_NEW_PWD;
                // A mismatch is recorded with `StatsReporter` and logged; the
                // `error_tip_again_error` tip then asks for the password again.
                StatsReporter.getInstance(getApplicationContext()).addValue("extra_lock_key", "eatnmatch", 1);
                Logger.logDebug("ResetGuidePasswordActivity", "key=extra_lock_key"+ "value=" + "eatnmatch");
                loadAppIcon("locker_app_open");
                hint = R.string.error_tip_again_error;
            }
            // Cleared after either outcome, so a failed confirmation needs a new first entry.
            savedPassword = null;
            break;
        case NEW_PWD_SET_DONE:
        // Input that arrives after completion is accepted without changing the tip.
        default:
            result = true;
            hint = -1;
            break;
        }
        if( hint != -1 ){
            TextView tipView = (TextView)findViewById( R.id.error_tip_tv );
            tipView.setText( hint );
            // The fade animation is reattached on every tip change, so each new hint draws
            // attention.
            tipView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.reset_passward_text_alpha));
        }
        return result;
    
    }
    
    /**
     * Shows a centred toast whose view is the inflated `pretend_toast` layout with the given icon
     * and text.
     */
    private void showPretendToast( int drawableId, String msg ){
        Toast toast = Toast.makeText( getApplicationContext() , msg, Toast.LENGTH_SHORT);
        toast.setGravity( Gravity.CENTER , 0, 0);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate( R.layout.pretend_toast , null);
        TextView tv = (TextView)view.findViewById( R.id.pretend_toast_text );
        tv.setText( msg );
        ImageView toastView = (ImageView)view.findViewById( R.id.pretend_toast_icon );
        toastView.setImageDrawable( ContextCompat.getDrawable(this,drawableId));
        toast.setView( view );
        toast.show();
    }
    
    // Cancels scene 20 if it is currently showing
    protected void applyThemeView() {
        if( SceneManager.isShowing( 20 ) ){
            SceneManager.cancelScene( 20 );
        }
    }

}
