package com.duapps.antivirus.trash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Make an event before the check box is checked.
 */
public class CheckBoxPreAction extends CheckBox {
    private PreCheckListener preCheckedListener = null;
    private PreCheckListener preUncheckedListener = null;

    public CheckBoxPreAction(Context context) {
        super(context);
    }

    public CheckBoxPreAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxPreAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A registered listener replaces super.performClick(), so the checked state never changes and
     * no click listener fires; the listener must toggle the box itself if it wants that. Returns
     * true in that case to mark the click as handled.
     */
    @Override
    public boolean performClick() {
        boolean res = true;
        if (!isChecked() && preCheckedListener != null) {
            preCheckedListener.onPreCheck();
        } else if (isChecked() && preUncheckedListener != null) {
            preUncheckedListener.onPreCheck();
        } else {
            res = super.performClick();
        }
        return res;
    }

    /**
     * Set a listener which is called instead of the normal click handling when the button is
     * clicked while unchecked.
     *
     * @param l listener
     */
    public void setOnPreCheckedListener(PreCheckListener l) {
        preCheckedListener = l;
    }

    /**
     * Set a listener which is called instead of the normal click handling when the button is
     * clicked while checked.
     *
     * @param l listener
     */
    private void setOnPreUnCheckedListener(PreCheckListener l) {
        preUncheckedListener = l;
    }
}
