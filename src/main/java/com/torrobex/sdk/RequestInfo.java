/*
 * Carries the parameters of one ad request: placement, a local extra JSON object, stream helper
 * settings, targeting lists grouped by type, a cue point time and a timeout. It is plain mutable
 * state. NativeAd.startLoad copies its timeout into requestTimeout and passes the whole object to
 * the controller.
 */
package com.torrobex.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RequestInfo {
    private String placement = null;
    private JSONObject localExtra = null;
    private StreamHelperRequestInfo streamHelper = null;
    /**
     * Null until the first addTargeting or setTargeting call with a non-null type, so getTargeting
     * returns null before then.
     */
    private Map<String, List<CETargeting>> targeting = null;
    private long cuePointTime = -1;
    /**
     * Stays -1 until set. NativeAd.loadAd(long) overwrites it, but loadAd(RequestInfo) leaves it
     * as it is.
     */
    private long timeout = -1;

    public RequestInfo(){}

    public JSONObject getLocalExtra() {
        return localExtra;
    }

    public void setLocalExtra(JSONObject localExtra) {
        this.localExtra = localExtra;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public StreamHelperRequestInfo getStreamHelperRequestInfo() {
        return streamHelper;
    }

    public void setStreamHelperRequestInfo(StreamHelperRequestInfo streamHelperRequestInfo) {
        this.streamHelper = streamHelperRequestInfo;
    }

    /**
     * Ignores a null type or value. Appends without checking for duplicates: adding the same
     * CETargeting twice under "age" gives a list of two.
     */
    public void addTargeting(String targetingType, CETargeting targeting) {
        if(targetingType == null || targeting == null) return;
        if (this.targeting == null) {
            this.targeting = new HashMap<String, List<CETargeting>>();
        }

        List<CETargeting> targetingList = this.targeting.get(targetingType);
        if (targetingList == null) {
            targetingList = new ArrayList<CETargeting>();
            this.targeting.put(targetingType, targetingList);
        }
        targetingList.add(targeting);
    }

    /**
     * Replaces the whole list for a type and stores the caller's list itself, so later changes to
     * that list show up here. A null or empty list removes the type instead, e.g.
     * setTargeting("age", emptyList) drops an "age" entry added earlier. The map is created even
     * when the call only removes.
     */
    public void setTargeting(String targetingType, List<CETargeting> targetingList) {
        if(targetingType == null) return;
        if (this.targeting == null) {
            this.targeting = new HashMap<String, List<CETargeting>>();
        }

        if (targetingList != null && targetingList.size() > 0) {
            this.targeting.put(targetingType, targetingList);
        } else {
            this.targeting.remove(targetingType);
        }
    }

    public Map<String, List<CETargeting>> getTargeting() {
        return targeting;
    }


    public long getCuePointTime() {
        return cuePointTime;
    }

    public void setCuePointTime(long cuePointTime) {
        this.cuePointTime = cuePointTime;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString(){
        // Reports only placement, localExtra and timeout; a null localExtra prints as {}.
        StringBuilder sb = new StringBuilder("request info:");
        sb.append("placement[").append(this.placement).append("]");
        sb.append("localExtra[").append(this.localExtra != null ? this.localExtra.toString() : "{}").append("]");
        sb.append("timeout[").append(this.timeout).append("]");
        return sb.toString();
    }
}
