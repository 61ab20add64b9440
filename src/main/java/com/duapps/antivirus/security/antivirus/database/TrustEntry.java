/*
 * Plain holder for one trust row as read by AntivirusDatabase.getTrustList.
 */
package com.duapps.antivirus.security.antivirus.database;

/**
 * 信任的包名
 *
 */
public final class TrustEntry {
    private String packageName;
    private String appName;
    /**
     * 等级
     */
    private int securityLevel;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Receives the number found by reverse lookup in levelNames; stays 0 when the stored name is
     * empty or unknown.
     */
    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }
}
