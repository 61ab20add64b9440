package com.baidu.security.scansdk.localscan;

// 扫描结果code的定义
public final class LocalScanEngineConstant$FileScanResultCode {

    // 正常
    public static final int FILE_SCAN_RESULT_CODE_OK = 0;
    // 发现病毒
    public static final int FILE_SCAN_RESULT_CODE_HAVE_VIRUS = 1;
    // 路径错误
    public static final int FILE_SCAN_RESULT_CODE_PATH_WRONG = 2;
    // 扫描引擎未工作
    public static final int FILE_SCAN_RESULT_CODE_NOT_WORKING = 3;
}
