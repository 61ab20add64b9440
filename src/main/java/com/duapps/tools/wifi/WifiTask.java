/*
 * Base for Wi-Fi tasks run on ThreadPool. start clears the cancel flag and executes the subclass's
 * run method. cancel only sets the volatile flag, which run must poll. Subclasses report through
 * the notify methods, and TaskManager advances only on notifyResult.
 */
package com.duapps.tools.wifi;

import com.daldato.library.thread.ThreadPool;

/**
 * Wifi相关功能实现的任务块
 */
public abstract class WifiTask implements Runnable {
    int taskId;
    volatile boolean canceled;
    TaskListener listener;

    public WifiTask(int taskId, TaskListener listener) {
        this.taskId = taskId;
        this.listener = listener;
    }

    /**
     * 设置监听
     * @param listener 待关联的监听实例
     */
    public final void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * 在异步线程中开始执行本任务
     */
    public final void start() {
        canceled = false;
        ThreadPool.execute(this);
    }

    /**
     * 取消本任务，不释放实例引用，可重复执行
     */
    public final void cancel() {
        canceled = true;
    }

    final void notifyStart() {
        if (listener != null) {
            listener.onTaskStarted(taskId);
        }
    }

    final void notifyEnd() {
        if (listener != null) {
            listener.onTaskEnded(taskId);
        }
    }

    final void notifyResult(TaskResult result) {
        if (listener != null) {
            listener.onTaskResult(taskId, result);
        }
    }

    /**
     * Sleeps whatever is left of wait milliseconds since start, skipping any sleep under 100 ms.
     * With wait 1000 and 300 elapsed, it sleeps 700; with 950 elapsed, 50 remain and it does not
     * sleep.
     */
    void sleepRemaining(long start, long wait) {
        long remain = wait - (System.currentTimeMillis() - start);
        if (remain < wait) {
            wait = remain < 100 ? 0 : remain;
        }
        if (wait >= 100) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
