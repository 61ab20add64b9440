/*
 * A log-only scan result that carries a list of log lines and shows fixed resource strings and a
 * fixed log icon, whatever its level or threats. The lines are parceled after the base fields.
 * Every display getter reads the application resources on each call instead of using the inherited
 * fields.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;

import java.util.ArrayList;
import java.util.List;

public class LogScanResultItem extends ScanResultItem {
    /**
     * Never null after construction, because both constructors create the list.
     */
    List<String> logLines;

    public LogScanResultItem() {
        logLines = new ArrayList<>();
        // Only the no-argument constructor sets the inherited log-only flag; the parcel
        // constructor keeps whatever super(in) restores.
        this.logOnly = true;
    }

    /**
     * Reads the base fields and then the log lines, in the order writeToParcel writes them.
     */
    public LogScanResultItem(Parcel in) {
        super(in);
        // readStringList fills an existing list, so the list must be created before the call.
        logLines = new ArrayList<>();
        in.readStringList(logLines);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(logLines);
    }

    public static final Parcelable.Creator<LogScanResultItem> CREATOR = new Parcelable.Creator<LogScanResultItem>() {
        @Override
        public LogScanResultItem createFromParcel(Parcel in) {
            return new LogScanResultItem(in);
        }

        @Override
        public LogScanResultItem[] newArray(int size) {
            return new LogScanResultItem[size];
        }
    };

    /**
     * Returns the live list, so lines added by a caller become part of this item and of its next
     * parcel.
     */
    public List<String> getLogLines() {
        return logLines;
    }

    @Override
    public String getTitle() {
        // Title, summary, description and suggestion all ignore the inherited label and summary
        // fields.
        return AntivirusApp.getInstance().getResources().getString(R.string.antivirus_app_has_log);

    }

    @Override
    public String getSummary() {

        return AntivirusApp.getInstance().getResources().getString(R.string.antivirus_scan_result_problem);
    }


    @Override
    public String getDescription() {
        return AntivirusApp.getInstance().getResources().getString(R.string.antivirus_log_des);
    }

    @Override
    public String getSuggestion() {
        return AntivirusApp.getInstance().getResources().getString(R.string.antivirus_log_suggestion);
    }

    @Override
    public Drawable getIcon() {
        return AntivirusApp.getInstance().getResources().getDrawable(R.drawable.antivirus_log_item);
    }

    @Override
    public Drawable getIconLarge() {
        return AntivirusApp.getInstance().getResources().getDrawable(R.drawable.antivirus_log_item);
    }

}
