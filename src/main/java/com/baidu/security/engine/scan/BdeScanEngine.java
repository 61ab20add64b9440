/*
 * Scans a list of file paths, collects a result for them and hands the list to a listener. Each
 * path is first looked up in CacheStore, and a hit is used directly; otherwise the native library
 * computes a magic key for the file. Paths still pending go to the native extractor in batches of
 * 50. BdeClient parses the returned data into results keyed by magic, and these are matched back
 * to paths through a path-to-magic map and cached. Any path left without a match gets an empty
 * result. Another thread can set a cancel flag, which is checked between steps and ends the scan
 * by throwing InterruptedException.
 */
package com.baidu.security.engine.scan;

import android.text.TextUtils;

import com.baidu.security.acs.AcsNative;
import com.baidu.security.app.AppContextHolder;
import com.baidu.security.engine.ScanEngine;
import com.baidu.security.engine.bde.BdeListener;
import com.baidu.security.engine.bde.BdeScanner;
import com.baidu.security.engine.bde.ScanState;
import com.baidu.security.engine.cache.CacheStore;
import com.baidu.security.engine.bde.client.BdeClient;
import com.baidu.security.engine.bde.client.ResultReader;
import com.baidu.security.engine.bde.client.ScanParams;
import com.baidu.security.engine.bde.config.BdeLogTags;
import com.baidu.security.engine.bde.model.BdeResult;
import com.baidu.security.engine.bde.version.VersionStore;
import com.baidu.security.engine.acs.constants.EngineConstants;
import com.baidu.security.util.LogUtils;
import com.baidu.security.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * bde引擎
 */

public class BdeScanEngine extends ScanEngine implements BdeScanner {

	/**
	 * Starts as a copy of the input; the first pass removes each path resolved from cache or given
	 * an empty result, and the rest are batched.
	 */
	private List<String> pendingPaths;
	/**
	 * Results passed to the listener by finishScan; replaced on every startScan.
	 */
	private List<BdeResult> results;
	private volatile BdeListener listener;
	/**
	 * Volatile because cancel runs on a different thread from startScan, which polls this flag
	 * between steps.
	 */
	private volatile boolean cancelled;
	/**
	 * Kept in a field so cancel can reach the client currently fetching the version or parsing a
	 * batch.
	 */
	private BdeClient resultParser;
	private ScanState state = ScanState.STATE_NOT_WORKING;
	private CacheStore cacheStore;
	private VersionStore versionStore;
	private String origin;

	private static volatile BdeScanEngine instance;

	public static BdeScanEngine getInstance() {
		// Double-checked locking; it relies on instance being volatile so a partly built engine is
		// never seen.
		if (instance == null) {
			synchronized (BdeScanEngine.class) {
				if (instance == null) {
					instance = new BdeScanEngine();
				}
			}
		}
		return instance;
	}

	private BdeScanEngine() {
		cacheStore = CacheStore.getInstance();
		versionStore = new VersionStore(AppContextHolder.getContext());
	}

	public boolean init(String name) {
		this.origin = name;
		this.state = ScanState.STATE_IDLE;
		cancelled = false;
		return true;
	}

	/**
	 * Shared timer for the timing logs; it is reset after each log, so each entry shows the time
	 * since the previous step.
	 */
	private long startTime;

