package com.baidu.security.scansdk.localscan;

// 危险分类
public enum LocalScanEngineConstant$Risk {

    /*
     * 隐私窃取
     */
    PRIVACY,
    /*
     * 支付相关
     */
    PAYMENT,
    /*
     * 远程控制
     */
    REMOTE,
    /*
     * 恶意传播
     */
    SPREAD,
    /*
     * 资费消耗
     */
    EXPENSE,
    /*
     * 系统破坏
     */
    SYSTEM,
    /*
     * 诱骗欺诈
     */
    FRAUD,
    /*
     * 流氓行为
     */
    ROGUE
}
