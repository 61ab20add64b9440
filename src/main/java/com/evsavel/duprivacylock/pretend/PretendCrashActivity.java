/*
 * Shows a fake crash dialog whose OK button is a LongTouchButton. Holding the button for 2250 ms
 * finishes with RESULT_OK and a "result" extra of true. A plain click or the back key finishes
 * with RESULT_CANCELED and a "result" extra of false. Every exit goes through finishWithResult, so
 * the caller always gets the "result" extra.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.duapps.antivirus.R;

public class PretendCrashActivity extends Activity {
	private int tapState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pretend_lock_crash_activity);
		initButton();
	}

	protected void initButton() {
		LongTouchButton btn = (LongTouchButton) findViewById(R.id.pretend_lock_crash_btnOk);
		btn.setListener(new LongPressListener() {
			@Override
			public void onLongPressStart() {
			}

			@Override
			public void onLongPressComplete() {
				finishWithResult(true);
			}

			@Override
			public void onLongPressCancel() {
			}
		}, 2250);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithResult(false);
			}
		});
	}

	final void finishWithResult(boolean result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		setResult(result ? RESULT_OK : RESULT_CANCELED, intent);
		PretendCrashActivity.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back returns true without calling super, so the key is consumed and only
	    // finishWithResult(false) ends the activity.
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
}
