package com.baidu.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	
	 public static void delete(File file) {
	        if (file.isFile()) {
	            file.delete();
	        } else if (file.isDirectory()) {
	            File[] files = file.listFiles();
	            if (files == null || files.length == 0) {
	                file.delete();
	                return;
	            }
	            
	            for (int i = 0; i < files.length; i++) {
	                delete(files[i]);
	            }

	            file.delete();
	        }
	    }
	
	/**
     * Ensures that the directory (and including parents) exists.
     * 
     * @param path
     *        the path.
     * @return true if and only if the directory (and including parents) exists
     *         or creation succeeds, false otherwise.
     */
    public static boolean ensureDirectory(String path) {
        try {
            File file = new File(path);
            if (file.exists() && !file.isDirectory()) {
                file.delete();
            }
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            Log.e("Utilities", "ensureDirectory - " + e);
            return false;
        }
        return true;
    }
    
    /**
     * Gets a list of all lines in the file under the assets folder.
     * 
     * @param context
     *            the Context.
     * @param filename
     *            the file name.
     * @return a list of all lines in the file under the assets folder.
     */
    public static String[] readAssetLines(Context context, String filename) {
        List<String> list = new ArrayList<String>();

        InputStream is = null;
        try {
            is = context.getAssets().open(filename);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = br.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    list.add(line.trim());
                }
            }
        } catch (IOException e) {
            if (Config.debug) {
                e.printStackTrace();
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    if (Config.debug) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return !list.isEmpty() ? list.toArray(new String[0]) : new String[0];
    }
}
