/*
 * Builds JSON payloads for ad show, click and install events and hands them to MobulaReporter. The
 * public click-style methods differ only in the key value they pass to the private reportClick,
 * and reportShow builds its own payload with the id inside an array. For ids in a fixed
 * local-recommend set, the report type is "directflow" and the sid is replaced by -1001. All other
 * ids are sent as type "dailiang" with the caller's sid. A JSONException while building is only
 * logged, and nothing is sent.
 */
package com.baidu.grid.report;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobula.reportsdk.MobulaReporter;
import com.baidu.scenery.util.DebugLog;

import org.json.JSONException;
import org.json.JSONStringer;

public class GridMobulaReportHelper {
    public static final String LOG_KEY = "SDKGrid";
    /**
     * Checked after the payload is fully built and before the report call, so turning it off still
     * builds the JSON but sends nothing.
     */
    private static final boolean MOBULA_REPORT_ENABLED = true;

    private static final String KEY_ADPKG = "adpkg";

    /**
     * Event key values written under "key": "tctp", "tctb" and "tct" are used only by the matching
     * click methods in this class.
     */
    private static final String KEY_VALUE_TCTP = "tctp";
    private static final String KEY_VALUE_TCTB = "tctb";
    private static final String KEY_VALUE_TCT = "tct";

    public static final String KEY_KEY = "key";
    public static final String KEY_TIMESTAMP = "ts";
    public static final String KEY_SID = "sid";
    public static final String KEY_ENTRY = "entry";
    public static final String KEY_VALUE_SHOW = "show";
    public static final String KEY_VALUE_THI = "thi";//安装
    public static final String KEY_VALUE_TCTC = "tctc";//点击

    private static final String KEY_IDS = "ids";
    private static final String KEY_IMAGE_ID = "imageId";
    private static final String KEY_LOGID = "logid";
    private static final String KEY_ID = "id";

    //点击上报
    public static void reportTCTBClick(Context context,
                                    String adPkg,
                                    int sid,
                                    String logId,
                                    long id,
                                    String entry,
                                    long imageId) {
        reportClick(context, KEY_VALUE_TCTB, adPkg, sid, logId, id, entry, imageId);
    }

    public static void reportTCTClick(Context context,
                                      String adPkg,
                                      int sid,
                                      String logId,
                                      long id,
                                      String entry,
                                      long imageId) {
        reportClick(context, KEY_VALUE_TCT, adPkg, sid, logId, id, entry, imageId);
    }

    public static void reportTCTPClick(Context context,
                                      String adPkg,
                                      int sid,
                                      String logId,
                                      long id,
                                      String entry,
                                      long imageId) {
        reportClick(context, KEY_VALUE_TCTP, adPkg, sid, logId, id, entry, imageId);
    }

    //安装上报
    public static void reportInstall(Context context,
                                     String adPkg,
                                     int sid,
                                     String logId,
                                     long id,
                                     String entry,
                                     long imageId) {
        reportClick(context, KEY_VALUE_THI, adPkg, sid, logId, id, entry, imageId);

    }

    /**
     * The general click report uses the "tctc" key value; the overloads above pass their own
     * values through the same private method.
     */
    public static void reportClick(Context context,
                                   String adPkg,
                                   int sid,
                                   String logId,
                                   long id,
                                   String entry,
                                   long imageId) {
        reportClick(context, KEY_VALUE_TCTC, adPkg, sid, logId, id, entry, imageId);
    }

