package com.duapps.antivirus.security.antivirus.fragment;

/**
 * 扫描风险级别。
 */
enum ScanRiskLevel {
    /**
     * 安全，无风险。
     */
    SAFE,

    /**
     * 有风险。
     */
    RISK,

    /**
     * 有毒。
     */
    DANGER,
}
