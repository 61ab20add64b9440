package com.daldato.lazyswipe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.StyleIds;
import com.daldato.lazyswipe.utils.SwipeSettings;

/**
 * The float-point guide's dialog over the panel: the user picks how swipe is triggered (0 from the
 * bottom corners only, 1 the floating helper, 2 both). The pick is saved and handed to the
 * checked-change listener as that mode number.
 */
public class SwipeDialog extends Dialog {
    private RadioGroup.OnCheckedChangeListener checkedListener;

    public SwipeDialog(Context context) {
        super(context, StyleIds.Swipe_Intelligence_Dialog);
        setContentView(LayoutResources.duswipe_trigger_mode_dialog_for_sdk);
        getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        RadioGroup group = (RadioGroup) findViewById(IdResources.trigger_mode_radio_group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int mode = radioIdToMode(checkedId);
                if (mode >= 0) {
                    SwipeSettings.getInstance().setTriggerMode(mode);
                    if (checkedListener != null) {
                        checkedListener.onCheckedChanged(group, mode);
                    }
                }
            }
        });
    }

    static int radioIdToMode(int checkedId) {
        if (checkedId == IdResources.trigger_from_bottom_only_radio) {
            return 0;
        } else if (checkedId == IdResources.float_helper_only_radio) {
            return 1;
        } else if (checkedId == IdResources.float_helper_and_trigger_from_bottom_radio) {
            return 2;
        }
        return -1;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void setCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    /** Closes the dialog; doneWithGuide also stops the float-point guide from showing again. */
    public void closeDialog(boolean doneWithGuide) {
        if (doneWithGuide) {
            SwipeSettings.getInstance().setGuideStatus(255);
        }
        dismiss();
    }
}
