/*
 * Handles taps on a row's lock switch, and does nothing unless unlocking is allowed. If locking
 * isn't enabled, or the usage-statistics permission is needed but missing, the switch is forced
 * off and a reset guide or a confirm dialog appears instead. Otherwise a type 1 item is handed to
 * the activity. Any other item gets its in-memory state, stored lock column and page count updated
 * to match the switch, followed by a broadcast to the switch receiver.
 */
package com.evsavel.duprivacylock.list;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.evsavel.duprivacylock.applist.PermissionChecker;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.obj.AppInfo;
import com.evsavel.duprivacylock.set.UseStatisticsConfirmDialog;

class SwitchClickListener implements View.OnClickListener {
    final LockListAdapter adapter;
    /**
     * These are the positions at inflate time; onClick reads the current row from the holder
     * tagged on the switch.
     */
    final int groupPosition;
    final int childPosition;

    SwitchClickListener(LockListAdapter lockListAdapter, int groupPosition, int childPosition){
        this.adapter = lockListAdapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        if (!LockEncryActivity.sAllowUnlock) {
            return;
        }
        com.evsavel.duprivacylock.view.LockSwitchButton switchBt = (com.evsavel.duprivacylock.view.LockSwitchButton) v;
        // Without an enabled lock, the switch is turned back off, the reset guide starts, and the
        // row's positions are stored on the activity.
        if (!LockManager.isLockEnabled()) {
            switchBt.setChecked(false);
            adapter.activity.startResetGuide();
            adapter.activity.selectedGroup = ((ChildViewHolder) switchBt.getTag()).groupPosition;
            adapter.activity.selectedChild = ((ChildViewHolder) switchBt.getTag()).childPosition;

        } else {
            // The dialog can't be closed by touching outside it. Confirming opens usage access
            // settings through PasswordSetCallback, and any dismissal refreshes the switches
            // through DialogDismissListener.
            if (PermissionChecker.needsPermission() && !PermissionChecker.hasPermission(adapter.activity.getApplicationContext())) {
                switchBt.setChecked(false);
                UseStatisticsConfirmDialog dialog = new UseStatisticsConfirmDialog(adapter.activity);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setConfirmListener(new PasswordSetCallback(this));
                dialog.setOnDismissListener(new DialogDismissListener(this));
                dialog.show();
            } else {
                ChildViewHolder viewHolder = (ChildViewHolder) switchBt.getTag();
                AppInfo appInfo = (AppInfo) adapter.getChild(viewHolder.groupPosition,
                        viewHolder.childPosition);
                if (appInfo != null) {
                    // Type 1 items are handed to the activity and write nothing here.
                    if (1 == appInfo.type) {
                        adapter.activity.handleItemClick(appInfo);
                    } else {
                        // A fresh ContentValues on each toggle keeps an earlier toggle's lock
                        // column from carrying over; the in-memory state is updated before the
                        // provider write.
                        adapter.pendingValues = new ContentValues();
                        adapter.updateSwitchState(viewHolder, switchBt.isChecked());
                        // Counts the toggle with the stats reporter under fixed keys.
                        StatsReporter.getInstance(adapter.activity.getApplicationContext()).addValue("lwc", "mchiwa", 1);
                        // Checked means lock. Both branches below store lock 0, add one to
                        // sPageCount, update the package's row in the apps provider, broadcast tag
                        // -1 to the switch receiver, and refresh the whole list when the package
                        // is contacts.
                        if (switchBt.isChecked()) {
                            // The branches differ only here: a package the cache reports as locked
                            // first has its cache entry set to false.
                            if (AppLockCache.getInstance().isLocked(viewHolder.packageName)) {
                                AppLockCache.getInstance().setAppLocked(viewHolder.packageName, false);
                                adapter.pendingValues.put("lock", 0);
                                LockEncryActivity.sPageCount++;
                                adapter.activity.getContentResolver().update(SettingsStore.getAppsProviderUri(adapter.activity.getApplicationContext()),
                                        adapter.pendingValues,
                                        "packageName = ?",
                                        new String[] {
                                                viewHolder.packageName
                                        });
                                Intent switchIt = new Intent(SettingsStore.getSwitchReceiverName(adapter.activity.getApplicationContext()));
                                switchIt.putExtra("tag", -1);
                                adapter.activity.sendBroadcast(switchIt);
                                if(viewHolder.packageName.equalsIgnoreCase("com.android.contacts"))
                            	{
                                	adapter.activity.listAdapter.notifyDataSetChanged();
                            	}
                            } else {
                                adapter.pendingValues.put("lock", 0);
                                LockEncryActivity.sPageCount++;
                                adapter.activity.getContentResolver().update(SettingsStore.getAppsProviderUri(adapter.activity.getApplicationContext()),
                                        adapter.pendingValues,
                                        "packageName = ?",
                                        new String[] {
                                                viewHolder.packageName
                                        });
                                Intent switchIt = new Intent(SettingsStore.getSwitchReceiverName(adapter.activity.getApplicationContext()));
                                switchIt.putExtra("tag", -1);
                                adapter.activity.sendBroadcast(switchIt);
                                if(viewHolder.packageName.equalsIgnoreCase("com.android.contacts"))
                            	{
                                	adapter.activity.listAdapter.notifyDataSetChanged();
                            	}
                            }

                        } else {
                            // Unchecked stores lock 1, takes one from sPageCount, broadcasts in
                            // the same way and resets the pretend mode to 0, so the next bind
                            // hides the cover label; this branch always refreshes the list.
                            adapter.pendingValues.put("lock", 1);
                            LockEncryActivity.sPageCount--;
                            adapter.activity.getContentResolver().update(SettingsStore.getAppsProviderUri(adapter.activity.getApplicationContext()),
                                    adapter.pendingValues, "packageName = ?", new String[] {
                                            viewHolder.packageName
                                    });
                            Intent switchIt = new Intent(SettingsStore.getSwitchReceiverName(adapter.activity.getApplicationContext()));
                            switchIt.putExtra("tag", -1);
                            adapter.activity.sendBroadcast(switchIt);
                            SettingsStore
                                    .setPretendAppMode(adapter.activity.getApplicationContext(),
                                            viewHolder.packageName,
                                            0);
                            adapter.activity.listAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

        }

    }

}
