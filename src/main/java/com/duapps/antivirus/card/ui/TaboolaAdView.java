/*
 * Card that lists Taboola native ads in a vertical container, up to a maximum count, and reports
 * each ad's click and first appearance on screen to an AdCardCallback. Each bound ad gets an item
 * view, a TaboolaItemHolder and a click callback that fires only once. While attached, the view
 * takes over its parent ListView's scroll listener and, on each scroll, reports every holder whose
 * item has come into view, once per holder. notifyParentAdapter refreshes that ListView's adapter,
 * and getTaboolaAdViewAdListener hands out the AdLoadListener bound to this view.
 */
package com.duapps.antivirus.card.ui;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.ImageLoaderInit;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.adbase.AdDataCallback;

import java.util.ArrayList;
import java.util.List;

public class TaboolaAdView extends FrameLayout implements View.OnAttachStateChangeListener, AbsListView.OnScrollListener {
    List<TaboolaItemHolder> itemHolders;
    Handler handler;
    private AdLoadListener taboolaListener;
    AdCardCallback subCardListener;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private LinearLayout container;
    /**
     * Counts the ads in ads that are already bound to item views. Binding resumes from this index,
     * so no ad is bound twice.
     */
    int nextIndex;

    private int                    maxAds;
    /**
     * Item positions index into this list, so it must keep the order in which the ads were bound.
     */
    List<NativeAd> ads;

    public TaboolaAdView(Context context, int maxCount) {
        super(context);
        this.maxAds = maxCount;
        // The list starts empty here, so buildLayout binds nothing from the constructor. Each ad
        // that AdLoadListener adds later is bound there.
        ads = new ArrayList(maxCount);
        // initState must run before buildLayout, which reads nextIndex and, through bindAd, the
        // image loader and the holder list.
        initState();
        buildLayout();
        taboolaListener = new AdLoadListener(this);
    }

    private void initState() {
        nextIndex = 0;
        handler = new Handler();
        imageLoader = ImageLoaderInit.getImageLoader(getContext());
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
            .decodingOptions(new BitmapFactory.Options())
            .cacheInMemory(false)
            .cacheOnDisk(true).build();
        itemHolders = new ArrayList<TaboolaItemHolder>();
    }

    private void buildLayout() {
        container = (LinearLayout)inflate(getContext(), R.layout.ad_taboola, null);
        // The section title is shown only when there are ads at build time.
        container.findViewById(R.id.title).setVisibility(ads.isEmpty() ? GONE : VISIBLE);
        container.setBackgroundResource(R.drawable.bg_result_page_blue_content_selector);
        // Binds the ads from nextIndex up to the current size, which leaves nextIndex equal to the
        // size.
        for (int N = ads.size(); nextIndex < N; ++nextIndex) {
            bindAd(nextIndex, ads.get(nextIndex));
        }
        int margin = (int)getContext().getResources().getDimension(R.dimen.diagnostic_item_margin_bottom);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;

        addView(container, params);
        // Attach and detach events drive the scroll listener hookup below.
        addOnAttachStateChangeListener(this);
    }

    void bindAd(final int index, final NativeAd ad) {
        View itemView = inflate(getContext(), R.layout.ad_taboola_item, null);
        itemView.setTag(new Rect());
        ad.registerViewForInteraction(itemView);
        ad.setMobulaAdListener(new AdDataCallback() {
            // The flag is kept per ad, so only the first click on each ad reaches subCardListener.
            // The index is fixed when the ad is bound.
            boolean      clicked = false;

            @Override
            public void onAdClick() {
                if (subCardListener != null && !clicked) {
                    clicked = true;
                    // Reports the total ad count, this ad's index and the ad itself.
                    subCardListener.onClick(ads.size(), index, ads.get(index));
                }
            }
        });
        ImageView poster = (ImageView)itemView.findViewById(R.id.poster);
        String normalImgUrl = ad.getAdCoverImageUrl();
        imageLoader.displayImage(normalImgUrl, poster, imageOptions);

        TextView descTextView = (TextView)itemView.findViewById(R.id.desc);
        descTextView.setText(ad.getAdBody());

        // The holder keeps the index so that onScroll can look the ad up in ads.
        itemHolders.add(new TaboolaItemHolder(this, itemView, index));
        container.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    final void notifyParentAdapter() {
        View parent = (View)this.getParent();
        // Only a ListView parent is refreshed. When the list has header or footer views, its
        // adapter is a HeaderViewListAdapter, so the wrapped adapter is notified instead.
        if (parent != null && parent instanceof ListView) {
            ListAdapter adapter = ((ListView)parent).getAdapter();
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter)adapter).notifyDataSetChanged();
            } else if (adapter instanceof HeaderViewListAdapter) {
                BaseAdapter wrappedAdapter = (BaseAdapter)((HeaderViewListAdapter)adapter).getWrappedAdapter();
                wrappedAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setSubCardListener(AdCardCallback listener) {
        this.subCardListener = listener;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        Logger.logDebug("TaboolaAdView", "onViewAttachedToWindow");
        View parent = (View)this.getParent();
        // A ListView holds a single scroll listener, so this replaces any listener the list
        // already had.
        if (parent != null && parent instanceof ListView) {
            ((ListView)parent).setOnScrollListener(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        Logger.logDebug("TaboolaAdView", "onViewDetachedFromWindow");
        View parent = (View)this.getParent();
        // Sets the list's scroll listener to null rather than restoring an earlier one.
        if (parent != null && parent instanceof ListView) {
            ((ListView)parent).setOnScrollListener(null);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is reported when there is no listener or before any ad is bound. Holders skipped
        // at that point are checked again on later scrolls, because they are not marked as
        // reported.
        if (subCardListener == null || itemHolders.isEmpty()) {
            return;
        }
        for (TaboolaItemHolder itemHolder : itemHolders) {
            if (itemHolder.reported) {
                continue;
            }
            // Each holder is reported at most once: the first time, during a scroll, that its item
            // overlaps the parent's visible area.
            if (itemHolder.isVisibleOnScreen()) {
                subCardListener.onAdShown(ads.size(), itemHolder.position, ads.get(itemHolder.position));
                itemHolder.reported = true;
            }
        }
    }

    public AdLoadListener getTaboolaAdViewAdListener() {
        return taboolaListener;
    }
}
