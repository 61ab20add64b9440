package com.baidu.security.scansdk.localscan;

/**
 * Privacy data categories; code that stores these should not depend on ordinal order.
 */
public enum LocalScanEngineConstant$PrivacyType {

    BOOK_MARK, // 书签
    LOCATION, // 位置
    SMS, // 短信／彩信
    AUDIO_VIDEO, // 录音／录像
    CONTACT, // 联系人
    CALENDAR, // 日历
    IDENTITY, // 身份信息
}
