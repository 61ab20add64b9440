package com.duapps.search.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.search.internal.buzz.BuzzListener;
import com.duapps.search.internal.config.SearchBuzzController;
import com.duapps.search.internal.stats.SearchReporter;

import java.util.List;

/**
 * The search overlay's start page: the hot words card, filled when the buzz controller answers. The extras carry
 * the source tag ("sourceTagKey") that the hot words are asked for.
 */
public class SearchHotwordsView {
    private final Context context;
    private final String sourceTag;
    private LinearLayout root;
    private SearchItemListener searchItemListener;
    private HotwordItemListener hotwordItemListener;
    private AdClickListener adClickListener;

    public SearchHotwordsView(Context context, Bundle extras) {
        this.context = context;
        this.sourceTag = extras.getString("sourceTagKey");
    }

    private final HotwordClickListener hotwordListener = new HotwordClickListener() {
        @Override
        public void onHotwordClick(String url, String word, String keyword) {
            SearchReporter.getInstance(context).reportHotwordClick(keyword);
            if (hotwordItemListener != null) {
                hotwordItemListener.onHotwordItemClick(url, word);
            }
        }
    };

    private final BuzzListener buzzListener = new BuzzListener() {
        @Override
        public void onSuccess(List<TextView> views) {
            if (root != null && views != null && !views.isEmpty()) {
                root.removeAllViews();
                root.addView(new HotwordsCardView(context, hotwordListener, views));
            }
        }

        @Override
        public void onFailure(int errorCode) {
        }
    };

    public View createView(ViewGroup parent) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adClickListener != null) {
                    adClickListener.onClick();
                }
            }
        });
        SearchBuzzController controller = SearchBuzzController.getInstance(context);
        controller.recordKeyword(sourceTag);
        controller.requestHotwords(buzzListener);
        return root;
    }

    public void setSearchItemListener(SearchItemListener listener) {
        searchItemListener = listener;
    }

    public void setHotwordItemListener(HotwordItemListener listener) {
        hotwordItemListener = listener;
    }

    public void setAdClickListener(AdClickListener listener) {
        adClickListener = listener;
    }

    /** Stops waiting for hot words. */
    public void release() {
        SearchBuzzController.getInstance(context).detachCallback();
    }

    public void destroy() {
        if (root != null) {
            root.removeAllViews();
            root = null;
        }
        hotwordItemListener = null;
        searchItemListener = null;
    }
}
