package com.duapps.ad.video.internal;

import android.content.Context;

import com.image.loader.core.ImageLoader;
import com.image.loader.core.ImageLoaderConfigBuilder;

public class ImageLoaderHelper {
    public static void initImageLoader(Context context) {
        // 31457280 bytes is a 30 MB cache (30 * 1024 * 1024).
        ImageLoader.getInstance().init(new ImageLoaderConfigBuilder(context).cacheSize(31457280).build());
    }

    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }
}
