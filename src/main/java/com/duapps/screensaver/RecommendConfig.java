/*
 * Holds the screen-saver recommendation settings and builds them from a JSON string. parse returns
 * null for empty input, a default instance for malformed JSON, and otherwise the values read by
 * parseJson. In parseJson, missing keys keep the same defaults as the field initializers.
 */
package com.duapps.screensaver;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐屏保配置 
 */
final class RecommendConfig {
    //推荐屏保与否
    boolean recommendSwitch = false;
    //显示次数上限
    int showTimes = 3;
    //新用户保护期
    long newProTime = 3 * 60 * 60 * 1000;
    //展示间隔时间
    long gapTime = 2 * 24 * 60 * 60 * 1000;
    //默认屏保与否
    boolean defaultSwitch = false;
    //referrer 用户屏保与否
    boolean referrerSwitch = false;
    //FB屏保与否
    boolean fbUserSwitch = false;
    //引导用户屏保与否
    boolean guideUserSwitch = false;

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // Only the first six settings are printed, each prefixed by a comma separator.
        builder.append(", recommendSwitch :").append(recommendSwitch);
        builder.append(", recommendShowTimes: ").append(showTimes);
        builder.append(", recommendNewProTime: ").append(newProTime);
        builder.append(", recommendGapTime: ").append(gapTime);
        builder.append(",defaultScreenSaverSwitch").append(defaultSwitch);
        builder.append(",fbUserSwitch").append(fbUserSwitch);
        return builder.toString();
    }

    /**
     * Empty or null content returns null. A JSON error, including a non-numeric hours field, gives
     * a default config. Any other throwable leaves null.
     */
    static RecommendConfig parse(String content) {
        RecommendConfig conf = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                conf = parseJson(json);
            } catch (JSONException e) {
                conf = new RecommendConfig();
            } catch (Throwable e) {

            }
        }
        return conf;
    }

    private static RecommendConfig parseJson(JSONObject json) throws JSONException {
        boolean recommendSwitch = json.optBoolean("recommend_switch", false);
        long newProTime = 3 * 60 * 60 * 1000l;
        if (json.has("new_protect")) {
            int new_protect = json.getInt("new_protect");
            // Hours are converted to milliseconds in long arithmetic so large values do not
            // overflow int; for example, 5 gives 18,000,000.
            newProTime = new_protect * 60L * 60 * 1000;
        }
        long gapTime = 2 * 24 * 60 * 60 * 1000l;
        if (json.has("show_gap")) {
            int showGap = json.getInt("show_gap");
            // show_gap is also counted in hours; 48 gives 172,800,000, the same as the default two
            // days.
            gapTime = showGap * 60L * 60 * 1000;
        }
        int showTimes = json.optInt("show_times", 3);
        boolean defaultScrrenSaverSwitch = json.optBoolean("default_switch", false);
        boolean referScreenSaverSwitch = json.optBoolean("referrer_user_switch", false);
        boolean fbUserSwitch = json.optBoolean("fb_user_switch", false);
        // With no fallback given, optBoolean yields false when the key is missing.
        boolean guideUserSwitch = json.optBoolean("guide_user_switch");
        RecommendConfig config = new RecommendConfig();
        config.recommendSwitch = recommendSwitch;
        config.newProTime = newProTime;
        config.gapTime = gapTime;
        config.showTimes = showTimes;
        config.defaultSwitch = defaultScrrenSaverSwitch;
        config.referrerSwitch = referScreenSaverSwitch;
        config.fbUserSwitch = fbUserSwitch;
        config.guideUserSwitch = guideUserSwitch;
        return config;
    }
}
