package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/** The card list's animator: cards fade in and out; a finished change re-measures the list. */
class AlertBuilder extends DefaultItemAnimator {
    private final SweetCandyRecyclerViewAdapter adapter;

    AlertBuilder(Context context, SweetCandyRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
        super.onAnimationFinished(viewHolder);
        adapter.updateHeight();
    }
}
