/*
 * A confirmation dialog for deleting files. Its title comes from the resource id given at
 * construction, or from the global media state (image or video wording) when that id is 0. Clicks
 * on its OK and Cancel buttons go to the one listener set through setClickListener.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duapps.antivirus.R;

public class DeleteConfirmDialog extends Dialog implements View.OnClickListener {
	private View.OnClickListener clickListener;
	private int titleResId = 0;

	public DeleteConfirmDialog(Activity activity, int titleResId) {
		super(activity, R.style.MyTheme_CustomDialog);
		this.titleResId = titleResId;
	}

	public DeleteConfirmDialog(Activity activity) {
		this(activity, 0);
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileencrypt_delete_confirm_alert);
		TextView text = (TextView) findViewById(R.id.textView4);
		if(titleResId == 0)
		{
			if (MediaUtils.isImage()) {
				text.setText(R.string.encrypt_delete_multi_image_confirm_title);
			} else {
				text.setText(R.string.encrypt_delete_multi_video_confirm_title);
			}
		}else{
			text.setText(titleResId);
		}
		findViewById(R.id.btnOK).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons reach the same listener, so it must tell OK from Cancel by the view's id.
		// With no listener set, clicks do nothing and nothing here dismisses the dialog.
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

}
