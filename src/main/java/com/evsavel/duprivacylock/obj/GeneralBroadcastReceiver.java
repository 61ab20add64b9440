/*
 * Keeps the app-lock list in step with package installs and removals, and tracks whether the phone
 * is ringing or in a call. On a fresh install it builds an entry and inserts it through the apps
 * content provider. On a removal it reads the entry's lock state, lowers the stored page count
 * when that state is 0, and then deletes the row. Both package paths then broadcast a refresh with
 * type -1 to the action named by SettingsStore. Broadcasts with EXTRA_REPLACING true are skipped,
 * so an upgrade neither deletes nor re-inserts the row. Phone-state broadcasts set a static flag
 * that other code reads through isInCall().
 */
package com.evsavel.duprivacylock.obj;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.applist.LockAppValues;
import com.evsavel.duprivacylock.base.SettingsStore;

import java.util.HashMap;

public class GeneralBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static, so the value outlives each receiver instance. RINGING or OFFHOOK set it true; IDLE,
     * any other state or a missing state set it false.
     */
    private static boolean inCall = false;
    private static HashMap<String, Integer> sInstalledLockMap = null;

    public static boolean isInCall() {
        return inCall;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        AppInfoRepository appInfoRepository = new AppInfoRepository(context);
        String action = intent.getAction();
        if (action.equalsIgnoreCase("android.intent.action.PACKAGE_ADDED")) {
            boolean replaceFlag = intent.getBooleanExtra(
                    Intent.EXTRA_REPLACING, false);

            if (!replaceFlag) {
                // The data string has the form "package:<name>", and substring(8) drops the
                // 8-character prefix: "package:com.example.app" becomes "com.example.app".
                String appName = intent.getDataString().substring(8);

                AppInfo appInfo = appInfoRepository.buildAppInfo(appName);
                // Inserts only when buildAppInfo found the package and the repository's list for
                // show value 0 is non-empty; otherwise nothing is inserted and no refresh is sent.
                if (appInfo != null && appInfoRepository.getAppsByShow(0).size() != 0) {

                    ContentValues cv = LockAppValues.toContentValues(appInfo);
                    context.getContentResolver().insert(SettingsStore.getAppsProviderUri(context), cv);

                    Intent refreshIntent = new Intent(SettingsStore.getRefreshReceiverName(context));
                    refreshIntent.putExtra("packageName", appName);
                    // -1 matches the default that RefreshReceiver uses when "type" is absent.
                    refreshIntent.putExtra("type", -1);
                    context.sendBroadcast(refreshIntent);
                }
            }
        } else if (action
                .equalsIgnoreCase("android.intent.action.PACKAGE_REMOVED")) {
            boolean replaceFlag = intent.getBooleanExtra(
                    Intent.EXTRA_REPLACING, false);

            if (!replaceFlag) {
                String appName = intent.getDataString().substring(8);

                // 查询并更新计数
                int lockState = queryLockState(context, appName);
                // The lock state must be read before the delete below. Once the row is gone,
                // queryLockState falls back to 1 and the decrement would be skipped.
                if (lockState == 0) {
                    decrementPageCount(context);
                }

                // Deletes every row whose packageName matches, not only the first.
                context.getContentResolver().delete(SettingsStore.getAppsProviderUri(context), "packageName=?", new String[]{appName});

                Intent refreshIntent = new Intent(SettingsStore.getRefreshReceiverName(context));
                refreshIntent.putExtra("packageName", appName);
                refreshIntent.putExtra("type", -1);
                context.sendBroadcast(refreshIntent);
            }

        } else if (action
                .equalsIgnoreCase("android.intent.action.PHONE_STATE")) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (null == state) {
                inCall = false;
                return;
            }
            // OFFHOOK counts as in-call as well as RINGING, so an answered or dialled call keeps
            // the flag true until IDLE arrives.
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING))
                inCall = true;
            else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
                inCall = true;
            else
                inCall = false;
        }
    }

    /**
     * 查询锁屏状态
     *
     * @return int 返回锁屏状态
     */
    public int queryLockState(Context context, String pkg) {
        // Reads column index 7 of the first matching row. The projection is null, so this index
        // follows the provider's own column order. It returns 1 when the cursor is null, when no
        // row matches, or when the query throws.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    SettingsStore.getAppsProviderUri(context),
                    null, "packageName=?", new String[]{pkg},
                    null);

            // The return inside try still runs the finally block, so the cursor is closed on every
            // path.
            return cursor != null && cursor.moveToFirst() ? cursor
                    .getInt(7)
                    : 1;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 1;
    }

    /**
     * 减少页面计数
     */
    private void decrementPageCount(Context context) {
        // The count never goes below zero. A stored 3 becomes 2, a stored 0 stays 0, and a stored
        // -2 is clamped to 0 and saved as 0.
        int count = SettingsStore.getHomePageCount(context,
                "appPageCount");
        if (count < 0) {
            count = 0;
        }

        SettingsStore
                .setHomePageCount(
                        context,
                        "appPageCount",
                        count > 0 ? count - 1
                                : count);
    }
}
