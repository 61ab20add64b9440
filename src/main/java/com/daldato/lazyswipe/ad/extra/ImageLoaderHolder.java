/*
 * Configures the shared Universal Image Loader singleton once per process with a 10 MB disk cache,
 * then returns it. getImageLoader checks the flags twice, once outside and once inside a lock on
 * the class, so concurrent first callers run initImageLoader only once.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageLoaderHolder {

    private static boolean initialized = false;
    /**
     * When false, getImageLoader returns the singleton without configuring it.
     */
    private static boolean enabled = true;

    private static void initImageLoader(Context c) {
        // StorageUtils resolves this relative path to a cache directory on the device.
        File cacheDir = StorageUtils.getOwnCacheDirectory(c, "dianxin/imagecache/");
        // 10 * 1024 * 1024 = 10,485,760 bytes, or 10 MB, for both the default and the LRU disk
        // cache.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(c).diskCacheSize(10 * 1024 * 1024);
        try {
            builder.diskCache(new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), 10 * 1024 * 1024));
        } catch (IOException e) {
            // keep the default disk cache, limited by diskCacheSize above
        }
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    public static ImageLoader getImageLoader(Context c) {
        if (enabled && !initialized) {
            synchronized (ImageLoaderHolder.class) {
                if (enabled && !initialized) {
                    initImageLoader(c);
                    // The flag is set only after init returns, so if init throws, the next call
                    // tries again.
                    initialized = true;
                }
            }
        }
        return ImageLoader.getInstance();
    }
}
