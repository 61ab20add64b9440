/*
 * Click handler for a row's recover button: it removes that row's entry from the adapter list and
 * from the blacklist provider.
 */
package c.blacklist;

import android.view.View;

import com.renrelix.fsdk.provider.BlackListProvider;

final class BlackListRecoverListener implements View.OnClickListener {
    final BlackListViewHolder holder;
    final BlackListAdapter adapter;

    BlackListRecoverListener(BlackListViewHolder blackListViewHolder, BlackListAdapter blackListAdapter) {
        this.holder = blackListViewHolder;
        this.adapter = blackListAdapter;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Removal uses the holder's current position, which getView updates on every bind.
            BlackListItem blackListItem = (BlackListItem) this.holder.adapter.items.remove(this.holder.position);
            if (blackListItem != null) {
                // The provider deletes by the item's name and type, not by its number.
                BlackListProvider.delete(blackListItem.name, blackListItem.type);
            }
            this.holder.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
