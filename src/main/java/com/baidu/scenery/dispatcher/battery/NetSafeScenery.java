/*
 * Decides whether a network-change event for a Wi-Fi network should open the net-safety scenery
 * window. shouldShow needs a non-empty SSID in the bundle and rejects any SSID found in the
 * comma-separated list of previously connected SSIDs before deferring to the base checks.
 * childHandleScenery then passes only the name, entry tag and recommend packages to the window.
 */
package com.baidu.scenery.dispatcher.battery;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;
import com.baidu.scenery.helper.SceneryLog;

public class NetSafeScenery extends BaseScenery {
    @Override
    public String getName() {
        return "scenery_netsafe";
    }

    @Override
    public boolean shouldShow(Bundle paras) {
        Context context = SceneryConfig.getContext();
        String ssid = paras.getString("extra_shell_scene_netchange_ssid");
        if (!TextUtils.isEmpty(ssid)) {
            // The list is read before recordConnectedSsid is called.
            String connectList = DispatchHelper.getConnectedSsids(context);
            //记录连接ssid
            AppLauncher.recordConnectedSsid(context);
            // Splitting an empty list yields one empty string, which never equals the non-empty
            // ssid, so an empty history lets the check pass.
            for (String ssidName : connectList.split(",")) {
                if (SceneryLog.isEnabled()) {
                    log("取出的wifi ssid为--" + ssidName);
                }
                // Matching is exact and case-sensitive: with the list "home,office", ssid "office"
                // is rejected but "Office" passes.
                if (TextUtils.equals(ssid, ssidName)) {
                    if (SceneryLog.isEnabled()) {
                        log("当前ssid " + ssid + " 已连接过，不展示该场景");
                    }
                    return false;
                }
            }
        } else {
            // A missing or empty SSID returns false before recordConnectedSsid is ever called.
            return false;
        }
        return super.shouldShow(paras);
    }

    @Override
    public String getRecommendPackage() {
        return TextUtils.isEmpty(recommendPackage)
                ? "com.daldato.optimizer.duplay"
                : recommendPackage;
    }

    @Override
    protected boolean childHandleScenery(Bundle bundle) {
        Bundle extras = new Bundle();
        extras.putString("scenery_extra_name", getName());
        extras.putString("scenery_extra_entry", "ScenesdkNetsafe");
        extras.putString("scenery_extra_recommend_package", getRecommendPackage());
        extras.putString("scenery_extra_recommend_clound_package", getCloudRecommendPackage());
        SeneryWindowMgr.getInstance(SceneryConfig.getContext()).
                showSceneryWindow(extras);
        return true;
    }

}
