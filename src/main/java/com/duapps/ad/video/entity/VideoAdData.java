package com.duapps.ad.video.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.duapps.ad.entity.AdData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video ad as the ad server sends it: an in-house ad with its video ("videoUrl") and the
 * point of the video whose frame stands in for a missing big image ("keyMillis"). It travels to
 * the video screen as a Parcelable (its JSON record).
 */
public class VideoAdData extends AdData implements Parcelable {
    public String videoUrl;
    public int keyMillis;

    public static VideoAdData fromJson(JSONObject json) {
        VideoAdData d = fromJson(json, new VideoAdData());
        d.videoUrl = json.optString("videoUrl");
        d.keyMillis = json.optInt("keyMillis");
        return d;
    }

    /** The name of the downloaded video in the video cache. */
    public String getVideoResCacheKey() {
        return Integer.toHexString(videoUrl == null ? 0 : videoUrl.hashCode());
    }

    public boolean hasBigImage() {
        return !TextUtils.isEmpty(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(toJson(this).put("videoUrl", videoUrl).put("keyMillis", keyMillis).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final Creator<VideoAdData> CREATOR = new Creator<VideoAdData>() {
        @Override
        public VideoAdData createFromParcel(Parcel source) {
            try {
                return fromJson(new JSONObject(source.readString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public VideoAdData[] newArray(int size) {
            return new VideoAdData[size];
        }
    };
}
