package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.daldato.lazyswipe.ad.extra.ImageLoaderHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/** Images the panel shows from the cloud (column ad, dragger icons), through the image cache. */
public class ImageHelper {
    private final Context context;

    public ImageHelper(Context context) {
        this.context = context;
    }

    /** The image if it is already in the disk cache, else null. */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = ImageLoaderHolder.getImageLoader(context).getDiskCache().get(url);
        return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /** The cached image, or null after starting its download so that a later call finds it. */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = getBitmap(url);
        if (bitmap == null && !TextUtils.isEmpty(url)) {
            ImageLoader loader = ImageLoaderHolder.getImageLoader(context);
            loader.loadImage(url, null);
        }
        return bitmap;
    }
}
