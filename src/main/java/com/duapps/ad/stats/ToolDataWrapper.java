/*
 * Wraps an AdData record for reporting: the constructor hands license, sid and sType to ReportBase
 * and copies selected fields into the wrapper's own state. Most setters change only those copies.
 * The trigger-PP flag and the replacing state are read and written on the wrapped AdData itself,
 * so they are visible through getData. toJson and fromJson carry the wrapped data under a "data"
 * key, and fromJson picks the AdData or IMData parser from its "channel" field.
 */
package com.duapps.ad.stats;

import com.duapps.ad.entity.AdData;
import com.duapps.ad.inmobi.IMData;
import com.duapps.ad.internal.parse.ParseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolDataWrapper extends ReportBase {

    public static final String DOWLLOAD = "download";
    public static final String FACEBOOK = "facebook";
    public static final String FACEBOOK1 = "facebook1";
    public static final String INMOBI = "inmobi";
    public static final String MOPUB = "mopub";

    public static final String CHANNEL = "channel";

    public static final int TYPE_INSTALL_DOWNLOAD = 0;
    public static final int TRIGGER_TCPP_DOWNLOAD_CACHE = 1;
    public static final int TRIGGER_TCPP_DOWNLOAD_REALTIME = 2;
    public static final int TRIGGER_TCPP_INSTALL_CACHE = 3;
    public static final int TRIGGER_TCPP_INSTALL_REALTIME = 4;
    public static final int TRIGGER_TCPP_TPC = 5;
    public static final int TRIGGER_TCPP_FB = 6;
    public static final int TRIGGER_TCPP_DOWNLOAD_TITLE_CACHE = 11;
    public static final int TRIGGER_TCPP_DOWNLOAD_ANALYSIS_CACHE = 12;
    public static final int TRIGGER_TCPP_DOWNLOAD_TITLE_REALTIME = 21;
    public static final int TRIGGER_TCPP_DOWNLOAD_ANALYSIS_REALTIME = 22;

    public static final int REQUEST_TCPP_TYPE_INSTALL_REALTIME = 0;
    public static final int REQUEST_TCPP_TYPE_DOWNLOAD_REALTIM = 1;

    public AdData td;
    private int mOpenType;
    private int mPreClick;
    private int mPreParse;
    /**
     * Not set by the constructor, so it stays 0 until setTriggerWay is called; the expected values
     * are the TRIGGER_TCPP constants above.
     */
    private int mTriggerWay;
    private String mUrl;
    private boolean mIsDirectGP;
    private long mToolDataId;
    private int mPoints;
    private String mPkgName;
    /**
     * Stays null until setPreResult is called.
     */
    private ParseResult mResult;
    private int mPreparseCacheType;
    private String mLogId;

    public ToolDataWrapper(AdData data) {
        // A null data throws NullPointerException here. The fields below are snapshots, so later
        // changes to data.openType, data.preParse and the like do not reach the wrapper.
        super(data.license, data.sid, data.sType);
        td = data;
        mToolDataId = data.id;
        mPoints = data.points;
        mPkgName = data.pkgName;
        mOpenType = data.openType;
        mUrl = data.playUrl;
        mPreClick = data.preClick;
        mPreparseCacheType = data.preParseCacheType;
        mLogId = data.logId;
        mPreParse = data.preParse;
    }

    /**
     * search trigger tcpp download cache type is 1<br>
     * search trigger tcpp download real time type is 2<br>
     * 
     * @return 触发预拉取的方式
     */
    public int getTriggerWay() {
        return mTriggerWay;
    }

    /**
     * search trigger tcpp download cache type is 1<br>
     * search trigger tcpp download real time type is 2<br>
     * 
     * @param way 触发预拉取的方式
     */
    public void setTriggerWay(int way) {
        mTriggerWay = way;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public int getPoints() {
        return mPoints;
    }

    /**
     * @return id of the wrapped ad data
     */
    public long getToolDataId() {
        return mToolDataId;
    }

    /**
     * @return 待下载应用的打开方式 1：通过play打开<br>
     *         0：直接下载
     */
    public int getOpenType() {
        return mOpenType;
    }

    /**
     * Changes only the wrapper's copy; td.openType keeps its value, and toJson writes td, so this
     * value is not kept across toJson and fromJson.
     */
    public void setOpenType(int type) {
        mOpenType = type;
    }

    public void setPreClick(int pre) {
        mPreClick = pre;
    }

    /**
     * 拉取解析
     */
    public int getPreClick() {
        return mPreClick;
    }

    public int getPreparseCacheType() {
        return mPreparseCacheType;
    }

    public void setPreResult(ParseResult result) {
        mResult = result;
    }

    /**
     * @return 拉取本地解析的结果
     */
    public ParseResult getPreResult() {
        return mResult;
    }

    /**
     * @return the wrapped ad data
     */
    public AdData getData() {
        return td;
    }

    /**
     * @return 待下载应用打开方式是否是直接下载
     */
    public boolean isOpenTypeDownload() {
        // Any value other than 0 or 1 makes both this and isOpenTypePlay return false.
        return mOpenType == 0;
    }

    /**
     * @return 待下载应用打开方式是否通过play市场
     */
    public boolean isOpenTypePlay() {
        return mOpenType == 1;
    }

    /**
     * @return 下载链接
     */
    public String getUrl() {
        return mUrl;
    }

    public int getSid() {
        return sid;
    }

    public String getStype() {
        return stype;
    }

    public String getLogId() {
        return mLogId;
    }

    /**
     * 是否可以触发预拉取
     */
    public int getPreParse() {
        return mPreParse;
    }

    public void setPreParse(int preParse) {
        mPreParse = preParse;
    }

    public boolean isIsTriggerPP() {
        // Reads the wrapped AdData directly, unlike the copied fields.
        return td.isTriggerPP;
    }

    public boolean isPreParse() {
        // Only exactly 1 counts; for example, a preParse of 2 returns false.
        return mPreParse == 1;
    }

    public void setIsTriggerPP(boolean isTriggerPP) {
        td.isTriggerPP = isTriggerPP;
    }

    /**
     * 是否只用GP解析
     */
    public boolean isDirectGP() {
        return mIsDirectGP;
    }

    /**
     * 是否只用GP解析
     * 
     * @param directGP
     */
    public void setDirectGP(boolean directGP) {
        this.mIsDirectGP = directGP;
    }

    /**
     * @return replacing state stored on the wrapped ad data
     */
    public int getReplacing() {
        // Stored on td, so the value is shared with every holder of the same AdData.
        return td.mReplacing;
    }

    /**
     * @param state replacing state stored on the wrapped ad data
     */
    public void setReplacing(int state) {
        td.mReplacing = state;
    }

    public boolean isADData() {
        // Ids of zero or below give false; for example, id 0 returns false and id 5 returns true.
        return td.id > 0 ? true : false;
    }

    public static JSONObject toJson(ToolDataWrapper data) throws JSONException {
        JSONObject json = new JSONObject();
        // With a null td the result is an empty object, which fromJson rejects, because the "data"
        // key is missing.
        if (data.td != null) {
            // This check must come before the generic branch, since an IMData is also accepted as
            // AdData.
            if (data.td instanceof IMData) {
                json.put("data", IMData.toJson((IMData) data.td));
            } else {
                json.put("data", AdData.toJson(data.td));
            }
        }
        return json;
    }

    public static ToolDataWrapper fromJson(JSONObject json) throws JSONException {
        ToolDataWrapper data = null;
        if (json != null) {
            // getJSONObject throws JSONException when "data" is absent or is not an object.
            JSONObject object = json.getJSONObject("data");
            // optString returns an empty string when there is no channel, so no branch matches and
            // the result stays null. The opt calls on the next line return the raw value, so a
            // Facebook channel matches only when it is stored as a string.
            if (DOWLLOAD.equals(object.optString(CHANNEL))
                    || FACEBOOK.equals(object.opt(CHANNEL)) || FACEBOOK1.equals(object.opt(CHANNEL))) {
                AdData td = AdData.fromJson(object);
                data = new ToolDataWrapper(td);
            } else if (INMOBI.equals(object.optString(CHANNEL))) {
                IMData td = IMData.fromJson(object);
                data = new ToolDataWrapper(td);
            } else if (MOPUB.equals(object.optString(CHANNEL))) {
                AdData td = AdData.fromJson(object);
                data = new ToolDataWrapper(td);
            }
        }
        // Null when json is null or the channel is none of the five known names, so callers must
        // check the result.
        return data;
    }
}
