/*
 * Builds the app-cache category. loadItems takes the APP_TRASH_FILE list, buckets the files by
 * package name and adds one AppTrashGroup per package. Each group's AppInfo comes from the
 * AppInfoManager fetched at construction. The children are then refreshed and sorted.
 */
package com.duapps.antivirus.trash.view.trash;

import android.graphics.drawable.Drawable;

import com.duapps.antivirus.R;
import com.duapps.antivirus.trash.appinfo.AppInfoManager;
import com.duapps.antivirus.trash.model.item.TrashFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用缓存文件
 */
public class CacheTrashGroup extends TrashCategory {
	private final AppInfoManager cacheManager;

	public CacheTrashGroup() {
		super(null);
		cacheManager = AppInfoManager.getInstance(context);
	}

	@Override
	public String getTitle() {
		return context.getResources().getString(R.string.cache_trash_item);
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(R.drawable.icon_trash_clean_cache);
	}

	@Override
	public void loadItems(Map<com.duapps.antivirus.trash.model.TrashCategory, List<TrashFile>> trashFiles) {
		List<TrashFile> files = trashFiles.get(com.duapps.antivirus.trash.model.TrashCategory.APP_TRASH_FILE);
		// Missing or empty input returns before any refresh or sorting.
		if(files == null || files.isEmpty()) {
			return;
		}

		// HashMap accepts a null key, so files with no package name share one bucket.
		Map<String, ArrayList<TrashFile>> entries = new HashMap<String, ArrayList<TrashFile>>();
		for(TrashFile file : files) {
			String pkgName = file.packageName;
			ArrayList<TrashFile> l;
			if(!entries.containsKey(pkgName)) {
				l = new ArrayList<TrashFile>();
				entries.put(pkgName, l);
			} else {
				l = entries.get(pkgName);
			}
			l.add(file);
		}

		for(String packageName : entries.keySet()) {
			AppTrashGroup group = new AppTrashGroup(packageName, this, cacheManager
					.getAppInfo(packageName), entries.get(packageName));
			addChild(group);
		}
		// Sorting fixes the display order, since HashMap iteration order is unspecified.
		refresh();
		Collections.sort(children);
	}
}
