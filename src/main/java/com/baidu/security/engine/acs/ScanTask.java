/*
 * Scans a list of file paths one after another with the native engine, reusing cached results when
 * asked. It reports start, per-file progress, finish and cancel through an AcsListener. New
 * results are written to the shared ScanResultCache in batches, and each file's result carries a
 * JSON summary with its highest threat rating, virus names, engine details and, for APKs, native
 * keys and install type. Tasks sort by a creation counter, so the engine's queue runs them
 * first-come first-served. Cancellation is a flag set from another thread; the scanning thread
 * checks it and signals it by throwing InterruptedException. After a normal finish, a background
 * library update starts when the network is available.
 */
package com.baidu.security.engine.acs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.security.acs.AcsNative;
import com.baidu.security.acs.ThreatInfo;
import com.baidu.security.app.AppContextHolder;
import com.baidu.security.task.BackgroundExecutor;
import com.baidu.security.engine.AppType;
import com.baidu.security.engine.acs2.AcsListener;
import com.baidu.security.engine.acs.cache.ScanResultCache;
import com.baidu.security.engine.acs.constants.EngineConstants;
import com.baidu.security.engine.acs.model.FileScanResult;
import com.baidu.security.engine.acs.model.ThreatInfoConverter;
import com.baidu.security.engine.acs.prefs.AcsLibPathProvider;
import com.baidu.security.engine.acs.update.MatchRule;
import com.baidu.security.engine.acs.update.VirusLibraryUpdater;
import com.baidu.security.util.LogUtils;
import com.baidu.security.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanTask implements Comparable {

    /**
     * Static and shared by all tasks; the taskId it hands out decides queue order.
     */
    private static int taskCounter = 0;
    /**
     * Sum of native scan times for the running task. execute zeroes it at start, scanFile adds to
     * it, and it is only logged.
     */
    private static long totalScanTime = 0l;
    private int taskId;
    private volatile AcsListener callback;
    private AcsNative nativeEngine;
    private List<String> paths;
    private boolean useCache;
    private volatile boolean cancelled;
    private ScanResultCache cacheModel;
    /**
     * Every result handed to the listener at finish, cached or freshly scanned, in path order.
     */
    private List<FileScanResult> scanResults;
    /**
     * Freshly scanned results not yet written to the cache.
     */
    private List<FileScanResult> pendingResults;
    private AcsLibPathProvider libraryPreferences;

    public ScanTask(AcsNative acs, List<String> paths, boolean useCache,
                    AcsListener callback) {
        this.useCache = useCache;
        this.paths = paths;
        this.callback = callback;
        nativeEngine = acs;
        cacheModel = ScanResultCache.getInstance();
        taskId = taskCounter++;
        libraryPreferences = new AcsLibPathProvider(AppContextHolder.getContext());
        scanResults = new ArrayList<>();
        pendingResults = new ArrayList<>();
    }

    /**
     * The loop runs one step past the last path, and index paths.size() is the end marker that
     * calls finishTask. For three paths, i takes 0, 1 and 2 to scan, then 3 to finish.
     */
    public void execute() throws InterruptedException {
        totalScanTime = 0;
        cancelled = false;
        LogUtils.logInfo(EngineConstants.TAG, " acs local scan is used cache : " + useCache);
        if (null != callback) {
            callback.onAcsStart();
        }
        if (null != paths && paths.size() != 0) {
            for (int i = 0; i <= paths.size(); i++) {
                LogUtils.logInfo(EngineConstants.TAG, " nextIndex " + i);
                // Checked before each path, so a cancel stops the task between files and skips
                // finishTask.
                if (cancelled) {
                    throw new InterruptedException("user cancel exception");
                }
                if (i < paths.size() && !cancelled) {
                    String path = paths.get(i);
                    FileScanResult scanFileResult = null;
                    // With useCache, a cached result is used as is: it is not rescanned and not
                    // saved again.
                    if (useCache) {
                        scanFileResult = cacheModel.queryScanResult(path);
                    }
                    if (scanFileResult == null) {
                        scanFileResult = scanFile(path);
                        pendingResults.add(scanFileResult);
                        LogUtils.logInfo(EngineConstants.TAG, " scan path : " +
                                path + " , size : " + pendingResults.size());
                        // Writes after every 200 new scans, for example after the 200th and the
                        // 400th, so a long scan does not hold all results until the end.
                        if (pendingResults.size() != 0 &&
                                pendingResults.size() % 200 == 0) {
                            cacheModel.saveScanResults(pendingResults);
                            pendingResults.clear();
                        }
                    } else {
                        LogUtils.logInfo(EngineConstants.TAG,
                                " acs scan, use cache result : " + scanFileResult.toString());
                        LogUtils.logInfo(EngineConstants.TAG,
                                " acs scan, use cache jsonResult : " +
                                        (scanFileResult.getJsonResult() != null ? scanFileResult.getJsonResult().toString() : "null"));
                    }
                    // The path is set on cached results too, so each entry sent to the listener
                    // carries the path that was asked for.
                    scanFileResult.setPath(path);
                    scanResults.add(scanFileResult);
                    if (null != callback) {
                        // Progress passes the index and the last index, not a count: for three
                        // paths the calls get (0,2), (1,2) and (2,2).
                        callback.onAcsProgress(i, paths.size() - 1, scanFileResult);
                    }
                } else {
                    finishTask();
                    break;
                }
            }
            if (null != pendingResults && pendingResults.size() > 0) {
                cacheModel.saveScanResults(pendingResults);
                pendingResults.clear();
            }
            LogUtils.logInfo(EngineConstants.TAG,
                    "acs engine scanAFile end time  : " + totalScanTime);
        } else {
            // An empty or null path list goes straight to finishTask, so the listener still gets
            // onAcsFinish with an empty list, then onAcsEnd.
            finishTask();
        }
    }

    /**
     * Null paths and missing files are not scanned; they get a result with no threats and a JSON
     * rating of 1.
     */
    public FileScanResult scanFile(String path) throws InterruptedException {
        ThreatInfo[] scanResult = null;
        FileScanResult fileScanResult = null;

        if (path != null && new File(path).exists()) {
            // Held for both the certificate check and the scan, so a scan does not run alongside
            // the engine calls AcsEngine makes under the same lock.
            synchronized (AcsNative.class) {
                try {
                    nativeEngine.acsCertValidate();
                    long totalTime = System.currentTimeMillis();
                    scanResult = nativeEngine.acsScan(path);
                    // Checked only after acsScan returns, so a cancel during a slow native scan
                    // takes effect once that file is done, and that file's result is dropped.
                    if (cancelled) {
                        throw new InterruptedException("user cancel exception");
                    }
                    totalTime = System.currentTimeMillis() - totalTime;
                    totalScanTime += totalTime;
                    LogUtils.logInfo(EngineConstants.TAG,
                            "acs engine scanAFile local use time  : " + totalTime);
                    // Files taking over one second are logged again, with their path.
                    if (totalTime > 1000L) {
                        LogUtils.logInfo(EngineConstants.TAG, "acs engine scanAFile local use warning time  : " +
                                totalTime + " , path :  " + path);
                    }
                } catch (UnsatisfiedLinkError e) {
                    // A missing native method leaves scanResult null, so the file is reported as
                    // having no threats.
                    e.printStackTrace();
                }
            }
            // Each ThreatInfo becomes one MatchRule, in the same order; a null or empty array
            // gives a result with no rules.
            if (scanResult != null && scanResult.length != 0) {
                LogUtils.logInfo(EngineConstants.TAG,
                        " scanAFile scanResult.length : " + scanResult.length + " ; path : " + path);
                LogUtils.logInfo(EngineConstants.TAG,
                        " scanAFile scanResult : " + Arrays.toString(scanResult));
                ArrayList<MatchRule> matchRules = new ArrayList<MatchRule>();
                for (ThreatInfo threatInfo : scanResult) {
                    MatchRule matchRule = ThreatInfoConverter.convert(threatInfo);
                    matchRules.add(matchRule);
                }
                fileScanResult = new FileScanResult(path, matchRules, buildResultJson(path, scanResult));
            } else {
                fileScanResult = new FileScanResult(path, buildResultJson(path, scanResult));
            }
        } else {
            fileScanResult = new FileScanResult(path, buildResultJson(path, null));
        }

        return fileScanResult;
    }

    /**
     * Runs on the caller's thread. It only sets the flag and notifies the listener right away,
     * before the scan thread has stopped.
     */
    public void cancel() {
        LogUtils.logInfo(EngineConstants.TAG, "acsScanTask cancelTask isCanceled : " + cancelled);
        cancelled = true;
        if (null != callback) {
            callback.onAcsCancel();
        }
    }

    /**
     * Lets PriorityBlockingQueue order tasks; the cast throws ClassCastException if the other
     * object is not a ScanTask.
     */
    @Override
    public int compareTo(Object o) {
        return comparePriority((ScanTask) o);
    }

    protected void finishTask() throws InterruptedException {
        LogUtils.logInfo(EngineConstants.TAG,
                " endTask time resultsForTask size : " + pendingResults.size());
        // Pending results are saved before the cancel check, so a task cancelled at this point
        // still keeps its scans in the cache.
        cacheModel.saveScanResults(pendingResults);
        // A cancelled task throws here instead of calling onAcsFinish and onAcsEnd.
        if (cancelled) {
            throw new InterruptedException("user cancel exception");
        }
        if (null != callback) {
            callback.onAcsFinish(scanResults);
            callback.onAcsEnd();
        }
        // run the library updater in the background when the network check passes
        Context context = AppContextHolder.getContext();
        // The update runs on the background executor, so finishTask does not wait for it and no
        // outcome is reported back.
        if (NetworkUtils.isNetworkAvailable(context)) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    VirusLibraryUpdater virusLibraryUpdater = new VirusLibraryUpdater();
                    virusLibraryUpdater.update();
                }
            });
        }
    }

    /**
     * A lower taskId sorts first, so earlier tasks leave the queue first; a null argument compares
     * as equal.
     */
    public int comparePriority(ScanTask another) {
        int result = 0;
        if (another != null) {
            if (taskId > another.taskId) {
                result = 1;
            } else if (taskId < another.taskId) {
                result = -1;
            }
        }
        return result;
    }

    /**
     * Builds the per-file JSON string stored with the result. The rating is the highest
     * ThreatInfo.rating, starting from 1, so ratings 2 and 3 give 3. Only a maximum of 2, 3 or 4
     * adds a virus_name array; null threats, a maximum of 1, or any other value are written as
     * rating 1. A JSONException stops any further fields, but the partial object is still
     * returned.
     */
    private String buildResultJson(String path, ThreatInfo[] threats) {
        JSONObject jsonObject = new JSONObject();
        try {
            int rating = 1;
            if (threats != null) {
                for (ThreatInfo t : threats) {
                    if (t.rating > rating) {
                        rating = t.rating;
                    }
                }
            }

            PackageManager pm = AppContextHolder.getContext().getPackageManager();
            jsonObject.put("sig_id", libraryPreferences.getSignatureId());
            String version = "";
            // Keeps only the first space-separated token, and only when there are at least two
            // tokens: a stored "a b" gives "a", while a single word such as null gives an empty
            // string.
            String engineVersion = libraryPreferences.getEngineVersion();
            if (!TextUtils.isEmpty(engineVersion)) {
                String[] split = engineVersion.split(" ");
                if (split != null && split.length > 1) {
                    version = split[0];
                }
            }
            jsonObject.put("engine_version", version);

            if (threats == null) {
                jsonObject.put("rating", "1");
            } else if (rating == 4) {
                jsonObject.put("rating", "4");
                jsonObject.put("virus_name", collectVirusNames(threats));
            } else if (rating == 3) {
                jsonObject.put("rating", "3");
                jsonObject.put("virus_name", collectVirusNames(threats));
            } else if (rating == 2) {
                jsonObject.put("rating", "2");
                jsonObject.put("virus_name", collectVirusNames(threats));
            } else {
                jsonObject.put("rating", "1");
            }
            jsonObject.put("from", "3");
            if (!TextUtils.isEmpty(path)) {
                // Only paths ending in .apk get package details; an empty path gets neither type
                // nor sub_type.
                if (path.endsWith(".apk")) {
                    jsonObject.put("type", AppType.APK);
                    // Without the native library the keys are left out (the treated-as-clean case
                    // of scanFile); the version code then comes from the manifest below.
                    if (!AcsNative.sIsInitFail) synchronized (AcsNative.class) {
                        nativeEngine.acsInitialize(AppContextHolder.getContext().getCacheDir().getAbsolutePath());
                        nativeEngine.acsCertValidate();
                        // Uses indices 0, 1 and 4 of the returned array; each is stored by string
                        // concatenation, so a null entry becomes the text null.
                        String[] keys = nativeEngine.cecGet5Keys(path);
                        if (keys != null) {
                            jsonObject.put("magic_md5", "" + keys[0]);
                            jsonObject.put("sha1", "" + keys[1]);
                            jsonObject.put("vcode", "" + keys[4]);
                        }
                    }
                    // Reads the manifest of the archive file itself; this is null when the file
                    // cannot be parsed as a package.
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
                    // Falls back to the manifest version code only when the native keys did not
                    // supply one.
                    if (TextUtils.isEmpty(jsonObject.optString("vcode"))
                            && packageInfo != null) {
                        jsonObject.put("vcode", "" + packageInfo.versionCode);
                    }
                    // When the archive could not be parsed, no sub_type is written.
                    if (packageInfo != null) {
                        try {
                            // Looks up an installed package with the same name; if there is none,
                            // NameNotFoundException marks the file as other.
                            PackageInfo installedPackageInfo = pm.getPackageInfo(packageInfo.packageName, 0);
                            if (installedPackageInfo != null) {
                                // The file counts as a system or user app only when this path is
                                // that package's installed APK; a copy elsewhere with the same
                                // package name counts as other.
                                if (path.equals(installedPackageInfo.applicationInfo.sourceDir)) {
                                    if ((installedPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                        jsonObject.put("sub_type", AppType.SYSTEM_APP);
                                    } else {
                                        jsonObject.put("sub_type", AppType.USER_APP);
                                    }
                                } else {
                                    jsonObject.put("sub_type", AppType.OTHER_APP);
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            jsonObject.put("sub_type", AppType.OTHER_APP);
                        }
                    }
                } else {
                    // Non-APK files get a fixed type and an empty sub_type.
                    jsonObject.put("type", AppType.FILE);
                    jsonObject.put("sub_type", "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.logInfo(EngineConstants.TAG, " getAcsCloudSpeedJson path : " + path);
        LogUtils.logInfo(EngineConstants.TAG, " getAcsCloudSpeedJson json : " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Null or empty names are skipped, so the array can be shorter than threats, or empty.
     */
    private static JSONArray collectVirusNames(ThreatInfo[] threats) {
        JSONArray array = new JSONArray();
        if (threats != null) {
            for (ThreatInfo ti : threats) {
                if (!TextUtils.isEmpty(ti.name)) {
                    array.put(ti.name);
                }
            }
        }

        return array;
    }
}
