/*
 * Shows the fake-lock screen chosen by the global pretend mode. Mode 1 puts LockCrashFragment into
 * id_content, mode 2 puts LockFingerFragment there, and any other value finishes at once without
 * setting a result. The fragments report back through the crash and finger listener methods. The
 * back key, a crash result, or a finger key that isn't one of the four buttons finishes with the
 * matching RESULT_OK or RESULT_CANCELED and a "result" extra.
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

public class PretendLockActivity extends Activity implements LockCrashListener,LockFingerListener {
	private int mode = 0;
	private long lastTime = 0;
	private int attempts = 0;
	/**
	 * Null until finger button 1 is pressed. Pressing 2 first yields "null2" through string
	 * concatenation with null, which can never equal "1234".
	 */
	private String enteredPattern = null;
	private long firstPressTime=0;
	private long secondPressTime=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pretend_lock_activity);
		mode = SettingsStore.getPretendMode(getApplicationContext());
		setupContent();
	}
	
	protected void setupContent(){
		if(mode==1){
		    // Both modes record the same stat value before the fragment is shown.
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
			// No setResult is called here, so the caller sees RESULT_CANCELED with no data.
			finish();
		}
	}
	
	private void finishWithResult(boolean result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		setResult(result ? RESULT_OK : RESULT_CANCELED, intent);
		PretendLockActivity.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed and cancels, giving the same result as a failed crash screen.
	    boolean ret = true;
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	finishWithResult(false);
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
			finishWithResult(false);
		}
	}

	@Override
	public void onFingerKey(int key) {
		if (key == R.id.pretend_finger_btn_finger1) {
			// Pressing 1 restarts both the pattern and the timer, so a wrong sequence is retried
			// by starting again from 1.
			firstPressTime = System.currentTimeMillis();
			enteredPattern = "1";
		} else if (key == R.id.pretend_finger_btn_finger2) {
			enteredPattern += "2";
		} else if (key == R.id.pretend_finger_btn_finger3) {
			enteredPattern += "3";
		} else if (key == R.id.pretend_finger_btn_finger4) {
			secondPressTime = System.currentTimeMillis();
			enteredPattern += "4";
			// Checked only when button 4 is pressed. With 1 at t=0 and "1234" entered, a press of
			// 4 at t=4800 passes. A press at t=5200, or any other pattern, does nothing and the
			// screen stays.
			if (enteredPattern.equals("1234")&&(secondPressTime-firstPressTime)<=5000) {
				finishWithResult(true);
								// finish() doesn't stop execution, so the stat is still recorded
								// after the result is set.
								StatsReporter.getInstance(getApplicationContext()).addValue("set_pwd","lwppss", 1);
			}
		} else {
			// Any key id other than the four finger buttons cancels at once.
			finishWithResult(false);
		}
	}
}
