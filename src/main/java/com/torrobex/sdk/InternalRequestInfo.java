/*
 * Carries the settings of one internal ad request (placement, group names, timing values, fetch
 * settings, local extra JSON and audience tags) and converts them to and from three forms: an
 * Android Parcel, a JSON object and a tab-separated group-name string. The public constructor
 * copies the caller's tags and then merges in a RequestInfo's placement, extras, cue point and
 * targeting tags. writeToParcel and the Parcel constructor must keep the same field order, and
 * toJson and parse use the same key names. generateGroupName packs the placement group and the
 * encoded tags into one string, which retrievePlacementGroupName and retrieveAudienceTags split
 * back apart.
 */
package com.torrobex.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.in2wow.sdk.util.ExceptionLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternalRequestInfo implements Parcelable {
    /**
     * -1 means not assigned. The public constructor and parse leave it at -1, while the Parcel
     * constructor replaces it with the parcelled value.
     */
    private int serialNo;
    private int fetchType;
    private int preloadCount;
    private long now;
    private long lookahead;
    private long addedTime;
    private long cuePointTime;
    private String placement;
    private String appSessionId;
    private String placementGroupName;
    private String groupName;
    private String fetchName;
    /**
     * Never written to the Parcel or to JSON, so it is null in any copy rebuilt by the Parcel
     * constructor or by parse.
     */
    private StreamHelperRequestInfo streamHelperRequestInfo;

    /**
     * Written to the Parcel as its JSON text, or as "{}" when null.
     */
    private JSONObject localExtra;

    // Audience Tags
    private List<String> tagList;
    /**
     * -1 when unset; parse keeps -1 unless the JSON has unit_id.
     */
    private int unitId;

    /**
     * Required by Parcelable so that Android can rebuild instances through the Parcel constructor.
     */
    public static final Creator<InternalRequestInfo> CREATOR = new Creator<InternalRequestInfo>() {
        @Override
        public InternalRequestInfo createFromParcel(Parcel in) {
            return new InternalRequestInfo(in);
        }

        @Override
        public InternalRequestInfo[] newArray(int size) {
            return new InternalRequestInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. The defaults set first are all overwritten by parcelled values, except
     * streamHelperRequestInfo, which is never parcelled and stays null.
     */
    protected InternalRequestInfo(Parcel in) {
        this.serialNo = -1;
        this.unitId = -1;
        this.cuePointTime = -1;
        this.placement = null;
        this.appSessionId = null;
        this.placementGroupName = null;
        this.groupName = null;
        this.fetchName = null;
        this.streamHelperRequestInfo = null;
        this.tagList = null;

        this.serialNo = in.readInt();
        this.fetchType = in.readInt();
        this.preloadCount = in.readInt();
        this.now = in.readLong();
        this.lookahead = in.readLong();
        this.addedTime = in.readLong();
        this.cuePointTime = in.readLong();
        this.placement = in.readString();
        this.appSessionId = in.readString();
        this.placementGroupName = in.readString();
        this.groupName = in.readString();
        this.fetchName = in.readString();
        this.unitId = in.readInt();

        // writeToParcel always writes JSON text ("{}" for null), so this normally yields an
        // object. If parsing throws, the error is logged and localExtra stays null.
        try {
            this.localExtra = new JSONObject(in.readString());
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

        // A null tag list is written as a null array, so it reads back as null here.
        String[] array = in.createStringArray();
        if (null != array) {
            this.tagList = Arrays.asList(array);
        }
    }

    /**
     * Copies the tags into a fresh ArrayList so that later merging in applyRequestInfo does not
     * change the caller's list. It then applies reqInfo, whose non-null placement replaces
     * strPlacement.
     */
    public InternalRequestInfo(String strPlacement, List<String> tags, RequestInfo reqInfo) {
        this.serialNo = -1;
        this.unitId = -1;
        this.cuePointTime = -1;
        this.placement = null;
        this.appSessionId = null;
        this.placementGroupName = null;
        this.groupName = null;
        this.fetchName = null;
        this.streamHelperRequestInfo = null;
        this.tagList = null;

        this.placement = strPlacement;
        if (null != tags) {
            this.tagList = new ArrayList<String>(tags);
        }

        applyRequestInfo(reqInfo);
    }

    public int getSerialNo() {
        return this.serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public int getFetchType() {
        return this.fetchType;
    }

    public void setFetchType(int fetchType) {
        this.fetchType = fetchType;
    }

    public int getPreloadCount() {
        return this.preloadCount;
    }

    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public long getNow() {
        return this.now;
    }

    public void setNow(long nowInMillis) {
        this.now = nowInMillis;
    }

    public long getLookahead() {
        return this.lookahead;
    }

    public void setLookahead(long lookaheadInMillis) {
        this.lookahead = lookaheadInMillis;
    }

    public long getAddedTime() {
        return this.addedTime;
    }

    public void setAddedTime(long millis) {
        this.addedTime = millis;
    }

    public long getCuePointTime() {
        return this.cuePointTime;
    }

    public void setCuePointTime(long millis) {
        this.cuePointTime = millis;
    }

    public String getPlacement() {
        return this.placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getAppSessionId() {
        return this.appSessionId;
    }

    public void setAppSessionId(String appSessionId) {
        this.appSessionId = appSessionId;
    }

    public String getPlacementGroupName() {
        return this.placementGroupName;
    }

    public void setPlacementGroupName(
            String placementGroupName) {
        this.placementGroupName = placementGroupName;
    }

    public void setGroupName(
            String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getFetchName() {
        return this.fetchName;
    }

    public void setFetchName(String fetchName) {
        this.fetchName = fetchName;
    }

    public StreamHelperRequestInfo getStreamHelperRequestInfo() {
        return this.streamHelperRequestInfo;
    }

    public void setStreamHelperRequestInfo(StreamHelperRequestInfo requestInfo) {
        this.streamHelperRequestInfo = requestInfo;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getUnitId() {
        return this.unitId;
    }

    public JSONObject getLocalExtra() {
        return this.localExtra;
    }

    public void setLocalExtra(JSONObject json) {
        this.localExtra = json;
    }

    public List<String> getTagList() {
        return this.tagList;
    }

    /**
     * Lists the scalar fields and local extra for logging, printing a null localExtra as {}.
     * unitId, the tags and the stream helper info are not included.
     */
    public String toString() {
        StringBuilder strInternalReqInfo = new StringBuilder("internal request info:");
        strInternalReqInfo.append("serialNo[").append(this.serialNo).append("]");
        strInternalReqInfo.append("fetchType[").append(this.fetchType).append("]");
        strInternalReqInfo.append("preloadCount[").append(this.preloadCount).append("]");
        strInternalReqInfo.append("now[").append(this.now).append("]");
        strInternalReqInfo.append("lookahead[").append(this.lookahead).append("]");
        strInternalReqInfo.append("addedTime[").append(this.addedTime).append("]");
        strInternalReqInfo.append("cuePointTime[").append(this.cuePointTime).append("]");
        strInternalReqInfo.append("placement[").append(this.placement).append("]");
        strInternalReqInfo.append("appSessionId[").append(this.appSessionId).append("]");
        strInternalReqInfo.append("pmtGroupName[").append(this.placementGroupName).append("]");
        strInternalReqInfo.append("groupName[").append(this.groupName).append("]");
        strInternalReqInfo.append("fetchName[").append(this.fetchName).append("]");
        strInternalReqInfo.append("localExtra[").append(this.localExtra != null ? this.localExtra.toString() : "{}").append("]");
       return strInternalReqInfo.toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them. streamHelperRequestInfo
     * is not written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.serialNo);
        dest.writeInt(this.fetchType);
        dest.writeInt(this.preloadCount);
        dest.writeLong(this.now);
        dest.writeLong(this.lookahead);
        dest.writeLong(this.addedTime);
        dest.writeLong(this.cuePointTime);
        dest.writeString(this.placement);
        dest.writeString(this.appSessionId);
        dest.writeString(this.placementGroupName);
        dest.writeString(this.groupName);
        dest.writeString(this.fetchName);
        dest.writeInt(this.unitId);
        dest.writeString(this.localExtra != null ? this.localExtra.toString() : "{}");
        dest.writeStringArray(null != this.tagList ? this.tagList.toArray(new String[this.tagList.size()]) : null);
    }

    /**
     * A null reqInfo changes nothing. Otherwise placement is replaced only by a non-null value,
     * but localExtra, streamHelperRequestInfo and cuePointTime are overwritten even when reqInfo
     * returns null or an unset value for them.
     */
    private void applyRequestInfo(RequestInfo reqInfo) {
        if (null != reqInfo) {
            String strPlacement = reqInfo.getPlacement();
            if (null != strPlacement) {
                this.placement = strPlacement;
            }
            this.localExtra = reqInfo.getLocalExtra();
            this.streamHelperRequestInfo = reqInfo.getStreamHelperRequestInfo();
            this.cuePointTime = reqInfo.getCuePointTime();

            // When there are no existing tags, the targeting list becomes the tag list as it is.
            List<String> tags = CETargeting.buildTargetingList(reqInfo.getTargeting());
            if (null == this.tagList) {
                this.tagList = tags;
            } else {
                if (null != tags) {
                    // move the targeting tags to the end of the list
                    this.tagList.removeAll(tags);
                    this.tagList.addAll(tags);
                }
            }
        }
    }

    /**
     * Stores a copy, so the caller's list is not shared; null clears the tags.
     */
    public void setTagList(List<String> tagList) {
        if (null == tagList) {
            this.tagList = null;
        } else {
            this.tagList = new ArrayList<String>(tagList);
        }
    }

    /**
     * Builds the placement group name, followed by a tab and the bracketed, comma-joined encoded
     * tags when any tags exist. For example, group g with tags [x y, a:b] gives g, a tab, then
     * [x+y,a:3Ab]. Returns null for a null request or a null placement group, and the bare group
     * name when the tags are null or empty.
     */
    public static String generateGroupName(InternalRequestInfo iReqInfo) {
        if (null != iReqInfo) {
            String pmtGroupName = iReqInfo.getPlacementGroupName();
            if (null != pmtGroupName) {
                StringBuilder strGroupName = new StringBuilder(pmtGroupName);
                List<String> tags = iReqInfo.getTagList();
                if (null != tags && tags.size() > 0) {
                    strGroupName.append("\t").append("[");
                    for (String tag : tags) {
                        try {
                            strGroupName.append(transcodeTag(tag, false)).append(",");
                        } catch (UnsupportedEncodingException e) {
                            ExceptionLogger.log(e);
                        }
                    }
                    // Drops the comma left after the last tag.
                    strGroupName.setLength(strGroupName.length() - 1);
                    strGroupName.append("]");
                }

                return strGroupName.toString();
            }
        }

        return null;
    }

    /**
     * Encoding URL-encodes the tag and turns each % into a colon, so commas, tabs and brackets
     * inside a tag become escapes such as :2C and cannot be mistaken for separators. Decoding
     * turns each colon back into % and URL-decodes. The round trip holds because URLEncoder also
     * escapes any literal colon in the tag.
     */
    static String transcodeTag(String tag, boolean decode) throws UnsupportedEncodingException {
        if (decode) {
            return URLDecoder.decode(tag.replace(":", "%"), "utf-8");
        } else {
            return URLEncoder.encode(tag, "utf-8").replace("%", ":");
        }
    }

    /**
     * Reverses the tag part of generateGroupName: splits the text after the first tab on commas
     * and decodes each tag. Returns null when there is no tab, when the bracketed part is empty,
     * or when decoding fails.
     */
    public static List<String> retrieveAudienceTags(String strGroupName) {
        if (null != strGroupName) {
            String[] strGrpArr = strGroupName.split("\t");
            if (strGrpArr.length > 1) {
                String strAudienceTag = strGrpArr[1];
                try {
                    String strAudienceDecode = strAudienceTag;
                    if (strAudienceDecode.length() <= 2) { // empty tag "[]"
                        return null;
                    }

                    // Strips the surrounding brackets, so [x+y,a:3Ab] becomes x+y,a:3Ab.
                    strAudienceDecode = strAudienceDecode.substring(1, strAudienceDecode.length() - 1);

                    List<String> tags = new ArrayList<String>();
                    String[] strTagArr = strAudienceDecode.split(",");
                    for (String tag : strTagArr) {
                        // Each piece is decoded separately; the example above gives x y and a:b.
                        tags.add(transcodeTag(tag, true));
                    }

                    return tags;
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
            }
        }
        return null;
    }

    /**
     * Returns the text before the first tab, or the whole string when there is no tab.
     */
    public static String retrievePlacementGroupName(String strGroupName) {
        if (null != strGroupName) {
            return strGroupName.split("\t")[0];
        }
        return null;
    }

    /**
     * Returns null for null input. Keys that are absent keep the public constructor's defaults:
     * serialNo, unitId and cuePointTime stay -1, the other numbers stay 0, and strings and tags
     * stay null. The keys match those toJson writes.
     */
    public static InternalRequestInfo parse(JSONObject json) throws JSONException {
        if (null == json) {
            return null;
        }

        String placement = null;
        List<String> tags = null;

        // Passing a null reqInfo skips applyRequestInfo entirely.
        InternalRequestInfo iRequestInfo = new InternalRequestInfo(placement, tags, null);

        if (json.has("placement")) {
            iRequestInfo.setPlacement(json.getString("placement"));
        }

        if (json.has("placement_group")) {
            iRequestInfo.setPlacementGroupName(json.getString("placement_group"));
        }

        if (json.has("group")) {
            iRequestInfo.setGroupName(json.getString("group"));
        }

        if (json.has("local_extra")) {
            iRequestInfo.setLocalExtra(json.getJSONObject("local_extra"));
        }

        if (json.has("audience_tags")) {
            JSONArray tagsArr = json.getJSONArray("audience_tags");
            // An empty audience_tags array leaves the tags null rather than empty.
            if (tagsArr.length() > 0) {
                tags = new ArrayList<>();
                for (int idx = 0; idx < tagsArr.length(); idx++) {
                    tags.add(tagsArr.getString(idx));
                }

                iRequestInfo.setTagList(tags);
            }
        }

        if (json.has("preload_count")) {
            iRequestInfo.setPreloadCount(json.getInt("preload_count"));
        }

        if (json.has("fetch_type")) {
            iRequestInfo.setFetchType(json.getInt("fetch_type"));
        }

        if (json.has("now")) {
            iRequestInfo.setNow(json.getLong("now"));
        }

        if (json.has("look_ahead")) {
            iRequestInfo.setLookahead(json.getLong("look_ahead"));
        }

        if (json.has("unit_id")) {
            iRequestInfo.setUnitId(json.getInt("unit_id"));
        }

        return iRequestInfo;
    }

    /**
     * Writes object fields only when they are non-null, and always writes the five numeric fields.
     * serialNo, addedTime, cuePointTime, appSessionId, fetchName and the stream helper info are
     * not written, so parsing this output leaves them at their defaults.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();

        if (null != this.placement) {
            obj.put("placement", this.placement);
        }

        if (null != this.placementGroupName) {
            obj.put("placement_group", this.placementGroupName);
        }

        if (null != this.groupName) {
            obj.put("group", this.groupName);
        }

        if (null != this.localExtra) {
            obj.put("local_extra", this.localExtra);
        }

        if (null != this.tagList) {
            obj.put("audience_tags", new JSONArray(this.tagList));
        }

        obj.put("preload_count", this.preloadCount);
        obj.put("fetch_type", this.fetchType);
        obj.put("now", this.now);
        obj.put("look_ahead", this.lookahead);
        obj.put("unit_id", this.unitId);

       return obj;
    }
}
