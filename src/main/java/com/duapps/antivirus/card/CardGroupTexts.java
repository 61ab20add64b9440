/*
 * Supplies the localized title for a card group on the result page. Titles come first from a cloud
 * JSON string stored under a notify-data key. The JSON is read as {"titles": {LOCALE: {groupKey:
 * text}}}, where LOCALE is the code that getLocaleCode builds from the app's current
 * configuration. If the data is empty, cannot be parsed or has no entry for the locale or key, the
 * title falls back to one of three bundled string resources.
 */
package com.duapps.antivirus.card;

import android.content.res.Resources;

import com.daldato.library.notify.NotifyManager;
import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;

import java.util.Locale;

import org.json.JSONObject;

public class CardGroupTexts {
    /**
     * The result is never the cloud value for another locale. A missing "titles" object makes
     * titlesObj null, and the lookup on it throws inside the try. The catch leaves groupTitle
     * null, so the default path still runs.
     */
    public static String getGroupTitle(CardGroupType grouType) {
        String groupTitle = null;
        String data = NotifyManager.getData(AppConstants.CARD_GROUP_TITLE_DATA_KEY);
        if (data == null || data.length() <= 0) {
            Logger.logDebug("card_data_group_result", "云端配置为空，返回默认数据");
            groupTitle = getDefaultGroupTitle(grouType);
        } else {
            try {
                Logger.logDebug("card_data_group_result", data);
                JSONObject o = new JSONObject(data);
                JSONObject titlesObj = o.optJSONObject("titles");
                JSONObject entranceTextObj = null;
                String localeCode = getLocaleCode();
                if (localeCode != null) {
                    entranceTextObj = titlesObj.optJSONObject(localeCode);
                    Logger.logDebug("card_data_group_result", "当前国家代码为" + localeCode);
                    Logger.logDebug("card_data_group_result", "该国家对应的云端配置为" + entranceTextObj);
                }
                if (entranceTextObj != null) {
                    // optString with a null fallback returns null when the key is absent, which
                    // sends the caller to the bundled default below.
                    groupTitle = entranceTextObj.optString(grouType.title, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Covers every cloud failure: bad JSON, no locale entry, no key for this group, or an
            // exception.
            if (groupTitle == null) {
                groupTitle = getDefaultGroupTitle(grouType);
            }
        }

        return groupTitle;
    }

    /**
     * Only the three known title keys map to resources. Any other key, including "no_title",
     * returns null, which the caller sets on the TextView as is.
     */
    private static String getDefaultGroupTitle(CardGroupType grouType) {
        String groupTitle = null;
        Logger.logDebug("card_data_group_result", "读取本地默认配置");
        if ("more_questions".equals(grouType.title)) {
            groupTitle = AntivirusApp.getInstance().getString(R.string.result_page_card_group1);
        } else if ("optimization_suggestions".equals(grouType.title)) {
            groupTitle = AntivirusApp.getInstance().getString(R.string.result_page_card_group2);
        } else if ("common_functions".equals(grouType.title)) {
            groupTitle = AntivirusApp.getInstance().getString(R.string.result_page_card_group3);
        }
        return groupTitle;
    }

    /**
     * Examples of the mapping: "zh_CN" becomes "ZH_CN" and is kept. "zh_CN_#Hans" becomes "ZH_CN".
     * "en_US" becomes "EN". "pt_PT" becomes "PT". "fr" stays "FR". The result is null only when
     * resources or locale are null.
     */
    private static String getLocaleCode() {
        String localeCode = null;
        Resources resources = AntivirusApp.getInstance().getResources();
        if (resources != null) {
            Locale l = resources.getConfiguration().locale;
            if (l != null) {
                localeCode = l.toString().toUpperCase();
                // These four region-specific keys are kept whole, so the cloud config can tell
                // them apart from other variants of the same language.
                if ("ZH_CN".equals(localeCode) || "ZH_TW".equals(localeCode)
                        || "PT_BR".equals(localeCode) || "ES_US".equals(localeCode)) {

                } else if (localeCode != null && localeCode.startsWith("ZH_CN")) {
                    // Variants such as a script-tagged "ZH_CN_..." form fold back to the plain
                    // regional key.
                    localeCode = "ZH_CN";
                } else if (localeCode != null && localeCode.startsWith("ZH_TW")) {
                    localeCode = "ZH_TW";
                } else if (localeCode != null && localeCode.startsWith("PT_BR")) {
                    localeCode = "PT_BR";
                } else if (localeCode != null && localeCode.startsWith("ES_US")) {
                    localeCode = "ES_US";
                } else if (localeCode != null && localeCode.length() > 2) {
                    // All other locales are cut to the two-letter language code, so the cloud
                    // config is matched per language.
                    localeCode = localeCode.substring(0, 2);
                }
            }
        }
        return localeCode;
    }
}
