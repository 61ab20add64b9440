/*
 * Settings row for choosing when the swipe view may appear. A click opens a radio-button dialog,
 * and the summary reads the chosen occasion from SwipeCoopServiceMgr. The dialog's check listener
 * refreshes the list and then closes the dialog, so the summary updates as soon as a choice is
 * made.
 */
package com.daldato.lazyswipe.settings.item;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;

import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.cooperate.SwipeCoopServiceMgr;
import com.daldato.lazyswipe.dialog.ShowOccasionDialog;

public class ShowOccasionItem extends AbstractSettingItem {

    public ShowOccasionItem(Context context) {
        super(context);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onClick(Context context, final BaseAdapter adapter, View view) {
        // Skips the dialog only when the context is an Activity that is finishing. Any other
        // context, including a non-Activity one, still shows it.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            final ShowOccasionDialog dialog = new ShowOccasionDialog(context);
            dialog.setOnCheckedListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
            // Gives the dialog a system overlay window type so it can show outside an Activity.
            // This has to be set before show.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            dialog.show();
        }
    }

    @Override
    public String getTitle() {
        return context.getString(StringResources.setting_menu_show_occasion);
    }

    @Override
    public String getSummary() {
        String summary = null;
        // Occasion values 0, 1 and 2 map to their strings. Any other value leaves the summary
        // null.
        switch (SwipeCoopServiceMgr.getInstance().getShowOccasion()) {
            case 0:
                summary = context.getString(StringResources.show_occassion_home_only);
                break;
            case 1:
                summary = context.getString(StringResources.show_occassion_home_without_full_screen);
                break;
            case 2:
                summary = context.getString(StringResources.show_occassion_home_with_all_apps);
                break;
        }

        return summary;
    }

}
