/*
 * Runs the quick clean scan and the clean that follows it. Each new listener starts a thread that
 * runs runScan. runScan notifies start, builds scanners for the categories with weights, splits
 * 100 progress points among them and launches them; CleanSettings.cleanMode chooses how they are
 * spread over threads. clean runs only when no scanner is running. It removes the chosen items
 * from the result, records any cleaned process packages, then deletes files and clears caches on
 * its own thread. reset does not change state: it only reports whether a scan is still active.
 */
package com.duapps.antivirus.trash.scan;

import android.content.Context;
import android.os.Build;

import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.trash.TrashPrefs;
import com.duapps.antivirus.trash.util.CleanSettings;
import com.duapps.antivirus.trash.util.FileSizeCalc;
import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.TrashItemCollection;
import com.duapps.antivirus.trash.model.item.TrashFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrashQuickHandler extends TrashHandler {
	private int taskCount;
	private List<ScanListener> listeners = new ArrayList<ScanListener>();
	private List<BaseScanner> tasks;
	private boolean cleaning = false;
	/**
	 * The number of categories each scanner covers. A shared scanner can have weight 2.
	 */
	private HashMap<BaseScanner, Integer> weights = new HashMap<BaseScanner, Integer>();
	/**
	 * Each scanner's share of the 100 progress points, passed to its startScan.
	 */
	HashMap<BaseScanner, Integer> progressMap = new HashMap<BaseScanner, Integer>();
	private TrashItemCollection result;
	private boolean quickMode = false;

	public TrashQuickHandler(Context context, TrashCategory[] types, boolean quickMode) {
		super(context, types);
		if (types == null || types.length == 0) {
			// Only logged. Construction carries on.
			Logger.logError("TrashQuickHandler", "TrashHandler parameter types is error!!!");
		}
		this.quickMode = quickMode;
	}

	@Override
	public TrashItemCollection getResult() {
		if (result == null) {
			result = new TrashItemCollection();
		}
		return result;
	}

	@Override
	public int getTotal() {
		return taskCount;
	}

	@Override
	protected List<ScanListener> getListeners() {
		return listeners;
	}
	
	/**
	 * 每个Scanner都用weights纪录。这样可以方便计算进度
	 * @return 创建的扫描类别数
	 */
	private int buildTasks() {
		// Storage availability is checked once per build. Without storage, file-based categories
		// are skipped and not counted.
		boolean isScanStorageAvailable = FileSizeCalc.hasStoragePath(getStoragePaths());
		tasks = new ArrayList<BaseScanner>();
		int total = 0;
		BaseTrashTask customTask = null;
		for (TrashCategory type : types) {
			if (type == TrashCategory.APP_CACHE) {
				AppCacheScanner scanner = new AppCacheScanner(context, this);
				tasks.add(scanner);
				weights.put(scanner, 1);
				total++;
			} else if (type == TrashCategory.APP_MEM) {
				// 运行进程
				AppMemoryScanner scanner = new AppMemoryScanner(context, this);
				tasks.add(scanner);
				weights.put(scanner, 1);
				total++;
			} else if (type == TrashCategory.UNINSTALLED_APP
					|| type == TrashCategory.APP_TRASH_FILE) {
					if (!isScanStorageAvailable) {
						continue;
					}

						// UNINSTALLED_APP and APP_TRASH_FILE share one scanner. The second of them
						// only raises its weight. quickMode chooses between the two scanner
						// classes.
						if (customTask == null) {
							if (quickMode) {
								customTask = new TrashScanner(context, this, 1);
							} else {
								customTask = new AppTrashScanner(context, this);
							}
							tasks.add(customTask);
							weights.put(customTask, 1);
						} else {
							weights.put(customTask, weights.get(customTask) + 1);
						}
						total++;
			} else if (type == TrashCategory.APK_FILE) {
				if (!isScanStorageAvailable) {
					continue;
				}
				//只有3.0以上的版本用ApkScanner,
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
					ApkTrashScanner scanner = new ApkTrashScanner(context, this);
					tasks.add(scanner);
					weights.put(scanner, 1);
				}else{
					FileTrashScanner scanner = new FileTrashScanner(context, this, new TrashCategory[]{TrashCategory.APK_FILE});
					tasks.add(scanner);
					weights.put(scanner, 1);
				}
				total++;
			}
		}
		// total counts categories, not scanners, and becomes taskCount, so finish waits for one
		// onItemScanned per category. With all five clean types and storage available there are 5
		// categories and 4 scanners, and average is 20.
		int average = 100 / total;
		int max = tasks.size();
		int sum = 0;
		for (int i = 0; i < max; i++) {
			BaseScanner t = tasks.get(i);
			if (i < max - 1) {
				int weight = weights.get(t) * average;
				progressMap.put(t, weight);
				sum += weight;
			} else {
				// The last scanner takes the remainder, so the shares always add up to 100. In the
				// five-category case the shares are 20, 20, 20 and 40. With 3 single categories
				// they would be 33, 33 and 34.
				progressMap.put(t, 100 - sum);
			}
		}
		
		return total;
	}

	@Override
	public void addListener(ScanListener listener) {
		cancelled = false;
		if (!listeners.contains(listener)) {
			listeners.add(listener);
			// Every distinct listener starts its own scan thread running runScan.
			new Thread(new ScanRunner(this)).start();
		}
	}
	
	final void runScan() {
		notifyScanStarted();
		// notifyScanStarted resets progress before the tasks are built; taskCount must be set before any task
		// reports so onItemScanned compares against the right total.
		taskCount = buildTasks();
		if (taskCount > 0) {
			int max = tasks.size();
			List<BaseScanner> appTasks = new ArrayList<BaseScanner>();
			List<BaseScanner> localTasks = new ArrayList<BaseScanner>();
			for (int i = 0; i < max; i++) {
				BaseScanner t = tasks.get(i);
				// 模式1时，应用相关任务和其他任务分两个线程依次执行
				if (CleanSettings.cleanMode == 1) {
					if( (t instanceof BaseTrashTask ) || (t instanceof AppMemoryScanner)){
						appTasks.add(t);
					}else{
						localTasks.add(t);
					}
				} else {
					// Otherwise every scanner except the last gets its own thread. The last runs
					// on the current scan thread.
					if (i < max - 1) {
                        new Thread(new TaskStarter(this, t)).start();
					} else {
						t.startScan(progressMap.get(t));
					}
				}
			}
			if (CleanSettings.cleanMode == 1) {
				new Thread(new LocalTasksRunner(this, localTasks)).start();
				new Thread(new AppTasksRunner(this, appTasks)).start();
			}
		}
	}

	/**
	 * 清理方法。先从结果中移除，再在单独的线程中删除文件、清理缓存。
	 * @param cb 清理回调
	 * @param items 要清理的垃圾项
     */
	public void clean(final ScanCallback cb, final List<TrashFile> items) {
		// Nothing happens while any scanner is still running.
		boolean running = reset();
		if (!running) {
			if (cb != null) {
				// onDone is sent before the items are removed and before deletion starts.
				cb.onDone();
			}
			cleaning = true;

			List<String> cleanedPackages = new ArrayList<String>();
			for (TrashFile item : items) {
				result.removeItem(item);

				// Only process items add package names. The clean time and package list are saved
				// only when at least one such item is present.
				if (item.category == TrashCategory.APP_MEM) {
					cleanedPackages.add(item.packageName);
				}
			}

			if (!cleanedPackages.isEmpty()) {
				TrashPrefs.setLastCleanTime(context, System.currentTimeMillis());
				TrashPrefs.saveCleanedPackages(context, cleanedPackages);
			}			
			cleaning = false;

			new Thread(new CleanRunner(this, cb, items), "TrashClean").start();
		}
	}

	/**
	 * Runs on the clean thread. All APP_CACHE items are handled by one clearCaches call, and every
	 * other item deletes itself.
	 */
	final void cleanCaches(ScanCallback cb, final List<TrashFile> items) {
		boolean appCleaned = false;
		for (TrashFile item : items) {
			if (item.category == TrashCategory.APP_CACHE) {
				if (!appCleaned) {
					AppCacheScanner.clearCaches(context);
					appCleaned = true;
				}
			} else {
				item.delete();
			}
		}
	}

	/**
	 * 停止任务
	 * @param force
	 *            强制停止：通知监听者扫描已中止
	 */
	public void stop(boolean force) {
		// Acts only while a scan is active. It sets cancelled so later updates are ignored and
		// stops every scanner. force also sends onScanAborted and drops the listeners; without
		// force, listeners stay attached but get no further events.
		boolean running = reset();
		if (running) {
			cancelled = true;

			if(tasks != null){
				for (BaseScanner t : tasks) {
					t.stop();
				}
			}
			if(force){
					cancel();
			}
		}
	}

	/**
	 * True only if the handler is not cancelled, tasks have been built, and at least one scanner
	 * reports it is running. No state is changed.
	 */
	public boolean reset() {
		boolean ret = !cancelled && tasks != null;
		if (ret) {
			ret = false;
			for (BaseScanner t : tasks) {
				if (t.isRunning()) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

    static final class ScanRunner implements Runnable {
        final TrashQuickHandler handler;

        ScanRunner(TrashQuickHandler handler) {
            this.handler = handler;
        }

        public void run() {
            this.handler.runScan();
        }
    }

    static final class TaskStarter implements Runnable {
        final TrashQuickHandler handler;
        final BaseScanner task;

        TaskStarter(TrashQuickHandler handler, BaseScanner baseScanner) {
            this.handler = handler;
            this.task = baseScanner;
        }

        public void run() {
            // The share comes from progressMap, which buildTasks fills before any starter thread
            // is created.
            this.task.startScan(((Integer) this.handler.progressMap.get(this.task)).intValue());
        }
    }

    static final class LocalTasksRunner implements Runnable {
        final TrashQuickHandler handler;
        final List<BaseScanner> localTasks;

        LocalTasksRunner(TrashQuickHandler handler, List<BaseScanner> list) {
            this.handler = handler;
            this.localTasks = list;
        }

        public void run() {
            for (BaseScanner t : this.localTasks) {
                t.startScan(((Integer) this.handler.progressMap.get(t)).intValue());
            }
        }
    }

    static final class AppTasksRunner implements Runnable {
        final TrashQuickHandler handler;
        final List<BaseScanner> appTasks;

        AppTasksRunner(TrashQuickHandler handler, List<BaseScanner> list) {
            this.handler = handler;
            this.appTasks = list;
        }

        public void run() {
            for (BaseScanner t : this.appTasks) {
                t.startScan(((Integer) this.handler.progressMap.get(t)).intValue());
            }
        }
    }

    static final class CleanRunner implements Runnable {
        final TrashQuickHandler handler;
        final ScanCallback cb;
        final List<TrashFile> items;

        CleanRunner(TrashQuickHandler handler, ScanCallback scanCallback, List<TrashFile> list) {
            this.handler = handler;
            this.cb = scanCallback;
            this.items = list;
        }

        public void run() {
            this.handler.cleanCaches(this.cb, this.items);
        }
    }
}
