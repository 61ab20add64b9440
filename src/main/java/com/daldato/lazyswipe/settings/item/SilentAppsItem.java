/*
 * Settings row for silent apps. Its summary counts the packages cached by SwipeCoopServiceMgr, and
 * a click opens a SilentAppDialog. The item holds at most one dialog in its field. The dismiss
 * listener clears that field, so the next click builds a fresh dialog. Confirming refreshes the
 * list so the count is redrawn.
 */
package com.daldato.lazyswipe.settings.item;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.cooperate.SwipeCoopServiceMgr;
import com.daldato.lazyswipe.dialog.SilentAppDialog;

public class SilentAppsItem extends AbstractSettingItem {

    /**
     * Non-null from creation until the dialog is dismissed. It keeps a second click from stacking
     * another dialog.
     */
    SilentAppDialog dialog;

    public SilentAppsItem(Context context) {
        super(context);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onClick(Context context, final BaseAdapter adapter, View view) {
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            // A click while the dialog is still showing does nothing.
            if (dialog == null || !dialog.isShowing()) {
                if (dialog == null) {
                    dialog = new SilentAppDialog(context);
                    dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface di) {
                            SilentAppsItem.this.dialog = null;
                        }
                    });
                }
                // Sets the overlay window type before each show, as the other dialog rows do.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                dialog.show();
            }
        }
    }

    @Override
    public String getTitle() {
        return context.getString(StringResources.setting_menu_inactive);
    }

    @Override
    public String getSummary() {
        int size = SwipeCoopServiceMgr.getInstance().getCachedPackages().size();
        // With zero cached packages the fixed "none" text is used. Otherwise the count fills the
        // format string; for example, three packages put 3 into the text.
        return size == 0 ? context.getString(StringResources.slient_app_none_second_title)
                : String.format(context.getString(StringResources.slient_app_second_title), size);
    }
}
