package com.duapps.ad.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of in-house ads: total count, page size, page number and the ads of the page.
 */
public class AdModel {
    public int total;
    public int ps;
    public int pn;
    public String logId;
    public final List<AdData> list = new ArrayList<AdData>();

    public AdModel() {
    }

    /** Reads the server's answer for one placement: {"sId", "logId", "total", "ps", "pn", "list":[{"ads":[..]}]}. */
    public AdModel(String license, int sid, String sType, JSONObject json, long ts) {
        if (json == null || sid != json.optInt("sId")) {
            return;
        }
        logId = json.optString("logId");
        total = json.optInt("total");
        ps = json.optInt("ps");
        pn = json.optInt("pn");
        JSONArray pages = json.optJSONArray("list");
        JSONObject page = pages == null ? null : pages.optJSONObject(0);
        JSONArray ads = page == null ? null : page.optJSONArray("ads");
        if (ads == null) {
            return;
        }
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null) {
                list.add(new AdData(license, sid, sType, logId, ad, ts));
            }
        }
    }
}
