/*
 * Interstitial activity variant that caches view lookups by id and overrides
 * applyCloseButtonPolicy with an empty body, so calls to it do nothing for this activity.
 */
package io.presage.interstitial;

import android.view.View;

import java.util.HashMap;

import io.presage.mraid.webview.MraidWebView;

public final class InterstitialAndroid8TransparentActivity extends InterstitialActivity {
    private HashMap viewCache;

    /**
     * Empty override: no close-button handling is applied to the web view here.
     */
    @Override
    protected final void applyCloseButtonPolicy(MraidWebView webView) {
    }

    public final void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public final View _$_findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        // A cached null counts as a miss, so findViewById runs again for ids whose lookup found no
        // view.
        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
