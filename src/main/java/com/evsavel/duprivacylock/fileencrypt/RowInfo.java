package com.evsavel.duprivacylock.fileencrypt;

/**
 * Represents a view row, which would be either a date header or a row of thumbnails.
 */

class RowInfo
{
    /**
     * The adapter that built this row.
     */
    final MediaListAdapter adapter;

    // Layout resource ID (for date label or grid row of thumbnails) 
    int layoutId;
    
    // The index of the group this row is in
    int groupIndex;

    // These fields only apply for image grid rows
    int startOffset;
    /**
     * Between 1 and columnCount; only a group's last row can hold fewer.
     */
    int count;

    RowInfo(MediaListAdapter theAdapter)
    {
        adapter = theAdapter;
    }
}
