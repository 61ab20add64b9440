/*
 * Reloads a MediaList on a background thread, then on the main thread installs it in
 * FileEncryptActivity's adapter, swaps the progress bar for the list view, makes the window
 * touchable again and notifies the adapter.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;

class MediaListReloadTask extends AsyncTask<Void, Void, Void> {
    final FileEncryptActivity owner;

    final MediaList mediaList;

    MediaListReloadTask(FileEncryptActivity owner, MediaList mediaList) {
        this.owner = owner;
        this.mediaList = mediaList;
    }

    protected Void runInBackground(Void... params) {
        this.mediaList.reload();
        return null;
    }

    protected void applyResult(Void result) {
        this.owner.adapter.mediaList = this.mediaList;
        this.owner.listView.setVisibility(View.VISIBLE);
        this.owner.progressBar.setVisibility(View.GONE);
        // setFlags with flags 0 and this mask clears only FLAG_NOT_TOUCHABLE and leaves every
        // other window flag as it was.
        this.owner.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The notify comes last so the adapter redraws from the list assigned above.
        this.owner.adapter.notifyDataSetChanged();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        applyResult(result);
    }
}
