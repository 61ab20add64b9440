/*
 * Receives the progress and lifecycle messages a Task posts and turns them into ScanTaskListener
 * calls on the Looper it was built with; Task passes the main looper, so the callbacks run on the
 * main thread. For progress messages it may first swap the local result for the cloud result
 * stored in Task.bdeResult under the same path. It then applies the user's risk filter and reports
 * the result. When a task ends, it queues a result upload on NetworkExecutor.
 */
package com.baidu.security.scansdk.localscan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.security.samplewanted.common.FileTools;
import com.baidu.security.samplewanted.common.LoggerUtils;
import com.baidu.security.scansdk.config.ScanConfig;
import com.baidu.security.scansdk.model.FileScanResult;
import com.baidu.security.scansdk.network.NetworkExecutor;
import com.baidu.security.scansdk.pref.ScanPreferences;

class ScanEventHandler extends Handler {
    final Task task;
    final Context context;

    ScanEventHandler(Task task, Looper looper, Context context) {
        super(looper);
        this.task = task;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped without effect when the task has no listener, including ON_END, so
        // no upload is queued in that case.
        if (task.mListener != null) {
            switch (msg.what) {
                // The case values must match the ON_* constants in Task, which posts these
                // messages.
                case 4: // ON_PAUSE
                    task.mListener.onPause();
                    break;
                case 5: // ON_CONTINUE
                    task.mListener.onContinue();
                    break;
                case 1: // ON_BEGIN
                    task.mListener.onBegin();
                    break;
                case 2: // ON_END
                    task.mListener.onEnd();

                    // The upload runs after onEnd has been delivered and off the handler's thread,
                    // so the listener is not blocked by network work.
                    NetworkExecutor.getInstance().execute(new ResultUploadRunnable(this));

                    break;
                case 3: // ON_CANCEL
                    task.mListener.onCancel();
                    break;
                case 6: // ON_PROGRESS
                    // obj is the FileScanResult built in Task.scanNext; arg1 is the reported
                    // position and arg2 the total count, both already adjusted for hidden system
                    // apps.
                    FileScanResult result = (FileScanResult) msg.obj;

                    result.from = " LOCALSCAN_DATA ";

                    if (ScanConfig.DEBUG) {
                        LoggerUtils.i(Task.TAG, "before filter local result : " + result.toString());
                        FileTools.write2File(task.mContext, "local_before_filter", result.toString());
                    }

                    //判断是否需要合并
                    ScanPreferences pre = new ScanPreferences(task.mContext);
                    // A cloud scan setting of "1" is the same condition under which Task.scanNext
                    // fills bdeResult, so a merge is only attempted when cloud results may exist.
                    String nettype = pre.getCloudScanSetting();
                    if ("1".equals(nettype)) {
                        // The cloud result is used only where the local engine found nothing (SAFE
                        // or UNKNOWN); a local threat verdict is never overridden.
                        if (result.riskGrade == LocalScanEngineConstant.RiskGrade.SAFE
                                || result.riskGrade == LocalScanEngineConstant.RiskGrade.UNKNOWN) {
                            // bdeResult is keyed by file path and is filled once, on the task's
                            // first scanNext call.
                            FileScanResult bdeInfo = (FileScanResult) task.bdeResult.get(result.path);
                            LoggerUtils.i("avscan", " ON_PROGRESS result path : " + result.path
                                    + " ; riskGrade : " + result.riskGrade + " ; toString : " + result.toString());

                            if (bdeInfo != null) {
                                if ((bdeInfo.riskGrade != LocalScanEngineConstant.RiskGrade.SAFE)
                                        && (bdeInfo.riskGrade != LocalScanEngineConstant.RiskGrade.UNKNOWN)) {
                                    if (ScanConfig.DEBUG) {
                                        FileTools.write2File(task.mContext, "local_before_filter", bdeInfo.toString());
                                    }

                                    LoggerUtils.i("avscan", " ON_PROGRESS bdeInfo path : " + bdeInfo.path
                                            + " ; riskGrade : " + bdeInfo.riskGrade
                                            + " ; toString : " + bdeInfo.toString());

                                    // The cloud result object itself replaces the local one, so
                                    // the filter below changes the object held in bdeResult.
                                    result = bdeInfo;

                                    LoggerUtils.i("avscan", " ON_PROGRESS bde replace result path : " + result.path
                                            + " ; riskGrade : " + result.riskGrade + " ; toString : " + result.toString());
                                }
                            }
                        }

                        LoggerUtils.i("avscan", " ON_PROGRESS final result path : " + result.path
                                + " ; riskGrade : " + result.riskGrade);
                    }

                    //根据过滤条件过滤结果
                    Task.doFilterScanProcess(result, pre.getFilterSetting());

                    // The listener receives the possibly replaced and filtered result, not the
                    // object the engine produced.
                    task.mListener.onProgress(msg.arg1, msg.arg2, result);

                    if (ScanConfig.DEBUG) {
                        LoggerUtils.i(Task.TAG, "after filter local result : " + result.toString());
                        // Debug-only record: only results still flagged as a threat after
                        // filtering are added to the virus list file.
                        if ((result.riskGrade != LocalScanEngineConstant.RiskGrade.SAFE)
                                && (result.riskGrade != LocalScanEngineConstant.RiskGrade.UNKNOWN)) {
                            FileTools.write2File(task.mContext, "scanviruslist", result.toString());
                        }

                        FileTools.write2File(task.mContext, "local_after_filter", result.toString());
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
