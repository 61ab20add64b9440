/*
 * Raw Comparator that orders TrashFile items by size, largest first. Equal sizes compare as 0, so
 * Collections.sort keeps their order; non-TrashFile elements throw ClassCastException.
 */
package com.duapps.antivirus.trash.scan;

import com.duapps.antivirus.trash.model.item.TrashFile;

import java.util.Comparator;

class LargeFileSizeComparator implements Comparator {
	final LargeFileScanner owner;

	LargeFileSizeComparator(LargeFileScanner scanner) {
		this.owner = scanner;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareBySize((TrashFile) lhs, (TrashFile) rhs);
	}

	// 按大小降序
	public int compareBySize(TrashFile one, TrashFile other) {
		if (one.size < other.size) {
			return 1;
		}
		if (one.size > other.size) {
			return -1;
		}
		return 0;
	}
}
