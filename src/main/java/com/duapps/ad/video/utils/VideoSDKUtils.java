package com.duapps.ad.video.utils;

import android.content.Context;

public class VideoSDKUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
