/*
 * Parses a JSON text of ad settings and writes each value into CardPrefs, logging each one. parse
 * reads three sections: a per-type protect-time array, a per-type limit array with nested per-page
 * limits, and an object of extra settings. It hands them, in that order, to one private parser
 * each. Every private parser catches its own exceptions, so a broken section only stops its own
 * remaining writes: earlier writes stay saved and later sections still run. A missing section is
 * logged as an error and skipped.
 */
package com.duapps.antivirus.card.b;

import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.base.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置解析
 */

public class AdConfigParser {

    /**
     * If content is not valid JSON, the JSONObject constructor throws and the catch only prints
     * the stack trace, so no pref changes at all.
     */
    public static void parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optJSONArray gives null when the key is missing or is not an array, and the callee
            // then logs and returns. Because of this call order, protect times are saved before
            // limits, and limits before the extra settings.
            parseProtectTimeConfig(jsonObject.optJSONArray("ProtectTimeConfig"));//广告保护时间配置
            parseLimitConfig(jsonObject.optJSONArray("LimitConfig"));//广告次数上限配置
            parseAdShowConfig(jsonObject.optJSONObject("ExtraConfig"));//其他配置

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告保护时间配置
     */
    private static void parseProtectTimeConfig(JSONArray array) {
        if (array == null) {
            Logger.logError("ADConfigParser", "Parse protect time config failed, no data");
            return;
        }
        try {
            JSONObject jsonObject = null;
            int adProtectTime = 0;
            String adName = null;
            // optJSONObject returns null for an entry that is not an object, and the optString
            // below then throws. The catch ends the loop, and entries before it stay saved.
            for (int i = 0, size = array.length(); i < size; i++) {
                jsonObject = array.optJSONObject(i);
                // optString falls back to "" and optInt to 0, so an empty entry {} saves a protect
                // time of 0 under an empty type name.
                adName = jsonObject.optString("type");
                adProtectTime = jsonObject.optInt("protect_time");
                CardPrefs.setAdProtectTime(adName, adProtectTime);
                Logger.logInfo("card_data", "设置广告保护时间为：" + adName + "/" + adProtectTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告次数上限配置
     */
    private static void parseLimitConfig(JSONArray array) {
        if (array == null) {
            Logger.logError("ADConfigParser", "Parse limit config failed, no data");
            return;
        }
        try {
            JSONObject jsonObject = null;
            int adLimit = 0;
            String adName = null;
            for (int i = 0, size = array.length(); i < size; i++) {
                jsonObject = array.optJSONObject(i);
                adName = jsonObject.optString("type");
                adLimit = jsonObject.optInt("total");
                CardPrefs.setAdLimit(adName, adLimit);
                Logger.logInfo("card_data", "设置广告次数上限为：" + adName + "/" + adLimit);

                // Unlike the opt calls above, getJSONArray throws if "pages" is missing. This
                // type's total is already saved, but the catch skips its pages and every later
                // type; for types [A without pages, B], A's total is kept and B is never read.
                JSONArray pages = jsonObject.getJSONArray("pages");
                JSONObject pageObj = null;
                String adPage = null;
                int pageLimit = 0;
                for (int k = 0, kSize = pages.length(); k < kSize; k++) {
                    pageObj = pages.getJSONObject(k);
                    adPage = pageObj.optString("page");
                    pageLimit = pageObj.optInt("limit");
                    // Page limits are stored under both the ad type and the page name.
                    CardPrefs.setPageAdLimit(adName, adPage, pageLimit);
                    Logger.logInfo("card_data", "设置广告单页上限为：" + adName + "/" + adPage + "/" + pageLimit);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告相关其他配置
     */
    private static void parseAdShowConfig(JSONObject json) {
        if (json == null) {
            Logger.logError("ADConfigParser", "Parse AD show config failed, no data");
            return;
        }
        try {
            // optInt gives 0 when a key is absent or not numeric, so each missing field here
            // overwrites the stored value with 0.
            int taboolaCardCount = json.optInt("taboola_sub_count");
            Logger.logInfo("card_data", "设置taboola广告卡片为：" + taboolaCardCount);
            CardPrefs.setTaboolaSubCount(taboolaCardCount);

            int triggerAdLoadTime = json.optInt("trigger_load_time");
            Logger.logInfo("card_data", "设置trigger加载时间为：" + triggerAdLoadTime);
            CardPrefs.setAdTriggerLoadTime(triggerAdLoadTime);

            int privacyDialogInnerInterval = json.optInt("privacy_inner_interval");
            Logger.logInfo("card_data", "设置隐私dialog(内部)加载间隔为：" + privacyDialogInnerInterval);
            CardPrefs.setPrivacyInterInterval(privacyDialogInnerInterval);

            int privacyDialogOuterInterval = json.optInt("privacy_outer_interval");
            Logger.logInfo("card_data", "设置隐私dialog(外部)加载时间为：" + privacyDialogOuterInterval);
            CardPrefs.setPrivacyOuterInterval(privacyDialogOuterInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
