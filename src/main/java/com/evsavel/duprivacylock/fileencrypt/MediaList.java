package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Files.FileColumns;
import android.text.TextUtils;

import com.duapps.antivirus.base.AntivirusApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 媒体文件列表
 */
public abstract class MediaList {
	Context context;
	MediaType mediaType;
	public List<MediaItem> items = new ArrayList<MediaItem>();
	public List<MediaGroup> groups = new ArrayList<MediaGroup>();

	/**
	 * Constructor. Just sets data members.
	 */
	protected MediaList(Context context, MediaType mediaType) {
		this.context = context;
		this.mediaType = mediaType;
	}
	
	public abstract void reload();
	abstract void loadGroup(MediaGroup group);
	public abstract MediaItem getItem(int id);

    /**
     * Creates an instance of a subclass of MediaList.
     * @param context The app context
     * @return An instance of the subclass
     */
	public static MediaList createMediaList(Context context) {
		// ENCRYPT mode reads through the MediaStore query list; any other mode uses the grouped
		// list from MediaStoreUtil.
		return (MediaUtils.operationMode == CryptAction.ENCRYPT ? new VideoMediaList(context, MediaUtils.getMediaState().mediaType) : new ImageMediaList(context, MediaUtils.getMediaState()
				.mediaType));
	}

    /**
     * Checks the media type of the file with the given ID in the MediaStore database.
     * @param context The app context
     * @param id      The ID of the file with unknown type
     * @return True if the file's media type is above 1000, false otherwise.
     */
	public static boolean isVideoId(Context context, int id) {
		// The id is formatted with Locale.US so that the SQL always contains ASCII digits.
		Cursor c = context.getContentResolver().query(Files.getContentUri("external"), new String[] { FileColumns.MEDIA_TYPE }, String.format(Locale.US, "_id = %d", id), null, null);
		boolean video = false;
		// The cursor is closed whether or not a row was found.
		if (c != null && c.moveToNext()) {
			int mediaType = c.getInt(0);
			// A value above 1000 counts as video; no row, or a null cursor, gives false.
			video = mediaType > 1000;
		}
		if (c != null) {
			c.close();
		}
		return video;
	}

    /**
     * Counts videos media.
     * @return Video count
     */
	public static int countVideos() {
		VideoMediaConfig vconfig = new VideoMediaConfig();
		// Builds "AND media_type < 10000 AND (data LIKE '%.3g2' OR ... data LIKE '%.wmv')". The
		// doubled %% becomes a literal % wildcard.
		String query = String.format(" AND media_type < 10000 AND (%s LIKE '%%.", vconfig.dataColumn) + TextUtils.join(String.format("' OR %s LIKE '%%.", vconfig.dataColumn), VideoMediaList.videoExtensions)
				+ "')";

		AntivirusApp context = AntivirusApp.getInstance();
		// The "0=0" prefix lets the filter begin with AND.
		Cursor c = context.getContentResolver().query(vconfig.contentUri, null, "0=0" + query, null, vconfig.dateColumn + " DESC, " + vconfig.idColumn + " DESC");
		int count = c == null ? 0 : c.getCount();
		if (c != null) {
			c.close();
		}
		return count;
	}

    /**
     * Counts images media.
     * @return Image count
     */
	public static int countImages() {
        List<String> images = listImagePaths();
        return images.size();
	}

    /**
     * Gets list of image paths.
     * @return List of image paths
     */
    public static List<String> listImagePaths() {
        List<String> list = new ArrayList<String>();
        ImageMediaConfig iconfig = new ImageMediaConfig();
        // Keeps images with no recorded width, or with both sides over 200 pixels; AND binds
        // tighter than OR.
        String query = String.format(" AND (%s is null OR %s > 200 AND %s > 200)", FileColumns.WIDTH, FileColumns.WIDTH, FileColumns.HEIGHT);
        AntivirusApp context = AntivirusApp.getInstance();
        Cursor c = context.getContentResolver().query(iconfig.contentUri, null, "0=0" + query, null, iconfig.dateColumn + " DESC, " + iconfig.idColumn + " DESC");
        // The cursor is closed whether or not the result is empty.
        if (c != null && c.moveToFirst()) {
            do {
                String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                list.add(path);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return list;
    }
}
