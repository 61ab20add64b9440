/*
 * Click handler for the search bar with two paths. When search is already active or there is no
 * current hint, it opens the manager's own search activity. Otherwise it builds a search URL from
 * the current hint word and starts SearchFragmentActivity with it. Both paths report which case
 * was taken and then call removeView(true) on the manager.
 */
package com.daldato.lazyswipe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldato.lazyswipe.ad.extra.SwipeSids;
import com.daldato.lazyswipe.utils.Logger;
import com.duapps.search.internal.config.SearchBuzzController;
import com.duapps.search.internal.config.SearchUrlUtil;
import com.duapps.search.internal.util.SearchPrefs;
import com.duapps.search.ui.act.SearchFragmentActivity;

class SearchBarClickListener implements View.OnClickListener {
    final SwipeWindowManager manager;

    SearchBarClickListener(SwipeWindowManager manager) {
        this.manager = manager;
    }

    public void onClick(View view) {
        if (Logger.enabled) {
            Logger.debug("DuSwipeWindowMgr", "mSearchBarView onClick");
        }

        // Either condition sends the tap to the plain search screen instead of searching the hint
        // word.
        if (this.manager.searchActive || this.manager.currentHint == null || this.manager.currentHint.getText().toString() == null) {
            SwipeWindowManager.reportStats(this.manager, "ds_sbck", "ds_bsdv");
            this.manager.startSearchActivity();
            this.manager.removeView(true);
            return;
        }

        SwipeWindowManager.reportStats(this.manager, "ds_sbck", "ds_shwcv");
        TextView hintView = this.manager.currentHint;
        // A hint view may carry a ready-made query under the search_buzz_head tag. When present,
        // it replaces the query built from the source's search URL.
        String buzzHead = (String) hintView.getTag(StringResources.search_buzz_head);
        String query;
        if (buzzHead != null) {
            query = buzzHead;
        } else {
            // For a hint text "red shoes", Uri.encode gives "red%20shoes", which is appended to
            // the search URL for the current buzz source.
            query = SearchPrefs.getSearchUrl(this.manager.context, SearchBuzzController.getInstance(this.manager.context).getSourceName()) + Uri.encode(this.manager.currentHint.getText().toString());
        }

        String searchUrl = SearchUrlUtil.buildSearchUrl(this.manager.context, query);
        Intent intent = new Intent(this.manager.context, SearchFragmentActivity.class);
        // Starting an activity from a context that is not an Activity requires the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("searchUrl", searchUrl);
        bundle.putString("searchContentKey", hintView.getText().toString());
        bundle.putString("searchSourceTagKey", Integer.toString(SwipeSids.searchSid));
        // The URL, hint text and search source id travel together in one Bundle under the
        // yahooBundleKey extra.
        intent.putExtra("yahooBundleKey", bundle);
        this.manager.context.startActivity(intent);
        this.manager.removeView(true);
    }
}
