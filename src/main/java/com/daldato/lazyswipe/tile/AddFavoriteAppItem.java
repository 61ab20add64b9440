/*
 * Shows a dialog for choosing favorite apps, seeded with the list stored in the shared swipe
 * settings. When the user confirms, the chosen list is saved back, reported as a stats event, and
 * the swipe manager is deactivated. dismissPopup lets the owner close the dialog from outside.
 */
package com.daldato.lazyswipe.tile;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.dialog.EditAppDialog;
import com.daldato.lazyswipe.dialog.OnAppsSelectedListener;
import com.daldato.lazyswipe.utils.DeviceUtils;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.daldato.lazyswipe.utils.StatsReporter;

import java.util.List;

/**
 * Item that opens a dialog to pick the favorite apps.
 */
public class AddFavoriteAppItem extends ContentItemBase {

    Context context;
    SwipeSettings settings;
    private EditAppDialog dialog;

    public AddFavoriteAppItem(Context context) {
        super(context);
        this.context = context;
        settings = SwipeSettings.getInstance();
    }

    @Override
    public void onClick(View v) {
        // Opens nothing when the context is an Activity that is finishing, or when a dialog from
        // an earlier click is still showing, so repeated taps do not stack dialogs.
        if ((!(this.context instanceof Activity) || !((Activity) this.context).isFinishing())
                && (dialog == null || !dialog.isShowing())) {
            List<String> apps = settings.getFavoriteApps();
            dialog = new EditAppDialog(this.context, apps);
            dialog.setOnSelectedListener(new OnAppsSelectedListener() {
                @Override
                public void onAppsSelected(List<String> apps) {
                    settings.setFavoriteApps(apps);

                    // The report uses the application context and flattens the selection into one
                    // string for the event.
                    StatsReporter.report(context.getApplicationContext(),
                            "ds_faebk", DeviceUtils.listToString(apps));

                    DuSwipeManager.getInstance().deactivate();
                }
            });

            dialog.show();
        }
    }

    @Override
    public Object getTag() {
        return "favorite_app_add";
    }

    @Override
    public void dismissPopup() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
