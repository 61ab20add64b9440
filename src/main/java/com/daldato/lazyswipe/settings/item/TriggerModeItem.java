/*
 * Settings row for the trigger mode, built for either the bottom-left or the bottom-right side. A
 * click opens a radio dialog whose listener refreshes the list, updates the float helper and
 * closes the dialog. The click also records in a stored flag word that this side's row has been
 * opened. isActive reads the same word, so the row stays active until its own bit is set. The two
 * sides share one stored value but use separate bits.
 */
package com.daldato.lazyswipe.settings.item;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;

import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.dialog.TriggerModeDialog;
import com.daldato.lazyswipe.ui.FloatHelperManager;
import com.daldato.lazyswipe.utils.SwipeSettings;

public class TriggerModeItem extends AbstractSettingItem {

    /**
     * Chooses which flag bit this item sets and tests: 2 when true, 8 when false.
     */
    private boolean bottomLeft;

    public TriggerModeItem(Context context, boolean bottomLeft) {
        super(context);

        this.bottomLeft = bottomLeft;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onClick(Context context, final BaseAdapter adapter, View view) {
        // Skips the dialog only when the context is an Activity that is finishing.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            adapter.notifyDataSetChanged();
            final TriggerModeDialog dialog = new TriggerModeDialog(context);
            dialog.setOnCheckedListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    adapter.notifyDataSetChanged();
                    // Uses the item's construction context rather than the click context.
                    FloatHelperManager.getInstance(TriggerModeItem.this.context).update();
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            dialog.show();
            // remember that this item has been opened once (bit 2 or bit 8)
            int mode = SwipeSettings.getInstance().getTriggerModeOpenedFlags();
            int newMode = (bottomLeft ? 2 : 8);
            // ORing into the stored flags keeps the other side's bit. For example, stored 8 with
            // bottomLeft true gives 10.
            newMode |= mode;
            // Written right after show, so merely opening the dialog clears the active state, even
            // if no mode is picked.
            SwipeSettings.getInstance().setTriggerModeOpenedFlags(newMode);
        }
    }

    @Override
    public boolean isActive() {
        // active until the item has been opened once
        int mode = SwipeSettings.getInstance().getTriggerModeOpenedFlags();
        if (bottomLeft) {
            // Tests only the masked bit. For example, stored 10 gives 10 & 2 == 2, so the
            // bottom-left row is no longer active.
            return (mode & 2) != 2;
        }

        return (mode & 8) != 8;
    }

    @Override
    public String getTitle() {
        return context.getString(StringResources.duswipe_setting_menu_trigger_mode);
    }

    @Override
    public String getSummary() {
        String summary = null;
        // Modes 0, 1 and 2 have strings. Any other mode yields a null summary.
        switch (SwipeSettings.getInstance().getTriggerMode()) {
            case 0:
                summary = context.getString(StringResources.duswipe_trigger_mode_trigger_from_corner_only);
                break;
            case 1:
                summary = context.getString(StringResources.duswipe_trigger_mode_float_helper_only);
                break;
            case 2:
                summary = context
                        .getString(StringResources.duswipe_trigger_mode_float_helper_and_trigger_from_corner);
                break;
        }

        return summary;
    }
}
