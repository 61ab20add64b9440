/*
 * Base for the trending-search card. It holds the search id, the source tag, the item TextViews
 * and an optional ad callback, and turns clicks into stats reports plus a launch of
 * SearchFragmentActivity. A click on the card itself opens the search screen with only the source
 * tag and id. setOnclickListener gives each item its own handler, which also passes the item's
 * first link, built into a search URL by SearchUrlUtil, and the item's text. Both paths report to
 * ToolStatsHelper, then notify adCallback, then the listener set by setDXClickListener, before
 * starting the activity. Subclasses must set items and sourceTag and build the layout in initView.
 */
package com.lemon.sweetcandy.ad.buzz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.stats.ToolStatsHelper;
import com.duapps.search.internal.config.SearchUrlUtil;
import com.duapps.search.internal.stats.SearchReporter;
import com.duapps.search.ui.act.SearchFragmentActivity;
import com.lemon.sweetcandy.ad.extra.CardClickListener;

import java.util.ArrayList;

/**
 * 热搜榜的卡片的抽象层
 */

public abstract class BuzzCardBase extends LinearLayout implements View.OnClickListener {

    protected Context context;
    protected int searchId; // search id
    protected ArrayList<TextView> items;
    protected String sourceTag; // source tag
    /**
     * May be null; every click path checks it before calling onAdClick.
     */
    protected DuAdDataCallBack adCallback;
    CardClickListener cardClickListener;
    /**
     * Guards cardClickListener so that setDXClickListener and the click handlers never write and
     * read it at the same time.
     */
    final Object lock = new Object();


    public BuzzCardBase(Context context, int searchid, DuAdDataCallBack adCallback) {
        super(context);
        this.context = context;
        searchId = searchid;
        this.adCallback = adCallback;
    }

    protected abstract void initView();

    public void reportShow() {
        ToolStatsHelper.reportBZShow(context, searchId);
    }

    public String getSourceType() {
        return "buzz";
    }

    @Override
    public void onClick(View v) {
        ToolStatsHelper.reportBZClick(context, searchId);
        if (adCallback != null) {
            adCallback.onAdClick();
        }

        synchronized (lock) {
            if (cardClickListener != null) {
                cardClickListener.onCardClicked();
            }
        }

        SearchReporter.getInstance(context).reportBuzzCardClick();
        Intent intent = new Intent(context, SearchFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("searchSourceTagKey", sourceTag);
        // The extras travel as one Bundle under yahooBundleKey, carrying the source tag and the
        // search id.
        intent.putExtra("yahooBundleKey", bundle);
        bundle.putInt("searchSidKey", searchId);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void setOnclickListener(final TextView view) {
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ToolStatsHelper.reportBZClick(context, searchId);
                if (adCallback != null) {
                    adCallback.onAdClick();
                }

                synchronized (lock) {
                    if (cardClickListener != null) {
                        cardClickListener.onCardClicked();
                    }
                }

                SearchReporter.getInstance(context).reportBuzzItemClick();
                // Only the first URLSpan in the item's text is used. An item with no link still
                // reports the click and notifies listeners, but opens nothing.
                URLSpan[] urls = ((TextView) v).getUrls();
                if (urls != null && urls.length >= 1) {
                    String url = urls[0].getURL();
                    String searchUrl = SearchUrlUtil.buildSearchUrl(context, url);
                    Intent intent = new Intent(context, SearchFragmentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString("searchUrl", searchUrl);
                    // view is the TextView this handler was set on, so the query text passed on is
                    // the item's own label.
                    bundle.putString("searchContentKey", view.getText().toString());
                    bundle.putInt("searchUrlType", 1);
                    bundle.putString("searchSourceTagKey", sourceTag);
                    bundle.putInt("searchSidKey", searchId);
                    intent.putExtra("yahooBundleKey", bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    public void setDXClickListener(CardClickListener cardClickListener) {
        synchronized (lock) {
            this.cardClickListener = cardClickListener;
        }
    }
}
