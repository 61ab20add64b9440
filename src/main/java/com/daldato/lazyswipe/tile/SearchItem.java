/*
 * Tile that opens the search activity in a new task. A click reports a stats event, passes source
 * ids to the activity in a nested bundle, and then disables the swipe manager. Title and icon come
 * from resources each time.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.ad.extra.SwipeSids;
import com.daldato.lazyswipe.utils.StatsReporter;
import com.duapps.search.ui.act.SearchFragmentActivity;

public class SearchItem implements ContentItem {

    private Context context;

    public SearchItem(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return context.getString(StringResources.duswipe_tool_item_search);
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(DrawableIds.swipe_tool_search);
    }

    @Override
    public Object getTag() {
        return "search";
    }

    @Override
    public boolean isCloseOnClick() {
        return false;
    }

    @Override
    public void onClick(View v) {
        StatsReporter.report(context, "ds_tsk", "ds_tscv");
        Intent i = new Intent(context, SearchFragmentActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 设置来源标示
        Bundle bundle = new Bundle();
        // The column sid is stored as decimal text, so 12 becomes "12"; the search sid is added to
        // the same bundle as an int.
        bundle.putString("searchSourceTagKey",
                Integer.toString(SwipeSids.columnSid));
        i.putExtra("yahooBundleKey", bundle);

        bundle.putInt("searchSidKey", SwipeSids.searchSid);
        context.startActivity(i);
        DuSwipeManager.getInstance().disable(true);
    }

}
