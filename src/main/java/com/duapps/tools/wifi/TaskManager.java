/*
 * Runs a list of WifiTask objects one after another, advancing only when a task reports a result.
 * The manager installs itself as every task's listener and forwards each callback to its own
 * listener. It turns each result into a "next" message on its Handler, so index changes and task
 * starts happen on the Handler's thread. reset must be called to begin; cancel stops the current
 * task and keeps later ones from starting.
 */
package com.duapps.tools.wifi;

import android.os.Handler;
import android.os.Message;

import com.duapps.antivirus.base.Logger;

import java.util.List;

/**
 * 保证指定的任务队列串行执行的管理器
 */
public class TaskManager implements TaskListener {
    private List<WifiTask> tasks;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the manager, and that thread needs a Looper.
     */
    private Handler handler;

    /**
     * Index of the running task: -1 after reset, and tasks.size() once all have run.
     */
    int currentIndex;

    boolean canceled;
    private TaskListener listener;

    public TaskManager(final List<WifiTask> tasks, TaskListener listener) {
        this.tasks = tasks;
        this.listener = listener;
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                WifiTask next = null;
                switch (msg.arg1) {
                    case 1: // 执行下一个任务
                        // Example with three tasks: reset sets -1, the first message moves to 0,
                        // and each result moves on to 1 and then 2. The fourth message reaches 3,
                        // finds no task and reports all done unless canceled.
                        currentIndex++;
                        if (currentIndex < tasks.size()) {
                            next = tasks.get(currentIndex);
                        }
                        runTask(next);
                        if (null == next) {
                            Logger.logDebug("TaskManager", "all task is done");
                            if (!canceled)
                            {
                            onAllTasksDone();
                            }
                        }
                        break;
                    case 2: // 取消当前任务
                        // The bounds check covers a cancel before reset or after the last task,
                        // when there is nothing to stop.
                        if (currentIndex < tasks.size() && currentIndex >= 0) {
                            next = tasks.get(currentIndex);
                        }
                        resumeTask(next);
                        break;
                    default:
                        Logger.logError("TaskManager", "Not supported message: " + msg.arg1);
                }
            }
        };
        // Overwrites any listener the tasks were built with, so their callbacks reach this
        // manager.
        for (WifiTask t : this.tasks) {
            t.setListener(this);
        }
    }

    /**
     * 开始传入的任务队列
     */
    public void reset() {
        currentIndex = -1;
        canceled = false;
        sendNextMessage();
    }

    /**
     * 取消当前正在执行的任务
     */
    public void cancel() {
        // The flag is set at once on the calling thread, so a result arriving before the cancel
        // message still cannot start the next task.
        canceled = true;
        sendCancelMessage();
    }

    private void sendNextMessage() {
        Message msg = handler.obtainMessage();
        msg.arg1 = 1;
        handler.sendMessage(msg);
    }

    private void sendCancelMessage() {
        Message msg = handler.obtainMessage();
        msg.arg1 = 2;
        handler.sendMessage(msg);
    }

    private void runTask(WifiTask task) {
        if (task == null) {
            Logger.logDebug("TaskManager", "No executable task");
        } else if (canceled) {
            Logger.logDebug("TaskManager", "Current tasks canceled");
        } else {
            task.start();
        }
    }

    private void resumeTask(WifiTask runningTask){
        if (runningTask == null) {
            Logger.logDebug("TaskManager", "No executable task");
        }else {
            runningTask.cancel();
        }
    }

    @Override
    public void onTaskStarted(int taskid) {
        if (null != listener) {
            listener.onTaskStarted(taskid);
        }
    }

    @Override
    public void onTaskEnded(int taskid) {
        if (null != listener) {
            listener.onTaskEnded(taskid);
        }
    }

    @Override
    public void onTaskResult(int taskid, TaskResult result) {
        if (null != listener) {
            listener.onTaskResult(taskid, result);
        }
        // Only a result advances the queue, so a task that ends without calling notifyResult
        // leaves the rest unstarted.
        sendNextMessage();
    }

    @Override
    public void onAllTasksDone() {
        if (null != listener) {
            listener.onAllTasksDone();
        }
    }
}
