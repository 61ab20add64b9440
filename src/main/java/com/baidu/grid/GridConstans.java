/*
 * Shared string and integer constants for the grid code: entry and source tags, bitmap type keys,
 * fixed negative ad ids and package names.
 */
package com.baidu.grid;

public class GridConstans {

    public static final String DEFAULT_URL = "usedefault";

    public static final int DEFALUT_SDKAPI = -1;

    public static final String OLD_GRID_ENTRY = "oldhomeicon";

    public static final String NEW_GRID_ENTRY = "newhomeicon";

    public static final String NOTIFICAION_ENTRY = "notifi_entry";

    public static final String GRID_SPECIAL_ENTRY_FROM_ICON = "specialIconEntry";

    public static final String DEFAULT_BITMAP_TYPE = "defaultBitmap";

    public static final String NET_BITMAP_TYPE = "netBitmap";

    /**
     * These ids are all negative; the ones named after a battery recommendation are in the -20xx
     * range and the ones named after a booster recommendation are in the -21xx range.
     */
    public final static int ADID_GRID_1_BATTERY_RECOMMEND_BOOSTER = -2002;

    public final static int ADID_GRID_1_BATTERY_RECOMMEND_CALLER = -2012;

    public final static int ADID_GRID_2_BATTERY_RECOMMEND_CLEANER = -2014;

    public final static int ADID_GRID_2_BATTERY_RECOMMEND_ANTIVIRUS = -2009;

    public final static int ADID_GRID_1_BOOSTER_RECOMMEND_BATTERY = -2102;

    public final static int ADID_GRID_2_BOOSTER_RECOMMEND_ANTIVIRUS = -2107;

    public final static int ADID_GRID_2_BOOSTER_RECOMMEND_CALL = -2110;

    public static final String PKG_NAME_CLEANER = "com.duapps.cleaner";

    public static final String PKG_NAME_ANTIVIRUS = "com.duapps.antivirus";

    public static final String PKG_NAME_CALLER = "com.rensaza.callerid";

    public static final String PKG_DU_BATTERY = "com.daldato.dxbs";

    public static final String PKG_DU_BOOSTER = "com.daldato.optimizer.duplay";

    /**
     * GIF_ENTRY and GIF_TYPE hold the same value, as do VIDEO_ENTRY and VIDEO_TYPE, so a string
     * comparison cannot tell an entry from a type.
     */
    public static final String GIF_ENTRY = "gif";

    public static final String GIF_TYPE = "gif";

    public static final String VIDEO_ENTRY = "video";

    public static final String VIDEO_TYPE = "video";

    public static final String TYPE_FROM_GRID = "grid";

    public static final String TYPE_FROM_NOTIFICATION = "notification";

}
