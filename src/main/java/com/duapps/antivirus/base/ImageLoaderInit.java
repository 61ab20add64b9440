package com.duapps.antivirus.base;

import android.content.Context;

import java.io.File;

/**
 * Sets up the shared image loader once, on first request, with an on-disk cache; the second check
 * inside the lock keeps two racing first callers from both running the setup.
 */
public class ImageLoaderInit {
	private static boolean sInit = false;
	private static boolean isEnable = true;

	private static void initImageLoader(Context context) {
		File cacheDir = com.g.a.c.f_2.a(context, "examplesoft/imagecache/");

		com.g.a.b.h config = new com.g.a.b.i(context)
				.d(10 * 1024 * 1024)
				.a(new com.g.a.a.a.a.b_2(cacheDir))
				.a();
		com.g.a.b.f_2.a().a(config);
	}

	public static com.g.a.b.f_2 getImageLoader(Context context) {
		if (isEnable && !sInit) {
			synchronized (ImageLoaderInit.class) {
				if (isEnable && !sInit) {
					initImageLoader(context);
					sInit = true;
				}
			}
		}
		return com.g.a.b.f_2.a();
	}
}
