/*
 * Shows a trash file tied to an app, using the app's icon and title when they are available and
 * resource defaults otherwise.
 */
package com.duapps.antivirus.trash.view.trash;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.trash.appinfo.AppInfo;
import com.duapps.antivirus.trash.model.item.TrashFile;

/**
 * 应用数据
 */
class AppTrashItem extends TrashItem {

	private final AppInfo appInfo;

	AppTrashItem(TrashFile trash, AppInfo appInfo, TrashCategory parent) {
		super(trash, parent);
		this.appInfo = appInfo;
	}

	@Override
	public Drawable getIcon() {
		// A null AppInfo and a null icon both fall back to the default APK drawable.
		Drawable drawable = appInfo == null ? null : appInfo.getIcon();
		if (drawable == null) {
			drawable = AntivirusApp.getInstance().getResources()
					.getDrawable(R.drawable.default_apk_icon);
		}
		return drawable;
	}

	@Override
	public String getTitle() {
		String title = appInfo == null ? null : appInfo.getTitle();
		// A null or empty title, including the one from a null AppInfo, becomes the unknown-value
		// string.
		if (TextUtils.isEmpty(title)) {
			title = AntivirusApp.getInstance().getResources().getString(
					R.string.battery_info_value_unknown);
		}
		return title;
	}

}
