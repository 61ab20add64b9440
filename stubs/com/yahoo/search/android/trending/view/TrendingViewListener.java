// Stand-in for the listener of the Yahoo Search trending SDK (whose class names are obfuscated: this one is named from
// its methods).
package com.yahoo.search.android.trending.view;

import android.widget.TextView;

import java.util.ArrayList;

public interface TrendingViewListener {
    void onTrendingViewReady(ArrayList<TextView> trendingViews);

    void onTrendingViewError(int errorCode, String errorMessage);
}
