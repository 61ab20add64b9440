/*
 * Turns UI events for the grid icon, notification, detail page, desktop promotion and optimized
 * recommendation into paired report calls. Detail-page methods derive a half/full style, an entry
 * string and an image id from the ad and its resource type through getEntry and getImageId.
 * Desktop and optimized-recommendation methods have no AdData, so they pass an empty logId, a zero
 * id and a zero image id. The optimized-recommendation methods pass their type string as the
 * entry.
 */
package com.baidu.grid.report;

import android.content.Context;

import com.baidu.common.download.AdData;
import com.baidu.grid.stats.AdStatsHelper;
import com.baidu.grid.GridLibrary;
import com.baidu.grid.GridPreferences;
import com.baidu.grid.view.RecommendFragment;

/**
 * Each public method sends two reports for one user action. The first is an event through
 * GridPastaReportHelper with action "sh" for show, "cl" for click or "in" for install. The second
 * is an ad report through AdStatsHelper.
 */
public class GridReportHelper {

    /**
     * Captured once at class initialization from GridLibrary, like the context in
     * GridPastaReportHelper.
     */
    public static final Context mContext = GridLibrary.getAppContext();


    //桌面icon
    /**
     * 网格推荐图标展现
     */
    public static void reportGridIconShow(AdData adData) {
        GridPastaReportHelper.reportJson("key_grid_entry", "sh", adData.sid, adData.pkgName);
        AdStatsHelper.reportShow(mContext, adData.pkgName, adData.sid, adData.logId, adData.id, "", adData.bigImageId);
    }

    /**
     * 网格推荐图标点击
     */
    public static void reportGridIconClick(AdData adData) {
        GridPastaReportHelper.reportJson("key_grid_entry", "cl", adData.sid, adData.pkgName);
        AdStatsHelper.reportTctc(mContext, adData.pkgName, adData.sid, adData.logId, adData.id, "", adData.bigImageId);
    }

    //通知栏
    /**
     * 通知栏展现
     */
    public static void reportNotificationShow(AdData adData) {
        GridPastaReportHelper.reportJson("key_notifi_entry", "sh", adData.sid, adData.pkgName);
        AdStatsHelper.reportShow(mContext, adData.pkgName, adData.sid, adData.logId, adData.id, "", adData.bigImageId);
    }

    /**
     * 通知栏点击
     */
    public static void reportNotificationClick(AdData adData) {
        GridPastaReportHelper.reportJson("key_notifi_entry", "cl", adData.sid, adData.pkgName);
        AdStatsHelper.reportTctc(mContext, adData.pkgName, adData.sid, adData.logId, adData.id, "", adData.bigImageId);
    }

    //详情页
    /**
     * 详情页展示
     */
    public static void reportDetailPageShow(AdData adData, String type) {
        // Style is "half" for default-screen ads and "full" otherwise; getEntry computes the same
        // value again for the entry string.
        String style = adData.isDefaultScreen() ? "half" : "full";
        String entry = getEntry(adData, type);
        long imageId = getImageId(adData, type);

        GridPastaReportHelper.reportJson("key_detail_page", "sh", adData.sid, type, adData.pkgName, style);
        AdStatsHelper.reportShow(mContext, adData.pkgName, adData.sid, adData.logId, adData.id, entry, imageId);
    }

    /**
     * 详情页点击
     */
    public static void reportDetailPageClick(AdData adData, String type) {
        String style = adData.isDefaultScreen() ? "half" : "full";
        String entry = getEntry(adData, type);
        long imageId = getImageId(adData, type);

        GridPastaReportHelper.reportJson("key_detail_page", "cl", adData.sid, type, adData.pkgName, style);
        AdStatsHelper.reportTctc(mContext, adData.pkgName, adData.sid, adData.logId, adData.id, entry, imageId);
    }

    /**
     * 详情页安装
     */
    public static void reportDetailPageInstall(AdData adData) {
        // Unlike show and click, install takes the resource type from GridPreferences rather than
        // from a parameter, so it reflects the last type stored there.
        String type = GridPreferences.getRecommendSourceType(GridLibrary.getAppContext());
        String style = adData.isDefaultScreen() ? "half" : "full";
        String entry = getEntry(adData, type);
        long imageId = getImageId(adData, type);

        GridPastaReportHelper.reportJson("key_detail_page", "in", adData.sid, type, adData.pkgName, style);
        AdStatsHelper.reportThi(mContext, adData.pkgName, adData.sid, adData.logId, adData.id, entry, imageId);
    }

    //桌面推广展现
    public static void reportDeskTopShow(int adSid, String pkg) {
        GridPastaReportHelper.reportJson("key_desk_top", "sh", adSid, pkg);
        // Desktop promotion has no ad record, so logId is "", id and imageId are 0, and the entry
        // is "".
        AdStatsHelper.reportShow(mContext, pkg, adSid, "", 0, "", 0);
    }
    //桌面推广点击
    public static void reportDeskTopClick(int adSid, String pkg) {
        GridPastaReportHelper.reportJson("key_desk_top", "cl", adSid, pkg);
        AdStatsHelper.reportTctc(mContext, pkg, adSid, "", 0, "", 0);
    }

    public static void reportDeskTopInstall(int adSid, String pkg) {
        GridPastaReportHelper.reportJson("key_desk_top", "in", adSid, pkg);
        AdStatsHelper.reportThi(mContext, pkg, adSid, "", 0, "", 0);
    }

    /**
     * The GIF type selects gifImageId and the VIDEO type selects videoImageId; any other type,
     * including the image types and null, falls back to bigImageId.
     */
    public static long getImageId(AdData adData, String type) {
        long imageId = 0;

        if (RecommendFragment.ResourcesType.GIF.toString().equals(type)) {
            imageId = adData.gifImageId;
        } else if (RecommendFragment.ResourcesType.VIDEO.toString().equals(type)) {
            imageId = adData.videoImageId;
        } else {
            imageId = adData.bigImageId;
        }
        return imageId;
    }

    /**
     * Both image types collapse to "image", and any other type is appended as given. Example: a
     * default-screen ad with an IMAGE type gives "style:half_type:image". A full-screen ad with
     * type "x" gives "style:full_type:x", and a null type yields "style:full_type:null" through
     * string concatenation.
     */
    public static String getEntry(AdData adData, String type) {
        String style = adData.isDefaultScreen() ? "half" : "full";
        String entry = "style:" + style + "_type:";

        if (RecommendFragment.ResourcesType.IMAGE_LOCAL.toString().equals(type)
                || RecommendFragment.ResourcesType.IMAGE.toString().equals(type)) {
            entry += "image";
        } else {
            entry += type;
        }
        return entry;
    }

    //优化推荐展现
    public static void reportOptimizeRecommendShow(int adSid, String pkg,String type) {
        GridPastaReportHelper.reportJson("key_opt_re", "sh", adSid, type,pkg);
        // The type string doubles as the entry for the ad report, and no image id is sent.
        AdStatsHelper.reportShow(mContext, pkg, adSid, "", 0, type, 0);
    }
    //优化推荐点击
    public static void reportOptimizeRecommendClick(int adSid, String pkg,String type) {
        GridPastaReportHelper.reportJson("key_opt_re", "cl", adSid, type,pkg);
        AdStatsHelper.reportTctc(mContext, pkg, adSid, "", 0, type, 0);
    }

    public static void reportOptimizeRecommendInstall(int adSid, String pkg,String type) {
        GridPastaReportHelper.reportJson("key_opt_re", "in", adSid, type,pkg);
        AdStatsHelper.reportThi(mContext, pkg, adSid, "", 0, type, 0);
    }
}
