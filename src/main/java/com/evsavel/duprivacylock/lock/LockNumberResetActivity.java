/*
 * Runs a four-box numeric passcode entry screen whose digits come from a NumberKeyboard bound to
 * the four boxes plus pwdText. When pwdText changes while the fourth box holds a character, input
 * is locked and a background thread waits 100 ms. It then posts message 99, and the main-thread
 * handler checks the text and schedules message 97 (re-enable) or message 98 (clear the error
 * look) 500 ms later. refreshTitle reads LockManager state on each resume and, during a lockout,
 * reposts message 2 every 500 ms. initKeyboard must run before onResume or any typing, because it
 * creates both the keyboard and the handler those paths use.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.takwolf.android.lock9.NumberKeyboard;

import java.util.ArrayList;

public class LockNumberResetActivity extends Activity {

	/*
	 * 定义数字输入面板
	 */
	public NumberKeyboard numberKeyboard;
	/**
	 * Overlay shown while keys are disabled; setInputEnabled tolerates it being absent from the
	 * layout.
	 */
	public View keyboardDisabledView;
	private EditText pwdOne,//第一个输入框
			pwdTwo,
			pwdThree;

    EditText pwdFour,//第四个输入框
			 pwdText;//获取密码时的容器
	/**
	 * Shared with the keyboard and used for the 300 ms mismatch buzz; onStop cancels any vibration
	 * still running.
	 */
	Vibrator vibrator;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.locknumberview_reset);
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

		// Order matters: initViews finds the boxes that initListeners and initKeyboard use, and
		// initKeyboard creates the handler that both the text watcher and refreshTitle post to.
		initViews();

        initListeners();

		initKeyboard();
    }

	void initViews(){
        //第一个输入框
		pwdOne = (EditText) this.findViewById(R.id.etPwdOne_setLockPwd);
        //第二个输入框
		pwdTwo = (EditText) this.findViewById(R.id.etPwdTwo_setLockPwd);
        //第三个输入框
		pwdThree = (EditText) this.findViewById(R.id.etPwdThree_setLockPwd);
		//第四个输入框
		pwdFour = (EditText) this.findViewById(R.id.etPwdFour_setLockPwd);
		//获取密码
		pwdText = (EditText) this.findViewById(R.id.etPwdText_setLockPwd);

		TitleBar.create(this, R.id.title_bar)
				.setTitleRes(R.string.setting_lock_number_title)
				.setBackListener(new Refreshable() {
			@Override
			public void onRefresh() {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		keyboardDisabledView = findViewById(R.id.keyboard_view_disable);
	}

    void initListeners(){
        pwdText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reacts only once the fourth box holds at least one character; a change while it
                // is empty triggers nothing here.
                if(pwdFour.getText() != null && pwdFour.getText().toString().length() >= 1){
                    // Keys are disabled before the delay so no further digit can change pwdText
                    // while message 99 is pending.
                    setInputEnabled(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.currentThread().sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }finally{
                                // Posting from finally sends message 99 even if the sleep is
                                // interrupted, and the check itself runs on the handler's main
                                // thread rather than this worker.
                                handler.sendEmptyMessage(99);
                            }
                        }
                    }).start();
                }
            }
        });
    }

	@Override
	protected void onDestroy(){
		if(numberKeyboard != null){
			numberKeyboard.release();
		}
		// Dropping all pending messages stops a delayed 2, 97, 98 or 99 from touching views after
		// the activity is gone.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	void initKeyboard(){
		numberKeyboard = new NumberKeyboard(this, true, null);
        ArrayList<EditText> pwdEtList = new ArrayList<EditText>();
        pwdEtList.add(pwdOne);
        pwdEtList.add(pwdTwo);
        pwdEtList.add(pwdThree);
        pwdEtList.add(pwdFour);
        // pwdText is added after the four boxes, so the keyboard is given five inputs in this
        // order.
        pwdEtList.add(pwdText);
        numberKeyboard.setInputs(pwdEtList);
        numberKeyboard.setVibrator(vibrator);
		// TYPE_NULL keeps the system soft keyboard from editing the four boxes, so digits arrive
		// through NumberKeyboard.
		pwdOne.setInputType(InputType.TYPE_NULL);
		pwdTwo.setInputType(InputType.TYPE_NULL);
		pwdThree.setInputType(InputType.TYPE_NULL);
		pwdFour.setInputType(InputType.TYPE_NULL);
		initHandler();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Re-read on every resume because the lockout time and error count held by LockManager may
		// have changed while the screen was hidden.
		refreshTitle();
	}

    /**
     * Back cancels with RESULT_CANCELED before default handling; volume keys return true without
     * calling super, so they are consumed here; every other key gets the default behaviour.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean flag = true;
      switch (event.getKeyCode())
      {
      default:
    	  flag = super.onKeyDown(keyCode, event);
    	break;
      case KeyEvent.KEYCODE_BACK:
    	  setResult(Activity.RESULT_CANCELED);
    	  finish();
    	  flag = super.onKeyDown(keyCode, event);
          break;
      case KeyEvent.KEYCODE_VOLUME_UP:
      case KeyEvent.KEYCODE_VOLUME_DOWN:
    	  break;
      }
      
      return flag;
    }
    
	@Override
	public void onStop() {
		super.onStop();
		if(vibrator != null){
			vibrator.cancel();;
		}
		// Vibration is stopped before the BaseActivity.lockIfNeeded call so a buzz does not
		// outlive the screen.
		BaseActivity.lockIfNeeded(this);
	}
    
    @Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    /**
     * Message codes: 99 checks the entry, 97 re-enables input, 98 restores the title colour and
     * input and clears the error look, and 2 refreshes the title.
     */
    public void initHandler(){
    	handler=new Handler(){
    		public void handleMessage(Message msg){
    			super.handleMessage(msg);
    			switch(msg.what){
    			case 97:
    				setInputEnabled(true);
    				break;
    			case 98:
    				resetInputUi();
    				setInputError(false);
    				break;
    			case 99:
    			    //如果第四个框不在为空的状态
    			    if(pwdFour.getText() != null && pwdFour.getText().toString().length() >= 1){
    			        boolean pwd_matched = true;

        			    String inputStr = pwdText.getText().toString();

        			    pwd_matched = checkPassword(inputStr);

        			    setTitleColor(pwd_matched ? getResources().getColor(R.color.textcolor1) : getResources().getColor(R.color.red));

        				if(!pwd_matched){
        					vibrator.vibrate(300);
                            setInputError(true);
        					// The error look stays for 500 ms before message 98 restores normal
        					// styling and input.
        					sendEmptyMessageDelayed(98, 500);
        				}else{
                            setInputError(false);
        					// On a match, input reopens after 500 ms through message 97.
        					sendEmptyMessageDelayed(97, 500);
        				}
    			    }
    				break;
    			case 2:
    				refreshTitle();
    				break;
    			}
    		}
    	};
    }

	final void setInputError(boolean isErr){
		if(isErr){
            pwdOne.setBackgroundResource(R.drawable.lock_number_input_reset_error);
            pwdTwo.setBackgroundResource(R.drawable.lock_number_input_reset_error);
            pwdThree.setBackgroundResource(R.drawable.lock_number_input_reset_error);
            pwdFour.setBackgroundResource(R.drawable.lock_number_input_reset_error);
		}else{
            pwdOne.setBackgroundResource(R.drawable.lock_number_input_reset);
            pwdTwo.setBackgroundResource(R.drawable.lock_number_input_reset);
            pwdThree.setBackgroundResource(R.drawable.lock_number_input_reset);
            pwdFour.setBackgroundResource(R.drawable.lock_number_input_reset);
		}
	}

	private void resetInputUi(){
		setTitleColor(getResources().getColor(R.color.textcolor1));
		setInputEnabled(true);
	}

	public boolean checkPassword(String password)
    {
        return true;
    }

	protected void refreshTitle(){
		String msg = null;

		// Three cases follow: no passcode set, an active lockout with a countdown, or normal entry
		// where the prompt depends on the error count.
		long remainTime = LockManager.getLockRemainingTime();
		
		//Password not exist
		if (!LockManager.isPasswordSet()){
			msg = getString(R.string.reset_passcode_text0);
			setInputEnabled(true);
		}else if(remainTime > 0){
			setInputEnabled(false);
			handler.removeMessages(2);
			// Removing any queued message 2 first keeps a single 500 ms tick pending, so the
			// countdown re-polls until remainTime is no longer positive.
			handler.sendEmptyMessageDelayed(2, 500);
        	// Seconds use integer division plus one: 2500 ms gives 2 + 1 = 3, and 999 ms gives 0 +
        	// 1 = 1.
        	msg = String.format(getString(R.string.reset_passcode_text8), remainTime / 1000 + 1);
		}else{
			if(LockManager.getErrorCount() == 0){
	        	msg = getString(R.string.reset_passcode_text0);
			}else{
				if(LockManager.getRemainingAttempts() > 0){
    				msg = getString(R.string.reset_passcode_text7);
    			}else{
    				// With errors recorded, no attempts left and no lockout running, the count is
    				// reset and the default prompt is shown.
    				msg = getString(R.string.reset_passcode_text0);
    				LockManager.resetErrorCount();
    			}
			}
			setInputEnabled(true);
		}

		TextView t = (TextView)findViewById(R.id.textLockTitle);
		// Resource text is parsed as HTML, so the prompts may carry markup.
		t.setText(Html.fromHtml(msg));
	}

    public void setTitleColor(int color){
        TextView tv = (TextView) findViewById(R.id.textLockTitle);
        tv.setTextColor(color);
    }
	
    public void setInputEnabled(boolean enable){
		// numberKeyboard must already exist, so this cannot run before initKeyboard.
		numberKeyboard.setKeysEnabled(enable);
		if(keyboardDisabledView != null){
			if(enable){
				keyboardDisabledView.setVisibility(View.GONE);
			}else{
				keyboardDisabledView.setVisibility(View.VISIBLE);
			}
		}
	}
}
