package com.baidu.security.scansdk.localscan;

// 定义扫描模式
public final class LocalScanEngineConstant$ScanMode {
    /**
     * Scan mode values start at 1, not 0, so zero is never a valid mode.
     */
    public final static int LIGHTWEIGHT = 1;
    public final static int HEURISTIC = 2;
}
