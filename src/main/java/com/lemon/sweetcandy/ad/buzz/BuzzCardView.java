/*
 * Concrete trending-search card that inflates its layout into itself, pairs the supplied item
 * TextViews into rows and wires each clickable part to the handlers in BuzzCardBase. The
 * constructor stores items and sourceTag before calling initView, because the row loop reads
 * items.
 */
package com.lemon.sweetcandy.ad.buzz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.stats.ToolStatsHelper;
import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.SweetCandyViewIds;

import java.util.ArrayList;

/**
 * 热搜榜的卡片
 */

public class BuzzCardView extends BuzzCardBase {

    private static final String TAG = BuzzCardView.class.getSimpleName();
    private ViewGroup rootView;
    private LinearLayout trendingLayout;
    private View lockScreenBar;
    /**
     * Caps the items shown; 8 items make at most 4 rows.
     */
    private int maxItems = 8;
    private int rowCount;

    public BuzzCardView(Context context, int sid,
                        ArrayList<TextView> items, String sourceTag, DuAdDataCallBack adCallback) {
        super(context, sid, adCallback);
        this.items = items;
        this.sourceTag = sourceTag;
        initView();
    }

    @Override
    protected void initView() {
        LogHelper.d(TAG, "ensureViewInflated");
        rootView = (ViewGroup) inflate(context, LayoutIds.buzz_card_layout, this);
        lockScreenBar = rootView.findViewById(SweetCandyViewIds.search_bar_lock_screen);
        lockScreenBar.setOnClickListener(this);

        trendingLayout = (LinearLayout) rootView.findViewById(SweetCandyViewIds.trending_layout);
        // Items are taken two at a time as left and right pairs, so an odd count leaves the last
        // item out. With 7 items, i runs 1, 3, 5 and builds 3 rows.
        rowCount = items.size() > maxItems ? maxItems : items.size();
        for (int i = 1; i < rowCount; i = i + 2) {
            TextView left = items.get(i - 1);
            TextView right = items.get(i);
            setOnclickListener(left);
            setOnclickListener(right);
            // Passes the row's 1-based index (i + 1) / 2, giving 1, 2, 3, 4, and rowCount, which
            // counts items rather than rows. BuzzItemLayout compares the position with total / 2.
            BuzzItemLayout itemBuzzLayout = new BuzzItemLayout(context, left, right, rowCount, (i + 1) / 2);
            trendingLayout.addView(itemBuzzLayout);
        }
        // Taps on the card outside the search bar and the items go to BuzzCardBase.onClick, which
        // opens the plain search screen.
        setOnClickListener(this);
    }

    @Override
    public void reportShow() {
        ToolStatsHelper.reportBZShow(context, searchId);
    }

    @Override
    public String getSourceType() {
        return "buzz";
    }

}
