/*
 * Extends the pre-action check box with a third, indeterminate state that has its own button
 * drawable. Both drawables come from styled attributes read at construction. setCheckedState
 * switches the button drawable between them and forces the checked flag to false while
 * indeterminate. The overridden setChecked clears the indeterminate flag on every direct check
 * change.
 */
package com.duapps.antivirus.trash.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.duapps.antivirus.StyleableIds;

/**
 * Customized check box, has three states: normal, check and indeterminate state.
 */
public class CheckBoxThreeStates extends CheckBoxPreAction {
    private boolean indeterminate = false;
    private Drawable indeterminateDrawable;
    private Drawable normalDrawable;
    private Drawable currentDrawable = null;

    /**
     * Without an attribute set neither drawable is loaded, so both stay null.
     */
    public CheckBoxThreeStates(Context context) {
        super(context);
    }

    public CheckBoxThreeStates(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public CheckBoxThreeStates(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attribute indices 0 and 1 of the styleable array hold the indeterminate and normal
            // drawables; any other index is ignored.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CheckBoxThreeStates);
            final int len = a.getIndexCount();
            for (int i = 0; i < len; ++i) {
                int index = a.getIndex(i);
                switch (index) {
                    case 0:
                        indeterminateDrawable = a.getDrawable(index);
                        break;
                    case 1:
                        normalDrawable = a.getDrawable(index);
                        break;
                    default:
                        break;
                }
            }
            // The typed array is returned to the pool once both drawables have been read.
            a.recycle();
        }
    }

    /**
     * Set this check box's state.
     *
     * @param checked Indicate whether current state is checked or not.
     * @param indeterminate Indicate whether current state is indeterminate or not.
     */
    public void setCheckedState(boolean checked, boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (indeterminate) {
            if (currentDrawable != indeterminateDrawable) {
                setButtonDrawable(indeterminateDrawable);
            }
            if (isChecked()) {
                // Calls the superclass setter directly because the overridden setChecked would
                // reset the indeterminate flag that was just set above.
                super.setChecked(false);
            }
        } else {
            if (currentDrawable != normalDrawable) {
                setButtonDrawable(normalDrawable);
            }
            // Goes through the override, which clears indeterminate again; it is already false on
            // this path.
            setChecked(checked);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Any direct check change, including one from a click that reaches the normal handling,
        // leaves the indeterminate state.
        indeterminate = false;
        super.setChecked(checked);
    }
}
