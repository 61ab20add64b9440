/*
 * Wraps a StatsService singleton, switched to mode 0, and formats grid events as small JSON
 * objects with short keys. Events go to StatsService's reportEvent, and counts go to its
 * reportCount. Public methods pick an event name and either delegate to sendReport, sendRReport or
 * sendVideoReport or build the object inline; every JSON event ends in reportJson. Outside
 * sendReport, an int of -1 means "absent", and that field is left out rather than sent. JSON build
 * errors are caught and logged, which drops that one event.
 */
package com.baidu.grid.stats;

import android.content.Context;

import com.baidu.scenery.helper.SceneryLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {

  /**
   * Obtained once in the constructor and shared by every report this instance sends.
   */
  private com.daldato.dxservice.core.StatsService core;

  /**
   * Declared volatile so that the double-checked lock in getInstance hands other threads a fully
   * constructed instance.
   */
  private static volatile StatsReporter instance;

  private StatsReporter(Context context) {
    core = com.daldato.dxservice.core.StatsService.getInstance(context);
    core.setMode(0);
  }

  /**
   * The context matters only on the first call, which builds the instance. Later calls return that
   * same instance and ignore their argument.
   */
  public static StatsReporter getInstance(Context context) {
    if (instance == null) {
      synchronized (StatsReporter.class) {
        if (instance == null) {
          instance = new StatsReporter(context);
        }
      }
    }
    return instance;
  }

  /**
   * The count goes straight to reportCount. Logging happens afterwards, and only when SceneryLog
   * is enabled.
   */
  public void reportNumber(String type, String key, Number sum) {
    core.reportCount(type, key, sum);
    if (SceneryLog.isEnabled()) {
      SceneryLog.debug("SDKGrid", "key = " + type + ", contentKey = " + key + ", contentValue = " + sum);
    }
  }

  /**
   * Every JSON event from this class ends here, always with 0 as the second reportEvent argument.
   */
  public void reportJson(String key, JSONObject data) {
    core.reportEvent(key, 0, data);
    if (SceneryLog.isEnabled()) {
      SceneryLog.debug("SDKGrid", "key = " + key + ", data = " + data.toString());
    }
  }

  public void reportShow(String pos, int type, int isInsideLaunch, int dataType, int isAdGReplaced) {
    sendReport("g_sdk_show", pos, type, isInsideLaunch, dataType, isAdGReplaced);
  }

  /**
   * Passes -1 for the click flag, so sendRReport leaves "k_i" out. The replaced value appears as
   * "k_r_p_t" unless it is also -1.
   */
  public void reportRShow(String pos, int type, int isInsideLaunch, int isAdRReplaced) {
    sendRReport("g_sdk_r_show", pos, type, isInsideLaunch, -1, isAdRReplaced);
  }

  public void reportVideoGShow(String pos, int type, int isInsideLaunch, int isAdVGReplaced, String videoEntry, String videoTrack) {
    sendVideoReport("g_sdk_v_g_show", pos, type, isInsideLaunch, -1, isAdVGReplaced, videoEntry, videoTrack);
  }

  /**
   * Through sendReport, isClickOnVideo is stored under "k_g_t" and isAdReplaced under "k_i".
   */
  public void reportClick(String pos, int type, int isInsideLaunch, int isClickOnVideo, int isAdReplaced) {
    sendReport("g_sdk_click", pos, type, isInsideLaunch, isClickOnVideo, isAdReplaced);
  }

  public void reportRClick(String pos, int type, int isInsideLaunch, int isClickOnVideo, int isAdRReplaced) {
    sendRReport("g_sdk_r_click", pos, type, isInsideLaunch, isAdRReplaced, isClickOnVideo);
  }

  public void reportVideoGClick(String pos, int type, int isInsideLaunch, int isClickOnVideo, int isAdVGReplaced, String videoEntry, String videoTrack) {
    sendVideoReport("g_sdk_v_g_click", pos, type, isInsideLaunch, isAdVGReplaced, isClickOnVideo, videoEntry, videoTrack);
  }

  /**
   * The button text is always written. With org.json, putting a null value removes the key, so a
   * null text leaves "k_v_btn" out.
   */
  public void reportVideoBtnClick(String pos, int type, int isInsideLaunch, int isAdVGReplaced, String videoBtnText) {
    try {
      JSONObject data = new JSONObject();
      data.put("k_p", pos);
      data.put("k_s", type);
      data.put("k_n", isInsideLaunch);
      if (isAdVGReplaced != -1) {
        data.put("k_r_p_t", isAdVGReplaced);
      }
      data.put("k_v_btn", videoBtnText);
      reportJson("g_sdk_video_btn_click", data);
    } catch (JSONException e) {
      if (SceneryLog.isEnabled()) {
        SceneryLog.debug("SDKGrid", "create report content failed.", e);
      }
    }
  }

  public void reportVideoPlayComplete(String pos, int type, int isInsideLaunch, int isAdVGReplaced) {
    try {
      JSONObject data = new JSONObject();
      data.put("k_p", pos);
      data.put("k_s", type);
      data.put("k_n", isInsideLaunch);
      if (isAdVGReplaced != -1) {
        data.put("k_r_p_t", isAdVGReplaced);
      }
      reportJson("g_sdk_video_play_complete", data);
    } catch (JSONException e) {
      if (SceneryLog.isEnabled()) {
        SceneryLog.debug("SDKGrid", "create report content failed.", e);
      }
    }
  }

  /**
   * Both optional fields are -1, so the record holds only "k_p", "k_s" and "k_n".
   */
  public void reportRInstall(String pos, int type, int isInsideLaunch) {
    sendRReport("g_sdk_r_install", pos, type, isInsideLaunch, -1, -1);
  }

  public void reportVideoGInstall(String pos, int type, int isInsideLaunch, String videoEntry, String videoTrack) {
    sendVideoReport("g_sdk_v_g_install", pos, type, isInsideLaunch, -1, -1, videoEntry, videoTrack);
  }

  /**
   * Unlike the other builders, this one writes all five fields with no -1 check, so a -1 is sent
   * as it is.
   */
  private void sendReport(String key, String pos, int type, int isInsideLaunch, int dataType, int isAdGReplaced) {
    try {
      JSONObject data = new JSONObject();
      data.put("k_p", pos);
      data.put("k_s", type);
      data.put("k_n", isInsideLaunch);
      data.put("k_g_t", dataType);
      data.put("k_i", isAdGReplaced);
      reportJson(key, data);
    } catch (JSONException e) {
      if (SceneryLog.isEnabled()) {
        SceneryLog.debug("SDKGrid", "create report content failed.", e);
      }
    }
  }

  /**
   * For example, isClickOnVideo 1 with isAdVGReplaced -1 gives k_p, k_s, k_n, k_i=1, k_e and k_t,
   * with no "k_r_p_t".
   */
  private void sendVideoReport(String key, String pos, int type, int isInsideLaunch, int isClickOnVideo, int isAdVGReplaced, String videoEntry, String videoTrack) {
    try {
      JSONObject data = new JSONObject();
      data.put("k_p", pos);
      data.put("k_s", type);
      data.put("k_n", isInsideLaunch);
      if (isClickOnVideo != -1) {
        data.put("k_i", isClickOnVideo);
      }
      if (isAdVGReplaced != -1) {
        data.put("k_r_p_t", isAdVGReplaced);
      }
      data.put("k_e", videoEntry);
      data.put("k_t", videoTrack);
      reportJson(key, data);
    } catch (JSONException e) {
      if (SceneryLog.isEnabled()) {
        SceneryLog.debug("SDKGrid", "create report content failed.", e);
      }
    }
  }

  /**
   * Each of the last two ints is written only when it is not -1. The same check appears in
   * sendVideoReport but not in sendReport.
   */
  private void sendRReport(String key, String pos, int type, int isInsideLaunch, int isClickOnVideo, int isAdRReplaced) {
    try {
      JSONObject data = new JSONObject();
      data.put("k_p", pos);
      data.put("k_s", type);
      data.put("k_n", isInsideLaunch);
      if (isClickOnVideo != -1) {
        data.put("k_i", isClickOnVideo);
      }
      if (isAdRReplaced != -1) {
        data.put("k_r_p_t", isAdRReplaced);
      }
      reportJson(key, data);
    } catch (JSONException e) {
      if (SceneryLog.isEnabled()) {
        SceneryLog.debug("SDKGrid", "create report content failed.", e);
      }
    }
  }
}
