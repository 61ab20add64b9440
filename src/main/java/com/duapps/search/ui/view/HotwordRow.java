package com.duapps.search.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.search.R;

/**
 * One row of the hot words card: two words side by side, each taking half the row. Rows alternate their
 * background so that neighbouring rows are told apart; setSearchBuzzStyleChange swaps the alternation.
 */
public class HotwordRow extends LinearLayout {
    private final int index;

    public HotwordRow(Context context, TextView left, TextView right, int pageSize, int index) {
        super(context);
        this.index = index;
        setOrientation(HORIZONTAL);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(left, params);
        addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setBackgroundColor(getResources().getColor(index % 2 == 0 ? R.color.search_hotword_row_even
                : R.color.search_hotword_row_odd));
    }

    public void setSearchBuzzStyleChange(int index) {
        setBackgroundColor(getResources().getColor(index % 2 == 0 ? R.color.search_hotword_row_odd
                : R.color.search_hotword_row_even));
    }
}
