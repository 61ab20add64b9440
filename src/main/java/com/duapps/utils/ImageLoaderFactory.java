package com.duapps.utils;

import android.content.Context;

import com.duapps.antivirus.base.ImageLoaderInit;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's shared image loader, set up on first use (ImageLoaderInit).
 */
public final class ImageLoaderFactory {

    private ImageLoaderFactory() {
    }

    public static ImageLoader create(Context context) {
        return ImageLoaderInit.getImageLoader(context);
    }
}
