/*
 * Orders AppInfo entries by ascending lockState, so checked entries (0) sort before unchecked ones
 * (1), and equal states compare as 0.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.obj.AppInfo;

import java.util.Comparator;

public class LockStateComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		AppInfo info1 = (AppInfo) object1;
		AppInfo info2 = (AppInfo) object2;
		if (info1.lockState < info2.lockState) {
			return -1;
		} else if (info1.lockState > info2.lockState) {
			return 1;
		}
		return 0;
	}

}
