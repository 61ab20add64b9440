/*
 * Runs a cloud lookup over caller-supplied file paths or package names. Each entry becomes an
 * AppInfo carrying an MD5, signature hash, package name and version; entries without an MD5 are
 * set aside, and the rest go in batches first to the local cache database and then to the
 * uploader. The scan methods run on the calling thread and return a FileScanResult list, while
 * start, progress, error and result events are posted as Messages to a handler on the main looper
 * that forwards them to the callback. Depending on a stored region setting, installed system apps
 * may be appended to the scan and later hidden from progress and results. Fields such as
 * addedSysList, isScanRegineDisPlay and isContainSystemApp are rewritten by each preparation step
 * and read by the later batching and filtering steps, and cancellation works through the static
 * CommonConst.CANCEL flag, which is checked between steps.
 */
package com.baidu.security.scansdk.cloudscan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.security.acs.AcsNative;
import com.baidu.security.samplewanted.SampleWantedManager;
import com.baidu.security.samplewanted.common.FileTools;
import com.baidu.security.samplewanted.common.LoggerUtils;
import com.baidu.security.scansdk.common.CommonConst;
import com.baidu.security.scansdk.common.MD5Util;
import com.baidu.security.scansdk.config.ScanConfig;
import com.baidu.security.scansdk.core.LocalScanEngine;
import com.baidu.security.scansdk.db.ScanDatabase;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.PrivacyType;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.Risk;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.RiskGrade;
import com.baidu.security.scansdk.localscan.Task;
import com.baidu.security.scansdk.model.AppInfo;
import com.baidu.security.scansdk.model.FileScanResult;
import com.baidu.security.scansdk.model.FileScanResultThreatInfo;
import com.baidu.security.scansdk.model.ThreatDes;
import com.baidu.security.scansdk.network.engine.EngineUploader;
import com.baidu.security.scansdk.pref.ScanPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 云查引擎 主类
 */
public class CloudScanEngine {

    /**
     * The SCAN_TYPE_* values are passed unchanged as segmentNum to scanApp and, for app lookups,
     * on to EngineUploader.scanFiles; the two debug dumps in segmentScan are skipped only for
     * SCAN_TYPE_DEFULT.
     */
    public static final int SCAN_TYPE_DEFULT = 0;
    public static final int SCAN_TYPE_APP_INSTALL = 1;
    public static final int SCAN_TYPE_FAST = 2;
    public static final int SCAN_TYPE_WHOLE = 3;
    private final static String TAG = "avscan";
    private Context mContext;
    /**
     * Performs the network lookups; it is built with mHandler in the constructor.
     */
    private EngineUploader mEngine;
    private Handler mHandler;
    /**
     * Package-private so CloudScanEngineHandler can read it when a message arrives; while it is
     * null the handler ignores every message.
     */
    CloudScanCallback mCallBack;

    /**
     * Number of AppInfo entries per cloud batch; setSegmentScanNum replaces zero or negative
     * values with 50.
     */
    private int mSegmentScanNum = 50;
    private ScanPreferences pref;

    /**
     * Set by the prepare methods when the caller's list already holds a system app; in that case
     * no system apps are appended and the end-of-scan system-app step in segmentScan is skipped.
     */
    private boolean isContainSystemApp = false;
    /**
     * Paths of system APKs whose result grade was UNKNOWN; rebuilt at the end of each scan and
     * handed to LocalScanEngine.setHidedSysList.
     */
    private List unKnownSysPaths = new ArrayList();
    /**
     * System apps appended by the prepare methods for the current scan; its size is subtracted
     * from progress bounds so that appended entries are not counted unless they are displayed.
     */
    private List addedSysList = new ArrayList();
    // 系统app是否显示扫描
    private boolean isScanRegineDisPlay = false;
    // 原始扫描列表
    private List innerScanList = new ArrayList();

    /********
     * func : 初始化云查引擎
     *
     * @param context  上下文
     * @param callback 云查回调
     */
    public CloudScanEngine(Context context, CloudScanCallback callback) {
        // Keeping the application context means the engine holds no reference to a shorter-lived
        // context such as an Activity.
        mContext = context.getApplicationContext();
        mCallBack = callback;
        pref = new ScanPreferences(mContext);
        // Because the handler runs on the main looper, callbacks are delivered on the main thread
        // some time after they are posted, even though scanning itself runs on the calling thread.
        mHandler = new CloudScanEngineHandler(this,mContext.getMainLooper());
        mEngine = new EngineUploader(mContext, mHandler);
    }

    /********
     * func : 设置云查回调
     *
     * @param ecb callback 云查回调
     */
    public void setCallback(CloudScanCallback ecb) {
        this.mCallBack = ecb;
    }

    /********
     * func : 立即扫描,可以用于安装时扫描以及垃圾文件扫描,默认使用缓存
     *
     * @param list       扫描列表，可以是包名，apk路径，文件路径。
     * @param segmentNum 扫描类型，见SCAN_TYPE_*
     * @return 扫描结果列表
     */
    public List scan(List list, int segmentNum) {
        return scan(list, true, segmentNum);
    }

    /**
     * When bdeScanType is non-empty it is parsed as an integer and overrides the stored cloud scan
     * type, stops system apps from being appended and skips the end-of-scan system-app step. The
     * checks run in a fixed order, and each failure posts what=1 with its own code and returns
     * null: 1008 when preferences report disabled, 1000 for an empty list, 1002 for a non-String
     * first element, 1001 with no context, and 1003 with no network.
     */
    public List scan(List list, boolean isCache, int segmentNum, String bdeScanType) {
        // The copy is taken before validation, so innerScanList reflects this call even when the
        // call returns early.
        innerScanList = new ArrayList();
        if (list != null) {
            innerScanList.addAll(list);
        }
        if (!new ScanPreferences(mContext).isEnabled()) {
            sendMess(1, 1008, 0, null);
            return null;
        }
        if (list == null || list.size() == 0) {
            sendMess(1, 1000, 0, null);
            return null;
        }
        try {
            // Only the first element's class is checked; a later non-String element fails the cast
            // in prepareScanList, and that exception propagates out of scan.
            if (!(list.get(0).getClass() == String.class)) {
                sendMess(1, 1002, 0, null);
                return null;
            }
        } catch (Exception e) {
            // This catches a null first element, whose getClass call throws; the exception message
            // is posted in obj with code 0.
            sendMess(1, 0, 0, e.getMessage());
            return null;
        }

        if (mContext == null) {
            sendMess(1, 1001, 0, null);
            return null;
        }
        if (!CommonConst.isNetworkAvailable(mContext)) {
            sendMess(1, 1003, 0, null);
            return null;
        }
        // Clears any stale cancel request so that only a cancel raised during this scan aborts it.
        CommonConst.CANCEL = false;

        List listScan = new ArrayList();
        List listUnknow = new ArrayList();

        try {
            // innerScanList is passed instead of list, so appended system apps never reach the
            // caller's list.
            prepareScanList(innerScanList, listScan, listUnknow, bdeScanType);
            return segmentScan(listScan, listUnknow, mSegmentScanNum, isCache, segmentNum,
                    bdeScanType);
        } catch (InterruptedException e) {
            // doCancelPot raised the interruption; cancellation is reported as what=2 with code
            // 1007, and null is returned.
            sendMess(2, 1007, 0, null);
            return null;
        }
    }

