package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A timestamp with a type, parcelled and rendered under the "timestamp" and "type" keys.
 */
public class IpTracker implements IFinderResult {

    private Long timestamp;
    private String type;

    public IpTracker(Long timestamp, String type) {
        this.timestamp = timestamp;
        this.type = type;
    }

    /**
     * Leaves timestamp and type null. The timestamp must be set before writeToParcel, which
     * unboxes it.
     */
    public IpTracker() {

    }

    /**
     * Reads the timestamp then the type, the order writeToParcel uses.
     */
    protected IpTracker(Parcel in) {
        this.timestamp = in.readLong();
        this.type = in.readString();
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long time) {
        timestamp = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeString(this.type);
    }

    public static final Parcelable.Creator<IpTracker> CREATOR = new Parcelable.Creator<IpTracker>() {
        @Override
        public IpTracker createFromParcel(Parcel source) {
            return new IpTracker(source);
        }

        @Override
        public IpTracker[] newArray(int size) {
            return new IpTracker[size];
        }
    };

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", this.timestamp);
            json.put("type", this.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
