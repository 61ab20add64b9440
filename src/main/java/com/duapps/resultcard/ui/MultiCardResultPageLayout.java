package com.duapps.resultcard.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.cards.BaseResultCard;

import java.util.List;

/**
 * The multi-card result page: the page's cards (ad, main and common recommendations, as
 * AdCardHelper loads and filters them) in a list.
 */
public class MultiCardResultPageLayout extends FrameLayout {
    private final ListView listView;
    private String scene;
    private ResultCardAdapter adapter;

    public MultiCardResultPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDividerHeight(0);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSceneType(String scene) {
        this.scene = scene;
    }

    public void loadCards(Activity activity) {
        List<BaseResultCard> cards = AdCardHelper.loadCards(CardPageInfo.INNER_MULTI, scene);
        adapter = new ResultCardAdapter(activity, listView, cards, CardPageInfo.INNER_MULTI, scene);
        listView.setAdapter(adapter);
    }

    /** Whether the page shows at least one card. */
    public boolean isCardShown() {
        return adapter != null && !adapter.isEmpty();
    }

    public void onPageResume() {
        if (adapter != null) {
            adapter.refreshItems();
        }
    }

    public void onPageDestroy() {
        if (adapter != null) {
            adapter.pauseItems();
            for (BaseResultCard card : adapter.items) {
                card.onDestroy();
            }
        }
    }
}
