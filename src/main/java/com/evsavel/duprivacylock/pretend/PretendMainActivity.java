/*
 * Settings screen for choosing the pretend style: none (0), crash (1) or fingerprint (2). The
 * choice is stored globally when no "packetname" extra is given and per package otherwise. The
 * stored mode is read in onCreate and onResume, and one of the check images is shown for it.
 * Choosing none stores 0 at once and shows a toast. Choosing crash or fingerprint opens
 * PretendSubActivity with the package, the "lock" value and the mode, and the new mode is picked
 * up again in onResume on return. A RESULT_OK from that activity becomes this activity's result,
 * and the title bar's settings button opens a help popup.
 */
package com.evsavel.duprivacylock.pretend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.SettingsStore;

/**
 * 选择弹窗样式
 */
public class PretendMainActivity extends BaseActivity {
	private PopupWindow popupWindow = null;
	private int mode = 0;
	private Intent subIntent = null;
	private String packageName = null;
	/**
	 * Forwarded to PretendSubActivity as "lock", and defaults to 1 when the starting intent has no
	 * "lock" extra.
	 */
	private int lockType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pretend_main);
        TitleBar.create(this, R.id.title_bar).setTitleRes(R.string.pretending_settings).setLogoVisibility(true)
                .setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        finish();
                    }
                }).setSettingsButton(R.drawable.pretend_quest_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonHelp(v);
                    }
                });

		Intent intent = this.getIntent();
		packageName = intent.getStringExtra("packetname");
		lockType = intent.getIntExtra("lock", 1);
		// One intent is reused for both choices, and its "mode" extra is overwritten before each
		// launch.
		subIntent = new Intent(PretendMainActivity.this,
				PretendSubActivity.class);
		subIntent.putExtra("packetname", packageName);
		subIntent.putExtra("lock", lockType);
		refreshMode();
	}
	
	/**
	 * Also registers the click listener on the three buttons, which onResume doesn't repeat.
	 */
	private void refreshMode(){
		if(packageName==null){
			mode = SettingsStore.getPretendMode(getApplicationContext());
		}else{
			mode = SettingsStore.getPretendAppMode(getApplicationContext(),packageName);
		}

		if (mode == 1) {
			showCrashSelected();
		} else if (mode == 2) {
			showFingerprintSelected();
		} else {
			// Any mode other than 1 or 2 lands here, and showNoneSelected writes 0 back, so a
			// stored 3, for example, becomes 0.
			showNoneSelected();
		}
		
		((Button)findViewById(R.id.pretend_btn_none)).setOnClickListener(clickListener);
		((Button)findViewById(R.id.pretend_btn_crash)).setOnClickListener(clickListener);
		((Button)findViewById(R.id.pretend_btn_fingerprint)).setOnClickListener(clickListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 are handled alike. A result other than RESULT_OK leaves this
		// activity's result at its default, RESULT_CANCELED.
		switch(requestCode){
		case 1:
        {
            if(resultCode==RESULT_OK){
            	setResult(RESULT_OK);
            }
            break;
        }
        case 2:
        {
            if(resultCode==RESULT_OK){
            	setResult(RESULT_OK);
            }
            break;
        }
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the store because PretendSubActivity may have changed the mode while this
		// screen was hidden.
		if(packageName==null){
			mode = SettingsStore.getPretendMode(getApplicationContext());
		}else{
			mode = SettingsStore.getPretendAppMode(getApplicationContext(),packageName);
		}
		
		if (mode == 1) {
			showCrashSelected();
		} else if (mode == 2) {
			showFingerprintSelected();
		} else {
			showNoneSelected();
		}
	}

	public void onButtonNone(View v) {
		// Unlike crash and fingerprint, none takes effect here without a sub-screen.
		showToast(R.drawable.done, this.getString(R.string.pretend_toast_none));
		showNoneSelected();
	}

	public void onButtonCrash(View v) {
		subIntent.putExtra("mode", 1);
		startActivityForResult(subIntent, 1);
	}

	public void onButtonFingerPrint(View v) {
		subIntent.putExtra("mode", 2);
		startActivityForResult(subIntent, 2);
	}

	/**
	 * This is the only show method that writes the store; the crash and fingerprint ones only
	 * reload the mode field. select4 is hidden by all three show methods.
	 */
	public void showNoneSelected() {
		if(packageName==null){
			SettingsStore.setPretendMode(getApplicationContext(),0);
		}else{
			SettingsStore.setPretendAppMode(getApplicationContext(),packageName,0);
		}
		ImageView iv = (ImageView) findViewById(R.id.pertend_imgview_select1);
		iv.setVisibility(View.VISIBLE);

		iv = (ImageView) findViewById(R.id.pertend_imgview_select2);
		iv.setVisibility(View.INVISIBLE);

		iv = (ImageView) findViewById(R.id.pertend_imgview_select3);
		iv.setVisibility(View.INVISIBLE);

		iv = (ImageView) findViewById(R.id.pertend_imgview_select4);
		iv.setVisibility(View.INVISIBLE);
	}

	public void showCrashSelected() {
		// Reloads the mode into the field without writing the store, so showing crash doesn't
		// change the saved choice.
		if(packageName==null){
			mode = SettingsStore.getPretendMode(getApplicationContext());
		}else{
			mode = SettingsStore.getPretendAppMode(getApplicationContext(),packageName);
		}
		ImageView iv = (ImageView) findViewById(R.id.pertend_imgview_select1);
		iv.setVisibility(View.INVISIBLE);

		iv = (ImageView) findViewById(R.id.pertend_imgview_select2);
		iv.setVisibility(View.VISIBLE);

		iv = (ImageView) findViewById(R.id.pertend_imgview_select3);
		iv.setVisibility(View.INVISIBLE);

		iv = (ImageView) findViewById(R.id.pertend_imgview_select4);
		iv.setVisibility(View.INVISIBLE);
	}

	public void showFingerprintSelected() {
		if(packageName==null){
			mode = SettingsStore.getPretendMode(getApplicationContext());
		}else{
			mode = SettingsStore.getPretendAppMode(getApplicationContext(),packageName);
		}
		ImageView iv = (ImageView) findViewById(R.id.pertend_imgview_select1);
		iv.setVisibility(View.INVISIBLE);

		iv = (ImageView) findViewById(R.id.pertend_imgview_select2);
		iv.setVisibility(View.INVISIBLE);

		iv = (ImageView) findViewById(R.id.pertend_imgview_select3);
		iv.setVisibility(View.VISIBLE);

		iv = (ImageView) findViewById(R.id.pertend_imgview_select4);
		iv.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Replaces the standard toast view with pretend_toast showing the icon and message, centred on
	 * screen.
	 */
	private void showToast(int icon, String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg,
                Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		
		LayoutInflater inflater = this.getLayoutInflater();
		View toastView = inflater.inflate(R.layout.pretend_toast, null);
		TextView tv = (TextView)toastView.findViewById(R.id.pretend_toast_text);
		tv.setText(msg);
		ImageView iv = (ImageView)toastView.findViewById(R.id.pretend_toast_icon);
		iv.setImageDrawable(getResources().getDrawable(icon));
		toast.setView(toastView);
		toast.show();
	}
	
	/**
	 * 点击帮助按钮触发的事件
	 *
	 * @param view
	 *            帮助按钮
	 */
	public void onButtonHelp(View view) {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup group = (ViewGroup) mLayoutInflater.inflate(
				R.layout.pretent_help_popup, null, true);

		// Focusable, so the popup takes the back key, and with an outside-touchable background a
		// tap outside closes it.
		popupWindow = new PopupWindow(group,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);


		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// 必须要实例化背景才能让popupwindow点击外围或返回键时消失
		ColorDrawable btDraw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(btDraw);

		popupWindow.update();
		
		// Filled with the anchor's top-left corner in screen coordinates: x[0] is the left edge
		// and x[1] the top.
		int x[] = new int[2];
		view.getLocationOnScreen(x);
		// The popup is right-aligned to the anchor view's right edge. getWidth() gives the
		// WRAP_CONTENT value of -2 rather than a measured width, so the content is measured
		// within the screen's width, as the popup's window is, and its measured width is used.
		group.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Example: an anchor at x=900 and 100 px wide, with content measuring 400 px, gives a
		// popup x of 900-400+100=600. The popup spans 600 to 1000 and its right edge meets the
		// anchor's. The y value is the anchor's top, so the popup starts level with it.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x[0]-group.getMeasuredWidth()+view.getWidth(),x[1] );
	}
	
	/**
	 * Created as an instance field before onCreate runs, and attached in refreshMode. It routes
	 * each button by view id to its onButton method.
	 */
	View.OnClickListener clickListener  = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
            case R.id.pretend_btn_none:
            {
            	onButtonNone(v);
            	break;
            }
            case R.id.pretend_btn_crash:
            {
            	onButtonCrash(v);
            	break;
            }
            case R.id.pretend_btn_fingerprint:
            {
            	onButtonFingerPrint(v);
            	break;
            }
            }
        }
    };
    
}
