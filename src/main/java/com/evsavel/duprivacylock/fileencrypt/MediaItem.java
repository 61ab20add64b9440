/*
 * Holds one image or video record identified by its media-store id, and formats a video's duration
 * on demand. When the stored duration is zero, formatDuration reads it from the file, writes it
 * back to the external files content provider, and records a failed read in durationUnavailable so
 * the file is not read again.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A MediaItem represents an image or video file.
 */
public class MediaItem
{
    /**
     * The only field that equals compares.
     */
    public int id;
    String path;
    long dateModified = 0;
    long duration = 0;

    /**
     * Set here when the duration reads as zero, and by ThumbnailLoadListener when a thumbnail
     * fails to load; bindImageRow then shows the failed drawable instead of loading.
     */
    boolean durationUnavailable;

    /**
     * Duration stays 0, so formatDuration reads it from the file the first time it is needed.
     */
    public MediaItem(int id, String path, long dateAdded)
    {
        this.id = id;
        this.path = path;
        this.dateModified = dateAdded;
    }

    public MediaItem(int id, String path, long dateAdded, long duration)
    {
        this.id = id;
        this.path = path;
        this.dateModified = dateAdded;
        this.duration = duration;
    }
    
    /**
     * Two items are equal when their id matches; path, dates and duration are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if ( ! (o instanceof MediaItem)) return false;
        return ((MediaItem)o).id == id;
    }
    
    public final String formatDuration(Context context)
    {

        Log.i("fileencrypt.DataSource", "getDurationStr : " + Long.toString(duration));
        if (duration == 0)
        {
            if (durationUnavailable)
                return "";
            // A zero result counts as unreadable.
            duration = MediaUtils.getVideoDuration(context, path);
            if (duration == 0)
            {
                // Video might be invalid or not supported format
                durationUnavailable = true;
                return "";
            }
            ;
            // Stores the read value in the DURATION column of the row whose _ID equals id; a
            // failed update is only printed, and the value read here is still used.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
            try {
                context.getContentResolver().update(MediaStore.Files.getContentUri("external"), values,
                        MediaStore.MediaColumns._ID + " = ?", new String[] { Integer.toString(id) });
            }
            catch (Exception e) {
                if (e != null)
                    e.printStackTrace();
            }
        }

        SimpleDateFormat dateFormat;
        // Durations of 3,600,000 ms or more use hours, e.g. 3,725,000 ms gives "01:02:05"; shorter ones
        // use mm:ss, e.g. 125,000 ms gives "02:05".
        if (duration >= 60 * 60 * 1000)
        {
            dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        }
        else
        {
            dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        }
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // The millisecond count is formatted as an instant after the epoch, so with the GMT+0 zone
        // its clock fields read as elapsed time.
        Date dur = new Date(duration);
        String str = dateFormat.format(dur);
        str = dateFormat.format(dur);
        return str;

    }
}
