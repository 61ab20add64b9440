/*
 * Lists every card kind with its string key. The key is used as the factory input in
 * BaseCard.create, as each card's getCardName result, and so as the card name in stats and in the
 * per-card preference counters.
 */
package com.duapps.antivirus.card;

public enum CardKey {
    /**
     * 评分卡片
     */
    RATE("rate"),
    /**
     * 分发点卡片
     */
    DISPATCHER("dispatcher"),
    ACTIVITER("activiter"),
    AD("ad"),
    /**
     * Taboola推广
     */
    TABOOLA("taboola"),
    /**
     * 版本更新卡片
     */
    UPDATE("update"),
    /**
     * Sd卡分析卡片
     */
    SDCARD("sdcard"),
    /**
     * 屏保卡片
     */
    SCREEN("screen"),
    /**
     * Who's that？+广告卡片
     */
    RENSAZA("rensaza"),

    FUNC_BREAK_INFO("fun_break_info"),
    FUNC_NEW_NET_PRIVACY("fun_new_privacy"),
    FUNC_NEW_CALL("fun_new_call"),
    PRIVACY_IMAGE_VIDEO_APPLOCK("privacy_image_video_applock"),
    RENSAZA_RECOMMEND("rensaza_recommend"),
    PICTURE_HIDE("picture_hide"),
    APPLOCK("applock"),
    VIDEO_HIDE("video_hide"),

    WIFI_DETECT("wifi_detect"),
    VIRUS_SCAN("virus_scan"),
    SWIPE_GUIDE("swipe_guide");

    public String key;

    CardKey(String key) {
        this.key = key;
    }

    /**
     * Linear scan that returns the first constant whose key equals the argument. A null or unknown
     * key returns null, since equals(null) is false for every key.
     */
    public static CardKey fromKey(String key) {
        CardKey[] values = CardKey.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].key.equals(key)) {
                return values[i];
            }
        }

        return null;
    }
}
