package com.alvarex.iplclient.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Play install referrer of this install (empty when none came) and when it was confirmed.
 */
public class ReferrerInfo {
    private final String referrerUrl;
    private final long confirmTime;

    public ReferrerInfo(String referrerUrl, long confirmTime) {
        this.referrerUrl = referrerUrl == null ? "" : referrerUrl;
        this.confirmTime = confirmTime;
    }

    public String getReferrerUrl() {
        return referrerUrl;
    }

    public long getConfirmTime() {
        return confirmTime;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("referrer", referrerUrl).put("confirm_time", confirmTime);
    }
}
