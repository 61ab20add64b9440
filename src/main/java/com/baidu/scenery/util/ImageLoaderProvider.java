package com.baidu.scenery.util;

import android.content.Context;

import com.baidu.scenery.helper.ImageLoaderHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The dialogs' name for the scenery image loader (helper.ImageLoaderHolder). */
public class ImageLoaderProvider {
    public static ImageLoader get(Context context) {
        return ImageLoaderHolder.getImageLoader(context);
    }
}
