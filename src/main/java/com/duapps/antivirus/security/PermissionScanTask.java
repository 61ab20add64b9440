/*
 * Builds one list of package names per permission row in the background and counts the distinct
 * packages across all rows. onPreExecute empties the activity's shared list and shows the loading
 * view. countUniqueApps then appends ten lists in row order, checking for cancellation as it goes.
 * reportResult posts message 1 with the count to the activity's handler, which reveals the list.
 */
package com.duapps.antivirus.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;

import java.util.ArrayList;
import java.util.List;

class PermissionScanTask extends AsyncTask<Void, Void, Integer> {
  final PermissionManagerActivity activity;
  PermissionScanTask(PermissionManagerActivity permissionManagerActivity) {
    activity = permissionManagerActivity;
  }

  @Override
  protected void onPreExecute() {
    // Runs on the UI thread before the background work, so the adapter learns the list is empty
    // before loading starts.
    activity.permissionApps.clear();
    activity.adapter.notifyDataSetChanged();
    activity.loadingView.setVisibility(View.VISIBLE);
    activity.contentView.setVisibility(View.GONE);
    super.onPreExecute();
  }

  @Override
  protected Integer doInBackground(Void... params) {
    return countPermissionApps(params);
  }

  /**
   * Returns 0 without scanning if cancel was called before the background work began.
   */
  protected Integer countPermissionApps(Void... params) {

    if (isCancelled()) {
      return 0;
    }

    return countUniqueApps();
  }

  @Override
  protected void onPostExecute(Integer result) {
    reportResult(result);
  }

  protected void reportResult(Integer result) {
    // A cancelled task posts nothing; otherwise message 1 carries the distinct-app count in arg1.
    if (isCancelled()) {
      return;
    }

    Message message = new Message();
    message.what = 1;
    message.arg1 = result;
    activity.handler.sendMessage(message);
    super.onPostExecute(result);
  }

  /**
   * Loops over row positions 0 to 9, so ten lists are added and their indices line up with the
   * adapter's positions. A cancellation in mid-loop returns 0 and leaves only the lists built so
   * far.
   */
  private int countUniqueApps() {
    List<String> uniqueApps = new ArrayList<String>();
    for (int i = 0; i < 10; i++) {
      if (isCancelled()) {
        return 0;
      }


      ArrayList<String> pkgs =
          findAppsWithPermission(activity,
              PermissionManagerActivity.selectString(PermissionManagerActivity.PERMISSIONS, i));

      // Only row 0 resolves to SEND_SMS, and its READ_SMS apps are merged in. For example, with
      // send apps [A,B] and read apps [B,C], the overlap [B] is removed to leave [A], then [B,C]
      // is added, giving [A,B,C] with B once.
      if (android.Manifest.permission.SEND_SMS.equals(
          PermissionManagerActivity.selectString(PermissionManagerActivity.PERMISSIONS, i))) {
        ArrayList<String> appsWithReadSms =
            findAppsWithPermission(activity, PermissionManagerActivity.PERMISSIONS[4]);

        // Construct a list of package names that have both SEND_SMS and READ_SMS permission
        ArrayList<String> sendAndReadSms = new ArrayList<String>(pkgs);
        sendAndReadSms.retainAll(appsWithReadSms);

        // Remove the list of send and read sms apps from the list of send sms apps
        // and add the list of read sms app as well
        pkgs.removeAll(sendAndReadSms);
        pkgs.addAll(appsWithReadSms);
      }

      activity.permissionApps.add(pkgs);

      // indexOf keeps each package once, so an app that appears in several rows counts only once
      // toward the result.
      for (int j = 0; j < pkgs.size(); j++) {
        if (uniqueApps.indexOf(pkgs.get(j)) == -1) {
          uniqueApps.add(pkgs.get(j));
        }
      }
    }
    return uniqueApps.size();
  }

  /**
   * Walks AppManager's app list, skipping this app's own package and one hard-coded package name.
   * It keeps non-system apps, plus those marked systemApp for which isSystemApp returns true.
   */
  private ArrayList<String> findAppsWithPermission(Context context, String permission) {
    ArrayList<String> pkgs = new ArrayList<String>();
    PackageManager pm = context.getPackageManager();
    ArrayList<AppInfo> apps = AppManager.getApps();
    for (int i = 0; i < apps.size(); i++) {
      AppInfo appInfo = apps.get(i);
      String pkgName = appInfo.packageName;
      if (pkgName.equals(context.getPackageName())) {
        continue;
      }
      if (TextUtils.equals(pkgName, "com.psafe.msuite")) {
        continue;
      }

      boolean isSystemApp = isSystemApp(appInfo);

      if (isSystemApp || !appInfo.systemApp) {
        String[] permissions = null;
        // A package that was removed after the list was built throws NameNotFoundException, which
        // leaves permissions null so the app is skipped.
        try {
          permissions =
              pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (permissions == null || permissions.length <= 0) {
          continue;
        }

        // Adds the package once for every entry in requestedPermissions that equals the
        // permission.
        for (int j = 0; j < permissions.length; j++) {
          if (!permissions[j].equals(permission)) {
            continue;
          } else {
            pkgs.add(pkgName);
          }
        }
      }
    }
    return pkgs;
  }

  /**
   * Returns true only when FLAG_UPDATED_SYSTEM_APP is set. Any exception while reading the package
   * info yields false, which excludes the app if it is also marked systemApp.
   */
  private boolean isSystemApp(AppInfo appInfo) {
    boolean isSystemApp = false;
    try {
      isSystemApp =
          (appInfo.getPackageInfo().applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
    } catch (Exception e) {
    }
    return isSystemApp;
  }
}
