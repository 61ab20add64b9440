/*
 * Builds the non-checkable useless-APK category by wrapping each APK_FILE entry in an ApkItem,
 * then refreshing and sorting the children.
 */
package com.duapps.antivirus.trash.view.trash;

import android.graphics.drawable.Drawable;

import com.duapps.antivirus.R;
import com.duapps.antivirus.trash.model.item.TrashFile;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 无用的 APK 文件
 */
public class UselessApkGroup extends TrashCategory {

	public UselessApkGroup() {
		super(null);
		checkable = false;
	}

	@Override
	public String getTitle() {
		return context.getResources().getString(R.string.useless_apk_trash_item);
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(R.drawable.icon_trash_clean_useless_apks);
	}

	@Override
	public void loadItems(Map<com.duapps.antivirus.trash.model.TrashCategory, List<TrashFile>> trashFiles) {
		List<TrashFile> files = trashFiles.get(com.duapps.antivirus.trash.model.TrashCategory.APK_FILE);
		// An absent or empty list leaves the group unchanged, with no refresh or sort.
		if(files != null && !files.isEmpty()) {
			for(TrashFile file : files) {
				// ApkItem throws IllegalArgumentException for any file that is not an ApkFile,
				// which aborts the load.
				ApkItem item = new ApkItem(this, file);

				addChild(item);
			}
			refresh();
			Collections.sort(children);
		}
	}

}
