/*
 * Sends event-style reports through ReportManager, using a Context taken from GridLibrary once,
 * when the class is initialized. reportFailReson sends one fixed event name carrying the sid and a
 * message. The reportJson overloads build payloads that grow with their argument count, and each
 * one adds the current active network type. If building the JSON fails, the exception is printed
 * or logged, and no event is sent.
 */
package com.baidu.grid.report;

import android.content.Context;

import com.baidu.common.pkgutil.AppUtil;
import com.duapps.utils.ReportManager;
import com.baidu.grid.GridLibrary;
import com.baidu.scenery.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GridPastaReportHelper {
    private static final String TAG = "SDKGrid";
    /**
     * Set once at class initialization to whatever GridLibrary.getAppContext returns then; a later
     * change in GridLibrary is not seen here.
     */
    public static final Context mContext = GridLibrary.getAppContext();
    public static void reportFailReson(int sid,String resson) {
        try {
            JSONObject e = new JSONObject();
            // The sid is stored under "status", not under a sid key.
            e.put("status", sid);
            e.put("msg", resson);

            ReportManager.getInstance(mContext).reportEvent("g_r_k_f", e);
         } catch (JSONException ex) {
           ex.printStackTrace();
        }
    }

    /**
     * 埋点
     * @param event tag
     */
    public static void reportJson(String event, String sourceType, int adsVersionId, String pkg) {
        JSONObject jsonObjectSid = null;
        try {
            jsonObjectSid = new JSONObject();
            jsonObjectSid.put("k_s", adsVersionId);
            jsonObjectSid.put("action", sourceType);
            jsonObjectSid.put("k_r_p", pkg);
            jsonObjectSid.put("k_n", AppUtil.getActiveNetworkType(mContext));
            jsonObjectSid.put("k_i", AppUtil.isPackageInstalled(mContext,pkg));
            ReportManager.getInstance(mContext).reportEvent(event, jsonObjectSid);
        } catch (JSONException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.log(TAG, "create report content failed.", e);
            }
        }
    }

    /**
     * Adds soType under "k_so_t" but leaves out the installed flag that the four-argument overload
     * sends.
     */
    public static void reportJson(String event, String sourceType, int adsVersionId, String soType, String pkg) {
        JSONObject jsonObjectSid = null;
        try {
            jsonObjectSid = new JSONObject();
            jsonObjectSid.put("k_s", adsVersionId);
            jsonObjectSid.put("action", sourceType);
            jsonObjectSid.put("k_so_t", soType);
            jsonObjectSid.put("k_r_p", pkg);
            jsonObjectSid.put("k_n", AppUtil.getActiveNetworkType(mContext));
            ReportManager.getInstance(mContext).reportEvent(event, jsonObjectSid);
        } catch (JSONException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.log(TAG, "create report content failed.", e);
            }
        }
    }

    /**
     * Same as the five-argument overload, plus styleType under "k_st_t"; GridReportHelper passes
     * "half" or "full" here.
     */
    public static void reportJson(String event, String sourceType, int adsVersionId, String soType, String pkg, String styleType) {
        JSONObject jsonObjectSid = null;
        try {
            jsonObjectSid = new JSONObject();
            jsonObjectSid.put("k_s", adsVersionId);
            jsonObjectSid.put("action", sourceType);
            jsonObjectSid.put("k_so_t", soType);
            jsonObjectSid.put("k_r_p", pkg);
            jsonObjectSid.put("k_n", AppUtil.getActiveNetworkType(mContext));
            jsonObjectSid.put("k_st_t", styleType);
            ReportManager.getInstance(mContext).reportEvent(event, jsonObjectSid);
        } catch (JSONException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.log(TAG, "create report content failed.", e);
            }
        }
    }

}
