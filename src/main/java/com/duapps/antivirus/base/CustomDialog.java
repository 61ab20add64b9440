package com.duapps.antivirus.base;

import android.content.Context;
import android.view.View;

/**
 * A CommonDialog with positive and negative buttons.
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
}
