package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profiling record of one DNS lookup of a host.
 */
public class DnsResult implements IFinderResult {

    private String host;
    private String address;

    public DnsResult(String host, String address) {
        this.host = host;
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.host);
        dest.writeString(this.address);
    }

    public static final Parcelable.Creator<DnsResult> CREATOR = new Parcelable.Creator<DnsResult>() {
        @Override
        public DnsResult createFromParcel(Parcel source) {
            String host = source.readString();
            String address = source.readString();
            return new DnsResult(host, address);
        }

        @Override
        public DnsResult[] newArray(int size) {
            return new DnsResult[size];
        }
    };

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("host", this.host);
            json.put("ip", this.address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
