/*
 * Keeps per-day photo counts in memory, keyed by whole days since the epoch, and mirrors them to a
 * store reached through AlertViewException. Store work is posted to a Handler on the worker
 * looper. reload replaces the map from that store, and onPhotoAdded bumps the day's count at once
 * and queues the insert. countRecentPhotos sums the days inside a window and records the older
 * days and a cutoff time. The next onPhotoAdded drops those days from the map and passes the
 * cutoff to the store's delete, so pruning waits for the next added photo.
 */
package com.baidu.resultcard.common;

import android.content.Context;
import android.os.Handler;

import com.baidu.resultcard.ResultCardContext;
import com.baidu.scenery.helper.SceneryLog;
import com.daldato.library.thread.ThreadPool;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录最近每天拍照个数和合并一段时间的总拍照数
 */
public class PhotoCountTracker {
    private static PhotoCountTracker instance;

    ConcurrentHashMap<Long, Integer> dayCounts = new ConcurrentHashMap<Long, Integer>();
    private Handler handler;
    /**
     * Days that the last countRecentPhotos found outside its window, waiting for onPhotoAdded to
     * remove them from dayCounts. Access is guarded by synchronizing on the set itself.
     */
    private HashSet<Long> staleDays = new HashSet<Long>();
    /**
     * Cutoff in milliseconds set by the last countRecentPhotos; 0 means no store delete is
     * pending.
     */
    private volatile long lastCutoff = 0;

    Context context;

    private PhotoCountTracker(Context context) {
        this.context = context;
        // Store reads, inserts and deletes run on the worker looper in the order they were posted,
        // not on the caller's thread.
        handler = new Handler(ThreadPool.getWorkerLooper());
    }

    public static PhotoCountTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (PhotoCountTracker.class) {
                if (instance == null) {
                    instance = new PhotoCountTracker(context);
                }
            }
        }

        return instance;
    }

    public void reload() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dayCounts.size() > 0) {
                    dayCounts.clear();
                }
                AlertViewException.getInstance(context).loadInto(dayCounts);
                if (ResultCardContext.debug) {
                    SceneryLog.debug("SDKCard", "update image from database: ");

                    for (Long day : dayCounts.keySet()) {
                        SceneryLog.debug("SDKCard", "[day, size] = [" + day + ", " + dayCounts.get(day) + "]");
                    }
                }
            }
        });
    }

    public int countRecentPhotos(int days) {
        final long currentTime = System.currentTimeMillis();
        // Day index is plain integer division by 86,400,000 ms, so 90,000,000 ms gives day 1.
        long currentDay = currentTime / (24 * 3600 * 1000L);

        HashSet<Long> staleDays = new HashSet<Long>();
        int count = 0;

        for (Long day : dayCounts.keySet()) {
            // A day counts only when it is fewer than days back. With days = 3 and today 100, days
            // 98 to 100 are summed and 97 is marked stale. With days = 0, every day up to today is
            // stale and those days add nothing.
            if (currentDay - day >= days) {
                staleDays.add(day);
            } else {
                // The entry may have been removed since the key was read; the null check skips it.
                Integer dayCount = dayCounts.get(day);
                if (dayCount != null) {
                    count += dayCount;
                }
            }
        }

        // 下次添加的时候一起删除旧数据，避免频繁操作数据库
        lastCutoff = currentTime - 1000L * 3600 * 24 * days;

        // Replaces the pending stale set with this call's result rather than merging into it.
        synchronized (this.staleDays) {
            this.staleDays.clear();
            this.staleDays.addAll(staleDays);
        }

        return count;
    }

    public void onPhotoAdded(long time, final String path) {
        if (ResultCardContext.debug) {
            SceneryLog.debug("SDKCard", "更新图片数量 " + path);
        }

        final long timeMillis = time;
        long day = time / (24 * 3600 * 1000L);

        // The in-memory count is updated before the store insert is queued, so countRecentPhotos
        // sees the photo at once.
        Integer dayCount = dayCounts.get(day);
        if (dayCount != null) {
            dayCounts.put(day, dayCount + 1);
        } else {
            dayCounts.put(day, 1);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertViewException.getInstance(context).insertPhoto(timeMillis, path);
            }
        });

        synchronized (staleDays) {
            if (staleDays.size() > 0) {
                for (Long staleDay : staleDays) {
                    dayCounts.remove(staleDay);
                }

                staleDays.clear();
            }
        }

        // The cutoff is copied into a final local for the posted task and then reset to 0. So one
        // countRecentPhotos call leads to at most one queued delete.
        if (lastCutoff > 0) {
            final long cutoff = lastCutoff;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AlertViewException.getInstance(context).delete(cutoff);
                }
            });
            lastCutoff = 0;
        }
    }

}
