package com.baidu.security.avp.api;

import android.content.Context;

import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.baidu.security.avp.api.model.AvpVulnRisk;

import java.util.List;
import java.util.Map;

/**
 * The engine contract that the host app calls.
 */
public interface IAvpScanEngine {
    void init(Context context, AvpEngineParam param, Map<String, String> initInfo);

    void startScan(List<String> filePaths, IAvpScanEngineListener listener);

    void cancel();

    int updateLocalVirusLibrary(boolean forceUpdate) throws AvpUnSupportException;

    String getLocalVirusLibraryVersion();

    List<AvpThreatInfo> getThreatInfoDetail(List<AvpThreatInfo> threatInfos);

    void markUpload(String apkFilePath);

    String getDfcOperations(String filePath, String virusName);

    List<AvpVulnRisk> vulnScanOs() throws AvpUnSupportException;

    int vulnScanApk(String apkPath) throws AvpUnSupportException;

    void uploadAllResultForReplay(List<AvpScanResult> results) throws AvpUnSupportException;
}
