package com.baidu.security.util;

import android.os.Build;

import org.json.JSONObject;

/**
 * The device fields sent with engine reports: model, maker, OS version and CPU.
 */
public class DeviceInfoBuilder {
    public static JSONObject buildDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("model", Build.MODEL);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("sdk_int", Build.VERSION.SDK_INT);
            json.put("cpu_abi", Build.CPU_ABI);
        } catch (Exception e) {
            FileUtils.logThrowable(e);
        }
        return json;
    }
}
