/*
 * List adapter that shows blacklist entries, one row per BlackListItem. Rows reuse a
 * BlackListViewHolder stored in the view tag. BlackListLoadTask replaces the items list, and
 * BlackListRecoverListener removes entries from it.
 */
package c.blacklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.StringResources;

import java.util.ArrayList;

public final class BlackListAdapter extends BaseAdapter {
    /**
     * Holds BlackListItem objects; BlackListLoadTask replaces the whole list with the provider's
     * query result.
     */
    ArrayList items = new ArrayList();
    private Context context;

    public BlackListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        // Null-safe, so a null result assigned by the load task shows an empty list instead of
        // throwing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        // Ids and items are not exposed: every row reports id 0 and a null item.
        return 0;
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        BlackListViewHolder holder;
        if (view == null) {
            View inflate = LayoutInflater.from(this.context).inflate(LayoutResources.dc_black_black_list_item, null);
            // A holder is created only for newly inflated rows; recycled rows reuse the holder
            // from their tag.
            holder = new BlackListViewHolder(this, inflate, i);
            inflate.setTag(holder);
            view = inflate;
        } else {
            holder = (BlackListViewHolder) view.getTag();
        }
        // The position is refreshed on every bind, so a recycled row's recover button removes the
        // entry now shown rather than the one it first held.
        holder.position = i;
        BlackListItem blackListItem = (BlackListItem) this.items.get(i);
        // type 0 is an exact number, anything else a number prefix
        if (blackListItem.type == 0) {
            holder.numberView.setText(blackListItem.number);
            holder.nameView.setText(blackListItem.number);
        } else {
            // For prefix entries the first line shows the "starts with" label and the second line
            // shows the prefix.
            holder.numberView.setText(StringResources.du_caller_black_dialog_item_number_start_with);
            holder.nameView.setText(blackListItem.number);
        }
        return view;
    }
}
