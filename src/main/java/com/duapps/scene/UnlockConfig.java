/*
 * Holds the per-card unlock switches and the interval parsed from the server's adunlock object.
 */
package com.duapps.scene;

import com.duapps.resultcard.CardPageInfo;

import java.util.EnumMap;

/**
 * 卡片开关配置
 */
public class UnlockConfig {

    /**
     * 卡片开关
     */
    EnumMap<CardPageInfo, Boolean> cardSwitches = new EnumMap<>(CardPageInfo.class);
    public int interval = 60;

    /**
     * 判断各个页面是否已经开启
     *
     * @param info 开启的页面
     * @return 页面是否已经开启的标记
     */
    public boolean isCardEnabled(CardPageInfo info) {
        Boolean enabled = cardSwitches.get(info);
        // A card absent from the map counts as disabled, so an empty map turns every card off.
        return enabled == null ? false : enabled;
    }
}
