/*
 * Holds one running app's package, icon and distinct process ids.
 */
package com.baidu.landingpage.util;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * 运行中应用的包名、图标和进程id
 */
public class AppInfo {
	public String packageName;
	public Drawable icon;
	public ArrayList<Integer> pids = new ArrayList<Integer>();

	public void addPid(int pid) {
		if (!pids.contains(Integer.valueOf(pid))) {
			pids.add(Integer.valueOf(pid));
		}
	}

	/**
	 * 以加入的相反顺序返回进程id
	 */
	public int[] getPids() {
		// Fills the array from the end, so pids added as 10, 20, 30 come back as 30, 20, 10.
		int[] ids = new int[pids.size()];
		int cursor = ids.length;
		for (int pid : pids) {
			ids[--cursor] = pid;
		}
		return ids;
	}
}
