package com.baidu.security.scansdk.localscan;

// 初始化结果code的定义
public final class LocalScanEngineConstant$InitializeResultCode {

    /**
     * Init succeeded; every nonzero code below names a distinct failure cause.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL_CALLED_RELEASE = 1;
    public static final int FAIL_ALREADY_INIT = 2;
    public static final int FAIL_ENGINE_ERROR = 3;
    public static final int FAIL_LOCAL_LIB_ERROR = 4;
}
