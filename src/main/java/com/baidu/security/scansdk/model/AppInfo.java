/*
 * Holds the description of one scanned app or file as public mutable fields: identifying hashes,
 * package name, path, version, string type codes, a level and lists of matched threats. Equality
 * and hashing use only the identifying fields, so two instances that differ only in level, origin
 * or threat lists still compare equal. BlackWhiteList fills appLevel and both malware lists when
 * it parses black-list entries.
 */
package com.baidu.security.scansdk.model;

import java.util.ArrayList;
import java.util.List;

public class AppInfo {
    public static String SUBTYPE_SYSTEM_APP = "1";
    public static String SUBTYPE_USER_APP = "2";
    public static String SUBTYPE_SDCARD_APK = "3";
    public static String TYPE_APK = "1";
    public static String TYPE_FILE = "2";
    public static String SUBTYPE_FILE_DEFAULT = "";

    public int apkVersion;
    /**
     * Set by BlackWhiteList from an entry's "level"; its int ratingToEnum maps 4, 3, 2 and 1 to
     * grades and any other value to UNKNOWN.
     */
    public int appLevel;
    public String appPackName;
    public String from;
    public String md5;
    /**
     * When filled by BlackWhiteList this holds ThreatDes objects, and malwareNames holds their
     * names in the same order.
     */
    public List malwareList;
    public List malwareNames;
    public String sigSHA1;
    public String subType;
    public String type;
    public String apkPath;

    /**
     * Both lists start empty rather than null, so they can be iterated without a null check.
     */
    public AppInfo() {
        this.malwareList = new ArrayList();
        this.malwareNames = new ArrayList();
    }

    /**
     * Compares apkVersion, md5, appPackName, apkPath, sigSHA1, subType and type, treating two
     * nulls as equal; the getClass test means an instance never equals one of a subclass.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o == null) {
                return false;
            }
            if (getClass() != o.getClass()) {
                return false;
            }
            AppInfo appInfo = (AppInfo) o;
            if (this.apkVersion != appInfo.apkVersion) {
                return false;
            }
            if (this.md5 != null ? !this.md5.equals(appInfo.md5) : appInfo.md5 != null) {
                return false;
            }
            if (this.appPackName != null ? !this.appPackName.equals(appInfo.appPackName) : appInfo.appPackName != null) {
                return false;
            }
            if (this.apkPath != null ? !this.apkPath.equals(appInfo.apkPath) : appInfo.apkPath != null) {
                return false;
            }
            if (this.sigSHA1 != null ? !this.sigSHA1.equals(appInfo.sigSHA1) : appInfo.sigSHA1 != null) {
                return false;
            }
            if (this.subType != null ? !this.subType.equals(appInfo.subType) : appInfo.subType != null) {
                return false;
            }
            if (this.type != null) {
                if (!this.type.equals(appInfo.type)) {
                    return false;
                }
            } else if (appInfo.type != null) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int i = 0;
        // Folds md5, appPackName, apkPath, apkVersion, sigSHA1, subType and type as h * 31 + part,
        // with null as 0, matching the fields equals checks; with every string null and apkVersion
        // 5 the result is 5 * 31 * 31 * 31 = 148955.
        int hashCode = ((this.md5 != null ? this.md5.hashCode() : 0) * 31) + (this.appPackName != null ? this.appPackName.hashCode() : 0);
        return ((((((this.sigSHA1 != null ? this.sigSHA1.hashCode() : 0) + ((((((this.apkPath != null ? this.apkPath.hashCode() : 0) + (hashCode * 31)) * 31) + this.apkVersion) * 31)) * 31) + (this.subType != null ? this.subType.hashCode() : 0)) * 31) + (this.type != null ? this.type.hashCode() : i)));
    }

    public String toString() {
        return "[appPackName : " + this.appPackName + " ; apkPath : " + this.apkPath + " ; type : " + this.type + " ; subType : "
                + this.subType + "]";
    }
}
