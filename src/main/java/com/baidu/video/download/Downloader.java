/*
 * Queues file downloads by URL and runs them on at most five worker threads that it starts itself.
 * enqueue builds a FileDownloadTask with a path from FileUtils, stores it in a map keyed by URL,
 * and starts a worker if fewer than five exist. Each worker claims unclaimed tasks until none
 * remain, then leaves. A task leaves the map only when onError is called for its URL, and when the
 * map becomes empty onAllTasksDone fires.
 */
package com.baidu.video.download;

import com.baidu.scenery.helper.SceneryLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理,维护自己的线程
 */
public abstract class Downloader implements DownloadErrorListener {
    private static final boolean DEBUG = SceneryLog.isEnabled();
    /**
     * Live worker threads, guarded by their own monitor, separate from the lock on this used for
     * the task map.
     */
    private final ArrayList<Thread> threads = new ArrayList<Thread>();
    /**
     * One entry per URL; an entry stays until onError removes it, even after a worker has run it.
     */
    private Map<String, FileDownloadTask> tasks = new ConcurrentHashMap<String, FileDownloadTask>();

    protected Downloader() {
    }

    /**
     * 放在下载队列
     *
     * @param url              下载的URL
     * @param videoType        保存文件的子目录
     */
    protected void enqueue(final String type, final String url,
                           final String videoType, boolean videoRetained,
                           final DownloadListener downloadListener) {
        String filePath = FileUtils.getFilePath(url, videoType);
        // No writable external storage: the listener gets failure code 200001 and nothing is
        // queued.
        if (null == filePath) {
            if (null != downloadListener) {
                downloadListener.onFailed(url, 200001, 0L);
            }
            return;
        }
        final FileDownloadTask task = new FileDownloadTask(type, url, filePath,
                videoRetained, 0L, 0L, this, downloadListener, videoType);
        synchronized (this) {
            //下载的URL已经存在
            FileDownloadTask existTask = tasks.get(url);
            if (null != existTask) {
                if (downloadListener != null) {
                    existTask.setListener(downloadListener);
                    if (DEBUG) {
                        SceneryLog.debug("SDKGrid", "Downloader更换下载监听 url=" + url);
                    }
                }
                return;
            } else {
                tasks.put(url, task);
            }
        }
        synchronized (threads) {
            // 控制最大的线程数量
            if (threads.size() < 5) {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        SceneryLog.debug("Downloader", "tread=" + Thread.currentThread().getName()
                                + "start...");
                        runWorker(this);
                        SceneryLog.debug("Downloader", "tread=" + Thread.currentThread().getName()
                                + "end");
                    }
                };
                threads.add(thread);
                thread.start();
            }

        }
    }

    /**
     * 轮询下载队列
     */
    private void runWorker(final Thread thread) {
        while (true) {
            final FileDownloadTask task;
            synchronized (threads) {
                // Finding no task and leaving the list happen under one lock, so a task added by
                // enqueue is either found here or enqueue sees this worker gone and starts
                // another.
                task = nextTask();
                if (task == null) {
                    threads.remove(thread);
                    break;
                }
            }
            SceneryLog.debug("Downloader", "tread=" + thread.getName()
                    + "start task=" + task.getUrl());
            task.execute();
            SceneryLog.debug("Downloader", "tread=" + thread.getName()
                    + "end task=" + task.getUrl());
        }
        synchronized (threads) {
            threads.remove(thread);
        }
    }

    /**
     * 获取下载队列中下一个任务
     */
    private synchronized FileDownloadTask nextTask() {
        // ConcurrentHashMap iteration order is not tied to insertion order, so tasks need not run
        // first in, first out.
        for (Map.Entry<String, FileDownloadTask> item : tasks.entrySet()) {
            FileDownloadTask task = item.getValue();
            if (!task.cancelled) {
                // cancelled doubles as the claimed marker, so no other worker picks this task
                // again.
                task.cancelled = true;
                return task;
            }
        }
        return null;
    }

    /**
     * 取消下载
     */
    public void cancel(String url) {
        // Only flags the task through setCancelled; its entry stays in the map.
        FileDownloadTask task = tasks.get(url);
        if (null != task) {
            task.setCancelled(true);
        }
    }

    /**
     * 通过URL判断下载队列是否存在
     */
    public boolean isQueued(String url) {
        // True from enqueue until onError for that URL, including while the task is running.
        FileDownloadTask existTask = tasks.get(url);
        if (null == existTask) {
            return false;
        }
        return true;
    }

    /**
     * 取消下载回调函数
     */
    public void clearListener(String url) {
        // The task stays queued and keeps running; only its callbacks are detached.
        FileDownloadTask task = tasks.get(url);
        if (null != task) {
            task.setListener((DownloadListener) null);
            if (DEBUG) {
                SceneryLog.debug("SDKGrid", "Downloader取消下载监听 url=" + url);
            }
        }
    }

    @Override
    public synchronized void onError(String url) {
        SceneryLog.debug("Downloader",
                "ondoInBackgroundComplete url=" + url);
        // Removing the URL lets a later enqueue of it start a fresh download.
        tasks.remove(url);
        if (tasks.isEmpty()) {
            onAllTasksDone();
        }
    }

    protected abstract void onAllTasksDone();
}
