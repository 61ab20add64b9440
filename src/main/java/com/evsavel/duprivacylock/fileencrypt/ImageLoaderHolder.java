package com.evsavel.duprivacylock.fileencrypt;

import android.graphics.Bitmap;

import com.duapps.antivirus.base.AntivirusApp;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The vault's own thumbnail loader (apart from the app-wide ImageLoader), shared by the vault
 * screens: each getInstance() takes a reference, each release() gives one back, and the last
 * release shuts the loader down.
 */
public class ImageLoaderHolder extends ImageLoader {
    static ImageLoaderHolder instance;
    static final AtomicInteger refCount = new AtomicInteger();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHolder();
        }
        refCount.incrementAndGet();
        return instance;
    }

    /** The current loader, or null when no vault screen holds one. */
    public static ImageLoader requireInstance() {
        return instance;
    }

    /** Gives the current loader the thumbnail configuration of the vault grid. */
    public static synchronized void initThumbnailLoader() {
        if (instance == null || instance.isInited()) {
            return;
        }
        File cacheDir = StorageUtils.getOwnCacheDirectory(AntivirusApp.getInstance(), ".privacyguard_cache");
        cacheDir.mkdir();
        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
        instance.init(new ImageLoaderConfiguration.Builder(AntivirusApp.getInstance())
                .defaultDisplayImageOptions(options)
                .diskCache(new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator()))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDecoder(new VideoThumbnailDecoder(AntivirusApp.getInstance()))
                .memoryCacheSizePercentage(20).build());
    }

    public static synchronized void release() {
        if (refCount.get() > 0 && refCount.decrementAndGet() == 0 && instance != null) {
            instance.destroy();
            instance = null;
        }
    }
}
