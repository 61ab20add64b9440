/*
 * Loads app icons for a list adapter on a dedicated worker thread and refreshes the adapter as
 * each one finishes. loadIcon returns a cached icon at once, or queues an IconLoadTask and returns
 * null. The worker takes tasks from the queue one at a time, runs them, and reposts itself until
 * it takes quitTask, which stop enqueues to end the thread's looper.
 */
package com.daldato.lazyswipe.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.BaseAdapter;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AppIconLoader {

    final Handler workerHandler;
    final Handler mainHandler;
    final BlockingQueue<IconLoadTask> queue = new LinkedBlockingQueue<IconLoadTask>();
    final AppCache appCache;
    final BaseAdapter adapter;
    final IconLoadTask quitTask = new QuitTask(this, null, -1);

    public AppIconLoader(BaseAdapter adapter) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.adapter = adapter;
        this.appCache = AppCache.getInstance();

        HandlerThread thread = new HandlerThread("AppIconLoader");
        thread.start();
        workerHandler = new Handler(thread.getLooper());

        // The worker blocks on queue.take and handles one task per post; reposting lets other
        // messages on the worker looper run between tasks.
        workerHandler.post(new Runnable() {
            public void run() {
                Logger.d("AppIconLoader", "feedRun now!");
                IconLoadTask task = null;
                try {
                    task = queue.take();
                } catch (InterruptedException e) {
                    Logger.e("AppIconLoader", "Swipe", e);
                }
                if (task != null) {
                    Logger.d("AppIconLoader", "get one task :" + task.packageName);
                    task.run();
                }
                // An interrupted take leaves task null and still reposts, so only the quit task
                // ends the loop.
                if (task != quitTask) {
                    workerHandler.post(this);
                }
            }
        });
    }

    public Drawable loadIcon(String packageName, int position) {
        Logger.d("AppIconLoader", "start loading image:" + packageName);
        Drawable icon = appCache.getCachedIcon(packageName);
        if (icon == null) {
            Logger.d("AppIconLoader", "no cache, run load task :" + packageName);
            // Drops the first queued task for the same position, so a position requested again,
            // for example with a different package, loads only the newest request.
            Iterator<IconLoadTask> iterator = queue.iterator();
            while (iterator.hasNext()) {
                IconLoadTask next = iterator.next();
                if (position == next.position) {
                    Logger.w("AppIconLoader", "old task, removing now");
                    iterator.remove();
                    break;
                }
            }

            IconLoadTask task = new IconLoadTask(this, packageName, position);
            queue.offer(task);

            // Null means not loaded yet; the task's notifyDataSetChanged lets the caller ask again
            // later.
            return null;
        } else {
            Logger.d("AppIconLoader", "cache image found:" + packageName);
            return icon;
        }
    }

    public void stop() {
        // The quit task runs only after the tasks already queued ahead of it.
        queue.offer(quitTask);
    }
}
