/*
 * A scan job over a list of file paths, scanned one file per scanNext call in list order, with
 * progress reported through a ScanEventHandler on the main looper. On its first call it can fetch
 * cloud results for the whole list and then posts ON_BEGIN. Each file's result is looked up in
 * ScanDatabase by MD5, or produced by LocalScanEngine and cached. Once the index passes the end,
 * endTask tells the engine the task is finished and posts ON_END. Depending on the server
 * scanRegion bits, the constructor appends system app paths, and scanNext hides them from the
 * listener or counts them in the totals.
 */
package com.baidu.security.scansdk.localscan;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.security.samplewanted.common.FileTools;
import com.baidu.security.samplewanted.common.LoggerUtils;
import com.baidu.security.scansdk.cloudscan.CloudScanEngine;
import com.baidu.security.scansdk.common.CommonConst;
import com.baidu.security.scansdk.common.MD5Util;
import com.baidu.security.scansdk.common.NetworkUtils;
import com.baidu.security.scansdk.config.ScanConfig;
import com.baidu.security.scansdk.core.LocalScanEngine;
import com.baidu.security.scansdk.db.ScanDatabase;
import com.baidu.security.scansdk.model.FileScanResult;
import com.baidu.security.scansdk.model.FileScanResultThreatInfo;
import com.baidu.security.scansdk.pref.ScanPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Task implements Comparable<Task> {

    public final static String TAG = "Task";

    /**
     * Set in the constructor before the system app check, which needs it, and set again later from
     * the same argument.
     */
    Context mContext;

    // 优先级
    protected int priority;

    // 要扫描的文件路径队列
    protected List fileList;

    // 扫描进度状态回调接口
    protected ScanTaskListener mListener;

    //引擎
    private LocalScanEngine engine;

    /**
     * Index of the next file to scan; checkPause and checkContinue also read it to tell whether
     * the scan has started or finished.
     */
    protected int nextIndex = 0;

    public boolean skipBWMarch = false;

    /**
     * Set by cancel; checkPause reads it so that no ON_PAUSE is posted after a cancel.
     */
    private boolean isCanceled;

    //返回的云扫描结果
    protected Map bdeResult = new HashMap();

    /**
     * These codes must match the case values in ScanEventHandler.handleMessage.
     */
    private static final int ON_BEGIN = 1;
    private static final int ON_END = 2;
    private static final int ON_CANCEL = 3;
    private static final int ON_PAUSE = 4;
    private static final int ON_CONTINUE = 5;
    private static final int ON_PROGRESS = 6;

    private Handler mHandler;

    /**
     * Assigned only when the original list has no system app; otherwise it stays null when
     * scanNext reads it.
     */
    private ScanPreferences pref;
    /**
     * True when the caller's list already held system app paths; then no paths are appended and
     * none are hidden from progress.
     */
    private boolean isContainSystemApp = false;
    /**
     * The system app paths appended to fileList; their count is subtracted from the total reported
     * in ON_PROGRESS unless scanRegion bit 2 applies.
     */
    private List mSysList = new ArrayList();
    private int mHiddenSysCount = 0;//本地扫描回调时隐藏的系统应用个数

    /**
     * Private: callers go through createTask, which checks the list first.
     */
    private Task(Context context, int priority, List list, ScanTaskListener listener) {
        this.priority = priority;
        this.mContext = context;

        // The caller's list is copied, so appending system app paths below does not change the
        // list that was passed in.
        List originList = list == null ? new ArrayList() : list;
        List newList = new ArrayList();
        newList.addAll(originList);
        fileList = newList;

        if (FileTools.isContainSystemAppByPaths(mContext, fileList)) {
            isContainSystemApp = true;
            LoggerUtils.i("avscan", " localscan, origin list has system app, do noting ");
        } else {
            isContainSystemApp = false;

            pref = new ScanPreferences(mContext);
            String scanRegion = pref.getScanRegion();
            LoggerUtils.i("avscan", " localscan, origin list not has system app, acording server config, scanRegion : " + scanRegion);

            // A scanRegion that is not a number throws NumberFormatException here; it is caught
            // below, and the task keeps only the caller's paths.
            try {
                if (!TextUtils.isEmpty(scanRegion)) {
                    int region = Integer.parseInt(scanRegion);
                    if (((region & 1) != 0)
                            || ((region & 2) != 0)) {
                        LoggerUtils.i("avscan", " Task before add system apps, origin list size : " + fileList.size() + " ; "
                                + fileList.toString());

                        LoggerUtils.i("avscan", " Task isCloudHideSysSet : "
                                + LocalScanEngine.getInstance(mContext).isCloudHideSysSet());
                        // When the engine has a cloud-configured hidden system list, that list is
                        // appended; otherwise every system app path that FileTools finds is
                        // appended.
                        if (LocalScanEngine.getInstance(mContext).isCloudHideSysSet()) {
                            mSysList = new ArrayList();
                            mSysList.addAll(LocalScanEngine.getInstance(mContext).getHidedSysList());
                        } else {
                            mSysList = FileTools.getSystemAppsPaths(mContext);
                        }
                        LoggerUtils.i("avscan", " Task after add system apps, mSysList size : " + mSysList.size() + " ; "
                                + mSysList.toString());
                        fileList.addAll(mSysList);

                        LoggerUtils.i("avscan", " Task after add system apps, origin list : " + fileList.size() + " ; "
                                + fileList.toString());
                    }
                } else {
                    LoggerUtils.i("avscan", " cloudscan, origin list not has system app,"
                            + " server scanRegion is empty, do noting ");
                }

            } catch (Exception e) {
                if (ScanConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        mListener = listener;
        engine = LocalScanEngine.getInstance(context);
        mContext = context;
        mDB = ScanDatabase.getInstance(mContext);
        // Built last, so the handler sees a fully set up task; its callbacks run on the main
        // thread.
        mHandler = new ScanEventHandler(this, mContext.getMainLooper(), context);

    }

    /**
     * Changes fs in place and only acts on results flagged as a threat. For example, filter 3
     * (bits 1 and 2 set) removes only the LOW_RISK threats, and filter 0 removes all three grades,
     * which leaves the result SAFE.
     */
    public static void doFilterScanProcess(FileScanResult fs, int filter) {
        if (fs.riskGrade != LocalScanEngineConstant.RiskGrade.SAFE && fs.riskGrade != LocalScanEngineConstant.RiskGrade.UNKNOWN) {
            // 过滤位：1恶意，2高风险，4低风险；未设置的等级被移除
            if ((filter & 1) == 0) {
                doFilterAssign(fs, LocalScanEngineConstant.RiskGrade.MALICIOUS);
            }
            if ((filter & 2) == 0) {
                doFilterAssign(fs, LocalScanEngineConstant.RiskGrade.HIGH_RISK);
            }
            if ((filter & 4) == 0) {
                doFilterAssign(fs, LocalScanEngineConstant.RiskGrade.LOW_RISK);
            }
        }
    }

    /**
     * Removes every threat of the given grade from fs.threatInfos, then rebuilds resultCode,
     * riskGrade and the virus_name and rating fields in jsonResult from the threats that are left.
     */
    private static void doFilterAssign(FileScanResult fs, LocalScanEngineConstant.RiskGrade grade) {
        List<FileScanResultThreatInfo> resultTInfos = new ArrayList<FileScanResultThreatInfo>();
        List<String> resultNames = new ArrayList<String>();
        for (FileScanResultThreatInfo info : (List<FileScanResultThreatInfo>) fs.threatInfos) {
            if (info.rating == grade) {
                resultTInfos.add(info);
                resultNames.add(info.name);
            }
        }
        fs.threatInfos.removeAll(resultTInfos);

        if (fs.threatInfos.size() > 0) {
            // 1 is FILE_SCAN_RESULT_CODE_HAVE_VIRUS, since at least one threat survived.
            fs.resultCode = 1;
            int totalRating = 1;//最高威胁级别：1安全，2低风险，3高风险，4恶意
            // Takes the highest remaining rating. For example, one HIGH_RISK and one LOW_RISK
            // threat give totalRating 3, which ratingToEnum then converts.
            for (FileScanResultThreatInfo info : (List<FileScanResultThreatInfo>) fs.threatInfos) {
                if (info.rating == LocalScanEngineConstant.RiskGrade.MALICIOUS) {
                    if (totalRating < 4)
                        totalRating = 4;
                } else if (info.rating == LocalScanEngineConstant.RiskGrade.HIGH_RISK) {
                    if (totalRating < 3)
                        totalRating = 3;
                } else if (info.rating == LocalScanEngineConstant.RiskGrade.LOW_RISK) {
                    if (totalRating < 2)
                        totalRating = 2;
                } else if (info.rating == LocalScanEngineConstant.RiskGrade.SAFE) {
                    if (totalRating < 1)
                        totalRating = 1;
                }

            }
            fs.riskGrade = FileScanResultThreatInfo.ratingToEnum(totalRating);

            // A jsonResult that does not parse, or has no virus_name array, throws JSONException;
            // it is caught and leaves jsonResult as it was, while riskGrade has already been
            // updated.
            try {
                if (null != fs.jsonResult) {
                    JSONObject jsonObj = new JSONObject(fs.jsonResult);
                    JSONArray jsonArray = jsonObj.getJSONArray("virus_name");
                    JSONArray subJsonArray = new JSONArray();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String name = jsonArray.getString(i);
                            // Names of the removed threats are dropped from virus_name; all other
                            // names are kept in order.
                            if (!resultNames.contains(name)) {
                                subJsonArray.put(name);
                            }
                        }
                    }
                    jsonObj.put("virus_name", subJsonArray);
                    jsonObj.put("rating", totalRating);
                    fs.jsonResult = jsonObj.toString();
                }
            } catch (JSONException e) {
                if (CommonConst.DEBUG) {
                    e.printStackTrace();
                }
            }

        } else {
            try {
                // No threats remain, so the result is reported as OK (code 0) and SAFE, and
                // virus_name is removed from the JSON.
                fs.resultCode = 0;
                fs.riskGrade = LocalScanEngineConstant.RiskGrade.SAFE;
                if (null != fs.jsonResult) {
                    JSONObject jsonObj = new JSONObject(fs.jsonResult);
                    jsonObj.remove("virus_name");
                    jsonObj.put("rating", "1");
                    fs.jsonResult = jsonObj.toString();
                }
            } catch (Exception e) {
                if (CommonConst.DEBUG) {
                    e.printStackTrace();
                }
            }

        }
    }

    // 数据库
    private ScanDatabase mDB;

    /**
     * Posts ON_PAUSE only while files remain and the task has not been canceled.
     */
    public void checkPause() {
        if (nextIndex < fileList.size()) {
            if (!isCanceled) {
                if (mListener != null) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(ON_PAUSE);
                    }
                }
            }
        }
    }

    /**
     * Posts ON_CONTINUE only once at least one file has been handled.
     */
    public void checkContinue() {
        if (nextIndex > 0) {
            if (mListener != null) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(ON_CONTINUE);
                }
            }
        }
    }

    /**
     * Gives descending priority order: for example, a task with priority 5 compared with one of
     * priority 2 returns -1 and sorts first.
     */
    public int compareTo(Task task) {
        if (priority > task.priority) {
            return -1;
        } else if (priority < task.priority) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Handles one file per call and advances nextIndex. The call that handles the last file also
     * ends the task.
     */
    public void scanNext() {
        FileScanResult result = null;
        boolean isListener = true;
        boolean isOnlySysApp = false;

        // Only the first call fetches cloud results and posts ON_BEGIN, so ON_BEGIN is queued
        // before any ON_PROGRESS.
        if (nextIndex == 0) {//如果第一个开始时请求云扫描
            ScanPreferences pref = new ScanPreferences(mContext);

            //如果网络允许 && 云扫描参数开启  都要扫描
            if (NetworkUtils.isNetworkAvaialble(mContext) && "1".equals(pref.getCloudScanSetting())) {

                // The cloud scan covers the whole list in one request and blocks this call, with
                // 20-second connect and read timeouts. Its results are stored by path for
                // ScanEventHandler to merge.
                CloudScanEngine mCloudEngine = new CloudScanEngine(mContext, null);
                mCloudEngine.setConnectTimeout(20 * 1000);
                mCloudEngine.setReadTimeout(20 * 1000);
                List results = mCloudEngine.scan(fileList, false, 0, "2");
                if (results != null) {
                    Iterator it = results.iterator();
                    while (it.hasNext()) {
                        FileScanResult fs = (FileScanResult) it.next();
                        bdeResult.put(fs.path, fs);
                    }

                    LoggerUtils.i("avscan", " localscan task fileList size : " + fileList.size()
                            + " ; bdeResult size : " + bdeResult.size()
                            + " ; mSysList size : " + mSysList.size());
                }
            }

            if (mHandler != null) {
                mHandler.sendEmptyMessage(ON_BEGIN);
            }
        }

        // Reached when scanNext is called after the last file was already handled; it ends the
        // task again.
        if (nextIndex >= fileList.size()) {
            endTask();
        } else {
            String file = (String) fileList.get(nextIndex);
            String md5 = "";

            // APK files get their hash through CommonConst.readApk, and other files through an MD5
            // of their contents. An empty hash skips both the cache lookup and the cache write.
            if (file.endsWith(".apk")) {
                md5 = CommonConst.readApk(file);
            } else {
                md5 = MD5Util.getMD5(new File(file));
            }
            if (!TextUtils.isEmpty(md5)) {
                result = mDB.getResult(md5);
            }
            if (result == null) {
                result = engine.scanAFile(file, md5);
                if (!TextUtils.isEmpty(md5)) {
                    // Only OK and virus results are cached; wrong-path and engine-not-working
                    // results are scanned again next time.
                    if (result.resultCode == LocalScanEngineConstant.FileScanResultCode.FILE_SCAN_RESULT_CODE_OK
                            || result.resultCode ==
                            LocalScanEngineConstant.FileScanResultCode.FILE_SCAN_RESULT_CODE_HAVE_VIRUS) {

                        mDB.saveResult(md5, result);
                    }
                }
            } else {
                // A cached result may come from another path with the same hash, so its path is
                // set to the current file.
                result.path = file;
            }
            if (mListener != null) {
                if (mHandler != null) {
                    // Any exception here, such as a null pref or a scanRegion that is not a
                    // number, is caught, and the file is still reported with the default counts.
                    try {

                        String scanRegion = pref.getScanRegion();
                        if (!TextUtils.isEmpty(scanRegion)) {
                            int region = Integer.parseInt(scanRegion);

                            LoggerUtils.i("avscan", " Task on progress isContainSystemApp : "
                                    + isContainSystemApp + " ; scanRegion : " + scanRegion);
                            if (isContainSystemApp || TextUtils.isEmpty(scanRegion)) {
                                // 原始列表已包含系统应用时不做处理
                            } else if ((region & 1) != 0) {
				    /* 不显示未卸载的预置应用 */
                                if (mSysList.contains(file)) {
                                    isListener = false;
                                    if (nextIndex != 0) {
					    /* 下标不为0时才累计不显示的预置应用 */
                                        mHiddenSysCount++;
                                    }
                                }
                            } else if ((region & 2) != 0) {
                                //包括系统和已下载的应用，总个数不减去系统应用个数
                                isOnlySysApp = true;
                            }
                        }

                    } catch (Exception e) {
                        if (ScanConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }

                    if (isListener) {

                        LoggerUtils.i("avscan", " Task on progress mHiddenSysCount : " + mHiddenSysCount + " ; nextIndex : " + nextIndex
                                + " ; fileList size : " + fileList.size() + " ; mSysList size : " + mSysList.size());

                        // For example, 4 user files plus 2 appended system apps with bit 1 set
                        // give a total of 4, and the user files report positions 0 to 3.
                        mHandler.sendMessage(mHandler.obtainMessage(
                                ON_PROGRESS
                                , nextIndex - mHiddenSysCount
                                , isOnlySysApp ? fileList.size() : (fileList.size() - mSysList.size())
                                , result));
                    }
                }
            }
            // The end check follows the increment, so ON_END is posted in the same call as the
            // last file's progress and lands after it in the handler queue.
            nextIndex++;

            if (nextIndex >= fileList.size()) {
                endTask();
            }
        }
    }

    /**
     * Only sets the flag and posts ON_CANCEL; scanNext does not read isCanceled.
     */
    public void cancel() {
        isCanceled = true;
        if (mListener != null) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(ON_CANCEL);
            }
        }
    }


    /**
     * The engine is told first, then ON_END is posted; the handler delivers onEnd and queues the
     * result upload.
     */
    protected void endTask() {
        engine.finishTask(this);
        if (mListener != null) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(ON_END);
            }
        }
    }

    /**
     * Returns null for a null or empty list, or when the first element is not a String; only the
     * first element's type is checked.
     */
    public static Task createTask(Context context, int priority, List list, ScanTaskListener listener) {
        if (list != null && list.size() > 0) {
            Object obj = list.get(0);
            if (obj instanceof String) {
                return new Task(context, priority, list, listener);
            }
        }
        return null;
    }

}
