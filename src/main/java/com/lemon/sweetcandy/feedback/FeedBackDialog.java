/*
 * Shows a full-width feedback dialog where the user types a message and an email address, then
 * passes both to AdStrategy.sendFeedback on a background thread. The constructor sets the content
 * view and window attributes first, and only then calls initViews, so findViewById can find the
 * child views. The OK button stays disabled until the message field holds text. The email field
 * puts a hint string in as its real text when it is left empty, and clears it again when focused.
 */
package com.lemon.sweetcandy.feedback;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.StringIds;
import com.lemon.sweetcandy.StyleIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.lemon.sweetcandy.util.AdStrategy;

public class FeedBackDialog extends Dialog implements View.OnClickListener{
	
	private final String tag = "FeedBackDialog";
	
	 private TextView titleView;
	 private EditText contentView;
	 private EditText emailView;
	 
	 private TextView cancelView;
	 TextView okView;
	 
	 private InputMethodManager inputMethodManager;
	 
	 Context context;

	public FeedBackDialog(Context context) {
		super(context, StyleIds.LockScreenDialogStyle);
		setContentView(LayoutIds.lock_screen_feed_back_dialog);
		// The application context, not the dialog's own, is what the send thread and the Toast
		// later receive.
		this.context = context.getApplicationContext();
		setCanceledOnTouchOutside(true);
		 LayoutParams params = getWindow().getAttributes();
		    // Width is widened to fill the screen by editing the window's attributes object in
		    // place.
		    params.width = LayoutParams.MATCH_PARENT;	
		    // show the dialog over the lock screen
		    int b = 1<<19;
		    getWindow().addFlags(b);
		    // Kept so that onClick can hide the soft keyboard before the dialog is dismissed.
		    inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    initViews();
	}
	
	
	
	private void initViews(){
		titleView = (TextView) findViewById(SweetCandyViewIds.app_lock_feed_back_title);
		contentView = (EditText) findViewById(SweetCandyViewIds.app_lock_feed_back_content);
		emailView = (EditText) findViewById(SweetCandyViewIds.app_lock_feed_back_email);
		cancelView = (TextView) findViewById(SweetCandyViewIds.app_lock_feed_back_cancle);
		okView = (TextView) findViewById(SweetCandyViewIds.app_lock_feed_back_ok);
		
		cancelView.setOnClickListener(this);
		okView.setOnClickListener(this);
		// Starts disabled because the message field starts empty; the text watcher below turns it
		// on.
		okView.setEnabled(false);
		titleView.setText(StringIds.lock_screen_menu_feed_back);
		// This string is written into the field as real text rather than set as an Android hint,
		// so the field's content can equal it.
		final String emailHint = context.getResources().getString(StringIds.lock_screen_feed_back_email);
		final String eamail = AdStrategy.getAccountEmail(getContext());
		// With no account email the field stays empty until it first loses focus, when the hint
		// text is put in.
		if(eamail != null){
			emailView.setText(eamail);
		}		
		emailView.setOnFocusChangeListener(new OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Clears only an exact match with the hint, so an address the user typed is
					// kept on refocus.
					if(TextUtils.equals(emailView.getText().toString(), emailHint)){
						emailView.setText(null);
					}					
				}else{
					String inputString = emailView.getText().toString();
					if(TextUtils.isEmpty(inputString)){
						emailView.setText(emailHint);
					}
					
				}
			
			}
		});
		
		contentView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
					// Checks the whole field after every edit, so deleting all the text (e.g. by
					// cut) disables OK again.
					if(TextUtils.isEmpty(contentView.getText().toString())){
						okView.setEnabled(false);
					}else{
						okView.setEnabled(true);
					}
				
			}
		});

		
	}



	@Override
	public void onClick(View v) {
		if(v == cancelView){
			inputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
			dismiss();
		}else if(v == okView){
			final String content = contentView.getText().toString();
			// Takes whatever the field shows, which can be the hint string if no address was
			// entered.
			final String email = emailView.getText().toString();
			// Repeats the watcher's check; with an empty message the click does nothing and the
			// dialog stays open.
			if(!TextUtils.isEmpty(content)){
				  // Sending runs off the UI thread, and the success Toast is shown at once, before
				  // the send finishes and whatever its outcome.
				  Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						AdStrategy.sendFeedback(context, content, email);
					}
				});
				  thread.start();
				  inputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
				  Toast.makeText(context, context.getString(StringIds.lock_screen_send_success), Toast.LENGTH_SHORT).show();
				  dismiss();
			}
			
		}
	}

}
