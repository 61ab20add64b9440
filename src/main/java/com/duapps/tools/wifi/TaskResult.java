/*
 * Holds a final success flag and payload; message and timestamp stay mutable for callers to fill
 * in later.
 */
package com.duapps.tools.wifi;

/**
 * 任务结果封装类，有效载荷封装为Object对象。此类不关注具体的状态码，需要时可在payload中定义自己的实体
 */
public class TaskResult {
    public final boolean success;
    public final Object payload;
    public String message;
    public long timestamp;

    public TaskResult(boolean success, Object payload) {
        this.success = success;
        this.payload = payload;
    }

}
