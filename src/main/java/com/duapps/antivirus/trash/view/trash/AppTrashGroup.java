/*
 * Groups one app's cache files into a checkable, expandable row whose title and icon come from its
 * AppInfo. The children are built entirely in the constructor, so loadItems does nothing.
 */
package com.duapps.antivirus.trash.view.trash;

import android.graphics.drawable.Drawable;

import com.duapps.antivirus.trash.appinfo.AppInfo;
import com.duapps.antivirus.trash.model.item.TrashFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 应用缓存
 */
public class AppTrashGroup extends ExpandableTrashGroup {

	private final AppInfo appInfo;

	AppTrashGroup(String packageName, TrashCategory parent, AppInfo appInfo,
			ArrayList<TrashFile> trashFiles) {
		super(parent);
		this.appInfo = appInfo;

		checkable = true;
		expandable = true;

		for (TrashFile file : trashFiles) {
			// Each child gets this group both as its owner and as its parent category.
			AppTrashChild item = new AppTrashChild(this, file, this);

			addChild(item);
		}

		refresh();
		Collections.sort(children);
	}

	@Override
	public String getTitle() {
		// A null AppInfo gives an empty title here and a null icon below.
		return appInfo == null ? "" : appInfo.getTitle();
	}

	@Override
	public Drawable getIcon() {
		return appInfo == null ? null : appInfo.getIcon();
	}

	@Override
	public void loadItems(Map<com.duapps.antivirus.trash.model.TrashCategory, List<TrashFile>> trashFiles) {
		// Not used
	}

}
