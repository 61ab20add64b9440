/*
 * Runs one process-wide virus scan engine around the AcsNative library. A singleton owns a
 * background thread that takes queued ScanTask objects one at a time and runs them, while its
 * other methods initialize, update and query the native engine. Each call through nativeEngine in
 * this file and in ScanTask is made while holding the AcsNative.class lock, so native
 * initialization, library updates and file scans do not run at the same time. Engine version and
 * library path are kept in the shared ScanResultCache and in AcsLibPathProvider preferences. A
 * successful library update rewrites the engine record and clears cached scan results.
 */
package com.baidu.security.engine.acs;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.security.acs.AcsNative;
import com.baidu.security.app.AppContextHolder;
import com.baidu.security.engine.ScanEngine;
import com.baidu.security.engine.acs2.AcsListener;
import com.baidu.security.engine.acs.IAcsEngine;
import com.baidu.security.engine.acs.IAcsEngine.ScanState;
import com.baidu.security.engine.acs.IAcsEngine.ScanResultCode;
import com.baidu.security.engine.acs.cache.ScanResultCache;
import com.baidu.security.engine.acs.constants.EngineConstants;
import com.baidu.security.engine.acs.model.EngineInfo;
import com.baidu.security.engine.acs.model.FileScanResult;
import com.baidu.security.engine.acs.model.ThreatInfoConverter;
import com.baidu.security.engine.acs.prefs.AcsLibPathProvider;
import com.baidu.security.engine.acs.update.MatchRule;
import com.baidu.security.engine.acs.update.UpdateRequest;
import com.baidu.security.engine.acs.update.VirusLibraryUpdater;
import com.baidu.security.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public class AcsEngine extends ScanEngine implements IAcsEngine {

    private static volatile AcsEngine sInstance;
    private AcsNative nativeEngine;
    /**
     * Task the scan thread is running now, or null between tasks; cancelScan reads it from other
     * threads.
     */
    ScanTask currentTask;
    /**
     * Pending scans, ordered by ScanTask.compareTo so the lowest taskId, the earliest submitted
     * task, is taken first; take() blocks the scan thread while the queue is empty.
     */
    PriorityBlockingQueue<Object> scanQueue = new PriorityBlockingQueue<>();
    /**
     * Written by the scan thread, initialize and release; volatile so getState sees the latest
     * value without locking.
     */
    volatile ScanState state = ScanState.STATE_NOT_WORKING;
    volatile boolean running = true;
    private ScanResultCache cacheModel;
    private Context context;
    private AcsLibPathProvider libraryPreferences;
    /**
     * Single consumer of scanQueue, so tasks run strictly one after another.
     */
    private Thread scanThread = new Thread("ACS_SCAN_THREAD"){

        @Override
        public void run() {
            while (running) {
                try {
                    // Blocks until a task is queued; the cast holds because submitScan only adds
                    // ScanTask objects.
                    currentTask = (ScanTask) scanQueue.take();
                    state = ScanState.STATE_SCANNING;
                    // execute throws InterruptedException when the task is cancelled, which skips
                    // the two resets below and lands in the catch.
                    currentTask.execute();
                    currentTask = null;
                    state = ScanState.STATE_IDLE;
                } catch (InterruptedException e) {
                    LogUtils.logDebug(EngineConstants.TAG,
                            "AcsEngine startScan exception : " + e.toString());
                    // A cancelled task marks the engine not working, but the loop keeps going and
                    // the next task taken sets the state back to scanning.
                    state = ScanState.STATE_NOT_WORKING;
                }
            }

        }
    };

    /**
     * Double-checked lazy init. sInstance is volatile, so the outer null check only ever sees a
     * fully constructed instance.
     */
    public static AcsEngine getInstance() {
        if (sInstance == null) {
            synchronized (AcsEngine.class) {
                if (sInstance == null) {
                    sInstance = new AcsEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * The scan thread starts before the native engine exists, which is harmless: it just blocks on
     * the empty queue.
     */
    private AcsEngine() {
        cacheModel = ScanResultCache.getInstance();
        context = AppContextHolder.getContext();
        libraryPreferences = new AcsLibPathProvider(context);
        if (!scanThread.isAlive()) {
            scanThread.start();
        }
        // Records the engine version (null when the native library failed to load) and the library
        // path, so getEngineVersion can answer from the cache later.
        synchronized (AcsNative.class) {
            LogUtils.logDebug(EngineConstants.TAG, "AcsEngine constructor AcsNative ");
            nativeEngine = new AcsNative();
            String libPath = libraryPreferences.getLibPath();
            EngineInfo engineInfo = new EngineInfo();
            engineInfo.setVersion(AcsNative.sIsInitFail ? null : nativeEngine.acsVersion());
            engineInfo.setLibPath(libPath);
            cacheModel.saveEngineInfo(engineInfo);
            LogUtils.logDebug(EngineConstants.TAG, "AcsEngine constructor engineModel : " + engineInfo.toString());
        }
    }

    @Override
    public ScanState getState() {
        return state;
    }

    @Override
    public boolean submitScan(List<String> paths, boolean useCache, AcsListener callback) {
        // Rejects the scan only when no native engine exists; otherwise the task is queued, runs
        // later on the scan thread, and reports through the callback.
        if (nativeEngine == null) {
            return false;
        }
        // The task keeps this nativeEngine reference, so a later initialize that replaces
        // nativeEngine does not change tasks already queued.
        ScanTask task = new ScanTask(nativeEngine, paths, useCache, callback);
        scanQueue.add(task);
        return true;
    }

    @Override
    public synchronized void cancelScan() {
        // Cancels only the running task; tasks still waiting in the queue run afterwards. The
        // running task sees the flag at its next check and throws, ending it on the scan thread.
        if (currentTask != null) {
            scanQueue.remove(currentTask);
            currentTask.cancel();
        }
    }

    @Override
    public int updateLocalVirusLibrary(boolean forceUpdate) {
        int updateState;
        // Serialized on AcsEngine.class, the same lock getInstance uses on first creation, so
        // concurrent updates run one at a time.
        synchronized (AcsEngine.class) {
            VirusLibraryUpdater virusLibraryUpdater = new VirusLibraryUpdater();
            UpdateRequest request = new UpdateRequest(forceUpdate);
            updateState = virusLibraryUpdater.update(request);
            LogUtils.logDebug(EngineConstants.TAG,
                    "updateLocalVirusLibrary updateState  : " + updateState);
        }
        // refresh the stored engine info after a successful library update
        if (1 == updateState) {
            // An updater result of 1 is treated as success: the native engine is initialized again
            // and its certificate validated before its version is read.
            String libPath = libraryPreferences.getLibPath();
            EngineInfo engineInfo = new EngineInfo();
            synchronized (AcsNative.class) {
                if (!AcsNative.sIsInitFail) {
                    nativeEngine.acsInitialize(context.getCacheDir().getAbsolutePath()); // init acs
                    nativeEngine.acsCertValidate(); // validate cert
                }
                String version = AcsNative.sIsInitFail ? null : nativeEngine.acsVersion();
                engineInfo.setVersion(version);
                engineInfo.setLibPath(libPath);
            }
            cacheModel.saveEngineInfo(engineInfo);
            LogUtils.logDebug(EngineConstants.TAG,
                    "AcsEngine updateLocalVirusLibrary success, update acs engine table : " + engineInfo.toString());
            // delete all old scanresult
            LogUtils.logDebug(EngineConstants.TAG,
                    "updateLocalVirusLibrary success, delete all old localscan history and cloud cache");
            // Cached results came from the old library; clearing them keeps a later scan with
            // useCache from returning them.
            cacheModel.clearScanCache();
        }
        return updateState;
    }

    @Override
    public String getLocalVirusLibraryVersion() {
        // Reads the stored preference only and does not touch the native engine.
        String localVersion = libraryPreferences.getLocalVersionName();
        LogUtils.logDebug(EngineConstants.TAG, "getLocalVirusLibraryVersion libVersionName : " + localVersion);
        return localVersion;
    }

    @Override
    public String getEngineVersion() {
        String version;
        EngineInfo engineInfo = cacheModel.queryEngineInfo();
        // Prefers the cached version. Only when that is empty and the native library loaded does
        // it initialize the engine and ask it directly. That value is returned but not written
        // back, so the native path repeats on each call while the cache stays empty.
        if (TextUtils.isEmpty(engineInfo.getVersion()) && nativeEngine != null && !AcsNative.sIsInitFail) {
            synchronized (AcsNative.class) {
                nativeEngine.acsInitialize(context.getCacheDir().getAbsolutePath()); // init acs
                nativeEngine.acsCertValidate(); // validate cert
                version = nativeEngine.acsVersion();
            }
        } else {
            version = engineInfo.getVersion();
        }
        return version;
    }

    @Override
    public String[] getDfcOperations(String jvfSigMsgPath) {
        String[] dfcOperations = null;
        synchronized (AcsNative.class) {
            // Returns null rather than an empty array when no engine exists or the native library
            // failed to load.
            if (nativeEngine == null || AcsNative.sIsInitFail) {
                return null;
            }
            nativeEngine.acsInitialize(context.getCacheDir().getAbsolutePath()); // init acs
            nativeEngine.acsCertValidate(); // validate cert
            // dfcGetOperations is static, but it still runs after initialization and certificate
            // validation, under the same lock.
            dfcOperations = AcsNative.dfcGetOperations(jvfSigMsgPath);
        }
        return dfcOperations;
    }

    @Override
    public boolean initialize(int scanMode, String cacheDirPath) {
        // Brings the native engine up in fixed steps, each run only if the previous one returned
        // 0: initialize with the cache directory, set scan mode, set filter, then load the virus
        // database. The first failing step ends the chain, and failures after initialization
        // release the native engine. The ScanResultCode is only logged; the caller gets true only
        // on full success.
        LogUtils.logDebug(EngineConstants.TAG, "initialize scanMode  : " + scanMode);

        boolean result = false;
        synchronized (AcsNative.class) {
            String path = libraryPreferences.getLibPath();
            LogUtils.logDebug(EngineConstants.TAG, "initialize load acs lib path : " + path);
            // With no stored library path, falls back to init.tgs in the app-private LIB_DIR
            // directory.
            if (TextUtils.isEmpty(path)) {
                path = new File(context.getDir(EngineConstants.LIB_DIR, Context.MODE_PRIVATE), "init.tgs")
                        .getAbsolutePath();
                LogUtils.logDebug(EngineConstants.TAG,
                        "initialize acs lib not update yet, use default init.tg " + path);
            }
            LogUtils.logDebug(EngineConstants.TAG, "initialize mEngineState : " + state);
            // Replaces the engine used by later submitScan calls; tasks queued earlier keep the
            // previous instance.
            nativeEngine = new AcsNative();
            ScanResultCode errorCode;
            if (AcsNative.sIsInitFail) {
                errorCode = ScanResultCode.FAIL_ENGINE_ERROR;
                LogUtils.logDebug(EngineConstants.TAG, "initialize AcsNative.sIsInitFail step : " + errorCode);
            } else {
                // cacheDirPath must name an existing directory, since the native engine is
                // initialized with it.
                File cacheDir = new File(cacheDirPath);
                if (!cacheDir.isDirectory()) {
                    errorCode = ScanResultCode.FAIL_ENGINE_ERROR;
                    LogUtils.logDebug(EngineConstants.TAG, "initialize cacheDir step : " + errorCode);
                } else {
                    File[] filelist = cacheDir.listFiles();
                    if (null != filelist) {
                        // remove leftover temporary dex files
                        for (int i = 0; i < filelist.length; ++i) {
                            // Matches any file whose name contains acs-temp-dex anywhere, not just
                            // as a prefix.
                            if (filelist[i].getName().contains("acs-temp-dex")) {
                                filelist[i].delete();
                            }
                        }
                    }
                    // init acs
                    int initResult = nativeEngine.acsInitialize(cacheDir.getAbsolutePath());
                    nativeEngine.acsCertValidate(); // validate cert
                    LogUtils.logDebug(EngineConstants.TAG, "initialize acsInitialize num1 : " + initResult);
                    if (0 != initResult) {
                        errorCode = ScanResultCode.FAIL_ENGINE_ERROR;
                        LogUtils.logDebug(EngineConstants.TAG,
                                "initialize acsInitialize  step : " + errorCode);
                    } else {
                        //set scanMode
                        int setModeResult = nativeEngine.acsSetMode(scanMode);
                        LogUtils.logDebug(EngineConstants.TAG,
                                "initialize acsSetMode :" + scanMode + " ; num2 : " + setModeResult);
                        if (0 != setModeResult) {
                            try {
                                // acsRelease is wrapped so an UnsatisfiedLinkError is only
                                // printed; the step still reports failure.
                                nativeEngine.acsRelease();
                            } catch (UnsatisfiedLinkError e) {
                                e.printStackTrace();
                            }
                            errorCode = ScanResultCode.FAIL_ENGINE_ERROR;
                            LogUtils.logDebug(EngineConstants.TAG,
                                    "initialize acsSetMode  step : " + errorCode);
                        } else {
                            //set filter
                            int filterFactor = 7;
                            int setFilterResult = nativeEngine.acsSetFilter(filterFactor);
                            LogUtils.logDebug(EngineConstants.TAG, "initialize acsSetFilter num3 : " + setFilterResult);
                            if (0 != setFilterResult) {
                                try {
                                    nativeEngine.acsRelease();
                                } catch (UnsatisfiedLinkError e) {
                                    e.printStackTrace();
                                }
                                errorCode = ScanResultCode.FAIL_ENGINE_ERROR;
                                LogUtils.logDebug(EngineConstants.TAG,
                                        "initialize acsSetFilter  step : " + errorCode);
                            } else {
                                // Writes the current local version name back unchanged before the
                                // database load.
                                libraryPreferences.setLocalVersionName(
                                        libraryPreferences.getLocalVersionName());
                                // The engine version saved below is built by string concatenation,
                                // so a null cached version is stored as the text null.
                                // ScanTask.buildResultJson later splits this string on spaces.
                                EngineInfo engineInfo = cacheModel.queryEngineInfo();
                                //set engine version
                                libraryPreferences.setEngineVersion("" + engineInfo.getVersion());
                                //update database
                                int updateResult = nativeEngine.acsUpdateDatabase(path);
                                LogUtils.logDebug(EngineConstants.TAG,
                                        "initialize acsUpdateDatabase currentLocalscanLibraryPath : " +
                                                path + " ; num4 : " + updateResult
                                                + " ; setCurrentLocalscanEngine : " + engineInfo.getVersion()
                                                + " ; LocalLibraryVersionName : " + libraryPreferences
                                                .getLocalVersionName());
                                if (0 != updateResult) {
                                    try {
                                        nativeEngine.acsRelease();
                                    } catch (UnsatisfiedLinkError e) {
                                        e.printStackTrace();
                                    }
                                    // A database load failure is reported as a library error
                                    // rather than an engine error, which separates a bad virus
                                    // library from a broken engine.
                                    errorCode = ScanResultCode.FAIL_LOCAL_LIB_ERROR;
                                    LogUtils.logDebug(EngineConstants.TAG,
                                            "initialize acsUpdateDatabase  step : " + errorCode);
                                } else {
                                    // ThreatInfoConverter is reset only after full success, and
                                    // then the engine is marked idle.
                                    ThreatInfoConverter.reset();
                                    state = ScanState.STATE_IDLE;
                                    errorCode = ScanResultCode.SUCCESS;
                                    LogUtils.logDebug(EngineConstants.TAG, "initialize SUCCESS  : " + errorCode);
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
    }

    @Override
    public boolean release() {
        synchronized (AcsNative.class) {
            // Only switches the state to not working. nativeEngine stays assigned and is not
            // released here, so submitScan still accepts tasks afterwards. Returns false only when
            // no engine was ever created.
            if (nativeEngine != null) {
                state = ScanState.STATE_NOT_WORKING;
                LogUtils.logInfo(EngineConstants.TAG, "acs engine release engine");
                return true;
            }
        }
        return false;
    }

    @Override
    public List<String> queryVirusNamesByPath(String path) {
        List<String> virusNames = null;
        // Answers from the scan result cache only and never scans. Returns null both when the path
        // has no cached result and when its result lists no threats.
        FileScanResult fileScanResult = cacheModel.queryScanResult(path);
        if (fileScanResult != null) {
            List<MatchRule> matchRules = fileScanResult.getThreats();
            if (matchRules != null && matchRules.size() > 0) {
                virusNames = new ArrayList<>();
                for (MatchRule matchRule : matchRules) {
                    virusNames.add(matchRule.getVirusName());
                }
            }
        }
        LogUtils.logInfo(EngineConstants.TAG, "queryVirusNamesByPath from acs, path : "
                + path + " , virusNames : " + (virusNames == null ?
                "" : virusNames.toString()));
        return virusNames;
    }

}
