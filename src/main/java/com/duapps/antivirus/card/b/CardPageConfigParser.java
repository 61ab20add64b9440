/*
 * Turns the card-layout JSON into per-page CardPositionConfig maps, and the card on/off JSON into
 * CardPrefs switches. For each page entry whose page_key matches ANTIVIRUS, PRIVACY_RESULT or
 * PRIVACY_CLEAN, parsePageCardConfigs calls parseCardPositions, which fills sparse arrays keyed by
 * seq. parseSwitches reads the same result_page array shape but acts only on the ANTIVIRUS page,
 * writing three card switches through applySwitch. parseNotificationSwitch reads one boolean and
 * reports false when it cannot.
 */
package com.duapps.antivirus.card.b;

import android.text.TextUtils;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.CardKey;
import com.duapps.antivirus.card.EntranceType;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片位置排序配置
 */

public class CardPageConfigParser {

    private static final Map<EntranceType, CardPositionConfig> pageCardConfigs = new EnumMap<>(EntranceType.class);

    /**
     * 解析云端配置，得到每个page的卡片排序信息
     * @param content 云端返回的数据
     * @return 每个page的卡片排序信息
     */
    public static Map<EntranceType, CardPositionConfig> parsePageCardConfigs(String content) {
        // A new map is built on each call and returned even after a JSONException. It then holds
        // only the pages finished before the failure, because a page is put only after
        // parseCardPositions returns.
        Map<EntranceType, CardPositionConfig> configs = new EnumMap<>(EntranceType.class);
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray pageObject = jsonObject.getJSONArray("result_page");
            int length = pageObject.length();
            JSONObject pageJson;
            CardPositionConfig config;
            for (int i = 0;i<length;i++) {
                pageJson = pageObject.getJSONObject(i);
                String pageKey = pageJson.optString("page_key");
                if (TextUtils.isEmpty(pageKey)) {
                    continue;
                }
                // These are separate ifs, so a later entry with the same page_key replaces the
                // earlier one: with two ANTIVIRUS entries, the second wins. A page_key matching
                // none of the three is skipped silently.
                if (EntranceType.ANTIVIRUS.getKey().equals(pageKey)) {
                    config = new CardPositionConfig();
                    parseCardPositions(pageJson,config);
                    configs.put(EntranceType.ANTIVIRUS,config);
                }
                if (EntranceType.PRIVACY_RESULT.getKey().equals(pageKey)) {
                    config = new CardPositionConfig();
                    parseCardPositions(pageJson,config);
                    configs.put(EntranceType.PRIVACY_RESULT,config);

                }
                if (EntranceType.PRIVACY_CLEAN.getKey().equals(pageKey)) {
                    config = new CardPositionConfig();
                    parseCardPositions(pageJson,config);
                    configs.put(EntranceType.PRIVACY_CLEAN,config);
                }
            }
            Logger.logInfo("card_data", "云端排序数据解析成功");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logInfo("card_data", "云端排序数据解析失败");
        }
        return configs;
    }

    /**
     * 解析某一页的卡片排序信息
     *
     * @param pageConfig      存放的datacontainer
     * @param pageDataWrapper 该page的卡片信息
     */
    private static void parseCardPositions(JSONObject pageDataWrapper, CardPositionConfig pageConfig) throws JSONException {
        // "cards" is required, and its absence aborts the whole parse. "func" and "ad" are
        // optional, but once present each needs a "detail" array whose entries have an int seq and
        // a string key.
        JSONObject cardsObject = pageDataWrapper.getJSONObject("cards");
        JSONObject functionObject = cardsObject.optJSONObject("func");
        if (functionObject != null) {
            JSONArray functionArray = functionObject.getJSONArray("detail");
            int length = functionArray.length();
            JSONObject jsonObject;
            for (int i = 0; i < length; i++) {
                jsonObject = functionArray.getJSONObject(i);
                // seq becomes the sparse-array key, so the order follows seq and not the array
                // order, and a duplicate seq overwrites; [{seq:3,key:x},{seq:1,key:y}] yields 1→y,
                // 3→x.
                int seqNo = jsonObject.getInt("seq");
                String key = jsonObject.getString("key");
                // An unknown key is passed to CardKey.fromKey as is.
                pageConfig.functionCards.put(seqNo, CardKey.fromKey(key));
            }
            Logger.logInfo("card_data", "卡片位置云端配置-功能卡片配置");
        } else {
            Logger.logInfo("card_data", "卡片位置云端配置-功能卡片未配置");
        }
        JSONObject adObject = cardsObject.optJSONObject("ad");
        if (adObject != null) {
            JSONArray adArray = adObject.getJSONArray("detail");
            int length = adArray.length();
            JSONObject jsonObject;
            for (int i = 0; i < length; i++) {
                jsonObject = adArray.getJSONObject(i);
                // Same seq rules as the function cards: ordered by seq, and the last duplicate
                // wins.
                int seqNo = jsonObject.getInt("seq");
                String key = jsonObject.getString("key");
                pageConfig.adCards.put(seqNo, CardKey.fromKey(key));
            }
            Logger.logInfo("card_data", "卡片位置云端配置-广告卡片配置");
        } else {
            Logger.logInfo("card_data", "卡片位置云端配置-广告卡片未配置");
        }
    }

    /**
     * 解析卡片开关
     *
     */
    protected static void parseSwitches(String content) {
        // Any exception stops the loop, with switches applied before it staying saved. This
        // includes an entry without page_key (getString throws, unlike the optString in
        // parsePageCardConfigs) and an ANTIVIRUS entry missing one of the three card objects.
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray pageJson = jsonObject.getJSONArray("result_page");
            JSONObject childJson = null;
            String pageKey = null;
            for(int i=0,length=pageJson.length();i<length;i++){
                childJson = pageJson.getJSONObject(i);
                pageKey = childJson.getString("page_key");
                if (TextUtils.isEmpty(pageKey)) {
                    continue;
                }
                // Switches are applied in the order rate, ad, dispatcher; if the ad object is
                // missing, rate is saved but ad and dispatcher are not.
                if (pageKey.equals(EntranceType.ANTIVIRUS.getKey())) {
                    String rate = CardKey.RATE.key;
                    applySwitch(rate, childJson.getJSONObject(rate));
                    String ad = CardKey.AD.key;
                    applySwitch(ad, childJson.getJSONObject(ad));
                    String dispatch = CardKey.DISPATCHER.key;
                    applySwitch(dispatch, childJson.getJSONObject(dispatch));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void applySwitch(String cardKey, JSONObject jsonObject) {
        // A card object without a "switch" field leaves the card enabled, since the default is
        // true.
        boolean switchEnabled = jsonObject.optBoolean("switch", true);

        CardPrefs.setSwitchEnabled(AntivirusApp.getInstance(), cardKey, switchEnabled);

    }

    public static boolean parseNotificationSwitch(String content) {
        // Stays false when the JSON is invalid or "notification_switch" is missing or not a
        // boolean, so the caller then turns the switch off.
        boolean switchEnabled = false;
        try {
            JSONObject jsonObject = new JSONObject(content);
            switchEnabled = jsonObject.getBoolean("notification_switch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return switchEnabled;
    }

}
