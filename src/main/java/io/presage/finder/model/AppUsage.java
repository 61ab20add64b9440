package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One usage interval for a package, passed as a Parcelable or a Java-serialized object. The JSON
 * keys are "pname", "start" and "end".
 */
public class AppUsage implements IFinderResult, Serializable {

    private String packageName;
    private long startTime;
    private long endTime;

    public AppUsage(String packageName, long startTime, long endTime) {
        this.packageName = packageName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public AppUsage() {

    }

    public String getPackageName() {
        return packageName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is package name, start, end. CREATOR reads the same three values in the same
        // order through the setters.
        dest.writeString(this.packageName);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    public static final Parcelable.Creator<AppUsage> CREATOR = new Parcelable.Creator<AppUsage>() {
        @Override
        public AppUsage createFromParcel(Parcel source) {
            // Builds the object through the empty constructor and the setters, which gives the
            // same fields as the three-argument constructor.
            AppUsage appUsage = new AppUsage();
            appUsage.setPackageName(source.readString());
            appUsage.setStartTime(source.readLong());
            appUsage.setEndTime(source.readLong());
            return appUsage;
        }

        @Override
        public AppUsage[] newArray(int size) {
            return new AppUsage[size];
        }
    };

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pname", this.packageName);
            json.put("start", this.startTime);
            json.put("end", this.endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
