/*
 * Holds the views of one blacklist row, its current position and a click listener for its recover
 * button.
 */
package c.blacklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.fsdk.ViewIdentifiers;

public final class BlackListViewHolder {
    final BlackListAdapter adapter;
    TextView numberView;
    TextView nameView;
    ImageView recoverView;
    /**
     * getView sets this on every bind, so the listener reads the row's present position at click
     * time.
     */
    int position;
    View.OnClickListener clickListener;

    public BlackListViewHolder(BlackListAdapter blackListAdapter, View view, int i) {
        this.adapter = blackListAdapter;
        this.numberView = (TextView) view.findViewById(ViewIdentifiers.black_number);
        this.nameView = (TextView) view.findViewById(ViewIdentifiers.black_name);
        this.recoverView = (ImageView) view.findViewById(ViewIdentifiers.black_recoverimg);
        this.position = i;
        // Each holder gets one listener for its whole life, created with the holder rather than on
        // each bind.
        this.clickListener = new BlackListRecoverListener(this, blackListAdapter);
        this.recoverView.setOnClickListener(this.clickListener);
    }
}
