package com.baidu.security.avp;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.avp.api.AvpEngineParam;
import com.baidu.security.avp.api.AvpUnSupportException;
import com.baidu.security.avp.api.IAvpScanEngineListener;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.baidu.security.avp.api.model.AvpVulnRisk;
import com.baidu.security.avp.remediation.StubbornVirusScriptBuilder;
import com.baidu.security.avp.upload.AvpResultRelay;
import com.baidu.security.config.SecurityConfig;
import com.baidu.security.engine.acs2.AcsListener;
import com.baidu.security.engine.acs.IAcsEngine.ScanState;
import com.baidu.security.engine.acs.model.FileScanResult;
import com.baidu.security.engine.acs.update.MatchRule;
import com.baidu.security.engine.acs.AcsEngine;
import com.baidu.security.engine.bde.BdeListener;
import com.baidu.security.engine.bde.model.BdeResult;
import com.baidu.security.engine.bde.rule.BdeThreatInfo;
import com.baidu.security.engine.scan.BdeScanEngine;
import com.baidu.security.engine.cloud.CloudCallback;
import com.baidu.security.engine.cloud.model.CloudScanResult;
import com.baidu.security.engine.cloud.model.CloudThreatInfo;
import com.baidu.security.engine.cloud.scan.CloudScanEngine;
import com.baidu.security.engine.cork.CorkEngine;
import com.baidu.security.engine.cork.model.CorkVulnItem;
import com.baidu.security.samplewanted.manager.SampleWantedManager;
import com.baidu.security.stubborn.common.StubbornVirusConstants;
import com.baidu.security.task.BackgroundExecutor;
import com.baidu.security.util.DeviceAdminUtils;
import com.baidu.security.util.FileUtils;
import com.baidu.security.util.LogUtils;
import com.baidu.security.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the cloud, ACS and BDE listener interfaces so this object receives each engine's
 * callbacks; the per-scan state lives in instance fields that startScan resets.
 */
