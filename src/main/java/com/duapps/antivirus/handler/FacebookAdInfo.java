/*
 * Copies the display fields of a Facebook NativeAd by reflection and turns them into a JSON object
 * for reporting. The constructor reads the ad's private field m and, when it holds the expected
 * adapter type, copies that adapter's fields into this object; otherwise every field stays null.
 * toJson then writes the text fields, a rating string and, through putAdCommand, the authority of
 * the ad's URI and a command string chosen from that URI.
 */
package com.duapps.antivirus.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.duapps.antivirus.hook.ReflectUtil;
import com.facebook.ads.NativeAd;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FB NativeAd 字段
 *
 */
public class FacebookAdInfo {
    private Uri uri;
    private String socialContext;
    private String body;
    private String title;
    private String subTitle;
    private String callToAction;
    private NativeAd.Rating rating;

    public FacebookAdInfo(NativeAd fbAd) {
        /*
         * 通过反射获取 FB 内部的各种字段
         */
        Field f_m = ReflectUtil.getField(NativeAd.class, "m");
        f_m.setAccessible(true);
        Object adapterObject = ReflectUtil.getFieldValue(f_m, fbAd);
        // instanceof is already false for null; any other type leaves all fields null, so toJson
        // still runs and writes "0/0" and "NullAdCommand".
        if (adapterObject == null || !(adapterObject instanceof com.facebook.ads.internal.adapters.l)) {
            return;
        }
        com.facebook.ads.internal.adapters.l adapter = (com.facebook.ads.internal.adapters.l) adapterObject;
        // Adapter fields d, e, f, g, h, i and l map in that order to the URI, title, subtitle,
        // body, call to action, social context and rating.
        uri = (Uri) ReflectUtil.getFieldValue(ReflectUtil.getField(com.facebook.ads.internal.adapters.l.class, "d"), adapter);
        title = (String) ReflectUtil.getFieldValue(ReflectUtil.getField(com.facebook.ads.internal.adapters.l.class, "e"), adapter);
        subTitle = (String) ReflectUtil.getFieldValue(ReflectUtil.getField(com.facebook.ads.internal.adapters.l.class, "f"), adapter);
        body = (String) ReflectUtil.getFieldValue(ReflectUtil.getField(com.facebook.ads.internal.adapters.l.class, "g"), adapter);
        callToAction = (String) ReflectUtil.getFieldValue(ReflectUtil.getField(com.facebook.ads.internal.adapters.l.class, "h"), adapter);
        socialContext = (String) ReflectUtil.getFieldValue(
                ReflectUtil.getField(com.facebook.ads.internal.adapters.l.class, "i"), adapter);
        rating = (NativeAd.Rating) ReflectUtil.getFieldValue(ReflectUtil.getField(com.facebook.ads.internal.adapters.l.class,"l"), adapter);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // With org.json, put with a null value removes the key, so fields that were not read are
        // left out rather than written as null.
        json.put("socialContext", socialContext)
                .put("body", body)
                .put("title", title)
                .put("subTitle", subTitle)
                .put("callToAction", callToAction);
        if (rating != null) {
            // Written as value/scale, so a value of 4.5 on a scale of 5.0 gives "4.5/5.0".
            json.put("rating", "" + rating.getValue() + "/" + rating.getScale());
        } else {
            json.put("rating", "0/0");
        }
        putAdCommand(json);
        return json;
    }

    /**
     * 写入广告的 authority 和 adCommand
     */
    private void putAdCommand(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // With no URI, "NullAdCommand" becomes both the authority and, through the default case,
        // the command.
        String authority = uri == null ? "NullAdCommand" : uri.getAuthority();
        json.put("authority", authority);
        switch (authority) {
            default:
                // For any authority other than the two below, the command is the authority itself.
                json.put("adCommand", authority);
                break;
            case "open_link":
                json.put("adCommand", uri.getQueryParameter("link"));
                break;
            case "store":
                // A store URI prefers store_url and falls back to store_id: one carrying only
                // store_id=123 gives the command "123".
                String url = uri.getQueryParameter("store_url");
                if (!TextUtils.isEmpty(url)) {
                    json.put("adCommand", url);
                } else {
                    json.put("adCommand", uri.getQueryParameter("store_id"));
                }
                break;
        }
    }
}
