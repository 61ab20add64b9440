package com.baidu.common.sdkutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.g.a.b.d_2;
import com.g.a.b.e_2;
import com.g.a.b.h;
import com.g.a.b.i;
import com.g.a.c.f_2;

import java.io.File;

/**
 * Keeps one shared image loader set up once per process, with common display options that callers
 * read through getOptions.
 */
public class ImageLoader {
	
	private static boolean initialized = false;
	private static d_2 options;
	
	private ImageLoader() {}
	
	/**
	 * Must run before the first call to the shared loader instance, so its config is in place
	 * before any image is loaded.
	 */
	private static void initLoader(Context context) {
		File cacheDir = f_2.a(context, "scenerysdk/imagecache/");
        h config = new i(context)    
                .d(10 * 1024 * 1024)
                .a(new com.g.a.a.a.a.b_2(cacheDir)).a();
        com.g.a.b.f_2.a().a(config); 
        
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, at the cost of alpha.
        options = new e_2().a(Bitmap.Config.RGB_565).a(new BitmapFactory.Options()).a(false).b(true).a();
	}
	
	public static com.g.a.b.f_2 getImageLoader(Context context) {
		if (!initialized) {
			synchronized (ImageLoader.class) {
				// Checked again inside the lock so that two threads racing past the first check
				// set up the loader only once.
				if (!initialized) {
					initLoader(context);
					initialized = true;
				}
			}
			
		}
		return com.g.a.b.f_2.a();
	}
	
	public static d_2 getOptions() {
		// Builds the same options as initLoader, so callers get them even if getImageLoader was
		// never called.
		if (options == null) {
			options = new e_2().a(Bitmap.Config.RGB_565).a(new BitmapFactory.Options()).a(false).b(true).a();
		}
		return options;
	}
	
}
