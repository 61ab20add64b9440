package com.duapps.ad.video.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A chain of tasks, each run on a worker thread (scheduleBack) or on the main thread
 * (scheduleMain), one after the other, each handed the result of the one before.
 */
public class SimpleObservable<T> {
    private static final ExecutorService BACK = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Task<T> {
        T onDo(T v);
    }

    private final List<Task<T>> mTasks = new ArrayList<Task<T>>();
    private final List<Boolean> mOnMain = new ArrayList<Boolean>();

    public SimpleObservable<T> scheduleBack(Task<T> task) {
        return add(task, false);
    }

    public SimpleObservable<T> scheduleMain(Task<T> task) {
        return add(task, true);
    }

    private SimpleObservable<T> add(Task<T> task, boolean onMain) {
        mTasks.add(task);
        mOnMain.add(onMain);
        return this;
    }

    public void doTasks() {
        run(0, null);
    }

    private void run(final int index, final T value) {
        if (index >= mTasks.size()) {
            return;
        }
        Runnable step = new Runnable() {
            @Override
            public void run() {
                SimpleObservable.this.run(index + 1, mTasks.get(index).onDo(value));
            }
        };
        if (mOnMain.get(index)) {
            MAIN.post(step);
        } else {
            BACK.execute(step);
        }
    }
}
