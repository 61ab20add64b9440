package com.duapps.antivirus.whosthat.recommend;

import android.app.Activity;
import android.os.Bundle;

/** Where and for which scene the caller-ID app is to be recommended. */
public class RecommendRequest {
    public String sceneName;
    public String position;
    public Activity activity;
    public Object extra;
    public Bundle extras;
    public RecommendCallback callback;
}
