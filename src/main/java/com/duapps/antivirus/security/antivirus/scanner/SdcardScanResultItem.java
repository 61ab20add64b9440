/*
 * A scan result item that keeps a package name but looks nothing up in the app manager, unlike the
 * app result: the icon is always the log icon and the title is the stored label as it stands. The
 * package name is parceled after the base fields. Summary is derived from the level on first use,
 * and the suggestion comes from the threat label table.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.fragment.ThreatLabels;

public class SdcardScanResultItem extends ScanResultItem {
    String packageName;

    /**
     * Reads the base fields first and then the package name, in the same order as writeToParcel.
     */
    public SdcardScanResultItem(Parcel in) {
        super(in);
        packageName = in.readString();
    }

    public SdcardScanResultItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(packageName);
    }

    public static final Parcelable.Creator<SdcardScanResultItem> CREATOR = new Parcelable.Creator<SdcardScanResultItem>() {
        @Override
        public SdcardScanResultItem createFromParcel(Parcel in) {
            return new SdcardScanResultItem(in);
        }

        @Override
        public SdcardScanResultItem[] newArray(int size) {
            return new SdcardScanResultItem[size];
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


    /**
     * Both icon getters return the same log icon resource.
     */
    @Override
    public Drawable getIcon() {
        return AntivirusApp.getInstance().getResources().getDrawable(R.drawable.antivirus_log_item);
    }

    @Override
    public Drawable getIconLarge() {
        return AntivirusApp.getInstance().getResources().getDrawable(R.drawable.antivirus_log_item);
    }

    @Override
    public String getTitle() {
        // No fallback: a null or empty label is returned as it is.
        return label;
    }

    @Override
    public String getSummary() {
        // Level 4 gives the malicious text and levels 2 and 3 the problem text, stored only while
        // summary is null; other levels leave it null.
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
        // Only the first key of each threat is checked. The first mapped label wins, and an empty
        // string is returned when none maps.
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
