package com.baidu.security.scansdk.localscan;

// 广告类型
public enum LocalScanEngineConstant$Style {

    /*
     * Banner广告
     */
    BANNER_AD,
    /*
     * 积分墙广告
     */
    OFFER_WALL_AD,
    /*
     * 插屏广告
     */
    POP_AD,
    /*
     * 通知栏广告
     */
    NOTIFICATION_AD,
    /*
     * 快捷栏广告
     */
    SHORTCUT_AD
}
