package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.lemon.sweetcandy.notification.guide.CardContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen's card list: notification and guide cards, newest first, at most MAX_ITEMS; a
 * tap runs the card's action. It tells its listener the height its cards take after each change.
 */
class SweetCandyRecyclerViewAdapter extends RecyclerView.Adapter<SweetCandyRecyclerViewAdapter.Holder> {
    static final int MAX_ITEMS = 4;
    private final Context context;
    private final List<CardContent> items = new ArrayList<CardContent>();
    private HeightChangeListener callback;
    private int itemHeight;

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView message;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(SweetCandyViewIds.lscv_icon);
            title = (TextView) view.findViewById(SweetCandyViewIds.lscv_title);
            message = (TextView) view.findViewById(SweetCandyViewIds.lscv_msg);
        }
    }

    SweetCandyRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    void setCallback(HeightChangeListener callback) {
        this.callback = callback;
    }

    /** Adds the card at the end (an ad); false when the list is full. */
    boolean addItem(CardContent card) {
        if (items.size() >= MAX_ITEMS) {
            return false;
        }
        items.add(card);
        notifyItemInserted(items.size() - 1);
        updateHeight();
        return true;
    }

    /** Adds the card on top, dropping the oldest one when the list is full. */
    boolean prependItem(CardContent card) {
        if (items.size() >= MAX_ITEMS) {
            items.remove(items.size() - 1).destroy();
            notifyItemRemoved(items.size());
        }
        items.add(0, card);
        notifyItemInserted(0);
        updateHeight();
        return true;
    }

    void removeItemsOfType(int kind) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getCardKind() == kind) {
                items.remove(i).destroy();
                notifyItemRemoved(i);
            }
        }
        updateHeight();
    }

    void removeItemByValue(int kind, Object data) {
        for (int i = items.size() - 1; i >= 0; i--) {
            CardContent c = items.get(i);
            if (c.getCardKind() == kind && TextUtils.equals(String.valueOf(c.getData()), String.valueOf(data))) {
                items.remove(i).destroy();
                notifyItemRemoved(i);
            }
        }
        updateHeight();
    }

    /** Tells the listener the height of the cards: their count times a card's height. */
    void updateHeight() {
        if (callback != null) {
            callback.onHeightChanged(items.size() * itemHeight);
        }
    }

    void release() {
        for (CardContent c : items) {
            c.destroy();
        }
        items.clear();
        callback = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, LayoutIds.lock_screen_card_view, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CardContent card = items.get(position);
        holder.icon.setImageDrawable(card.getIcon());
        holder.title.setText(card.getTitle());
        holder.message.setText(card.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.onClick();
            }
        });
        holder.itemView.measure(0, 0);
        if (holder.itemView.getMeasuredHeight() > itemHeight) {
            itemHeight = holder.itemView.getMeasuredHeight();
            updateHeight();
        }
    }
}
