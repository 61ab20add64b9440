package com.duapps.recommdownload;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The image loader of the recommended apps' icons (Universal Image Loader, set up on first use). */
public final class RecommendImageLoader {
    private RecommendImageLoader() {
    }

    public static synchronized ImageLoader getInstance(Context c) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(c.getApplicationContext()).build());
        }
        return loader;
    }

    public static DisplayImageOptions getDefaultOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