    /********
     * func : 立即扫描,可以用于安装时扫描以及垃圾文件扫描
     *
     * @param list       扫描列表，可以是包名，apk路径，文件路径。
     * @param isCache    是否查询缓存
     * @param segmentNum 扫描类型，见SCAN_TYPE_*
     * @return 扫描结果列表
     */
    public List scan(List list, boolean isCache, int segmentNum) {
        return scan(list, isCache, segmentNum, null);
    }

    /********
     * func : 立即扫描,可以用于安装时扫描以及垃圾文件扫描
     *
     * @param list    扫描列表，可以是包名，apk路径，文件路径。
     * @param isCache 是否查询缓存
     * @return 扫描结果列表
     */
    public List scan(List list, boolean isCache) {
        // Passing 0 selects SCAN_TYPE_DEFULT.
        return scan(list, isCache, 0);
    }

    /********
     * func : 快速扫描,可以用于安装时扫描以及垃圾文件扫描
     *
     * @param list       扫描列表，可以是包名，apk路径，文件路径。
     * @param segmentNum 扫描类型，见SCAN_TYPE_*
     * @return 扫描结果列表
     */
    public List fastScan(List list, int segmentNum) {
        return fastScan(list, true, segmentNum);
    }

    /**
     * func : 快速扫描,可以用于安装时扫描以及垃圾文件扫描
     *
     * @param list       扫描列表，可以是包名，apk路径，文件路径。
     * @param isCache    是否查询缓存
     * @param segmentNum 扫描类型，见SCAN_TYPE_*
     * @return 扫描结果列表
     */
    public List fastScan(List list, boolean isCache, int segmentNum) {
        // Validation and reporting match scan, but entries are package names resolved through
        // PackageManager, and the stored cloud scan type is always used because no bdeScanType is
        // passed.
        innerScanList = new ArrayList();
        if (list != null) {
            innerScanList.addAll(list);
        }
        if (!new ScanPreferences(mContext).isEnabled()) {
            sendMess(1, 1008, 0, null);
            return null;
        }
        if (list == null || list.size() == 0) {
            sendMess(1, 1000, 0, null);
            return null;
        }
        try {
            if (!(list.get(0).getClass() == String.class)) {
                sendMess(1, 1002, 0, null);
                return null;
            }
        } catch (Exception e) {
            sendMess(1, 0, 0, e.getMessage());
            return null;
        }

        if (mContext == null) {
            sendMess(1, 1001, 0, null);
            return null;
        }
        if (!CommonConst.isNetworkAvailable(mContext)) {
            sendMess(1, 1003, 0, null);
            return null;
        }
        CommonConst.CANCEL = false;

        List listScan = new ArrayList();
        List listUnknow = new ArrayList();

        try {
            prepareFastScanList(innerScanList, listScan, listUnknow);
            // With bdeScanType null, isFromLocalScan stays false, so the end-of-scan system-app
            // step still runs when the list held no system app.
            return segmentScan(listScan, listUnknow, mSegmentScanNum, isCache, segmentNum, null);
        } catch (InterruptedException e) {
            sendMess(2, 1007, 0, null);
            return null;
        }
    }

