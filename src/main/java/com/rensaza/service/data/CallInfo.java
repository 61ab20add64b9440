package com.rensaza.service.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is known of a phone number: the caller's name, its category (a tag such as spam or
 * delivery, see SpamTypes) and where and through which carrier it is.
 */
public class CallInfo {
    public String number;
    public String formatNumber;
    public String name;
    public int category;
    public String categoryName;
    public String location;
    public String carrier;

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("number", number).put("e164", formatNumber).put("title", name)
                .put("type", category).put("tag", categoryName).put("loc", location).put("carrier", carrier);
    }

    public static CallInfo fromJson(JSONObject json) {
        CallInfo info = new CallInfo();
        info.number = json.optString("number", null);
        info.formatNumber = json.optString("e164", null);
        info.name = json.optString("title", null);
        info.category = json.optInt("type");
        info.categoryName = json.optString("tag", null);
        info.location = json.optString("loc", null);
        info.carrier = json.optString("carrier", null);
        return info;
    }
}
