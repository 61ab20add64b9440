// Stand-in for the listener of the Yahoo Search trending SDK (obfuscated name in the SDK the search module was built with).
package com.yahoo.search.android.trending.view;

import android.widget.TextView;

import java.util.ArrayList;

public interface a_2 {
    void onTrendingViewReady(ArrayList<TextView> trendingViews);

    void onTrendingViewError(int errorCode, String errorMessage);
}
