/*
 * Configures the shared Universal Image Loader singleton the first time it is requested and then
 * returns that singleton. The configuration uses a 10 MB LRU disk cache in a folder of the app's
 * own cache directory. getImageLoader checks sInit before taking the class lock and again after
 * taking it, so initImageLoader runs only while sInit is still false. sInit is set only after init
 * returns.
 */
package com.duapps.antivirus.base;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageLoaderInit {
	private static boolean sInit = false;
	private static boolean isEnable = true;

	private static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "examplesoft/imagecache/");

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
				.diskCacheSize(10 * 1024 * 1024);
		try {
			// 10 * 1024 * 1024 is 10,485,760 bytes. If the LruDiskCache constructor throws
			// IOException, the builder keeps only the size limit set above.
			builder.diskCache(new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), 10 * 1024 * 1024));
		} catch (IOException e) {
			// keep the default disk cache, which is limited by diskCacheSize
		}
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}

	public static ImageLoader getImageLoader(Context context) {
		// When isEnable is false, no configuration is applied, but ImageLoader.getInstance() is
		// still returned.
		if (isEnable && !sInit) {
			synchronized (ImageLoaderInit.class) {
				if (isEnable && !sInit) {
					initImageLoader(context);
					sInit = true;
				}
			}
		}
		return ImageLoader.getInstance();
	}
}
