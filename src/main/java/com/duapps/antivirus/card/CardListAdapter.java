/*
 * Adapts a list of card groups to an ExpandableListView on the result page. Each group has a
 * header row. Groups whose title key is "no_title" get a text-free header layout; the rest show a
 * title from CardGroupTexts. Each child is a card: its view type creates a CardHolder, and the
 * card binds itself into that holder every time the row is shown. Every ad card gets its own child
 * view type, so a recycled view of one ad card is never handed to another. removeCard prunes cards
 * and groups. onResume2 passes the resume on to every card.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.security.antivirus.scanner.LifecycleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CardListAdapter extends BaseExpandableListAdapter implements
        LifecycleCallback {
    private ExpandableListView listView;
    private Activity activity;
    private List<CardGroup<BaseCard>> groups;
    private LayoutInflater inflater;

    /**
     * Maps each AD card present at construction to a child view type number placed after all
     * CardViewType ordinals.
     */
    private final Map<BaseCard, Integer> adViewTypeIndex = new HashMap<>();
    private EntranceType entranceType;
    private CardListener cardListener;

    public CardListAdapter(Activity activity, List<CardGroup<BaseCard>> groups, EntranceType e, ExpandableListView list) {
        this.activity = activity;
        this.groups = groups;
        this.inflater = LayoutInflater.from(activity);
        this.entranceType = e;
        this.listView = list;
        // Numbering starts past the enum ordinals so ad types never collide with them. With N enum
        // values and two ad cards, the ads get types N and N+1, and getChildTypeCount returns N+2.
        int start = CardViewType.values().length;
        for (CardGroup<BaseCard> group : groups) {
            for (BaseCard card : group.getCards()) {
                if (card.getCardType() == CardViewType.AD) {
                    adViewTypeIndex.put(card, start);
                    start++;
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return null == groups ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CardGroup<BaseCard> group = groups.get(groupPosition);
        return group == null ? 0 : group.getCards().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCards().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's flat index across all groups. It shifts when cards are removed,
        // which agrees with hasStableIds returning false.
        return getChildOffset(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Headers for "no_title" groups are inflated fresh on each call rather than reusing
        // convertView.
        if (!"no_title".equals(groups.get(groupPosition).getGroup().title)) {
            GroupViewHolder holder;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.common_result_page_group_card_title, parent, false);
                holder = new GroupViewHolder();
                holder.titleView = (TextView)convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder)convertView.getTag();
            }
            // The title is looked up again on every bind, which re-reads and re-parses the cloud
            // config each time.
            String title = CardGroupTexts.getGroupTitle(groups.get(groupPosition).getGroup());
            holder.titleView.setText(title);
        } else {
            convertView = inflater.inflate(R.layout.common_result_page_group_card_title_no_title, parent, false);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        BaseCard card = groups.get(groupPosition).getCards().get(childPosition);
        CardHolder holder;
        // A holder is created only for a fresh view. A recycled view keeps its holder in the tag,
        // and that holder matches this card's type because getChildType separates the types.
        if (null == convertView) {
            holder = card.getCardType().createView();
            convertView = holder.createView(activity, card, childPosition, entranceType);
            convertView.setTag(holder);
        } else {
            holder = (CardHolder)convertView.getTag();
        }
        // Binding runs on every call, fresh or recycled, and the listener is told after each bind.
        card.bindInPage(activity, holder, this, childPosition);
        if (cardListener != null) {
            cardListener.onCardBound(card);
        }
        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        BaseCard card = groups.get(groupPosition).getCards().get(childPosition);
        // AD cards return their own index from the map; every other card returns its enum ordinal.
        return card.getCardType() == CardViewType.AD ?
                adViewTypeIndex.get(card) : card.getCardType().ordinal();
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Each group position is its own view type, so the group type count equals the group count
        // and changes when groups are removed.
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {
        return groups.size();
    }

    @Override
    public int getChildTypeCount() {
        return CardViewType.values().length
                + adViewTypeIndex.size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Returns childPosition plus the sizes of all groups before groupPosition.
     */
    private int getChildOffset(int groupPosition, int childPosition) {
        // Example: group sizes 3 and 2, with groupPosition 2 and childPosition 1, give 1 + 3 + 2 =
        // 6.
        int offset = childPosition;
        if (groupPosition > 0) {
            for (int i = 0; i < groupPosition; i++) {
                offset += groups.get(i).getCards().size();
            }
        }
        return offset;
    }

    /**
     * The card is removed from every group, and any group left empty is dropped. When no group was
     * dropped, a plain data change notice is enough.
     */
    public void removeCard(BaseCard card) {
        if (null != card) {
            for (CardGroup<BaseCard> group : groups) {
                group.removeCard(card);
            }

            boolean groupRemoved = false;
            Iterator<CardGroup<BaseCard>> it = groups.iterator();
            while (it.hasNext()) {
                CardGroup<BaseCard> group = it.next();
                if (group.getCards().size() <= 0) {
                    it.remove();
                    groupRemoved = true;
                }
            }

            if (!groupRemoved) {
                notifyDataSetChanged();
            } else if (null != listView) {
                // The group count is changed.
                int firstPos = listView.getFirstVisiblePosition();
                // The group count, and so the group type count, has changed, so the adapter is
                // attached again. That collapses all groups, which is why every group is expanded
                // again and the list scrolls back to the old first visible flat position.
                listView.setAdapter(this);
                for (int i = 0; i < getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
                listView.smoothScrollToPosition(firstPos);
            }
        }
    }

    public void setCardListener(CardListener cardListener) {
        this.cardListener = cardListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume2() {
        if (groups != null) {
            // The cards are first copied into a separate list. The onResume calls then walk that
            // fixed list, even if a call changes the groups.
            List<BaseCard> rawCards = new ArrayList<BaseCard>();
            for (CardGroup<BaseCard> group : groups) {
                for (BaseCard card : group.getCards()) {
                    rawCards.add(card);
                }
            }
            for (BaseCard card : rawCards) {
                card.onResume();
            }
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }
}
