/*
 * Plain holder for a download's JSON response, parsed result and request time.
 */
package com.baidu.common.download;

import org.json.JSONObject;

public class DownloadResult {
    public JSONObject response;
    public JSONObject resultJson;
    public long requestTime;

    public DownloadResult() {
    }

    /**
     * Without resultJson this reports NETWORK_FAIL; otherwise it returns the msg field, or an
     * empty string when msg is missing.
     */
    public String getErrorMessage() {
        return this.resultJson == null ? "NETWORK_FAIL" : this.resultJson.optString("msg");
    }
}
