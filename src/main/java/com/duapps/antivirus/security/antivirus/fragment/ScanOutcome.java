/*
 * Four possible scan results, each described on its constant; no fields or methods.
 */
package com.duapps.antivirus.security.antivirus.fragment;

public enum ScanOutcome {
    /**
     * 手机安全，没有任何安全问题
     */
    SAFE,

    /**
     * 手机当前还处于危险状态，仍有威胁存在
     */
    PART_CLEAN,

    /**
     * 当前无安全问题，无威胁
     */
    ALL_CLEAN,

    /**
     * 本次扫描过程已完成
     */
    COMPLETED;
}
