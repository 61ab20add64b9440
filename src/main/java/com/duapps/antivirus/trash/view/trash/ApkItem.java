/*
 * Presents one APK file from the useless-APK category as a list row, taking its label, path and
 * install state from ApkFile flags. Strings and the icon are loaded through the owning group's
 * context. Broken APKs get a generic title, an unknown path and an empty install status.
 */
package com.duapps.antivirus.trash.view.trash;

import android.graphics.drawable.Drawable;

import com.duapps.antivirus.R;
import com.duapps.antivirus.trash.model.item.ApkFile;
import com.duapps.antivirus.trash.model.item.TrashFile;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * APK数据
 */
public class ApkItem extends TrashItem {

	public ApkFile apkFile;
	private final String dateText;

	final UselessApkGroup group;

	/**
	 * super runs before the type check, and then any input that is not an ApkFile throws
	 * IllegalArgumentException.
	 */
	ApkItem(UselessApkGroup group, TrashFile trash) {
		super(trash, group);
		this.group = group;
		if (!(trash instanceof ApkFile)) {
			throw new IllegalArgumentException("Not ApkFileItem found in TrashApkGroup");
		}

		apkFile = (ApkFile) trash;
		// Formats the file time as year-month-day in the default time zone.
		dateText = new SimpleDateFormat("yyyy-MM-dd").format(new Date(apkFile.time));

	}

	@Override
	public Drawable getIcon() {
		Drawable defaultDrawable = null;

		if (defaultDrawable == null)
			defaultDrawable = group.context.getResources().getDrawable(
					R.drawable.transhcleaning_apktrash);

		return defaultDrawable;
	}

	@Override
	public String getTitle() {
		// flag 1: broken apk
		if (apkFile.hasFlag(ApkFile.FLAG_BROKEN)) {
			return group.context.getResources().getString(R.string.trash_clean_broken_apk);
		} else {
			return apkFile.label;
		}
	}

	@Override
	public String getPath() {
		if (apkFile.hasFlag(ApkFile.FLAG_BROKEN)) {
			return group.context.getString(R.string.battery_info_value_unknown);
		} else {
			return apkFile.path;
		}
	}

	public String getInstallStatus() {
		// Broken files report an empty string instead of an installed or uninstalled label.
		if (apkFile.hasFlag(ApkFile.FLAG_BROKEN)) {
			return "";
		} else {
			// flag 4: installed
			return apkFile.hasFlag(ApkFile.FLAG_INSTALLED) ? group.context
					.getString(R.string.trash_clean_apk_installed) : group.context
					.getString(R.string.trash_clean_apk_uninstalled);
		}
	}
}
