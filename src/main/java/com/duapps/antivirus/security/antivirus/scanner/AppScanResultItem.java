/*
 * A scan result for an installed app, keyed by package name, that fills its display data lazily
 * from the app manager and the threat label table. The package name is the only field added to the
 * base item and is parceled after the base fields. Title and summary are computed on first use and
 * stored back into the inherited label and summary fields, so later calls reuse them. Icons are
 * looked up again on every call.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.duapps.antivirus.R;
import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.fragment.ThreatLabels;

public class AppScanResultItem extends ScanResultItem {
    /**
     * Serves as the lookup key for icon and title, and as the title fallback when the app manager
     * does not know the package.
     */
    String packageName;

    /**
     * Reads the base fields through super first and then the package name, matching writeToParcel;
     * changing one side without the other breaks unparceling.
     */
    public AppScanResultItem(Parcel in) {
        super(in);
        packageName = in.readString();
    }

    public AppScanResultItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(packageName);
    }

    public static final Parcelable.Creator<AppScanResultItem> CREATOR = new Parcelable.Creator<AppScanResultItem>() {
        @Override
        public AppScanResultItem createFromParcel(Parcel in) {
            return new AppScanResultItem(in);
        }

        @Override
        public AppScanResultItem[] newArray(int size) {
            return new AppScanResultItem[size];
        }
    };

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "packageName = " + packageName + ", label = " + label + ", level = " + level;
    }

    @Override
    public Drawable getIcon() {
        // When the app manager has no entry for the package, the bundled default APK icon is
        // returned instead.
        AppInfo item = AppManager.getAppInfo(packageName);
        if (item == null) {
            return AntivirusApp.getInstance().getResources().getDrawable(R.drawable.default_apk_icon);
        }
        return item.getIcon();
    }

    @Override
    public Drawable getIconLarge() {
        // Uses the same lookup and returns the same icon as getIcon.
        AppInfo item = AppManager.getAppInfo(packageName);
        if (item == null) {
            return AntivirusApp.getInstance().getResources().getDrawable(R.drawable.default_apk_icon);
        }
        return item.getIcon();
    }

    @Override
    public String getTitle() {
        // The label is computed only while it is empty. An unknown package uses the package name
        // itself and a known one uses its app label, and the result is kept in label for later
        // calls.
        if (TextUtils.isEmpty(label)) {
            AppInfo item = AppManager.getAppInfo(packageName);
            if (item == null) {
                label = packageName;
            } else {
                label = item.getLabel();
            }
        }
        return label;
    }

    @Override
    public String getSummary() {
        // Fills summary only while it is still null: level 4 gets the malicious text, levels 2 and
        // 3 get the problem text, and any other level leaves it null before the inherited
        // getSummary runs.
        if (summary == null) {
            if (getLevel() == 4) {
                summary = AntivirusApp.getInstance().getResources().getString(R.string.antivirus_scan_result_malicious);

            } else if (getLevel() == 3 || getLevel() == 2) {
                summary = AntivirusApp.getInstance().getResources().getString(R.string.antivirus_scan_result_problem);
            }
        }

        return super.getSummary();
    }

    @Override
    public String getSuggestion() {
        // Looks only at the first key of each threat and returns the label of the first key found
        // in ThreatLabels. For threats with keys [], [x] and [y] where only y is mapped, y's label
        // is returned. With no match or no threats the result is an empty string, never null.
        if (threats != null) {
            for (ThreatInfo item : threats) {
                if (item.getKeys() == null || item.getKeys().isEmpty()) {
                    continue;
                }

                String key = item.getKeys().get(0);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                Integer labelId = ThreatLabels.labels.get(key);
                if (labelId != null) {
                    return AntivirusApp.getInstance().getString(labelId);
                }
            }
        }

        return "";
    }


}
