/*
 * Configures the process-wide Universal Image Loader once, with a 10 MiB disk cache under the
 * app's own cache directory, and returns its instance.
 */
package com.lemon.sweetcandy.ad.extra;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * 图片加载
 */

public class ImageLoaderHolder {
    private static boolean initialized = false;
    private static boolean enabled = true;

    private static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "dianxin/imagecache/");

        // 10 * 1024 * 1024 = 10,485,760 bytes, used both as the builder's limit and as the
        // LruDiskCache size.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context).diskCacheSize(10 * 1024 * 1024);
        try {
            builder.diskCache(new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), 10 * 1024 * 1024));
        } catch (IOException e) {
            // The default disk cache is used instead; it still honours diskCacheSize.
        }
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    public static ImageLoader getImageLoader(Context context) {

        // Checked twice around the class lock so that concurrent first callers run initImageLoader
        // only once; the first caller's context sets the configuration.
        if (enabled && !initialized) {
            synchronized (ImageLoaderHolder.class) {
                if (enabled && !initialized) {
                    initImageLoader(context);
                    initialized = true;
                }
            }
        }

        return ImageLoader.getInstance();
    }
}
