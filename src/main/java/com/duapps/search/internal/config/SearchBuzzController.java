/*
 * Supplies hot search words as TextViews from a provider chosen by the channel name in
 * SearchPrefs. requestHotwords serves the provider's cached views when it has any and they are
 * fresh; otherwise it checks the network and starts a provider load. Results from either path pass
 * through providerCallback, which rebuilds each view as a new TextView before handing the list to
 * the one stored listener. A later request replaces that listener, and detachCallback resets the
 * provider and drops it, so results arriving afterwards go nowhere.
 */
package com.duapps.search.internal.config;

import com.duapps.search.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.duapps.search.internal.buzz.BuzzListener;
import com.duapps.search.internal.buzz.BuzzManager;
import com.duapps.search.internal.buzz.HotWordsManager;
import com.duapps.search.internal.buzz.MobiBuzzManager;
import com.duapps.search.internal.buzz.SearchBuzzManager;
import com.duapps.search.internal.buzz.TrendItem;
import com.duapps.search.internal.util.CommonUtils;
import com.duapps.search.internal.util.DebugLog;
import com.duapps.search.internal.util.SearchPrefs;
import com.duapps.search.ui.view.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 热搜数据获取
 */
public class SearchBuzzController {
    private static SearchBuzzController instance;

    private Context context;
    private String sourceName;
    private BuzzManager provider;
    private int iconSize;
    /**
     * The single listener for the latest request, read when results arrive, so overlapping
     * requests deliver only to the newest.
     */
    BuzzListener callback;
    private String cardType = "resultcard";

    private BuzzListener providerCallback = new BuzzListener() {
        @Override
        public void onSuccess(List<TextView> results) {
            if (callback != null) {
                List<TextView> litedViews = rebuildHotwordViews(results);
                callback.onSuccess(litedViews);
            }
        }

        @Override
        public void onFailure(int errorCode) {
            if (callback != null) {
                callback.onFailure(errorCode);
            }
        }
    };

    private ItemClickListener viewListener = new ItemClickListener() {
        @Override
        public void onClick(String title) {
        }
    };

    private SearchBuzzController(Context context) {
        this.context = context;
        // Loads the channel, its provider and the icon size once at construction; refresh repeats
        // this after the channel setting changes.
        reloadConfig();
    }

    public static SearchBuzzController getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchBuzzController.class) {
                if (instance == null) {
                    instance = new SearchBuzzController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void reloadConfig() {
        sourceName = SearchPrefs.getHotwordChannel(context);
        provider = createProvider(sourceName);
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.yahoo_search_buzz_icon_size);

    }

    /**
     * 重新加载热搜来源配置
     */
    public void refresh() {
        reloadConfig();
    }

    public void recordKeyword(String keyword) {
        provider.setKeyword(keyword);
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * Passes the given type straight to HotWordsManager.setServerEnv.
     */
    public static void reportEvent(String type) {
        HotWordsManager.setServerEnv(type);
    }

    private boolean isCacheValid() {
        return provider.isFresh();
    }

    public boolean hasCachedHotwords() {
        return provider.getCount() > 0;
    }

    /** 请求热搜数据 */
    public void requestHotwords(BuzzListener listener) {
        callback = listener;

        // The cache is used only when the provider has at least one item and reports itself fresh;
        // the answer is delivered synchronously on the caller's thread.
        if (hasCachedHotwords() && isCacheValid()) {
            DebugLog.logDebug("SearchBuzzController", "hotwords cache is available, load cache");
            providerCallback.onSuccess(provider.getViews());
        } else {
            if (!CommonUtils.isNetworkConnected(context)) {
                // Offline requests fail at once with code 1000 without contacting the provider.
                providerCallback.onFailure(1000);
                return;
            }
            // The provider reports through providerCallback, so loaded views get rebuilt just like
            // cached ones.
            provider.setListener(providerCallback);
            provider.load();
        }
    }

    /** The same request for a host that wants the words as text: the views' texts in their order. */
    public void requestHotwords(final SbuzzCallback words) {
        requestHotwords(new BuzzListener() {
            @Override
            public void onSuccess(List<TextView> views) {
                List<String> texts = new ArrayList<String>();
                for (TextView view : views) {
                    texts.add(view.getText().toString());
                }
                words.onSuccess(texts);
            }

            @Override
            public void onFailure(int errorCode) {
                words.onFail();
            }
        });
    }

    /** 重置提供者并释放回调 */
    public void detachCallback() {
        // Resets the provider and drops the listener, so later results are ignored until the next
        // request.
        provider.reset();
        callback = null;
    }

    // 根据提供者返回的View重新构建热词View
    private List<TextView> rebuildHotwordViews(List<TextView> views) {
        // Output order and size match the input: each provider view maps to one new view.
        List<TextView> liteViews = new ArrayList<TextView>();
        for (TextView v : views) {
            TrendItem info = extractHotwordItem(v);
            TextView liteItem = createHotwordView(info);
            liteViews.add(liteItem);
        }
        return liteViews;
    }

    private TextView createHotwordView(TrendItem info) {
        TextView view = new TextView(context);
        // The new view's text is the old view's text, carried in the item's clickUrl field; its
        // tag, under hotword_item_url_id, is the first URL span, carried in title.
        view.setText(info.clickUrl);
        if (info.title != null) {
            view.setTag(R.id.hotword_item_url_id, info.title);
        }
        Drawable d = info.icon;
        if (d != null) {
            // The icon is scaled to the configured size and placed on the right, with the item's
            // rank used as the drawable padding.
            d.setBounds(0, 0, iconSize, iconSize);
            view.setCompoundDrawables(null, null, d, null);
            view.setCompoundDrawablePadding(info.rank);
        }
        return view;
    }

    private TrendItem extractHotwordItem(TextView v) {
        TrendItem info = new TrendItem();
        // Copies the visible text into clickUrl and the first URL span's target into title, null
        // when the view has no URL spans.
        info.clickUrl = v.getText().toString();
        URLSpan[] urls = v.getUrls();
        if (urls == null || urls.length < 1) {
            info.title = null;
        } else {
            info.title = urls[0].getURL();
        }
        // Index 2 of the compound drawables is the right-side drawable, the slot createHotwordView
        // fills.
        info.icon = v.getCompoundDrawables()[2];
        info.rank = v.getCompoundDrawablePadding();
        return info;
    }

    /**
     * 按配置的来源名创建热搜提供者，未知来源返回null
     */
    private BuzzManager createProvider(String sourceName) {
        // Names are matched exactly and case-sensitively against three channels; any other name
        // gives null.
        return sourceName.equals("Yahoo") ? new SearchBuzzManager(context, cardType) : sourceName.equals("Myself") ? new HotWordsManager(context, cardType) : sourceName.equals("Mobitec") ? new MobiBuzzManager(context, cardType) : null;
    }
}
