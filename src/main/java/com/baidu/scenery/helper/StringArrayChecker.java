/*
 * Answers whether a name appears in one of two string-array resources. Each array is loaded into
 * its own static set on first use, and names must match exactly.
 */
package com.baidu.scenery.helper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.baidu.util.Config;
import com.baidu.scenery.Id;

import java.util.HashSet;
import java.util.Set;

public class StringArrayChecker {

	private static Set<String>videoImageNames = new HashSet<String>();
	private static Set<String>musicNames = new HashSet<String>();
	
	public static boolean isVideoImage(Context context, String name) {
		return containsName(context, name, videoImageNames, Id.report_test_video_image_list);
	}
	
	public static boolean isMusicName(Context context, String name) {
		return containsName(context, name, musicNames, Id.report_test_music_list);
	}
	
	private static boolean containsName(Context context, 
			String name, 
			Set<String> names,
			int listId) {
		// Null or empty names return false before any resource is read.
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		// An empty set means it has not been loaded yet. If the resource is missing or holds no
		// names, the set stays empty and every call reads the resource again.
		if (names.isEmpty()) {
			loadNames(context, names, listId);
		}
		return names.contains(name);
	}
	
	private static void loadNames(Context context, Set<String> names, int listId) {
		String[] array = null;
		try {
			array = context.getResources().getStringArray(listId);
		} catch (Resources.NotFoundException e) {
			if (Config.debug) {
				SceneryLog.error("scenery", e.getMessage());
			}
		}

		if (array == null || array.length == 0) {
			return;
		}
		
		for (String name : array) {
			// Empty entries are dropped, in line with the empty-name check in containsName.
			if (!TextUtils.isEmpty(name)) {
				names.add(name);
			}
		}
	}
}
