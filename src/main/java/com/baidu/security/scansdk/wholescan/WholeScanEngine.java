/*
 * Scans a list of file paths in two stages and reports each stage to a WholeScanListener on the
 * main thread. start() can first run the cloud engine over the whole list. It then drops every
 * path the cloud graded as anything but UNKNOWN and hands the rest to LocalScanEngine as one Task.
 * Handler messages carry the progress: what=0 cloud results, 1 local scan begun, 2 local progress,
 * 3 end. cancel() may run on another thread; it stops both engines and sets a flag that start()
 * checks between stages.
 */
package com.baidu.security.scansdk.wholescan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.security.scansdk.cloudscan.CloudScanEngine;
import com.baidu.security.scansdk.core.LocalScanEngine;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant;
import com.baidu.security.scansdk.localscan.ScanTaskListener;
import com.baidu.security.scansdk.localscan.Task;
import com.baidu.security.scansdk.model.FileScanResult;

import java.util.ArrayList;
import java.util.List;

public class WholeScanEngine {

    /**
     * Volatile because cancel() writes it from any thread while start() reads it between stages;
     * start() resets it to false first, so a cancel made before start() has no effect.
     */
    private volatile boolean mIsCanceled = false;

    Context mContext;

    private CloudScanEngine mEngine;

    /**
     * Private copy of the constructor list; start() copies it again and filters only that copy, so
     * every run begins from the full list.
     */
    private List mFileList;

    /**
     * Local task of the latest run, kept so cancel() can stop it; null until a run reaches the
     * local stage.
     */
    private Task mTask;

    WholeScanListener mCurrentListener;

    public WholeScanEngine(Context context, WholeScanListener wholeScanListener, List list) {
        this.mContext = context;
        this.mEngine = new CloudScanEngine(this.mContext, null);
        this.mCurrentListener = wholeScanListener;
        this.mFileList = new ArrayList();
        this.mFileList.addAll(list);
    }

    /**
     * Stops whichever stages have started; start() checks the flag before each stage and then ends
     * the run with what=3 instead of continuing.
     */
    public void cancel() {
        if (this.mEngine != null) {
            this.mEngine.cancelScan();
        }
        if (this.mTask != null) {
            LocalScanEngine.getInstance(this.mContext).cancelTask(this.mTask);
        }
        this.mIsCanceled = true;
    }

    public synchronized void start(final boolean cloudScan) {
        this.mIsCanceled = false;
        final ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.mFileList);
        // Bound to the main looper, so listener callbacks run on the UI thread whatever thread
        // calls start(); with no listener set, messages are dropped, including the reset done on
        // what=3.
        final Handler handler = new Handler(this.mContext.getMainLooper()) {

            public void handleMessage(Message message) {
                if (WholeScanEngine.this.mCurrentListener != null) {
                    switch (message.what) {
                        case 0:
                            WholeScanEngine.this.mCurrentListener.onCloudScanResult((List) message.obj);
                            break;
                        case 1:
                            WholeScanEngine.this.mCurrentListener.onBeginLocalScan(message.arg1, (List) message.obj);
                            break;
                        case 2:
                            WholeScanEngine.this.mCurrentListener.onLocalScanProgress(message.arg1, message.arg2, (FileScanResult) message.obj);
                            break;
                        case 3:
                            WholeScanEngine.this.mCurrentListener.onEnd();
                            LocalScanEngine.getInstance(WholeScanEngine.this.mContext).setIsCloudHideSysSet(false);
                            break;
                    }
                    super.handleMessage(message);
                }
            }
        };
        if (this.mIsCanceled) {
            handler.sendEmptyMessage(3);
        } else {
            // When cloudScan is false the listener still gets what=0, with a null list.
            List scan = cloudScan ? this.mEngine.scan(arrayList, 3) : null;
            // Queued before anything else in this branch, so onCloudScanResult precedes every
            // local-scan callback.
            handler.sendMessage(Message.obtain(handler, 0, scan));
            if (scan != null) {
                for (FileScanResult fileScanResult : (List<FileScanResult>) scan) {
                    // Example: if the cloud grades "/a.apk" as anything but UNKNOWN it is not
                    // scanned locally, while UNKNOWN paths stay; remove() drops only the first
                    // match, so a path listed twice is still scanned locally once.
                    if (!fileScanResult.riskGrade.equals(LocalScanEngineConstant.RiskGrade.UNKNOWN) && arrayList.contains(fileScanResult.path)) {
                        arrayList.remove(fileScanResult.path);
                    }
                }
            }
            if (this.mIsCanceled) {
                handler.sendEmptyMessage(3);
            } else if (arrayList.size() > 0) {
                // onEnd and onCancel both finish the run with what=3; pause, continue and begin
                // are not reported.
                this.mTask = Task.createTask(this.mContext, Integer.MAX_VALUE, arrayList, new ScanTaskListener() {

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onEnd() {
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void onContinue() {
                    }

                    @Override
                    public void onCancel() {
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void onProgress(int position, int total, FileScanResult fileScanResult) {
                        // Locks the same handler as the scanTask block below, so if progress is
                        // reported from another thread it waits until what=1 is queued, and
                        // onBeginLocalScan arrives before any progress.
                        synchronized (handler) {
                            handler.sendMessage(Message.obtain(handler, 2, position, total, fileScanResult));
                        }
                    }
                });
                if (this.mIsCanceled) {
                    handler.sendEmptyMessage(3);
                } else {
                    if (cloudScan) {
                        this.mTask.skipBWMarch = true;
                    }
                    int scanTask;
                    synchronized (handler) {
                        scanTask = LocalScanEngine.getInstance(this.mContext).scanTask(this.mTask);
                        handler.sendMessage(Message.obtain(handler, 1, scanTask, 0, arrayList));
                    }
                    // A nonzero result, also passed as arg1 of what=1, ends the run at once.
                    if (scanTask != 0) {
                        handler.sendEmptyMessage(3);
                    }
                }
            } else {
                // Nothing left after filtering, or an empty list: the run ends without a local
                // task.
                handler.sendEmptyMessage(3);
            }
        }
    }
}
