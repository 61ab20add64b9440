/*
 * Orders AppInfo entries by ascending rank: compare casts its arguments and delegates to
 * compareByRank, which callers already holding AppInfo values can use directly.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.obj.AppInfo;

import java.util.Comparator;

public class RankComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		AppInfo info1 = (AppInfo) object1;
		AppInfo info2 = (AppInfo) object2;
		return compareByRank(info1, info2);
	}

	public int compareByRank(AppInfo appInfo1, AppInfo appInfo2) {
		// Explicit comparisons return only -1, 0 or 1.
		if (appInfo1.rank < appInfo2.rank) {
			return -1;
		} else if (appInfo1.rank > appInfo2.rank) {
			return 1;
		}
		return 0;
	}

}
