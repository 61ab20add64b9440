package com.lemon.sweetcandy.ad.extra;

import android.content.Context;

import com.g.a.a.a.a.b_2;
import com.g.a.b.f_2;
import com.g.a.b.h;
import com.g.a.b.i;

import java.io.File;

/**
 * 图片加载
 */

public class ImageLoaderHolder {
    private static boolean initialized = false;
    private static boolean enabled = true;

    private static void initImageLoader(Context context) {
        // Images are cached under this directory with a 10 MB limit.
        File cacheDir = com.g.a.c.f_2.a(context, "dianxin/imagecache/");

        h config = new i(context).d(10 * 1024 * 1024).a(new b_2(cacheDir)).a();
        f_2.a().a(config);
    }

    public static f_2 getImageLoader(Context context) {

        // Double-checked init: the loader is set up once per process, and the first caller's
        // context is the one used.
        if (enabled && !initialized) {
            synchronized (ImageLoaderHolder.class) {
                if (enabled && !initialized) {
                    initImageLoader(context);
                    initialized = true;
                }
            }
        }

        return f_2.a();
    }
}
