/*
 * Hosts one of two disguised screens chosen by the "mode" intent extra: 1 loads CrashFragment, 2
 * loads FingerFragment, and any other value finishes at once. The fragments call back into this
 * activity, which shows a confirmation dialog once the crash button is long-pressed or the four
 * finger buttons are tapped in order. Confirming saves the chosen mode through SettingsStore,
 * either globally or for the app named by the "packetname" extra, then shows a custom toast and
 * finishes. For a named app it also marks the app locked and, when lockType is 1, increments the
 * stored app page count.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.SettingsStore;

public class PretendSubActivity extends BaseActivity implements CrashDialogListener, FingerListener {

	private int mode = 0;
	private long counter = 0;
	private int state = 0;
	/**
	 * Built up tap by tap and reset to "1" by the first finger button, so the later buttons only
	 * append.
	 */
	private String pattern = null;
	
	/**
	 * Times of the first and fourth finger taps, compared against 2000000 ms.
	 */
	private long firstTapTime = 0;
	private long lastTapTime = 0;
	/**
	 * Null means the chosen mode is stored globally rather than for one app.
	 */
	private String packageName = null;
	
	/**
	 * Overwritten in onCreate from the "lock" extra, which defaults to 0 there, so a missing extra
	 * skips the page count update.
	 */
	private int lockType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pretend_sub);
		
		Intent intent = getIntent();
		mode = intent.getIntExtra("mode", 0);
		packageName = intent.getStringExtra("packetname");
		lockType = intent.getIntExtra("lock", 0);
		setupMode(mode);
	}
	
	
	private void setupMode(int mode) {
		ImageButton btnBack = (ImageButton)findViewById(R.id.pretend_btn_back);
		btnBack.setOnClickListener(backClickListener);
		
		if(mode == 1) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.id_content, CrashFragment.newInstance("", ""));
			transaction.commit();
		} else if(mode == 2) {
			TextView title = (TextView)findViewById(R.id.pretend_sub_title);
			title.setText(getString(R.string.pretend_item_finger_print));
			
			state = 0;
			counter = 0;
		
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.id_content, FingerFragment.newInstance("", ""));
			transaction.commit();
		
		} else {
			// An unknown mode leaves nothing to show, so the activity closes.
			finish();
		}
		
	}
	
	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.pretend_btn_back:
				onButtonBack(v);
				break;
			}
		}
		
	};
	
	public void onButtonBack(View v) {
		finish();
	}

	/**
	 * Only true does anything; a plain click on the crash button arrives as false and is ignored.
	 */
	@Override
	public void onCrashDialogRequested(boolean on) {
		if(on) {
			final Dialog dialog = new Dialog(this, R.style.Theme_PretendMsgDialog);
			dialog.setContentView(R.layout.pretend_msg_dlg);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Returning false leaves key handling to the dialog, so back still cancels it
					// even though outside touches do not.
					return false;
				}
			});
			
			Button btnNo = (Button)dialog.findViewById(R.id.pretend_btn_msg_no);
			Button btnYes = (Button)dialog.findViewById(R.id.pretend_btn_msg_yes);
			btnNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			btnYes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Mode 1 records the crash disguise, and onPretendFinished also finishes the
					// activity.
					onPretendFinished(1);
					dialog.dismiss();
				}
			});
			
			dialog.show();
		}
		
	}


	/**
	 * True hides the hand image while the long press is held, and false shows it again.
	 */
	@Override
	public void setCrashHandVisible(boolean on) {
		if(on) {
			ImageView img = (ImageView)findViewById(R.id.pretend_crash_hand);
			img.setVisibility(View.INVISIBLE);
		} else {
			ImageView img = (ImageView)findViewById(R.id.pretend_crash_hand);
			img.setVisibility(View.VISIBLE);
		}
		
	}


	@Override
	public void onFingerButtonClicked(int id) {
		if(id == R.id.pretend_finger_btn_finger1) {
			firstTapTime = System.currentTimeMillis();
			pattern = "1";
			Button fingerButton1 = (Button)findViewById(R.id.pretend_finger_btn_finger1);
			fingerButton1.setVisibility(View.GONE);
			
			Button fingerButton2 = (Button)findViewById(R.id.pretend_finger_btn_finger2);
			fingerButton2.setVisibility(View.VISIBLE);
		} else if(id == R.id.pretend_finger_btn_finger2) {
			pattern += "2";
			Button fingerButton2 = (Button)findViewById(R.id.pretend_finger_btn_finger2);
			fingerButton2.setVisibility(View.GONE);
			
			Button fingerButton3 = (Button)findViewById(R.id.pretend_finger_btn_finger3);
			fingerButton3.setVisibility(View.VISIBLE);
		} else if(id == R.id.pretend_finger_btn_finger3) {
			pattern += "3";
			Button fingerButton3 = (Button)findViewById(R.id.pretend_finger_btn_finger3);
			fingerButton3.setVisibility(View.GONE);
			
			Button fingerButton4 = (Button)findViewById(R.id.pretend_finger_btn_finger4);
			fingerButton4.setVisibility(View.VISIBLE);
		} else if(id == R.id.pretend_finger_btn_finger4) {
			lastTapTime = System.currentTimeMillis();
			pattern += "4";
			// the dialog only shows for the full sequence within the time limit
			if(pattern.equals("1234")) {
				// The times come from currentTimeMillis, so the gap is in milliseconds. For
				// example, taps 1500 ms apart give a gap of 1500, well under 2000000, so the
				// dialog shows.
				if(lastTapTime - firstTapTime > 2000000L) {
					return;
				}
			}
			else {
				return;
			}
			
			final Dialog dialog = new Dialog(this, R.style.Theme_PretendMsgDialog);
			dialog.setContentView(R.layout.pretend_msg_dlg);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Any key event, such as back, restores button 1 so the sequence can be tried
					// again.
					resetFingerPattern();
					return false;
				}
			});
			
			Button btnNo = (Button)dialog.findViewById(R.id.pretend_btn_msg_no);
			Button btnYes = (Button)dialog.findViewById(R.id.pretend_btn_msg_yes);
			btnNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					resetFingerPattern();
				}
			});
			
			btnYes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onPretendFinished(2);
					dialog.dismiss();
					resetFingerPattern();
				}
			});
			
			dialog.show();
		}
	}
	
	/**
	 * Hides button 4 and shows button 1 again; pattern itself is rebuilt when button 1 is next
	 * tapped.
	 */
	protected void resetFingerPattern() {
		Button fingerButton4 = (Button)findViewById(R.id.pretend_finger_btn_finger4);
		fingerButton4.setVisibility(View.GONE);
		
		Button fingerButton1 = (Button)findViewById(R.id.pretend_finger_btn_finger1);
		fingerButton1.setVisibility(View.VISIBLE);
	}


	/**
	 * Saves the mode before showing the toast, then finishes whatever the mode is; the mode
	 * parameter shadows the field.
	 */
	protected void onPretendFinished(int mode) {
		if(packageName == null)
		{
			SettingsStore.setPretendMode(getApplicationContext(), mode);
		}else{
			SettingsStore.setPretendAppMode(getApplicationContext(), packageName, mode);
		}
		if(mode == 1) {
			showToast(R.drawable.done, getString(R.string.pretend_toast_crash));
			if(packageName!=null)
				recordUnlock(getApplicationContext());
		}
		else if(mode == 2) {
			showToast(R.drawable.done, getString(R.string.pretend_toast_fingerprint));
			if(packageName!=null)
				recordUnlock(getApplicationContext());
		}
		
		finish();
	}
	
	/**
	 * Marks the app locked. When lockType is 1 it also increments appPageCount and returns
	 * RESULT_OK to the caller. A negative stored count is treated as 0, so -3 becomes 0 and then
	 * 1.
	 */
	private void recordUnlock(Context ct){
		//mark the app as locked
		AppInfoRepository.setAppLocked(getApplicationContext(), packageName, true);
		if(1 ==lockType){
			//update APP page app count
			int pageCount = SettingsStore.getHomePageCount(ct, "appPageCount");
			if(pageCount<0)pageCount = 0;
			pageCount++;
			SettingsStore.setHomePageCount(ct, "appPageCount", pageCount);
			setResult(RESULT_OK);
		}
	}
	
	
	/**
	 * A toast centred on screen whose view is the pretend_toast layout, showing the given icon and
	 * text in place of the default look.
	 */
	private void showToast(int icon, String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		
		View view = this.getLayoutInflater().inflate(R.layout.pretend_toast, null);
		TextView toastText = (TextView)view.findViewById(R.id.pretend_toast_text);
		toastText.setText(msg);
		
		ImageView toastIcon = (ImageView)view.findViewById(R.id.pretend_toast_icon);
		toastIcon.setImageDrawable(getResources().getDrawable(icon));
		
		toast.setView(view);
		toast.show();
	}
	
	
	

}
