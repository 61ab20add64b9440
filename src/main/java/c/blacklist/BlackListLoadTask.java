/*
 * Loads all blacklist entries in the background and hands them to the card's adapter on
 * completion.
 */
package c.blacklist;

import android.os.AsyncTask;

import com.renrelix.fsdk.provider.BlackListProvider;

import java.util.ArrayList;

final class BlackListLoadTask extends AsyncTask {
    final BlackListDialog dialog;

    BlackListLoadTask(BlackListDialog blackListDialog) {
        this.dialog = blackListDialog;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Runs on a worker thread; its result is passed to onPostExecute.
        return BlackListProvider.queryAll();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList arrayList = (ArrayList) result;
        super.onPostExecute(arrayList);
        BlackListAdapter adapter = this.dialog.adapter;
        // Runs on the main thread and replaces the adapter's list outright rather than merging,
        // then redraws the list.
        adapter.items = arrayList;
        adapter.notifyDataSetChanged();
    }
}
