/*
 * Feeds result cards to a ListView. Each card kind has its own view type, and every AD card gets a
 * private view type, so an ad's view is handed back only to that card. getView builds a view
 * through the card kind's factory, stores the factory in the view's tag, and lets the card bind
 * itself. An ad card whose view came out empty is queued in a PendingRemovalTask, which drops it
 * from the list later on the main thread.
 */
package com.duapps.resultcard.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.duapps.resultcard.CardItemKind;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.cards.AdResultCard;
import com.duapps.resultcard.cards.BaseResultCard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultCardAdapter extends ArrayAdapter<BaseResultCard> {
    /**
     * Maps each AD card to its own view type; filled once, in the constructor.
     */
    private final Map<BaseResultCard, Integer> adViewTypes = new HashMap<BaseResultCard, Integer>();
    /**
     * The same list the ArrayAdapter was built on; PendingRemovalTask removes cards from it
     * directly.
     */
    final List<BaseResultCard> items;
    /**
     * The current batch removal task, or null when none is pending.
     */
    PendingRemovalTask pendingRemoval;
    private final Activity activity;
    private final CardPageInfo pageType;
    private ListView listView;
    private String scene;

    public ResultCardAdapter(Activity activity, ListView listView, List<BaseResultCard> objects, CardPageInfo pageType, String scene) {
        super(activity, 0, objects);
        this.listView = listView;
        items = objects;
        this.activity = activity;
        this.pageType = pageType;
        this.scene = scene;

        final int size = this.items.size();
        // AD types start after the last kind ordinal. With 5 kinds and AD cards at positions 1 and
        // 3, they get types 5 and 6, and getViewTypeCount returns 7.
        int type = CardItemKind.values().length;
        for (int i = 0; i < size; ++i) {
            BaseResultCard item = this.items.get(i);
            if (item.getType() == CardItemKind.AD) {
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
        final BaseResultCard item = getItem(position);
        CardViewCreator factory;
        // A fresh view is built only when no recycled view is offered; a recycled view of the same
        // type brings its factory back through the tag.
        if (convertView == null) {
            factory = item.getType().createViewFactory();
            convertView = factory.createCardView(activity,item, position, pageType,scene);
            convertView.setTag(factory);
            // An ad card whose factory made no card view is scheduled for removal, though it is
            // still bound below.
            if(item instanceof AdResultCard && ((AdResultCardView)factory).cardView == null){
                scheduleRemoval(item);
            }
        } else {
            factory = (CardViewCreator) convertView.getTag();
        }
        item.bindCard(activity,factory,this,position);
        return convertView;
    }
    private void scheduleRemoval(BaseResultCard view) {
        if (pendingRemoval == null) {
            pendingRemoval = new PendingRemovalTask(this);
        }
        pendingRemoval.addPending(view);
    }

    @Override
    public int getItemViewType(int position) {
        BaseResultCard item = getItem(position);
        // item 的类型
        if (item.getType() == CardItemKind.AD) {
            // AD cards must be in the list when the adapter is built; otherwise this lookup gives
            // null and unboxing it throws.
            return adViewTypes.get(item);
        } else {
            return item.getType().ordinal();
        }

    }

    @Override
    public int getViewTypeCount() {
        // Covers every kind plus one slot per AD card, matching the types assigned in the
        // constructor.
        return CardItemKind.values().length + adViewTypes.size();
    }


    /**
     * Each card refreshes itself before the list is redrawn once.
     */
    public final void refreshItems() {
        for (BaseResultCard item : items) {
            item.refresh();
        }
        notifyDataSetChanged();
    }

    /**
     * Forwards pause to every card; nothing is redrawn.
     */
    public final void pauseItems() {
        for (BaseResultCard item : items) {
            item.onPause();
        }
    }

}
