/*
 * Binds this app to a core lock service exported by some installed package and forwards
 * locked-package queries, locks and unlocks to it through remoteService. Binding first tries the
 * init package saved in AppLockPrefs. If none is saved or that bind fails, it lists every service
 * answering the CORE_SERVICE action and tries them in order. CoreServiceConnection sets
 * remoteService on success. DeathWatcher and onRemoteFailure clear it, and onRemoteFailure also
 * wipes prefs. start must be called once to create the singleton, and getInstance returns null
 * before that.
 */
package com.daldato.applock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.daldato.applock.b.AppLockPrefs;
import com.daldato.applock.b.LogUtil;
import com.daldato.applock.b.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class LockServiceManager {
    static final String TAG = "LockServiceManager";
    private static LockServiceManager instance = null;

    final AppLockPrefs prefs;
    private final PackageManager packageManager;


    /**
     * Null until a CoreServiceConnection finishes setup; while it is non-null, bindService2 and
     * bindDefaultService return without binding.
     */
    ILockService remoteService = null;

    Context context;

    private LockServiceManager(Context context){
        this.context = context;
        packageManager = this.context.getPackageManager();
        prefs = AppLockPrefs.getInstance();
    }

    public static LockServiceManager start(Application app){
        if(instance != null){
            throw new IllegalAccessError("LockServiceManager has already been started.");
        }
        instance = new LockServiceManager(app);
        return instance;
    }
    public static LockServiceManager getInstance(){
        return  instance;
    }

    /**
     * Binds targetPkg only when the saved init package is empty or equal to it. For example, init
     * "p1" with target "p2" logs an error and binds nothing. Its connection keeps the empty
     * onBindFailed, so a failed bind gets no fallback.
     */
    public void bindService2(String targetPkg){
        LogUtil.debug(TAG, "bindService(String) :" + targetPkg);
        if(!AppLock.getInstance().shouldStartService()){
            LogUtil.error(TAG, "bindService(String): appLock disabled");
            return;
        }
        if(remoteService != null){
            LogUtil.error(TAG, "bindService(String): serviec already alive");
            return;
        }
        if(TextUtils.isEmpty(targetPkg)){
            LogUtil.error(TAG, "bindService(String) target empty");
            return;
        }
        String initPkg = prefs.getInitPackage();
        if(!TextUtils.isEmpty(initPkg) && !targetPkg.equals(initPkg)){
            LogUtil.log(Log.ERROR, TAG, "bindService(String) with initPkg:%s and target:%s inconsist", initPkg, targetPkg);
        }else{
            bindServiceInternal(targetPkg, new CoreServiceConnection(this, targetPkg));
        }
    }

    void bindToFirstService(String initPkg, String excludePkg){
        List<ResolveInfo> availablePlugins = packageManager.queryIntentServices(new Intent("com.daldato.applock.CORE_SERVICE"), 0);
        bindFromResolveInfo(availablePlugins, 0, initPkg, excludePkg);
    }
    /**
     * Tries the candidate at index; on a skip, or on a later failure, it continues at index + 1.
     * do/while(false) is a block that break leaves after each recursive call, so only one path
     * goes on. Example: for [this app, A, B] with excludePkg A, indexes 0 and 1 are skipped and B
     * is bound. If B fails, onBindFailed reaches index 3, which is past the end, and the search
     * stops.
     */
    final void bindFromResolveInfo(List<ResolveInfo> resolveInfoList, int index, String initPkg, String excludePkg){
        do{
            if(resolveInfoList == null || resolveInfoList.size() <= index){
                LogUtil.debug(TAG, "bindServiceByResolveInfoList index out of bound");
                break;
            }
            ResolveInfo resolveInfo = resolveInfoList.get(index);
            String targetPkg = resolveInfo.serviceInfo == null ? null : resolveInfo.serviceInfo.packageName;
            if(targetPkg == null){
                LogUtil.warn(TAG, "bindServiceByResolveInfoList resolveInfo pkgName lost");
                bindFromResolveInfo(resolveInfoList, index + 1, initPkg, excludePkg);
                break;
            }
            if(targetPkg.equals(excludePkg)){
                LogUtil.warn(TAG, "bindServiceByResolveInfoList resolveInfo pkgName excluded");
                bindFromResolveInfo(resolveInfoList, index + 1, initPkg, excludePkg);
                break;
            }

            if(targetPkg.equals(context.getPackageName())){
                LogUtil.debug(TAG, "bindServiceByResolveInfoList target is myself");
                bindFromResolveInfo(resolveInfoList, index+1, initPkg, excludePkg);
                break;
            }

            bindServiceInternal(targetPkg, new CoreServiceConnection(this, targetPkg){
                @Override
                void onBindFailed(){
                    bindFromResolveInfo(resolveInfoList, index + 1, initPkg, excludePkg);
                }
            });
        }while(false);

    }
    /**
     * With a saved init package it binds that package first, and on failure it scans all
     * candidates with that package excluded so it is not retried. With none saved, it scans from
     * the start.
     */
    public void bindDefaultService(){
        if(!AppLock.getInstance().shouldStartService()){
            LogUtil.error(TAG, "bindService(String): appLock disabled");
            return;
        }

        if(remoteService != null){
            LogUtil.error(TAG, "bindService(): serviec already alive");
            return;
        }
        do{
            String initPkg = prefs.getInitPackage();
            if(TextUtils.isEmpty(initPkg)){
                bindToFirstService(null, null);
                break;
            }else{
                bindServiceInternal(initPkg, new CoreServiceConnection(this, initPkg){
                    @Override
                    void onBindFailed(){
                        bindToFirstService(initPkg, initPkg);
                    }
                });
                break;
            }
        }while(false);
    }

    /**
     * A package that is not installed makes getApplicationInfo throw NameNotFoundException. In
     * that case all prefs are reset, not only the init package, and bindDefaultService runs again;
     * it now scans candidates. If bindService returns false, the connection's onBindFailed moves
     * on to the next candidate.
     */
    private void bindServiceInternal(String targetPkg, ServiceConnection conn){
        LogUtil.info(TAG, "bindServiceInternal:" + targetPkg);
        if(targetPkg == null){
            return;
        }
        try{
            ApplicationInfo appInfo = packageManager.getApplicationInfo(targetPkg, 0);
            if(appInfo == null){
                LogUtil.debugFormat(TAG, "bindServiceInternal: target:%s not found", targetPkg);
                prefs.reset();
                bindDefaultService();
                return;
            }

            Intent intent = new Intent("com.daldato.applock.CORE_SERVICE");
            intent.setPackage(targetPkg);

            if(!context.bindService(intent, conn, Context.BIND_AUTO_CREATE)){
                StatsReporter.reportKey(context, "abf");
                // Unbinding after a refused bind can throw IllegalArgumentException, which is only
                // logged so that onBindFailed still runs.
                try{
                    context.unbindService(conn);
                }catch(IllegalArgumentException ex){
                    LogUtil.error(TAG, "unbindService", ex);
                }
                if(conn instanceof CoreServiceConnection){
                    ((CoreServiceConnection) conn).onBindFailed();
                }
            }
            // Returning here keeps the reset below for the NameNotFoundException case only.
            return;
        }catch(NameNotFoundException ex){
                LogUtil.error(TAG, "NameNotFoundException", ex);
        }
        prefs.reset();
        bindDefaultService();
        return;
    }

    /**
     * When bound, returns the remote list, or null if that call throws. When unbound, it returns a
     * fresh copy of the local set only if no init package is saved or the init package is this
     * app; a foreign init package gives null.
     */
    public List<String> getLockedPackages(){
        List<String> packages = null;
        if(remoteService != null){
            try {
                packages = remoteService.getLockedPkgs();
            } catch (RemoteException e) {
                onRemoteFailure(e);
            }
        }else{
            String initPkg = prefs.getInitPackage();
            if(!TextUtils.isEmpty(initPkg) && !initPkg.equals(context.getPackageName())){
                //do not use prefs
            }else{
                packages = new ArrayList<String>(prefs.getLockedPackages());
            }
        }
        return packages;
    }

    /**
     * Returns true only when bound and the remote call completed; nothing is stored locally.
     * unlockPackage follows the same rules.
     */
    public boolean lockPackage(String targetPkg){
        boolean success = false;
        if(remoteService != null){
            try {
                remoteService.addLockedPkg(targetPkg);
                success =  true;
            } catch(RemoteException ex){
                onRemoteFailure(ex);
            }
        }
        return success;
    }

    public boolean unlockPackage(String targetPkg){
        boolean success = false;
        if(remoteService != null){
            try {
                remoteService.removeLockedPkg(targetPkg);
                success =  true;
            } catch(RemoteException ex){
                onRemoteFailure(ex);
            }
        }
        return success;
    }
    /**
     * Resetting prefs removes the init package, so the next bindDefaultService scans candidates
     * instead of retrying the failed package.
     */
    void onRemoteFailure(RemoteException remoteException){
          LogUtil.error(TAG, "remote service may become invalid", remoteException);
          remoteService = null;
          prefs.reset();
    }

}
