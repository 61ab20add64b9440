/*
 * Holds one result row's icon, title and description views, looked up once by id, along with the
 * owning adapter. The itemView field hides the inherited one but refers to the same view.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;

class ResultViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    TextView description;
    View itemView;
    final ScanResultAdapter adapter;

    public ResultViewHolder(ScanResultAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        this.itemView = itemView;
    }
}
