/*
 * Two-button confirmation dialog with a title and a message. Callers set both through resource
 * ids, and each button takes its color style, its text and its click listener in a single call.
 */
package com.duapps.antivirus.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.duapps.antivirus.R;

public class ScanCancelDialog extends Dialog {

    private TextView cancelButton;
    private TextView okButton;
    private TextView messageView;

    private TextView titleView;

    public ScanCancelDialog(Context context) {
        super(context, R.style.MyTheme_CustomDialog);
        setContentView(R.layout.antivirus_scan_cancel_dialog);
        titleView = (TextView) findViewById(R.id.titleTV);
        messageView = (TextView) findViewById(R.id.messageTV);
        okButton = (TextView) findViewById(R.id.ok_btn);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
    }

    @Override
    public void setTitle(int resid) {
        // The resource id is resolved through the dialog's context and shown unchanged.
        titleView.setText(getContext().getString(resid));
    }

    public void setMessage(String str) {
        messageView.setText(str);
    }

    public void setCancelButton(int resId, android.view.View.OnClickListener listener, boolean customStyle) {

        // Here true selects the default button colors and false the "other" colors;
        // ProcessStopDialog picks the other colors with style 1.
        if (customStyle) {
            cancelButton.setTextColor(getContext().getResources().getColorStateList(R.color.common_dialog_button_color));
        } else {
            cancelButton.setTextColor(getContext().getResources().getColorStateList(R.color.common_dialog_other_button_color));
        }

        cancelButton.setText(resId);
        // The listener is attached directly, so the dialog stays open unless the listener closes
        // it.
        cancelButton.setOnClickListener(listener);
        // Setting a button makes it visible, so a button that was never set keeps the layout's
        // visibility.
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void setOkButton(int resId, android.view.View.OnClickListener listener, boolean customStyle) {
        if (customStyle) {
            okButton.setTextColor(getContext().getResources().getColorStateList(R.color.common_dialog_button_color));
        } else {
            okButton.setTextColor(getContext().getResources().getColorStateList(R.color.common_dialog_other_button_color));
        }
        okButton.setText(resId);
        okButton.setOnClickListener(listener);
        okButton.setVisibility(View.VISIBLE);
    }
}
