package com.daldato.lazyswipe.ad.extra;

import android.content.Context;

import java.io.File;

public class ImageLoaderHolder {

    private static boolean initialized = false;
    private static boolean enabled = true;

    /**
     * Disk cache under "dianxin/imagecache/" with a 10 MB (10 * 1024 * 1024 bytes) limit set
     * through the builder.
     */
    private static void initImageLoader(Context c) {
        File cacheDir = com.g.a.c.f_2.a(c, "dianxin/imagecache/");
        com.g.a.b.h config = new com.g.a.b.i(c).d(10 * 1024 * 1024)
                .a(new com.g.a.a.a.a.b_2(cacheDir)).a();
        com.g.a.b.f_2.a().a(config);
    }

    /**
     * Double-checked init; the flags are not volatile, so visibility across threads relies on the
     * synchronized block.
     */
    public static com.g.a.b.f_2 getImageLoader(Context c) {
        if (enabled && !initialized) {
            synchronized (ImageLoaderHolder.class) {
                if (enabled && !initialized) {
                    initImageLoader(c);
                    initialized = true;
                }
            }
        }
        return com.g.a.b.f_2.a();
    }
}
