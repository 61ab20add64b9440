/*
 * Carries a background task together with the values it posts to the main thread.
 */
package com.baidu.video.download;

/**
 * 任务结果
 */
class TaskResult<Data> {
    final BackgroundTask task;
    final Data[] data;

    TaskResult(BackgroundTask backgroundTask, Data... datas) {
        this.task = backgroundTask;
        this.data = datas;
    }
}