    /**
     * func : 根据包名准备扫描列表，按服务器配置加入系统app，通过getPackageInfo获取apk路径
     *
     * @param list       包名列表
     * @param listScan   可获取MD5的AppInfo列表
     * @param listUnknow 无法获取MD5的AppInfo列表
     * @throws InterruptedException
     */
    void prepareFastScanList(List list, List listScan, List listUnknow)
            throws InterruptedException {
        AppInfo appInfo;
        List listTmpPackageName = new ArrayList();
        List listTmp = new ArrayList();
        // Snapshot of the list before any system apps are appended; its size is the start total
        // when appended apps are not displayed.
        listTmp.addAll(list);
        // Reset for each scan so the progress arithmetic in segmentScan never uses a count from an
        // earlier scan.
        addedSysList = new ArrayList();
        isScanRegineDisPlay = false;

        // If the caller already included a system package, the region setting is ignored entirely.
        if (FileTools.isContainSystemAppByPkgNames(mContext, list)) {
            isContainSystemApp = true;
            LoggerUtils.i(TAG, " cloudscan, origin list has system app, do noting ");
        } else {
            isContainSystemApp = false;
            String scanRegine = pref.getScanRegion();
            LoggerUtils.i(TAG,
                    " cloudscan, origin list not has system app, acording server config, scanRegion : "
                            + scanRegine);

            try {
                if (!TextUtils.isEmpty(scanRegine)) {
                    // The region value is a bit mask: bit 1 or bit 2 appends all system package
                    // names, bit 1 hides them from progress and results, and bit 2 alone shows
                    // them. For example, "2" appends and displays, while "3" appends and hides. A
                    // value that is not an integer throws on the first parse and lands in the
                    // catch below, so nothing is appended.
                    if ((Integer.parseInt(scanRegine) & 1) != 0
                            || (Integer.parseInt(scanRegine) & 2) != 0) {
                        LoggerUtils.i(TAG, " before add system apps, origin packageNameList size : " + list.size()
                                + " ; " + list.toString());

                        addedSysList.clear();
                        addedSysList = FileTools.getSystemAppsPkgNames(mContext);
                        // Here list is innerScanList, so only the engine's copy grows.
                        list.addAll(addedSysList);
                        if ((Integer.parseInt(scanRegine) & 1) != 0) {
                            isScanRegineDisPlay = false;
                        } else {
                            isScanRegineDisPlay = true;
                        }
                        LoggerUtils.i(TAG, " after add system apps, isScanRegineDisPlay : "
                                + isScanRegineDisPlay + " ; origin packageNameList size : " + list.size() + " ; "
                                + list.toString());
                    }
                } else {
                    LoggerUtils
                            .i(TAG,
                                    " cloudscan, origin list not has system app, server scanRegion is empty, do noting ");
                }
            } catch (Exception e) {
                if (ScanConfig.debug) {
                    e.printStackTrace();
                }
            }
        }

        // isScanRegineDisPlay is reset at the start of each preparation, so it is true only when
        // this scan appended displayed system apps.
        if (isScanRegineDisPlay) {
            // Example: 10 caller packages plus 40 appended system apps give a start total of 50
            // when displayed, and 10 otherwise.
            sendMess(0, innerScanList.size(), 0, null);
        } else {
            sendMess(0, listTmp.size(), 0, null);
        }

        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            // Checked once per entry, so a cancel aborts preparation before the next package is
            // resolved.
            doCancelPot();
            String packageName = (String) iterator.next();
            appInfo = new AppInfo();
            appInfo.appPackName = packageName;
            // Empty names go to listUnknow without deduplication, so each empty entry produces its
            // own result.
            if (TextUtils.isEmpty(appInfo.appPackName)) {
                listUnknow.add(appInfo);
            } else {
                // 过滤重复的包名
                if (listTmpPackageName.contains(appInfo.appPackName)) {
                    continue;
                } else {
                    listTmpPackageName.add(appInfo.appPackName);

                    try {
                        prepareFastInfo(appInfo);
                    } catch (InterruptedException e) {
                        // Rethrown so that cancellation reaches scan's handler instead of being
                        // swallowed along with the other errors.
                        throw e;
                    } catch (Exception e) {
                        // Any other failure, such as a version string that is not a number, drops
                        // the entry entirely: it lands in neither list and produces no result.
                        continue;
                    }

                    if (ScanConfig.debug) {
                        LoggerUtils.i(TAG, "Test AppInfo MD5:" + appInfo);
                    }
                    // Only null counts as missing here. prepareFastInfo writes an empty MD5 on
                    // path or digest failure, so those entries still go to listScan.
                    if (appInfo.md5 != null) {
                        listScan.add(appInfo);
                    } else {
                        listUnknow.add(appInfo);
                    }
                }
            }
        }
    }

    private boolean isAppInfoEmpty(AppInfo appInfo) {
        if (TextUtils.isEmpty(appInfo.md5) || TextUtils.isEmpty(appInfo.sigSHA1)
                || TextUtils.isEmpty(appInfo.appPackName) || TextUtils.isEmpty(appInfo.apkPath)
                || appInfo.apkVersion == 0) {
            if (ScanConfig.debug) {
                LoggerUtils.i(TAG, "存在空的值");
            }
            return true;
        } else {
            return false;
        }
    }

    /*******************
     * func: 获取AppInfo中的内容
     *
     * @param appInfo
     * @throws InterruptedException
     */
    private void prepareFastInfo(AppInfo appInfo) throws InterruptedException {

        if (ScanConfig.debug) {
            LoggerUtils.i(TAG, "APPINFO : " + appInfo);
        }

        // Every package-name entry is treated as an APK.
        appInfo.type = AppInfo.TYPE_APK;
        PackageManager pm = mContext.getPackageManager();
        String apkPath = null;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(appInfo.appPackName,
                    PackageManager.GET_ACTIVITIES);
            apkPath = packageInfo.applicationInfo.sourceDir;
            appInfo.apkPath = apkPath;
            // FLAG_SYSTEM decides between the system and user subtypes; the end-of-scan step in
            // segmentScan selects entries with the system subtype.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.subType = AppInfo.SUBTYPE_SYSTEM_APP;
            } else {
                appInfo.subType = AppInfo.SUBTYPE_USER_APP;
            }
            File tmpFile = new File(apkPath);
            // An installed package whose source is missing, is not a regular file, or lacks the
            // .apk suffix gets an empty MD5 and level 0, and the method returns before any
            // hashing.
            if (!tmpFile.exists() || !tmpFile.isFile() || !tmpFile.getName().endsWith(".apk")) {
                appInfo.md5 = "";
                appInfo.from = " CLOUD_ERROR_APK_PATH ";
                appInfo.appLevel = 0;
                if (ScanConfig.debug) {
                    LoggerUtils.i(TAG, "文件不存在 ");
                }
                return;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gets no apkPath here and is marked as an sdcard APK;
            // processing continues with the native key lookup.
            appInfo.subType = AppInfo.SUBTYPE_SDCARD_APK;
            if (ScanConfig.debug) {
                e.printStackTrace();
            }
        }

        AcsNative acs = new AcsNative(mContext);
        // The returned items are used in order as signature SHA1, package name and version string.
        // A null result leaves md5 unset, so the caller sends the entry to listUnknow.
        String[] items = acs.acsGetApkWhiteListKeys(appInfo.apkPath);
        if (items != null) {
            appInfo.sigSHA1 = items[0];
            // The package name is replaced by the one read from the APK.
            appInfo.appPackName = items[1];
            // Integer.valueOf throws NumberFormatException for a non-numeric version, and the
            // caller then drops the entry.
            appInfo.apkVersion = Integer.valueOf(items[2]);
            // These cancel checks bracket readApk, the hashing step, so a cancel raised during
            // hashing is noticed before the digest is stored.
            doCancelPot();
            String md5 = CommonConst.readApk(appInfo.apkPath);
            if (ScanConfig.debug) {
                LoggerUtils.i(TAG, "prepareFastInfo sfMD5: " + md5);
            }
            doCancelPot();
            // An empty digest is stored as an empty string rather than null, so the entry stays in
            // listScan.
            if (TextUtils.isEmpty(md5)) {
                appInfo.md5 = "";
                appInfo.from = " CLOUD_ERROR_MD5_FAIL ";
                return;
            } else {
                appInfo.md5 = md5;
            }
        } else {
            appInfo.from = " CLOUD_ERROR_GET_WHITE_LIST_KEY_FAIL ";
        }

        if (CommonConst.DEBUG) {
            LoggerUtils.i(TAG, "prepareFastInfo:" + appInfo.md5 + ":" + appInfo.apkVersion);
        }
    }

    /*******************
     * func : 停止正在进行中的扫描
     */
    public void cancelScan() {
        // Only the uploader is told to cancel; the preparation loops stop at doCancelPot only when
        // CommonConst.CANCEL is set, and this method does not set it itself.
        mEngine.cancel();
    }

    /**
     * func:获取威胁详细信息
     *
     * @param list    待查询威胁列表
     * @param isCache 是否使用缓存
     * @return 威胁信息详细列表
     */
    public List getThreatInfo(List list, boolean isCache) {

        // Returns null without querying for a null or empty list or a missing context; unlike
        // scan, no callback message is posted.
        if (list == null || list.size() == 0 || mContext == null) {
            return null;
        }

        List ret = null;
        try {
            // Only the first element is checked; a later non-String element fails the cast, and
            // the catch below turns that into null.
            if (!(list.get(0).getClass() == String.class)) {
                return null;
            }

            List listTmp = new ArrayList();
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                String threatName = (String) iterator.next();
                // Deduplication keeps the original order: for A, B, A the query is A, B.
                if (!listTmp.contains(threatName)) {
                    listTmp.add(threatName);
                }
            }
            ret = getDescriptionByMalwareName(listTmp, isCache);
        } catch (Exception e) {
            // Any failure during deduplication or lookup yields null, which looks the same as a
            // failed network query.
            return null;
        }
        return ret;
    }

    /**
     * func:获取威胁详细信息,默认使用缓存
     *
     * @param list 待查询威胁列表
     * @return 威胁信息详细列表
     */
    public List getThreatInfo(List list) {
        return getThreatInfo(list, true);
    }

    /********
     * func : 设置连接服务器超时时间
     *
     * @param connectTimeout 连接超时时间
     */
    public void setConnectTimeout(int connectTimeout) {
        mEngine.setConnectTimeout(connectTimeout);
    }

    /********
     * func : 设置读取服务器超时时间
     *
     * @param readTimeout 读取超时时间
     */
    public void setReadTimeout(int readTimeout) {
        mEngine.setReadTimeout(readTimeout);
    }

    /********
     * func : 设置缓存过期时间
     *
     * @param cacheTimeOut 缓存时间 单位为分
     */
    public synchronized void setCacheTimeOut(int cacheTimeOut) {
        // Minutes become milliseconds, and values of zero or below are forced to one minute: 5
        // gives 300000, and 0 gives 60000. The product is computed in int arithmetic, so it is
        // exact only up to 35791 minutes.
        cacheTimeOut = cacheTimeOut <= 0 ? 1 : cacheTimeOut;
        // This is a static field, so the setting is shared by every engine instance.
        CommonConst.CACHE_TIMEOUT = 60000 * cacheTimeOut;
    }

    /*********
     * func : 清理所有缓存内容
     */
    public void clearAllCache() {
        ScanDatabase.getInstance(mContext).clearAll();
    }

    /*********
     * func : 清理威胁缓存数据
     */
    public void clearThreateCache() {
        ScanDatabase.getInstance(mContext).clearThreats();
    }

    public void setSegmentScanNum(int num) {
        // Zero or a negative number restores the default batch size of 50.
        mSegmentScanNum = num <= 0 ? 50 : num;
    }

    /*********
     * func : 将UNKNOW的对象从listAll移入listUnknow
     */
    private void filterListAllUnknow(List listAll, List listUnknow) {
        AppInfo appInfo = null;
        // Iterating from the end lets remove(i) skip shifting entries not yet visited; as a
        // result, moved entries land in listUnknow in reverse order.
        for (int i = listAll.size() - 1; i >= 0; i--) {
            appInfo = (AppInfo) listAll.get(i);
            if (fileResultIsUnknow(appInfo)) {
                listUnknow.add(appInfo);
                listAll.remove(i);
            }
        }
    }

    private boolean fileResultIsUnknow(AppInfo appInfo) {
        boolean ret = false;

        // True when appLevel maps to UNKNOWN, which is any level outside 1 to 4, including 0.
        RiskGrade riskGrade = ratingToEnum(appInfo.appLevel);
        if (riskGrade == RiskGrade.UNKNOWN) {
            ret = true;
        }

        return ret;
    }

    /*********
     * func : 获取系统设置里云查类型
     */
    private int getCloudScanType() {
        // A fresh ScanPreferences is read on each call; segmentScan acts on the values 1, 2 and 3.
        return new ScanPreferences(mContext).getCloudScanType();
    }

    /*********
     * func : 根据请求类型进行分段扫描
     *
     * @return 分段扫描结果
     */
    private List segmentScan(List listScan, int scanCount, boolean isCache, List listAll,
            boolean isBDEOrCloudType, int cloudOrBDEScanType, int segmentScanType) throws InterruptedException {

        // Holds only the latest batch's result, while every batch accumulates in listAll; an empty
        // listScan returns this empty list rather than null.
        List returnList = new ArrayList();
        int segmentSize = listScan.size();
        List tempList = null;
        // With scanCount 50 and 120 entries, i=49 closes batch 0..49, i=99 closes 50..99, and
        // i=119 closes the short last batch 100..119.
        for (int i = 0; i < segmentSize; i++) {
            if ((i % scanCount) == 0) {
                tempList = new ArrayList();
            }

            tempList.add(listScan.get(i));

            // A batch closes when it is full or when the last entry is reached.
            if ((i == (segmentSize - 1)) || ((i % scanCount) == (scanCount - 1))) {
                int min;
                int max = i;

                // For a full batch, min is i-scanCount+1; for example, i=99 gives 50, and the
                // first batch gives 0. For a short last batch, min is i rounded down to a multiple
                // of scanCount; for example, i=119 gives 100.
                if ((i % scanCount) == (scanCount - 1)) {
                    min = (i > (scanCount - 1)) ? (i - scanCount + 1) : 0;
                } else {
                    min = i / scanCount * scanCount;
                }

                // Per-batch progress is posted only for scan types 1 and 2; type 3 posts its
                // progress from the calling segmentScan instead.
                if (cloudOrBDEScanType == 2 || cloudOrBDEScanType == 1) {
                    LoggerUtils.i(TAG, " segmentscan min : " + min + " ; max : " + max
                            + " ; addedSysList size : " + addedSysList.size()
                            + " ; listScan size : " + listScan.size()
                            + " ; isScanRegineDisPlay : " + isScanRegineDisPlay);
                    // max未超出扣除追加系统app后的范围时才通知进度
                    if (max <= listScan.size() - addedSysList.size() - 1
                            || (isScanRegineDisPlay == true)) {
                        // Example: 120 entries with 20 appended, hidden system apps post 0..49 and
                        // 50..99 but not 100..119, because 119 exceeds 120-20-1 = 99.
                        sendMess(4, min, max, null);
                    }
                }

                // A null from scanApp means a lookup failed; the whole segmented scan then returns
                // null, and the results already in listAll are discarded.
                returnList = scanApp(tempList, isCache, isBDEOrCloudType, segmentScanType);

                if (returnList == null) {
                    return null;
                } else {
                    listAll.addAll(returnList);
                }
            }

        }

        return returnList;
    }

    /*********
     * func : 根据云查设置类型进行扫描
     *
     * @param listScan        待扫描列表
     * @param listUnknow      无法获取MD5的列表
     * @param scanCount       每段扫描个数
     * @param isCache         是否使用缓存结果
     * @param segmentScanType 扫描类型，见SCAN_TYPE_*
     * @param bdeScanType     指定的云查类型，为空时使用系统设置
     * @return 扫描结果列表
     * @throws InterruptedException
     */
    private List segmentScan(List listScan, List listUnknow, int scanCount, boolean isCache,
                             int segmentScanType, String bdeScanType) throws InterruptedException {
        // Fetches the sample list from the server before any lookup starts.
        SampleWantedManager.getInstance(mContext).getSampleListFromServer();

        int scanType = 0;
        boolean isFromLocalScan = false;
        // A non-empty bdeScanType must be an integer string; a parse failure throws
        // NumberFormatException out of the scan.
        if (TextUtils.isEmpty(bdeScanType)) {
            scanType = getCloudScanType();
        } else {
            scanType = Integer.parseInt(bdeScanType);
            isFromLocalScan = true;
        }

        List returnList = new ArrayList();
        List listAll = new ArrayList();
        // Type 3 runs the app lookup over everything, then resends the APKs still at level 0
        // through the non-app lookup. Type 1 runs only the app lookup. Type 2 sends only level-0
        // APKs through the non-app lookup and passes every other entry through unscanned. Any
        // other type leaves listAll empty, so only the listUnknow entries are reported.
        if (scanType == 3) {
            returnList = segmentScan(listScan, scanCount, isCache, listAll, true, scanType,
                    segmentScanType);

            List listBDEToScan = new ArrayList();
            List listBDERealToScan = new ArrayList();
            // For type 3, UNKNOWN cloud results are pulled out of listAll. APKs at level 0 are
            // re-added later through listBDERealToScan. Any left in listBDEToScan are put back
            // into listAll as they are.
            filterListAllUnknow(listAll, listBDEToScan);
            LoggerUtils.i(TAG, " listAll : " + listAll.size() + " ; listScan : " + listScan.size()
                    + " ; listBDEToScan : " + listBDEToScan.size());
            LoggerUtils.i(TAG, " listBDEToScan : " + listBDEToScan.toString());
            filterListAllFileType(listBDEToScan, listBDERealToScan);
            listAll.addAll(listBDEToScan);
            LoggerUtils.i(TAG, " BOTH_CLOUD_BDE segmentscan listAll size : " + listAll.size()
                    + " ; " + "addedSysList size : " + addedSysList.size()
                    + " ; listScan size : " + listScan.size() + " ; isScanRegineDisPlay : "
                    + isScanRegineDisPlay);
            // Because && binds tighter than ||, this reads as (listAll non-empty and within the
            // non-appended range) or displayed.
            if (listAll.size() != 0
                    && listAll.size() <= (listScan.size() - 1 - addedSysList.size())
                    || (isScanRegineDisPlay == true)) {

                // Example: with listScan 100, listUnknow 5, and 20 appended hidden apps, a listAll
                // of 30 posts 29..84, since 30 <= 79 and 100+5-1-20 = 84.
                sendMess(4, listAll.size() - 1,
                        isScanRegineDisPlay ? (listScan.size() + listUnknow.size() - 1)
                                : (listScan.size() + listUnknow.size() - 1 - addedSysList.size()),
                        null);

            }

            LoggerUtils.i(TAG, " listAll : " + listAll.size() + " ; listScan : " + listScan.size()
                    + " ; listBDERealToScan : " + listBDERealToScan.size());
            LoggerUtils.i(TAG, " listBDERealToScan : " + listBDERealToScan.toString());


            // The second pass runs only when some APK is still at level 0; its results are
            // appended to listAll.
            if (listBDERealToScan != null && listBDERealToScan.size() != 0) {
                returnList = segmentScan(listBDERealToScan, scanCount, isCache, listAll, false,
                        scanType, segmentScanType);

                LoggerUtils.i(TAG, " BOTH_CLOUD_BDE segmentscan addedSysList size : "
                        + addedSysList.size() + " ; " + "listScan size : " + listScan.size()
                        + " ; listUnknow size : " + listUnknow.size());
                LoggerUtils.i(TAG, " listUnknow : " + listUnknow.toString());

                // After the second pass, both progress bounds equal the final index, marking the
                // scan as complete; in the example above this posts 84..84.
                sendMess(4,
                        (isScanRegineDisPlay ? (listScan.size() + listUnknow.size() - 1)
                                : (listScan.size() + listUnknow.size() - 1 - addedSysList.size())),
                        (isScanRegineDisPlay ? (listScan.size() + listUnknow.size() - 1)
                                : (listScan.size() + listUnknow.size() - 1 - addedSysList.size())),
                        null);

            }

        } else if (scanType == 1) {
            returnList = segmentScan(listScan, scanCount, isCache, listAll, true, scanType,
                    segmentScanType);

        } else if (scanType == 2) {
            LoggerUtils.d(TAG, "listScan:" + listScan.size());
            List listBDERealToScan = new ArrayList();
            // Type 2 removes the level-0 APKs from listScan itself, so listScan has already shrunk
            // when its size is logged below.
            filterListAllFileType(listScan, listBDERealToScan);
            listAll.addAll(listScan);
            LoggerUtils.d(TAG, "listBDERealToScan:" + listBDERealToScan.size());
            returnList = segmentScan(listBDERealToScan, scanCount, isCache, listAll, false,
                    scanType, segmentScanType);
        }

        // Null means a network lookup failed; this method then posts no result message, and scan
        // returns null.
        if (returnList == null) {
            return null;
        }

        LoggerUtils.i(TAG, " cloud end, listAll : " + listAll.size() + " ; listUnknow size : "
                + listUnknow.size() + " ; listScan size : " + listScan.size()
                + " ; isContainSystemApp : " + isContainSystemApp + " ; isFromLocalScan : "
                + isFromLocalScan);

        // Entries without an MD5 join the results, so each entry kept by preparation still yields
        // a FileScanResult, graded from the appLevel the prepare methods gave it.
        listAll.addAll(listUnknow);
        List result = new ArrayList();
        try {
            // The system-app step is skipped when the caller already listed a system app or
            // supplied bdeScanType.
            if (!isContainSystemApp && !isFromLocalScan) {
                try {
                    ArrayList tmpList = new ArrayList();
                    AppInfo tmpInfo = null;
                    unKnownSysPaths = new ArrayList();
                    for (Iterator iterator = listAll.iterator(); iterator.hasNext(); ) {
                        tmpInfo = (AppInfo) iterator.next();

                        LoggerUtils.i(TAG, " ====listScan  leverl : " + tmpInfo.appLevel
                                + " ;  path : " + tmpInfo.apkPath);
                        // A system APK is either an entry marked with the system subtype, or an
                        // APK with no subtype whose path starts with /system/.
                        if ((AppInfo.TYPE_APK.equals(tmpInfo.type) && AppInfo.SUBTYPE_SYSTEM_APP
                                .equals(tmpInfo.subType)) ||
                                (AppInfo.TYPE_APK.equals(tmpInfo.type) && TextUtils
                                        .isEmpty(tmpInfo.subType) && tmpInfo.apkPath
                                        .startsWith("/system/"))) {
                            tmpList.add(tmpInfo);
                            if (RiskGrade.UNKNOWN.equals(ratingToEnum(tmpInfo.appLevel))) {
                                // Only UNKNOWN system paths are recorded, and they are passed on
                                // whether or not the system apps are removed from listAll below.
                                unKnownSysPaths.add(tmpInfo.apkPath);
                            }
                        }
                    }

                    LoggerUtils.i("avscan", " cloud end, isScanRegineDisPlay : "
                            + isScanRegineDisPlay + " ; filterSysList size : " + tmpList.size());
                    LoggerUtils.i("avscan",
                            " cloud end, filterSysList : " + tmpList.toString());

                    LoggerUtils.i("avscan",
                            " cloud end, unKnownSysPaths size : " + unKnownSysPaths.size() + " : "
                                    + unKnownSysPaths.toString());

                    if (isScanRegineDisPlay == false) {
                        LoggerUtils.i(TAG, " cloud end, listAll before remove size : "
                                + listAll.size() + " ;  " + listAll.toString());
                        // In hidden mode every system APK entry is dropped, so appended system
                        // apps never reach the results or the callback.
                        listAll.removeAll(tmpList);
                        LoggerUtils.i(TAG, " cloud end, listAll after remove size : "
                                + listAll.size() + " ;  " + listAll.toString());
                    }
                    LocalScanEngine.getInstance(mContext).setHidedSysList(unKnownSysPaths);
                } catch (Exception e) {
                    // Any failure in this step skips its remainder; conversion then proceeds with
                    // listAll as it stood, and setHidedSysList may not be called.
                    if (ScanConfig.debug) {
                        e.printStackTrace();
                    }
                }
            }
            result = appInfoToFileScanResult(listAll);
        } catch (Exception e) {
            // A conversion failure is reported as what=1 with code 1006, and null is returned.
            sendMess(1, 1006, 0, null);
            return null;
        }

        // A cancel raised during the cloud lookups is noticed here; it throws, scan reports
        // what=2, and the finished results are discarded.
        doCancelPot();
        if (CommonConst.DEBUG && segmentScanType != SCAN_TYPE_DEFULT) {
            Log.i(TAG, "before filter cloud result : " + result.toString());
            FileTools.write2File(mContext, "cloud_before_filter", result.toString());
        }
        // Each result is adjusted in place by Task.doFilterScanProcess using the stored filter
        // level before anything is posted.
        filterResultList(result, new ScanPreferences(mContext).getFilterLevel());
        // The list posted with what=3 is the same object this method returns, so a change made by
        // the callback or by the caller is visible to the other.
        sendMess(3, 0, 0, result);
        if (CommonConst.DEBUG && segmentScanType != SCAN_TYPE_DEFULT) {
            Log.i(TAG, "after filter cloud result : " + result.toString());
            Iterator iterator = result.iterator();
            FileScanResult scanResult = null;
            while (iterator.hasNext()) {
                scanResult = (FileScanResult) iterator.next();
                if (!(scanResult.riskGrade == RiskGrade.SAFE)
                        && !(scanResult.riskGrade == RiskGrade.UNKNOWN)) {

                    FileTools.write2File(mContext, "scanviruslist", scanResult.toString());
                }
            }

            FileTools.write2File(mContext, "cloud_after_filter", result.toString());

        }
        return result;
    }

    /*********
     * func : 将类型为apk且等级为0的对象从listAll移入listScan
     */
    private void filterListAllFileType(List listAll, List listScan) {
        AppInfo appInfo = null;
        for (int i = listAll.size() - 1; i >= 0; i--) {
            appInfo = (AppInfo) listAll.get(i);
            // Moves every APK at level 0, the level the prepare methods assign on path or digest
            // errors and the one that maps to UNKNOWN, iterating from the end of the list.
            if (AppInfo.TYPE_APK.equals(appInfo.type) && 0 == appInfo.appLevel) {
                listAll.remove(appInfo);
                listScan.add(appInfo);
            }
        }
    }

    /*********
     * func : 根据本地安全等级设置过滤扫描结果。
     *
     * @param list           扫描结果列表
     * @param filterSafeType 本地安全等级
     */
    private void filterResultList(List list, int filterSafeType) {
        FileScanResult scanResult = null;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            scanResult = (FileScanResult) iterator.next();
            // Results are modified in place; the list keeps its size and order.
            Task.doFilterScanProcess(scanResult, filterSafeType);
        }
    }

    /*********
     * func : 扫描准备,将可以获取到MD5的文件转为AppInfo放入listScan；
     * 其余文件转为AppInfo放入listUnknow
     *
     * @param list        文件路径列表
     * @param listScan    可获取MD5的AppInfo列表
     * @param listUnknow  无法获取MD5的AppInfo列表
     * @param bdeScanType 指定的云查类型
     * @throws InterruptedException
     */
    private void prepareScanList(List list, List listScan, List listUnknow, String bdeScanType) throws InterruptedException {
        AppInfo appInfo;
        List listTmp = new ArrayList();
        listTmp.addAll(list);
        addedSysList = new ArrayList();
        isScanRegineDisPlay = false;

        // Paths rather than package names are checked for system apps; a system path in the
        // caller's list disables appending.
        if (FileTools.isContainSystemAppByPaths(mContext, list)) {
            isContainSystemApp = true;
            LoggerUtils.i(TAG, " cloudscan, origin list has system app, do noting ");
        } else {
            isContainSystemApp = false;
            String scanRegine = pref.getScanRegion();
            LoggerUtils.i(TAG,
                    " cloudscan, origin list not has system app, acording server config, scanRegion : "
                            + scanRegine);

            try {
                LoggerUtils.i(TAG, " cloudscan, origin list not has system app, "
                        + ", bdeScanType : " + bdeScanType);
                // A supplied bdeScanType disables appending even when the region setting asks for
                // it, so isScanRegineDisPlay stays false.
                if (TextUtils.isEmpty(bdeScanType)) {
                    if (!TextUtils.isEmpty(scanRegine)) {
                        if ((Integer.parseInt(scanRegine) & 1) != 0
                                || (Integer.parseInt(scanRegine) & 2) != 0) {
                            LoggerUtils.i(TAG, " before add system apps, origin list size : "
                                    + list.size() + " ; " + list.toString());

                            addedSysList.clear();
                            addedSysList = FileTools.getSystemAppsPaths(mContext);
                            // Uses the same bit mask as prepareFastScanList, but system apps are
                            // appended as APK paths into innerScanList.
                            list.addAll(addedSysList);
                            if ((Integer.parseInt(scanRegine) & 1) != 0) {
                                isScanRegineDisPlay = false;
                            } else {
                                isScanRegineDisPlay = true;
                            }
                            LoggerUtils.i(TAG, " after add system apps, isScanRegineDisPlay : "
                                    + isScanRegineDisPlay + " ; origin list size : " + list.size()
                                    + " ; " + list.toString());
                        }
                    } else {
                        LoggerUtils
                                .i(TAG,
                                        " cloudscan, origin list not has system app, server scanRegion is empty, do noting ");
                    }
                }
            } catch (Exception e) {
                if (ScanConfig.debug) {
                    e.printStackTrace();
                }
            }
        }

        if (isScanRegineDisPlay) {
            sendMess(0, innerScanList.size(), 0, null);
        } else {
            sendMess(0, listTmp.size(), 0, null);
        }

        List listTmpPath = new ArrayList();
        // The loop matches prepareFastScanList but is keyed on path; empty paths go to listUnknow
        // without deduplication.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            doCancelPot();
            String path = (String) iterator.next();
            appInfo = new AppInfo();
            appInfo.apkPath = path;
            if (TextUtils.isEmpty(appInfo.apkPath)) {
                listUnknow.add(appInfo);
            } else {
                // 过滤重复的路径
                if (listTmpPath.contains(appInfo.apkPath)) {
                    continue;
                } else {
                    listTmpPath.add(appInfo.apkPath);
                    try {
                        prepareInfo(appInfo);
                    } catch (InterruptedException e) {
                        throw e;
                    } catch (Exception e) {
                        // Non-interrupt failures, such as a non-numeric version, drop the entry
                        // from both lists.
                        continue;
                    }
                    // prepareInfo stores null rather than an empty string on every MD5 failure, so
                    // unlike the fast path these entries go to listUnknow.
                    if (appInfo.md5 != null) {
                        listScan.add(appInfo);
                    } else
                        listUnknow.add(appInfo);
                }
            }
        }
    }

    /*******************
     * func: 获取AppInfo中的内容，获取MD5， APPPACKNAME等
     *
     * @param appInfo
     * @throws InterruptedException
     */
    private void prepareInfo(AppInfo appInfo) throws InterruptedException {
        if (!TextUtils.isEmpty(appInfo.apkPath)) {
            // The .apk suffix alone decides between APK handling and plain-file handling.
            if (appInfo.apkPath.endsWith(".apk")) {
                appInfo.type = AppInfo.TYPE_APK;
                File file = new File(appInfo.apkPath);
                if (!file.exists() || !file.isFile() || !file.getName().endsWith(".apk")) {
                    appInfo.md5 = null;
                    appInfo.appLevel = 0;
                    appInfo.from = " CLOUD_ERROR_APK_PATH ";
                } else {
                    PackageManager pm = mContext.getPackageManager();
                    AcsNative acs = new AcsNative(mContext);
                    String[] items = acs.acsGetApkWhiteListKeys(appInfo.apkPath);

                    // When the native keys cannot be read, md5 stays unset and no subtype is
                    // assigned, so the entry ends up in listUnknow.
                    if (items != null) {
                        appInfo.sigSHA1 = items[0];
                        appInfo.appPackName = items[1];
                        appInfo.apkVersion = Integer.valueOf(items[2]);

                        try {
                            // Looks up the package read from the APK to tell an installed system
                            // or user app apart from a standalone file; a package that is not
                            // installed gets the sdcard subtype.
                            PackageInfo packageInfo = pm.getPackageInfo(appInfo.appPackName,
                                    PackageManager.GET_ACTIVITIES);
                            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                appInfo.subType = AppInfo.SUBTYPE_SYSTEM_APP;
                            } else {
                                appInfo.subType = AppInfo.SUBTYPE_USER_APP;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            appInfo.subType = AppInfo.SUBTYPE_SDCARD_APK;
                            e.printStackTrace();
                        }

                        doCancelPot();
                        // APKs are digested by CommonConst.readApk, while plain files use
                        // MD5Util.getMD5 below.
                        String md5 = CommonConst.readApk(appInfo.apkPath);
                        doCancelPot();
                        appInfo.md5 = md5;
                        if (TextUtils.isEmpty(md5)) {
                            appInfo.md5 = null;
                            appInfo.appLevel = 0;
                            appInfo.from = " CLOUD_ERROR_MD5_FAIL ";
                        }
                    }
                    if (CommonConst.DEBUG) {
                        LoggerUtils.i(
                                TAG,
                                "prepareInfo type : " + appInfo.type + " ; subType : "
                                        + appInfo.subType + " md5 : " + appInfo.md5
                                        + " ; apkVersion : " + appInfo.apkVersion + " ; path : "
                                        + appInfo.apkPath + " ; sha1 : " + appInfo.sigSHA1);

                    }
                }
            } else {
                // Plain files use their path as package name, an empty signature and version 0, so
                // they are identified only by their content MD5.
                appInfo.type = AppInfo.TYPE_FILE;
                appInfo.sigSHA1 = "";
                appInfo.appPackName = appInfo.apkPath;
                appInfo.apkVersion = 0;
                appInfo.subType = AppInfo.SUBTYPE_FILE_DEFAULT;
                File file = new File(appInfo.apkPath);
                if (!file.exists() || !file.isFile()) {
                    appInfo.md5 = null;
                    appInfo.appLevel = 0;
                    appInfo.from = " CLOUD_ERROR_APK_PATH ";
                } else {
                    appInfo.md5 = MD5Util.getMD5(file);
                    if (TextUtils.isEmpty(appInfo.md5)) {
                        appInfo.md5 = null;
                        appInfo.appLevel = 0;
                        appInfo.from = " CLOUD_ERROR_MD5_FAIL ";
                    }
                    if (CommonConst.DEBUG) {

                        LoggerUtils.i(
                                TAG,
                                "prepareInfo type : " + appInfo.type + " ; subType : "
                                        + appInfo.subType + " md5 : " + appInfo.md5
                                        + " ; apkVersion : " + appInfo.apkVersion + " ; path : "
                                        + appInfo.apkPath + " ; sha1 : " + appInfo.sigSHA1);

                    }
                }
            }
        } else {
            if (ScanConfig.debug) {
                Log.v(TAG, "appinfo 文件路径为空");
            }
        }

    }

    /****
     * func :判断当前任务是否被取消
     *
     */
    private void doCancelPot() throws InterruptedException {
        // The flag is static and is cleared when it fires, so one cancel request interrupts only
        // one check point, and every engine instance shares the same flag.
        if (CommonConst.CANCEL) {
            CommonConst.CANCEL = false;
            throw new InterruptedException();
        }
    }

    /*******************
     * func: 根据md5从缓存数据库中查询扫描结果，如果没有则添加至列表中进行云端扫描
     *
     * @throws InterruptedException
     */
    private List scanApp(List list, boolean isCache, boolean isApp, int segmentNum)
            throws InterruptedException {
        List listToScan = new ArrayList();
        List listRet = new ArrayList();

        if (isCache) {
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                AppInfo appTmp = (AppInfo) iterator.next();
                AppInfo appInfo = null;
                try {
                    // The cache is keyed by MD5; a lookup error counts as a miss.
                    appInfo = ScanDatabase.getInstance(mContext).getAppInfo(appTmp.md5, true);
                } catch (Exception e) {
                }

                // A cached entry with level 0 is treated as a miss, so it is sent to the cloud
                // again.
                if (appInfo != null && appInfo.appLevel != 0) {
                    if (CommonConst.DEBUG) {
                        Log.i(TAG, "appInfo from cache : :" + appTmp.md5 + ":" + appTmp.apkVersion
                                + " ; appLevel : " + appInfo.appLevel);
                    }
                    appInfo.from = "FromCache";
                    // The cached record may have come from another file with the same MD5, so path
                    // and version are taken from the current entry.
                    appInfo.apkPath = appTmp.apkPath;
                    appInfo.apkVersion = appTmp.apkVersion;
                    listRet.add(appInfo);
                } else {
                    listToScan.add(appTmp);
                }
            }
        } else {
            // Without the cache, the batch list itself is sent as it is.
            listToScan = list;
        }
        if (listToScan.size() != 0) {
            List listCloudRet = null;
            // isApp selects the scanFiles overload that also receives the scan type; type 2 and
            // the second pass of type 3 use the other overload.
            if (isApp) {
                listCloudRet = mEngine.scanFiles(listToScan, segmentNum);
            } else {
                listCloudRet = mEngine.scanFiles(listToScan);
            }
            // A null network result voids the whole batch, including cache hits already collected.
            if (listCloudRet == null) {
                return null;
            }
            listRet.addAll(listCloudRet);
        }
        // Cached results come first and cloud results follow, so the output order can differ from
        // the input order.
        return listRet;
    }

    /**
     * func : 根据威胁名从缓存数据库中查询威胁描述结果，如果没有则添加至列表中向服务器查询
     *
     * @param list    威胁名列表
     * @param isCache 是否使用缓存
     * @return 威胁描述列表
     */
    private List getDescriptionByMalwareName(List list, boolean isCache) {
        List listToScan = new ArrayList();
        List listRet = new ArrayList();

        if (isCache) {
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                String appTmp = (String) iterator.next();
                ThreatDes threatInfo = null;
                try {
                    threatInfo = ScanDatabase.getInstance(mContext).getThreatInfo(appTmp, true);
                } catch (Exception e) {
                }

                // Any cached record counts as a hit; unlike scanApp, there is no level check.
                if (threatInfo == null) {
                    listToScan.add(appTmp);
                } else {
                    if (CommonConst.DEBUG) {
                        LoggerUtils.i(
                                TAG,
                                "threatinfo from cache : " + threatInfo.name + ":"
                                        + threatInfo.rating + ":" + threatInfo.description);
                    }
                    listRet.add(threatInfo);
                }
            }
        } else {
            listToScan = list;
        }
        if (listToScan.size() != 0) {
            List listCloudRet = mEngine.queryThreatInfo(listToScan);
            // A failed query voids the cached descriptions already collected as well.
            if (listCloudRet == null) {
                return null;
            }
            listRet.addAll(listCloudRet);
        }
        return listRet;
    }

    /*********
     * func : 将服务器返回的字符串转为PrivacyType规定类型，
     * 如果没有相应的类型，则返回为null。
     */
    private static PrivacyType prevacyToEnum(String prevacy) {
        // Matching ignores case; an unrecognised string maps to null, and appInfoToFileScanResult
        // still adds that null once to the privacy list.
        return "BookMark".equalsIgnoreCase(prevacy) ? PrivacyType.BOOK_MARK
                : "Location".equalsIgnoreCase(prevacy) ? PrivacyType.LOCATION
                : "SMS".equalsIgnoreCase(prevacy) ? PrivacyType.SMS
                : "Audio/Video".equalsIgnoreCase(prevacy) ? PrivacyType.AUDIO_VIDEO
                : "Contact".equalsIgnoreCase(prevacy) ? PrivacyType.CONTACT
                : "Calendar".equalsIgnoreCase(prevacy) ? PrivacyType.CALENDAR
                : "Identity".equalsIgnoreCase(prevacy) ? PrivacyType.IDENTITY : null;
    }

    /*********
     * func : 将服务器返回值转为Risk规定类型，risk描述可能包括
     * Payment、Remote、Spread以及Expense等等，如果不在以上范围内，
     * 则返回null..
     */
    private static Risk riskToEnum(String risk) {
        // Matching ignores case: "payment" gives PAYMENT, and any string not listed gives null.
        return "Privacy".equalsIgnoreCase(risk) ? Risk.PRIVACY
                : "Payment".equalsIgnoreCase(risk) ? Risk.PAYMENT
                : "Remote".equalsIgnoreCase(risk) ? Risk.REMOTE
                : "Spread".equalsIgnoreCase(risk) ? Risk.SPREAD
                : "Expense".equalsIgnoreCase(risk) ? Risk.EXPENSE
                : "System".equalsIgnoreCase(risk) ? Risk.SYSTEM
                : "Fraud".equalsIgnoreCase(risk) ? Risk.FRAUD
                : "Rogue".equalsIgnoreCase(risk) ? Risk.ROGUE : null;
    }

    /*********
     * func : 将服务器返回值转为RiskGrade规定类型
     */
    private static RiskGrade ratingToEnum(int rating) {
        // Levels 1 to 4 map to SAFE, LOW_RISK, HIGH_RISK and MALICIOUS; 0, negative values and
        // anything above 4 map to UNKNOWN.
        return 4 == rating ? RiskGrade.MALICIOUS : 3 == rating ? RiskGrade.HIGH_RISK
                : 2 == rating ? RiskGrade.LOW_RISK : 1 == rating ? RiskGrade.SAFE
                : RiskGrade.UNKNOWN;
    }

    /*********
     * func : 将服务器返回值转为RiskGrade规定类型
     */
    public static RiskGrade ratingToEnum(String rating) {
        RiskGrade result;
        if ("Malicious".equalsIgnoreCase(rating)) {
            result = RiskGrade.MALICIOUS;
        } else if ("HighRisk".equalsIgnoreCase(rating)) {
            result = RiskGrade.HIGH_RISK;
        } else if ("LowRisk".equalsIgnoreCase(rating)) {
            result = RiskGrade.LOW_RISK;
        } else {
            // The value -2 marks a failed parse, which maps to SAFE rather than UNKNOWN. So "3"
            // gives HIGH_RISK, "abc" or null gives SAFE, and "-2" itself also gives SAFE because
            // it equals the marker.
            int ratingValue = -2;
            try {
                ratingValue = Integer.parseInt(rating);
            } catch (Exception e) {
            }
            result = (ratingValue != -2) ? ratingToEnum(ratingValue) : RiskGrade.SAFE;
        }
        return result;
    }

    /*********
     * func : 将AppInfo列表转为FileScanResult列表，并返回；
     */
    private List appInfoToFileScanResult(List listScan) {
        List ret = new ArrayList();

        AppInfo appInfo = null;
        FileScanResult fileScanResult = null;
        ThreatDes threatDes = null;
        for (Iterator iterator = listScan.iterator(); iterator.hasNext(); ) {
            appInfo = (AppInfo) iterator.next();
            // Each result is identified by apkPath, and its MD5 and signature are copied into
            // magicMd5 and sha1.
            fileScanResult = new FileScanResult(appInfo.apkPath, 1, null);
            fileScanResult.from = appInfo.from;
            fileScanResult.magicMd5 = appInfo.md5;
            fileScanResult.sha1 = appInfo.sigSHA1;
            fileScanResult.riskGrade = ratingToEnum(appInfo.appLevel);
            // SAFE and UNKNOWN results get resultCode 0; every other grade keeps the code the
            // constructor set.
            if (fileScanResult.riskGrade.equals(RiskGrade.SAFE)
                    || fileScanResult.riskGrade.equals(RiskGrade.UNKNOWN)) {
                fileScanResult.resultCode = 0;
            }
            FileScanResultThreatInfo fileScanResultThreatInfo = null;
            PrivacyType prevacy;
            Risk risk;
            for (Iterator iter = appInfo.malwareList.iterator(); iter.hasNext(); ) {
                // threatInfos is created only when the first malware record is seen, so it stays
                // null for an entry that has none.
                if (fileScanResult.threatInfos == null) {
                    fileScanResult.threatInfos = new ArrayList();
                }
                threatDes = (ThreatDes) iter.next();
                fileScanResultThreatInfo = new FileScanResultThreatInfo();
                fileScanResultThreatInfo.name = threatDes.name;
                // Uses the String overload of ratingToEnum, so both names such as "HighRisk" and
                // numeric strings are accepted.
                fileScanResultThreatInfo.rating = ratingToEnum(threatDes.rating);
                fileScanResultThreatInfo.description = threatDes.description;
                if (fileScanResultThreatInfo.privacies == null) {
                    fileScanResultThreatInfo.privacies = new ArrayList();
                }
                if (fileScanResultThreatInfo.risks == null) {
                    fileScanResultThreatInfo.risks = new ArrayList();
                }
                for (Iterator iterator2 = threatDes.privacy.iterator(); iterator2.hasNext(); ) {
                    prevacy = prevacyToEnum((String) iterator2.next());
                    // Duplicate privacy types are collapsed within each threat, and the same
                    // applies to risks below.
                    if (!fileScanResultThreatInfo.privacies.contains(prevacy)) {
                        fileScanResultThreatInfo.privacies.add(prevacy);
                    }
                }

                for (Iterator iterator2 = threatDes.risk.iterator(); iterator2.hasNext(); ) {
                    risk = riskToEnum((String) iterator2.next());
                    if (!fileScanResultThreatInfo.risks.contains(risk)) {
                        fileScanResultThreatInfo.risks.add(risk);
                    }
                }
                fileScanResult.threatInfos.add(fileScanResultThreatInfo);
            }
            ret.add(fileScanResult);
        }
        return ret;
    }

    private void sendMess(int what, int arg1, int arg2, Object obj) {
        // Messages are queued and handled later on the main looper: what 0 carries the start total
        // in arg1, 1 an error code, 2 a cancel, 3 the result list in obj, and 4 the progress
        // bounds in arg1 and arg2.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

}