public class EnterpriseEditionAvpScanEngine extends AvpScanEngineBase
        implements AcsListener, BdeListener, CloudCallback {

    /**
     * BDE verdicts keyed by file path, filled by onBdeFinish only when mode bits 4 and 2 are both
     * set. onAcsProgress looks up each ACS result's path here. The map is cleared before each
     * refill, so it holds only the latest BDE batch, and it contains only results whose level is
     * not 0.
     */
    private Map<String, AvpScanResult> mBdeScanTempMap = new HashMap<>();

    /**
     * The same list object passed to startScan, not a copy, so removing settled paths in
     * onCloudFinish and onBdeFinish also changes the caller's list. Its remaining size decides
     * whether onCloudFinish starts further engines.
     */
    private List<String> mFilePaths;
    /**
     * 是否使用缓存，cloud、bde和acs的扫描都根据此值设置，值来自策略接口
     */
    private boolean usedCache = true;

    /**
     * The ACS and BDE engines come from getInstance and are shared with any other user of those
     * singletons, while each instance of this class creates its own cloud engine.
     */
    private CloudScanEngine mCloudEngine;
    private AcsEngine mAcsEngine;
    private BdeScanEngine mBdeEngine;

    /**
     * Created fresh by each startScan and filled by the cloud, ACS and BDE-only paths. It is the
     * list handed to callOnFinishAndEndListener, so anything not added here is missing from the
     * final report.
     */
    private List<AvpScanResult> mFinalResult;

    /**
     * Scan mode bit mask, re-read from the policy in updateLocalVirusLibrary, initMultiEngine and
     * startScan. Callbacks compare it too: a value of exactly 1 (cloud only) promotes unknown
     * cloud results to safe; a value of 6 (BDE plus ACS) makes BDE results cached rather than
     * reported.
     */
    private int mMultiEngineScanMode;

    /**
     * Records wanted samples in doMarkUpload and later uploads them.
     */
    SampleWantedManager sampleWantedManager = new SampleWantedManager();

    /**
     * The policy pull runs on a background thread only if the network is up at construction time.
     * Nothing here waits for it, so a scan started right away may read the policy held before the
     * pull.
     */
    public EnterpriseEditionAvpScanEngine(Context context) {
        super(context);
        mCloudEngine = new CloudScanEngine();
        mAcsEngine = AcsEngine.getInstance();
        mBdeEngine = BdeScanEngine.getInstance();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if(NetworkUtils.isNetworkAvailable(mContext)) {
                    mSecurityCapalityMgr.pullPolicy();
                }
            }
        });
    }

    /**
     * 查询文件对应的病毒名，并标记样本上传
     */
    @Override
    public void markUpload(String apkFilePath) {
        // Works only for files that parse as an APK package; otherwise it does nothing. Virus
        // names come from the cloud engine first, and ACS is asked only when the cloud returns
        // null or an empty list. No upload happens when both are empty. Any Throwable is logged
        // and reported, never thrown.
        try {
            PackageInfo info = mPm.getPackageArchiveInfo(apkFilePath, 0);
            if (info != null) {
                // Looks for an active device admin belonging to the APK's package; the result sets
                // the flag passed to the sample manager.
                ComponentName componentName = DeviceAdminUtils.findActiveAdmin(mContext, info.packageName);
                LogUtils.logInfo(SecurityConfig.sdkName, "componentName componentName : " + (componentName == null ? "null" : componentName.getPackageName()));
                List<String> virusList = mCloudEngine.queryVirusNamesByPath(apkFilePath);
                if (virusList == null || virusList.size() == 0) {
                    virusList = mAcsEngine.queryVirusNamesByPath(apkFilePath);
                }

                if (virusList != null && virusList.size() > 0) {
                    LogUtils.logInfo(SecurityConfig.sdkName, "markUpload do upload virusList : " + virusList.toString());
                    doMarkUpload(apkFilePath, componentName, virusList);
                }
            }
        } catch (Throwable e) {
            LogUtils.logInfo(SecurityConfig.sdkName, "markUpload exception : " + e.getMessage());
            FileUtils.logThrowable(e);
            uploadAvpThrowable(e);
        }
    }

    @Override
    public String getDfcOperations(String filePath, String virusName) {
        // A null or empty path or virus name returns null without building a script.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(virusName)) {
            return null;
        } else {
            return StubbornVirusScriptBuilder.getInstance(mContext).buildStubbornVirusScript(filePath, virusName);
        }
    }

    /**
     * The sample is always recorded, whatever the network state; the upload is attempted only when
     * isUploadNetworkReady holds. It runs on the background executor, so this method returns
     * before the upload finishes.
     */
    private void doMarkUpload(String fileName, ComponentName componentName, List<String> virusNameList) {
        // Passes 1 when the APK's package owns an active device admin component and 0 otherwise.
        sampleWantedManager.addSampleWanted(fileName, virusNameList, componentName != null ? 1 : 0);
        if (NetworkUtils.isUploadNetworkReady(mContext)) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    sampleWantedManager.upload();
                }
            });
        }
    }

    /**
     * 使用企业版接口更新本地病毒库，cloud缓存同样需要清除
     */
    @Override
    public int updateLocalVirusLibrary(boolean forceUpdate) {
        // The mode is refreshed here even though only ACS is updated, so callbacks that read
        // mMultiEngineScanMode see the current policy.
        mMultiEngineScanMode = mSecurityCapalityMgr.getMultiEngineScanMode();
        LogUtils.logInfo(SecurityConfig.sdkName, "mMultiEngineScanMode : " + mMultiEngineScanMode);
        // Stays -2 when the ACS call throws. Only a return of 1 clears the cloud cache; any other
        // value leaves it.
        int result = -2;
        try {
            result = mAcsEngine.updateLocalVirusLibrary(forceUpdate);
            if (result == 1) {
                mCloudEngine.clearCache();
            }
        } catch (Throwable e) {
            LogUtils.logInfo(SecurityConfig.sdkName, "updateLocalVirusLibrary exception : " + e.getMessage());
            FileUtils.logThrowable(e);
            uploadAvpThrowable(e);
        }
        return result;
    }

    /**
     * 使用企业版接口获取本地病毒库版本号
     */
    @Override
    public String getLocalVirusLibraryVersion() {
        // Returns an empty string if the ACS engine throws, so callers get no exception.
        String result = "";
        try {
            result = mAcsEngine.getLocalVirusLibraryVersion();
        } catch (Throwable e) {
            LogUtils.logInfo(SecurityConfig.sdkName, "getLocalVirusLibraryVersion exception : " + e.getMessage());
            FileUtils.logThrowable(e);
            uploadAvpThrowable(e);
        }
        return result;
    }

    /**
     * 初始化方法
     */
    @Override
    public void init(Context context, AvpEngineParam avpEngineParam, Map<String, String> params) {
        // Exceptions from the base initialization are logged and reported but swallowed, so a
        // failed init is not visible to the caller.
        try {
            super.init(context, avpEngineParam, params);
        } catch (Throwable e) {
            LogUtils.logInfo(SecurityConfig.sdkName, "Enterprise init exception : " + e.getMessage());
            FileUtils.logThrowable(e);
            uploadAvpThrowable(e);
        }
    }

    /**
     * 开始扫描，会按配置初始化引擎，调用会阻塞，建议在子线程调用此方法
     */
    @Override
    public void startScan(List<String> filePaths, IAvpScanEngineListener listener) {
        // Locks on the class object, so startScan calls on any instance run one at a time. cancel
        // and the engine callbacks do not take this lock.
        synchronized (EnterpriseEditionAvpScanEngine.class) {
            try {
                LogUtils.logDebug(SecurityConfig.sdkName,"==================  startScan ========== : " + listener.toString());
                // Reset first so a cancel from the previous scan does not stop this one.
                isCanceled = false;
                mListener = listener;
                if (mListener != null) {
                    mListener.onAvpStart();
                }

                // Starts the policy pull in the background and continues at once. initMultiEngine
                // and the mode and cache reads below therefore use whichever policy is current at
                // that moment.
                doAysncNetWork();
                // Can throw InterruptedException when cancel happens during ACS initialization.
                // The catch below only logs it, so no engine starts and no finish callback is
                // sent.
                initMultiEngine();

                deleteDebugCacheFile();

                mOriginCount = filePaths.size();
                int fileType = getScanType(filePaths);

                mFilePaths = filePaths;
                mFinalResult = new ArrayList<>();
                mCurrentCount = 0;

                // Cache use and mode are read after engine initialization and then reused by the
                // callbacks for follow-up scans.
                usedCache = mSecurityCapalityMgr.isUseCache();
                mMultiEngineScanMode = mSecurityCapalityMgr.getMultiEngineScanMode();

                LogUtils.logInfo(SecurityConfig.sdkName, "startScan mMultiEngineScanMode : " + mMultiEngineScanMode + " , net is ok : " + NetworkUtils.isNetworkAvailable(mContext) + " , isUseNetWorkScan : " + mSecurityCapalityMgr.isUseNetWorkScan());

                // The cloud needs network, the policy's network-scan switch and mode bit 1. When
                // it runs, BDE and ACS are not started here; onCloudFinish starts them for the
                // paths the cloud left unknown.
                if (NetworkUtils.isNetworkAvailable(mContext) && mSecurityCapalityMgr.isUseNetWorkScan() && ((mMultiEngineScanMode & 1) != 0)) {
                    LogUtils.logInfo(SecurityConfig.sdkName, "startScan network is ok and cloud engine is open, do cloud scan, " +
                            ", mFilePaths size : " + mFilePaths.size() + " ; usedCache : " + usedCache);
                    mCloudEngine.startScan(fileType, mFilePaths, usedCache, this);
                } else {
                    LogUtils.logInfo(SecurityConfig.sdkName, "startScan network is not ok or cloud engine not open or isUseNetWorkScan is not true, mFilePaths size : "
                            + mFilePaths.size() + " , skip cloud engine scan ");

                    LogUtils.logInfo(SecurityConfig.sdkName, "startScan usedCache : " + usedCache + " , isNetworkAvailable : " + NetworkUtils.isNetworkAvailable(mContext) + " , use bde scan : " + ((mMultiEngineScanMode & 4) != 0));
                    boolean engineStarted = false;
                    if (NetworkUtils.isNetworkAvailable(mContext) && mSecurityCapalityMgr.isUseNetWorkScan() && ((mMultiEngineScanMode & 4) != 0)) {
                        LogUtils.logInfo(SecurityConfig.sdkName, "startScan do bde scan ");
                        mBdeEngine.startScan(mFilePaths, usedCache, this);
                        engineStarted = true;
                    } else {
                        LogUtils.logInfo(SecurityConfig.sdkName, "startScan, network is not ok or bde engine not open or isUseNetWorkScan is not true, skip bde scan");
                    }

                    if ((mMultiEngineScanMode & 2) != 0) {
                        // Checked before submitting to ACS. Throwing jumps to the
                        // InterruptedException catch, which only logs, since cancel already told
                        // the listener.
                        if (isCanceled) {
                            throw new InterruptedException("user cancel exception");
                        }
                        boolean addTaskResult = mAcsEngine.submitScan(mFilePaths, usedCache, this);
                        LogUtils.logInfo(SecurityConfig.sdkName, "startScan do acs scan, add task ret : " + addTaskResult);
                        engineStarted = true;
                    }
                    // With no engine started, no engine callback will report the end of the scan.
                    if (!engineStarted && !isCanceled) {
                        // For example, mode 4 with the network down starts nothing, so the
                        // listener gets an empty result list here.
                        callOnFinishAndEndListener(mFinalResult);
                        releaseEngine();
                    }
                }
            } catch (InterruptedException e) {
                LogUtils.logInfo(SecurityConfig.sdkName, "Enterprise startScan exception : " + e.getMessage());
            } catch (Throwable e) {
                LogUtils.logInfo(SecurityConfig.sdkName, "Enterprise startScan exception : " + e.getMessage());
                FileUtils.logThrowable(e);
                uploadAvpThrowable(e);
            }
        }
    }

    /**
     * Runs pullServerPolicy on the background executor; startScan does not wait for it.
     */
    private void doAysncNetWork() {
        LogUtils.logDebug(SecurityConfig.sdkName, " doAysncNetWork ");
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                pullServerPolicy();
            }
        });
    }

    /**
     * Re-reads the mode and initializes the enabled engines in the order cloud, BDE, ACS. Only ACS
     * initialization can throw, and only after a cancel.
     */
    private void initMultiEngine() throws InterruptedException {
        mMultiEngineScanMode = mSecurityCapalityMgr.getMultiEngineScanMode();
        LogUtils.logDebug(SecurityConfig.sdkName, "initMultiEngine mMultiEngineScanMode : " + mMultiEngineScanMode);

        // 扫描模式位：1 cloud，4 bde，2 acs
        if ((mMultiEngineScanMode & 1) != 0) {
            initCloudEngine();
        }

        if ((mMultiEngineScanMode & 4) != 0) {
            initBdeEngine();
        }
        if ((mMultiEngineScanMode & 2) != 0) {
            initAcsEngine();
        }
    }

    /**
     * Takes the scan mode and filter before the pull and compares them after it. The cloud cache
     * is cleared only if either value changed, so cached cloud verdicts are dropped whenever the
     * settings change. A null pull result or no network leaves the cache as it is.
     */
    final void pullServerPolicy() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            int oldAvScanMode = mSecurityCapalityMgr.getAvScanMode();
            int oldAvScanFilter = mSecurityCapalityMgr.getAvScanFilter();
            if(mSecurityCapalityMgr.pullPolicy() != null) {
                // 拉取策略后重新读取，比较是否变化
                int currentAvScanMode = mSecurityCapalityMgr.getAvScanMode();
                int currentAvScanFilter = mSecurityCapalityMgr.getAvScanFilter();
                LogUtils.logDebug(SecurityConfig.sdkName, "startScan oldAvScanMode : " + oldAvScanMode + " ; currentAvScanMode : " + currentAvScanMode);
                LogUtils.logDebug(SecurityConfig.sdkName, "startScan oldAvScanFilter : " + oldAvScanFilter + " ; currentAvScanFilter : " + currentAvScanFilter);
                if (oldAvScanMode!= currentAvScanMode || oldAvScanFilter != currentAvScanFilter) {
                    LogUtils.logDebug(SecurityConfig.sdkName, "startScan scanMode or scanFilter change, delete all cloud cache ");
                    mCloudEngine.clearCache();
                }
            }
        }
    }

    /**
     * Initializes ACS with the policy's scan mode and the app cache directory. The library file
     * check and the init result are only logged, so a failed initialization does not stop the
     * scan.
     */
    private void initAcsEngine() throws InterruptedException {
        LogUtils.logDebug(SecurityConfig.sdkName, "==================  initAcsEngine  ======================");
        boolean initResult;

        String cacheDirectory = mContext.getCacheDir().getAbsolutePath();
        int acsMode = mSecurityCapalityMgr.getAvScanMode();
        File acsEngineFile = new File(mContext.getDir(SecurityConfig.sdkDirName, Context.MODE_PRIVATE), "libacs.so");
        LogUtils.logInfo(SecurityConfig.sdkName, " init acsEngineFile exist : " + acsEngineFile.exists() + " ; acsScanMode : " + acsMode);
        initResult = mAcsEngine.initialize(acsMode, cacheDirectory);
        LogUtils.logInfo(SecurityConfig.sdkName, "init mAcsEngine initResult : " + initResult + "  ; getAcsEngineVersion : " + mAcsEngine.getEngineVersion());

        // A cancel issued during initialization stops startScan here, before any engine is
        // started.
        if (isCanceled) {
            throw new InterruptedException("user cancel exception");
        }
    }

    /**
     * Initializes BDE with the app cache directory. The existence of libacs.so is only logged, and
     * the init result does not change the flow.
     */
    private void initBdeEngine() {
        LogUtils.logDebug(SecurityConfig.sdkName, "================== initBdeEngine ======================");
        boolean initResult3;
        String cacheDirectory = mContext.getCacheDir().getAbsolutePath();
        File acsEngineFile = new File(mContext.getDir(SecurityConfig.sdkDirName, Context.MODE_PRIVATE), "libacs.so");
        LogUtils.logInfo(SecurityConfig.sdkName, " init acsEngineFile exist : " + acsEngineFile.exists());
        initResult3 = mBdeEngine.init(cacheDirectory);
        LogUtils.logInfo(SecurityConfig.sdkName, "initAcsAndBdeEngine initResult3 : " + initResult3);
    }

    /**
     * Prepares the cloud engine. The libcec.so check and the prepare result are only logged.
     */
    private void initCloudEngine() {
        LogUtils.logDebug(SecurityConfig.sdkName, "==================  initCloudEngine  ======================");
        boolean initResult2;
        File cecEngineFile = new File(mContext.getDir(SecurityConfig.sdkDirName, Context.MODE_PRIVATE), "libcec.so");
        LogUtils.logInfo(SecurityConfig.sdkName, "init cecEngineFile exist : " + cecEngineFile.exists());
        initResult2 = mCloudEngine.prepare();
        LogUtils.logInfo(SecurityConfig.sdkName, "initCloudEngine initResult : " + initResult2);
    }

    /**
     * Guarded by isCanceled, so a second call does nothing until the next startScan resets the
     * flag. Every engine is asked to cancel, then the listener receives onAvpCancel followed by
     * onAvpEnd. The engines' own cancel callbacks are empty, so this is the only place the
     * listener learns of a cancel.
     */
    @Override
    public void cancel() {
        try {
            if (!isCanceled) {
                isCanceled = true;
                if (mCloudEngine != null) {
                    mCloudEngine.cancelScan();
                }

                if (mBdeEngine != null) {
                    mBdeEngine.cancel();
                }

                if (mAcsEngine != null) {
                    mAcsEngine.cancelScan();
                }

                if (mListener != null) {
                    mListener.onAvpCancel();
                    mListener.onAvpEnd();
                }
                releaseEngine();
            }
        } catch (Throwable e) {
            LogUtils.logInfo(SecurityConfig.sdkName, "Enterprise cancel exception : " + e.getMessage());
            FileUtils.logThrowable(e);
            uploadAvpThrowable(e);
        }
    }

    /**
     * Timestamp used only for timing logs. It is reset after each stage, so each log shows the
     * time since the previous stage.
     */
    private long cloudTime;

    @Override
    public void onCloudStart() {
        cloudTime = System.currentTimeMillis();
    }

    @Override
    public void onCloudFinish(List<CloudScanResult> cloudResult) {
        LogUtils.logInfo(SecurityConfig.sdkName, "cloud finish time  : " + (System.currentTimeMillis() - cloudTime) + " ; result size : " + (cloudResult != null ? cloudResult.size() : 0));
        cloudTime = System.currentTimeMillis();

        List<CloudScanResult> avpCloudScanResult = new ArrayList<>();
        if (cloudResult != null) {

            for (CloudScanResult result : cloudResult) {
                // The promotion happens only when the mode equals exactly 1, because with no other
                // engine enabled nothing would ever report the unknown file.
                if (mMultiEngineScanMode == 1 && result.getLevel() == 0) {
                    LogUtils.logInfo(SecurityConfig.sdkName, "cloud scan only, replace unknown to safe, before replace : " + result.toString());
                    result.setLevel(1);
                    LogUtils.logInfo(SecurityConfig.sdkName, "cloud scan only, replace unknown to safe, after replace : " + result.toString());
                }
                if (result.getLevel() != 0) {
                    avpCloudScanResult.add(result);
                    // Removing the path keeps BDE and ACS from scanning a file the cloud already
                    // settled.
                    mFilePaths.remove(result.getPath());
                }
            }
        }

        List<AvpScanResult> avpResult = convertCloudScanResultToAvpScanResult(avpCloudScanResult);
        if (SecurityConfig.debug) {
            LogUtils.logInfo(SecurityConfig.sdkName, "before filter cloud result : " + avpResult.toString());
            if(avpResult != null && avpResult.size() > 0)
                FileUtils.writeCacheFile(AppContextHolder.getContext(), "cloud_before_filter", avpResult.toString());
        }

        List<AvpScanResult> filterAvpResult = filterResult(avpResult);
        // Cancel checks return silently; cancel has already notified the listener and must not be
        // followed by finish callbacks.
        if(isCanceled) {
            return;
        }

        LogUtils.logInfo(SecurityConfig.sdkName, "cloud finish2 time  : " + (System.currentTimeMillis() - cloudTime));
        cloudTime = System.currentTimeMillis();
        // Stubborn-virus marking needs only the local ACS engine. The sample-wanted and
        // description sync below run only with network.
        filterAvpResult = synchoniseStubbornVirusInfo(filterAvpResult);

        LogUtils.logInfo(SecurityConfig.sdkName, "cloud finish3 time  : " + (System.currentTimeMillis() - cloudTime));
        cloudTime = System.currentTimeMillis();
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            if (isCanceled) {
                return;
            }
            filterAvpResult = synchoniseSampleWantedInfo(filterAvpResult);
            LogUtils.logInfo(SecurityConfig.sdkName, "cloud finish3 time  : " + (System.currentTimeMillis() - cloudTime));
            cloudTime = System.currentTimeMillis();
            if (isCanceled) {
                return;
            }
            filterAvpResult = synchoniseVirusDescription(filterAvpResult);

            LogUtils.logInfo(SecurityConfig.sdkName, "cloud finish4 time  : " + (System.currentTimeMillis() - cloudTime));
            cloudTime = System.currentTimeMillis();
        }

        if (SecurityConfig.debug) {
            LogUtils.logInfo(SecurityConfig.sdkName, "after filter cloud result : " + filterAvpResult.toString());
            for (AvpScanResult avpScanResult1 : filterAvpResult){
                if (avpScanResult1.getLevel() == 1 || avpScanResult1.getLevel() == 0) {
                } else {
                    FileUtils.writeCacheFile(AppContextHolder.getContext(), "scanviruslist", avpScanResult1.toString());
                }
            }

            if(filterAvpResult != null && filterAvpResult.size() > 0)
                FileUtils.writeCacheFile(AppContextHolder.getContext(), "cloud_after_filter", filterAvpResult.toString());
        }
        LogUtils.logInfo(SecurityConfig.sdkName, "cloud finish5 time  : " + (System.currentTimeMillis() - cloudTime));
        cloudTime = System.currentTimeMillis();
        // Progress is reported for the cloud-settled batch before it is added to the final list.
        callOnProgressListener(filterAvpResult);
        LogUtils.logInfo(SecurityConfig.sdkName, "cloud finish6 time  : " + (System.currentTimeMillis() - cloudTime));
        cloudTime = System.currentTimeMillis();

        mFinalResult.addAll(filterAvpResult);
        LogUtils.logInfo(SecurityConfig.sdkName, " onCloudFinish mFilePaths size : " + mFilePaths.size() + " ; mMultiEngineScanMode : " + mMultiEngineScanMode + " ; mFinalResult size : " + mFinalResult.size());
        // The remaining paths are handed to BDE and/or ACS in the same way as startScan's
        // non-cloud branch. Here, though, the ACS submission is skipped inline on cancel instead
        // of throwing.
        if (mFilePaths.size() > 0) {
            try {
                LogUtils.logInfo(SecurityConfig.sdkName, "onCloudFinish, startScan usedCache : " + usedCache + " , isNetworkAvailable : " + NetworkUtils.isNetworkAvailable(mContext) + " , isUseNetWorkScan : " + mSecurityCapalityMgr.isUseNetWorkScan() + " , use bde scan : " + ((mMultiEngineScanMode & 4) != 0));
                boolean engineStarted = false;
                if (NetworkUtils.isNetworkAvailable(mContext) && mSecurityCapalityMgr.isUseNetWorkScan() && ((mMultiEngineScanMode & 4) != 0)) {
                    LogUtils.logInfo(SecurityConfig.sdkName, "onCloudFinish, startScan do bde scan ");
                    mBdeEngine.startScan(mFilePaths, usedCache, this);
                    engineStarted = true;
                } else {
                    LogUtils.logInfo(SecurityConfig.sdkName, "onCloudFinish, startScan network is not ok or bde engine not open or isUseNetWorkScan is not true, skip bde scan");
                }

                if ((mMultiEngineScanMode & 2) != 0 && !isCanceled) {
                    boolean addTaskResult = mAcsEngine.submitScan(mFilePaths, usedCache, this);
                    LogUtils.logInfo(SecurityConfig.sdkName, "onCloudFinish, startScan do acs scan, add task ret : " + addTaskResult);
                    engineStarted = true;
                }
                // With no engine started, no engine callback will report the end of the scan.
                if (!engineStarted && !isCanceled) {
                    callOnFinishAndEndListener(mFinalResult);
                    releaseEngine();
                }
            } catch (InterruptedException e) {
                LogUtils.logInfo(SecurityConfig.sdkName, e.getMessage());
            }
        } else {
            // For example, if the cloud settled every file, no other engine runs and the scan
            // finishes here.
            if (!isCanceled) {
                callOnFinishAndEndListener(mFinalResult);
                releaseEngine();
            }
        }
    }

    @Override
    public void onCloudCancel() {
    }

    @Override
    public void onCloudEnd() {
    }

    @Override
    public void onAcsStart() {

    }

    @Override
    public void onAcsProgress(int errorCode, int progress, FileScanResult result) {
        if (mListener != null) {
            // Update external progress listener
            AvpScanResult avpResult = convertAcsScanResultToAvpScanResult(result);
            if (SecurityConfig.debug) {
                LogUtils.logInfo(SecurityConfig.sdkName, "before filter local avpResult : " + avpResult.toString());
                FileUtils.writeCacheFile(mContext, "local_before_filter", avpResult.toString());
            }

            // With BDE enabled, an ACS verdict of 0 or 1 is replaced by the cached BDE result for
            // the same path, provided the BDE level is neither 0 nor 1. For example, ACS level 1
            // with a cached BDE level 3 reports the BDE result; an ACS level other than 0 or 1 is
            // kept as it is.
            if ((mMultiEngineScanMode & 4) != 0) {
                if (avpResult.getLevel() == 1 || avpResult.getLevel() == 0) {
                    AvpScanResult bdeInfo = mBdeScanTempMap.get(avpResult.getPath());
                    LogUtils.logInfo(SecurityConfig.sdkName, " ON_PROGRESS before bde process, avpResult path : " + avpResult.getPath() + " ; level : " + avpResult.getLevel() + " ; toString : " + avpResult.toString());
                    if (bdeInfo != null) {
                        if (SecurityConfig.debug) {
                            FileUtils.writeCacheFile(mContext, "bde_scan_result", bdeInfo.toString());
                        }
                        if (bdeInfo.getLevel() == 1 || bdeInfo.getLevel() == 0) {
                        } else {
                            if (SecurityConfig.debug) {
                                FileUtils.writeCacheFile(mContext, "local_before_filter", bdeInfo.toString());
                            }

                            LogUtils.logInfo(SecurityConfig.sdkName, " ON_PROGRESS bdeInfo path : " + bdeInfo.getPath() + " ; level : " + bdeInfo.getLevel() + " ; toString : " + bdeInfo.toString());
                            avpResult = bdeInfo;

                            LogUtils.logInfo(SecurityConfig.sdkName, " ON_PROGRESS bde replace avpResult path : " + avpResult.getPath() + " ; level : " + avpResult.getLevel() + " ; toString : " + avpResult.toString());
                        }
                    }
                }
                LogUtils.logInfo(SecurityConfig.sdkName, " ON_PROGRESS final avpResult path : " + avpResult.getPath() + " ; level : " + avpResult.getLevel());
            }

            // The filtered object goes into mFinalResult before the sync steps. Because
            // synchoniseStubbornVirusInfo sets its flag on this same object, the stubborn flag
            // also shows up in the final list.
            avpResult = filterSingleResult(avpResult);
            mFinalResult.add(avpResult);

            List<AvpScanResult> avpResultList = new ArrayList<>();
            avpResultList.add(avpResult);

            // The scan region is read only for logging.
            int sfb = mSecurityCapalityMgr.getScanRegion();
            LogUtils.logInfo(SecurityConfig.sdkName, " onAcsProgress scanRegion : " + sfb);

            avpResultList = synchoniseStubbornVirusInfo(avpResultList);
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                avpResultList = synchoniseSampleWantedInfo(avpResultList);
                avpResultList = synchoniseVirusDescription(avpResultList);
            }

            if (SecurityConfig.debug) {
                LogUtils.logInfo(SecurityConfig.sdkName, "after filter local avpResult : " + avpResultList.toString());
                if (avpResult.getLevel() == 1 || avpResult.getLevel() == 0) {
                } else {
                    FileUtils.writeCacheFile(mContext, "scanviruslist", avpResultList.toString());
                }
                FileUtils.writeCacheFile(mContext, "local_after_filter", avpResultList.toString());
            }

            callOnProgressListener(avpResultList);
        }
    }

    @Override
    public void onAcsFinish(List<FileScanResult> fileScanResultList) {
        LogUtils.logInfo(SecurityConfig.sdkName, "=============onAcsFinish========== isCanceled : " + isCanceled);
        if (!isCanceled) {
            callOnFinishAndEndListener(mFinalResult);
            releaseEngine();
        }
    }

    @Override
    public void onAcsCancel() {
    }

    @Override
    public void onAcsEnd() {
    }

    /**
     * Releases only ACS, and only when it is not idle. The cloud and BDE engines are not released
     * here.
     */
    private void releaseEngine() {
        if (mAcsEngine != null && mAcsEngine.getState() != ScanState.STATE_IDLE) {
            if (SecurityConfig.debug) {
                LogUtils.logDebug(SecurityConfig.sdkName,"==================  release engine  ======================");
            }
            mAcsEngine.release();
        }
    }

    @Override
    public void onBdeStart() {
        // Do nothing.
    }

    @Override
    public void onBdeFinish(List<BdeResult> bdeScanResultList) {
        List<BdeResult> filtered = new ArrayList<>();
        List<String> deletePaths = new ArrayList<>();
        for (BdeResult result : bdeScanResultList) {
            if ((mMultiEngineScanMode & 4) != 0 && (mMultiEngineScanMode & 2) == 0 && result.getLevel() == 0) {
                LogUtils.logInfo(SecurityConfig.sdkName, "bde scan only, replace unknown to safe, before replace : " + result.toString());
                result.setLevel(1);
                LogUtils.logInfo(SecurityConfig.sdkName, "bde scan only, replace unknown to safe, after replace : " + result.toString());
            }
            if (result.getLevel() != 0) {
                filtered.add(result);
                deletePaths.add(result.getPath());
            }
        }

        List<AvpScanResult> avpResult = convertBdeScanResultToAvpScanResult(filtered);
        LogUtils.logInfo(SecurityConfig.sdkName, " onBdeFinish mMultiEngineScanMode : " + mMultiEngineScanMode);
        // With ACS also enabled, BDE results are only cached for onAcsProgress; nothing is
        // reported or finished here, and ACS's onAcsFinish ends the scan.
        if ((mMultiEngineScanMode & 4) != 0 && (mMultiEngineScanMode & 2) != 0) {
            LogUtils.logInfo(SecurityConfig.sdkName, " onBdeFinish cache bde scan result for filter acs scan ");
            mBdeScanTempMap.clear();
            if (avpResult != null) {
                for (AvpScanResult avpScanResult : avpResult) {
                    mBdeScanTempMap.put(avpScanResult.getPath(), avpScanResult);
                }
            }
        } else if ((mMultiEngineScanMode & 4) != 0 && (mMultiEngineScanMode & 2) == 0) {
            if (SecurityConfig.debug) {
                LogUtils.logInfo(SecurityConfig.sdkName, "before filter bde result : " + avpResult.toString());
                if(avpResult != null && avpResult.size() > 0)
                    FileUtils.writeCacheFile(AppContextHolder.getContext(), "cloud_before_filter", avpResult.toString());
            }

            List<AvpScanResult> filterAvpResult = filterResult(avpResult);

            avpResult = filterAvpResult;
            avpResult = synchoniseStubbornVirusInfo(avpResult);
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                avpResult = synchoniseSampleWantedInfo(avpResult);
                avpResult = synchoniseVirusDescription(avpResult);
            }

            if (SecurityConfig.debug) {
                LogUtils.logInfo(SecurityConfig.sdkName, "after filter bde result : " + avpResult.toString());
                for (AvpScanResult avpScanResult1 : avpResult){
                    if (avpScanResult1.getLevel() == 1 || avpScanResult1.getLevel() == 0) {
                    } else {
                        FileUtils.writeCacheFile(AppContextHolder.getContext(), "scanviruslist", avpScanResult1.toString());
                    }
                }

                if(avpResult != null && avpResult.size() > 0)
                    FileUtils.writeCacheFile(AppContextHolder.getContext(), "cloud_after_filter", avpResult.toString());
            }

            callOnProgressListener(avpResult);
            mFinalResult.addAll(avpResult);

            // Drops the reported paths from the shared list. A level-0 result, which only a mode
            // with bit 2 can leave, keeps its path there.
            mFilePaths.removeAll(deletePaths);

            LogUtils.logInfo(SecurityConfig.sdkName, " onBdeFinish mFilePaths size : " + mFilePaths.size() + " , isCanceled : " + isCanceled);
            if (!isCanceled) {
                callOnFinishAndEndListener(mFinalResult);
                releaseEngine();
            }
        }

    }

    @Override
    public void onBdeCancel() {
        // Do nothing.
    }

    @Override
    public void onBdeEnd() {
        // Do nothing.
    }

    /**
     * Copies the level, path, magic MD5, JSON and each match rule into threat infos. The threat
     * info list is set only when the match rules are non-null; otherwise it stays at whatever
     * AvpScanResult starts with.
     */
    private AvpScanResult convertAcsScanResultToAvpScanResult(FileScanResult result) {
        AvpScanResult avpScanResult = new AvpScanResult();
        avpScanResult.setLevel(result.getLevel());
        avpScanResult.setPath(result.getPath());
        avpScanResult.setMagicMd5(result.getMagicMd5());
        avpScanResult.setJsonResult(result.getJsonResult());

        List<AvpThreatInfo> threatInfoList = new ArrayList<>();
        if (result.getMatchRules() != null) {
            for (MatchRule ruleInfo : result.getMatchRules()) {
                AvpThreatInfo threatInfo = new AvpThreatInfo();
                threatInfo.setName(ruleInfo.getName());
                threatInfo.setRating(ruleInfo.getRating());
                threatInfo.setRisks(ruleInfo.getRisks());
                threatInfo.setPrivacies(ruleInfo.getPrivacies());
                threatInfo.setActions(ruleInfo.getActions());
                threatInfo.setStyles(ruleInfo.getStyles());
                threatInfo.setBehaviors(ruleInfo.getBehaviors());
                threatInfoList.add(threatInfo);
            }
            avpScanResult.setThreatInfos(threatInfoList);
        }

        return avpScanResult;
    }

    /**
     * Maps BDE results one by one into AvpScanResult, keeping their order. A null input list
     * yields an empty list.
     */
    private List<AvpScanResult> convertBdeScanResultToAvpScanResult(List<BdeResult> bdeScanResults) {
        List<AvpScanResult> avpScanResults = new ArrayList<>();
        if (bdeScanResults != null) {
            for (int idx = 0; idx < bdeScanResults.size(); ++idx) {
                BdeResult result = bdeScanResults.get(idx);
                AvpScanResult avpScanResult = new AvpScanResult();
                avpScanResult.setLevel(result.getLevel());
                avpScanResult.setPath(result.getPath());
                // String concatenation turns the MD5 value into text; a null reference would
                // become the text null.
                avpScanResult.setMagicMd5(result.getMd5() + "");

                List<AvpThreatInfo> threatInfoList = new ArrayList<>();
                if (result.getThreats() != null) {
                    for (BdeThreatInfo ruleInfo : result.getThreats()) {
                        AvpThreatInfo threatInfo = new AvpThreatInfo();
                        threatInfo.setName(ruleInfo.getName());
                        threatInfo.setRating(ruleInfo.getRating());
                        threatInfo.setRisks(ruleInfo.getRisks());
                        threatInfo.setPrivacies(ruleInfo.getPrivacies());
                        threatInfo.setActions(ruleInfo.getActions());
                        threatInfo.setStyles(ruleInfo.getStyles());
                        threatInfo.setBehaviors(ruleInfo.getBehaviors());
                        threatInfoList.add(threatInfo);
                    }
                    avpScanResult.setThreatInfos(threatInfoList);
                }

                avpScanResults.add(avpScanResult);
            }
        }

        return avpScanResults;
    }

    @Override
    public List<AvpVulnRisk> vulnScanOs() throws AvpUnSupportException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            throw new AvpUnSupportException("vulnScanOs is only useful below android 21, your current version is : " + Build.VERSION.SDK_INT);
        }

        CorkEngine engine;
        ArrayList<AvpVulnRisk> riskList = new ArrayList<>();
        try {
            engine = CorkEngine.getInstance(mContext);
            engine.init(new File(mContext.getDir(SecurityConfig.sdkDirName, Context.MODE_PRIVATE), "libcork.so").getAbsolutePath());
            for (CorkVulnItem item : engine.getVulnItems()) {
                riskList.add(new AvpVulnRisk(item.getName(), item.getDescription()));
            }
        } catch (Throwable e) {
            LogUtils.logInfo(SecurityConfig.sdkName, "vulnScanOs exception : " + e.getMessage());
            FileUtils.logThrowable(e);
            uploadAvpThrowable(e);
        }

        return riskList;
    }

    @Override
    public int vulnScanApk(String apkPath) throws AvpUnSupportException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            throw new AvpUnSupportException("vulnScanApk is only useful below android 21, your current version is : " + Build.VERSION.SDK_INT);
        }

        int retValue = -1;
        CorkEngine engine;
        try {
            engine = CorkEngine.getInstance(mContext);
            engine.init(new File(mContext.getDir(SecurityConfig.sdkDirName, Context.MODE_PRIVATE), "libcork.so").getAbsolutePath());
            retValue = engine.scanApk(apkPath);
        } catch (Throwable e) {
            LogUtils.logInfo(SecurityConfig.sdkName, "vulnScanApk exception : " + e.getMessage());
            FileUtils.logThrowable(e);
            uploadAvpThrowable(e);
        }
        return retValue;
    }

    /**
     * 需要云引擎获取描述
     */
    @Override
    public List<AvpThreatInfo> getThreatInfoDetail(List<AvpThreatInfo> avpThreatInfoList) {
        List<AvpThreatInfo> result = new ArrayList<>();
        try {
            if (avpThreatInfoList == null || avpThreatInfoList.size() <= 0) {
            } else {
                result.addAll(avpThreatInfoList);
                List<String> virusNames = new ArrayList<>();
                for (AvpThreatInfo avpThreatInfo : result) {
                    if (!virusNames.contains(avpThreatInfo.getName())) {
                        virusNames.add(avpThreatInfo.getName());
                    }
                }

                if (mCloudEngine != null) {
                    List<CloudThreatInfo> cloudThreatInfoList = mCloudEngine.queryThreatInfo(virusNames, true);
                    LogUtils.logInfo(SecurityConfig.sdkName , "getThreatInfoDetail virusNames : "  + virusNames.toString() + " ; threatDesList size : " + (cloudThreatInfoList == null ? 0 : cloudThreatInfoList.size()));
                    if (cloudThreatInfoList != null) {
                        for (CloudThreatInfo cloudThreatInfo : cloudThreatInfoList) {
                            for (AvpThreatInfo avpThreatInfo : result) {
                                LogUtils.logInfo(SecurityConfig.sdkName , "getThreatInfoDetail raw out "  + avpThreatInfo.toString());
                                if (!TextUtils.isEmpty(avpThreatInfo.getName()) && avpThreatInfo.getName().equals(cloudThreatInfo.getName())) {
                                    // Concatenating with an empty string turns a null description
                                    // into the text null.
                                    avpThreatInfo.setDescription("" + cloudThreatInfo.getDescription());
                                }
                                LogUtils.logInfo(SecurityConfig.sdkName , "getThreatInfoDetail result out " + avpThreatInfo.toString());
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.logInfo(SecurityConfig.sdkName, "getThreatInfoDetail exception : " + e.getMessage());
            FileUtils.logThrowable(e);
            uploadAvpThrowable(e);
        }
        return result;
    }

    /**
     * Returns a new list holding the same result objects. A result is marked stubborn when any of
     * its threat names has a non-empty ACS operation list; the loop stops at the first such
     * threat, since one is enough.
     */
    private List<AvpScanResult> synchoniseStubbornVirusInfo(List<AvpScanResult> avpScanResults) {
        LogUtils.logInfo(StubbornVirusConstants.logTag, "===========synchoniseStubbornVirusInfo==========");
        List<AvpScanResult> avpScanResultsTemp = new ArrayList<>();
        avpScanResultsTemp.addAll(avpScanResults);
        for (AvpScanResult avpScanResult : avpScanResultsTemp) {
            if (avpScanResult.getThreatInfos() != null && avpScanResult.getThreatInfos().size() > 0) {
                for (AvpThreatInfo threatInfo : avpScanResult.getThreatInfos()) {
                    String[] ops = mAcsEngine.getDfcOperations(threatInfo.getName());
                    if (ops != null && ops.length > 0) {
                        LogUtils.logInfo(StubbornVirusConstants.logTag, "synchoniseStubbornVirusInfo set stubbornVirus name : " + threatInfo.getName() + " ; ops : " + Arrays.asList(ops));
                        avpScanResult.setStubbornVirus(true);
                        LogUtils.logInfo(StubbornVirusConstants.logTag, "synchoniseStubbornVirusInfo set info : " + avpScanResult.toString());
                        break;
                    }
                }
            }
        }
        return avpScanResultsTemp;
    }

    /**
     * 仅限 avtest 包可用
     */
    @Override
    public void uploadAllResultForReplay(List<AvpScanResult> avpScanResults) throws AvpUnSupportException {
        String targetPkgName = "com.baidu.mobilesecurity.intl";
        String pkgName = mContext.getPackageName();
        if (!pkgName.equals(targetPkgName)) {
            throw new AvpUnSupportException("only avtest package used this method, you package is normal, skip");
        } else {
            LogUtils.logInfo(SecurityConfig.sdkName, "uploadAllResultForReplay pkgName check ok");
        }

        // 0 skips the upload; any other value relays the results together with the local ACS virus
        // library version.
        int allowUpload = mSecurityCapalityMgr.getSfb();
        if (allowUpload == 0) {
            LogUtils.logInfo(SecurityConfig.sdkName, "uploadAllResultForReplay sfb == 0, skip");
        } else {
            LogUtils.logInfo(SecurityConfig.sdkName, "uploadAllResultForReplay sfb == 1, do upload for replay");
            AvpResultRelay relay = new AvpResultRelay();
            relay.relayScanResults(avpScanResults, mAcsEngine.getLocalVirusLibraryVersion());
        }
    }
}
