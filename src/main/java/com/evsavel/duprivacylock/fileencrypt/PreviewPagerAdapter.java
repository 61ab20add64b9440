/*
 * Base pager adapter that keeps one PageHolder per position in a sparse array. Subclasses build
 * the pages through createPage, and the adapter adds and removes those views on the pager itself.
 * A holder keeps its view until destroyItem nulls it, and the next instantiateItem then builds a
 * fresh one.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class PreviewPagerAdapter extends PagerAdapter {
    android.support.v4.view.ViewPager viewPager;

    SparseArray<PageHolder> pageHolders = new SparseArray<PageHolder>();

    @Override
    public int getItemPosition(Object item) {
        // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages, so a
        // shortened id list in ImagePreviewAdapter takes effect.
        return POSITION_NONE;
    }
    
    /**
     * Builds the current page on demand if it was never instantiated; the result is null if
     * createPage returned null.
     */
    View getCurrentPage() {
    	int index = viewPager.getCurrentItem();
    	if (pageHolders.get(index) == null) {
        	instantiateItem(viewPager, index);
    	}
		return pageHolders.get(index).view;
    }

    public PreviewPagerAdapter(android.support.v4.view.ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((PageHolder) object).view;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        PageHolder holder = pageHolders.get(position);
        if (holder == null) {
            holder = new PageHolder(this);
            pageHolders.put(position, holder);
        }

        if (holder.view == null) {
            holder.view = createPage(position, (ViewGroup) container);
            if (holder.view != null) {
                viewPager.addView(holder.view);
            }
        }

        holder.position = position;
        holder.destroyed = false;

        return holder;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        PageHolder holder = (PageHolder) object;

        holder.destroyed = true;
        viewPager.removeView(holder.view);
        holder.view = null;
    }

    abstract View createPage(int position, ViewGroup container);
}
