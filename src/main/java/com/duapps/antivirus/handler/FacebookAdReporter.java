/*
 * Reports shows and clicks of Facebook native ads under the stats key reportKey. Both report
 * methods unwrap the Facebook ad from NativeFBWrapper by reading its private mFBAd field, build a
 * FacebookAdInfo from it, add an action of "show" or "click" to its JSON and hand that to
 * StatsReporter. Ads of any other type yield no Facebook ad and are skipped without a report.
 */
package com.duapps.antivirus.handler;

import android.content.Context;

import com.duapps.ad.list.channel.NativeFBWrapper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.hook.ReflectUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报 FB 广告的点击和展示数据
 *
 */
public class FacebookAdReporter {
    /**
     * Key under which both show and click events are sent.
     */
    public static String reportKey = "fb_con_rpt";

    /**
     * 从nativeAd中提取出FB广告相关数据并上报
     */
    public static void reportShow(Context context, NativeAd nativeAd) {
        if (context == null || nativeAd == null) {
            return;
        }
        // StatsReporter is always given the application context, not the caller's context.
        context = context.getApplicationContext();
        com.facebook.ads.NativeAd facebookNativeAd = getFacebookAd(nativeAd);
        if (facebookNativeAd == null) {
            return;
        }
        FacebookAdInfo adInfo = new FacebookAdInfo(facebookNativeAd);
        try {
            JSONObject json = adInfo.toJson();
            json.put("action", "show");
            StatsReporter.getInstance(context).reportJson(reportKey, json);
            Logger.logDebug("FB_report", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as reportShow with the action "click", except that each early exit is logged.
     */
    public static void reportClick(Context context, NativeAd nativeAd) {
        if (context == null || nativeAd == null) {
            Logger.logDebug("FB_report", "reportClick : context == null || nativeAd == null");
            return;
        }
        com.facebook.ads.NativeAd facebookNativeAd = getFacebookAd(nativeAd);
        if (facebookNativeAd == null) {
            Logger.logDebug("FB_report","reportClick : facebookNativeAd == null");
            return;
        }
        context = context.getApplicationContext();
        FacebookAdInfo adInfo = new FacebookAdInfo(facebookNativeAd);
        try {
            JSONObject json = adInfo.toJson();
            json.put("action", "click");
            StatsReporter.getInstance(context).reportJson(reportKey, json);
            Logger.logDebug("FB_report", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the ad is not a NativeFBWrapper, when getField gives no field, or when the
     * field's value is null.
     */
    public static com.facebook.ads.NativeAd getFacebookAd(NativeAd nativeAd) {
        com.facebook.ads.NativeAd facebookNativeAd = null;
        if (nativeAd instanceof NativeFBWrapper) {
            NativeFBWrapper wrapper = (NativeFBWrapper) nativeAd;
            Field field = ReflectUtil.getField(NativeFBWrapper.class, "mFBAd");
            if (field != null) {
                field.setAccessible(true);
                facebookNativeAd = (com.facebook.ads.NativeAd) ReflectUtil.getFieldValue(field, wrapper);
            }
        }
        return facebookNativeAd;
    }
}
