package com.duapps.antivirus.base;

import android.content.Context;
import android.view.View;

/**
 * A CommonDialog with a positive and a negative button; the button given with selected=true is
 * shown selected.
 */
public class ConfirmDialog extends CommonDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setPositiveButton(int resId, View.OnClickListener listener, boolean selected) {
        setOkButton(resId, listener, 0);
        if (selected) {
            selectButton(1);
        }
    }

    public void setNegativeButton(int resId, View.OnClickListener listener, boolean selected) {
        setCancelButton(resId, listener, 0);
        if (selected) {
            selectButton(3);
        }
    }
}
