/*
 * Builds one JSON record for each ad event and passes it to MobulaReporter. Each public method
 * fixes an event key and hands off to one of two private builders: "tctb", "tctp", "thi" and
 * "tctc" go to sendTrackReport, and "show" goes to sendShowReport. Both builders call
 * getReportType and getSessionId, so a fixed list of ad ids is reported on the "directflow"
 * channel with session id -1001. If the JSON cannot be built, the error is logged and nothing is
 * reported for that event.
 */
package com.baidu.grid.stats;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobula.reportsdk.MobulaReporter;
import com.baidu.scenery.helper.SceneryLog;

import org.json.JSONException;
import org.json.JSONStringer;

public class AdStatsHelper {

  public static void reportTctb(Context context, String adPkg, int sessionId, String sessionLogId, long adId, String adEntry, long imageId) {
    sendTrackReport(context, "tctb", adPkg, sessionId, sessionLogId, adId, adEntry, imageId);
  }

  public static void reportTctp(Context context, String adPkg, int sessionId, String sessionLogId, long adId, String adEntry, long imageId) {
    sendTrackReport(context, "tctp", adPkg, sessionId, sessionLogId, adId, adEntry, imageId);
  }

  public static void reportThi(Context context, String adPkg, int sessionId, String sessionLogId, long adId, String adEntry, long imageId) {
    sendTrackReport(context, "thi", adPkg, sessionId, sessionLogId, adId, adEntry, imageId);
  }

  public static void reportTctc(Context context, String adPkg, int sessionId, String sessionLogId, long adId, String adEntry, long imageId) {
    sendTrackReport(context, "tctc", adPkg, sessionId, sessionLogId, adId, adEntry, imageId);
  }

  /**
   * Writes the key, timestamp, log id, a single "id", the package and the session id, in that
   * order. "entry" is left out when null or empty, and "imageId" is left out when 0, so imageId 7
   * adds the field and 0 omits it.
   */
  private static void sendTrackReport(Context context, String key, String adPkg, int sessionId, String sessionLogId, long adId, String adEntry, long imageId) {
    MobulaReporter mobula = MobulaReporter.getInstance(context);
    try {
      JSONStringer builder = new JSONStringer().object().key("key").value(key).key("ts").value(System.currentTimeMillis());
      builder.key("logid").value(sessionLogId);
      builder.key("id").value(adId);
      builder.key("adpkg").value(adPkg);
      builder.key("sid").value(getSessionId(adId, sessionId));
      if (!TextUtils.isEmpty(adEntry)) {
        builder.key("entry").value(adEntry);
      }

      if (imageId != 0) {
        builder.key("imageId").value(imageId);
      }
      builder.endObject();

      // The third argument is 0 for track events, while sendShowReport passes 1. The report call
      // sits after the JSON is built, so a JSONException means nothing is sent.
      mobula.report(getReportType(adId), builder.toString(), 0);

      if (SceneryLog.isEnabled()) {
        SceneryLog.debug("SDKGrid", "reportType:" + getReportType(adId) + "  mobula report json:" + builder.toString());
      }
    } catch (JSONException e) {
      if (SceneryLog.isEnabled()) {
        SceneryLog.debug("ToolStatsHelper", "create report content failed.", e);
      }
    }
  }

  public static void reportShow(Context context, String adPkg, int sessionId, String sessionLogId, long adId, String adEntry, long imageId) {
    sendShowReport(context, "show", adPkg, sessionId, sessionLogId, adId, adEntry, imageId);
  }

  /**
   * Unlike sendTrackReport, the ad id goes in as a one-element "ids" array. "entry" is skipped
   * only when null, so an empty string is still written as "entry": "".
   */
  private static void sendShowReport(Context context, String key, String adPkg, int sessionId, String sessionLogId, long adId, String adEntry, long imageId) {
    long ts = System.currentTimeMillis();
    MobulaReporter mobula = MobulaReporter.getInstance(context);
    try {
      JSONStringer builder = new JSONStringer().object().key("key").value(key).key("sid").value(getSessionId(adId, sessionId)).key("logid").value(sessionLogId).key("adpkg")
          .value(adPkg).key("ts").value(ts);
      if (adEntry != null) {
        builder.key("entry").value(adEntry);
      }
      builder.key("ids").array().value(adId).endArray();
      if (imageId != 0) {
        builder.key("imageId").value(imageId);
      }
      builder.endObject();

      mobula.report(getReportType(adId), builder.toString(), 1);
      if (SceneryLog.isEnabled()) {
        SceneryLog.debug("SDKGrid", "reportType:" + getReportType(adId) + "   mobula report json:" + builder.toString());
      }
    } catch (JSONException e) {
      if (SceneryLog.isEnabled()) {
        SceneryLog.debug("SDKGrid", "create report content failed.", e);
      }
    }
  }

  // These ad ids are reported as direct flow, all others as ordinary ads
  private static String getReportType(long adId) {
    if (-2102 == adId || -2110 == adId || -2107 == adId || -2002 == adId || -2012 == adId || -2014 == adId || -2009 == adId) {
      return "directflow";
    }
    return "dailiang";
  }

  /**
   * Uses the same id list as getReportType, so the two lists must be changed together. For
   * example, adId -2002 with sessionId 7 gives -1001, while adId 5 with sessionId 7 gives 7.
   */
  private static int getSessionId(long adId, int sessionId) {
    if (-2102 == adId || -2110 == adId || -2107 == adId || -2002 == adId || -2012 == adId || -2014 == adId || -2009 == adId) {
      return -1001;
    }
    return sessionId;
  }

}
