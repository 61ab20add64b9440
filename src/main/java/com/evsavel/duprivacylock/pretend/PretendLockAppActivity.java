/*
 * Shows a fake-lock screen for one app, with the mode read per package from the "packetname"
 * extra. A missing package or mode 0 finishes with RESULT_OK at once, letting the caller through.
 * Mode 1 shows LockCrashFragment, mode 2 shows LockFingerFragment, and any other mode finishes
 * without a result. The back key and a false crash result go to the home screen through goHome.
 * The finger path passes on 1-2-3-4 within 5000 ms, and an unknown key cancels without going home.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.SettingsStore;

public class PretendLockAppActivity extends Activity implements LockCrashListener,LockFingerListener {
	private int mode = 0;
	private long lastTime = 0;
	private int attempts = 0;
	private String enteredPattern = null;
	private long firstPressTime=0;
	private long secondPressTime=0;
	private String packageName = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pretend_lock_activity);
		Intent intent = this.getIntent();
		// The key is spelled "packetname", as PretendMainActivity also sends it; callers must use
		// that exact spelling.
		packageName = intent.getStringExtra("packetname");
		if(packageName!=null){
			mode = SettingsStore.getPretendAppMode(getApplicationContext(),packageName);
		}else{
			finishWithResult(true);
		}

		// Mode stays 0 when the package is missing or has no pretend style, so either case passes
		// straight through with RESULT_OK.
		if(mode==0){
			finishWithResult(true);
		}else{
			setupContent();
		}
		
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	protected void setupContent(){
		if(mode==1){
		    StatsReporter.getInstance(getApplicationContext()).addValue("set_pwd", "lwppps", 1);
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.id_content,
					LockCrashFragment.newInstance("", ""));

			fragmentTransaction.commit();
		}else if(mode==2){
		    StatsReporter.getInstance(getApplicationContext()).addValue("set_pwd", "lwppps", 1);
			attempts = 0;
			lastTime = 0;
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.id_content,
					LockFingerFragment.newInstance("", ""));

			fragmentTransaction.commit();
		}else{
			// Modes other than 1 and 2 finish without setResult, so the caller gets
			// RESULT_CANCELED with no data.
			finish();
		}
	}
	
	private void finishWithResult(boolean result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		setResult(result ? RESULT_OK : RESULT_CANCELED, intent);
		PretendLockAppActivity.this.finish();
	}
	
	/**
	 * Starts the home screen instead of returning to whatever is below, then ends with
	 * RESULT_CANCELED and a "result" extra of false.
	 */
	private void goHome(){
		Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);    
        PretendLockAppActivity.this.finish();
        finishWithResult(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean ret = true;
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	// Back leaves through goHome here, not with a plain cancel as in PretendLockActivity.
	    	goHome();
	    	break;
	    default:
	        ret = super.onKeyDown(keyCode, event);
	        break;
	    }
	    return ret;
	}

	@Override
	public void onLockCrashResult(boolean result) {
		if (result) {
			finishWithResult(true);
		} else {
			goHome();
		}
	}

	@Override
	public void onFingerKey(int key) {
		// Same sequence rule as PretendLockActivity: 1 resets the pattern and timer, and the check
		// runs only when 4 is pressed.
		if (key == R.id.pretend_finger_btn_finger1) {
			firstPressTime = System.currentTimeMillis();
			enteredPattern = "1";
		} else if (key == R.id.pretend_finger_btn_finger2) {
			enteredPattern += "2";
		} else if (key == R.id.pretend_finger_btn_finger3) {
			enteredPattern += "3";
		} else if (key == R.id.pretend_finger_btn_finger4) {
			secondPressTime = System.currentTimeMillis();
			enteredPattern += "4";
			// A wrong pattern, or more than 5000 ms between 1 and 4, leaves the screen open for
			// another try.
			if (enteredPattern.equals("1234")&&(secondPressTime-firstPressTime)<=5000) {
				finishWithResult(true);
								StatsReporter.getInstance(getApplicationContext()).addValue("set_pwd","lwppss", 1);
			}
		} else {
			// An unrecognised key cancels without the goHome redirect.
			finishWithResult(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
