/*
 * A dialog built from one layout with a title, a message, an OK button and an underlined
 * privacy-policy link. Callers set the title, the OK button's text and click handler, and the
 * link's text and handler. setOkButton also makes the button visible.
 */
package com.duapps.antivirus.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.duapps.antivirus.R;

public class PrivacyNoticeDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private TextView okButton;
	private TextView privacyLink;

	public PrivacyNoticeDialog(Context context) {
		super(context, R.style.MyTheme_CustomDialog);

		setContentView(R.layout.antivirus_not_upload_user_info);
		titleView = (TextView) findViewById(R.id.titleTV);
		messageView = (TextView) findViewById(R.id.messageTV);
		okButton = (TextView) findViewById(R.id.ok_btn);
		privacyLink = (TextView) findViewById(R.id.privacy_policy);
		// OR-ing in UNDERLINE_TEXT_FLAG underlines the link while keeping the paint's other flags.
		privacyLink.getPaint().setFlags(privacyLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void setTitle(int titleId) {
		// The resource id is resolved to a string and placed in the layout's own title view rather
		// than the dialog's standard title.
		String title = getContext().getString(titleId);
		titleView.setText(title);
	}


	public void setOkButton(int resId, View.OnClickListener onClickListener) {
		okButton.setText(resId);
		okButton.setOnClickListener(onClickListener);
		okButton.setVisibility(View.VISIBLE);
	}


	public void setPrivacyListener(View.OnClickListener onClickListener) {
		privacyLink.setOnClickListener(onClickListener);
	}

	public void setPrivacyText(int resId) {
		privacyLink.setText(resId);
	}
}
