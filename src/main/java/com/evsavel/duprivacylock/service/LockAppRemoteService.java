/*
 * Bound service that gives other apps a LockAppStub binder to read and change the locked-app list
 * and to get intents for password screens. Every overridden call first runs enforceCallingPackage,
 * which maps the caller's uid to a package name and throws RemoteException unless it is in
 * allowedPackages; hasLauncherActivity does its null check before this. Calls that touch the apps
 * provider grant the caller read/write URI permission, query or update it, then revoke the grant.
 */
package com.evsavel.duprivacylock.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.daldato.applock.AppLock;
import com.evsavel.duprivacylock.LockScreenMode;
import com.evsavel.duprivacylock.MainActivity;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockAppStub;
import com.evsavel.duprivacylock.lock.LockManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LockAppRemoteService extends Service {
    private LockAppStub binder = new LockAppStub() {

        // Resolves the caller from Binder.getCallingUid, so it only gives a meaningful package
        // while serving a binder call.
        public void grantDataPermission() {
            String packageName = getPackageManager().getNameForUid(Binder.getCallingUid());
            grantUriPermission(
                packageName,
                SettingsStore.getAppsProviderUri(LockAppRemoteService.this),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // revokeUriPermission without a package removes these grants from every package holding
        // them, not only the current caller.
        private void revokeDataPermission() {
            revokeUriPermission(SettingsStore
                    .getAppsProviderUri(LockAppRemoteService.this),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        @Override
        public String[] getLockedPackages() throws RemoteException {
            enforceCallingPackage();

            grantDataPermission();
            AppInfoRepository appRepo = new AppInfoRepository(LockAppRemoteService.this);
            String[] packages = appRepo.getLockedPackageNames();

            revokeDataPermission();
            return packages;
        }

        @Override
        public Intent getVerifyPasswordIntent() throws RemoteException {
            enforceCallingPackage();

            // The screen is chosen by the ordinal of LockScreenMode.VERIFY_PASSWORD passed as
            // "index"; DontReturnToLauncher is set only for this intent.
            Intent intent = new Intent(LockAppRemoteService.this, MainActivity.class);
            intent.putExtra("index", LockScreenMode.VERIFY_PASSWORD.ordinal());
            intent.putExtra("DontReturnToLauncher", true);
            return intent;
        }

        @Override
        public Intent getResetPasswordIntent() throws RemoteException {
            enforceCallingPackage();

            Intent intent = new Intent(LockAppRemoteService.this, MainActivity.class);
            intent.putExtra("index", LockScreenMode.RESET_PASSWORD.ordinal());
            return intent;
        }

        @Override
        public Intent getForceVerifyIntent() throws RemoteException {
            enforceCallingPackage();

            // Points at an explicit component whose class name comes from settings. MULTIPLE_TASK
            // and CLEAR_WHEN_TASK_RESET are preset, and the caller is left to start it.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(LockAppRemoteService.this.getPackageName(),
                SettingsStore.getRemotePasswordActivityName(LockAppRemoteService.this)));
            intent.putExtra("ForceVerifyPasswordOnCreate", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            return intent;
        }

        @Override
        public boolean isPasswordSet() throws RemoteException {
            enforceCallingPackage();

            return LockManager.isPasswordSet();
        }

        @Override
        public boolean setPackageLocked(String packageName, boolean isLocked)
            throws RemoteException {
            enforceCallingPackage();

            //防止自己被锁住
            if (packageName.equals(getPackageName()))
                return false;

            grantDataPermission();
            // Returns true without writing when the package is already in the requested state,
            // revoking the grant on this path too.
            if (isLocked == isPackageInList(packageName)) {
                revokeDataPermission();
                return true;
            }
            ContentValues values = new ContentValues();
            // Writes 0 when locking and 1 when unlocking into the "lock" column of the row whose
            // packageName matches.
            values.put("lock", isLocked ? 0 : 1);
            LockAppRemoteService.this.getContentResolver().update(
                SettingsStore.getAppsProviderUri(LockAppRemoteService.this.getApplicationContext()),
                values, "packageName = ?", new String[] {
                    packageName
                }
            );
            //发送广播，通知刷新加锁列表
            Intent refreshAction = new Intent(
                SettingsStore.getRefreshReceiverName(LockAppRemoteService.this.getApplicationContext()));
            refreshAction.putExtra("packageName", packageName);
            refreshAction.putExtra("type", -1);
            sendBroadcast(refreshAction);

            // Switch tag -1 makes ActivityInterceptService reload its locked list on a pool
            // thread.
            Intent switchAction = new Intent(
                SettingsStore.getSwitchReceiverName(LockAppRemoteService.this.getApplicationContext()));
            switchAction.putExtra("tag", -1);
            sendBroadcast(switchAction);

            if (!isLocked) {
                //如果应用保护功能被取消了，相应的disguise状态也要取消掉
                SettingsStore.setPretendAppMode(LockAppRemoteService.this.getApplicationContext(),
                    packageName, 0);
            }

            SettingsStore.runInBackground(LockAppRemoteService.this);
            revokeDataPermission();
            return true;
        }

        /** 
        * 获取所有可启动的应用的包名 
        * @return list 包名列表 
        */
        @Override
        public String[] getLauncherPackages() throws RemoteException {
            enforceCallingPackage();

            // Packages with several launcher activities appear once because of the HashSet; this
            // app is excluded, and the array order is unspecified.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> info = getPackageManager().queryIntentActivities(mainIntent, 0);
            Set<String> result = new HashSet<String>(info.size());
            String selfPackageName = LockAppRemoteService.this.getPackageName();
            for (ResolveInfo rinfo : info) {
                if (!rinfo.activityInfo.packageName.equals(selfPackageName)) {
                    result.add(rinfo.activityInfo.packageName);
                }
            }
            return result.toArray(new String[result.size()]);
        }

        /** 
        * 判断应用是否有Launcher Activity 
        * @param packageName 包名 
        * @return true 有；false 无 
        */
        @Override
        public boolean hasLauncherActivity(String packageName) throws RemoteException {
            if (packageName == null)
                return false;
            enforceCallingPackage();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setPackage(packageName);
            
            // True only for another package with at least one launcher activity.
            return !LockAppRemoteService.this.getPackageName().equals(packageName)
                && getPackageManager().queryIntentActivities(mainIntent, 0).size() > 0;
        }

        @Override
        public boolean isPackageLocked(String packageName) throws RemoteException {
            enforceCallingPackage();

            grantDataPermission();
            boolean isInList = isPackageInList(packageName);
            revokeDataPermission();
            return isInList;
        }

        // Reads through the provider, so callers wrap it with grantDataPermission and
        // revokeDataPermission.
        private boolean isPackageInList(String packageName) {
            AppInfoRepository appRepo = new AppInfoRepository(LockAppRemoteService.this);
            String[] packages = appRepo.getLockedPackageNames();
            for (String pkg : packages) {
                if (pkg.equals(packageName))
                    return true;
            }
            return false;
        }
    };

    /**
     * Exact package names allowed to call the binder; any other caller gets
     * RemoteException("Access Denied").
     */
    private static final String[] allowedPackages = new String[] {
        "com.baidu.androidstore", "com.baidu.duprivacylock.applockservicedemo" };

    @Override
    public void onCreate() {
        super.onCreate();
        // The database is initialized before any binder call can reach AppInfoRepository.
        new AppInfoRepository(this).initDatabase();
        AppLock.start(getApplication());
    }

    final void enforceCallingPackage() throws RemoteException {

        // An unknown uid yields no name, which matches no entry and is denied.
        String callingPkg = getPackageManager().getNameForUid(Binder.getCallingUid());

        boolean isAllowed = false;

        for (String pkg : allowedPackages) {
            if (pkg.equals(callingPkg)) {
                isAllowed = true;
                break;
            }
        }
        if (!isAllowed)
            throw new RemoteException("Access Denied");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the same binder instance.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return true; // ensure onRebind() is called
    }
}
