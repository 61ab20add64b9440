package com.duapps.antivirus.security.antivirus.scanner;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.duapps.antivirus.base.AntivirusApp;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a scan result. type is the task that found it (1 installed app, 2 storage file,
 * 3 real-time protection, 4 app lock, 5 call block, 6 clipboard, 7 log); level is the risk
 * (1 safe, 2 and 3 risk, 4 malicious). Subclasses parcel their own fields after these.
 */
public class ScanResultItem implements Parcelable {
    int type;
    int level;
    String label;
    String title;
    String summary;
    String suggestion;
    String description;
    String category;
    String content;
    String path;
    String md5;
    String packageName;
    String virusName;
    String apkPath;
    String signature;
    long fileSize;
    int iconRes;
    int iconLargeRes;
    boolean selected;
    boolean removable;
    boolean sampleWanted;
    boolean stubbornVirus;
    boolean logOnly;
    boolean malicious;
    boolean showReported;
    List<ThreatInfo> threats = new ArrayList<>();

    public ScanResultItem() {
    }

    protected ScanResultItem(Parcel in) {
        type = in.readInt();
        level = in.readInt();
        label = in.readString();
        title = in.readString();
        summary = in.readString();
        suggestion = in.readString();
        description = in.readString();
        category = in.readString();
        content = in.readString();
        path = in.readString();
        md5 = in.readString();
        packageName = in.readString();
        virusName = in.readString();
        apkPath = in.readString();
        signature = in.readString();
        fileSize = in.readLong();
        iconRes = in.readInt();
        iconLargeRes = in.readInt();
        boolean[] flags = new boolean[7];
        in.readBooleanArray(flags);
        selected = flags[0];
        removable = flags[1];
        sampleWanted = flags[2];
        stubbornVirus = flags[3];
        logOnly = flags[4];
        malicious = flags[5];
        showReported = flags[6];
        threats = in.createTypedArrayList(ThreatInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(level);
        dest.writeString(label);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(suggestion);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(content);
        dest.writeString(path);
        dest.writeString(md5);
        dest.writeString(packageName);
        dest.writeString(virusName);
        dest.writeString(apkPath);
        dest.writeString(signature);
        dest.writeLong(fileSize);
        dest.writeInt(iconRes);
        dest.writeInt(iconLargeRes);
        dest.writeBooleanArray(new boolean[]{selected, removable, sampleWanted, stubbornVirus, logOnly,
                malicious, showReported});
        dest.writeTypedList(threats);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ScanResultItem> CREATOR = new Parcelable.Creator<ScanResultItem>() {
        @Override
        public ScanResultItem createFromParcel(Parcel in) {
            return new ScanResultItem(in);
        }

        @Override
        public ScanResultItem[] newArray(int size) {
            return new ScanResultItem[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title != null ? title : label;
    }

    public String getSummary() {
        return summary;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<ThreatInfo> getThreatInfos() {
        return threats;
    }

    public void setThreatInfos(List<ThreatInfo> threats) {
        this.threats = threats;
    }

    /** The names of the threats, comma separated; empty when there are none. */
    public String getDangerList() {
        StringBuilder sb = new StringBuilder();
        if (threats != null) {
            for (ThreatInfo info : threats) {
                if (info != null && info.getName() != null) {
                    sb.append(sb.length() == 0 ? "" : ", ").append(info.getName());
                }
            }
        }
        return sb.toString();
    }

    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean selected) {
        this.selected = selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public boolean isSampleWanted() {
        return sampleWanted;
    }

    public boolean isStubbornVirus() {
        return stubbornVirus;
    }

    public boolean isLogOnly() {
        return logOnly;
    }

    public boolean isMalicious() {
        return malicious;
    }

    public void setMalicious(boolean malicious) {
        this.malicious = malicious;
    }

    public boolean isShowReported() {
        return showReported;
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }

    /** The row's icon from iconRes; null when the item has none. */
    public Drawable getIcon() {
        return iconRes == 0 ? null : AntivirusApp.getInstance().getResources().getDrawable(iconRes);
    }

    public Drawable getIconLarge() {
        return iconLargeRes == 0 ? getIcon() : AntivirusApp.getInstance().getResources().getDrawable(iconLargeRes);
    }
}
