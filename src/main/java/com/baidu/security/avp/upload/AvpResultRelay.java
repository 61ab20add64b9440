/*
 * Stores newly produced scan results and then, if the network is up, reads the pending record IDs
 * back from the store and uploads those records in batches of 50. For each record it rebuilds a
 * JSON object and writes that JSON back into the result object. The JSON holds the engine version,
 * signature id, rating, virus names, source and path, plus hashes, package data and install type
 * for APK files. Each batch is wrapped by NetworkUtils.buildUploadArray and posted as a
 * ReplayRequest to the relay URL. Its IDs are marked uploaded only when the server returns a
 * non-empty response.
 */
package com.baidu.security.avp.upload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.baidu.security.acs.AcsNative;
import com.baidu.security.app.AppContextHolder;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.baidu.security.avp.db.ReplayCache;
import com.baidu.security.config.SecurityConfig;
import com.baidu.security.engine.AppType;
import com.baidu.security.engine.acs.cache.ScanResultCache;
import com.baidu.security.engine.acs.model.EngineInfo;
import com.baidu.security.net.FileDownloader;
import com.baidu.security.net.request.ServerConfig;
import com.baidu.security.util.FileUtils;
import com.baidu.security.util.LogUtils;
import com.baidu.security.util.Md5Utils;
import com.baidu.security.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvpResultRelay {

    /**
     * Read once from ServerConfig when the class is loaded; every upload posts to this base URL
     * followed by the request's signed query string.
     */
    public static String relayUrl = ServerConfig.getRelayUrl();

    private ReplayCache resultStore = ReplayCache.getInstance();

    private Context context = AppContextHolder.getContext();

    private FileDownloader httpClient = new FileDownloader();

    /**
     * Engine info is queried once per instance, when the instance is created; when it is null the
     * engine version sent is a single space.
     */
    private EngineInfo engineVersionProvider = ScanResultCache.getInstance()
            .queryEngineInfo();

    /**
     * 上传所有结果到服务器
     *
     * @param results : 扫描结果
     */
    public void relayScanResults(List<AvpScanResult> results, String signature) {
        // Results are saved before the network check, so with no connection they stay in the store
        // and nothing is uploaded; the caller gets no signal either way.
        LogUtils.logInfo(SecurityConfig.sdkName, "=== avpRelay mshowResult : " + results.size());
        resultStore.saveScanResults(results);
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        if (!isNetworkConnected) {
            LogUtils.logInfo(SecurityConfig.sdkName, "=== avpRelay === Network is not Avaialble  ");
            return;
        }
        // The batches to send come from the store's IDs, not from the results argument.
        ArrayList<Integer> resultFromDBID = resultStore.loadPendingIds();
        LogUtils.logInfo(SecurityConfig.sdkName, "=== avpRelay === from DB size:"
                + resultFromDBID.size() + " ; resultFromDBID : "
                + resultFromDBID.toString());
        if (resultFromDBID == null || resultFromDBID.size() == 0)
            return;


        PackageManager pm = context.getPackageManager();

        List<JSONObject> params = new ArrayList<JSONObject>();

        List<Integer> fromDBID = new ArrayList<Integer>();
        fromDBID.addAll(resultFromDBID);

        if (fromDBID != null && fromDBID.size() > 0) {
            List<AvpScanResult> fromDB = new ArrayList<AvpScanResult>();

            // Batches hold at most 50 IDs. With 120 IDs, new lists start at i = 0, 50 and 100, and
            // the flush test fires at i = 49, 99 and 119, giving batches of 50, 50 and 20.
            int segment = 50;

            ArrayList<Integer> segmentDBIDList = new ArrayList<Integer>();

            int count = 0;
            for (int i = 0; i < fromDBID.size(); i++) {
                // Starting a batch replaces the result, ID and param lists, so nothing from the
                // previous batch is resent or marked again.
                if (i % segment == 0) {
                    fromDB = new ArrayList<AvpScanResult>();
                    segmentDBIDList = new ArrayList<Integer>();
                    params = new ArrayList<JSONObject>();
                }
                segmentDBIDList.add(fromDBID.get(i));
                // The last index also closes a batch, so a final partial batch is still sent.
                if (i == fromDBID.size() - 1 || i % segment == segment - 1) {
                    count++;
                    fromDB.addAll(resultStore
                            .loadScanResults(segmentDBIDList));
                    LogUtils.logInfo(SecurityConfig.sdkName, "== avpRelay == segment size " + fromDB.size() + " ; i "
                            + i + " ; count : " + count);
                    for (AvpScanResult avpScanResult : fromDB) {
                        // Only non-empty threat names are collected; the array is sent for levels
                        // 2 to 4 and is also searched below to choose the source tag.
                        JSONArray virusNames = new JSONArray();
                        if (avpScanResult.getThreatInfos() != null) {
                            for (AvpThreatInfo info : avpScanResult
                                    .getThreatInfos()) {
                                if (!TextUtils.isEmpty(info.getName()))
                                    virusNames.put(info.getName());
                            }
                        }

                        try {
                            JSONObject extra = new JSONObject();

                            String engineVersion = "";
                            // The version string needs at least two space-separated parts and only
                            // the first is kept: "3.2 build1" gives "3.2", while a single token
                            // such as "3.2" leaves it empty, so a single space is sent.
                            if (engineVersionProvider != null) {
                                // 杀毒引擎版本
                                String engineVersionFromPro = engineVersionProvider.getVersion();
                                if (!TextUtils.isEmpty(engineVersionFromPro)) {
                                    String[] strArray = engineVersionFromPro.split(" ");
                                    if (strArray != null && strArray.length > 1) {
                                        engineVersion = strArray[0];
                                    }
                                }
                            }
                            if (TextUtils.isEmpty(engineVersion))
                                engineVersion = " ";

                            extra.put("engine_version", engineVersion);
                            // signature version
                            if (avpScanResult.getJsonResult() != null) {
                                JSONObject json = new JSONObject(
                                        avpScanResult.getJsonResult());
                                String sig_id = json.optString("sig_id");
                                if (TextUtils.isEmpty(sig_id))
                                    sig_id = signature + " ";
                                extra.put("sig_id", sig_id);
                            } else {
                                extra.put("sig_id", signature);
                            }
                            // 结果和安全等级
                            if (avpScanResult.getLevel() == 1) {
                                extra.put("rating", "1");
                            } else if (avpScanResult.getLevel() == 4) {
                                extra.put("rating", "4");
                                // 杀毒的病毒名
                                extra.put("virus_name", virusNames);
                            } else if (avpScanResult.getLevel() == 3) {
                                extra.put("rating", "3");
                                extra.put("virus_name", virusNames);
                            } else if (avpScanResult.getLevel() == 2) {
                                extra.put("rating", "2");
                                extra.put("virus_name", virusNames);
                            } else {
                                extra.put("rating", "");
                            }

                            // 用户反馈信息
                            extra.put("scan_feedback", "1");
                            String path = avpScanResult.getPath();
                            extra.put("path", path + "");

                            // from事件来源
                            if (avpScanResult.getJsonResult() != null) {
                                String jsonResult = avpScanResult.getJsonResult();
                                JSONObject json = new JSONObject(jsonResult);
                                String from = json.optString("from");
                                extra.put("from", from + "");
                            } else {
                                if (virusNames != null
                                        && virusNames.toString().contains(
                                        "Deep")) {
                                    extra.put("from", "2");
                                } else {
                                    extra.put("from", "1");
                                }

                            }
                            // Only paths ending in .apk get hashes, package data and an install
                            // type; every other file is sent as TYPE_FILE with an empty sub_type.
                            if (avpScanResult.getPath().endsWith(".apk")) {
                                extra.put("type", AppType.TYPE_APK);

                                extra.put("apkmd5", Md5Utils.md5(new File(
                                        avpScanResult.getPath())));

                                // Get 5key
                                synchronized (AcsNative.class) {
                                    AcsNative acsNative = new AcsNative();
                                    acsNative.acsInitialize(context.getCacheDir().getAbsolutePath());
                                    acsNative.acsCertValidate();
                                    String[] keys = acsNative.cecGet5Keys(avpScanResult.getPath());
                                    if (keys != null) {
                                        extra.put("magic_md5", keys[0] + "");
                                        extra.put("sha1", keys[1] + "");
                                        extra.put("pkgname", keys[2] + "");
                                        extra.put("vcode", keys[4] + "");
                                    }
                                }

                                PackageInfo packageInfo = pm
                                        .getPackageArchiveInfo(avpScanResult.getPath(), 0);
                                // The archive's versionCode is a fallback, used only when the
                                // native keys gave no vcode.
                                if (TextUtils.isEmpty(extra.optString("vcode"))) {
                                    if (packageInfo != null) {
                                        extra.put("vcode", packageInfo.versionCode + "");
                                    }
                                }
                                // apk类型归属
                                if (packageInfo != null) {
                                    try {
                                        PackageInfo packageInfo2 = pm
                                                .getPackageInfo(packageInfo.packageName, 0);
                                        if (packageInfo2 != null) {
                                            String sourceDir = packageInfo2.applicationInfo.sourceDir;
                                            if (avpScanResult.getPath().equals(sourceDir)) {
                                                if ((packageInfo2.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                                    extra.put("sub_type", AppType.SUB_TYPE_SYSTEM);
                                                } else {
                                                    extra.put("sub_type", AppType.SUB_TYPE_USER);
                                                }
                                            } else {
                                                extra.put("sub_type", AppType.SUB_TYPE_UNINSTALLED);
                                            }
                                        }

                                    } catch (NameNotFoundException e) {
                                        extra.put("sub_type", AppType.SUB_TYPE_UNINSTALLED);
                                    }
                                }

                            } else {
                                extra.put("type", AppType.TYPE_FILE);
                                extra.put("sub_type", "");
                            }

                            // The record's JSON is replaced by the built object, and that
                            // replacement is what gets queued below.
                            avpScanResult.setJsonResult(extra.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();

                            if (SecurityConfig.debug) {
                                String record = avpScanResult.toString() + "\r\n";
                                FileUtils.writeCacheFile(context,
                                        "UPLOAD_Error", " " + record);
                            }
                        }
                        // An entry whose JSON could not be built still falls back to whatever
                        // JSON it held before. It is skipped when that JSON is empty or cannot
                        // be parsed.
                        if (!TextUtils.isEmpty(avpScanResult.getJsonResult())) {
                            try {
                                params.add(new JSONObject(avpScanResult.getJsonResult()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        LogUtils.logInfo(SecurityConfig.sdkName, "uploadAllShowResult from  level : "
                                + avpScanResult.getLevel() + " ; path : "
                                + avpScanResult.getPath() + " ; virusname : "
                                + virusNames.toString() + " ; jsonResult : "
                                + avpScanResult.getJsonResult());

                    }// Item end
                    // Only non-empty batches are sent; if buildUploadArray returns null nothing is
                    // posted and the batch's IDs stay unmarked.
                    if (params != null && params.size() != 0) {
                        LogUtils.logInfo(SecurityConfig.sdkName, "uploadAllShowResult param : "
                                + params.toString());

                        JSONArray jsonArray = NetworkUtils.buildUploadArray(context, params,
                                "avpRelay");
                        if (jsonArray != null) {
                            try {
                                LogUtils.logInfo(SecurityConfig.sdkName, "avpRelay jsonArray : "
                                        + jsonArray.toString());
                                ReplayRequest request = new ReplayRequest(jsonArray.toString());
                                // Any non-empty response counts as success and marks this batch's
                                // IDs. An empty response or any exception leaves them unmarked,
                                // and the loop goes on to the next batch.
                                String response = httpClient.post(relayUrl
                                        + request.buildHttpUrlParams(), request.getPostBody());
                                LogUtils.logInfo(SecurityConfig.sdkName, " avpRelay response :  " + response);
                                if (!TextUtils.isEmpty(response)) {
                                    resultStore.markUploaded(segmentDBIDList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

}
