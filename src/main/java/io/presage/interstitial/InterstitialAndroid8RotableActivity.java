/*
 * Interstitial activity variant that lazily builds a map from view id to the view found, so each
 * id is looked up through findViewById only until a non-null view is cached.
 */
package io.presage.interstitial;

import android.view.View;

import java.util.HashMap;

public final class InterstitialAndroid8RotableActivity extends InterstitialActivity {
    private HashMap viewCache;

    public final void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * A null result is stored but returned as a miss by get, so that id is searched again on the
     * next call.
     */
    public final View _$_findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