	/**
	 * 开始扫描,缓存中取不到结果的文件按每片50个文件分片进行扫描. 被取消的话throw InterruptedException.
	 *
	 * @param filePaths 待扫描的文件路径
	 * @param useCache 是否使用缓存的bde结果
	 * @param bdeListener 扫描回调
	 * @throws InterruptedException 扫描被取消
	 */
	public void startScan(List<String> filePaths, boolean useCache, BdeListener bdeListener) throws InterruptedException {
		LogUtils.logInfo(BdeLogTags.TAG, " bde scan startScan origin filePaths size : " +
				((filePaths == null) ? "0" : filePaths.size()) + " , used cache : " + useCache);

		startTime = System.currentTimeMillis();

		cancelled = false;
		results = new ArrayList<BdeResult>();
		pendingPaths = new ArrayList<String>();

		listener = bdeListener;

		if (listener != null) {
			listener.onBdeStart();
		}

		// A null or empty list still yields onBdeStart, then onBdeFinish with an empty list and
		// onBdeEnd, unless the scan was cancelled.
		if (filePaths == null || filePaths.size() == 0) {
			finishScan();
			return;
		}

		pendingPaths.addAll(filePaths);

		state = ScanState.STATE_SCANNING;

		ScanParams params = new ScanParams();
		resultParser = new BdeClient();
		// The server version is fetched before any cache lookup, so the invalidation below happens
		// before stale rows can be read.
		String serverVersion = resultParser.fetchVersion(params);
		AcsNative acsNative = new AcsNative();

		// 获取bde版本
		String localBdeVersion = (!acsNative.sIsInitFail) ? acsNative.bdeVersionCode() + "" : " ";
		LogUtils.logInfo(EngineConstants.LOG_TAG, "bde engine time  : " + (System.currentTimeMillis() - startTime)
				+ " , mAcsNative.sIsInitFail : " + acsNative.sIsInitFail);

		startTime = System.currentTimeMillis();

		// 获取缓存的bde版本
		String version = versionStore.getLocalVersion(localBdeVersion);
		// 如果服务器上的版本信息为空则取上次缓存的版本
		if (TextUtils.isEmpty(serverVersion)) {
			// Falling back to the stored version makes the comparison below equal, so an empty
			// server answer does not clear the cache.
			serverVersion = version + "";
		}
		LogUtils.logInfo(BdeLogTags.TAG, " bde scan serverVersion : " + serverVersion +
				" ; localBdeVersion : " + version);

		//如果本地的bde版本去服务器端的版本不一致时,先清空缓存
		if (!serverVersion.equals(version)) {
			LogUtils.logInfo(BdeLogTags.TAG, " bde scan version changer, clear all bde cache ");
			cacheStore.clearAll();
			versionStore.saveVersion(serverVersion);
		}

		// Maps each path to its magic key; the batch step uses it to find which parsed result
		// belongs to which path.
		Map<String, String> magicMap = new HashMap<String, String>();

		// 1.需要判断缓存是否可以使用,可以的话,得到bde结果
		// 2.不能使用缓存的,要去扫描提取bde数据
		for (int i = 0; i < filePaths.size(); i ++) {

			if (cancelled) {
				throw new InterruptedException("user cancel exception");
			}

			String path = filePaths.get(i);
			BdeResult result = null;

			if (useCache) {
				// 如果本地缓存存在,则直接得到BDE结果,不需要扫描提取
				result = cacheStore.getCachedResult(path);
			}

			// 通过缓存得到bde结果
			if (result != null) {

				LogUtils.logInfo(BdeLogTags.TAG, " bde scan use cache : " + useCache +
						" , item :  " + result.toString());

				results.add(result);
				// List.remove(Object) removes the first equal path, so this path is not sent for
				// extraction.
				pendingPaths.remove(path);

				// 把magic md5存储起来,作为bde结果与文件路径对应的依据
				if (!TextUtils.isEmpty(result.getPath()) && !TextUtils.isEmpty(result.getMagic())) {
					magicMap.put(result.getPath(), result.getMagic());
				}
				continue;
			}

			// 缓存中得不到有效的bde结果,扫描提取bde数据
			LogUtils.logInfo(BdeLogTags.TAG, " bde scan do extra bde info, path : " + path);

			String magicMd5 = "";
			// Native calls lock on AcsNative.class, so they never overlap with other code that
			// takes the same lock.
			synchronized (AcsNative.class) {
				// 获取文件的magic md5,用来取代文件的md5作为文件的唯一标识
				String[] keys = null;
				if (!acsNative.sIsInitFail) {
					keys = acsNative.cecGet5Keys(path);
				}
				if (keys != null) {
					// Only the first returned key is used as the magic.
					magicMd5 = keys[0];
				}
			}

			// 得不到有效的magic md5,那么这个文件的bde结果也就得不到,只能存一个结果项为空bde数据数的记录
			if (TextUtils.isEmpty(magicMd5)) {
				result = new BdeResult();
				result.setPath(path);
				result.setSize(0);
				results.add(result);
				pendingPaths.remove(path);
				continue;
			}

			// 调试模式下记录重复的magic md5
			if (BdeLogTags.DEBUG_ENABLED) {
				if (magicMap.containsValue(magicMd5)) {
					for (Map.Entry<String, String> m : magicMap.entrySet()) {
						if (magicMd5.equals(m.getValue())) {
							LogUtils.logInfo(BdeLogTags.TAG, "==== duplicate origin magicMd5 : " + magicMd5
									+ " , path : " + m.getKey());
						}
					}
					LogUtils.logInfo(BdeLogTags.TAG, " ==== duplicate this magicMd5 : " + magicMd5
							+ " , path : " + path);
				}
			}

			// 把extra得到的magic md5存放,用来当前bde结果与路径对应的依据
			magicMap.put(path, magicMd5);
		}

		LogUtils.logInfo(EngineConstants.LOG_TAG, "bde engine2 time  : " + (System.currentTimeMillis() - startTime));
		startTime = System.currentTimeMillis();
		LogUtils.logInfo(BdeLogTags.TAG, " before segment bde scan finalResult size : " + results.size());
		LogUtils.logInfo(BdeLogTags.TAG, " before segment bde scan mFileScanPaths size : " + pendingPaths.size());

		// 分片扫描,每片是50个文件,再次进行扫描取得缓存中取不到的bde结果
		List<String> apkPathList = null;

		int size = pendingPaths.size();
		for (int i = 0; i < size; i ++) {
			if (cancelled) {
				throw new InterruptedException("user cancel exception");
			}

			// A new batch starts at every multiple of 50 and is flushed at index 49 of the batch
			// or at the last path. For example, 120 paths give batches of 50, 50 and 20.
			if (i % 50 == 0) {
				apkPathList = new ArrayList<String>();
			}

			apkPathList.add(pendingPaths.get(i));
			if (i != size -1 && i % 50 != 49) {
				continue;
			}

			String[] apkPaths = new String[apkPathList.size()];
			String[] magics = new String[apkPathList.size()];
			boolean[] lookupLocalResults = new boolean[apkPathList.size()];
			// The magic is recomputed here rather than read from magicMap. Every flag starts true,
			// and the debug block below reads the flags after bdeExtract as per-file success.
			for (int j = 0; j < apkPathList.size(); j ++) {
				if (cancelled) {
					throw new InterruptedException("user cancel exception");
				}
				String magicMd5 = "";
				synchronized (AcsNative.class) {
					String[] keys = null;
					if (!acsNative.sIsInitFail) {
						keys = acsNative.cecGet5Keys(apkPathList.get(j));
					}
					if (keys != null) {
						magicMd5 = keys[0];
					}
				}

				apkPaths[j] = apkPathList.get(j);
				magics[j] = magicMd5;
				lookupLocalResults[j] = true;
			}

			byte[] bdeResultData = null;
			synchronized (AcsNative.class) {
				// 提取本片文件的bde数据
				if (apkPaths != null && apkPaths.length > 0) {
					LogUtils.logInfo(BdeLogTags.TAG, " bde scan do extra segment apkPathList : " +
							Arrays.toString(apkPaths));
				}
				// If native init failed, bdeResultData stays null and the whole batch falls
				// through to empty results.
				if (!acsNative.sIsInitFail) {
					long t0 = System.currentTimeMillis();
					bdeResultData = acsNative.bdeExtract(apkPaths, magics, lookupLocalResults);
					LogUtils.logVerbose(BdeLogTags.TAG, "bde extra local time : " + (System.currentTimeMillis() - t0));
				}
			}

			if (cancelled) {
				throw new InterruptedException("user cancel exception");
			}

			if (BdeLogTags.DEBUG_ENABLED) {

				// 所有文件都得不到有效的bde数据
				if (bdeResultData == null) {
					//全部失败
					LogUtils.logVerbose(BdeLogTags.TAG, "bde extra all failed path size : " + apkPathList.size());
				} else {
					//拆分列表
					List<String> succeedList = new ArrayList<String>();
					List<String> failList = new ArrayList<String>();
					for (int j = 0; j <= lookupLocalResults.length - 1; j ++) {
						boolean lookupLocalResult = lookupLocalResults[j];
						if (lookupLocalResult) {
							succeedList.add(apkPathList.get(j));
						} else {
							failList.add(apkPathList.get(j));
						}
					}
					LogUtils.logVerbose(BdeLogTags.TAG, "bde extra succesList size : " + succeedList.size() +
							" ; successList : " + succeedList);
					LogUtils.logVerbose(BdeLogTags.TAG, "bde extra  failList size : " + failList.size() +
							" ; failList : " + failList);
				}
			}

			List<String> successPathList = new ArrayList<String>();

			if (bdeResultData != null) {
				if (cancelled) {
					throw new InterruptedException("user cancel exception");
				}

				LogUtils.logVerbose(BdeLogTags.TAG, "bde extra segment data length : " + bdeResultData.length);

				// Parsing runs only when the network is available; otherwise every path in the
				// batch gets an empty result.
				if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
					Map<String, BdeResult> bdeResultMap = null;
					try {
						ResultReader reader = new ResultReader(bdeResultData, "5");
						// A new client per batch is stored in resultParser, so cancel reaches the
						// one now parsing.
						resultParser = new BdeClient();
						bdeResultMap = resultParser.parse(reader);
						LogUtils.logInfo(EngineConstants.LOG_TAG, "bde engine segment0 time  : " +
								(System.currentTimeMillis() - startTime));
						startTime = System.currentTimeMillis();
					} catch (Exception e) {
						e.printStackTrace();
					}

					LogUtils.logInfo(BdeLogTags.TAG, " segment bdeResultMap == null : " +
							(bdeResultMap == null));
					if (bdeResultMap != null) {
						LogUtils.logInfo(BdeLogTags.TAG, " segment bdeResultMap size : " + bdeResultMap.size());
						List<BdeResult> segmentResultList = new ArrayList<BdeResult>();
						for (String path : apkPathList) {
							String magic = magicMap.get(path);
							// Matching goes through the path's magic, so a path missing from the
							// map is skipped here and later gets an empty result.
							if (TextUtils.isEmpty(magic)) {
								continue;
							}
							if (bdeResultMap.containsKey(magic)) {
								if (cancelled) {
									throw new InterruptedException("user cancel exception");
								}

								BdeResult item = bdeResultMap.get(magic);

								// A new result is built with the requested path because parsed
								// items are keyed by magic. Paths sharing one magic each get their
								// own result.
								BdeResult bdeResult = new BdeResult();
								bdeResult.setSize(item.getSize());
								bdeResult.setMagic(item.getMagicInfo());
								bdeResult.setPath(path);

								segmentResultList.add(bdeResult);

								successPathList.add(path);
							}
						}

						startTime = System.currentTimeMillis();

						if (segmentResultList != null && segmentResultList.size() != 0) {
							// Only matched results are cached. Empty results are never saved, so
							// those files are extracted again on the next scan.
							cacheStore.saveResults(segmentResultList);
							results.addAll(segmentResultList);
						}
						LogUtils.logInfo(EngineConstants.LOG_TAG, "bde engine segment inert time  : " +
								(System.currentTimeMillis() - startTime) + " , segmentResultList size : "
								+ segmentResultList.size());
						startTime = System.currentTimeMillis();
					}

					if (EngineConstants.DEBUG_ENABLED) {
						for (BdeResult r : results) {
							LogUtils.logInfo(EngineConstants.LOG_TAG, "bde scan result item0 : " + r.toString());
						}
					}

					LogUtils.logInfo(EngineConstants.LOG_TAG, "bde engine segment1 time  : " +
							(System.currentTimeMillis() - startTime));
					startTime = System.currentTimeMillis();
				}
			}

			// 得不到文件的bde结果，建立一条结果项为空的无效结果
			addUnsegmentedPaths(magicMap, apkPathList, successPathList);

			LogUtils.logInfo(EngineConstants.LOG_TAG, "bde engine segment2 time  : " +
					(System.currentTimeMillis() - startTime));
			startTime = System.currentTimeMillis();
		}

