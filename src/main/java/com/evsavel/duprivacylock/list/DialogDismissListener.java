/*
 * Once the usage-statistics dialog closes for any reason, asks the list activity, reached through
 * the switch listener's adapter, to refresh its lock switches.
 */
package com.evsavel.duprivacylock.list;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final SwitchClickListener outer;
    DialogDismissListener(SwitchClickListener switchClickListener){
        this.outer = switchClickListener;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        outer.adapter.activity.refreshSwitchState();
    }
}
