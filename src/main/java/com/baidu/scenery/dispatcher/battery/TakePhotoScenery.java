package com.baidu.scenery.dispatcher.battery;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;

/**
 * Scene shown after the camera has taken a new picture: it recommends a photo editor.
 */
public class TakePhotoScenery extends BaseScenery {

    @Override
    public String getName() {
        return "scenery_take_photo";
    }

    @Override
    public String getRecommendPackage() {
        return TextUtils.isEmpty(recommendPackage) ? "cn.jingling.motu.photowonder" : recommendPackage;
    }

    @Override
    protected boolean childHandleScenery(Bundle bundle) {
        Bundle extras = new Bundle();
        extras.putString("scenery_extra_name", getName());
        extras.putString("scenery_extra_entry", "ScenesdkBeautify");
        extras.putString("scenery_extra_recommend_package", getRecommendPackage());
        extras.putString("scenery_extra_recommend_clound_package", getCloudRecommendPackage());
        SeneryWindowMgr.getInstance(SceneryConfig.getContext()).
                showSceneryWindow(extras);
        return true;
    }
}
