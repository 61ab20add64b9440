/*
 * Stores grid GIF and video display settings in one private SharedPreferences file, with one key
 * per setting and sid. Each setter writes with apply and each getter reads back with a fixed
 * default, and both skip the file when the context is null or the sid is INVALID_SID. The
 * preferences object is opened on first use and cached in a static field, so every later call
 * shares it. Keys are a setting prefix followed by the sid, so settings for different sids never
 * collide.
 */
package com.baidu.video;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.scenery.helper.SceneryLog;

/**
 * 九宫格GIF和视频的配置
 */
public class GridConfig {

    /**
     * Suffix appended to the package name to form the preferences file name.
     */
    private static final String PREF_SP_FILE_VIDEO_DATA_PIPE = "_sp_file_video_data_pipe";

    /**
     * Sid value meaning no sid: writes for it are dropped and reads for it return the defaults.
     */
    static final int INVALID_SID = 0;

    /**
     * Shared by all methods once set; it keeps the file opened through the first non-null context.
     */
    private static SharedPreferences prefs;

    /**
     * Returns null only when context is null. Otherwise it opens the file named packageName + name
     * on the first call and returns the cached instance afterwards, so name only matters on that
     * first call.
     */
    private static SharedPreferences getPrefs(Context context, String name) {
        if (context == null) {
            return null;
        }
        if (prefs == null) {
            // Locking on the class keeps two threads from both opening the file on first use.
            synchronized (GridConfig.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(context
                            .getPackageName() + name, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    /**
     * Key prefix for the GIF show flag; with sid 7 the key becomes "grid_gif_config_is_show_7".
     */
    private static final String PREF_GRID_GIF_CONFIG_IS_SHOW_PRE = "grid_gif_config_is_show_";

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a getter
     * called right after sees the new value.
     */
    public static void setGifShow(Context context, boolean b, int sid) {
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            prefs.edit().putBoolean(PREF_GRID_GIF_CONFIG_IS_SHOW_PRE + sid, b).apply();
        }
    }

    /**
     * Returns true when the key is absent, the context is null or the sid is 0, and logs the
     * resulting value in every case.
     */
    public static boolean isGifShow(Context context, int sid) {
        Boolean isShowGif = true;
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            isShowGif = prefs.getBoolean(PREF_GRID_GIF_CONFIG_IS_SHOW_PRE + sid, true);
            SceneryLog.debug("SDKGrid", PREF_GRID_GIF_CONFIG_IS_SHOW_PRE + sid + "=" + isShowGif);
        } else {
            SceneryLog.debug("SDKGrid", PREF_GRID_GIF_CONFIG_IS_SHOW_PRE + sid + "=" + isShowGif);
        }
        return isShowGif;
    }

    /**
     * Key prefix for the string naming the networks a GIF may be downloaded on, with names joined
     * by "|".
     */
    private static final String PREF_GRID_GIF_CONFIG_DOWNLOAD_NET_PRE = "grid_gif_config_download_net_";

    public static void setGifDownloadNet(Context context, String net, int sid) {
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            prefs.edit().putString(PREF_GRID_GIF_CONFIG_DOWNLOAD_NET_PRE + sid, net).apply();
        }
    }

    /**
     * Falls back to "wifi|mobile", the same default DataPipe stores when the field is missing from
     * the pushed config.
     */
    public static String getGifDownloadNet(Context context, int sid) {
        String networks = "wifi|mobile";
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            networks = prefs.getString(PREF_GRID_GIF_CONFIG_DOWNLOAD_NET_PRE + sid, "wifi|mobile");
            SceneryLog.debug("SDKGrid", PREF_GRID_GIF_CONFIG_DOWNLOAD_NET_PRE + sid + "=" + networks);
        } else {
            SceneryLog.debug("SDKGrid", PREF_GRID_GIF_CONFIG_DOWNLOAD_NET_PRE + sid + "=" + networks);
        }
        return networks;
    }

    /**
     * Key prefix for the per-sid GIF ad label flag, which DataPipe writes with a default of true.
     */
    private static final String PREF_GRID_GIF_CONFIG_IS_SHOW_AD_LABEL_PRE = "grid_gif_config_is_show_ad_label_";

