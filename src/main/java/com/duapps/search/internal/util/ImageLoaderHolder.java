package com.duapps.search.internal.util;

import android.content.Context;

import com.g.a.a.a.a.b_2;
import com.g.a.b.f_2;
import com.g.a.b.h;
import com.g.a.b.i;

import java.io.File;

public class ImageLoaderHolder {
    private static boolean initialized = false;

    private static boolean enabled = true;

    private static void initImageLoader(Context context) {
        // The disk cache lives under this relative directory and the memory limit below is 10 MB,
        // 10 × 1024 × 1024 bytes.
        File cacheDir = com.g.a.c.f_2.a(context, "dianxin/imagecache/");
        i config = new i(context)
                .d(10 * 1024 * 1024)
                .a(new b_2(cacheDir));
        h config2 = config.a();
        f_2.a().a(config2);
    }

    /**
     * Double-checked locking on a non-volatile flag; the loader is configured once, on the first
     * call.
     */
    public static f_2 getImageLoader(Context context) {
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
