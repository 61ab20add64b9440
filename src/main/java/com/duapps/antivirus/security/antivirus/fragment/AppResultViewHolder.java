/*
 * Caches the child views of one app-result row so ScanResultAdapter can fill them on every bind
 * without repeated lookups. The adapter creates one holder per inflated app-content row and writes
 * to its package-private fields directly.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;

class AppResultViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title, subTitle, advice;
    TextView descriptionOne, descriptionTwo;
    TextView button;
    ImageView moreOptions;
    LinearLayout clickArea;
    View rootView;
    /**
     * Set once in the constructor to the adapter that created this holder.
     */
    final ScanResultAdapter adapter;

    public AppResultViewHolder(ScanResultAdapter adapter, View rootView) {
        super(rootView);
        this.adapter = adapter;
        // Each lookup runs once per row. If the layout lacks an id, findViewById returns null, the
        // field stays null, and the adapter's bind fails on it.
        icon = (ImageView) rootView.findViewById(R.id.image_icon);
        title = (TextView) rootView.findViewById(R.id.title);
        subTitle = (TextView) rootView.findViewById(R.id.sub_title);
        advice = (TextView) rootView.findViewById(R.id.advice);
        descriptionOne = (TextView) rootView.findViewById(R.id.more_description_line_one);
        descriptionTwo = (TextView) rootView.findViewById(R.id.more_description_line_two);
        button = (TextView) rootView.findViewById(R.id.button_bottom);
        moreOptions = (ImageView) rootView.findViewById(R.id.more_options);
        clickArea = (LinearLayout) rootView.findViewById(R.id.click_area);
        this.rootView = rootView;
    }
}