    /**
     * Fields are written in this order: key, ts, logid, id, adpkg, sid, then entry only if
     * non-empty and imageId only if non-zero. Example: id 5, sid 7, entry "" and imageId 0 give
     * {"key":"tctc","ts":<now>,"logid":...,"id":5,"adpkg":...,"sid":7}. The report call gets 0 as
     * its last argument here, while shows pass 1.
     */
    private static void reportClick(Context context,
                                String key,
                                String adPkg,
                                int sid,
                                String logId,
                                long id,
                                String entry,
                                long imageId) {
        MobulaReporter mh = MobulaReporter
                .getInstance(context);
        try {
              JSONStringer jsonStringer = new JSONStringer().object()
                        .key(KEY_KEY).value(key)
                        .key(KEY_TIMESTAMP).value(System.currentTimeMillis());
              jsonStringer.key(KEY_LOGID).value(logId);
              jsonStringer.key(KEY_ID).value(id);
              jsonStringer.key(KEY_ADPKG).value(adPkg);
              // reportSid swaps the caller's sid for -1001 when the id is a local recommendation.
              jsonStringer.key(KEY_SID).value(reportSid(id, sid));
              if (!TextUtils.isEmpty(entry)) {
                  jsonStringer.key(KEY_ENTRY).value(entry);
              }
              if (imageId != 0) {
                   jsonStringer.key(KEY_IMAGE_ID).value(imageId);
              }
              jsonStringer.endObject();

              if (!MOBULA_REPORT_ENABLED) {
                  return;
              }

              String type = getReportType(id);
              mh.report(type, jsonStringer.toString(), 0);
              if (DebugLog.isEnabled())
                  DebugLog.log(LOG_KEY, "reportType:" + type + "  mobula report json:" + jsonStringer.toString());
          } catch (JSONException e) {
              if (DebugLog.isEnabled())
                  DebugLog.log("ToolStatsHelper", "create report content failed.", e);
          }
    }

    //展示上报
    public static void reportShow(Context context,
                                  String adPkg,
                                  int sid,
                                  String logId,
                                  long id,
                                  String entry,
                                  long imageId) {
        reportShow(context, KEY_VALUE_SHOW, adPkg, sid, logId, id, entry, imageId);

    }

    /**
     * Differs from reportClick in that the id goes into a one-element "ids" array rather than
     * "id". Entry is added whenever it is non-null, even when empty. The timestamp is taken before
     * the reporter is fetched.
     */
    private static void reportShow(Context context,
                                   String key,
                                   String adPkg,
                                   int sid,
                                   String logId,
                                   long id,
                                   String entry,
                                   long imageId) {
        long showTime = System.currentTimeMillis();
        MobulaReporter mh = MobulaReporter
                .getInstance(context);
        try {
            JSONStringer jsonStringer = new JSONStringer()
                        .object()
                        .key(KEY_KEY).value(key)
                        .key(KEY_SID).value(reportSid(id, sid))
                        .key(KEY_LOGID).value(logId)
                        .key(KEY_ADPKG).value(adPkg)
                        .key(KEY_TIMESTAMP).value(showTime)
                        ;

                // Only null is excluded, so an empty entry is still sent as "entry":"" in show
                // reports, unlike click reports.
                if (entry != null) {
                    jsonStringer.key(KEY_ENTRY).value(entry);
                }
                jsonStringer.key(KEY_IDS).array().value(id).endArray();

                if (imageId != 0) {
                    jsonStringer.key(KEY_IMAGE_ID).value(imageId);
                }

                jsonStringer.endObject();

                if (!MOBULA_REPORT_ENABLED) {
                    return;
                }

                String type = getReportType(id);
                mh.report(type, jsonStringer.toString(), 1);

               if (DebugLog.isEnabled())
                   DebugLog.log(LOG_KEY, "reportType:" + type + "   mobula report json:" + jsonStringer.toString());
           } catch (JSONException e) {
               if (DebugLog.isEnabled())
                   DebugLog.log(LOG_KEY, "create report content failed.", e);
           }
    }

    /**
     * True only for the seven fixed negative ids listed; every other id, including 0, counts as
     * not local.
     */
    public static boolean isLocalRecommend(long id) {
        return -2102L == id
                || -2110L == id
                || -2107L == id
                || -2002L == id
                || -2012L == id
                || -2014L == id
                || -2009L == id ;
    }

    private static String getReportType(long id) {
        // Example: id -2102 gives "directflow", and id 12345 gives "dailiang".
        return isLocalRecommend(id) ? "directflow" : "dailiang";
    }

    private static int reportSid(long id, int sid) {
        // Example: id -2102 with sid 30 reports sid -1001; id 12345 with sid 30 reports 30.
        return isLocalRecommend(id) ? -1001 : sid;
    }


}
