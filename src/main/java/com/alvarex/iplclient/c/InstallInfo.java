package com.alvarex.iplclient.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is known of an install: its time, the client, the Play referrer and the deep link
 * ("install referrer") it was opened with, and the device.
 */
public class InstallInfo {
    private final long installTime;
    private final String clientId;
    private final String referrerUrl;
    private final String installReferrer;
    private String deviceId;

    public InstallInfo(long installTime, String clientId, String referrerUrl, String installReferrer) {
        this.installTime = installTime;
        this.clientId = clientId;
        this.referrerUrl = referrerUrl;
        this.installReferrer = installReferrer;
    }

    public String getReferrerUrl() {
        return referrerUrl;
    }

    /** The deep link the install came with, or empty. */
    public String getInstallReferrer() {
        return installReferrer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("install_time", installTime).put("client_id", clientId)
                .put("referrer", referrerUrl).put("deep_link", installReferrer).put("device_id", deviceId);
    }
}
