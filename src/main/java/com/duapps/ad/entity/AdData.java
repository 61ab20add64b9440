package com.duapps.ad.entity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-house ad as the ad server sends it (an entry of "ads" in the placement's answer), with
 * the placement it was fetched for.
 */
public class AdData {
    /** In-house ads stay valid this long after they were fetched. */
    static final long EXPIRE_TIME = 60 * 60 * 1000L;
    public static final String CHANNEL_DOWNLOAD = "download";

    public long id;
    public String name;
    public String pkgName;
    public String shortDesc;
    public String desc;
    public String iconUrl;
    public String imageUrl;
    public String buttonDes;
    public float pts = 4.5f;
    /** 0 download page, 1 Google Play. */
    public int openType;
    public String playUrl;
    public String[] impUrls;
    public String gifUrl;
    public String brand;
    public String urlSource;
    public int preClick;
    public int preParse;
    public int preParseCacheType;
    public int points;
    public String channel = CHANNEL_DOWNLOAD;

    public String license;
    public int sid;
    public String sType;
    public String logId;
    public long ts;

    public boolean isTriggerPP;
    public int mReplacing;

    public AdData() {
    }

    public AdData(String license, int sid, String sType, String logId, JSONObject ad, long ts) {
        this.license = license;
        this.sid = sid;
        this.sType = sType;
        this.logId = logId;
        this.ts = ts;
        readAd(this, ad);
    }

    private static void readAd(AdData d, JSONObject ad) {
        d.id = ad.optLong("id");
        d.name = ad.optString("name");
        d.pkgName = ad.optString("pkgName");
        d.shortDesc = ad.optString("shortDesc");
        d.desc = ad.optString("desc");
        d.iconUrl = ad.optString("iconUrl");
        d.imageUrl = ad.optString("imageUrl");
        d.buttonDes = ad.optString("buttonDes");
        d.pts = (float) ad.optDouble("pts", 4.5);
        d.openType = ad.optInt("openType");
        d.playUrl = ad.optString("playUrl");
        JSONArray imps = ad.optJSONArray("impUrls");
        if (imps != null) {
            d.impUrls = new String[imps.length()];
            for (int i = 0; i < imps.length(); i++) {
                d.impUrls[i] = imps.optString(i);
            }
        }
        d.gifUrl = ad.optString("gifUrl");
        d.brand = ad.optString("brand", null);
        d.urlSource = ad.optString("urlSource");
        d.preClick = ad.optInt("preClick");
        d.preParse = ad.optInt("preParse");
        d.preParseCacheType = ad.optInt("preParseCacheType");
        d.points = ad.optInt("points");
    }

    /** An ad can be shown while it has a title and a target and has not expired. */
    public boolean checkValid() {
        return !TextUtils.isEmpty(name) && (!TextUtils.isEmpty(playUrl) || !TextUtils.isEmpty(pkgName)) && isValid();
    }

    public boolean isValid() {
        long age = System.currentTimeMillis() - ts;
        return age >= 0 && age <= EXPIRE_TIME;
    }

    public static JSONObject toJson(AdData d) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", d.id).put("name", d.name).put("pkgName", d.pkgName).put("shortDesc", d.shortDesc)
                .put("desc", d.desc).put("iconUrl", d.iconUrl).put("imageUrl", d.imageUrl)
                .put("buttonDes", d.buttonDes).put("pts", (double) d.pts).put("openType", d.openType)
                .put("playUrl", d.playUrl).put("gifUrl", d.gifUrl).put("brand", d.brand)
                .put("urlSource", d.urlSource).put("preClick", d.preClick).put("preParse", d.preParse)
                .put("preParseCacheType", d.preParseCacheType).put("points", d.points)
                .put("channel", d.channel).put("license", d.license).put("sid", d.sid)
                .put("sType", d.sType).put("logId", d.logId).put("ts", d.ts);
        if (d.impUrls != null) {
            JSONArray imps = new JSONArray();
            for (String url : d.impUrls) {
                imps.put(url);
            }
            json.put("impUrls", imps);
        }
        return json;
    }

    public static AdData fromJson(JSONObject json) {
        return fromJson(json, new AdData());
    }

    /** Reads the record into {@code d}, which may be of a subclass. */
    protected static <T extends AdData> T fromJson(JSONObject json, T d) {
        readAd(d, json);
        d.channel = json.optString("channel", CHANNEL_DOWNLOAD);
        d.license = json.optString("license", null);
        d.sid = json.optInt("sid");
        d.sType = json.optString("sType", null);
        d.logId = json.optString("logId", null);
        d.ts = json.optLong("ts");
        return d;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdData)) {
            return false;
        }
        AdData other = (AdData) o;
        return id == other.id && sid == other.sid && TextUtils.equals(pkgName, other.pkgName);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + sid;
    }
}
