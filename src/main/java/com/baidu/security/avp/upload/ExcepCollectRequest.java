/*
 * Builds the signed, compressed and encrypted request that reports one throwable. The constructor
 * assembles the JSON payload once. getPostBody, buildHttpUrlParams and getSign all work from that
 * stored text, so the body and the signature come from the same payload string.
 */
package com.baidu.security.avp.upload;

import android.content.Context;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.config.SecurityConfig;
import com.baidu.security.engine.cloud.algorithm.impl.CloudInfo5KeysMgr;
import com.baidu.security.net.request.BaseRequest;
import com.baidu.security.util.DeviceInfo;
import com.baidu.security.util.DeviceInfoBuilder;
import com.baidu.security.util.GzipUtils;
import com.baidu.security.util.LogUtils;
import com.baidu.security.util.NetworkUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcepCollectRequest extends BaseRequest {
    private Context context = AppContextHolder.getContext();

    private String payload;

    /**
     * Fetched once per request. When it is null the device fields are skipped, and because
     * org.json's put removes a key given a null value, the payload then has no device_info at all.
     */
    private JSONObject deviceInfo = DeviceInfoBuilder.buildDeviceInfo();// 设备信息

    public ExcepCollectRequest(String avpSdkVName, String avpSdkVCode,
                               String throwbleMsg) {
        // Device and app fields are added to the same object that goes into the payload; a
        // JSONException stops the remaining puts but the payload is still built.
        if (deviceInfo != null) {
            try {
                deviceInfo.put("device_id", DeviceInfo
                        .getEncryptedDeviceId(context));
                deviceInfo.put("xnnet",
                        NetworkUtils.getNetworkType(context));
                deviceInfo.put("avp_sdk_vname", avpSdkVName);
                deviceInfo.put("avp_sdk_vcode", avpSdkVCode);
                deviceInfo.put("app_pkgname", context.getPackageName() + "");
                deviceInfo.put("app_version_name",
                        NetworkUtils.getAppVersionName(context));
                deviceInfo.put("app_version_code",
                        NetworkUtils.getAppVersionCode(context));
                deviceInfo.put("providers_name",
                        DeviceInfo.getCarrierName(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("device_info", deviceInfo);
            // type is always 1 for these reports.
            postParam.put("type", 1);
            postParam.put("throwable_msg", throwbleMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payload = postParam.toString();
    }

    public byte[] getPostBody() {
        LogUtils.logInfo(SecurityConfig.sdkName,
                " AvpExcepCollectRequest post : " + payload.toString());
        byte[] zipPayload = null;
        try {
            // The UTF-8 payload is gzip-compressed and then encrypted by CloudInfo5KeysMgr; if
            // compression throws, null is passed on to the encryption call.
            zipPayload = GzipUtils.compress(payload.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return CloudInfo5KeysMgr.getInstance().cecEncData(zipPayload);
    }

    public String buildHttpUrlParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("?appkey=" + getAppKey());
        sb.append("&sign=" + getSignParam());
        sb.append("&timestamp=" + getTimestamp());
        LogUtils.logInfo(SecurityConfig.sdkName, "buildHttpUrlParams : "
                + sb.toString());
        return sb.toString();
    }

    @Override
    public String getSign() {
        // The signed text is the timestamp directly followed by the payload: timestamp 123 with
        // payload {"type":1} signs 123{"type":1}.
        String signInput = getTimestamp() + payload;
        LogUtils.logInfo(SecurityConfig.sdkName,
                " AvpExcepCollectRequest before sign, s : " + signInput);
        String newSign = CloudInfo5KeysMgr.getInstance().cecGetHttpSign(signInput);
        LogUtils.logInfo(SecurityConfig.sdkName, "AvpExcepCollectRequest new sign : " + newSign);
        return newSign;
    }
}
