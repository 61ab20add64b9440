/*
 * Keeps the server's scene configuration in preferences and turns it into typed settings and show
 * decisions. New data arrives through a notify pipe listener. The listener stores the raw JSON,
 * drops the cached unlock settings and reloads the general settings. It then resets the scene
 * processor and applies the recommend and process-ad sections. Most getters reparse the stored
 * JSON on each call, but general and unlock settings are cached in static fields until the next
 * push. checkPriority and checkShowAllowed gate a notification by priority window, new-user
 * protection, minimum spacing and a same-day count kept in ScenePrefs.
 */
package com.duapps.scene;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;
import com.duapps.utils.DebugLog;
import com.duapps.recommdownload.RecommendSettings;
import com.duapps.resultcard.CardPageInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * 场景化配置管理类
 */
public class SceneManager {

    /**
     * Cached unlock settings. Each pipe push sets this to null, so the next getUnlockConfig call
     * reparses the new JSON.
     */
    static UnlockConfig unlockConfig;
    /**
     * Cached general settings. The getters and check methods fill this lazily, and each pipe push
     * replaces it eagerly.
     */
    static GeneralConfig generalConfig;
    static final boolean debugEnabled = DebugLog.isEnabled();

    /**
     * 注册场景化服务端配置接收广播pipe
     *
     * @param pipeName 广播pipe名
     */
    public static void registerDataPipe(String pipeName) {
        // Both calls receive the same listener, so the pipe's data is handled by one path whether
        // it comes from the request or from a later update.
        NotifyManager.requestConfig(pipeName, dataListener);
        NotifyManager.registerListener(pipeName, dataListener);
    }

    /**
     * 利用数据管道接收数据
     */
    private static NotifyListener dataListener = new NotifyListener() {
        @Override
        public void onNotify(String pipe, final String data) {
            if (debugEnabled) {
                DebugLog.log("DuScene", "DuScene dataPipe(" + pipe + "): " + data);
            }
            // Empty data is ignored, so the stored config and both caches stay as they were.
            if (!TextUtils.isEmpty(data)) {
                // Order matters: the raw JSON must be stored before general settings are reloaded,
                // because loadGeneralConfig reads ScenePrefs rather than data. Clearing
                // unlockConfig makes the next getUnlockConfig reparse.
                unlockConfig = null;
                ScenePrefs.setSceneConfig(SceneSdk.getContext(), data);
                generalConfig = loadGeneralConfig(SceneSdk.getContext());
                SceneProcessor.getInstance().reset();
                // These two parse data directly. A JSONException in either is printed and
                // swallowed, and the stored config stays in place.
                applyRecommendConfig(SceneSdk.getContext(), data);
                saveProcessAdConfig(SceneSdk.getContext(), data);
            }
        }
    };

