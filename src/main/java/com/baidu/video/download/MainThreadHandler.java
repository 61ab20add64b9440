/*
 * Receives messages posted by BackgroundTask and calls the task's completion or progress callback
 * on the main thread.
 */
package com.baidu.video.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 处理消息的中转
 */
class MainThreadHandler extends Handler {
    /**
     * 下载完成
     */
    public static final int MSG_POST_EXECUTE = 1;
    /**
     * 更新下载进度 Updates the UI.
     */
    public static final int MSG_PROGRESS_UPDATE = 2;

    public MainThreadHandler() {
        // Bound to the main looper, so handleMessage runs there whichever thread posted.
        super(Looper.getMainLooper());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message message) {
        TaskResult<Object> result = (TaskResult<Object>) message.obj;
        switch (message.what) {
            // 下载完成
            case MSG_POST_EXECUTE:
                // execute wraps its single result in the varargs array, so the result is element
                // 0.
                result.task.onPostExecute(result.data[0]);
                break;
            // 更新进度条 update UI.
            case MSG_PROGRESS_UPDATE:
                result.task.onProgressUpdate(result.data);
                break;
            default:
                break;
        }
    }
}
