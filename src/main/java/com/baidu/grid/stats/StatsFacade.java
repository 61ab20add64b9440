/*
 * Turns grid-position show, click, install and status events into stats records. Most methods
 * replace a null context with GridManager's application context, then compute 0/1 flags. One flag
 * is whether AppLauncher reports the app as launched, and another is whether the position string
 * names an available package. The flags go to the StatsReporter singleton. Methods tied to a
 * specific ad also send an ad-level record through AdStatsHelper, passing the position as the ad
 * package and the type as the session id. reportStatus and reportNumber do not replace a null
 * context.
 */
package com.baidu.grid.stats;

import android.content.Context;

import com.baidu.common.sdkutil.AppContextHolder;
import com.baidu.grid.GridManager;
import com.baidu.scenery.dispatcher.AppLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsFacade {

  /**
   * Sends the status and message as a "g_r_k_f" event. A JSONException is only printed, so the
   * event is dropped.
   */
  public static void reportStatus(Context context, int status, String msg) {
    try {
      JSONObject data = new JSONObject();
      data.put("status", status);
      data.put("msg", msg);
      StatsReporter.getInstance(context).reportJson("g_r_k_f", data);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static void reportNumber(Context context, String type, String key, Number sum) {
    StatsReporter.getInstance(context).reportNumber(type, key, sum);
  }

  /**
   * pos is used both as the reported position and as the package name checked for availability,
   * which gives the 0/1 replaced flag.
   */
  public static void reportShow(Context context, String pos, int type, int dataType) {
      if (context == null) {
          context = GridManager.getAppContext();
      }
      int isInsideLaunch = AppLauncher.isLaunched(context) ? 1 : 0;
      int isAdGReplaced = AppContextHolder.isPackageAvailable(context, pos) ? 1 : 0;
    StatsReporter.getInstance(context).reportShow(pos, type, isInsideLaunch, dataType, isAdGReplaced);
  }

  public static void reportClick(Context context, String pos, int type, int dataType) {
      if (context == null) {
          context = GridManager.getAppContext();
      }
      int isInsideLaunch = AppLauncher.isLaunched(context) ? 1 : 0;
      int isAdGReplaced = AppContextHolder.isPackageAvailable(context, pos) ? 1 : 0;
    StatsReporter.getInstance(context).reportClick(pos, type, isInsideLaunch, dataType, isAdGReplaced);
  }

  /**
   * The ad-level "show" record is sent only when isAdReplaced is true. The grid-level r-show
   * record is always sent, with adSource as reportRShow's last argument.
   */
  public static void reportShowWithAd(Context context, String pos, int type, String sessionLogId, long adId, int adSource, String adEntry, boolean isAdReplaced, long imageId) {
      if (context == null) {
          context = GridManager.getAppContext();
      }
      if (isAdReplaced) {
      AdStatsHelper.reportShow(context, pos, type, sessionLogId, adId, adEntry, imageId);
    }
    int isInsideLaunch = AppLauncher.isLaunched(context) ? 1 : 0;
    StatsReporter.getInstance(context).reportRShow(pos, type, isInsideLaunch, adSource);
  }

  /**
   * Follows the same pattern as reportShowWithAd, but the grid-level record is the video show,
   * which also carries the entry and video track.
   */
  public static void reportVideoShow(Context context, String pos, int type, String sessionLogId, long adId, int adSource, String adEntry, boolean isAdVGReplaced,String videoTrack, long imageId) {

      if (context == null) {
          context = GridManager.getAppContext();
      }
      if (isAdVGReplaced) {
      AdStatsHelper.reportShow(context, pos, type, sessionLogId, adId, adEntry, imageId);
    }
    int isInsideLaunch = AppLauncher.isLaunched(context) ? 1 : 0;
      StatsReporter.getInstance(context).reportVideoGShow(pos, type, isInsideLaunch, adSource, adEntry, videoTrack);
  }

  /**
   * Sends only the ad-level "show" record. No StatsReporter event is produced and no launch flag
   * is computed.
   */
  public static void reportEntryShow(Context context, String pos, int type, String sessionLogId, long adId, String adEntry, long imageId) {
      if (context == null) {
          context = GridManager.getAppContext();
      }
      AdStatsHelper.reportShow(context, pos, type, sessionLogId, adId, adEntry, imageId);
  }


  /**
   * Sends the "tctc" ad record first, then a grid-level r-click carrying the launch flag and the
   * availability of pos as a package.
   */
  public static void reportTctcClick(Context context, String pos, int type, String sessionLogId, long adId, int adSource, String adEntry, long imageId) {
      if (context == null) {
          context = GridManager.getAppContext();
      }
    AdStatsHelper.reportTctc(context, pos, type, sessionLogId, adId, adEntry, imageId);
    int isInsideLaunch = AppLauncher.isLaunched(context) ? 1 : 0;
    int isAdRReplaced = AppContextHolder.isPackageAvailable(context, pos) ? 1 : 0;
    StatsReporter.getInstance(context).reportRClick(pos, type, isInsideLaunch, adSource, isAdRReplaced);
  }

  /**
   * No ad-level record is sent. The button text is forwarded unchanged to StatsReporter.
   */
  public static void reportVideoBtnClick(Context context, String pos, int type, int adSource, String videoButtonText) {
      if (context == null) {
          context = GridManager.getAppContext();
      }
      int isInsideLaunch = AppLauncher.isLaunched(context) ? 1 : 0;
     StatsReporter.getInstance(context).reportVideoBtnClick(pos, type, isInsideLaunch, adSource, videoButtonText);
  }

  public static void reportPlayComplete(Context context, String pos, int type, int adSource) {
      if (context == null) {
          context = GridManager.getAppContext();
      }
      int isInsideLaunch = AppLauncher.isLaunched(context) ? 1 : 0;
      StatsReporter.getInstance(context).reportVideoPlayComplete(pos, type, isInsideLaunch, adSource);
  }

  /**
   * Uses the same "tctc" ad record as reportTctcClick, but the grid-level event is the video
   * click, which also carries the entry and track.
   */
  public static void reportVideoInstall(Context context, String pos, int type, String sessionLogId, long adId, int adSource, String adEntry, String videoTrack,long imageId) {
      if (context == null) {
          context = GridManager.getAppContext();
      }
    AdStatsHelper.reportTctc(context, pos, type, sessionLogId, adId, adEntry, imageId);
    int isInsideLaunch = AppLauncher.isLaunched(context) ? 1 : 0;
      int isAdVGReplaced = AppContextHolder.isPackageAvailable(context, pos) ? 1 : 0;
    StatsReporter.getInstance(context).reportVideoGClick(pos, type, isInsideLaunch, adSource, isAdVGReplaced, adEntry, videoTrack);
  }

  /**
   * Pairs a "thi" ad record with the grid-level r-install event. reportTcthClick below sends the
   * same ad record with the video install event instead.
   */
  public static void reportTcthShow(Context context, String pos, int type, String sessionLogId, long adId, String adEntry, long imageId) {
      if (context == null) {
          context = GridManager.getAppContext();
      }
    AdStatsHelper.reportThi(context, pos, type, sessionLogId, adId, adEntry, imageId);
    int isInsideLaunch = AppLauncher.isLaunched(context) ? 1 : 0;
    StatsReporter.getInstance(context).reportRInstall(pos, type, isInsideLaunch);
  }

  public static void reportTcthClick(Context context, String pos, int type, String sessionLogId, long adId, String adEntry, String videoTrack, long imageId) {
      if (context == null) {
          context = GridManager.getAppContext();
      }
    AdStatsHelper.reportThi(context, pos, type, sessionLogId, adId, adEntry, imageId);
    int isInsideLaunch = AppLauncher.isLaunched(context) ? 1 : 0;
    StatsReporter.getInstance(context).reportVideoGInstall(pos, type, isInsideLaunch, adEntry, videoTrack);
  }

}
