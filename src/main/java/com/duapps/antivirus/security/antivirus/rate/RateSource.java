/*
 * Where a rate dialog was triggered. RateDialog picks its text and its report label from this
 * value.
 */
package com.duapps.antivirus.security.antivirus.rate;

public enum RateSource {
    /**
     * 左滑显示
     */
    LEFT_SLIDE,

    /**
     * 解锁应用
     */
    UNLOCK_APP,

    /**
     * 扫描结果页点击返回时显示
     */
    BACK_FROM_CLEAN_RESULT
}
