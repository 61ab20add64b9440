/*
 * Process-wide singleton that reads the "app_license" meta-data entry from the host app's manifest
 * on first request and caches it. getInstance keeps only the application context, so the instance
 * does not hold on to any activity passed in.
 */
package com.baidu.mobula.reportsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;

public class LicenseProvider {
    
    private static LicenseProvider instance;

    private Context appContext;

    private String license;
    
    public synchronized static LicenseProvider getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseProvider(context.getApplicationContext());
        }
        
        return instance;
    }
    
    public synchronized String getLicense() {
        // A missing or empty entry throws IllegalArgumentException. Because a missing entry leaves
        // the field null, the next call reads the manifest again.
        if (this.license == null) {
            this.license = readLicenseFromManifest();
            if (TextUtils.isEmpty(this.license)) {
                throw new IllegalArgumentException("license should not null");
            }
        }
        
        return this.license;
    }
    
    private String readLicenseFromManifest() {
        String license = null;
        try {
            PackageManager packageManager = appContext.getPackageManager();
            // Looks up the app's own package; NameNotFoundException is swallowed and yields null,
            // which getLicense then rejects.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            license = bundle.getString("app_license");
        } catch (NameNotFoundException e) {
        }
        return license;
    }

    private LicenseProvider(Context context) {
        this.appContext = context;
    }
}
