/*
 * Lazily configures the shared Universal Image Loader instance once, with a 10 MB disk cache under
 * the app's own cache directory. It also hands out display options that decode to RGB_565 and
 * cache on disk only. getImageLoader must run before the instance is used so that init happens;
 * getOptions works even before that.
 */
package com.baidu.common.sdkutil;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


import java.io.File;
import java.io.IOException;

public class ImageLoader {
	
	private static boolean initialized = false;
	private static DisplayImageOptions options;
	
	private ImageLoader() {}
	
	private static void initLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "scenerysdk/imagecache/");
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)    
                .diskCacheSize(10 * 1024 * 1024);
        try {
            // Names cached files by the URI's hash code and evicts the least recently used files
            // beyond 10,485,760 bytes (10 * 1024 * 1024).
            builder.diskCache(new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), 10 * 1024 * 1024));
        } catch (IOException e) {
            // The default disk cache is used instead; it still honours diskCacheSize.
        }
        ImageLoaderConfiguration config = builder.build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config); 
        
        // RGB_565 takes 2 bytes per pixel instead of 4, so a 1000x1000 image needs 2,000,000
        // bytes; nothing is kept in memory between displays.
        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
	}
	
	public static com.nostra13.universalimageloader.core.ImageLoader getImageLoader(Context context) {
		if (!initialized) {
			synchronized (ImageLoader.class) {
				// Checked again under the lock, so two threads that both pass the first check
				// still initialise only once.
				if (!initialized) {
					initLoader(context);
					initialized = true;
				}
			}
			
		}
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}
	
	public static DisplayImageOptions getOptions() {
		// Builds the same options when getImageLoader has not run yet.
		if (options == null) {
			options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
		}
		return options;
	}
	
}
