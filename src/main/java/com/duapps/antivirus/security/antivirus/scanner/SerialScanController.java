/*
 * Runs clean tasks one after another on a pool thread and relays their callbacks through a
 * Handler, each with the task's priority. run turns the items into tasks by item type, starts them
 * in list order and then clears the list. cancel stops whatever is still in the list and counts
 * the stop callbacks with a TaskCompletionCounter, which fires onAllTasksDone after the last one.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.base.AntivirusApp;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 同步顺序执行扫描任务的controller,所有扫描操作将顺序执行，结果通过ScanListener返回
 * 
 */
class SerialScanController extends CleanController implements CleanTaskListener, Runnable {
	/**
	 * A copy-on-write list lets cancel iterate from another thread while run is adding to it.
	 */
	List<CleanTask> tasks;
	CleanProgressListener listener;
	private Handler handler;
	private Collection<ScanResultItem> items;

	TaskCompletionCounter counter;

	/**
	 * The Handler takes the constructing thread's Looper, so the controller must be built on a
	 * thread that has one, and every listener call runs there.
	 */
	public SerialScanController() {

		tasks = new CopyOnWriteArrayList<CleanTask>();

		// 结果返回使用当前线程的Looper
		handler = new Handler(Looper.myLooper());
	}

	@Override
	public void scan(Collection<ScanResultItem> items, CleanProgressListener listener) {
		this.items = items;
		this.listener = listener;
		ThreadPool.execute(this);
	}

	@Override
	public void cancel() {
		// 取消事件回调时需要进行计数操作
		counter = new TaskCompletionCounter(this);
		for (CleanTask task : tasks) {
			task.stop();
		}
	}

	@Override
	public void run() {
		// start callback
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onScanStart();
			}
		});

		// With null or empty items, only onScanStart and onScanEnd are posted.
		if (items != null && !items.isEmpty()) {
			CleanTask appLockTask = null;
			List<ScanResultItem> filePathItems = new CopyOnWriteArrayList<ScanResultItem>();
			for (ScanResultItem i : items) {
				CleanTask task = null;
				int taskType = i.getType();
				switch (taskType) {
				case 1:
					// Type-1 items must be AppScanResultItem instances. They are gathered into one
					// AppCleaner that is added after the loop.
					filePathItems.add((AppScanResultItem) i);
					continue;
				case 4:
					// Each type-4 item replaces the previous one, so only the last gets an
					// AppLockCleaner, and it goes at the end of the list.
					appLockTask = new AppLockCleaner(i);
					appLockTask.setPriority(6);
					continue;
				case 7:
					LogScanResultItem item = (LogScanResultItem) i;
					task = new LogCleanTask(item);
					task.setPriority(3);
					tasks.add(task);
					continue;
				case 6:
					ClipboardManager cm = (ClipboardManager) AntivirusApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
					task = new ClipboardClearTask(cm, i);
					task.setPriority(4);
					tasks.add(task);
					continue;
				case 5:
					task = new RensaZaScanTask(i);
					task.setPriority(7);
					tasks.add(task);
                    break;
				case 3:
					task = new EnableProtectionTask(i);
					task.setPriority(5);
					tasks.add(task);
					continue;
				default:
					break;
				}
			}
			// The AppCleaner is added even when there are no app items. For items of types 3, 1
			// and 4 the run order is priority 5, then 1, then 6, so the priority labels the
			// results but does not set the order.
			AppCleaner appTask = new AppCleaner(filePathItems);
			appTask.setPriority(1);
			tasks.add(appTask);
			if (appLockTask != null) {
				tasks.add(appLockTask);
			}
			for (CleanTask task : tasks) {
				task.setListener(this);
				task.start();
			}
			// Once the list is cleared, a later cancel finds nothing to stop and its counter
			// starts at zero.
			tasks.clear();
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onScanEnd();
			}
		});

	}

	@Override
	public void onScanStarted(final CleanTask task) {
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onTaskStarted(task.getPriority());
				}
			});
		}
	}

	@Override
	public void onScanFinished(final CleanTask task, final List<ScanResultItem> results) {
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onScanResults(task.getPriority(), results);
				}
			});

		}
	}

	@Override
	public void onItemScanned(final CleanTask task, final int progress, final int total, final ScanResultItem currentItem) {
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onItemScanned(task.getPriority(), progress, total, currentItem);
				}
			});
		}
	}

	@Override
	public void onTaskFinished(final CleanTask task) {
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onTaskFinished(task.getPriority());
				}
			});
		}
	}

	@Override
	public void onScanStopped(final CleanTask task) {
		if (listener != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					listener.onTaskCancelled(task.getPriority());
					counter.onTaskDone();
				}
			});
		}
	}
}
