/*
 * Shows a supplied list of hotword TextViews as a paged card, two words per row, inside a trending
 * layout inflated from a card resource. The constructor stores the listener and keyword. setup
 * then picks the page size, and initViews wires the refresh button and draws the first page. Each
 * draw takes the next page from a rotating start index, detaches every view from its old parent,
 * attaches a click handler and adds new rows. A click passes the built URL, the hotword text and
 * the keyword to the HotwordClickListener.
 */
package com.duapps.search.ui.view;

import com.duapps.search.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.search.internal.config.SearchBuzzController;
import com.duapps.search.internal.config.SearchUrlUtil;
import com.duapps.search.internal.stats.SearchReporter;
import com.duapps.search.internal.util.SearchPrefs;

import java.util.ArrayList;
import java.util.List;

public class HotwordsCardView extends FrameLayout {
    Context context;
    HotwordClickListener listener;
    private View cardView;
    private List<TextView> hotwordViews;
    private int startIndex = 0;
    private int pageSize = 8;
    ImageView refreshButton;

    private LinearLayout trendingLayout;

    private ArrayList<TextView> currentList;

    private boolean styleToggle = true;

    String keyword;

    public HotwordsCardView(Context context, HotwordClickListener listener, List<TextView> hotwordViews) {
        // Without an explicit keyword, the source name from SearchBuzzController is used.
        this(context, listener, hotwordViews,
                SearchBuzzController.getInstance(context).getSourceName());
    }

    public HotwordsCardView(Context context, HotwordClickListener listener, List<TextView> hotwordViews, String keyword) {
        super(context, null);

        this.listener = listener;
        this.keyword = keyword;
        setup(context, hotwordViews);
    }

    private void setup(Context context, List<TextView> hotwordViews) {
        this.context = context;
        this.hotwordViews = hotwordViews;
        // A seven-word list uses pages of six, so every page fills three whole rows; a page of
        // eight would take all seven and leave the seventh unpaired.
        if (this.hotwordViews.size() == 7) {
            pageSize = 6;
        }
        initViews();
    }

    private void initViews() {
        cardView = inflate(context, R.layout.search_hotwords_card, this);
        // With an empty list the card is inflated but gets no rows, no refresh handler and no
        // trending layout reference.
        if (hotwordViews == null || hotwordViews.size() <= 0) {
            return;
        }
        trendingLayout = (LinearLayout) cardView
                .findViewById(R.id.trending_layout);
        if (trendingLayout.getChildCount() > 0) {
            trendingLayout.removeAllViews();
        }
        refreshButton = (ImageView) cardView.findViewById(R.id.search_buzz_refresh);
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchReporter.getReporter(context).reportRefreshClick();
                float toAngle = 360f;
                // Spins the refresh icon one full turn over 500 ms, then draws the next page.
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(refreshButton, "rotation", new float[]{0, toAngle}).setDuration(500).start();
                getHotwordsDisplay();
            }
        });
        getHotwordsDisplay();
    }

    final void getHotwordsDisplay() {

        getCurrentList();
        final int len = currentList.size();

        trendingLayout.removeAllViews();
        // styleToggle starts true and flips on every draw, so the first draw skips the alternate
        // style and it is applied on every second draw after that.
        styleToggle = !styleToggle;
        // two hotwords per row
        for (int i = 1; i < len; i += 2) {
            // i steps 1, 3, 5 and so on, pairing i-1 with i; a page of eight gives rows 1 to 4,
            // and with an odd count the last word gets no row.
            TextView v1 = currentList.get(i - 1), v2 = currentList.get(i);
            // The same TextViews are reused across pages and a view may have only one parent, so
            // each one is removed from its previous row before it is placed in a new one.
            if (v1.getParent() != null) {
                ((ViewGroup) v1.getParent()).removeView(v1);
            }
            if (v2.getParent() != null) {
                ((ViewGroup) v2.getParent()).removeView(v2);
            }
            setOnclickListener(v1);
            setOnclickListener(v2);
            // (i + 1) / 2 is the 1-based row number: i = 1 gives row 1 and i = 3 gives row 2.
            HotwordRow row = new HotwordRow(context, v1, v2, len, (i + 1) / 2);
            if (styleToggle) {
                row.setSearchBuzzStyleChange((i + 1) / 2);
            }
            trendingLayout.addView(row);
        }
    }

    // takes the next page of hotwords, wrapping around the end of the list
    private void getCurrentList() {
        if (currentList == null) {
            currentList = new ArrayList<>();

        }
        currentList.clear();
        // The modulo wraps the page: with 10 words, pageSize 8 and startIndex 8, the page takes
        // indices 8, 9, 0..5 and the next start is 6. A list shorter than the page is taken once.
        final int s = hotwordViews.size();
        for (int i = 0; i < pageSize && i < s; ++i) {
            currentList.add(hotwordViews.get((startIndex + i) % s));
        }
        // Within this class, the page is only taken after initViews has seen a non-empty list, so
        // s is never zero here.
        startIndex = (startIndex + pageSize) % s;
    }

    private void setOnclickListener(TextView view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = null;
                // If a URL tag is stored on the view, SearchUrlUtil expands it; otherwise the
                // keyword's search URL gets the URI-encoded hotword text appended.
                Object tag = ((TextView) v).getTag(R.id.hotword_item_url_id);
                if (tag != null) {
                    url = SearchUrlUtil.buildUrl(context, (String) tag);
                } else {
                    url = SearchPrefs.getSearchUrl(context, keyword) + android.net.Uri.encode(view.getText().toString());
                }
                listener.onHotwordClick(url,
                        view.getText().toString(), keyword);
            }
        });
    }
}
