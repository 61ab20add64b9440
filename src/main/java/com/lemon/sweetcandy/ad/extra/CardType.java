/*
 * Kinds of ad card that CardFactory can build.
 */
package com.lemon.sweetcandy.ad.extra;

public enum CardType {
    /**
     * 锁屏页的广告
     * 大卡片布局
     */
    SCREENLOCKBIGCARD,
    TRIGGERCARD
}