    /**
     * 获取场景的服务端配置数据
     *
     * @param context 上下文
     * @return 该场景的服务端配置数据
     */
    public static ScenePolicy getScenePolicy(Context context, SceneEventType scene) {
        // getSceneConfig returns "{}" when nothing is stored, so parsing succeeds and the scene
        // lookup below yields null.
        String json = ScenePrefs.getSceneConfig(context);
        JSONObject jo = null;
        try {
            jo = new JSONObject(json);
            // The scene's code is the key. A missing or non-object value falls through to return
            // null rather than a default policy.
            JSONObject sceneObj = jo.optJSONObject(scene.code);
            if (sceneObj != null) {
                ScenePolicy policy = new ScenePolicy();
                policy.switchOn = sceneObj.optBoolean("switch", false);
                policy.interval = sceneObj.optInt("interval", -1);
                policy.threshold = sceneObj.optInt("threshold", -1);
                policy.singlePage = sceneObj.optBoolean("singlepage", true);
                policy.fullPage = sceneObj.optBoolean("fullpage", false);
                // The server key is read exactly as spelled, intallenable; a differently spelled
                // key leaves installEnable false.
                policy.installEnable = sceneObj.optBoolean("intallenable", false);
                return policy;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null covers both a missing scene and unparsable stored JSON, so callers such as
        // isFullPageAllowed must check for it.
        return null;
    }

    /**
     * 获取场景消息展示的通用配置数据
     *
     * @param context 上下文
     * @return 通用配置数据
     */
    public static GeneralConfig getGeneralConfig(Context context) {
        // Returns the cached instance until a pipe push replaces it.
        if (generalConfig != null) {
            return generalConfig;
        }
        generalConfig = loadGeneralConfig(context);
        return generalConfig;
    }

    /**
     * Builds a fresh GeneralConfig on every call. Fields keep the class defaults when the general
     * object is absent or the stored JSON fails to parse.
     */
    static GeneralConfig loadGeneralConfig(Context context) {
        String json = ScenePrefs.getSceneConfig(context);
        JSONObject jo = null;
        GeneralConfig config = new GeneralConfig();
        try {
            jo = new JSONObject(json);
            JSONObject generalObj = jo.optJSONObject("general");
            if (generalObj != null) {
                config.maxShow = generalObj.optInt("maxshow", 5);
                config.interval = generalObj.optInt("interval", 3);
                config.validTime = generalObj.optInt("validtime", 4);
                config.organicOnly = generalObj.optBoolean("organic", false);
                config.notOrganicOnly = generalObj.optBoolean("notorganic", true);
                config.appsMutex = generalObj.optBoolean("appsmutex", true);
                // Side effect: the new-user protection minutes (default 20) are written to the
                // private prefs. They change only when a general object is present.
                ScenePrefs.setNewUserProtectTime(context, generalObj.optInt("nuptime", 20));
                config.orgBtnClick = generalObj.optBoolean("org_btn_cl", false);
                config.notOrgBtnClick = generalObj.optBoolean("not_org_btn_cl", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A zero or negative interval would make the spacing check in checkShowAllowed pass at
        // once, so it falls back to 3 hours.
        if (config.interval <= 0) {
            config.interval = 3;
        }
        return config;
    }

    /**
     * Loads lazily and caches. dataListener clears the cache, so a push takes effect on the next
     * call.
     */
    public static UnlockConfig getUnlockConfig(Context context) {
        if (unlockConfig != null) {
            return unlockConfig;
        }
        unlockConfig = loadUnlockConfig(context);
        return unlockConfig;
    }

    private static UnlockConfig loadUnlockConfig(Context context) {
        String json = ScenePrefs.getSceneConfig(context);
        JSONObject jo = null;
        UnlockConfig config = new UnlockConfig();
        try {
            jo = new JSONObject(json);
            JSONObject cardObj = jo.optJSONObject("adunlock");
            if (cardObj != null) {
                // Every CardPageInfo gets an entry, false unless its key is true in adunlock.
                // Without an adunlock object the map stays empty, and isCardEnabled reports false
                // for every card.
                for (CardPageInfo info : CardPageInfo.values()) {
                    config.cardSwitches.put(info, cardObj.optBoolean(info.getKey(), false));
                }
                // Defaults to 60 both here and in UnlockConfig, so a missing key and a missing
                // object give the same interval.
                config.interval = cardObj.optInt("interval", 60);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * 保存进程内广告配置信息
     *
     * @param context  上下文
     * @param response 服务端下发的配置数据
     */
    private static void saveProcessAdConfig(Context context, String response) {
        // Only the setprocessad object is passed on, re-serialized, to
        // ScenePrefs.applyProcessAdConfig, which does its own parsing and defaults.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jo = new JSONObject(response);
                JSONObject processObj = jo.optJSONObject("setprocessad");
                if (processObj != null) {
                    ScenePrefs.applyProcessAdConfig(context, processObj.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取场景消息中心组件的推荐配置信息
     *
     * @param context 上下文
     * @return 推荐配置数据
     */
    public static RecommendConfig getRecommendConfig(Context context) {
        // Reparsed on every call, unlike general and unlock settings, so it reflects the latest
        // stored JSON.
        String json = ScenePrefs.getSceneConfig(context);
        JSONObject jo = null;
        RecommendConfig config = new RecommendConfig();
        try {
            jo = new JSONObject(json);
            if (jo.has("recommand")) {
                JSONObject recommendObj = jo.optJSONObject("recommand");
                // Without a switch key the whole object is ignored. An object holding only
                // ad_org_switch and ad_notorg_switch therefore leaves all three switches at true.
                if (recommendObj.has("switch")) {
                    config.recommendSwitch = recommendObj.optBoolean("switch", true);
                    config.adOrgSwitch = recommendObj.optBoolean("ad_org_switch", true);
                    config.adNotOrgSwitch = recommendObj.optBoolean("ad_notorg_switch", true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * 获取场景消息中心组件的引导配置信息
     *
     * @param context 上下文
     * @return 引导配置数据
     */
    public static GuideConfig getGuideConfig(Context context) {
        String json = ScenePrefs.getSceneConfig(context);
        JSONObject jo = null;
        GuideConfig config = new GuideConfig();
        try {
            jo = new JSONObject(json);
            if (jo.has("guide")) {
                JSONObject recommendObj = jo.optJSONObject("guide");
                // As with the recommend settings, the guide switch is read only when its switch
                // key exists; otherwise it stays false.
                if (recommendObj.has("switch")) {
                    config.guideSwitch = recommendObj.optBoolean("switch", false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * 检查各个场景的优先级和生效时间
     *
     * @param context 上下文
     * @param at      当前检查的场景类型
     * @return 检查通过为true，否则为false
     */
    public static boolean checkPriority(Context context, SceneEventType at) {
        if (debugEnabled) {
            DebugLog.log("DuScene", at + " 场景化优先级和生效时间检查");
        }
        ScenePriority priority = at.priority;
        // A_PLUS scenes skip the priority window entirely.
        if (ScenePriority.A_PLUS == at.priority) {
            if (debugEnabled) {
                DebugLog.log("DuScene", "----A+级别场景，检查通过");
            }
            return true;
        }

        if (generalConfig == null) {
            generalConfig = loadGeneralConfig(context);
        }
        long lastShow = ScenePrefs.getLastNotiShow(context);
        // validTime is in hours, and the long cast comes first so the product is computed in long.
        // The default 4 gives 4 * 3600 * 1000 = 14,400,000 ms.
        long valid = (long) generalConfig.validTime * 3600 * 1000;
        SceneEventType last = ScenePrefs.getCurShowType(context);
        // Passes when no last shown type is known or the last shown scene had the same priority.
        if (last == null || last.priority == priority) {
            return true;
        }
        // Within the window a scene is refused only when its priority has a higher ordinal than
        // the last one; a lower ordinal means higher priority. Example: with validTime 4, last
        // shown A (ordinal 1) and now B (ordinal 2), B is refused two hours after that show and
        // passes after four.
        if (System.currentTimeMillis() - lastShow < valid) {
            if (priority.ordinal() > last.priority.ordinal()) {
                if (debugEnabled) {
                    DebugLog.log("DuScene", "----不同优先级，在生效时间内优先级太低不展示 " + at + " last:" + last);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 检测场景化通用控制字段，判断当前是否经容许展示消息
     *
     * @param context 上下文
     * @param at      当前检查的场景类型
     * @return 是否允许展示消息
     */
    public static boolean checkShowAllowed(Context context, SceneEventType at) {
        if (generalConfig == null) {
            generalConfig = loadGeneralConfig(context);
        }
        if (debugEnabled) {
            DebugLog.log("DuScene", at + " 场景化消息通用控制检查开始");
        }
        // Protection ends at first install time plus the protect minutes times 60000. Example:
        // install at T with the default 20 minutes gives T + 1,200,000 ms. With no stored install
        // time the base is 0, so the end lies long in the past.
        long firstInstallTime = ScenePrefs.getFirstInstall(context, context.getPackageName()) + ScenePrefs.getNewUserProtectTime(context) * 60000L;
        //新用户保护时间内不展示
        if (SceneSdk.getSceneEnabled()) {
            if (System.currentTimeMillis() < firstInstallTime) {
                if (debugEnabled) {
                    DebugLog.log("DuScene", "新用户保护时间内，不展示");
                }
                return false;
            }
        }
        // Spacing and the same-day count apply only when the current scene type differs from at. A
        // matching type goes straight to true.
        if (SceneHelper.getCurrentSceneType(context) != at) {
            long lastShow = ScenePrefs.getLastNotiShow(context);
            // Converts interval hours to ms: the default 3 gives 10,800,000 ms. A refusal asks
            // SceneProcessor for another check first.
            long interval = (long) (generalConfig.interval) * 60 * 60 * 1000;
            if (System.currentTimeMillis() - lastShow < interval) {
                if (debugEnabled) {
                    DebugLog.log("DuScene", "----相邻两次场景化时间间隔小于 " + interval / (60 * 60 * 1000) + " hours, 无法展示");
                }
                SceneProcessor.getInstance().scheduleCheck(true);
                return false;
            }
            // Today's day, month and year are read before setTimeInMillis reuses the same Calendar
            // for lastShow. Both readings use the default time zone.
            Calendar calendar = Calendar.getInstance();
            int currentDate = calendar.get(Calendar.DATE);
            int currentMonth = calendar.get(Calendar.MONTH);
            int curYear = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(lastShow);
            int date = calendar.get(Calendar.DATE);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            int showCount = ScenePrefs.getNotiShowCount(context);
            int maxShowLimit = generalConfig.maxShow;
            // Same calendar day as the last show: allowed while showCount < maxShow. With max 5, a
            // count of 4 passes and a count of 5 refuses and schedules a check.
            if (curYear == year && month == currentMonth && date == currentDate) {
                if (debugEnabled) {
                    DebugLog.log("DuScene", "----同一天内，已经展示：" + showCount + ",最大展示：" + maxShowLimit + ",是否可以展示：" + (showCount < maxShowLimit));
                }
                boolean show = showCount < maxShowLimit;
                if (!show) {
                    SceneProcessor.getInstance().scheduleCheck(true);
                }
                return show;
            } else if (curYear > year || (curYear == year && currentMonth > month) || (curYear == year && currentMonth == month && currentDate > date)) {
                if (maxShowLimit == 0) {
                    if (debugEnabled) {
                        DebugLog.log("DuScene", "----配置展示次数为0，不可展示");
                    }
                    return false;
                }
                if (debugEnabled) {
                    DebugLog.log("DuScene", "----超过一天，可以展示");
                }
                ScenePrefs.setNotiShowCount(context, 0);
                return true;
            }
            // Reached only when lastShow falls on a later calendar day than now, for example after
            // the device clock was set back.
            return false;
        } else if (debugEnabled) {
            DebugLog.log("DuScene", "----A+级别场景，检查通过");
        }
        return true;
    }

    /**
     * 是否已经允许展示全屏页
     *
     * @param sceneType 场景类型
     * @return 是否允许展示全屏页
     */
    public static boolean isFullPageAllowed(Context context, SceneEventType sceneType) {
        // A null type, a missing policy and a fullpage value of false all give false.
        boolean allowed = false;
        if (sceneType != null) {
            ScenePolicy policy = getScenePolicy(context, sceneType);
            if (policy != null && policy.fullPage) {
                allowed = true;
            }
        }
        return allowed;
    }

    /**
     * 用户是否满足自然推荐条件
     *
     * @param context 上下文
     * @return 用户是否自然推荐
     */
    public static boolean isOrganicAllowed(Context context) {
        if (generalConfig == null) {
            generalConfig = loadGeneralConfig(context);
        }
        // Organic users need organicOnly and the others need notOrganicOnly. With the defaults
        // (false, true), only non-organic users pass.
        boolean organicAllowed = ScenePrefs.isOrganicUser(context) && generalConfig.organicOnly;
        boolean notOrganicAllowed = !ScenePrefs.isOrganicUser(context) && generalConfig.notOrganicOnly;
        return organicAllowed || notOrganicAllowed;
    }

    /** Scenes run when the app enabled them and the user type is allowed. */
    public static boolean isSceneEnabled(Context context) {
        return SceneSdk.getSceneEnabled() && isOrganicAllowed(context);
    }

    /** A low-end device (low-RAM flag or under 1 GB): CPU overload needs no confirming readings. */
    public static boolean isLowProduct(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // A totalMem of zero or less is ignored, so only the low-RAM flag decides in that case.
        // The limit 1024L * 1024 * 1024 is 1,073,741,824 bytes.
        return am.isLowRamDevice() || info.totalMem > 0 && info.totalMem < 1024L * 1024 * 1024;
    }

    public static boolean isAppsMutex(Context context) {
        if (generalConfig == null) {
            generalConfig = loadGeneralConfig(context);
        }
        // True by default when the general object lacks appsmutex.
        return generalConfig.appsMutex;
    }

    /**
     * 应用服务端下发的推荐模块配置信息
     *
     * @param context    上下文
     * @param jsonString 从服务端返回的条件数据
     */
    public static void applyRecommendConfig(Context context, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jo;
            try {
                jo = new JSONObject(jsonString);
                if (jo.has("recommand")) {
                    // getJSONObject throws when recommand is not an object. The catch absorbs
                    // this, and both the settings and the alarm are skipped.
                    JSONObject recommendObj = jo.getJSONObject("recommand");
                    int protectTime = recommendObj.optInt("protect_time", 6);
                    // The key proid_hours is read as spelled. Both the period and the protect time
                    // default to 6 hours.
                    int period = recommendObj.optInt("proid_hours", 6);
                    RecommendSettings.setPeriodHours(context, period);
                    RecommendSettings.setProtectTime(context, protectTime);
                    String alarmAction = "duscene_pull_ad_action_" + context.getPackageName();
                    // The period is converted from hours to ms for the alarm: 6 gives 21,600,000
                    // ms.
                    SceneSdk.scheduleAlarm(context, alarmAction, period * 3600000L);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isRecommendEnabled(Context context) {
        RecommendConfig recommendConfig = SceneManager.getRecommendConfig(context);
        // Organic users follow adOrgSwitch and the others adNotOrgSwitch. recommendSwitch is not
        // consulted here.
        return ScenePrefs.isOrganicUser(context) && recommendConfig.adOrgSwitch
                || !ScenePrefs.isOrganicUser(context) && recommendConfig.adNotOrgSwitch;
    }

    public static boolean isButtonClickEnabled(Context context) {
        GeneralConfig generalConfig = getGeneralConfig(context);
        // Splits by user type like isRecommendEnabled, but reads the cached general settings; both
        // switches default to false.
        return ScenePrefs.isOrganicUser(context) && generalConfig.orgBtnClick
                || !ScenePrefs.isOrganicUser(context) && generalConfig.notOrgBtnClick;
    }

}
