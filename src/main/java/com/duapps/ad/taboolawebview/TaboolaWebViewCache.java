/*
 * Keeps loaded webview ad wrappers in a synchronized linked list used as a stack. push inserts at
 * the front and poll removes from the front, so the newest wrapper comes out first. getValidCount
 * counts unexpired wrappers and also removes expired ones.
 */
package com.duapps.ad.taboolawebview;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TaboolaWebViewCache {
	private final List<TaboolaWebViewAdWrapper> mCache;

	public TaboolaWebViewCache() {
		mCache = Collections.synchronizedList(new LinkedList<TaboolaWebViewAdWrapper>());
	}

	public void push(TaboolaWebViewAdWrapper ad) {
		// The wrapper does not override equals, so this is an identity check: pushing the same
		// instance twice is ignored.
		if (!mCache.contains(ad)) {
			synchronized (mCache) {
				mCache.add(0, ad);
			}
		}
	}

	public int getSize() {
		synchronized (mCache) {
			return mCache.size();
		}
	}

	public int getValidCount() {
		int count = 0;
		synchronized (mCache) {
			// Iterating a synchronized list needs its lock held by hand. iterator.remove drops
			// expired wrappers, so afterwards getSize equals the returned count.
			Iterator<TaboolaWebViewAdWrapper> iterator = mCache.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().isValid()) {
					count++;
				} else {
					iterator.remove();
				}
			}
		}
		return count;
	}

	public TaboolaWebViewAdWrapper poll() {
		synchronized (mCache) {
			return mCache.isEmpty() ? null : mCache.remove(0);
		}
	}

	public void destroy() {
		synchronized (mCache) {
			mCache.clear();
		}
	}
}
