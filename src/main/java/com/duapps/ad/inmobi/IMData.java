package com.duapps.ad.inmobi;

import android.os.Parcel;
import android.os.Parcelable;

import com.duapps.ad.entity.AdData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad of an "inmobi"-channel answer of the ad server (see {@link IMDataModel}).
 */
public class IMData extends AdData implements Parcelable {
    public static final String CHANNEL_INMOBI = "inmobi";

    public IMData() {
        channel = CHANNEL_INMOBI;
    }

    /** Reads ad {@code index} of the "ads" array of the answer's first list entry. */
    public IMData(String license, int sid, String sType, String logId, int index, JSONObject dataJson, long ts) {
        super(license, sid, sType, logId, adAt(dataJson, index), ts);
        channel = CHANNEL_INMOBI;
    }

    private static JSONObject adAt(JSONObject dataJson, int index) {
        JSONArray ads = dataJson.optJSONArray(IMDataModel.ADS);
        JSONObject ad = ads == null ? null : ads.optJSONObject(index);
        return ad == null ? new JSONObject() : ad;
    }

    public static JSONObject toJson(IMData data) throws JSONException {
        return AdData.toJson(data);
    }

    public static IMData fromJson(JSONObject json) {
        IMData data = AdData.fromJson(json, new IMData());
        data.channel = CHANNEL_INMOBI;
        return data;
    }

    public static final Creator<IMData> CREATOR = new Creator<IMData>() {
        @Override
        public IMData createFromParcel(Parcel in) {
            try {
                return fromJson(new JSONObject(in.readString()));
            } catch (JSONException e) {
                return new IMData();
            }
        }

        @Override
        public IMData[] newArray(int size) {
            return new IMData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(toJson(this).toString());
        } catch (JSONException e) {
            dest.writeString("{}");
        }
    }
}
