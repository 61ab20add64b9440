/*
 * Wraps one privacy dialog layout and lets callers choose which of its two content areas shows,
 * fill its text fields and wire its buttons. Title, content and buttons are set after
 * construction. Each button setter also makes its button visible, and null text or a null listener
 * leaves the current one in place. The phone field doubles as a device-name field through
 * showDeviceNameInput.
 */
package com.evsavel.duprivacylock.applist;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;

public class LockDialog extends Dialog {
    TextView titleView;
    private View primaryContent;
    private View secondaryContent;
    private View nameView;
    private Button okButton;
    private Button cancelButton;
    private EditText phoneEdit;
    private EditText nameEdit;
    private TextView contentText;
    private ImageView phoneIcon;
    /**
     * Kept for the colour lookup in setPhoneInputEnabled.
     */
    private Context context;

    public LockDialog(Context context) {
        super(context, R.style.MyTheme_CustomDialog1);
        setContentView(R.layout.common_dialog_privacy);
        primaryContent = findViewById(R.id.content2);
        secondaryContent = findViewById(R.id.content);
        nameView = findViewById(R.id.name_view);
        okButton = (Button) findViewById(R.id.ok_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        titleView = (TextView) findViewById(R.id.title);
        phoneEdit = (EditText) findViewById(R.id.phone_edt);
        nameEdit = (EditText) findViewById(R.id.name_edt);
        contentText = (TextView) findViewById(R.id.content_tv);
        phoneIcon = (ImageView) findViewById(R.id.phone_icon);
        this.context = context;
        setCanceledOnTouchOutside(true);
    }

    public void hideNameView() {
        nameView.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(int id) {
        // Upper-cases the resource string with the default locale and makes the title visible.
        titleView.setText(getContext().getString(id).toUpperCase());
        titleView.setVisibility(View.VISIBLE);
    }

    public void setPrimaryContentShown(boolean shown) {
        // true hides the content2 view and shows the content view, and false does the reverse, so
        // exactly one of the two is visible after each call.
        if (shown) {
            primaryContent.setVisibility(View.GONE);
            secondaryContent.setVisibility(View.VISIBLE);
        } else {
            primaryContent.setVisibility(View.VISIBLE);
            secondaryContent.setVisibility(View.GONE);
        }
    }

    public void showDeviceNameInput() {
        setPrimaryContentShown(true);

        // Switches the phone field to plain text with a device-name hint, inside the content area
        // that setPrimaryContentShown(true) shows.
        phoneEdit.setHint(R.string.please_enter_device_name);
        phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void setOkButton(String text, View.OnClickListener onClickListener) {
        okButton.setVisibility(View.VISIBLE);
        // Null text keeps the current label, and a null listener keeps whatever listener was set
        // before.
        if (text != null) {
            okButton.setText(text);
        }
        if (onClickListener != null) {
            okButton.setOnClickListener(onClickListener);
        }
    }

    public void setCancelButton(String text, View.OnClickListener onClickListener) {
        cancelButton.setVisibility(View.VISIBLE);
        // Same null rules as setOkButton.
        if (text != null) {
            cancelButton.setText(text);
        }
        if (onClickListener != null) {
            cancelButton.setOnClickListener(onClickListener);
        }
    }

    public void setPhoneInputEnabled(boolean enabled) {
        phoneEdit.setEnabled(enabled);
        phoneEdit.setFocusable(enabled);
        phoneEdit.setFocusableInTouchMode(enabled);
        // The colour is the same whatever enabled is, so a disabled field is not greyed by its
        // text colour.
        phoneEdit.setTextColor(context.getResources().getColor(R.color.common_txt_color));
    }

    public void setPhoneText(String text) {
        phoneEdit.setText(text);
    }

    public void setNameText(String text) {
        nameEdit.setText(text);
    }

    public String getPhoneText() {
        // Appending to an empty string turns the Editable into a plain String.
        return phoneEdit.getText() + "";
    }

    public String getNameText() {
        return nameEdit.getText() + "";
    }

    public void setIconResource(int iconRes) {
        // Ids of 0 or below are ignored, so passing 0 keeps the current image.
        if (iconRes > 0) {
            phoneIcon.setImageResource(iconRes);
        }
    }
}
