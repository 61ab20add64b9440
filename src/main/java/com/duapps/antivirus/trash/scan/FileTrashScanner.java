/*
 * Walks each storage root with depth and count limits and runs path filters over the files it
 * meets, summing sizes per trash category. The constructor registers a filter only for APK_FILE.
 * scanRoot builds one option per existing rule path plus a default option for the whole root, and
 * scanDir recurses through each, reporting progress as it goes. matchFilter hands files to the
 * filters, and accepted APKs return through addInstalledApk into sizeByCategory, whose totals
 * runScan reports at the end, and into the shared results.
 */
package com.duapps.antivirus.trash.scan;

import android.content.Context;

import com.duapps.antivirus.trash.plugin.PluginRegistry;
import com.duapps.antivirus.trash.plugin.ScanResult;
import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.TrashFile;
import com.duapps.antivirus.trash.util.FileSizeCalc;
import com.duapps.antivirus.trash.util.PathFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FileTrashScanner extends BaseScanner {
	private final ArrayList<TrashCategory> fileCategories;

	private final String[] sdRoots;

	// 各分类已累计的大小
	private final Map<TrashCategory, Long> sizeByCategory;

	/**
	 * When empty, scanAllRoots stops before walking and reports zero for whichever of the four
	 * file categories were requested.
	 */
	private ArrayList<PathFilter> filters = new ArrayList<PathFilter>();

	/**
	 * Most recent accepting filter; matchFilter tries it first and replaces it whenever another
	 * filter accepts.
	 */
	private PathFilter activeFilter;

	/**
	 * Root being walked, set by scanRoot and read by ApkPathFilter to build its excluded
	 * directories.
	 */
	String currentRoot;

	private long dirCount = 0;

	// 默认规则扫描时跳过的目录
	private String[] junkDirs = new String[] { "/dcim",// 照片
			"/android/data",// 应用数据
			"/tencent", // 腾讯
			"/download", // 下载
			"/bluetooth", // 蓝牙下载
			"/games/com.mojang/minecraftworlds", // minecraft game
			"/baidu/searchbox/books", // pocketbook
			"/baidu/flyflow/novel", // novel
			"/cloudagent/cache/dropbox", // dropbox
			"/tapatalk4/cache/longterm", // tapatalk
			"/cloudagent/cache/root", // dropbox
			"/baidu/appSearch", "/.thumbnails" };

	// 按单独规则扫描的目录
	private TrashOption[] junkRules = new TrashOption[] {
			new TrashOption("/.android_msg/update/msg/apk", 1),
			new TrashOption("/android/data", 2,
					Integer.MAX_VALUE, Integer.MAX_VALUE),
			new TrashOption("/binco/download/dn-android.qbox.me/android/soft", 1),
			new TrashOption("/center.com.eg.android.AlipayGphone/cmd/download", 1),
			new TrashOption("/download", 3,  Integer.MAX_VALUE, Integer.MAX_VALUE),
			new TrashOption("/bluetooth", 3, Integer.MAX_VALUE, Integer.MAX_VALUE),
			new TrashOption("/htcmarket/app/data/apk", 3), new TrashOption("/htcmarket/app/data/apk/003/002/001", 1),
			new TrashOption("/lesyncDownload/data/com.lenovo.leos.cloud.sync/apps/SUSDownload", 1),
			new TrashOption("/PandaHome2/myphone/mybackup/app"), new TrashOption("/sina/weibo/SinaAppMarket/apk", 1),
			new TrashOption("/system/apk/common/apk", 1), new TrashOption("/system/apk/ru/apk", 1),
			new TrashOption("/tencent", 3), new TrashOption("/tencent/opensdk/logs", 10), // 腾讯openSDK log
			new TrashOption("/games/com.mojang/minecraftworlds", 10),// minecraft
			new TrashOption("/tencent/cloudsdk/logs", 10), // 腾讯cloudSDK log
			new TrashOption("/tencent/wns/logs", 10), // 腾讯Wns log
			new TrashOption("/tencent/tmassistantsdk/download", 2),
			new TrashOption("/tencent/qqhd/plugin/market/apk", 1), // qq hd插件下载缓存
			new TrashOption("/tencent/msflogs/com/tencent/mobileqq", 1), // qq log
			new TrashOption("/android/data/com.linecorp.lgrgs/cache", 6),
			new TrashOption("/android/data/com.linecorp.lgstage/cache", 6),
			new TrashOption("/android/data/cn.wps.moffice_eng/.cache", 6), // wps cache
			new TrashOption("/baidu/searchbox/books", 10),// baidu novel
			new TrashOption("/baidu/flyflow/novel", 10),// novel
			new TrashOption("/cloudagent/cache/dropbox", 10),// dropbox cache
			new TrashOption("/tapatalk4/cache/longterm", 10),// tapatalk
			new TrashOption("/cloudagent/cache/root", 10),
			new TrashOption("/baidu/appSearch/downloads", 1), };

	/**
	 * Names joined to currentRoot by ApkPathFilter; .apk paths starting with any resulting
	 * directory are not accepted.
	 */
	public static final String[] EXCLUDED_DIRS = new String[] { ".android_secure", "openrecovery",
			"titaniumbackup", "titaniumbackup", "androidOptimizer/systembackup/" };

	/**
	 * Throws IllegalArgumentException when the handler gives no storage paths or no categories are
	 * passed. Seeding each category with 0 keeps later get(...).longValue() calls from meeting
	 * null; a category passed twice is listed twice.
	 */
	public FileTrashScanner(Context context, TrashHandler handler, TrashCategory[] types) {
		super(context, handler);
		fileCategories = new ArrayList<TrashCategory>();
		sizeByCategory = new HashMap<TrashCategory, Long>();
		activeFilter = null;
		sdRoots = handler.getStoragePaths();
		if (sdRoots == null || sdRoots.length == 0) {
			throw new IllegalArgumentException("没SD卡，不扫了");
		}

		if (types == null || types.length == 0) {
			throw new IllegalArgumentException("未传入合适类型");
		}
		for (TrashCategory category : types) {
			fileCategories.add(category);

			if (category == TrashCategory.APK_FILE) {
				filters.add(new ApkPathFilter(this));
			}
			sizeByCategory.put(category, Long.valueOf(0));
		}
	}

	@Override
	public void runScan(int type) {
		// Sizes for the four file categories are reported here even when scanAllRoots already
		// reported them on an early exit.
		scanAllRoots(type);
		for (TrashCategory category : fileCategories) {
			if (category == TrashCategory.APK_FILE || category == TrashCategory.LARGE_FILE
					|| category == TrashCategory.LOG_FILE || category == TrashCategory.TEMP_FILE) {
				reporter.reportCategorySize(category, sizeByCategory.get(category).longValue());
			}
		}
	}

	private void scanAllRoots(int type) {
		if (aborted) {
			// abort
			return;
		}
		// If FileSizeCalc.canScan refuses the roots, each requested category reports its current
		// size and progress is reported with the type value and a null path.
		if (!FileSizeCalc.canScan(sdRoots)) {// end
			for (TrashCategory category : fileCategories) {
				reporter.reportCategorySize(category, sizeByCategory.get(category).longValue());
			}
			reporter.reportProgress(type, null);
			return;
		}
		if (filters.size() == 0) {
			// 没有可用的过滤器，直接结束进度
			reporter.reportProgress(type, null);
			for (TrashCategory category : fileCategories) {
				if (category == TrashCategory.APK_FILE || category == TrashCategory.LARGE_FILE
						|| category == TrashCategory.LOG_FILE || category == TrashCategory.TEMP_FILE) {
					reporter.reportCategorySize(category, 0);
				}
			}
			return;
		}
		final int length = sdRoots.length;
		if (length == 0) {
			reporter.reportProgress(type, null);
		}
		// 平分
		int[] percents = splitPercents(null, sdRoots, type);

		for (int i = 0; i < length; i++) {
			scanRoot(sdRoots[i], percents[i]);
		}
	}

	/**
	 * With root /sdcard, the rule /download becomes /sdcard/download and is kept only if that path
	 * exists. The default option starts at the root, gathers the existing junkDirs paths for
	 * scanDir's equality check, and goes last.
	 */
	private void scanRoot(String root, int percent) {
		currentRoot = root;
		ArrayList<TrashOption> paths = new ArrayList<TrashOption>();
		TrashOption defaultOption = new TrashOption(root, 4, 30, 15);
		defaultOption.setSelected(true);
		for (String str : junkDirs) {
			final String currentPath = root + str;
			if (new File(currentPath).exists()) {
				defaultOption.addPath(currentPath);
			}
		}

		for (int i = 0; i < junkRules.length; i++) {
			final TrashOption option = junkRules[i].copy();
			option.name = root + option.name;
			final boolean exists = new File(option.name).exists();
			if (exists) {
				paths.add(option);
			}
		}
		paths.add(defaultOption);

		int scanLength = paths.size();
		for (int l = 0; l < scanLength; l++) {
			TrashOption option = paths.get(l);
			int p = splitPercent(percent, l, scanLength);
			scanDir(option, new PathFile(option.name), 1, p, true);
		}
	}

	/**
	 * Returns true only for a directory whose listFiles result is null or empty; every other exit
	 * returns false. The caller counts only true results against stepDir, so non-empty
	 * subdirectories keep being entered until stepDir empty ones have been seen.
	 */
	private boolean scanDir(TrashOption option, File dir, int nav, int percent, boolean optionDirScan) {
		// 可能被中断
		final boolean isRootPath = false;
		final String relative = FileSizeCalc.normalizePath(dir.getAbsolutePath(),
				sdRoots);
		if (aborted) {
			reporter.reportProgress(percent, dir.getAbsolutePath());
			return isRootPath;
		}
		if (dir.isDirectory()) {
			// option.type caps the depth: with type 1 only the option directory's own children are
			// examined, since each subdirectory call at nav 2 reports its share and returns here.
			if (nav > option.type) {
				reporter.reportProgress(percent, dir.getAbsolutePath());
				// 超层级
				return isRootPath;
			}

			boolean hasType = isRootPath;
			// When optionDirScan is set, a directory whose normalized path equals an option path
			// is skipped. Only the first option path starting with it is tested, and hasType,
			// passed to the children as optionDirScan, is true only if such a path exists.
			if (optionDirScan) {
				hasType = false;
				for (String s : option.paths) {
					if (s.startsWith(relative)) {
						hasType = true;
						if (s.equals(relative)) {
							reporter.reportProgress(percent, dir.getAbsolutePath());
							return isRootPath;
						}
						break;
					}
				}
			}
			dirCount++;
			File[] children = null;
			children = dir.listFiles();
			int limitFile = option.limit;
			int stepDir = option.step;
			if (option.selected && nav == 1) {
				// 默认规则的根路径下，下一级文件夹或文件全部扫描
				limitFile = Integer.MAX_VALUE;
				stepDir = Integer.MAX_VALUE;
			}

			if (children == null || children.length <= 0) {
				reporter.reportProgress(percent, dir.getAbsolutePath());
				return true;
			}
			int fileCount = 0;
			int dirCount = 0;
			int childrenLength = children.length;
			// authUninc starts at this directory's share and drops by each share handed to a
			// handled child. A file past limitFile or a directory past stepDir leaves its share
			// here, and any positive leftover is reported against the last child; an abort inside
			// the loop returns before that.
			int authUninc = percent;
			for (int j = 0; j < childrenLength; j++) {
				// abort
				if (aborted) {
					return isRootPath;
				}
				int newPercent = splitPercent(percent, j, childrenLength);
				File file = children[j];
				// A filter match lifts limitFile, so every later file in this directory is checked
				// too.
				if (file.isFile() && fileCount < limitFile) {
					if (matchFilter(file)) {
						limitFile = Integer.MAX_VALUE;
					}
					reporter.reportProgress(newPercent, file.getAbsolutePath());
					fileCount++;
					authUninc -= newPercent;
				} else if (file.isDirectory() && (dirCount < stepDir || ((nav == 1) && option.selected))) {
					boolean info = scanDir(option, children[j], nav + 1, newPercent, hasType);
					if (info) {
						dirCount++;
					}
					authUninc -= newPercent;
				}
			}
			// 未分配完的进度补给最后一个子项
			if (authUninc > 0) {
				reporter.reportProgress(authUninc, children[childrenLength - 1].getAbsolutePath());
			}
		} else {
			matchFilter(dir);
			reporter.reportProgress(percent, dir.getAbsolutePath());
		}
		return isRootPath;
	}

	/**
	 * Filters get a File built from the path normalized against sdRoots; returns false when none
	 * accepts.
	 */
	private boolean matchFilter(File file) {
		boolean accepted = false;
		final String relative = FileSizeCalc.normalizePath(file.getAbsolutePath(),
				sdRoots);
		File relativeFile = new File(relative);
		if (activeFilter != null) {
			if (activeFilter.accept(relativeFile)) {
				return true;
			}
		}
		for (int i = 0; i < filters.size(); i++) {
			PathFilter filter = filters.get(i);
			if (filter == activeFilter) {
				continue;
			}
			if (filter.accept(relativeFile)) {
				activeFilter = filter;
				return true;
			}
		}

		return accepted;
	}

	/**
	 * Looks the path up in PluginRegistry; a TrashFile in the result adds its size to the APK_FILE
	 * total and goes into results. The constructor seeds that total whenever an ApkPathFilter
	 * exists. An abort noticed after the lookup returns true without recording anything.
	 */
	boolean addInstalledApk(String path) {
		boolean accepted = false;
		if (aborted) {
			return accepted;
		}
		ScanResult result = PluginRegistry.getInstance().lookup(path);
		TrashFile info = null;
		if (result != null) {
			info = result.getTrashFile();
		}
		if (info != null) {
			if (aborted) {
				return true;
			}
			accepted = true;
			sizeByCategory.put(TrashCategory.APK_FILE, sizeByCategory.get(TrashCategory.APK_FILE).longValue()
					+ info.size);
			results.addItem(TrashCategory.APK_FILE, info);
		}
		return accepted;
	}
}
