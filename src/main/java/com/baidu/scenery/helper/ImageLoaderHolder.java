/*
 * Lazily configures the shared Universal Image Loader singleton with a 10 MB disk cache under the
 * app's own cache directory, and hands out one shared set of display options. getImageLoader runs
 * the setup at most once, and getDisplayOptions can build identical options by itself if it is
 * called first.
 */
package com.baidu.scenery.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageLoaderHolder {
	
	/**
	 * Checked again under the class lock and set only after initImageLoader returns, so a setup
	 * that throws is retried on the next call.
	 */
	private static boolean initialized = false;

	private static DisplayImageOptions displayOptions = null;

	private ImageLoaderHolder() {
	}
	
	private static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "scenerysdk/imagecache/");
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
				// 10 Mb
				.diskCacheSize(10 * 1024 * 1024);
		try {
			// 10 * 1024 * 1024 = 10,485,760 bytes, and cached files are named by the hash code of
			// the image URI.
			builder.diskCache(new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), 10 * 1024 * 1024));
		} catch (IOException e) {
			// The default disk cache is used instead; it still honours diskCacheSize.
		}
		ImageLoaderConfiguration config = builder.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// RGB_565 stores two bytes per pixel, and images are kept on disk only, never in memory.
		displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(options)
				.cacheInMemory(false).cacheOnDisk(true).build();
	}
	
	//延時加載
	public static ImageLoader getImageLoader(Context context) {
		if (!initialized) {
			synchronized (ImageLoaderHolder.class) {
				if (!initialized) {
					initImageLoader(context);
					initialized = true;
				}
			}
		}
		return ImageLoader.getInstance();
	}
	
	public static DisplayImageOptions getDisplayOptions() {
		// Serves callers that ask for options before any getImageLoader call, and the result
		// matches the options built during setup.
		if (displayOptions == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(options)
				.cacheInMemory(false).cacheOnDisk(true).build();
		}
		return displayOptions;
	}
}
