package com.evsavel.duprivacylock.fileencrypt;

import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;

/**
 * Reloads a MediaList off the UI thread, then swaps it into the screen's adapter and lifts the
 * touch block that FileEncryptActivity.loadMedia set.
 */
class MediaLoadTask extends AsyncTask<Void, Void, Void> {
    final FileEncryptActivity owner;
    final MediaList loader;

    MediaLoadTask(FileEncryptActivity owner, MediaList loader) {
        this.owner = owner;
        this.loader = loader;
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        loader.reload();
        return null;
    }

    @Override
    protected void onPostExecute(Void nothing) {
        owner.adapter.mediaList = loader;
        owner.progressBar.setVisibility(View.GONE);
        owner.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        owner.adapter.notifyDataSetChanged();
    }
}
