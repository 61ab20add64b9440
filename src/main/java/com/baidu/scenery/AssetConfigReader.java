/*
 * Loads a named text config for the app. loadConfig makes a folder named after the package under
 * external storage and copies the asset there if no non-empty copy exists. It then reads that
 * copy. If the folder cannot be created, or the copy cannot be read, it reads the asset directly
 * instead. Both readers join the non-blank lines with no separator between them.
 */
package com.baidu.scenery;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetConfigReader {
	
	/**
	 * The copy happens only when the destination is missing or empty. An existing non-empty copy
	 * is kept even if the asset later differs.
	 */
	private static void copyAssetToFile(Context context, String assetPath,String destinationPath){
		File dest = new File(destinationPath);
		if (!dest.exists() || dest.length()==0){
			InputStream is = null;
			OutputStream os = null;
			try{
				is = context.getAssets().open(assetPath);
				os = new FileOutputStream(dest);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = is.read(buffer))>0){
					os.write(buffer, 0, length);
				}
				os.flush();
			}catch (Exception e) {
				e.printStackTrace();
				// A partial file is deleted so that the next call sees it as missing and retries.
				// Otherwise the length check would keep the broken copy for good.
				dest.delete();
			}finally{
				if(is != null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(os != null){
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}//else exists and copied already
	}
	
	/**
	 * Returns whatever was read before any error, possibly an empty string, never null. For
	 * example, lines "a", "", "b" give "ab".
	 */
	private static String readAssetText(Context context, String filename){
		StringBuilder sb = new StringBuilder();
		InputStream ins = null;
		try {
			ins = context.getAssets().open(filename);
			BufferedReader read = new BufferedReader(new InputStreamReader(ins));
			String line;
			while ((line=read.readLine())!=null){
				if (!TextUtils.isEmpty(line)) {
					sb.append(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (ins != null){
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns null when the file cannot be opened or read, which loadConfig treats as the signal
	 * to fall back. Blank lines are dropped as in readAssetText.
	 */
	private static String readFileText(String filename){
		StringBuilder sb = new StringBuilder();
		InputStream ins = null;
		try {
			ins = new FileInputStream(filename);
			BufferedReader read = new BufferedReader(new InputStreamReader(ins));
			String line;
			while ((line=read.readLine())!=null){
				if (!TextUtils.isEmpty(line)) {
					sb.append(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally{
			if (ins != null){
				try {
					ins.close();
				} catch (IOException e) {
					//ignored
				}
			}
		}
		return sb.toString();
	}
	
	public static String loadConfig(Context context, String filename){
		File root = Environment.getExternalStorageDirectory();
		File dir =  new File(root, context.getPackageName());
		// mkdir creates only the last folder level and can fail, so the check below is repeated
		// rather than assumed.
		if (!dir.exists()){
			dir.mkdir();
		}
		String result;
		// The folder still missing means it cannot hold a copy, so the asset is read straight from
		// the package.
		if (!dir.exists()){
			result = readAssetText(context, filename);
		}else{
			File config = new File(dir, filename);
			copyAssetToFile(context, filename, config.getAbsolutePath());
			result = readFileText(config.getAbsolutePath());
			// Null here means the copy could not be read, for example because a failed copy was
			// deleted.
			if (result == null){
				result = readAssetText(context, filename);
			}
		}
		return result;
	}

}
