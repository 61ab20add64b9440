/*
 * Runs one shared local malware scanning engine on top of a native scanner, with state 2 meaning
 * released or never initialized, 0 idle and 1 scanning. initialize must succeed before scanAFile
 * or scanTask do any work; it loads the library and signature database and moves the engine from 2
 * to 0. Queued tasks are kept sorted in mTasks and driven by one background thread that repeatedly
 * calls scanNext on the head task, pausing and resuming tasks when the head changes. A release
 * request frees the native engine at once when idle, or is deferred until the worker drains the
 * queue, and then notifies the registered listeners. Methods that change state, the task list or
 * release requests synchronize on the instance.
 */
package com.baidu.security.scansdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.security.acs.AcsNative;
import com.baidu.security.acs.ThreatInfo;
import com.baidu.security.samplewanted.common.LoggerUtils;
import com.baidu.security.scansdk.common.CommonConst;
import com.baidu.security.scansdk.common.MD5Util;
import com.baidu.security.scansdk.config.ScanConfig;
import com.baidu.security.scansdk.db.ScanDatabase;
import com.baidu.security.scansdk.localscan.IScanEngine;
import com.baidu.security.scansdk.localscan.LocalScanLibUtil;
import com.baidu.security.scansdk.localscan.ScanEngineReleaseListener;
import com.baidu.security.scansdk.localscan.Task;
import com.baidu.security.scansdk.model.AppInfo;
import com.baidu.security.scansdk.model.FileScanResult;
import com.baidu.security.scansdk.model.FileScanResultThreatInfo;
import com.baidu.security.scansdk.pref.ScanPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalScanEngine implements IScanEngine {
    public static final String TAG = "avscan";

    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static LocalScanEngine instance;
    //当前的扫描任务
    Task currentTask;
    //底层查杀接口类
    private AcsNative mAcs;
    /**
     * 2 released or never initialized, 0 idle after a successful initialize, 1 while the worker
     * thread runs; starting at 2 makes initialize the only way in.
     */
    public int state = 2;
    /**
     * Pending tasks kept sorted by the tasks' natural ordering; index 0 is the task the worker
     * scans next. cancelAllTask replaces this list object rather than emptying it.
     */
    List mTasks = new ArrayList();

    /**
     * Set by release while the engine is initialized; while true, scanTask refuses new tasks and
     * releaseAcs is allowed to free the native engine.
     */
    boolean mNeedReleaseAfterScan = false;
    /**
     * Listeners from release calls, notified in registration order when the native engine is
     * freed, then discarded.
     */
    private Vector mReleaseListeners = new Vector();

    private PackageManager mPm;


    private Context mContext;
    /**
     * Signature library version name read at initialize and reported as sig_id in scanAFile's
     * JSON.
     */
    private String mScanningLibVersionName;


    /**
     * Together with isHideSysSet: setHidedSysList sets the flag and getHidedSysList clears it, so
     * isCloudHideSysSet is true only between a set and the next read.
     */
    private List hidedSystemList = new ArrayList();
    private boolean isHideSysSet = false;

    private LocalScanEngine(Context context) {
        // Keeps the application context so the long-lived singleton holds no reference to the
        // caller's context.
        this.mContext = context.getApplicationContext();
        this.mAcs = new AcsNative(mContext);
        this.mPm = mContext.getPackageManager();

    }

    @Override
    public void setPreScanFilter(int filter) {
        ScanPreferences pref = new ScanPreferences(this.mContext);
        // The filter is written only the first time; once isFilterSet is true, later calls leave
        // the stored value unchanged.
        if (!pref.isFilterSet()) {
            pref.setFilter(filter);
            pref.setFilterSet(true);
        }
    }

    /**
     * Only the context of the first call is used; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized LocalScanEngine getInstance(Context context) {
        if (instance == null)
            instance = new LocalScanEngine(context);
        return instance;
    }

    public List getHidedSysList() {
        isHideSysSet = false;
        return hidedSystemList;
    }

    public void setHidedSysList(List hideList) {
        isHideSysSet = true;
        // A different list causes the previous one to be cleared in place before the given list is
        // adopted by reference; passing the same list keeps its contents.
        if (hidedSystemList != hideList)
            hidedSystemList.clear();
        hidedSystemList = hideList;
    }

    public void setIsCloudHideSysSet(boolean isCloudSet) {
        isHideSysSet = isCloudSet;
    }

    public boolean isCloudHideSysSet() {
        return isHideSysSet;
    }

    /**
     * 初始化扫描引擎，加载ACS以及所需数据库文件
     *
     * @return 0-成功 1-之前的释放请求尚未完成 2-引擎已初始化<br/>
     * 3-扫描引擎内部错误<br/>
     * 4-数据库文件不存在<br/>
     * <p/>
     * 如果acs没有加载成功（例如so被破坏等原因），会返回3
     */
    @Override
    public synchronized int initialize() {
        // Default 2 is returned when the engine is already initialized and no release is pending.
        int ret = 2;

        if (state == 2 || mNeedReleaseAfterScan) {
            // state is 0 or 1 with a release still pending, so the native engine has not been
            // freed yet.
            if (state != 2 && mNeedReleaseAfterScan)
            /*请求初始化时，之前请求释放操作还没有成功，返回1*/
                ret = 1;
            else {
                ScanPreferences pref = new ScanPreferences(mContext);

                // Returns 3 without calling native code when the native library failed to load or
                // the SDK was never marked initialized.
                if (AcsNative.sIsInitFail
                        || !pref.isSdkInited()) {
                    ret = 3;
                    if (CommonConst.DEBUG) {
                        Log.i(TAG, " initialize  AcsNative.sIsInitFail : " + AcsNative.sIsInitFail +
                                " ; !pref.getSDKInited() : " + !pref.isSdkInited());
                    }
                } else {
                    // Reinstalls the local scan library when the stored library version differs
                    // from the one this code expects or no current library path is recorded.
                    if (!"5.4.0".equals(pref.getLibVersion()) || TextUtils.isEmpty(LocalScanLibUtil.getCurrentLibraryPath(mContext))) {
                        LocalScanLibUtil.initLocalScanLibrary(mContext);
                    }

                    ScanDatabase db = ScanDatabase.getInstance(mContext);
                    File dir = new File(mContext.getCacheDir().getAbsolutePath());

                    // Each failure below sets ret and breaks out of this block, skipping the rest
                    // of setup so state stays 2; failures after acsInitialize free the native
                    // engine first.
                    ACSLOG:
                    {
                        if (!dir.isDirectory()) {
                            ret = 3;
                            if (CommonConst.DEBUG) {
                                Log.i(TAG, " initialize sIsInitFail !cacheDir.isDirectory() ");
                            }
                            break ACSLOG;
                        }
                        // Deletes leftover files whose names contain acs-temp-dex before the
                        // native engine uses this directory as its work directory.
                        for (File f : dir.listFiles()) {
                            if (f.getName().contains("acs-temp-dex")) {
                                f.delete();
                            }
                        }
                        int rn = mAcs.acsInitialize(dir.getAbsolutePath());
                        if (rn != 0) {
                            ret = 3;
                            if (CommonConst.DEBUG) {
                                Log.i(TAG, " initialize sIsInitFail num1 != 0 ");
                            }
                            break ACSLOG;
                        }

                        // Applies the scan mode stored in preferences.
                        rn = mAcs.acsSetMode(pref.getScanMode());
                        if (rn != 0) {
                            ret = 3;
                            try {
                                mAcs.acsRelease();
                            } catch (UnsatisfiedLinkError ule) {
                                ule.printStackTrace();
                            }
                            if (CommonConst.DEBUG) {
                                Log.i(TAG, " initialize sIsInitFail num2 != 0 ");
                            }
                            break ACSLOG;
                        }

                        rn = mAcs.acsSetFilter(7);
                        if (rn != 0) {
                            ret = 3;
                            try {
                                mAcs.acsRelease();
                            } catch (UnsatisfiedLinkError ule) {
                                ule.printStackTrace();
                            }
                            if (CommonConst.DEBUG) {
                                Log.i(TAG, " initialize sIsInitFail num3 != 0 ");
                            }
                            break ACSLOG;
                        }

                        // A database load failure returns 4 rather than 3, the documented code for
                        // a missing database file.
                        rn = mAcs.acsUpdateDatabase(pref.getDatabasePath());
                        if (rn != 0) {
                            ret = 4;
                            try {
                                mAcs.acsRelease();
                            } catch (UnsatisfiedLinkError ule) {
                                ule.printStackTrace();
                            }
                            if (CommonConst.DEBUG) {
                                Log.i(TAG, " initialize sIsInitFail num4 != 0 ");
                            }
                            break ACSLOG;
                        }

                        FileScanResultThreatInfo.init();

                        // When the signature database version changed since it was last saved, the
                        // scan database is cleared and the new version stored, so this clear runs
                        // once per version change.
                        if (!pref.getDbVersion().equals(pref.getSavedDbVersion())) {
                            db.clear();
                            pref.setSavedDbVersion(pref.getDbVersion());
                        }
                        mScanningLibVersionName = pref.getLibVersionName();
                        // Reached only when every native step returned 0; the engine is now idle
                        // and accepts tasks.
                        state = 0;
                        LoggerUtils.i(TAG, "localscan engine initialize acs version : " + mAcs.acsVersion());
                        ret = 0;
                    }
                }
            }
        }

        return ret;
    }

    final synchronized boolean releaseAcs() {
        boolean ret = false;
        // Does nothing unless release asked for it, so the worker's call after an ordinary drain
        // is a no-op.
        if (!mNeedReleaseAfterScan) {
            return false;
        }

        if (mAcs != null) {
            // Frees only when idle; while scanning, the worker calls this again after its queue
            // empties.
            if (state == 0) {
                // If freeing throws, the error is swallowed and state, flag and listeners stay as
                // they were, so a later call can retry.
                try {
                    mAcs.acsRelease();
                    state = 2;
                    mNeedReleaseAfterScan = false;
                    // Listeners run while the engine lock is held, then the list is cleared so
                    // each is notified once.
                    for (Object listener1 : mReleaseListeners) {
                        ScanEngineReleaseListener listener = (ScanEngineReleaseListener) listener1;
                        listener.onRelease();
                    }
                    mReleaseListeners.clear();
                    return true;
                } catch (Throwable e) {
                    //UnsatisfiedLinkError on exit
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * 销毁扫描引擎<br/>
     * <br/>
     * 1.如果引擎空闲，立刻释放引擎
     * 2.如果引擎正在扫描
     * a.如果cancelIfBusy为true，全部停止正在扫描的任务<br/>
     * b.扫描结束后释放引擎，并回调onRelease()
     *
     * @param cancelIfBusy 忙状态时，是否取消当前任务
     * @return false-扫描引擎已经释放或没有初始化 true-已请求释放
     */
    @Override
    public synchronized boolean release(boolean cancelIfBusy,
                                        ScanEngineReleaseListener listener) {
        boolean ret = true;

        if (state == 2) {//1.已经释放或从来没有初始化过
            ret = false;
        } else {
            mNeedReleaseAfterScan = true;
            mReleaseListeners.add(listener);

            if (state == 0) {//2.空闲状态
                releaseAcs();
            } else if (state == 1) {
                if (cancelIfBusy)
                    cancelAllTask();
            }
        }
        return ret;
    }

    /**
     * 扫描一个指定的文件
     *
     * @param filePath 扫描路径,必须是绝对路径
     * @return FileScanResult
     */
    public FileScanResult scanAFile(String filePath, String note) {
        // Result code 2 for a null or missing path, checked before the engine state.
        if (filePath == null || !new File(filePath).exists()) {
            return new FileScanResult(filePath, 2, null);
        }

        ThreatInfo[] threatInfos = null;
        // Only the native scan holds the lock; result building below runs unlocked. A native link
        // error leaves threatInfos null, which is reported like a clean file.
        synchronized (this) {
            if (this.state == 2)
                return new FileScanResult(filePath, 3, null);

            try {
                threatInfos = mAcs.acsScan(filePath);
            } catch (UnsatisfiedLinkError ule) {
                ule.printStackTrace();
            }
        }

        // 取所有威胁中的最高评级
        int rate = 1;
        // Example: ratings 2 and 4 give rate 4; a null or empty array keeps the starting value 1.
        if (threatInfos != null) {
            for (ThreatInfo threatInfo : threatInfos) {
                if (threatInfo.rating > rate)
                    rate = threatInfo.rating;
            }
        }

        JSONObject scanInfo = null;
        // JSON details are built only when a note is given; otherwise scanInfo stays null.
        if (!TextUtils.isEmpty(note)) {
            try {
                scanInfo = new JSONObject();
                scanInfo.put("sig_id", mScanningLibVersionName);
                // A null array and a highest rating of 1 both give rating 1 with no virus_name;
                // ratings above 4 also fall to rating 1.
                if (threatInfos == null) {

                    scanInfo.put("rating", "1");

                } else if (rate == 4) {
                    scanInfo.put("rating", "4");
                    scanInfo.put("virus_name", buildVirusNameString(threatInfos));
                } else if (rate == 3) {
                    scanInfo.put("rating", "3");
                    scanInfo.put("virus_name", buildVirusNameString(threatInfos));
                } else if (rate == 2) {
                    scanInfo.put("rating", "2");
                    scanInfo.put("virus_name", buildVirusNameString(threatInfos));
                } else {
                    scanInfo.put("rating", "1");
                }


                scanInfo.put("magic_md5", note);

                // APKs are recognized by the file name suffix only.
                if (filePath.endsWith(".apk")) {
                    scanInfo.put("type", AppInfo.TYPE_APK);
                    // Parses the archive itself; a null result leaves the APK-specific fields out.
                    PackageInfo pkgInfo = mPm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

                    if (pkgInfo != null) {
                        try {
                            scanInfo.put("label", pkgInfo.applicationInfo.loadLabel(mPm).toString());
                            scanInfo.put("pkgname", pkgInfo.packageName + "");
                            scanInfo.put("vcode", pkgInfo.versionCode + "");
                            scanInfo.put("path", filePath);
                            scanInfo.put("apkmd5", MD5Util.getMD5(new File(filePath)));
                            // Uses a separate native engine instance just for the signing
                            // certificate digest.
                            scanInfo.put("sha1", new AcsNative(mContext).acsGetApkSignSha1(filePath));

                            // Looks up an installed package with the same name;
                            // NameNotFoundException means none is installed, giving the sdcard APK
                            // subtype while the fields above stay set.
                            PackageInfo pi = mPm.getPackageInfo(pkgInfo.packageName, 0);

                            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                scanInfo.put("sub_type", AppInfo.SUBTYPE_SYSTEM_APP);
                            } else {
                                scanInfo.put("sub_type", AppInfo.SUBTYPE_USER_APP);
                            }
                        } catch (PackageManager.NameNotFoundException nne) {
                            scanInfo.put("sub_type", AppInfo.SUBTYPE_SDCARD_APK);
                        } catch (Throwable te) {
                            // Any other failure keeps the fields set so far and adds no sub_type.
                            if (ScanConfig.debug)
                                te.printStackTrace();
                        }
                    }
                } else {
                    scanInfo.put("type", AppInfo.TYPE_FILE);
                    scanInfo.put("sub_type", "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An empty threat array counts as clean with code 0; otherwise code 1 carries the threats.
        return (threatInfos == null || threatInfos.length == 0) ? new FileScanResult(filePath, 0, scanInfo)
                : new FileScanResult(filePath, 1, threatInfos, scanInfo);
    }

    /**
     * 添加一个任务
     *
     * @param mTask 扫描任务
     * @return 0-成功 1-引擎没有初始化 2-任务已经存在 3-obsolete 4-无效任务
     */
    @Override
    public synchronized int scanTask(Task mTask) {
        int ret = 0;

        // Checks run in this order, so a null task reports 4 even when the engine is
        // uninitialized.
        if (mTask == null)
            ret = 4;
        else if (this.state == 2)
            ret = 1;
        else if (this.mNeedReleaseAfterScan)
            ret = 3;
        else if (this.mTasks.contains(mTask))
            ret = 2;
        else {
            this.mTasks.add(mTask);
            // Requires tasks to be mutually comparable; a task that sorts first can take index 0
            // and displace the one the worker is scanning.
            Collections.sort(mTasks);
            // Starts a worker only when idle; while scanning, the running worker picks the task up
            // from the shared list.
            if (state == 0)
                startScan();
        }

        return ret;
    }

    /**
     * @return 0-成功 1-引擎没有初始化 2-任务不存在或已经扫描过
     */
    @Override
    public synchronized int cancelTask(Task mTask) {
        int ret = 0;

        // A task not in the queue, for example one already finished, is not cancelled and gives 2.
        if (this.state == 2)
            ret = 1;
        else if (mTasks.remove(mTask))
            mTask.cancel();
        else
            ret = 2;

        return ret;
    }

    @Override
    public synchronized boolean cancelAllTask() {
        // Only acts while scanning; when idle it returns false.
        if (this.state != 1)
            return false;

        // The list is swapped for a new empty one before cancelling, so the worker's next check of
        // mTasks sees an empty queue and ends its loop.
        List tasks = mTasks;
        mTasks = new ArrayList();
        for (Object task1 : tasks) {
            Task task = (Task) task1;
            task.cancel();
        }
        tasks.clear();

        return true;
    }

    public synchronized void finishTask(Task t) {
        // Removing the head lets the worker move on; the worker loop ends only when mTasks is
        // empty, and within this class tasks leave it only here, in cancelTask or in
        // cancelAllTask.
        this.mTasks.remove(t);
    }

    private void startScan() {
        // Called with the lock held, by scanTask and by the worker's final block; an empty queue
        // leaves state unchanged.
        if (mTasks == null || mTasks.size() <= 0)
            return;

        // Set before the thread starts so a scanTask call right after sees the engine busy and
        // does not start a second worker.
        state = 1;
        new Thread(new Runnable() {
            final LocalScanEngine engine = LocalScanEngine.this;

            @Override
            public void run() {
                engine.state = 1;

                while (engine.mTasks != null && engine.mTasks.size() > 0) {
                    Task last = engine.currentTask;

                    try {
                        engine.currentTask = (Task) engine.mTasks.get(0);
                    } catch (Exception e) {
                        break;
                    }

                    // When the head task changes, the previous one is paused and the new head
                    // resumed before scanning continues.
                    if (last != null && last != engine.currentTask) {
                        last.checkPause();
                        if (engine.currentTask != null)
                            engine.currentTask.checkContinue();
                    }

                    // Each pass scans one step of the head task, so a change of head is noticed
                    // between steps.
                    if (engine.currentTask != null)
                        engine.currentTask.scanNext();
                }

                synchronized (engine) {
                    engine.state = 0;
                    engine.currentTask = null;
                    // A task queued after the loop ended is started on a new worker.
                    engine.startScan();
                }

                // Runs outside the lock; if the restart above began a new worker, state is 1 and
                // releaseAcs does nothing until that worker finishes.
                if (engine.mNeedReleaseAfterScan)
                    engine.releaseAcs();
            }
        }).start();
    }

    @Override
    public int getState() {
        return this.state;
    }

    /**
     * Collects non-empty threat names in array order and returns them as a JSON array; for example
     * names x, empty and y give [x, y].
     */
    private static JSONArray buildVirusNameString(ThreatInfo[] threatInfos) {
        JSONArray cloudVirusNames = new JSONArray();
        for (ThreatInfo threat : threatInfos) {
            if (!TextUtils.isEmpty(threat.name))
                cloudVirusNames.put(threat.name);
        }
        return cloudVirusNames;
    }
}
