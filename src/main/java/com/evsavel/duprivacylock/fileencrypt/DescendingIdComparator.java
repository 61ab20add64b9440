/*
 * Orders Integer keys from largest to smallest by swapping the operands of compareTo. Any argument
 * that is not an Integer throws ClassCastException.
 */
package com.evsavel.duprivacylock.fileencrypt;

import java.util.Comparator;

final class DescendingIdComparator implements Comparator<Object> {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareDescending((Integer)lhs, (Integer)rhs);
	}

	public int compareDescending(Integer i1, Integer i2) {
		return i2.compareTo(i1);
	}
}
