/*
 * When the usage-statistics dialog is confirmed, stores a new PermissionHandler on the list
 * activity and uses it to open the usage access settings screen.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.applist.PermissionHandler;
import com.evsavel.duprivacylock.set.ConfirmListener;

class PasswordSetCallback implements ConfirmListener {
    final SwitchClickListener outer;
    PasswordSetCallback(SwitchClickListener switchClickListener){
        this.outer = switchClickListener;
    }
    @Override
    public void onConfirmed() {
        outer.adapter.activity.passwordDialogHelper = new PermissionHandler(outer.adapter.activity);
        outer.adapter.activity.passwordDialogHelper.openUsageAccessSettings();
    }
}