    public static void setGifAdLabelShow(Context context, boolean adLabel, int sid) {
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            prefs.edit().putBoolean(PREF_GRID_GIF_CONFIG_IS_SHOW_AD_LABEL_PRE + sid, adLabel).apply();
        }
    }

    /**
     * Key prefix for the per-sid GIF repeat count integer.
     */
    private static final String PREF_GRID_GIF_CONFIG_REPEAT_COUNT_PRE = "grid_gif_config_repeat_count_";

    public static void setGifRepeatCount(Context context, int number, int sid) {
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            prefs.edit().putInt(PREF_GRID_GIF_CONFIG_REPEAT_COUNT_PRE + sid, number).apply();
        }
    }

    /**
     * Returns 1 when nothing is stored for the sid, when the context is null, or when the sid is
     * 0; the value is logged on both branches.
     */
    public static int getGifRepeatCount(Context context, int sid) {
        int number = 1;
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            number = prefs.getInt(PREF_GRID_GIF_CONFIG_REPEAT_COUNT_PRE + sid, 1);
            SceneryLog.debug("SDKGrid", PREF_GRID_GIF_CONFIG_REPEAT_COUNT_PRE + sid + "=" + number);
        } else {
            SceneryLog.debug("SDKGrid", PREF_GRID_GIF_CONFIG_REPEAT_COUNT_PRE + sid + "=" + number);
        }
        return number;
    }

    /**
     * Key prefix for how many GIFs to fetch ahead for a sid.
     */
    private static final String PREF_GRID_GIF_CONFIG_PRE_DOWNLOAD_COUNT_PRE = "grid_gif_config_pre_download_count_";

    public static void setGifPreDownloadCount(Context context, int number, int sid) {
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            prefs.edit().putInt(PREF_GRID_GIF_CONFIG_PRE_DOWNLOAD_COUNT_PRE + sid, number).apply();
        }
    }

    /**
     * Same fallback of 1 as DataPipe's default for pre_download_count, so a missing field and a
     * never-written sid give the same count.
     */
    public static int getGifPreDownloadCount(Context context, int sid) {
        int number = 1;
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            number = prefs.getInt(PREF_GRID_GIF_CONFIG_PRE_DOWNLOAD_COUNT_PRE + sid, 1);
            SceneryLog.debug("SDKGrid", PREF_GRID_GIF_CONFIG_PRE_DOWNLOAD_COUNT_PRE + sid + "=" + number);
        } else {
            SceneryLog.debug("SDKGrid", PREF_GRID_GIF_CONFIG_PRE_DOWNLOAD_COUNT_PRE + sid + "=" + number);
        }
        return number;
    }

    /**
     * The video keys below mirror the GIF ones, using the same file, the same sid rules and their
     * own prefixes so GIF and video values never overwrite each other.
     */
    private static final String PREF_GRID_VIDEO_CONFIG_IS_SHOW_PRE = "grid_video_config_is_show_";

    public static void setVideoShow(Context context, boolean b, int sid) {
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            prefs.edit().putBoolean(PREF_GRID_VIDEO_CONFIG_IS_SHOW_PRE + sid, b).apply();
        }
    }

    /**
     * Like isGifShow: true unless false was stored for this sid, and the value is logged either
     * way.
     */
    public static boolean isVideoShow(Context context, int sid) {
        Boolean isShowVideo = true;
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            isShowVideo = prefs.getBoolean(PREF_GRID_VIDEO_CONFIG_IS_SHOW_PRE + sid, true);
            SceneryLog.debug("SDKGrid", PREF_GRID_VIDEO_CONFIG_IS_SHOW_PRE + sid + "=" + isShowVideo);
        } else {
            SceneryLog.debug("SDKGrid", PREF_GRID_VIDEO_CONFIG_IS_SHOW_PRE + sid + "=" + isShowVideo);
        }
        return isShowVideo;
    }

    /**
     * Key prefix for the networks a video may be downloaded on.
     */
    private static final String PREF_GRID_VIDEO_CONFIG_DOWNLOAD_NET_PRE = "grid_video_config_download_net_";

    public static void setVideoDownloadNet(Context context, String net, int sid) {
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            prefs.edit().putString(PREF_GRID_VIDEO_CONFIG_DOWNLOAD_NET_PRE + sid, net).apply();
        }
    }

    /**
     * Video networks default to "wifi" alone, unlike the GIF default, both when the key is absent
     * and when the read is skipped.
     */
    public static String getVideoDownloadNet(Context context, int sid) {
        String networks = "wifi";
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            networks = prefs.getString(PREF_GRID_VIDEO_CONFIG_DOWNLOAD_NET_PRE + sid, "wifi");
            SceneryLog.debug("SDKGrid", PREF_GRID_VIDEO_CONFIG_DOWNLOAD_NET_PRE + sid + "=" + networks);
        } else {
            SceneryLog.debug("SDKGrid", PREF_GRID_VIDEO_CONFIG_DOWNLOAD_NET_PRE + sid + "=" + networks);
        }
        return networks;
    }

    /**
     * Key prefix for the per-sid video ad label flag.
     */
    private static final String PREF_GRID_VIDEO_CONFIG_IS_SHOW_AD_LABEL_PRE = "grid_video_config_is_show_ad_label_";

    public static void setVideoAdLabelShow(Context context, boolean adLabel, int sid) {
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            prefs.edit().putBoolean(PREF_GRID_VIDEO_CONFIG_IS_SHOW_AD_LABEL_PRE + sid, adLabel).apply();
        }
    }

    /**
     * Key prefix for how many videos to fetch ahead for a sid.
     */
    private static final String PREF_GRID_VIDEO_CONFIG_PRE_DOWNLOAD_COUNT_PRE = "grid_video_config_pre_download_count_";

    public static void setVideoPreDownloadCount(Context context, int number, int sid) {
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            prefs.edit().putInt(PREF_GRID_VIDEO_CONFIG_PRE_DOWNLOAD_COUNT_PRE + sid, number).apply();
        }
    }

    /**
     * Returns 1 unless a count was stored for this sid with a usable context.
     */
    public static int getVideoPreDownloadCount(Context context, int sid) {
        int number = 1;
        SharedPreferences prefs = getPrefs(context, PREF_SP_FILE_VIDEO_DATA_PIPE);
        if (prefs != null && sid != INVALID_SID) {
            number = prefs.getInt(PREF_GRID_VIDEO_CONFIG_PRE_DOWNLOAD_COUNT_PRE + sid, 1);
            SceneryLog.debug("SDKGrid", PREF_GRID_VIDEO_CONFIG_PRE_DOWNLOAD_COUNT_PRE + sid + "=" + number);
        } else {
            SceneryLog.debug("SDKGrid", PREF_GRID_VIDEO_CONFIG_PRE_DOWNLOAD_COUNT_PRE + sid + "=" + number);
        }
        return number;
    }
}
