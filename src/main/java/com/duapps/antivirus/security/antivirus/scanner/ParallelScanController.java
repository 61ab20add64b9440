/*
 * Splits the items into an app batch and a delete batch, runs both on a pool thread, and relays
 * their callbacks to a CleanProgressListener through a Handler on the thread that built the
 * controller. The app batch is registered with the LifecycleRegistry while the run lasts. Each
 * relayed call carries the task's priority, 2 for the delete batch and 1 for the app batch, so the
 * listener can tell them apart. All calls go through one Handler, so they arrive in the order they
 * were posted.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.os.Handler;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 并行扫描控制器
 * 
 */
public class ParallelScanController extends CleanController implements CleanTaskListener, Runnable {

	private LifecycleRegistry scheduler;
	private Handler handler;
	CleanProgressListener listener;
	private AppCleaner secondBatch;

	private DeleteItemsTask firstBatch;

	/**
	 * new Handler() binds to the calling thread's Looper, so the controller must be built on a
	 * thread that has a Looper, and every listener call later runs on that thread.
	 */
	public ParallelScanController(LifecycleRegistry scheduler) {
		this.handler = new Handler();
		this.scheduler = scheduler;
	}

	@Override
	public void scan(Collection<ScanResultItem> items, CleanProgressListener listener) {
		// 1. 创建任务，将项目分类并指定优先级
		List<ScanResultItem> secondBatchItems = new CopyOnWriteArrayList<ScanResultItem>();
		List<ScanResultItem> firstBatchItems = new CopyOnWriteArrayList<ScanResultItem>();
		for (ScanResultItem item : items) {
			// Items whose path is a known app APK go to the app batch, and all others go to
			// the delete batch.
			if (AppScanUtils.containsPackage(item.getPath())) {
				secondBatchItems.add(item);
			} else {
				firstBatchItems.add(item);
			}
		}

		firstBatch = new DeleteItemsTask(new CopyOnWriteArrayList<ScanResultItem>(firstBatchItems));
		firstBatch.setPriority(2);
		firstBatch.setListener(this);
		secondBatch = new AppCleaner(secondBatchItems);
		secondBatch.setPriority(1);
		secondBatch.setListener(this);

		// 2. 将第二组任务加入调度器
		scheduler.addCallback(secondBatch);

		// 3. 提交任务
		this.listener = listener;
		// The listener is stored before the run is submitted, so run finds it set.
		ThreadPool.execute(this);
	}

	@Override
	public void cancel() {

		// Before any scan both batches are null and nothing happens. Otherwise stop on each batch
		// comes back through onScanStopped as onTaskCancelled with that batch's priority.
		if (firstBatch != null) {
			firstBatch.stop();
		}
		if (secondBatch != null) {
			secondBatch.stop();
		}
	}

	@Override
	public void run() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onScanStart();
			}
		});

		// Both batches start on this pool thread one after the other, the delete batch first.
		// onScanEnd is posted only after both start calls return.
		firstBatch.start();
		secondBatch.start();

		// The batch is copied to a final local so the posted removal targets this run's batch,
		// even if a later scan replaces secondBatch.
		final AppCleaner finishedBatch = secondBatch;
		handler.post(new Runnable() {
			@Override
			public void run() {
				scheduler.removeCallback(finishedBatch);
			}
		});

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
				}
			});
		}
	}
}
