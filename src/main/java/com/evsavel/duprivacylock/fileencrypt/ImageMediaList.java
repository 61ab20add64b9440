/*
 * Builds the image or video list from MediaStoreUtil's date-keyed groups of MediaStore items. The
 * constructor fills an id-to-item map that getItem reads, while reload rebuilds the inherited
 * groups list with labels and items already filled in, so loadGroup has nothing to do. reload also
 * sends the total item count to the stats reporter at most once per 24 hours, with separate
 * timestamps for images and videos.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.applist.StatsReporter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageMediaList extends MediaList {
	/**
	 * Insertion-ordered and filled only by the constructor; reload doesn't touch it, so getItem
	 * sees the items that existed at construction.
	 */
	Map<Integer, MediaItem> itemsById = new LinkedHashMap<Integer, MediaItem>();

	/**
	 * Constructor.
	 * @param context   The app context
	 * @param mediaType Either video or image type
	 */
	public ImageMediaList(Context context, MediaType mediaType) {
		super(context, mediaType);

		// groupItemsByType gets 0 for images and 1 for any other type.
		int source = mediaType == MediaType.IMAGE ? 0 : 1;
        Map<Integer, ArrayList<MediaStoreItem>> groups = MediaStoreUtil.groupItemsByType(context, source);
        for (Map.Entry<Integer, ArrayList<MediaStoreItem>> e : groups.entrySet()) {
            for (MediaStoreItem storeItem : e.getValue()) {
                MediaItem item = new MediaItem(storeItem.getId(), storeItem.getPath(), (int) storeItem.getDateModified(), storeItem.getDuration());
                itemsById.put(item.id, item);
            }
        }
	}

    @Override
	public void reload() {
        groups.clear();
		int source = mediaType == MediaType.IMAGE ? 0 : 1;
        Map<Integer, ArrayList<MediaStoreItem>> map = MediaStoreUtil.groupItemsByType(context, source);
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        for(Map.Entry<Integer, ArrayList<MediaStoreItem>> e : map.entrySet()) {
            MediaGroup g = new MediaGroup(this);
            g.items = new ArrayList<MediaItem>();
            g.itemCount = e.getValue().size();
            // Keys are in seconds, so they are scaled to milliseconds: a key of 86400 becomes
            // 86400000 ms, then formatted in the default locale's medium date style.
            g.dateLabel = format.format(e.getKey() * 1000L);

            for(MediaStoreItem storeItem : e.getValue()) {
                MediaItem item = new MediaItem(storeItem.getId(), storeItem.getPath(), (int) storeItem.getDateModified(), storeItem.getDuration());
                item.duration = (int)storeItem.getDuration();
                g.items.add(item);
            }
            groups.add(g);
        }

		// report the hidden image or video count at most once a day
		if (MediaUtils.isImage()) {
            // 86400000 ms is 24 hours; the saved time moves forward only when a report is actually
            // sent.
            if (System.currentTimeMillis() - SettingsStore.getReportImageTime(AntivirusApp.getInstance()) > 86400000L) {
                StatsReporter.getInstance(AntivirusApp.getInstance()).addValue("fhp", "hide image count" + countAllItems(), 1);
                SettingsStore.setReportImageTime(AntivirusApp.getInstance(), System.currentTimeMillis());
            }
		} else {
            if (System.currentTimeMillis() - SettingsStore.getReportVideoTime(AntivirusApp.getInstance()) > 86400000L) {
                StatsReporter.getInstance(AntivirusApp.getInstance()).addValue("fhp", "hide video count" + countAllItems(), 1);
                SettingsStore.setReportVideoTime(AntivirusApp.getInstance(), System.currentTimeMillis());
            }
		}
	}

    /**
     * Sums item list sizes over all groups, skipping null groups and groups whose items are null.
     */
    private int countAllItems() {

        int sum = 0;
        for (int i = 0, len = groups.size(); i < len; i++) {
            MediaGroup group = groups.get(i);
            if (null == group){
                continue;
            } else if (null == group.items){
                continue;
            }
            sum += group.items.size();
        }

        return sum;
    }

    /**
	 * Gets the item with the given id.
	 * @param id ID of the item
	 * @return The item, null if id not found in the id->item mapping
	 */
    @Override
	public MediaItem getItem(int id) {
		return itemsById.get(id);
	}

    @Override
	void loadGroup(MediaGroup group) {
		/*
		 * The implementation is left empty, as the groups get their items in reload().
		 */
	}
}
