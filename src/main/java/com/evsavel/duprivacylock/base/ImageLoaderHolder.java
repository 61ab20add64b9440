/*
 * Reference-counted ImageLoader holder. getAndDecrement returns the previous count, so only the
 * release that drops it from 1 destroys and clears the instance.
 */
package com.evsavel.duprivacylock.base;

import java.util.concurrent.atomic.AtomicInteger;

class ImageLoaderHolder extends com.nostra13.universalimageloader.core.ImageLoader {
    static ImageLoaderHolder instance;
    static AtomicInteger refCount = new AtomicInteger();
    public static void release() {
        if(refCount.getAndDecrement() == 1) {
            instance.destroy();
            instance = null;
        }
    }
}
