/*
 * Describes one package and loads its details lazily on request. An instance built from
 * PackageInfo is resolved (installed) and copies flags, uid, system status, APK file and store
 * source from it. One built from a name alone stays unresolved, and its icon and label are fetched
 * from AppManager on each call. PackageInfo and the icon are held only through weak references, so
 * getPackageInfo re-queries AppManager and re-runs setInfo once the referent is collected. Label,
 * signature hash and install time are cached once computed, and reset drops the loaded details so
 * the next accessor reloads them.
 */
package com.duapps.antivirus.apps;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.duapps.antivirus.base.AntivirusApp;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppInfo {
    public String packageName;
    /**
     * uid stays -1 until setInfo reads it from the application info.
     */
    public int uid = -1;
    public boolean systemApp;
    private String label;
    private WeakReference<Drawable> iconRef;
    private WeakReference<PackageInfo> packageInfoRef;
    private File sourceFile;
    private int flags = 0;
    /**
     * 0 means not yet determined, 1 means from the store and -1 means any other source; see
     * setInfo.
     */
    private int sourceType = 0;
    private long cachedInstallTime = -1L;
    private long cachedUpdateTime = -1L;
    /**
     * -1 marks the install time as not yet computed; getInstallTime fills it in.
     */
    private long firstInstallTime = -1L;
    private long cachedModifiedTime = -1;
    /**
     * This is false only for instances built from a bare package name, and such instances never
     * load PackageInfo.
     */
    private boolean resolved = true;
    private long signatureHash = 0;

    AppInfo(PackageInfo inputInfo) {
        this.packageName = inputInfo.packageName;
        setInfo(inputInfo);
    }

    AppInfo(String packageName) {
        this.packageName = packageName;
        resolved = false;
    }

    /**
     * Info loads at most once per reset, because the check is on the reference itself and not its
     * referent. Fields copied by setInfo therefore stay in use after the PackageInfo is collected.
     */
    private synchronized void ensureInfo() {
        if (!resolved) {
            return;
        }
        if (packageInfoRef != null) {
            return;
        }
        getPackageInfo();
    }

    private void setInfo(PackageInfo info) {
        synchronized (this) {
            this.packageInfoRef = new WeakReference<PackageInfo>(info);
            if (info.applicationInfo == null) {
                // With no application info, only the PackageInfo is cached; flags, uid and source
                // keep their previous values.
                return;
            }
            this.flags = info.applicationInfo.flags;
            int srcType = AppManager.getSourceType(this.packageName);
            // AppManager source types 0 and 1 both count as store installs; for example, 1 gives
            // sourceType 1 while 2 gives -1.
            if (srcType == 0 || srcType == 1) {
                this.sourceType = 1;
            } else {
                this.sourceType = -1;
            }
            this.uid = info.applicationInfo.uid;
            // An updated system app still counts as a system app.
            this.systemApp = (this.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM || (this.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
            String sourceDir = info.applicationInfo.sourceDir;
            if (sourceDir != null) {
                this.sourceFile = new File(sourceDir);
            } else {
                this.sourceFile = null;
            }
            // The install time is computed eagerly on the first setInfo. A stored 0, as from a
            // missing APK on old SDKs, is recomputed on later setInfo calls.
            if (firstInstallTime <= 0) {
                firstInstallTime = -1;
                getInstallTime();
            }
        }
    }

    public boolean isInstalled() {
        return resolved;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public String getSourceDir() {
        ensureInfo();
        return this.sourceFile != null ? this.sourceFile.getAbsolutePath() : null;
    }

    public boolean isFromStore() {
        ensureInfo();
        return this.sourceType == 1;
    }

    public PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        // Unresolved instances always get null.
        if (resolved) {
            if ((packageInfoRef == null || (pi = packageInfoRef.get()) == null)) {
                pi = AppManager.getInstance().queryPackageInfo(this.packageName);
                if (pi == null) {
                    return null;
                }
                setInfo(pi);
            }
        }
        return pi;
    }

    public long getSignatureHash() {
        // 0 doubles as the not-computed marker, so a package without signatures is rechecked on
        // every call.
        if (signatureHash != 0) {
            return signatureHash;
        }
        if (signatureHash == 0) {
            Signature[] s = getSignatures();
            if (s != null && s.length > 0) {
                signatureHash = FileHasher.hash(s);
            }
        }
        return signatureHash;
    }

    public Signature[] getSignatures() {
        PackageInfo pi = getPackageInfo();
        if (pi == null) {
            return null;
        }
        Signature[] signs = pi.signatures;
        // When the cached PackageInfo has no signatures, a fresh query replaces the weak reference
        // directly, without re-running setInfo.
        if (signs == null) {
            pi = AppManager.getInstance().queryPackageInfo(this.packageName);
            if (pi == null) {
                return null;
            }
            packageInfoRef = new WeakReference<PackageInfo>(pi);
            signs = pi.signatures;
        }
        return signs;
    }

    private Drawable loadIcon() {
        Drawable d = AppManager.loadIcon(this);
        if (d != null) {
            iconRef = new WeakReference<Drawable>(d);
        }
        return d;
    }

    public Drawable getIcon() {
        if (!resolved) {
            // Unresolved packages are loaded through AppManager every time, and the result is not
            // cached here.
            return AppManager.loadIcon(this);
        }
        ensureInfo();
        Drawable d = null;
        if (iconRef != null && (d = iconRef.get()) != null) {
            return d;
        }
        // A missing or deleted APK file yields no icon instead of a load attempt.
        if (sourceFile == null || !sourceFile.exists()) {
            return null;
        }
        d = loadIcon();
        return d;
    }

    public String getLabel() {
        if (!resolved) {
            return AppManager.loadLabel(this);
        }
        ensureInfo();
        if (label != null) {
            return label;
        }
        // Without the APK file or package info, the package name is returned but not cached, so a
        // later call tries again.
        if (sourceFile == null || !sourceFile.exists()) {
            return packageName;
        }
        PackageInfo pi = getPackageInfo();
        if (pi == null || pi.applicationInfo == null) {
            return packageName;
        }
        try {
            label = pi.applicationInfo.loadLabel(AntivirusApp.getInstance().getPackageManager()).toString();
        } catch (Exception e) {
            label = packageName;
        }
        AppManager.saveLabel(packageName, label);
        return label;
    }

    @TargetApi(9)
    public long getInstallTime() {
        long ret = 0;
        if (!resolved) {
            return ret;
        }
        if (firstInstallTime < 0) {
            // Below API 9, PackageInfo has no firstInstallTime, so the APK file's last-modified
            // time is used instead, or 0 when there is no file.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                ensureInfo();
                firstInstallTime = sourceFile != null ? sourceFile.lastModified() : 0;
            } else {
                PackageInfo pi = getPackageInfo();
                firstInstallTime = pi.firstInstallTime;
            }
        }
        return firstInstallTime;
    }


    /**
     * Loaded details are cleared so accessors reload them; firstInstallTime, signatureHash, uid
     * and systemApp are kept.
     */
    public void reset() {
        packageInfoRef = null;
        iconRef = null;
        label = null;
        cachedInstallTime = -1L;
        cachedUpdateTime = -1L;
        sourceFile = null;
        sourceType = 0;
    }

    public void clearLabel() {
        label = null;
    }
}
