package com.baidu.security.scansdk.localscan;

// 添加扫描任务结果code的定义
public final class LocalScanEngineConstant$ScanTaskResultCode {

    // 添加成功
    public static final int ADD_SUCCESS = 0;
    // 扫描引擎没有工作
    public static final int ENGINE_NOT_WORKING = 1;
    // 该扫描任务已存在
    public static final int ALREADY_EXISTS = 2;
    // 已经调用了release方法
    public static final int ALREADY_CALLED_RELEASE = 3;
    // 添加的任务为null
    public static final int TASK_IS_NULL = 4;
}
