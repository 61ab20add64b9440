package com.duapps.antivirus.whosthat.recommend;

import android.app.Activity;
import android.os.Bundle;

public class RecommendRequestBuilder {
    private final RecommendRequest request = new RecommendRequest();

    public RecommendRequestBuilder setSceneName(String scene) {
        request.sceneName = scene;
        return this;
    }

    public RecommendRequestBuilder setPosition(String position) {
        request.position = position;
        return this;
    }

    public RecommendRequestBuilder setActivity(Activity activity) {
        request.activity = activity;
        return this;
    }

    public RecommendRequestBuilder setExtra(Object extra) {
        request.extra = extra;
        return this;
    }

    public RecommendRequestBuilder setExtras(Bundle extras) {
        request.extras = extras;
        return this;
    }

    public RecommendRequestBuilder setCallback(RecommendCallback callback) {
        request.callback = callback;
        return this;
    }

    public RecommendRequest build() {
        return request;
    }
}
