/*
 * Looks up, among the device admin components the system reports as active, the first one whose
 * package name equals the given package, and returns null when none matches.
 */
package com.baidu.security.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.baidu.security.config.CloudLogTags;

import java.util.List;

public class DeviceAdminUtils {
    private static final boolean DEBUG =  CloudLogTags.DEBUG;

	/**
	 * 查找指定包名下已激活的device admin组件,没有则返回null
	 * @param context
	 * @param pkgName
	 */
	public static ComponentName findActiveAdmin(Context context, String pkgName) {
		DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		
		List<ComponentName> adminList = mDPM.getActiveAdmins();

		// getActiveAdmins can return null when no admin is active, so the null check guards the
		// loop; an empty list or no match also falls through to null.
		if (adminList != null && !adminList.isEmpty()) {
			for (ComponentName componentName : adminList) {
				if (pkgName.equals(componentName.getPackageName())) {
					return componentName;
				}
			}
		}
		return null;
	}
}
