package com.evsavel.duprivacylock.fileencrypt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Represents a row of thumbnails on the grid or just one date label row. Used with ListView so
 * that views are quickly recycled.
 */
public class GalleryViewHolder {
    final MediaListAdapter adapter;

    TextView titleView;
    ImageView expandButton;

    View[] itemLayouts;
    TripleImageView[] thumbnails;
    ImageView[] checkBoxes;
    ImageView[] videoIcons;
    TextView[] durationViews;
    ImageView[] shaderViews;

    View padding;
    int position;
    RowInfo rowInfo;
    /**
     * The layout resource ID the view was inflated from, compared with rowInfo.layoutId when a
     * view is recycled.
     */
    int viewType;

    public GalleryViewHolder(MediaListAdapter theAdapter)
    {
        this.adapter = theAdapter;
        // Four slots match the adapter's four column ID arrays; columnCount must not exceed 4.
        itemLayouts = new View[4];
        thumbnails = new TripleImageView[4];
        checkBoxes = new ImageView[4];
        videoIcons = new ImageView[4];
        durationViews = new TextView[4];
        shaderViews = new ImageView[4];
    }
}
