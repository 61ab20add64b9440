/*
 * Per-task start, result and end callbacks keyed by task id, followed by one all-done callback.
 */
package com.duapps.tools.wifi;

/**
 * 异步任务执行状态的监听
 */
public interface TaskListener {
    void onTaskStarted(int taskId);

    void onTaskResult(int taskId, TaskResult result);

    void onTaskEnded(int taskId);

    void onAllTasksDone();
}
