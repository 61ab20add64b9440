/*
 * Stores scene state and server settings in two SharedPreferences files, each named from the
 * package name plus a suffix. The global file holds show history, counters, ownership and install
 * time. It can also be opened for another package through a package context, so loadSceneState and
 * saveSceneState can read or write the state of any given package. The private file holds the raw
 * server config, user type, CPU thresholds, card positions and process-ad settings. Both handles
 * are cached in static fields on first use, and every write finishes with apply().
 */
package com.duapps.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.install.timer.TimerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责场景化通知相关数据的存储和获取
 */
public class ScenePrefs {

    /**
     * Suffixes appended to the package name to form the two preference file names.
     */
    private static final String PREFS_PRIVATE = "_scene_private";
    private static final String PREFS_GLOBAL = "_scene_global";

    /**
     * Cached after the first open; later calls return the same handle.
     */
    private static SharedPreferences privatePrefs;
    private static SharedPreferences globalPrefs;

    /**
     * 获取拥有指定后缀后缀的SharedPreference
     *
     * @param context 上下文
     * @return SharedPreference
     */
    public static SharedPreferences getPrefs(Context context, String filename) {
        // Double-checked locking on the class, so concurrent first calls open the file only once.
        if (privatePrefs == null) {
            synchronized (ScenePrefs.class) {
                if (privatePrefs == null) {
                    privatePrefs = context
                            .getSharedPreferences(context.getPackageName() + filename,
                                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                }
            }
        }
        return privatePrefs;
    }

    private static SharedPreferences getGlobalPrefs(Context context, String filename) {
        if (globalPrefs == null) {
            synchronized (ScenePrefs.class) {
                if (globalPrefs == null) {
                    globalPrefs = context
                            .getSharedPreferences(context.getPackageName() + filename,
                                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                }
            }
        }
        return globalPrefs;
    }

    /**
     * For this app the cached global file is used. For another package a package context is
     * created and its file opened. If that context cannot be created, null is returned, which
     * callers treat as no data.
     */
    private static SharedPreferences getPrefsForPackage(Context context, String pkgName, String filePostfix) {
        SharedPreferences pref = null;
        if (TextUtils.equals(context.getPackageName(), pkgName)) {
            pref = getGlobalPrefs(context, filePostfix);
        } else {
            Context targetContext;
            try {
                targetContext = context.createPackageContext(pkgName,
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (Throwable e) {
                return pref;
            }
            pref = targetContext.getSharedPreferences(pkgName + filePostfix, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }
        return pref;
    }

    /**
     * 保存单个信息
     *
     * @param key   key
     * @param value value
     */
    private static void putValue(Context context, String key, Object value) {
        // Each put goes to the global file through its own editor and apply(). An unsupported type
        // throws IllegalArgumentException, and a null value throws NullPointerException from
        // getClass().
        SharedPreferences pref = getGlobalPrefs(context, PREFS_GLOBAL);
        if (value instanceof Integer) {
            pref.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Long) {
            pref.edit().putLong(key, (Long) value).apply();
        } else if (value instanceof String) {
            pref.edit().putString(key, (String) value).apply();
        } else if (value instanceof Float) {
            pref.edit().putFloat(key, (Float) value).apply();
        } else if (value instanceof Boolean) {
            pref.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            throw new IllegalArgumentException("not supported type for sharedPreference " + value.getClass());
        }
    }

    /**
     * 保存 是否可用的状态
     *
     * @param context 上下文
     * @param valid   是否可用
     */
    public static void setValid(Context context, boolean valid) {
        putValue(context, "duscene_valid", valid);
    }

    /**
     * False when the package's preferences cannot be opened or the flag was never written.
     */
    public static boolean isValidFor(Context context, String pkgName) {
        SharedPreferences pref = getPrefsForPackage(context, pkgName, PREFS_GLOBAL);
        if (pref != null) {
            return pref.getBoolean("duscene_valid", false);
        }
        return false;
    }

    /**
     * 保存最开始初始化的项目包名
     *
     * @param context 上下文
     * @param owner   项目包名
     */
    public static void setOwner(Context context, String owner) {
        putValue(context, "duscene_owner", owner);
    }

    /**
     * 获取最开始初始化的项目包名
     *
     * @param context 上下文
     * @return 项目包名
     */
    public static String getOwner(Context context) {
        SharedPreferences pref = getGlobalPrefs(context, PREFS_GLOBAL);
        // Empty string when no owner was saved.
        String owner = pref.getString("duscene_owner", "");
        return owner;
    }

    /**
     * 保存最后一次展示的时间
     *
     * @param context 上下文
     * @param time    展示时间
     */
    public static void setLastNotiShow(Context context, long time) {
        putValue(context, "last_noti_show", time);
    }

    /**
     * 获取上一次展示的时间
     *
     * @param context 上下文
     * @return 上一次场景化展示的时间
     */
    public static long getLastNotiShow(Context context) {
        SharedPreferences pref = getGlobalPrefs(context, PREFS_GLOBAL);
        // 0 when nothing was shown yet. checkShowAllowed treats that as an earlier day and resets
        // the count.
        long time = pref.getLong("last_noti_show", 0);
        return time;
    }

    /**
     * 保存最后一次展示的时间
     *
     * @param context 上下文
     * @param time    展示时间
     */
    public static void setLastSceneShow(Context context, SceneEventType sceneType, long time) {
        // One key per scene code, so each scene type keeps its own last-show time.
        putValue(context, "last_scene_show_" + sceneType.code, time);
    }

    /**
     * 获取上一次展示的时间
     *
     * @param context 上下文
     * @return 上一次场景化展示的时间
     */
    public static long getLastSceneShow(Context context, SceneEventType sceneType) {
        SharedPreferences pref = getGlobalPrefs(context, PREFS_GLOBAL);
        long time = pref.getLong("last_scene_show_" + sceneType.code, 0);
        return time;
    }

    /**
     * 保存最后一次展示的场景类型
     *
     * @param context 上下文
     * @param type    场景的类型
     */
    public static void setCurShowType(Context context, SceneEventType type) {
        // Null is stored as an empty string. getCurShowType passes that string back to
        // SceneEventType.fromCode.
        putValue(context, "cur_show_type", type == null ? "" : type.code);
    }

    /**
     * 获取最后一次展示的场景类型
     *
     * @param context 上下文
     */
    public static SceneEventType getCurShowType(Context context) {
        SharedPreferences pref = getGlobalPrefs(context, PREFS_GLOBAL);
        String code = pref.getString("cur_show_type", "");
        return SceneEventType.fromCode(code);
    }

    public static long getSceneRestartTime(Context context) {
        SharedPreferences pref = getGlobalPrefs(context, PREFS_GLOBAL);
        long time = pref.getLong("scene_restart_time", 0);
        return time;
    }

    public static void setSceneRestartTime(Context context, long time) {
        putValue(context, "scene_restart_time", time);
    }

    /**
     * 保存今天展示的次数
     *
     * @param context  上下文
     * @param showTime 展示次数
     */
    public static void setNotiShowCount(Context context, int showTime) {
        // checkShowAllowed compares this count against maxShow and resets it to 0 on a new day.
        putValue(context, "noti_show_count", showTime);
    }

    /**
     * 获取今天展示的次数
     *
     * @param context 上下文
     * @return 今天已经展示的次数
     */
    public static int getNotiShowCount(Context context) {
        SharedPreferences pref = getGlobalPrefs(context, PREFS_GLOBAL);
        int count = pref.getInt("noti_show_count", 0);
        return count;
    }

    /**
     * 记录用户是否进过某种场景
     *
     * @param scene 场景
     * @param b     是否使用过
     */
    public static void setEverInScenery(Context context, String scene, boolean b) {
        // The scene string becomes the key suffix. loadSceneState and saveSceneState copy the
        // flags for two specific scene codes.
        String key = "prefs_ever_in_scenery_" + scene;
        putValue(context, key, b);
    }

    /**
     * 应用第一次安装的时间
     *
     * @param context     上下文
     * @param installTime 安装时间
     */
    public static void saveFirstInstall(Context context, long installTime) {
        SharedPreferences pref = getGlobalPrefs(context, PREFS_GLOBAL);
        // The key includes the package name, and an existing value is never overwritten, so the
        // earliest saved time is kept.
        String FIRST_INSTALL = context.getPackageName() + "_first_install";
        if (!pref.contains(FIRST_INSTALL)) {
            putValue(context, FIRST_INSTALL, installTime);
        }
    }

    /**
     * 获取安装第一次安装时间
     *
     * @return 应用第一次安装时间
     */
    public static long getFirstInstall(Context context, String pkgName) {
        // May read another app's file. Returns 0 when that file is unreadable or holds no time.
        SharedPreferences pref = getPrefsForPackage(context, pkgName, PREFS_GLOBAL);
        if (pref != null) {
            return pref.getLong(pkgName + "_first_install", 0);
        }
        return 0;
    }

    /**
     * Takes a snapshot of pkgName's global state, or returns null when the file cannot be opened.
     * The key names must stay in step with the single-value getters and setters above.
     */
    public static SceneState loadSceneState(Context context, String pkgName) {
        SharedPreferences pref = getPrefsForPackage(context, pkgName, PREFS_GLOBAL);
        if (pref == null) {
            return null;
        }
        SceneState s = new SceneState();
        s.owner = pref.getString("duscene_owner", "");
        s.lastNotiShow = pref.getLong("last_noti_show", 0);
        s.notiShowCount = pref.getInt("noti_show_count", 0);
        s.curShowType = pref.getString("cur_show_type", "");
        s.sceneRestartTime = pref.getLong("scene_restart_time", 0);
        s.everInSceneryMemOverload = pref.getBoolean("prefs_ever_in_scenery_" + SceneEventType.BG_MEM_OVERLOAD.code, false);
        s.everInScenerySharpDec = pref.getBoolean("prefs_ever_in_scenery_" + SceneEventType.BATTERY_SHARPDEC.code, false);
        // Every scene type's time is loaded, 0 if absent, so a state built here meets the rule
        // saveSceneState places on lastSceneShowTimes.
        for (SceneEventType type : SceneEventType.values()) {
            s.lastSceneShowTimes.put(type.code, pref.getLong("last_scene_show_" + type.code, 0));
        }
        return s;
    }

    public static void saveSceneState(Context context, String pkgName, SceneState s) {
        SharedPreferences pref = getPrefsForPackage(context, pkgName, PREFS_GLOBAL);
        // Does nothing when the target file cannot be opened or no state is given.
        if (pref == null || s == null) {
            return;
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("duscene_owner", s.owner);
        editor.putLong("last_noti_show", s.lastNotiShow);
        editor.putInt("noti_show_count", s.notiShowCount);
        editor.putString("cur_show_type", s.curShowType);
        editor.putLong("scene_restart_time", s.sceneRestartTime);
        editor.putBoolean("prefs_ever_in_scenery_" + SceneEventType.BG_MEM_OVERLOAD.code, s.everInSceneryMemOverload);
        editor.putBoolean("prefs_ever_in_scenery_" + SceneEventType.BATTERY_SHARPDEC.code, s.everInScenerySharpDec);
        // A time is written for every SceneEventType, so s.lastSceneShowTimes must hold every code.
        for (SceneEventType type : SceneEventType.values()) {
            editor.putLong("last_scene_show_" + type.code, s.lastSceneShowTimes.get(type.code));
        }
        // All keys go into one editor and one apply(), so they are committed together.
        editor.apply();
    }

    /**
     * 保存服务端下发的配置数据
     *
     * @param context 上下文
     * @param config  服务端下发的配置数据
     */
    public static void setSceneConfig(Context context, String config) {
        // Kept in the private file; SceneManager reparses it on demand.
        getPrefs(context, PREFS_PRIVATE).edit().putString("scene_config", config).apply();
    }

    /**
     * 获取服务端下发的配置数据
     *
     * @param context 上下文
     * @return 服务端下发的配置数据
     */
    public static String getSceneConfig(Context context) {
        SharedPreferences pref = getPrefs(context, PREFS_PRIVATE);
        // The "{}" default keeps JSON parsing in SceneManager from throwing before the first push.
        return pref.getString("scene_config", "{}");
    }

    /**
     * CPU使用率大于阈值的最新时间
     *
     * @param context 上下文
     * @return CPU使用率大于阈值的最新时间
     */
    public static long getCpuLastTime(Context context) {
        SharedPreferences sp = getPrefs(context, PREFS_PRIVATE);
        return sp.getLong("_cpu_co_ls_ti", 0L);
    }

    /**
     * CPU的提升阈值
     *
     * @param context 上下文
     * @return CPU使用率的提升阈值
     */
    public static int getCpuThreshold(Context context) {
        SharedPreferences sp = getPrefs(context, PREFS_PRIVATE);
        // The raise threshold defaults to 30 and the drop threshold below to 5.
        return sp.getInt("_cpu_co_ls_te", 30);
    }

    /**
     * CPU的降低阈值
     *
     * @param context 上下文
     * @return CPU使用率的降低阈值
     */
    public static int getCpuDropThreshold(Context context) {
        SharedPreferences sp = getPrefs(context, PREFS_PRIVATE);
        return sp.getInt("_cpu_co_ls_te_drop", 5);
    }

    /**
     * 获取“是否自然用户”
     *
     * @return true 如果是自然用户，false如果不是
     */
    public static Boolean isOrganicUser(Context context) {
        SharedPreferences sp = getPrefs(context, PREFS_PRIVATE);
        // Users count as organic until setOrganicUser says otherwise. The boxed Boolean is
        // auto-unboxed in the boolean expressions that use it.
        return sp.getBoolean("is_organic_user", true);
    }

    /**
     * 设置“是否自然用户”
     *
     * @param organicUser 是否自然用户
     */
    public static void setOrganicUser(Context context, boolean organicUser) {
        SharedPreferences.Editor editor = getPrefs(context, PREFS_PRIVATE).edit();
        editor.putBoolean("is_organic_user", organicUser);
        editor.apply();
    }

    public static int getNewUserProtectTime(Context context) {
        SharedPreferences sp = getPrefs(context, PREFS_PRIVATE);
        // In minutes, default 20. SceneManager.loadGeneralConfig writes it from nuptime, and
        // checkShowAllowed multiplies it by 60000.
        return sp.getInt("new_user_protect_time", 20);
    }

    public static void setNewUserProtectTime(Context context, int npt) {
        SharedPreferences.Editor editor = getPrefs(context, PREFS_PRIVATE).edit();
        editor.putInt("new_user_protect_time", npt);
        editor.apply();
    }

    /**
     * 获取本地缓存的卡片位置号
     *
     * @param context 上下文
     * @return 卡片位置号
     */
    public static int getLastShowCard(Context context) {
        SharedPreferences sp = getPrefs(context, PREFS_PRIVATE);
        // Defaults to -1 when no position has been saved.
        return sp.getInt("last_show_card", -1);
    }

    /**
     * 设置卡片位置号
     *
     * @param context  上下文
     * @param position 卡片位置号
     */
    public static void setLastShowCard(Context context, int position) {
        SharedPreferences.Editor editor = getPrefs(context, PREFS_PRIVATE).edit();
        editor.putInt("last_show_card", position);
        editor.apply();
    }

    /**
     * 获取native卡片位置
     *
     * @param context 调用上下文
     * @return 卡片位置
     */
    public static int getNativeIndex(Context context) {
        SharedPreferences sp = getPrefs(context, PREFS_PRIVATE);
        // Defaults to position 2 when none has been saved.
        return sp.getInt("native_index", 2);
    }

    /**
     * 保存native卡片位置
     *
     * @param context       调用上下文
     * @param nativeAdIndex 卡片位置
     */
    public static void setNativeIndex(Context context, int nativeAdIndex) {
        SharedPreferences.Editor editor = getPrefs(context, PREFS_PRIVATE).edit();
        editor.putInt("native_index", nativeAdIndex);
        editor.apply();
    }

    public static void applyProcessAdConfig(Context context, String processAdJson) {
        if (!TextUtils.isEmpty(processAdJson)) {
            SharedPreferences pref = getPrefs(context, PREFS_PRIVATE);
            try {
                JSONObject jo = new JSONObject(processAdJson);
                // Copies each field into a prefixed key in one apply(). Missing fields get
                // defaults: switches false, limits 5, protect hours 0. A parse failure leaves the
                // existing values untouched.
                pref.edit()
                        .putBoolean("process_ad_orgn_sw", jo.optBoolean("orgn_sw", false))
                        .putBoolean("process_ad_sw", jo.optBoolean("sw", false))
                        .putBoolean("process_ad_orgn_sw_n", jo.optBoolean("orgn_sw_n", false))
                        .putBoolean("process_ad_sw_n", jo.optBoolean("sw_n", false))
                        .putInt("process_ad_orgn_limit", jo.optInt("orgn_limit", 5))
                        .putInt("process_ad_limit", jo.optInt("limit", 5))
                        .putInt("process_ad_orgn_protect", jo.optInt("organ_protect", 0))
                        .putInt("process_ad_protect", jo.optInt("protect", 0))
                        .putLong("process_ad_timestamp", jo.optLong("ts", 253370822400000L))
                        .apply();
            } catch (JSONException ignored) {
            }
        }
    }

    public static boolean shouldShowProcessAd(Context context) {
        SharedPreferences pref = getPrefs(context, PREFS_PRIVATE);
        long firstInstallTime = getFirstInstall(context, context.getPackageName());
        // Uses the same default timestamp as applyProcessAdConfig, so reads before any config
        // match what a config without ts would store.
        long processAdTimeStamp = pref.getLong("process_ad_timestamp", 253370822400000L);
        // Picks one of four switches by user type and by whether first install came after the
        // stored timestamp; later installs use the _n switches. The non-organic defaults of true
        // matter only before any config is applied, since applyProcessAdConfig writes all four.
        if (isOrganicUser(context)) {
            if (firstInstallTime > processAdTimeStamp) {
                return pref.getBoolean("process_ad_orgn_sw_n", false);
            } else {
                return pref.getBoolean("process_ad_orgn_sw", false);
            }
        } else {
            if (firstInstallTime > processAdTimeStamp) {
                return pref.getBoolean("process_ad_sw_n", true);
            } else {
                return pref.getBoolean("process_ad_sw", true);
            }
        }
    }

    public static void recordProcessAdShow(Context context) {
        SharedPreferences pref = getPrefs(context, PREFS_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        int times;
        // Daily window: once more than 24 h (86,400,000 ms) have passed since the window start,
        // the count restarts at 1 and the start moves to now. Otherwise the count is incremented
        // and the start stays where it is.
        if (System.currentTimeMillis() - pref.getLong("process_ad_last_show_time", 0) > 24 * 3600 * 1000) {
            times = 1;
            editor.putLong("process_ad_last_show_time", System.currentTimeMillis());
        } else {
            times = pref.getInt("process_ad_show_times", 0) + 1;
        }
        editor.putInt("process_ad_show_times", times).apply();
    }

    public static boolean isProcessAdLimitReached(Context context) {
        SharedPreferences pref = getPrefs(context, PREFS_PRIVATE);
        int times =  pref.getInt("process_ad_show_times", 0);
        // Mirrors the window in recordProcessAdShow. An expired window counts as 0 shows. Example:
        // 5 shows inside the window with the default limit of 5 returns true.
        if (System.currentTimeMillis() - pref.getLong("process_ad_last_show_time", 0) > 24 * 3600 * 1000) {
            times = 0;
        }
        if (isOrganicUser(context)) {
            return times >= pref.getInt("process_ad_orgn_limit", 5);
        } else {
            return times >= pref.getInt("process_ad_limit", 5);
        }
    }

    public static boolean isProcessAdProtected(Context context) {
        SharedPreferences pref = getPrefs(context, PREFS_PRIVATE);
        // Compares protect hours converted to ms with TimerUtil's elapsed time. Example: 2 hours
        // gives 7,200,000 ms and stays protected while the elapsed time is below that. With 0
        // hours, a non-negative elapsed time is never protected.
        long now = TimerUtil.getInstance().getElapsedTime();
        if (isOrganicUser(context)) {
            return (long) pref.getInt("process_ad_orgn_protect", 0) * 3600000l > now;
        } else {
            return (long) pref.getInt("process_ad_protect", 0) * 3600000l > now;
        }
    }
}
