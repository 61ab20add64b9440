/*
 * Listens on one cloud data channel and turns its JSON payload into the stored white-list switch.
 * register subscribes through NotifyManager and also replays the cached channel data on a
 * ThreadPool thread, so a saved value is applied without waiting for a push. Both pushed and
 * cached data go through applyConfig.
 */
package com.duapps.antivirus.base;

import android.text.TextUtils;

import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;
import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.handler.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigManager implements NotifyListener {
    private static CloudConfigManager instance;

    public static CloudConfigManager getInstance() {
        if (instance == null) {
            synchronized (CloudConfigManager.class) {
                if (null == instance) {
                    instance = new CloudConfigManager();
                }
            }
        }
        return instance;
    }

    private CloudConfigManager() {
    }

    public void register() {
        // 注册配置回调
        NotifyManager.registerListener("YOUR_CLOUD_CHANNEL_ID", this);
        // 从缓存中加载数据
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                String config = NotifyManager.getData("YOUR_CLOUD_CHANNEL_ID");
                applyConfig("YOUR_CLOUD_CHANNEL_ID", config);
            }
        });
    }

    @Override
    public void onNotify(String channel, String config) {
        // An empty push is only logged, and the stored switch keeps its last value.
        if (TextUtils.isEmpty(config)) {
            Logger.logInfo("CloudConfigMgr", "数据通道拉取成功 数据通道ID: " + channel + ", 数据配置为空");
            return;
        }
       Logger.logInfo("CloudConfigMgr", "数据通道拉取成功 数据通道ID: " + channel);
        applyConfig(channel, config);
    }

    final void applyConfig(final String channel, String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        // Data for any other channel is ignored.
        if ("YOUR_CLOUD_CHANNEL_ID".equals(channel)) {
           Logger.logInfo("CloudConfigMgr", "云配置_白名单控制数据拉取成功: " + config);
            applyBlacklistSwitch(config);
            return;
        }
    }

    /**
     * 根据云配置设置白名单开关
     * @param config
     */
    private void applyBlacklistSwitch(String config) {
        // For example {"isOpen":true} stores true. Invalid JSON or a missing isOpen throws
        // JSONException, which is printed and leaves the preference unchanged.
        try {
            JSONObject json = new JSONObject(config);
            AppPreferences.setWhiteListSwitch(json.getBoolean("isOpen"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
