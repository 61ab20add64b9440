/*
 * Background task that reloads a MediaList off the UI thread. It then, on the UI thread, installs
 * the list into the owner's adapter and reverses the loading state that
 * MediaListActivity.refreshList set up.
 */
package com.evsavel.duprivacylock.base;

import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;

import com.evsavel.duprivacylock.fileencrypt.MediaList;

class LoadMediaTask extends AsyncTask<Void, Void, Void> {
    final MediaListActivity owner;
    final MediaList loader;

    LoadMediaTask(MediaListActivity owner, MediaList loader) {
        this.owner = owner;
        this.loader = loader;
    }

    @Override protected Void doInBackground(Void... nothing) {
        return loadItems(nothing);
    }
    @Override protected void onPostExecute(Void nothing) {
        onLoaded(nothing);
    }

    protected Void loadItems(Void... nothing) {
        loader.reload();
        return null;
    }

    protected void onLoaded(Void nothing) {
        // The new list is swapped in before notifyDataSetChanged, so the observer's
        // updateEmptyState sees the loaded data.
        owner.adapter.mediaList = loader;

        owner.listView.setVisibility(View.VISIBLE);
        owner.progressView.setVisibility(View.GONE);
        // setFlags with value 0 and mask FLAG_NOT_TOUCHABLE clears that flag, giving touch back
        // after refreshList blocked it.
        owner.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        owner.adapter.notifyDataSetChanged();
    }
}
