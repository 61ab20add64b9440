package com.duapps.search.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The start page's ad pager: a ViewPager whose page can be set with or without the scroll animation. */
public class SearchViewFixedViewPager extends ViewPager {
    public SearchViewFixedViewPager(Context context) {
        super(context);
    }

    public SearchViewFixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int page, boolean smoothScroll) {
        setCurrentItem(page, smoothScroll);
    }
}
