/*
 * Scrolls a ListView to a position with a top offset. On Honeycomb and later it animates with
 * smoothScrollToPositionFromTop; on older versions it jumps at once with setSelectionFromTop.
 */
package com.duapps.antivirus.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;

public class ListViewCompat {
	private static Field scrollListenerField;

	static {
		try {
			// The AbsListView scroll-listener field is looked up once when the class loads. If the
			// lookup fails, the field stays null.
			scrollListenerField = AbsListView.class.getDeclaredField("mOnScrollListener");
			scrollListenerField.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
			scrollListenerField = null;
		}
	}

	@SuppressLint("NewApi")
	public static void scrollToPosition(ListView listView, int pos, int offset) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			listView.smoothScrollToPositionFromTop(pos, offset);
		} else {
			listView.setSelectionFromTop(pos, offset);
		}
	}
}
