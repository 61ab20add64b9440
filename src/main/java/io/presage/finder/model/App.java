package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profiling record of an installed app ("apps" collection).
 */
public class App implements IFinderResult {

    private String packageName;
    private String versionName;

    public App(String packageName, String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.versionName);
    }

    public static final Parcelable.Creator<App> CREATOR = new Parcelable.Creator<App>() {
        @Override
        public App createFromParcel(Parcel source) {
            String packageName = source.readString();
            String versionName = source.readString();
            return new App(packageName, versionName);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("package", this.packageName);
            json.put("version", this.versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
