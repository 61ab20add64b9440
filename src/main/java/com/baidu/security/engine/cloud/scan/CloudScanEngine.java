/*
 * Runs a cloud scan over a list of file paths and reports a level for each path through a
 * callback. startScan first answers paths from the result cache and computes a magic MD5 for the
 * rest. It then sends the remaining paths in groups of up to 50, each encoded by buildParamJson,
 * and matches the answers back to paths by magic MD5. Matched answers are cached, and any path
 * without an answer is added with level 0. A volatile cancel flag, set by cancelScan, is checked
 * inside each loop and ends the scan with InterruptedException. Threat information for virus names
 * follows the same cache-then-cloud pattern.
 */
package com.baidu.security.engine.cloud.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.codec.ParamEncoder;
import com.baidu.security.trace.TraceUtil;
import com.baidu.security.engine.AppType;
import com.baidu.security.engine.ScanEngine;
import com.baidu.security.engine.cloud.CloudCallback;
import com.baidu.security.engine.cloud.CloudEngine;
import com.baidu.security.engine.cloud.CloudEngine.ScanState;
import com.baidu.security.engine.cloud.algorithm.impl.CloudInfo5KeysMgr;
import com.baidu.security.engine.cloud.config.CloudConstants;
import com.baidu.security.engine.cloud.cache.CloudCacheDb;
import com.baidu.security.engine.cloud.model.CloudAppInfo;
import com.baidu.security.engine.cloud.model.CloudScanResult;
import com.baidu.security.engine.cloud.model.CloudThreatInfo;
import com.baidu.security.engine.cloud.request.CloudQueryRequest;
import com.baidu.security.engine.cloud.request.CloudRequester;
import com.baidu.security.engine.cloud.request.CloudSegmentRequest;
import com.baidu.security.engine.cloud.request.CloudSignature;
import com.baidu.security.util.LogUtils;
import com.baidu.security.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudScanEngine extends ScanEngine implements CloudEngine {

    private CloudInfo5KeysMgr keysMgr = CloudInfo5KeysMgr.getInstance();

    private CloudCacheDb cache = CloudCacheDb.getInstance();

    /**
     * Volatile because cancelScan may read it from another thread while a scan runs. startScan
     * replaces it on each call.
     */
    private volatile CloudCallback listener;

    /**
     * Replaced for every segment and every threat query, so cancelScan cancels only the request
     * created most recently.
     */
    private volatile CloudRequester requester;

    /**
     * Set to SCANNING by startScan. It returns to IDLE through cancelScan, or through finishScan
     * when a listener is set.
     */
    private ScanState state = ScanState.STATE_NOT_WORKING;

    //最终的结果包含leveled的项和unleveled的项。
    private List<CloudScanResult> scanResults;
    /**
     * Checked before each path, each segment and each matched result. Once true, the running scan
     * throws InterruptedException instead of finishing. prepare and startScan reset it to false.
     */
    private volatile boolean canceled;

    /**
     * Starts as a copy of the input. It loses each path answered from the cache with a non-zero
     * level and each path with no magic MD5; what remains is sent to the cloud.
     */
    private List<String> scanPaths;
    /**
     * Reset after each timed step, so each logged time counts from the previous step, not from the
     * start of the scan.
     */
    private long startTime;

    public CloudScanEngine() {
    }

    @Override
    public boolean prepare() {
        // Returns the engine to idle and clears a cancel left over from an earlier scan.
        state = ScanState.STATE_IDLE;
        canceled = false;
        return true;
    }

    /**
     * Results are not returned but passed to listener.onCloudFinish. A cancel instead throws
     * InterruptedException, and the listener gets onCloudCancel from cancelScan.
     */
    @Override
    public void startScan(int id, List<String> items, boolean useCache,
                          CloudCallback listener) throws InterruptedException {
        LogUtils.logInfo(CloudConstants.LOG_TAG, " cloud engine " +
                "startScan origin filePaths size : " +
                (items == null ? "0" : items.size()) + " , use cache : " + useCache);

        startTime = System.currentTimeMillis();
        this.listener = listener;
        canceled = false;
        // Fresh lists on each call keep results from a previous scan out of this one. A list
        // already handed to a listener is left as it was.
        scanResults = new ArrayList<>();
        scanPaths = new ArrayList<>();
        state = ScanState.STATE_SCANNING;
        if (listener != null) {
            listener.onCloudStart();
        }
        // With no items the listener still gets start, then finish with an empty list, then end.
        if (items == null || items.size() == 0) {
            //扫描结束
            finishScan();
            return;
        }
        scanPaths.addAll(items);

        //查询是否存在
        Map<String, String> pathAndMagic = new HashMap<>();
        //处理等级不为0的
        for (int i = 0; i < items.size(); i++) {
            // The flag is checked at the start of every path, so a cancel stops the scan between
            // files.
            if (canceled) {
                throw new InterruptedException("user cancel exception");
            }
            String path = items.get(i);
            CloudScanResult result = null;
            // With useCache false, keys are computed for every path and every path with a magic
            // MD5 goes to the cloud.
            if (useCache) {
                result = cache.queryScanResult(path);
            }
            // A cached result with level 0 is not taken as final: the path stays in scanPaths and
            // is asked again. Its cached magic MD5 is still recorded so the answer can be matched.
            if (result != null) {
                if (result.getLevel() != 0) {
                    LogUtils.logInfo(CloudConstants.LOG_TAG, " cloud scan levered != 0, cloud scan use cache : " + useCache + " , from leveled item, item : " + result.toString());
                    //leveled的加入这个列表
                    scanResults.add(result);
                    //从要请求的列表中删除
                    scanPaths.remove(path);
                }

                // Recording the magic MD5 of cached leveled paths as well lets the duplicate check
                // below see them.
                if (!TextUtils.isEmpty(result.getPath()) && !TextUtils.isEmpty(result.getMagicMd5())) {
                    pathAndMagic.put(result.getPath(), result.getMagicMd5());
                }
            } else {
                if (canceled) {
                    throw new InterruptedException("user cancel exception");
                }

                // May return null, in which case the magic MD5 stays empty.
                String[] cloud5Keys = keysMgr.get5Keys(path);

                LogUtils.logInfo(CloudConstants.LOG_TAG, "cloud engine0 get5Keys time  : " + (System.currentTimeMillis() - startTime));

                startTime = System.currentTimeMillis();

                String magicMd5 = "";

                if (cloud5Keys != null) {
                    magicMd5 = cloud5Keys[0];
                    LogUtils.logInfo(CloudConstants.LOG_TAG, " cloud scan cloud5Keys != null, cloud5Keys : " + Arrays.toString(cloud5Keys).toString() + " itemPath : " + path);

                } else {
                    LogUtils.logInfo(CloudConstants.LOG_TAG, " cloud scan cloud5Keys == null  itemPath : " + path);
                }

                // A path without a magic MD5 could never be matched to a cloud answer. It is
                // therefore reported at once with level 0 and left out of every request.
                if (TextUtils.isEmpty(magicMd5)) {
                    //获取不到MagicMd5，把等级设为0
                    CloudScanResult scanResult = new CloudScanResult();
                    scanResult.setPath(path);
                    scanResult.setLevel(0);
                    //加入没报错的列表
                    scanResults.add(scanResult);
                    //从要请求的列表中删除
                    scanPaths.remove(path);
                    continue;
                }

                // Duplicate magic MD5s are only logged. Both paths stay in the request, and both
                // later receive the same answer because matching is by magic MD5.
                if (CloudConstants.CHECK_DUPLICATE_MD5 && pathAndMagic.containsValue(magicMd5)) {
                    Set<Map.Entry<String, String>> entrySetCheck = pathAndMagic.entrySet();
                    for (Map.Entry<String, String> entry : entrySetCheck) {
                        if (magicMd5.equals(entry.getValue())) {
                            LogUtils.logInfo(CloudConstants.LOG_TAG, " ==== duplicate origin magicMd5 : " + magicMd5 + " , path : " + entry.getKey());
                        }
                    }
                    LogUtils.logInfo(CloudConstants.LOG_TAG, " ==== duplicate this magicMd5 : " + magicMd5 + " , path : " + path);

                }

                // Keyed by path, so a path repeated in items keeps a single entry, the last one
                // written.
                pathAndMagic.put(path, magicMd5);
            }
        }

        LogUtils.logInfo(CloudConstants.LOG_TAG, "cloud engine time  : " + (System.currentTimeMillis() - startTime));

        startTime = System.currentTimeMillis();

        // 取出未leveled的项分段请求,如果请求的项没有magicMd5,这个项会找不到
        LogUtils.logInfo(CloudConstants.LOG_TAG, " cloud scan startScan final scan " +
                "mFileScanPaths size : " + scanPaths.size());

        LogUtils.logInfo(CloudConstants.LOG_TAG,
                " before segment cloudscan " +
                        "finalResult size : " + scanResults.size());


        // Paths go out in segments of 50. With 120 paths, requests are sent after index 49, 99 and
        // 119, carrying 50, 50 and 20 paths.
        int size = scanPaths.size();
        List<String> segmentScanPaths = null;
        for (int index = 0; index < size; index++) {
            // A new list starts at every index that is a multiple of 50, so segmentScanPaths holds
            // only the current segment.
            if (index % 50 == 0) {
                segmentScanPaths = new ArrayList<>();
            }
            segmentScanPaths.add(scanPaths.get(index));
            //每段满50个或到最后一个时请求一次
            if (index == size - 1
                    || index % 50 == 49) {
                List<CloudScanResult> segmentResultList = null;
                Map<String, CloudScanResult> cloudResultMap = null;
                List<String> leveledPaths = new ArrayList<>();

                if (canceled) {
                    throw new InterruptedException("user cancel exception");
                }

                // Without a network the segment sends no request, and every path in it is reported
                // as level 0 by handleUnleveredPaths.
                if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    try {
                        TraceUtil.begin(131075);
                        // The scan id is sent as a string. buildParamJson computes the keys again
                        // for each path in the segment.
                        CloudSegmentRequest request = new CloudSegmentRequest("" + id, buildParamJson(segmentScanPaths));
                        requester = new CloudRequester();
                        cloudResultMap = requester.querySegment(request);
                        LogUtils.logInfo(CloudConstants.LOG_TAG, " segment cloudResultMap size : " + cloudResultMap.size());
                        LogUtils.logInfo(CloudConstants.LOG_TAG, " segment cloudResultMap values : " + cloudResultMap.values().toString());

                        LogUtils.logInfo(CloudConstants.LOG_TAG, "cloud engine segment0 time  : " + (System.currentTimeMillis() - startTime));
                        startTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        TraceUtil.end();
                    }


                    if (cloudResultMap != null) {
                        //再对得到的结果组装一下
                        segmentResultList = new ArrayList<>();
                        //遍历每个path
                        for (String segmentPath : segmentScanPaths) {
                            String magicMd5 = pathAndMagic.get(segmentPath);
                            // The answer map is keyed by magic MD5, so each path is matched
                            // through the magic recorded in the first loop. A path whose magic has
                            // no entry stays unleveled.
                            if (!TextUtils.isEmpty(magicMd5) && cloudResultMap.containsKey(magicMd5)) {
                                if (canceled) {
                                    throw new InterruptedException("user cancel exception");
                                }
                                CloudScanResult cloudScanResult = cloudResultMap.get(magicMd5);
                                // The new result pairs this path and its magic MD5 with the level
                                // and signatures taken from the answer.
                                CloudScanResult scanResult = new CloudScanResult();
                                scanResult.setPath(segmentPath);
                                scanResult.setLevel(cloudScanResult.getLevel());
                                scanResult.setMagicMd5(magicMd5);
                                scanResult.setSignatures(cloudScanResult.getSignatures());
                                segmentResultList.add(scanResult);

                                leveledPaths.add(segmentPath);
                            }
                        }

                        startTime = System.currentTimeMillis();
                        if (segmentResultList != null && segmentResultList.size() != 0) {
                            // Only matched results are cached. Unleveled ones are not saved, so a
                            // later cached scan asks for them again.
                            cache.saveScanResults(segmentResultList);
                            scanResults.addAll(segmentResultList);
                        }
                        LogUtils.logInfo(CloudConstants.LOG_TAG, "cloud engine segment inert time  : " + (System.currentTimeMillis() - startTime) + " , segmentResultList size : " + segmentResultList.size());
                        startTime = System.currentTimeMillis();

                    }

                    LogUtils.logInfo(CloudConstants.LOG_TAG, "cloud engine segment1 time  : " + (System.currentTimeMillis() - startTime));
                    startTime = System.currentTimeMillis();
                }

                // 打印log
                LogUtils.logInfo(CloudConstants.LOG_TAG,
                        " segment cloudscan segmentScanPaths size : "
                                + segmentScanPaths.size()
                                + " , leveredPaths size : " + leveledPaths.size() + " ; "
                                + "finalResult size : " + scanResults.size());

                //最后加入未分级的
                handleUnleveredPaths(pathAndMagic, segmentScanPaths, leveledPaths);

                LogUtils.logInfo(CloudConstants.LOG_TAG, "cloud engine segment2 time  : " + (System.currentTimeMillis() - startTime));

                startTime = System.currentTimeMillis();

            }

        }


        LogUtils.logInfo(CloudConstants.LOG_TAG, "cloud engine2 time  : " + (System.currentTimeMillis() - startTime));
        LogUtils.logInfo(CloudConstants.LOG_TAG,
                " before end cloud scan finalResult size : " + scanResults.size());

        finishScan();

    }


    /**
     * Throws when canceled, so a canceled scan never reports finish. State returns to idle here
     * only when a listener is set.
     */
    private void finishScan() throws InterruptedException {
        if (canceled) {
            throw new InterruptedException("user cancel exception");
        }
        if (listener != null) {
            state = ScanState.STATE_IDLE;
            listener.onCloudFinish(scanResults);
            listener.onCloudEnd();
        }
    }

    /**
     * 加入未leveled的到finalResult中
     */
    private void handleUnleveredPaths(Map<String, String> pathMagic, List<String> scanPaths,
                                      List<String> leveledPaths)
            throws InterruptedException {

        // Each path in the segment that is missing from leveledPaths is added with level 0, plus
        // its magic MD5 when one was recorded. Every requested path thus gets a result whether or
        // not the cloud answered. Empty paths are skipped.
        for (String path : scanPaths) {
            if (canceled) {
                throw new InterruptedException("user cancel exception");
            }
            if (!TextUtils.isEmpty(path)) {
                if (!leveledPaths.contains(path)) {
                    LogUtils.logInfo(CloudConstants.LOG_TAG, " segment cloudscan handleUnLeveredPaths path : " + path);
                    CloudScanResult result = new CloudScanResult();
                    result.setPath(path);
                    //设定leveled的值是0 ，
                    result.setLevel(0);

                    // Scanning the entries for this path leaves the magic MD5 unset when none was
                    // recorded.
                    Set<Map.Entry<String, String>> entrySet = pathMagic.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        if (path.equals(entry.getKey())) {
                            LogUtils.logInfo(CloudConstants.LOG_TAG, " segment cloudscan handleUnLeveredPaths magicMd5 : " + entry.getValue() + " , path : " + entry.getKey());
                            result.setMagicMd5(entry.getValue());
                        }
                    }
                    scanResults.add(result);

                }
            }
        }
        LogUtils.logInfo(CloudConstants.LOG_TAG, " segment cloudscan finalResult size : " + scanResults.size());
    }

    /**
     * Builds a JSON object keyed by file digest. Each value is an array of per-path arrays holding
     * encoded package name, magic MD5, version code, app type and source. Paths without a magic
     * MD5 are left out.
     */
    private String buildParamJson(List<String> itemList) throws InterruptedException {

        Map<String, List<CloudAppInfo>> map = new HashMap<>();

        CloudAppInfo appInfo = null;

        for (int index = 0; index < itemList.size(); index++) {

            String path = itemList.get(index);

            appInfo = new CloudAppInfo();
            appInfo.setPath(path);

            //制作keys
            if (canceled) {
                throw new InterruptedException("user canceled exception");
            }
            String[] keys = keysMgr.get5Keys(appInfo.getPath());

            if (keys != null) {
                LogUtils.logInfo(CloudConstants.LOG_TAG, "getCloudScanParam  " +
                        "get5Keys, path : "
                        + path + " ; keys : " + Arrays.toString(keys));


                appInfo.setMagicMd5("" + keys[0]);
                appInfo.setFileDigest(("" + keys[1]));

                appInfo.setPackageName(keys[2]);

                // An empty version is sent as "0". An unparsable one is logged and also sent as
                // "0", while "12" is sent as "12".
                if (TextUtils.isEmpty(keys[4])) {
                    appInfo.setVersionCode("0");
                } else {
                    int code = 0;
                    try {
                        code = Integer.parseInt(keys[4]);
                    } catch (NumberFormatException e) {
                        LogUtils.logInfo(CloudConstants.LOG_TAG, "getCloudScanParam " +
                                " setApkVersionCode NumberFormatException, path : " + path);
                    }
                    appInfo.setVersionCode("" + code);
                }
            } else {
                LogUtils.logInfo(CloudConstants.LOG_TAG, "getCloudScanParam  " +
                        "get5Keys, path : "
                        + path + " ; keys == null ");
            }

            if (TextUtils.isEmpty(appInfo.getMagicMd5())) {
                LogUtils.logInfo(CloudConstants.LOG_TAG, "getCloudScanParam" +
                        "  final magicMd5 is null, path : " + path);
                continue;
            }

            PackageManager pm = AppContextHolder.getContext().getPackageManager();
            // A missing package name or version is filled by reading the archive directly. If that
            // also fails, the values stay as they were.
            if (TextUtils.isEmpty(appInfo.getPackageName())
                    || TextUtils.isEmpty(appInfo.getVersionCode())) {
                LogUtils.logInfo(CloudConstants.LOG_TAG, "getCloudScanParam  " +
                        "get5Keys, path : "
                        + path + " ; keys == null");
                PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
                if (packageInfo != null) {
                    appInfo.setPackageName(packageInfo.packageName);
                    appInfo.setVersionCode("" + packageInfo.versionCode);
                    LogUtils.logInfo(CloudConstants.LOG_TAG, "getCloudScanParam  " +
                            "get5Keys, path : "
                            + path + " ; keys == null," + " "
                            + " versionCode ; " + packageInfo.versionCode + " ; packageName :" + packageInfo.packageName);
                }
            }

            // Every item built here gets app type UNKNOWN.
            appInfo.setAppType(AppType.UNKNOWN);

            // If an installed package with this name has this path as its source dir, the item is
            // SYSTEM or USER according to the system flag. If the installed package has another
            // path, or no package by that name is installed, the item is EXTERNAL. For example, a
            // downloaded copy of an installed app is EXTERNAL.
            try {
                PackageInfo packageInfo = pm.getPackageInfo(appInfo.getPackageName(), 0);
                if (packageInfo != null) {
                    if (path.equals(packageInfo.applicationInfo.sourceDir)) {
                        //应用目录相同
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            //系统程序
                            appInfo.setSource(AppType.SYSTEM);
                        } else {
                            appInfo.setSource(AppType.USER);
                        }
                    } else {
                        //应用目录不同
                        appInfo.setSource(AppType.EXTERNAL);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                //此程序非安装包
                appInfo.setSource(AppType.EXTERNAL);
            }

            // Grouping by file digest puts paths with the same digest in one array under one key.
            List<CloudAppInfo> appInfoList = map.get(appInfo.getFileDigest());
            if (appInfoList == null) {
                List<CloudAppInfo> list = new ArrayList<>();
                list.add(appInfo);
                map.put(appInfo.getFileDigest(), list);
            } else {
                appInfoList.add(appInfo);
            }

            LogUtils.logInfo(CloudConstants.LOG_TAG, " segment cloudscan prepare appInfo : " + appInfo.toString());

        }

        JSONObject paramObj = new JSONObject();

        Set<String> keys = map.keySet();

        JSONArray arr;
        for (String key : keys) {
            List<CloudAppInfo> appInfoList = map.get(key);

            arr = new JSONArray();
            for (CloudAppInfo current : appInfoList) {
                JSONArray ja = new JSONArray();

                String packageName = "" + current.getPackageName();
                // Only the package name is encoded before sending; the magic MD5 and the version
                // go as plain text.
                String encodePackageName = ParamEncoder.getInstance().encode(packageName, true);
                ja.put(encodePackageName);

                ja.put("" + current.getMagicMd5());

                if (current.getAppType() == AppType.NONE) {
                    //非程序文件的category为空，传“”替代null
                    ja.put("");
                } else {
                    ja.put("" + current.getVersionCode());
                }

                ja.put(current.getAppType());

                if (current.getAppType() == AppType.NONE) {
                    ja.put("");
                } else {
                    ja.put(current.getSource());
                }

                arr.put(ja);
            }

            if (arr.length() >= 0) {
                try {
                    paramObj.put(key, arr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        LogUtils.logInfo(CloudConstants.LOG_TAG, " paramObj : " + paramObj.toString());

        return paramObj.toString();
    }

    /**
     * Sets the flag, cancels the current request and calls onCloudCancel. The scanning thread
     * stops at its next check with InterruptedException, so it never reports finish.
     */
    @Override
    public void cancelScan() {
        LogUtils.logInfo(CloudConstants.LOG_TAG, "cloud engine cancelScan, isCanceled : " + canceled);
        state = ScanState.STATE_IDLE;
        canceled = true;
        if (requester != null) {
            requester.cancel();
        }
        if (listener != null) {
            listener.onCloudCancel();
        }
    }

    public void clearCache() {
        cache.clearScanResults();
    }

    /**
     * Returns null for a null or empty list, and also when the cloud query fails.
     */
    public List<CloudThreatInfo> queryThreatInfo(List<String> items, boolean useCache) {

        if (items == null || items.size() == 0) {
            return null;
        }

        return queryThreatInfoFromCloud(items, useCache);
    }


    private List<CloudThreatInfo> queryThreatInfoFromCloud(List<String> items, boolean useCache) {
        List<CloudThreatInfo> threatInfos = new ArrayList<>();

        List<String> notInCachedList = new ArrayList<>();

        // Cache hits are collected first and only the misses are sent on. If every name hits, no
        // request is made.
        if (useCache) {
            for (String virusName : items) {
                CloudThreatInfo cloudThreatInfo = CloudCacheDb.getInstance().getVirusInfo(virusName);
                if (cloudThreatInfo != null) {
                    LogUtils.logInfo(CloudConstants.LOG_TAG, "threatinfo from cache : "
                            + cloudThreatInfo.getKey() + " : " + cloudThreatInfo.getValue());
                    threatInfos.add(cloudThreatInfo);
                } else {
                    notInCachedList.add(virusName);
                }
            }
            items = notInCachedList;
        }

        if (items.size() != 0) {
            CloudQueryRequest request = new CloudQueryRequest(items);
            requester = new CloudRequester();

            List<CloudThreatInfo> scanResult = requester.query(request);

            // A failed query discards the cache hits as well and returns null.
            if (scanResult == null) {
                return null;
            }

            threatInfos.addAll(scanResult);

            // Only the fresh answers are saved, because cache hits are already stored.
            cache.saveVirusInfos(scanResult);
        }

        return threatInfos;
    }

    /**
     * Reads only the cache, never the cloud. Returns null when there is no cached result or it has
     * no signatures; otherwise returns one virus name per signature, in order.
     */
    public List<String> queryVirusNamesByPath(String path) {
        List<String> virusNames = null;

        CloudScanResult cloudScanResult = cache.queryScanResult(path);

        if (cloudScanResult != null) {
            List<CloudSignature> signatureList = cloudScanResult.getSignatures();
            if (signatureList != null && signatureList.size() > 0) {
                virusNames = new ArrayList<>();
                for (CloudSignature c : signatureList) {
                    virusNames.add(c.getVirusName());
                }
            }
        }

        LogUtils.logInfo(CloudConstants.LOG_TAG, "queryVirusNamesByPath from cloud, path : " + path + " , virusNames : " + (virusNames == null ? "" : virusNames.toString()));

        return virusNames;
    }


}
