/*
 * Shows one cached file of an app as a child row, titled by its AppCacheFile label, with a fixed
 * icon taken from the parent group's context.
 */
package com.duapps.antivirus.trash.view.trash;

import android.graphics.drawable.Drawable;

import com.duapps.antivirus.R;
import com.duapps.antivirus.trash.model.item.AppCacheFile;
import com.duapps.antivirus.trash.model.item.TrashFile;

/**
 * 应用缓存项
 */
class AppTrashChild extends TrashItem {

	final AppTrashGroup parentGroup;

	AppTrashChild(AppTrashGroup parentGroup, TrashFile trash, TrashCategory parent) {
		super(trash, parent);

		this.parentGroup = parentGroup;
	}

	@Override
	public String getTitle() {
		// Any file that is not an AppCacheFile throws ClassCastException here.
		return ((AppCacheFile) file).label;
	}

	@Override
	public Drawable getIcon() {
		return parentGroup.context.getResources().getDrawable(R.drawable.icon_trash_threemenu);
	}

}
