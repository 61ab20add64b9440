/*
 * Process-wide entry point of the app lock. start creates the single instance once, which
 * initialises preferences and the lock service manager. It then starts the CmsPull scheduler when
 * no init package is saved or when the saved one names this application, and finally binds the
 * default service. getInstance throws until start has run. The instance exposes the saved init
 * package, the locked package list and a check for whether the lock service should start.
 */
package com.daldato.applock;

import android.app.Application;
import android.text.TextUtils;

import com.daldato.applock.a.CmsPullScheduler;
import com.daldato.applock.b.AccountUtil;
import com.daldato.applock.b.AppLockPrefs;
import com.daldato.applock.b.SignatureVerifier;

import java.util.List;

public class AppLock {

    private static AppLock instance;

    /**
     * Synchronized so that concurrent calls cannot create two instances; any call after the first
     * does nothing.
     */
    public static synchronized void start(Application application) {
        if (instance == null) {
            // init CmsPull features
            CmsPullScheduler.init(application);

            // The instance must exist before prefs are read below, because its constructor is what
            // initialises AppLockPrefs.
            instance = new AppLock(application);

            String initPkg = instance.prefs.getInitPackage();
            if (TextUtils.isEmpty(initPkg)) {
                CmsPullScheduler.getInstance().start();
            } else if (initPkg.equals(application.getPackageName())) {
                CmsPullScheduler.getInstance().start();
            }

            // bind to the default service
            instance.lockManager.bindDefaultService();
        }
    }

    public static AppLock getInstance() {
        if (instance == null) {
            throw new RuntimeException("App Lock not started, call onAppStart(Application) to start");
        }
        return instance;
    }

    private final Application application;
    private final AppLockPrefs prefs;
    private final LockServiceManager lockManager;

    private AppLock(Application application) {
        this.application = application;
        this.prefs = AppLockPrefs.init(application);
        this.lockManager = LockServiceManager.start(application);
    }

    /**
     * get the initial package saved in the prefs
     *
     * @return the saved initial package name
     */
    public String getInitPkg() {
        AppLockPrefs prefs = AppLockPrefs.getInstance();
        return prefs.getInitPackage();
    }

    /**
     * query the locked package list
     *
     * @return locked packages
     */
    public List<String> getLockedPkgs() {
        return lockManager.getLockedPackages();
    }

    public boolean shouldStartService() {
        boolean result = false;
        // The result is true when an init package is saved or a Google account name is found. The
        // platform-signed check below can then only turn it off, so a platform-signed application
        // always gets false.
        if (!TextUtils.isEmpty(getInitPkg()) || !TextUtils.isEmpty(AccountUtil.getGoogleAccountName(application))) {
            result = true;
        }

        if (result) {
            result = !SignatureVerifier.isPlatformSigned(application);
        }

        return result;
    }
}
