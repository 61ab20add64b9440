/*
 * Feeds the card list to a ListView. Each row is created through its card type's CardHolder, and
 * the card then binds itself to that holder. Every ad card gets a view type of its own, numbered
 * after the CardViewType values, so an ad row is only recycled for that same ad card.
 * lastRefreshTime is set at construction, at each refresh and at each report, and reportLoadTime
 * sends the time elapsed since the latest of these.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.CardViewType;
import com.duapps.antivirus.card.EntranceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡片列表适配器
 */
public class CardAdapter extends ArrayAdapter<BaseCard> {

    private final List<BaseCard> cards;
    private final Activity activity;
    private final EntranceType type;
    /**
     * Holds view type ids for AD cards, keyed by card object. It is filled only in the
     * constructor, so getViewTypeCount stays fixed for the adapter's lifetime, as ListView
     * expects.
     */
    private final Map<BaseCard, Integer> viewTypeIds = new HashMap<BaseCard, Integer>();
    private long lastRefreshTime;
    private CardBoundListener listener;

    public CardAdapter(Activity activity, List<BaseCard> cards, EntranceType type) {
        super(activity, 0, cards);
        this.cards = cards;
        this.activity = activity;
        this.type = type;
        int size = this.cards.size();
        // Ad ids start after the enum ordinals, so they never collide with other cards' types. For
        // example, with 10 CardViewType values and two ad cards, the ads get 10 and 11.
        int nextViewTypeId = CardViewType.values().length;
        for (int i = 0; i < size; i++) {
            BaseCard c = this.cards.get(i);
            if (c.getCardType() == CardViewType.AD) {
                viewTypeIds.put(c, nextViewTypeId);
                nextViewTypeId++;
            }
        }
        lastRefreshTime = System.currentTimeMillis();
    }

    public void setListener(CardBoundListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final BaseCard card = getItem(position);

        final CardHolder cardHolder;
        // A new row gets its holder from the card type and stores it as the view's tag. A recycled
        // row reads the holder back from that tag.
        if (view == null) {
            cardHolder = card.getCardType().createView();
            view = cardHolder.createView(activity, card, position, type);
            view.setTag(cardHolder);
        } else {
            cardHolder = (CardHolder) view.getTag();
        }

        // Binding runs for new and recycled rows alike, and the listener, if set, is told
        // afterwards.
        card.bindInList(activity, cardHolder, this, position);

        if (listener != null)
            listener.onCardBound(card);

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        BaseCard card = getItem(position);
        // 每张广告卡片使用各自独立的视图类型
        int viewType = card.getCardType() == CardViewType.AD ? viewTypeIds.get(card) : card
                .getCardType().ordinal();
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Following the example above, this gives 10 + 2 = 12 types.
        int count = CardViewType.values().length + viewTypeIds.size();
        return count;
    }

    /**
     * 调用卡片的onResume方法，进行卡片刷新。
     */
    public final void refreshCards() {
        // Cards get onResume from last to first before the list is redrawn.
        for (int index = cards.size() - 1; index >= 0; index--) {
            BaseCard card = cards.get(index);
            card.onResume();
        }
        // 添加数据刷新
        notifyDataSetChanged();
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * The metric value is the elapsed milliseconds followed by "source" and the entrance title.
     * For example, 350 ms with title T gives "350sourceT", counted once. The timer then restarts.
     */
    public final void reportLoadTime() {
        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("recatime",
                String.valueOf(System.currentTimeMillis() - lastRefreshTime) + "source"
                        + type.getTitle(), Integer.valueOf(1));
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Calls onDetach on each card. The adapter still holds the list afterwards.
     */
    public final void releaseCards() {
        for (BaseCard card : cards) {
            card.onDetach();
        }
    }
}
