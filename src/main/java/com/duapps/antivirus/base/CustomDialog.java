package com.duapps.antivirus.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.antivirus.R;

/**
 * A CommonDialog with positive and negative buttons and an adjustable gap above the message.
 */
public class CustomDialog extends CommonDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        setOkButton(resId, listener, 0);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        setCancelButton(resId, listener, 0);
    }

    public void setMessageTopMargin(int px) {
        View message = findViewById(R.id.message);
        ViewGroup.LayoutParams params = message.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = px;
            message.setLayoutParams(params);
        }
    }
}
