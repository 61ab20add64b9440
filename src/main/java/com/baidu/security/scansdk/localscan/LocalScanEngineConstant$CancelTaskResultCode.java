package com.baidu.security.scansdk.localscan;

// 取消扫描任务结果code的定义
public final class LocalScanEngineConstant$CancelTaskResultCode {

    // 取消成功
    public static final int REMOVE_SUCCESS = 0;
    // 扫描引擎没有工作
    public static final int ENGINE_NOT_WORKING = 1;
    // 要取消的任务不存在
    public static final int NOT_EXISTS = 2;
}
