/*
 * Orders a scan through four numbered stages and then DONE.
 */
package com.duapps.antivirus.security.antivirus.fragment;

/**
 * 扫描阶段。
 */
enum ScanStage {
    FIRST_STAGE,

    SECOND_STAGE,

    THIRD_STAGE,

    FOURTH_STAGE,

    /**
     * 扫描完成。
     */
    DONE,
}
