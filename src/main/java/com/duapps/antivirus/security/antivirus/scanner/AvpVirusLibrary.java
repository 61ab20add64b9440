/*
 * Adapts the asynchronous AVP scan engine to the VirusLibrary contract. The constructor asks the
 * engine factory to load the SDK, and the engine arrives through onAvpSdkLoadingSuccess, which
 * initialises it. Until then engine is null: updates return RESULT_DEFAULT and report a metric,
 * scans and cancels do nothing, and detail lookups return null. startScan stores the caller's
 * ScanCallback, and the engine callbacks convert results with AvpResultConverter and forward them
 * to it. That callback is the only per-scan state: it is overwritten by each startScan and cleared
 * on cancel or end.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.Context;

import com.baidu.security.avp.api.AvpEngineParam;
import com.baidu.security.avp.api.AvpScanEngineFactory;
import com.baidu.security.avp.api.AvpUnSupportException;
import com.baidu.security.avp.api.IAvpScanEngine;
import com.baidu.security.avp.api.IAvpScanEngineFactoryListener;
import com.baidu.security.avp.api.IAvpScanEngineListener;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;

import java.util.ArrayList;
import java.util.List;

class AvpVirusLibrary extends VirusLibrary implements IAvpScanEngineFactoryListener, IAvpScanEngineListener {
    private AvpResultConverter converter;
    private ScanCallback listener;
    private IAvpScanEngine engine;

    /**
     * engine is set only when the factory calls onAvpSdkLoadingSuccess, which may happen after
     * this constructor returns, so every method here tolerates a null engine.
     */
    public AvpVirusLibrary(Context context) {
        this.converter = new AvpResultConverter(this);
        Logger.logDebug(TAG, "AvpVirusLibrary init start time " + System.currentTimeMillis());
        AvpScanEngineFactory.createAVPScanEngine(context, null, this);
        Logger.logDebug(TAG, "AvpVirusLibrary init end time " + System.currentTimeMillis());
    }

    @Override
    public int updateVirusLibrary(boolean force) {
        // RESULT_DEFAULT is returned when the engine is missing or when it throws
        // AvpUnSupportException, which is caught without being passed on.
        int result = RESULT_DEFAULT;
        try {
            if (engine != null) {
                result = engine.updateLocalVirusLibrary(force);
            } else {
                StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("scan_engine", "init_fail", Integer.valueOf(1));
            }
        } catch (AvpUnSupportException e) {
        }
        return result;
    }

    @Override
    public void startScan(List<String> paths, ScanCallback callback) {
        // The callback is stored even when engine is null; with no engine no scan starts, so it
        // receives no events.
        this.listener = callback;
        if (engine != null) {
            engine.startScan(paths, this);
        }
    }

    @Override
    public List<ThreatInfo> getThreatInfoDetail(List<ThreatInfo> threatInfos) {
        if (threatInfos != null) {
            // Each local ThreatInfo is rebuilt as an engine record that carries only the name and
            // the level, passed as rating. Null entries are skipped, so the engine list can be
            // shorter than the input.
            List<AvpThreatInfo> avpThreatInfos = new ArrayList(threatInfos.size());
            for (ThreatInfo threatInfo : threatInfos) {
                if (threatInfo != null) {
                    AvpThreatInfo avpThreatInfo = new AvpThreatInfo();
                    avpThreatInfo.setName(threatInfo.getName());
                    avpThreatInfo.setRating(threatInfo.getLevel());
                    avpThreatInfos.add(avpThreatInfo);
                }
            }
            if (engine != null) {
                List<AvpThreatInfo> newThreatInfos = engine.getThreatInfoDetail(avpThreatInfos);
                List<ThreatInfo> result = new ArrayList();
                // The result is null when the input is null, the engine is missing or the engine
                // returns null. Otherwise there is one entry per engine record, added without the
                // null check that AvpResultConverter applies.
                if (newThreatInfos != null) {
                    ThreatInfoConverter converter = new ThreatInfoConverter(this);
                    for (AvpThreatInfo threat : newThreatInfos) {
                        result.add(converter.convert(threat));
                    }
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public void cancel() {
        if (engine != null) {
            engine.cancel();
        }
    }

    @Override
    public void onAvpSdkLoadingStart() {
    }

    @Override
    public void onAvpSdkLoadingSuccess(IAvpScanEngine iAvpScanEngine) {
        Logger.logDebug(TAG, "onPluginLoadingSuccess");
        engine = iAvpScanEngine;
        // engine is assigned before this check, so a null argument leaves engine null and then
        // throws NullPointerException.
        if (engine != null) {
            AvpEngineParam param = new AvpEngineParam();
            param.setShowLowrisk(false);
            param.setOpenUseExperience(false);
            param.setScanUsedCache(true);
            engine.init(AntivirusApp.getInstance(), param, null);
            return;
        }
        throw new NullPointerException("iAvpScanEngine can not be null");
    }

    @Override
    public void onAvpSdkLoadingFail() {
        // A loading failure only logs. engine stays null, so later calls take their no-engine
        // paths.
        Logger.logDebug(TAG, "onPluginLoadingFail");
    }

    @Override
    public void onAvpStart() {
        Logger.logDebug(TAG, "onAvpStart() called with: ");
        if (this.listener != null) {
            this.listener.onScanStarted();
        }
    }

    @Override
    public void onAvpProgress(int progress, int total, AvpScanResult avpScanResult) {
        Logger.logDebug(TAG, "onAvpProgress() called width ... avpScanResult = [" + avpScanResult + "]");
        // A file whose sample the server wants is marked for upload.
        if (engine != null && avpScanResult != null && avpScanResult.isSampleWanted()) {
            engine.markUpload(avpScanResult.getPath());
        }
        if (this.listener != null) {
            // The converter maps a null result to a null ScannedItem, so onThreatFound can receive
            // null here.
            this.listener.onThreatFound(progress, total, this.converter.convert(avpScanResult));
        }
    }

    @Override
    public void onAvpFinish(List<AvpScanResult> scanResultList) {
        Logger.logDebug(TAG, "onAvpFinish() called with: size = " + (scanResultList == null ? 0 : scanResultList.size()));
        if (this.listener != null) {
            // Completion always delivers a list, which is empty when the engine passes null. Each
            // null result in the engine list becomes a null entry.
            List<ScannedItem> results = new ArrayList();
            if (scanResultList != null) {
                for (AvpScanResult scannedResult : scanResultList) {
                    ScannedItem scannedItem = this.converter.convert(scannedResult);
                    results.add(scannedItem);
                    Logger.logDebug(TAG, "onAvpFinish() item = " + scannedResult);
                }
            }
            this.listener.onThreatsFound(results);
        }
    }

    @Override
    public void onAvpCancel() {
        Logger.logDebug(TAG, "onAvpCancel() called with: ");
        if (this.listener != null) {
            this.listener.onScanStopped();
            Logger.logDebug("memory", "扫描引擎取消扫描，释放listener");
            // With listener cleared, later engine events for this scan go nowhere until startScan
            // sets a new callback.
            this.listener = null;
        }
    }

    @Override
    public void onAvpEnd() {
        Logger.logDebug(TAG, "onAvpEnd() called with: ");
        if (this.listener != null) {
            this.listener.onScanCompleted();
            Logger.logDebug("memory", "扫描引擎扫描结束，释放listener");
            this.listener = null;
        }
    }
}
