package com.baidu.scenery.dispatcher.battery;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;

/**
 * Scene shown after an app is uninstalled ("clean its leftovers"), naming the removed app; never
 * for the recommended package itself.
 */
public class UninstallTask extends BaseScenery {

    @Override
    public String getName() {
        return "scenery_uninstall";
    }

    @Override
    protected String getRecommendPackage() {
        return TextUtils.isEmpty(recommendPackage) ? "com.daldato.optimizer.duplay" : recommendPackage;
    }

    @Override
    public boolean shouldShow(Bundle bundle) {
        String removed = bundle.getString("scenery_extra_uninstall_pkgname");
        if (TextUtils.isEmpty(removed) || TextUtils.equals(removed, getRecommendPackage())) {
            log("uninstalled package empty or the recommended one: " + removed);
            return false;
        }
        return super.shouldShow(bundle);
    }

    @Override
    protected boolean childHandleScenery(Bundle bundle) {
        Bundle extras = new Bundle();
        extras.putString("scenery_extra_name", getName());
        extras.putString("scenery_extra_entry", "ScenesdkUninstall");
        extras.putString("scenery_extra_recommend_package", getRecommendPackage());
        extras.putString("scenery_extra_recommend_clound_package", getCloudRecommendPackage());
        extras.putString("scenery_extra_uninstall_appname", bundle.getString("scenery_extra_uninstall_appname"));
        SeneryWindowMgr.getInstance(SceneryConfig.getContext()).showSceneryWindow(extras);
        return true;
    }
}
