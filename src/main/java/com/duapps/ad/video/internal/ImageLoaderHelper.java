/*
 * Sets up and exposes the process-wide Universal Image Loader singleton.
 */
package com.duapps.ad.video.internal;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {
    public static void initImageLoader(Context context) {
        // Caps the memory cache at 31457280 bytes, i.e. 30 × 1024 × 1024.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).memoryCacheSize(31457280).build());
    }

    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }
}
