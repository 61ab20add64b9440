/*
 * Selects which card class AdCardFactory.createCard builds; SWIPECARD builds none.
 */
package com.daldato.lazyswipe.ad.extra;

/**
 * 稍后滑一滑卡片类型
 */

public enum AdCardType {
    SWIPECARD,
    SWIPEBIGCARD, //大卡片
    SWIPESMALLCARD,
    SWIPEBANNERCARD, //像banner的卡片
    SWIPENEWBIGCARD
}
