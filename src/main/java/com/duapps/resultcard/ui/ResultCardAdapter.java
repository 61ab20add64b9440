package com.duapps.resultcard.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.duapps.resultcard.CardType;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.card.BaseCard;
import com.duapps.resultcard.card.OptionalCard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultCardAdapter extends ArrayAdapter<BaseCard> {
    private final Map<BaseCard, Integer> adViewTypes = new HashMap<BaseCard, Integer>();
    final List<BaseCard> items;
    PendingRemovalTask pendingRemoval;
    private final Activity activity;
    private final CardPageInfo pageType;
    private ListView listView;
    private String scene;

    /**
     * Each AD card present now gets a private view type numbered after the CardType ordinals. With
     * 5 CardType values, the first AD card gets 5 and the next gets 6. The list view therefore
     * never recycles one ad's view for another. Only cards present at construction are numbered.
     */
    public ResultCardAdapter(Activity activity, ListView listView, List<BaseCard> objects, CardPageInfo pageType, String scene) {
        super(activity, 0, objects);
        this.listView = listView;
        items = objects;
        this.activity = activity;
        this.pageType = pageType;
        this.scene = scene;

        final int size = this.items.size();
        int type = CardType.values().length;
        for (int i = 0; i < size; ++i) {
            BaseCard item = this.items.get(i);
            if (item.getCardType() == CardType.AD) {
                adViewTypes.put(item, type);
                type++;
            }
        }
    }

    public CardPageInfo getPageType() {
        return pageType;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseCard item = getItem(position);
        CardViewFactory factory;
        if (convertView == null) {
            factory = item.getCardType().createViewFactory();
            convertView = factory.createView(activity,item, position, pageType,scene);
            convertView.setTag(factory);
            // An optional card whose factory produced no content is queued for removal after this
            // layout pass. It is still shown once.
            if(item instanceof OptionalCard && ((OptionalCardFactory)factory).content == null){
                scheduleRemoval(item);
            }
        } else {
            factory = (CardViewFactory) convertView.getTag();
        }
        // Binding runs for both fresh and recycled views, so bindView must fully reset what it
        // shows.
        item.bindView(activity,factory,this,position);
        return convertView;
    }
    /**
     * All removals share one pending task until it runs.
     */
    private void scheduleRemoval(BaseCard view) {
        if (pendingRemoval == null) {
            pendingRemoval = new PendingRemovalTask(this);
        }
        pendingRemoval.addPending(view);
    }

    @Override
    public int getItemViewType(int position) {
        BaseCard item = getItem(position);
        // item 的类型
        if (item.getCardType() == CardType.AD) {
            return adViewTypes.get(item);
        } else {
            return item.getCardType().ordinal();
        }

    }

    /**
     * Must be one more than the highest value getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return CardType.values().length + adViewTypes.size();
    }


    /**
     * Every card refreshes first, then the list redraws once.
     */
    public final void refreshItems() {
        for (BaseCard item : items) {
            item.refresh();
        }
        notifyDataSetChanged();
    }

    public final void pauseItems() {
        for (BaseCard item : items) {
            item.pause();
        }
    }

}