		LogUtils.logInfo(EngineConstants.LOG_TAG, "bde engine segment3 time  : " +
				(System.currentTimeMillis() - startTime));

		// 回调scan结果
		finishScan();
	}

	/**
	 * 回调bde结果
	 * @throws InterruptedException 扫描被取消
	 */
	private void finishScan() throws InterruptedException {
		// A cancel that arrives after the last batch still ends the scan with the exception and no
		// finish callbacks.
		if (cancelled) {
			throw new InterruptedException("user cancel exception");
		}

		// Without a listener the results are not delivered and state is left unchanged.
		if (listener != null) {
			state = ScanState.STATE_IDLE;
			listener.onBdeFinish(results);
			listener.onBdeEnd();
		}
	}

	private void addUnsegmentedPaths(Map<String, String> magicMap, List<String> apkPathList,
									 List<String> successPathList) throws InterruptedException {
		for (String path : apkPathList) {
			if (cancelled) {
				throw new InterruptedException("user cancel exception");
			}
			// successPathList holds only the paths matched in the parsed map, so every other path
			// in the batch gets an empty size-0 result.
			if (!successPathList.contains(path)) {
				LogUtils.logInfo(BdeLogTags.TAG, " segment bde scan handleUnLeveredPaths path : " + path);
				BdeResult result = new BdeResult();
				result.setPath(path);
				result.setSize(0);
				results.add(result);
			}
		}

		LogUtils.logInfo(BdeLogTags.TAG, " segment bde scan finalResult size : " + results.size());
	}

	/**
	 * 取消扫描请求.
	 */
	public void cancel() {
		// Only sets the flag; the scanning thread throws at its next check. The client and
		// listener are told at once, so onBdeCancel fires before startScan exits.
		cancelled = true;

		state = ScanState.STATE_IDLE;

		if (resultParser != null) {
			resultParser.cancel();
		}

		if (listener != null) {
			listener.onBdeCancel();
		}
	}
}
