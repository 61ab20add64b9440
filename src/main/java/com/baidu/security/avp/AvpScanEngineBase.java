/*
 * Shared base for scan engines: it sets process-wide SDK configuration from stored preferences,
 * classifies a scan request, and post-processes results before they reach a listener. Results are
 * filtered at the capability manager's level, marked as sample-wanted and given threat
 * descriptions through SampleWantedClient and CloudScanEngine queries, converted from cloud
 * results, and reported one at a time and then as a whole. mCurrentCount, mOriginCount, mListener
 * and isCanceled are state shared between subclasses and these helpers; isCanceled stops progress
 * reporting and suppresses the finish callbacks.
 */
package com.baidu.security.avp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.security.avp.api.AvpEngineParam;
import com.baidu.security.avp.api.IAvpScanEngine;
import com.baidu.security.avp.api.IAvpScanEngineListener;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.baidu.security.avp.api.pref.AvpSdkPreference;
import com.baidu.security.avp.filter.ResultFilter;
import com.baidu.security.avp.upload.AvpThrowableUploader;
import com.baidu.security.app.AppContextHolder;
import com.baidu.security.base.MobileSecurityConfig;
import com.baidu.security.capability.SecurityCapabilityManager;
import com.baidu.security.capability.constant.CapabilityConstants;
import com.baidu.security.config.CloudLogTags;
import com.baidu.security.config.SecurityConfig;
import com.baidu.security.engine.cloud.model.CloudScanResult;
import com.baidu.security.engine.cloud.model.CloudThreatInfo;
import com.baidu.security.engine.cloud.scan.CloudScanEngine;
import com.baidu.security.engine.cloud.request.CloudSignature;
import com.baidu.security.task.BackgroundExecutor;
import com.baidu.security.net.HttpSettings;
import com.baidu.security.samplewanted.model.SampleVerifyInfo;
import com.baidu.security.samplewanted.request.SampleWantedClient;
import com.baidu.security.util.FileUtils;
import com.baidu.security.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AvpScanEngineBase implements IAvpScanEngine{

    private static final String PARAM_KEY_LC = "lc";
    private static final String PARAM_KEY_TOKEN = "token";

    /**
     * Scan type codes returned by getScanType.
     */
    public static final int SCAN_TYPE_DEFULT = 0;//扫描类型：默认
    public static final int SCAN_TYPE_APP_INSTALL = 1;//扫描类型：单个应用安装包扫描
    public static final int SCAN_TYPE_FAST = 2;//扫描类型：快速扫描
    public static final int SCAN_TYPE_WHOLE = 3;//扫描类型：全盘扫描
    
    protected SecurityCapabilityManager mSecurityCapalityMgr;
    
    /**
     * May be null, and every callback site checks for that first; volatile so a listener set on
     * one thread is seen by another.
     */
    protected volatile IAvpScanEngineListener mListener;
    protected PackageManager mPm;
    /**
     * Progress counters: callOnProgressListener reports mCurrentCount and mOriginCount-1 for each
     * result.
     */
    protected int mOriginCount;
    protected int mCurrentCount;
    
    protected Context mContext;
    /**
     * When set, progress reporting stops at the next result and the finish and end callbacks are
     * skipped.
     */
    protected volatile boolean isCanceled;
    private AvpSdkPreference avpSdkPreference;
    
    /**
     * This app's own package info, used to clear any threat reported for its own APK; null if the
     * lookup failed.
     */
    private PackageInfo selfPackageInfo;
    
    public AvpScanEngineBase(Context context){
        // Keeps the application context rather than the caller's, and publishes it to
        // AppContextHolder for other components.
        this.mContext=context.getApplicationContext();
        AppContextHolder.setContext(mContext);
		
        avpSdkPreference=new AvpSdkPreference(mContext);
        
        // Copies stored preferences into process-wide static settings, so each engine construction
        // overwrites them; appending an empty string turns the version and algorithm values into
        // text, and a null becomes the text null.
        CloudLogTags.debug=avpSdkPreference.getDegbugable();
        CloudLogTags.serverDomain=avpSdkPreference.getServerDomain();
        MobileSecurityConfig.getInstance().setSdkVersionCode(avpSdkPreference.getSdkVCode()+"");
        MobileSecurityConfig.getInstance().setSdkVersionName(avpSdkPreference.getSdkVName()+"");
        MobileSecurityConfig.getInstance().setCloudInfoAlgorithm(avpSdkPreference.getCloudInfoAlgorithm()+"");
        
        mSecurityCapalityMgr = SecurityCapabilityManager.getInstance(context);

        // If the lookup fails, mPm is still set but selfPackageInfo stays null, which turns off
        // the self-package check in callOnProgressListener.
        try {
            mPm = mContext.getPackageManager();
            selfPackageInfo = mPm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            FileUtils.logThrowable(e);
        }
        
    }

    protected int getScanType(List<String> scanPaths) {
        // Example: one path gives SCAN_TYPE_APP_INSTALL; three paths that all match installed
        // sourceDirs give SCAN_TYPE_FAST; three paths with one unknown file give SCAN_TYPE_WHOLE;
        // a null list gives SCAN_TYPE_FAST. An empty list also gives FAST, because
        // isContainUninstalledAppByPaths returns false for it.
        int resultType = SCAN_TYPE_DEFULT;

        if (scanPaths != null) {//传入的扫描文件列表不为空
            if (scanPaths.size() == 1) {
                resultType = SCAN_TYPE_APP_INSTALL;
            } else {
                if (isContainUninstalledAppByPaths(scanPaths)) {
                    resultType = SCAN_TYPE_WHOLE;
                } else {
                    resultType = SCAN_TYPE_FAST;
                }
            }
        } else {//没有传入的扫描文件列表
            resultType = SCAN_TYPE_FAST;
        }

        return resultType;
    }

    /**
     * Compares each path with the sourceDir of every installed package by exact string equality;
     * null paths are skipped, and the first path that matches none ends the search with true.
     */
    protected boolean isContainUninstalledAppByPaths(List<String> scanPaths) {
        boolean isContainUninstalledApp = false;

        if (scanPaths != null && scanPaths.size() != 0) {
            PackageManager pm = mContext.getPackageManager();
            // Queries all installed packages on every call, so the cost grows with the number of
            // installed apps.
            List<PackageInfo> list = pm.getInstalledPackages(0);
            List<String> installedAppPathList = new ArrayList<String>();

            if (list != null) {
                for (PackageInfo i : list) {
                    installedAppPathList.add(i.applicationInfo.sourceDir);
                }
            }

            for (String s : scanPaths) {
                if (s != null) {
                    if (!installedAppPathList.contains(s)) {
                        LogUtils.logInfo(CloudLogTags.tag, "isContainUninstalledAppByPaths true, path : " + s);
                        isContainUninstalledApp = true;
                        break;
                    }
                }
            }
        }

        return isContainUninstalledApp;
    }
	
    @Override
    public void init(Context context, AvpEngineParam param, Map<String, String> initInfo){
         // With a null param nothing is applied, even if initInfo is given.
         if(param!=null){
             mSecurityCapalityMgr.setShowLowrisk(param.isShowLowrisk());
             mSecurityCapalityMgr.setUseBdeEngine(param.isUseBdeEngine());
             mSecurityCapalityMgr.setOpenUseExperience(param.isOpenUseExperience());
             mSecurityCapalityMgr.setScanUsedCache(param.isScanUsedCache());
             mSecurityCapalityMgr.setUseNetworkScan(param.isUseNetworkScan());
             // Timeouts are written to static HttpSettings fields, so they apply to every HTTP
             // request in the process that reads them.
             HttpSettings.HTTP_CONNECTION_TIMEOUT=param.getHttpConnTimeOut();
             HttpSettings.HTTP_READ_TIMEOUT=param.getHttpReadTimeOut();
             
             // lc and token go to both the capability manager and MobileSecurityConfig; a missing
             // key passes null to both setters.
             if(initInfo!=null){
                 mSecurityCapalityMgr.setLc(initInfo.get(PARAM_KEY_LC));
                 MobileSecurityConfig.getInstance().setLc(initInfo.get(PARAM_KEY_LC));
                 mSecurityCapalityMgr.setToken(initInfo.get(PARAM_KEY_TOKEN));               
                 MobileSecurityConfig.getInstance().setToken(initInfo.get(PARAM_KEY_TOKEN));
             }         
         }
         
    }
	
    /**
     * 异步上传异常栈
     */
    protected void uploadAvpThrowable(final Throwable e){
        // Runs the upload on BackgroundExecutor so the caller is not blocked; lc and token are
        // read when the task runs, not when it is queued.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            
            @Override
            public void run() {
                AvpThrowableUploader thrwUploader=new AvpThrowableUploader();
                MobileSecurityConfig mobilSecConfg= MobileSecurityConfig.getInstance();
                thrwUploader.uploadThrowables(mobilSecConfg.getLc(), mobilSecConfg.getToken(), e);
            }
        });
    }
    
    public AvpScanResult filterSingleResult(AvpScanResult result){
        LogUtils.logInfo(CapabilityConstants.tag, "filterResult filter level  : " + mSecurityCapalityMgr.getFilterLevel());
        // The level is applied before filtering, so filterSingle sees the adjusted result.
        ResultFilter.applyLevelToResult(result, mSecurityCapalityMgr.getFilterLevel());
        return     ResultFilter.filterSingle(result);
    }
    
    public List<AvpScanResult> filterResult(List<AvpScanResult> results){
        List<AvpScanResult> resultList = null;
        //安全度
        LogUtils.logInfo(CapabilityConstants.tag, "filterResult filter level  : " + mSecurityCapalityMgr.getFilterLevel());
        // Same order as filterSingleResult, applied to a whole list.
        resultList = ResultFilter.filterList(ResultFilter.applyLevelToList(results, mSecurityCapalityMgr.getFilterLevel()));;


        return resultList;
    }
    
    public List<AvpScanResult> synchoniseSampleWantedInfo(List<AvpScanResult> results){

        LogUtils.logInfo(CapabilityConstants.tag,"===========synchoniseSampleWantedInfo==========");

        // A new list holding the same result objects, so flags set here are also visible through
        // the caller's list.
        List<AvpScanResult> totalResult=new ArrayList<AvpScanResult>();
        totalResult.addAll(results);

        List<SampleVerifyInfo> listInfo=new ArrayList<SampleVerifyInfo>();

        // Only results with at least one threat contribute an entry of threat names, md5 and file
        // size in bytes as text; File.length reports 0 for a missing file.
        for(AvpScanResult re : totalResult){
            if(re.getThreatInfos()!=null && re.getThreatInfos().size()>0){
                SampleVerifyInfo verifyInfo = new SampleVerifyInfo();
                verifyInfo.setVirusNames(new ArrayList<String>());
                for(AvpThreatInfo info : re.getThreatInfos()){
                    verifyInfo.getVirusNames().add(info.getName());
                }
                verifyInfo.setMd5(re.getMagicMd5());
                verifyInfo.setFileSize(new File(re.getPath()).length()+"");
                listInfo.add(verifyInfo);

                LogUtils.logInfo(CapabilityConstants.tag,"synchoniseSampleWantedInfo add verify info : " + verifyInfo.toString());
                LogUtils.logInfo(CapabilityConstants.tag,"synchoniseSampleWantedInfo add verify AvpScanResult : " + re.toString());
            }
        }

        if(listInfo!=null && listInfo.size()>0){
            // One query covers every entry; returned strings are matched against each result's
            // md5, so any result with that md5 is marked, including results without threats.
            List<String> wantedSample = new SampleWantedClient().queryWantedSamples(listInfo, 0);

            if(wantedSample != null){
                for(AvpScanResult re2 : totalResult){
                    if(wantedSample.contains(re2.getMagicMd5())){
                        re2.setSampleWanted(true);
                        LogUtils.logInfo(CapabilityConstants.tag,"synchoniseSampleWantedInfo set SampleWanted info : " + re2.toString());
                    }
                }
            }
        }

        return totalResult;

    }
    
    public List<AvpScanResult> synchoniseVirusDescription(List<AvpScanResult> results){

        LogUtils.logInfo(CapabilityConstants.tag,"===========synchoniseVirusDescription==========");

        List<AvpScanResult> totalResult=new ArrayList<AvpScanResult>();
        totalResult.addAll(results);

        // Collects names of threats with an empty description; the same name can be collected more
        // than once.
        List<String> virusNames = new ArrayList<String>();

        for(AvpScanResult re : totalResult){
            if(re.getThreatInfos()!=null && re.getThreatInfos().size()>0){
                for(AvpThreatInfo info : re.getThreatInfos()){
                    if(TextUtils.isEmpty(info.getDescription()))
                    {
                        virusNames.add(info.getName());
                        LogUtils.logInfo(CapabilityConstants.tag,"synchoniseVirusDescription add virus AvpScanResult : " + re.toString());
                    }
                }
            }
        }

        if(virusNames!=null && virusNames.size()>0){
            // Single cloud query for all the collected names.
            List<CloudThreatInfo> threatDesList = new CloudScanEngine().queryThreatInfo(virusNames, true);

            LogUtils.logInfo(CapabilityConstants.tag,"getThreatInfoDetail virusNames : "+ virusNames.toString() + " ; threatDesList == null : " +( threatDesList == null ));

            if(threatDesList != null){
                for(AvpScanResult re2 : totalResult){
                    if(re2.getThreatInfos()!=null && re2.getThreatInfos().size()>0){
                        for(AvpThreatInfo info : re2.getThreatInfos()){                   
                            // Matches by exact name and copies the description into the existing
                            // threat object, so every threat with that name gets it, not only the
                            // ones that lacked one; if several entries share a name, the last one
                            // wins.
                            for(CloudThreatInfo des : threatDesList){
                                if(info.getName().equals(des.getName())){
                                    AvpThreatInfo avpthreatInfo = convertThreatDesToAvpThreatInfo(des);
                                    info.setDescription(avpthreatInfo.getDescription());
                                }
                            }
                        }
                    }
                }
            }
        }
        return totalResult;
    }
    
    /**
     * Copies only name and description; the other threat fields keep their defaults.
     */
    public AvpThreatInfo convertThreatDesToAvpThreatInfo(CloudThreatInfo des){
        AvpThreatInfo info = new AvpThreatInfo();
        info.setName(des.getName());
        info.setDescription(des.getDescription());

        LogUtils.logInfo(CapabilityConstants.tag,"convertThreatDesToAvpThreatInfo result : " + info.toString());

        return info;
    }
   
    /**
     * 云端扫描结果转Avp SDK 扫描结果
     */
    protected List<AvpScanResult> convertCloudScanResultToAvpScanResult(List<CloudScanResult> cloudScanResults){
        // Returns an empty list for null input; a null path or md5 becomes the text null because
        // an empty string is appended.
        List<AvpScanResult> avpScanResults = new ArrayList<AvpScanResult>();
        if(cloudScanResults!=null){
            for (int i = 0; i < cloudScanResults.size(); i++) {
                CloudScanResult cloudScanResult = cloudScanResults.get(i);
                AvpScanResult result = new AvpScanResult();
                result.setLevel(cloudScanResult.getLevel());
                result.setPath(cloudScanResult.getPath() + "");
                result.setMagicMd5(cloudScanResult.getMd5() + "");
                List<AvpThreatInfo> threatInfos = new ArrayList<AvpThreatInfo>();
                // Threat infos are set only when signatures is non-null; null signature fields are
                // skipped so the threat keeps its defaults, while rating is always copied.
                if(cloudScanResult.getSignatures()!=null){
                    for(CloudSignature info : cloudScanResult.getSignatures()){                   
                        AvpThreatInfo threatInfo = new AvpThreatInfo();
                        if(info.getName()!=null){
                            threatInfo.setName(info.getName());
                        }
                        threatInfo.setRating(info.getRating());
                        if(info.getRisks()!=null){
                            threatInfo.setRisks(info.getRisks());
                        }
                        if(info.getPrivacies()!=null){
                            threatInfo.setPrivacies(info.getPrivacies());
                        }
                        if(info.getActions()!=null){
                            threatInfo.setActions(info.getActions());
                        }
                        if(info.getStyles()!=null){
                            threatInfo.setStyles(info.getStyles());
                        }
                        if(info.getBehaviors()!=null){
                            threatInfo.setBehaviors(info.getBehaviors());
                        }
                        threatInfos.add(threatInfo);
                    }
                    result.setThreatInfos(threatInfos);
                }
                avpScanResults.add(result);
            }
        }
        
        return avpScanResults;
    }
    
    protected void callOnProgressListener(List<AvpScanResult> totalResult){
        LogUtils.logInfo(SecurityConfig.sdkName, " callOnProgressListener totalResult size : " + totalResult.size());
        for(AvpScanResult result:totalResult){
            // Checked once per result, so cancellation stops reporting at the next item and
            // mCurrentCount then counts only the results already reported.
            if(isCanceled)
                break;
			
            // The app's own APK is reported as level 1 with no threats and no stubborn or
            // sample-wanted flag, changing the result object in place.
            if(selfPackageInfo!=null && selfPackageInfo.applicationInfo.sourceDir.equals(result.getPath())){
                result.setLevel(1);
                result.setStubbornVirus(false);
                result.setSampleWanted(false);
                result.getThreatInfos().clear();
            }
            // 通过回调返回给客户端
            if(mListener!=null){
                // Example: with mOriginCount 10 and mCurrentCount 0, the first result is reported
                // as (0, 9) and the next as (1, 9).
                mListener.onAvpProgress(mCurrentCount, mOriginCount-1, result);
            }
            // Incremented even when no listener is set, so counting continues across calls.
            mCurrentCount++;
        }   
    }
    
    protected void callOnFinishAndEndListener(List<AvpScanResult> totalResult){
        if(!isCanceled){
            LogUtils.logInfo(SecurityConfig.sdkName, "callOnFinishAndEndListener mListener != null : "+(mListener != null));
            // 回调avp扫描全部文件结束
            if(mListener!=null){
                // onAvpFinish receives the full list and onAvpEnd follows; neither is called after
                // cancellation or when no listener is set.
                mListener.onAvpFinish(totalResult);
                mListener.onAvpEnd();
            }
        }
    }
    
    /**
     * 删除debug模式下缓存文件
     */
    protected void deleteDebugCacheFile(){
        // Does nothing unless SecurityConfig.debug is set, and that field holds the value
        // CloudLogTags.debug had when SecurityConfig was initialized.
        if(SecurityConfig.debug){
            String[] names = new String[] {
                    "cloud_before_filter",
                    "cloud_after_filter",
                    "local_before_filter",
                    "local_after_filter", "uploadlocalresult",
                    "scanviruslist","feedback_replay","bde_scan_result"
            };

            // Each name is a file directly under the app cache directory; the return value of
            // delete is ignored.
            for (String name : names) {
                File file = new File(mContext.getCacheDir(), name);
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
    }
    
}
