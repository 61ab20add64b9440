/*
 * Base layout for buzz cards whose clicks open SearchFragmentActivity. A click on the card itself,
 * or on any item TextView wired through setOnClickListener(TextView), first notifies the optional
 * CustomClickListener and reports stats, then starts the activity with a bundle stored under
 * "yahooBundleKey". Subclasses fill textViews, build their layout in ensureViewInflated and wire
 * each item.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.stats.ToolStatsHelper;
import com.duapps.search.internal.stats.SearchReporter;
import com.duapps.search.ui.act.SearchFragmentActivity;

import java.util.List;

/**
 * @description 稍后滑一滑基本实体
 */
public abstract class BuzzCardBase extends LinearLayout implements View.OnClickListener {
    protected Context context;
    protected int sourceId;
    protected List<TextView> textViews;
    CustomClickListener customClickListener;

    public BuzzCardBase(Context context, int sourceId) {
        super(context);
        this.context = context;
        this.sourceId = sourceId;
    }

    /**
     * ensureViewInflated.
     */
    protected abstract void ensureViewInflated();

    /**
     * getSourceType.
     *
     * @return buzz
     */
    public String getSourceType() {
        return "buzz";
    }

    @Override
    public void onClick(View v) {
        if (null != customClickListener) {
            customClickListener.onClick();
        }
        //统计网盟点击
        ToolStatsHelper.reportBZClick(context, sourceId);
        SearchReporter.getInstance(context).reportBuzzCardClick();

        Intent intent = new Intent(context, SearchFragmentActivity.class);
        Bundle bundle = new Bundle();
        // The whole-card click tags the search with SwipeSids.searchSid, while item clicks tag it
        // with this card's own sourceId.
        bundle.putString("searchSourceTagKey", Integer.toString(SwipeSids.searchSid));
        bundle.putInt("searchSidKey", SwipeSids.searchSid);
        intent.putExtra("yahooBundleKey", bundle);
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * set onClickListener for a buzz item.
     * 
     * @param textView TextView
     */
    protected void setOnClickListener(final TextView textView) {
        // This overload takes a TextView, so it sits beside
        // View.setOnClickListener(OnClickListener) rather than replacing it; calls with any other
        // argument still reach the View method.
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != customClickListener) {
                    customClickListener.onClick();
                }
                // 统计网盟点击
                ToolStatsHelper.reportBZClick(context, sourceId);

                SearchReporter.getInstance(context).reportBuzzItemClick();

                URLSpan[] spans = ((TextView)v).getUrls();
                // Stats are reported before this check, so an item without a link still counts as
                // a click but opens nothing.
                if (null == spans || spans.length < 1) {
                    return;
                }

                // Only the first span is used when the text carries several links.
                String url = spans[0].getURL();
                Intent intent = new Intent(context, SearchFragmentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("searchUrl", url);
                bundle.putString("searchContentKey", textView.getText().toString());
                bundle.putInt("searchUrlType", 1);
                bundle.putInt("searchSidKey", SwipeSids.searchSid);
                bundle.putString("searchSourceTagKey", Integer.toString(sourceId));
                intent.putExtra("yahooBundleKey", bundle);
                context.startActivity(intent);
            }
        });
    }

    public void setCustomClickListener(CustomClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }
}
