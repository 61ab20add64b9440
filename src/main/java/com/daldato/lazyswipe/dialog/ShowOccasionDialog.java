/*
 * Lets the user pick one of three show-occasion modes, 0 to 2, stored in SwipeCoopServiceMgr. The
 * stored mode chooses the initially checked radio. Each later change writes the new mode to
 * settings at once and then forwards it to an optional listener. On special devices the mode-0
 * option is hidden and a stored 0 is moved to 2.
 */
package com.daldato.lazyswipe.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.StyleIds;
import com.daldato.lazyswipe.cooperate.SwipeCoopServiceMgr;
import com.daldato.lazyswipe.utils.DeviceUtils;

public class ShowOccasionDialog extends ScreenWidthDialog {

    SwipeCoopServiceMgr settings;

    private RadioGroup radioGroup;

    RadioGroup.OnCheckedChangeListener checkedListener;

    public ShowOccasionDialog(Context context) {
        super(context, StyleIds.Swipe_Intelligence_Dialog);
        setContentView(LayoutResources.swipe_show_occassion_dialog);
        settings = SwipeCoopServiceMgr.getInstance();
        radioGroup = (RadioGroup) findViewById(IdResources.show_occassion_radio_group);

        if (DeviceUtils.isSpecialDevice()) {
            findViewById(IdResources.home_only_radio).setVisibility(View.GONE);
            findViewById(IdResources.home_only_radio_divider).setVisibility(View.GONE);

            // Update the persistent value of show occasion.
            if (settings.getShowOccasion() == 0) {
                // Rewriting 0 to 2 keeps the initially checked button visible; without it,
                // modeToRadioId would check the hidden radio.
                settings.setOccasion(2);
            }
        }
        // The initial check happens before the listener is attached, so it writes nothing back and
        // does not notify checkedListener.
        radioGroup.check(modeToRadioId(settings.getShowOccasion()));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int mode = -1;
                if (checkedId == IdResources.home_only_radio) {
                    mode = 0;
                } else if (checkedId == IdResources.home_without_full_screen_radio) {
                    mode = 1;
                } else if (checkedId == IdResources.home_with_all_apps_radio) {
                    mode = 2;
                }

                if (-1 != mode) {
                    settings.setOccasion(mode);
                    if (checkedListener != null) {
                        // The second argument passed on is the mode number 0 to 2, not checkedId.
                        checkedListener.onCheckedChanged(group, mode);
                    }
                }
            }
        });
    }

    public void setOnCheckedListener(RadioGroup.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    private int modeToRadioId(int mode) {
        int id;
        switch (mode) {
            case 0:
                id = IdResources.home_only_radio;
                break;
            case 1:
                id = IdResources.home_without_full_screen_radio;
                break;
            case 2:
                id = IdResources.home_with_all_apps_radio;
                break;
            // Unknown stored values fall back to the home-only radio; a stored 5 checks the same
            // button as 0.
            default:
                id = IdResources.home_only_radio;
                break;
        }

        return id;
    }
}
