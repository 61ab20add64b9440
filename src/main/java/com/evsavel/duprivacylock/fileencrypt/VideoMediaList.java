package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Files.FileColumns;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class VideoMediaList extends MediaList {
    static String[] videoExtensions = new String[] { "3g2", "3gp", "avi", "flv", "m4v", "mkv", "mov", "mp4", "mpa", "mpg", "mpeg", "rm", "rmvb", "webm", "wmv" };
	MediaConfig query;
	String[] columns;

    /**
     * Constructor. Initializes the query configuration, and gets the columns for the MediaStore query.
     * @param context   The app context
     * @param mediaType Either video or image type
     */
	public VideoMediaList(Context context, MediaType mediaType) {
		super(context, mediaType);
		this.query = MediaUtils.getMediaState();

		if (this.query.mediaType == MediaType.IMAGE) {
			columns = new String[] { query.idColumn, query.dataColumn, query.dateColumn };
		} else {
			columns = new String[] { query.idColumn, query.dataColumn, query.dateColumn, query.durationColumn };
		}
	}

    /**
     * Gets the item with the given id.
     * @param id ID of the item
     * @return The item, null if no item with this id was found
     */
    public MediaItem getItem(int id) {
        MediaItem item = null;
        // Formatted with Locale.US so the id is written with ASCII digits.
        Cursor c = context.getContentResolver().query(query.contentUri, columns, String.format(Locale.US, "%s = %d", query.idColumn, id), null, null);
        if (c != null) {
            // A missing row returns null.
            if (!c.moveToNext()) {
                c.close();
            } else {
                try {
                    // The fourth column exists only for video; images get a duration of 0. On an
                    // exception the cursor stays open and null is returned.
                    item = MediaUtils.isVideo() ? new MediaItem(c.getInt(0), c.getString(1), c.getLong(2), c.getInt(3)) : new MediaItem(c.getInt(0), c.getString(1), c.getLong(2), 0L);
                    c.close();
                } catch (Exception ex) {
                }
            }
        }
        return item;
    }

    /**
     * Runs the media query, and creates groups based on the date column.
     */
    public void reload() {

		items.clear();
		groups.clear();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaUtils.mediaState.contentUri, columns, "0=0" + buildFilterClause(), null, MediaUtils.mediaState.dateColumn + " DESC, " + MediaUtils.mediaState.idColumn + " DESC");
            if (c == null) return;

            long groupDate = 0;
            MediaGroup group = null;
            java.text.DateFormat df = DateFormat.getDateFormat(context);
            // Replaces the locale short date format with the MEDIUM style.
            df = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);

            // create the media and group lists. 1 group is created for each date
            while (c.moveToNext()) {
                MediaItem item = new MediaItem(c.getInt(0), c.getString(1), c.getLong(2));
                if (columns.length > 3) {
                    item.duration = c.getInt(3);
                }

                // Dates are in seconds, so dividing by 86400 gives a UTC day index. Rows come
                // newest first, so each new day starts a group; for example 172800 maps to day 2.
                long itemGroupDate = item.dateModified / 86400L;
                if (itemGroupDate != groupDate) {
                    groupDate = itemGroupDate;

                    group = new MediaGroup(this);
                    group.items = new ArrayList<MediaItem>();
                    // The label is the day start converted back to milliseconds.
                    group.dateLabel = df.format(groupDate * 86400L * 1000L).toString();
                    groups.add(group);
                }

                items.add(item);
                group.items.add(item);
            }


			// set the item count in groups
			for (MediaGroup g : groups) {
				g.itemCount = g.items.size();
			}

		} catch (Exception e) {
            e.printStackTrace();
        }

        if (c != null){
            c.close();
        }
	}

    /**
     * Loads the given group's individual items.
     * @param group The group to load
     */
    void loadGroup(MediaGroup group) {

		ArrayList<MediaItem> items = new ArrayList<MediaItem>(group.itemCount);
        Cursor c = null;

        try {
            // Matches the UTC day that reload grouped by: the label is that day's start in the
            // MEDIUM local date format, so the day starts less than a day after the parsed midnight.
            long groupDay = (java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).parse(group.dateLabel).getTime() + 86399999L) / 86400000L * 86400L;
            String groupClause = String.format(Locale.US, "%s BETWEEN %d AND %d", MediaUtils.mediaState.dateColumn, groupDay, groupDay + 86399L);
            c = context.getContentResolver().query(MediaUtils.mediaState.contentUri, columns, groupClause + buildFilterClause(), null, MediaUtils.mediaState.dateColumn + " DESC, " + MediaUtils.mediaState.idColumn + " DESC");
            if (c == null) return;

            while (c.moveToNext()) {
                MediaItem item = MediaUtils.isVideo() ? new MediaItem(c.getInt(0), c.getString(1), c.getLong(2), c.getLong(3)) : new MediaItem(c.getInt(0), c.getString(1), c.getLong(2));

                if (this.query.mediaType == MediaType.VIDEO) {
                    item.duration = c.getInt(3);
                }

                items.add(item);
            }
            group.items = items;


		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage());
		}

        if (c != null) {
            c.close();
        }
	}
	
	String buildFilterClause() {
		String query = "";
		
		if (this.query.mediaType == MediaType.VIDEO) {
			// The video filter matches file extensions and media_type values below 10000.
			query += String.format(" AND media_type < 10000 AND (%s LIKE '%%.", this.query.dataColumn) + TextUtils.join(String.format("' OR %s LIKE '%%.", this.query.dataColumn), videoExtensions) + "')";
		} else if (this.query.mediaType == MediaType.IMAGE) {
			// Images need both sides over 200 pixels, or a null width.
			query += String.format(" AND (%s is null OR %s > 200 AND %s > 200)", FileColumns.WIDTH, FileColumns.WIDTH, FileColumns.HEIGHT);
		}

		return query;
	}
}
