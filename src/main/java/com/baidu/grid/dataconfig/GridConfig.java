/*
 * Parses the JSON config stored by GridPreferences into three lazily built static caches: global
 * timing and ad switches, per-sid package lists, and shortcut switches. Each getter builds its
 * cache on first use from the stored string, and rebuildConfig re-parses all three after new
 * config is saved. Parse failures are printed and leave default-valued objects, so getters return
 * defaults instead of throwing. The YHDS path reads a different stored string but fills the same
 * mGlobalConfig, so whichever global getter runs first decides its contents until the next
 * rebuild.
 */
package com.baidu.grid.dataconfig;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.grid.GridPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridConfig {

    private static final String JSONGLOBALCONFIG = "globalconfig";

    private static final String JSON_SHOW_TIMES = "show_times";
    private static final String JSON_PKG_DATAS = "pkgdatas";
    private static final String JSON_PACKAGE_NAME = "pkg";
    private static final String JSON_SID = "sid";
    private static final String JSON_SDK_API = "sdkapi";

    private static final String JSON_NOTIF_CONFIG = "notif_config";
    private static final String JSON_GRID_1 = "grid_1";
    private static final String JSON_GRID_2 = "grid_2";

    private static final String JSON_ORG_NEW_SWITCH = "org_new_swtich";

    private static final String JSON_ORG_OLD_SWITCH = "org_old_switch";
    private static final String JSON_NOTORG_NEW_SWTICH = "notorg_new_swtich";

    private static final String JSON_NOTORG_OLD_SWITCH = "notorg_old_switch";
    private static final String JSON_ORG_PROTECT_TIME = "org_nupt";

    private static final String JSON_NOTORG_PROTECT_TIME = "notorg_nupt";

    public static final String JSON_SHORTCUT_TYPE = "shortcut";

    private static final String PROTECT_TIME = "protect_time";

    private static final String PROID_HOURS = "proid_hours";
    private static final String N_PROID_HOURS = "n_proid_hours";
    private static final String G_SHOW_AD_ICON = "g_show_ad";

    private static final String D_SHOW_AD_ICON = "d_show_ad";

    private static final String N_SHOW_AD_ICON = "n_show_ad";

    private static final String JSON_STAMP = "stamp";
    /**
     * Shared by getGlobalConfig and getGlobalConfigForYHDS; null means not yet built.
     */
    private static GlobalConfig mGlobalConfig = null;

    /**
     * Only ever holds the key "shortcut"; an empty map left by a failed parse still counts as
     * built.
     */
    private static HashMap<String, SwtichItemConfig> mSwtichConfigMap = null;
    /**
     * Maps a sid to its key in mPkgDataMap, e.g. sid 5 in grid_1 gives "grid_15". It is never
     * cleared, so keys from earlier rebuilds stay, and a later section with the same sid
     * overwrites an earlier one (notif_config over grid_2 over grid_1).
     */
    private static HashMap<Integer, String> mPkgListKey = new HashMap<Integer, String>();

    /**
     * Keyed by section name plus sid; null until first built.
     */
    private static HashMap<String, List<PkgDataItem>> mPkgDataMap = null;


    /**
     * 拉取格子物料相关配置
     */
    private static void buildGlobalConfig() {
        // A fresh object with defaults is created before parsing, so an empty string or a failed
        // parse yields all defaults.
        mGlobalConfig = new GlobalConfig();

        String config = GridPreferences.getGridConfig();

        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject object = new JSONObject(config);
                // If the root lacks "globalconfig" this is null and the next call throws; the
                // catch absorbs it and the defaults remain.
                object = object.optJSONObject(JSONGLOBALCONFIG);
                // Each opt call passes the current default, so an absent key keeps it.
                mGlobalConfig.protectTime = object.optInt(PROTECT_TIME,
                        mGlobalConfig.protectTime);
                mGlobalConfig.proidHours = object.optInt(PROID_HOURS,
                        mGlobalConfig.proidHours);
                mGlobalConfig.notiProidHours = object.optInt(N_PROID_HOURS,
                        mGlobalConfig.notiProidHours);

                mGlobalConfig.mGridAdSwitch = object.optBoolean(
                        G_SHOW_AD_ICON, mGlobalConfig.mGridAdSwitch);
                mGlobalConfig.mDetailAdSwitch = object.optBoolean(
                        D_SHOW_AD_ICON, mGlobalConfig.mDetailAdSwitch);
                mGlobalConfig.mNotifAdSwitch = object.optBoolean(
                        N_SHOW_AD_ICON, mGlobalConfig.mNotifAdSwitch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拉取格子物料相关配置
     */
    private static void buildGlobalConfigForYHDS(Context mContext) {
        String config = GridPreferences.getGridConfigForYHDS(mContext);
        mGlobalConfig = new GlobalConfig();
        try {
            // Unlike buildGlobalConfig there is no empty check; an empty or unparsable string
            // throws here and the catch keeps the defaults.
            JSONObject object = new JSONObject(config);
            object = object.optJSONObject(JSONGLOBALCONFIG);
            mGlobalConfig.protectTime = object.optInt(PROTECT_TIME,
                    mGlobalConfig.protectTime);
            mGlobalConfig.proidHours = object.optInt(PROID_HOURS,
                    mGlobalConfig.proidHours);
            mGlobalConfig.notiProidHours = object.optInt(N_PROID_HOURS,
                    mGlobalConfig.notiProidHours);
            mGlobalConfig.mGridAdSwitch = object.optBoolean(G_SHOW_AD_ICON,
                    mGlobalConfig.mGridAdSwitch);
            mGlobalConfig.mDetailAdSwitch = object.optBoolean(D_SHOW_AD_ICON,
                    mGlobalConfig.mDetailAdSwitch);
            mGlobalConfig.mNotifAdSwitch = object.optBoolean(N_SHOW_AD_ICON,
                    mGlobalConfig.mNotifAdSwitch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static GlobalConfig getGlobalConfig() {
        // Built once; config stored later only takes effect after rebuildConfig.
        if (null == mGlobalConfig) {
            buildGlobalConfig();
        }
        return mGlobalConfig;
    }

    static GlobalConfig getGlobalConfigForYHDS(Context mContext) {
        // If getGlobalConfig ran first, this returns that object and the context is never read.
        if (null == mGlobalConfig) {
            buildGlobalConfigForYHDS(mContext);
        }
        return mGlobalConfig;
    }

    /**
     *  拉取格子物料的各个配置中每个pkg的配置
     */
    private static void buildPkgMapConfig() {
        try {
            String localData = GridPreferences.getGridConfig();

            // Assigned before parsing, so a parse failure leaves an empty but non-null map and
            // getPkgDataItem will not retry until rebuildConfig.
            mPkgDataMap = new HashMap<String, List<PkgDataItem>>();

            JSONObject rootJos = new JSONObject(localData);

            // Sections are parsed in this order, which decides which one wins in mPkgListKey when
            // two share a sid.
            if (rootJos.has(JSON_GRID_1)) {
                parsePkgMapConfigByType(rootJos.getJSONObject(JSON_GRID_1),
                        JSON_GRID_1);
            }

            if (rootJos.has(JSON_GRID_2)) {
                parsePkgMapConfigByType(rootJos.getJSONObject(JSON_GRID_2),
                        JSON_GRID_2);
            }

            if (rootJos.has(JSON_NOTIF_CONFIG)) {
                parsePkgMapConfigByType(rootJos.getJSONObject(JSON_NOTIF_CONFIG),
                        JSON_NOTIF_CONFIG);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private static void parsePkgMapConfigByType(JSONObject typeJson, String type) {

        try {
            // A missing or non-integer sid throws and skips this section only.
            int sid = typeJson.getInt(JSON_SID);

            // parsePkgList runs before either put, so a bad pkgdatas array leaves both maps
            // untouched for this section.
            mPkgDataMap.put(type + sid, parsePkgList(typeJson));

            mPkgListKey.put(sid, type + sid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private static List<PkgDataItem> parsePkgList(JSONObject rootJo) throws JSONException {
        List<PkgDataItem> pklist = new ArrayList<PkgDataItem>();

        // Required array; its absence throws to the caller, and a non-object element also aborts
        // the whole list.
        JSONArray jsarray = rootJo.getJSONArray(JSON_PKG_DATAS);
        for (int i = 0; i < jsarray.length(); i++) {
            JSONObject tempJsObj = jsarray.getJSONObject(i);

            PkgDataItem item = new PkgDataItem();

            // Missing fields keep the PkgDataItem defaults: pkg "", sdkApi 18, showTimes 3.
            item.pkg = tempJsObj.optString(JSON_PACKAGE_NAME, item.pkg);

            item.sdkApi = tempJsObj.optInt(JSON_SDK_API, item.sdkApi);

            item.showTimes = tempJsObj.optInt(JSON_SHOW_TIMES, item.showTimes);
            pklist.add(item);
        }
        return pklist;
    }

    static PkgDataItem getPkgDataItem(int sid, String pkg) {
        if (null == mPkgDataMap) {
            buildPkgMapConfig();
        }

        // An unknown sid yields a null key, and HashMap.get(null) returns null here, so the lookup
        // falls through to defaults.
        List<PkgDataItem> items = mPkgDataMap.get(mPkgListKey.get(sid));
        if (null != items && items.size() > 0) {
            for (PkgDataItem item : items) {
                // The first entry with an equal pkg wins; a null pkg argument never matches.
                if (item.pkg.equals(pkg)) {
                    return item;
                }
            }
        }
        // A new default item, not cached, so callers get showTimes 3 and sdkApi 18.
        return new PkgDataItem();
    }

    /**
     * 创建快捷方式开关配置
     */
    private static void buildSwitchConfig() {
        String local = GridPreferences.getGridConfig();

        // Created before parsing so that a failure still marks the map as built and getSwitchItem
        // returns defaults.
        mSwtichConfigMap = new HashMap<String, SwtichItemConfig>();
        try {
            JSONObject rootJo = new JSONObject(local);
            SwtichItemConfig item = new SwtichItemConfig();

            // Without a "shortcut" object this is null and the next line throws; the catch leaves
            // the map empty.
            JSONObject obj = rootJo.optJSONObject(JSON_SHORTCUT_TYPE);
            item.stamp = obj.optLong(JSON_STAMP, item.stamp);
            item.notOrgNewProtectTime = obj.optInt(JSON_NOTORG_PROTECT_TIME,
                    item.notOrgNewProtectTime);
            item.orgNewProtectTime = obj.optInt(
                    JSON_ORG_PROTECT_TIME, item.orgNewProtectTime);
            item.orgNewSwitch = obj.optBoolean(JSON_ORG_NEW_SWITCH,
                    item.orgNewSwitch);
            item.notOrgNewSwitch = obj
                    .optBoolean(JSON_NOTORG_NEW_SWTICH, item.notOrgNewSwitch);
            item.orgOldSwitch = obj.optBoolean(JSON_ORG_OLD_SWITCH,
                    item.orgOldSwitch);
            item.notOrgOldSwitch = obj.optBoolean(
                    JSON_NOTORG_OLD_SWITCH, item.notOrgOldSwitch);

            // Stored under the same constant that GridConfigHelp passes to getSwitchItem.
            mSwtichConfigMap.put(JSON_SHORTCUT_TYPE, item);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static SwtichItemConfig getSwitchItem(String shortcutType) {
        if (null == mSwtichConfigMap) {
            buildSwitchConfig();
        }

        if (mSwtichConfigMap.containsKey(shortcutType)) {
            return mSwtichConfigMap.get(shortcutType);
        } else {
            // Default switches are all false, so an absent or broken config keeps every shortcut
            // prompt off.
            return new SwtichItemConfig();
        }
    }

    /**
     * 更新配置数据
     */
    static void rebuildConfig() {
        // Each build replaces its cache with a fresh object from the currently stored string; the
        // YHDS global path is not used here.
        buildGlobalConfig();
        buildSwitchConfig();
        buildPkgMapConfig();
    }

    /**
     * Defaults used when keys are absent; proidHours and notiProidHours are hours, since
     * GridDataPipe converts them to milliseconds.
     */
    static class GlobalConfig {
        int protectTime = 6;
        int proidHours = 6;
        int notiProidHours = 3;
        boolean mGridAdSwitch = true;
        boolean mDetailAdSwitch = true;
        boolean mNotifAdSwitch = true;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();

            builder.append("\n物料拉取保护时间：").append(protectTime);
            builder.append("\n物料拉取间隔时间：").append(proidHours);
            builder.append("\n更新通知栏间隔：").append(notiProidHours);
            builder.append("\n宫格位置AD开关：").append(mGridAdSwitch);
            builder.append("\n详情页AD开关：").append(mDetailAdSwitch);
            builder.append("\n通知栏AD开关：").append(mNotifAdSwitch);
            return builder.toString();
        }
    }

    /**
     * One package entry from a section's pkgdatas array.
     */
    public static class PkgDataItem {

        int showTimes = 3;
        String pkg = "";
        int sdkApi = 18;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("PkgDetailItem{");
            sb.append("\nshowTimes=").append(showTimes);
            sb.append("\npkg='").append(pkg);
            sb.append("\nsdkApi=").append(sdkApi);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * stamp is compared with the app install time to split new from old users; the two protect
     * times are hours after install during which new users get no prompt.
     */
    public static class SwtichItemConfig {

        long stamp = 0;
        int orgNewProtectTime = 6;
        int notOrgNewProtectTime = 6;

        boolean orgOldSwitch = false;
        boolean notOrgOldSwitch = false;

        boolean orgNewSwitch = false;
        boolean notOrgNewSwitch = false;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("SwtichItemConfig{");
            sb.append("\nstamp=").append(stamp);
            sb.append("\norgNewProtectTime=").append(orgNewProtectTime);
            sb.append("\nnotOrgNewProtectTime=").append(notOrgNewProtectTime);
            sb.append("\norgOldSwitch=").append(orgOldSwitch);
            sb.append("\nnotOrgOldSwitch=").append(notOrgOldSwitch);
            sb.append("\norgNewSwitch=").append(orgNewSwitch);
            sb.append("\nnotOrgNewSwitch=").append(notOrgNewSwitch);
            sb.append('}');
            return sb.toString();
        }
    }
}
