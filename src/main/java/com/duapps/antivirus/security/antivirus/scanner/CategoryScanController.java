/*
 * Runs a fixed sequence of category scan tasks on a pool thread and relays their events to a
 * ScanListener on the thread whose Looper built the controller. prepareTasks rebuilds the task
 * list on each run, and run() starts the tasks one after another. The TaskListener callbacks post
 * category and item events through the handler; once a first-scan timer has reported completion,
 * item results are no longer delivered. scanDone and timedOut coordinate the worker thread with
 * that delayed timer callback. PendingTaskCounter counts cancellations so the listener hears
 * onScanCancelled when all of this run's tasks have cancelled.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CategoryScanController extends ScanTask implements TaskListener, Runnable {
    /**
     * Together with AntivirusApp.isInitDone, this decides whether the virus task is added and
     * whether the completion timer runs.
     */
    private boolean firstScan = true;
    ScanListener listener;
    /**
     * The worker sets this under the controller's lock once every task has returned; the timer
     * reads it under the same lock to decide whether to report completion itself.
     */
    boolean scanDone = false;
    private Handler handler;
    List<CategoryScanTask> tasks;
    /**
     * The timer callback sets this after it has reported completion. From then on item events are
     * dropped and the worker does not post a second completion.
     */
    boolean timedOut;
    PendingTaskCounter counter;
    private CategoryScanTask clipboardTask;

    public CategoryScanController(boolean isFirstScan) {
        // The Handler is bound to the constructing thread's Looper, so every listener call below
        // is delivered on that thread.
        this.handler = new Handler(Looper.myLooper());
        this.tasks = new ArrayList();
        this.counter = new PendingTaskCounter(this);
        this.firstScan = isFirstScan;
        // The clipboard task is created once and reused by every prepareTasks call, while the
        // other tasks are created anew on each run.
        this.clipboardTask = new ClipboardScanTask(
                (ClipboardManager) AntivirusApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE));
        this.clipboardTask.setType(6);
    }

    private void prepareTasks() {
        // Tasks run in list order: ClipboardScanTask (type 6), LogScanTask (7), RealTimeCheckTask
        // (3), AppLockScanTask (4), CallBlockScanTask (5), and then VirusScanTask (1) when it is
        // added.
        this.tasks.clear();
        this.tasks.add(this.clipboardTask);
        AntivirusApp antiVirusApp = AntivirusApp.getInstance();
        CategoryScanTask scanTask = new LogScanTask();
        scanTask.setType(7);
        this.tasks.add(scanTask);
        scanTask = new RealTimeCheckTask();
        scanTask.setType(3);
        this.tasks.add(scanTask);
        scanTask = new AppLockScanTask();
        scanTask.setType(4);
        this.tasks.add(scanTask);
        scanTask = new CallBlockScanTask();
        scanTask.setType(5);
        this.tasks.add(scanTask);
        // The virus task is added only on a first scan before init is done. run() then sets init
        // done, so later runs skip it.
        if (this.firstScan && !AntivirusApp.getInstance().isInitDone()) {
            scanTask = new VirusScanTask(antiVirusApp);
            scanTask.setType(1);
            this.tasks.add(scanTask);
        }
        if (AntivirusApp.getInstance().isInitDone()) {
            Logger.logDebug("fake_scan", "当前为假扫阶段，app扫描不加入扫描任务。");
        }
    }

    @Override
    public void start(ScanListener listener) {
        // run() executes on a pool thread, not on the handler's thread.
        this.listener = listener;
        ThreadPool.execute(this);
    }

    @Override
    public void cancel() {
        // This cancels only the current list, which is empty until run() has called prepareTasks.
        for (CategoryScanTask task : this.tasks) {
            task.cancel();
        }
    }

    @Override
    public void run() {
        Iterator taskIterator;
        boolean timerStarted = false;
        prepareTasks();
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The counter is rebuilt after prepareTasks, so remaining matches this run's task
                // count: 6 on a first scan before init, 5 otherwise.
                CategoryScanController.this.counter = new PendingTaskCounter(CategoryScanController.this);
                CategoryScanController.this.listener.onScanStarted();
            }
        });
        AntivirusApp.getInstance().setDebugMode(true);
        // On the first scan the visible scan ends after a fixed delay, even if tasks are still running
        if (this.firstScan && !AntivirusApp.getInstance().isInitDone()) {
            Logger.logDebug("fake_scan", "当前为第一次扫描，开始计时，当前时间为：" + System.currentTimeMillis());
            AntivirusApp.getInstance().setInitDone(true);
            timerStarted = true;
            // If the task loop has not set scanDone when the delay from ScanTask.getScanTimeout()
            // ends, this reports completion and sets timedOut. Later item events and the worker's
            // own completion post are then suppressed.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (CategoryScanController.this) {
                        if (!CategoryScanController.this.scanDone) {
                            CategoryScanController.this.listener.onScanCompleted();
                            CategoryScanController.this.timedOut = true;
                            Logger.logDebug("fake_scan", "计时时间到，扫描立即结束，当前时间为：" + System.currentTimeMillis());
                        }
                    }
                }
            }, ScanTask.getScanTimeout());
        }
        // Each task's start() is treated as blocking: the next task begins only when the previous one
        // returns, so priorities do not change the order, only list position does.
        taskIterator = this.tasks.iterator();
        while (true) {
            if (taskIterator.hasNext()) {
                CategoryScanTask task = (CategoryScanTask) taskIterator.next();
                task.setListener((TaskListener) this);
                task.start();
            } else {
                break;
            }
        }
        // scanDone is set under the same lock the timer takes, so the timer either sees it and
        // stays silent or reports completion first.
        synchronized (this) {
            this.scanDone = true;
        }
        AntivirusApp.getInstance().setDebugMode(false);
        // Completion is posted when the timer has not already reported it (a first scan that ends
        // early included) or, when no timer ran in this pass, when init is done; posting keeps the
        // callback on the handler thread.
        if (!this.timedOut) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("fake_scan", "真实扫描结束");
                    CategoryScanController.this.listener.onScanCompleted();
                }
            });
        } else if (!timerStarted && AntivirusApp.getInstance().isInitDone()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("fake_scan", "真实扫描结束");
                    CategoryScanController.this.listener.onScanCompleted();
                }
            });
        }
        if (this.timedOut) {
            Logger.logDebug("fake_scan", "底层真实扫描结束，当前时间为：" + System.currentTimeMillis());
        }
    }

    @Override
    public void onTaskStart(final CategoryScanTask task) {
        // Category start and finish events are posted even after a timeout; only item events check
        // timedOut.
        if (this.listener != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    CategoryScanController.this.listener.onCategoryStarted(task.getType());
                }
            });
        }
    }

    @Override
    public void onItemScanned(final CategoryScanTask task, final int progress, final int max, final ScanResultItem item) {
        if (this.listener != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // timedOut is read on the handler thread when the runnable runs, so it
                    // reflects the timer's state at delivery time, not when the task raised the
                    // event.
                    if (!CategoryScanController.this.timedOut) {
                        CategoryScanController.this.listener.onItemFound(task.getType(), progress, max, item);
                    }
                }
            });
        }
    }

    @Override
    public void onItemsFound(final CategoryScanTask task, final List<ScanResultItem> items) {
        // Items of type 1 are logged after being cast to AppScanResultItem, so a non-app item in
        // that category would throw ClassCastException.
        if (task.getType() == 1 && items != null && !items.isEmpty()) {
            for (ScanResultItem resultItem : items) {
                Logger.logDebug("ScanModule", "resultItem.packageName = " + ((AppScanResultItem) resultItem).packageName + ", level = " + resultItem.getLevel());
            }
        }
        if (this.listener != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CategoryScanController.this.timedOut) {
                        CategoryScanController.this.listener.onItemsFound(task.getType(), items);
                    }
                }
            });
        }
    }

    @Override
    public void onTaskFinished(final CategoryScanTask task) {
        if (this.listener != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    CategoryScanController.this.listener.onCategoryFinished(task.getType());
                }
            });
        }
    }

    @Override
    public void onTaskCancelled(final CategoryScanTask task) {
        if (this.listener != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    CategoryScanController.this.listener.onCategoryCancelled(task.getType());
                    // Each cancelled task counts down once on the handler thread. When the last of
                    // this run's tasks cancels, the counter calls onScanCancelled.
                    CategoryScanController.this.counter.countDown();
                }
            });
        }
    }
}
