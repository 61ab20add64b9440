package com.baidu.security.scansdk.localscan;

// 威胁的互联网风险等级
public enum LocalScanEngineConstant$RiskGrade {

    /*
     * 恶意
     */
    MALICIOUS,
    /*
     * 高风险
     */
    HIGH_RISK,
    /*
     * 低风险
     */
    LOW_RISK,
    /*
     * 安全
     */
    SAFE,
    /*
     * 未知
     */
    UNKNOWN
}
