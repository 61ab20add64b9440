/*
 * Lazily configures the shared Universal Image Loader singleton the first time getImageLoader
 * runs. It sets a memory cache of 10 * 1024 * 1024 = 10,485,760 bytes and an unbounded disk cache
 * in the app's own cache directory. Each call returns the library's single instance, configured or
 * not.
 */
package com.duapps.search.internal.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class ImageLoaderHolder {
    private static boolean initialized = false;

    private static boolean enabled = true;

    private static void initImageLoader(Context context) {
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, "dianxin/imagecache/");
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheSize(10 * 1024 * 1024)
                .diskCache(new UnlimitedDiskCache(cacheDir));
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    public static ImageLoader getImageLoader(Context context) {
        if (enabled && !initialized) {
            synchronized (ImageLoaderHolder.class) {
                // The flags are checked again inside the lock so that two threads passing the
                // first test do not both initialise. initialized is set only after init returns.
                if (enabled && !initialized) {
                    initImageLoader(context);
                    initialized = true;
                }
            }
        }

        return ImageLoader.getInstance();
    }
}
