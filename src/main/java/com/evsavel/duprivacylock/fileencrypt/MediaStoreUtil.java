/*
 * Hides and restores media files by rewriting their rows in the media store's external files
 * table. markAsEncrypted shifts an item's media type (image +10000, video +20000), sets its MIME
 * type to application/data and rescans the file; markAsDecrypted removes the shift with % 10000.
 * Queries for media_type >= 10000 find the hidden rows, which are counted, listed or grouped by
 * day. The counts are then stored in settings for the home page.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

import com.evsavel.duprivacylock.base.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

public class MediaStoreUtil {

	public static String TAG = "duprivacygurad";

	public static final String[] MEDIA_PROJECTION = { 
		MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
		MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED,
		MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DURATION, 
		MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE, 
		MediaStore.Files.FileColumns.WIDTH, MediaStore.Files.FileColumns.HEIGHT,
		};
	
	/**
	 * The first column is date_modified rounded down to a whole day in seconds. For example,
	 * 1000000 becomes 950400, since 1000000 / 86400 = 11 and 11 * 86400 = 950400. groupItemsByType
	 * reads this column by position 0, so it must stay first.
	 */
	public static final String[] LIST_PROJECTION = { 
		String.format("%s / (60*60*24) * (60*60*24)", //truncate to whole days
				MediaStore.Files.FileColumns.DATE_MODIFIED),
		BaseColumns._ID, MediaStore.Files.FileColumns.DATA,
		MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED,
		MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DURATION, 
		MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE, 
		MediaStore.Files.FileColumns.WIDTH, MediaStore.Files.FileColumns.HEIGHT,
		MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC
	};

	/**
	 * Builds an item from the cursor's current row, which must already be positioned. Columns are
	 * found by name, so this works with both MEDIA_PROJECTION and LIST_PROJECTION.
	 */
	public static MediaStoreItem readItem(Cursor cursor)
	{
		int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
		long size= cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
		long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
		String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
		String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
		int mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
		long duration= cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION));
		int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH));
		int height= cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT));
		return new MediaStoreItem(id, path, size, dateModified, displayName, duration, mediaType, mimeType, width, height);
	}
	
	/**
	 * Index 0 counts hidden images and index 1 hidden videos. Rows whose type falls in neither
	 * range are ignored.
	 */
	public static int[] countEncryptedItems(Context context){
		int[] retval = new int[] { 0, 0}; //image, video
		MediaStoreItem[] items = queryEncryptedItems(context);
		for(MediaStoreItem item : items){
			if(item.isImage()){
				retval[0]++;
			} else if(item.isVideo()){
				retval[1]++;
			}
		}
		return retval;
	}

	/**
	 * Recounts from the media store on every call, so the stored values reflect whatever the tasks
	 * have just changed.
	 */
	public static final void saveEncryptedCounts(Context context){
		int[] counts = countEncryptedItems(context);
		SettingsStore.setHomePageCount(context, "imagePageCount", counts[0]);
		SettingsStore.setHomePageCount(context, "videoPageCount", counts[1]);
	}

	/**
	 * Removes the media store row and the file on disk separately. The result reports only whether
	 * exactly one row was deleted, not whether the file deletion worked.
	 */
	public static boolean deleteMediaFile(Context context, int id, String path) {
		final Uri uri = Uri.parse("content://media/external/file");
		ContentResolver resolver = context.getContentResolver();
		int count = resolver.delete(uri, MediaStore.MediaColumns._ID + " = ?", 
				new String[] { Integer.toString(id) });
		File file = new File(path);
		file.delete();
		return count == 1;
	}
	
	/**
	 * 根据文件的Id获取文件的MediaType
	 */
	public static int getMediaTypeById(Context context, int id) {
		// Stays -1 when the query returns null or no row has this id. Otherwise the type is
		// guessed from the stored path, not read from the media_type column.
		int mediaType = -1;
		final Uri uri = Uri.parse("content://media/external/file");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, MediaStore.MediaColumns._ID + " = ?", 
				new String[] { Integer.toString(id) }, null);
		if(cursor != null)
		{
			if(cursor.moveToFirst())
			{
				final String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
				mediaType = getMediaTypeByPath(path); 
			}
			cursor.close();
		}
		return mediaType;
	}
	
	/**
	 * An extension listed in VideoMediaList.videoExtensions gives MEDIA_TYPE_VIDEO. Every other
	 * path, including one with no extension, counts as an image. Only the path's extension is
	 * lowercased, so list entries match only if they are lowercase.
	 */
	public static int getMediaTypeByPath(String path) {
		int mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
		String ext = MediaUtils.getFileExtension(path).toLowerCase();
		for(String image : VideoMediaList.videoExtensions){
			if(ext.equals(image)){
				return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
			}
		}
		return mediaType;
	}
	
	/**
	 * 根据文件的MediaType确定文件的加密MediaType
	 */
	public static int resolveMediaType(MediaStoreItem item)
	{
		// Any type other than plain image or video, such as 0 or an already shifted value, is
		// first replaced by a guess from the file extension, overwriting the item's own field. The
		// result is therefore always a shifted image or video type; for a video, MEDIA_TYPE_VIDEO
		// (3) + 20000 gives 20003.
		if(item.getMediaType() != MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
				&& item.getMediaType() != MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
		{
			item.setMediaType(getMediaTypeByPath(item.getPath()));
		}
		if(item.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
		{
			return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + 10000;
		}
		else if(item.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
		{
			return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + 20000;
		}
		else
		{
			return item.getMediaType();
		}
	}
	
	public static void scanMediaFile(Context context, String filePath, String mimeType, MediaStoreItem item)
	{
		Context applicationContext = context.getApplicationContext();
		if(filePath.contains("*")){
			Log.i("DPV.MediaScanner", filePath);
		}
		// The listener receives mimeType as its first constructor argument and skips its update
		// when that is null. A scan started by markAsDecrypted therefore only rescans, while one
		// started by markAsEncrypted writes the shifted media type again.
		MediaScannerConnection.scanFile(context, new String[]{ filePath }, new String[]{ mimeType }, 
				new ScanCompletedListener(mimeType, item, applicationContext));
	}

	/**
	 * 将图片在媒体库中的mediatype字段设置为加密类型，同时将mimeType改为application/data,达到从其他多媒体应用中隐藏的目的
	 */
	public static boolean markAsEncrypted(Context context, MediaStoreItem item)
	{
		final Uri uri = Uri.parse("content://media/external/file");
		ContentValues values = new ContentValues();
		values.put(MediaStore.Files.FileColumns.DATA, item.getPath());
		values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, resolveMediaType(item));
		values.put(MediaStore.MediaColumns.MIME_TYPE, "application/data");
		try {
			ContentResolver resolver = context.getContentResolver();
			int count = resolver.update(uri, values, MediaStore.MediaColumns._ID + " = ?", 
					new String[] { Integer.toString(item.getId()) });
			if (count == 1) {
				Log.i(TAG, "加密图片成功");
			}else{
				Log.i(TAG, "加密图片失败");
			}
		} catch (SQLiteConstraintException e) {
			Log.i(TAG, "get a SQLiteConstraintException");
		}
		// The rescan runs even if the update changed no row or hit a constraint error. true is
		// returned in every case, so callers cannot detect a failed update from the result.
		scanMediaFile(context, item.getPath(), "application/data", item);
		return true;
	}

	static boolean markAsDecrypted(Context context, MediaStoreItem item)
	{
		final Uri uri = Uri.parse("content://media/external/file");
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, item.getPath());
		// Removes the shift: 10001 becomes 1, and 20003 becomes 3.
		int type = item.getMediaType() % 10000;
		values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type);
		try {
			ContentResolver resolver = context.getContentResolver();
			int count = resolver.update(uri, values, MediaStore.MediaColumns._ID + " = ?", 
					new String[] { Integer.toString(item.getId()) });
			boolean result = false;
			if (count == 1) {
				result = true;
			}
			if (result) {
				scanMediaFile(context, item.getPath(), null, item);
			}
			return result;
		} catch (SQLiteConstraintException e) {
			// only counted as a failure on android 5
			if (MediaUtils.isAndroid5()) {
				return false;
			}
		}
		// Reached only after a constraint exception on a release whose version string does not
		// start with "5"; that case is treated as success.
		return true;
	}

	public static MediaStoreItem[] queryEncryptedItems(Context context)
	{
		// An empty array, not null, is returned when the query returns null or finds nothing, so
		// callers can loop over the result without checks.
		MediaStoreItem[] result = new MediaStoreItem[0];
		final Uri uri = Uri.parse("content://media/external/file");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, MEDIA_PROJECTION, MediaStore.Files.FileColumns.MEDIA_TYPE + " >= ?", 
				new String[] { Integer.toString(10000) }, null);
		if(cursor != null)
		{
			int count = cursor.getCount();
			Log.i(TAG, "getEncryptedItemRecord count = " + Integer.toString(count));
			if (cursor.moveToFirst())
			{
				result = new MediaStoreItem[count];
				int idx = 0;
				do
				{
					result[idx++] = readItem(cursor);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return result;
	}

	public static TreeMap<Integer, ArrayList<MediaStoreItem>> groupItemsByType(Context context, int type)
	{
		// Keys are day-start timestamps, ordered newest first by DescendingIdComparator. Each
		// value lists that day's hidden items of the requested category, in cursor order. Rows
		// with a null path are skipped.
		TreeMap<Integer, ArrayList<MediaStoreItem>> groups = 
				new TreeMap<Integer, ArrayList<MediaStoreItem>>(new DescendingIdComparator());

		Integer groupId;
		final Uri uri = Uri.parse("content://media/external/file");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, LIST_PROJECTION, 
				MediaStore.Files.FileColumns.MEDIA_TYPE + " >= ?", 
				new String[] { Integer.toString(10000) }, null);
		if (cursor != null)
		{
			while (cursor.moveToNext()) {
				// Column 0 is the day-truncated date_modified from LIST_PROJECTION.
				groupId = cursor.getInt(0);
				int mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
				if(MediaStoreItem.matchesType(mediaType, type))
				{
					if(readItem(cursor).getPath() == null)
					{
						continue;
					}
					if (!groups.containsKey(groupId)) {
						groups.put(groupId, new ArrayList<MediaStoreItem>());
					}
					ArrayList<MediaStoreItem> list = groups.get(groupId);
					list.add(readItem(cursor));
				}
			}
			cursor.close();
		}
		return groups;
	}

}
