/*
 * Holds one row of the media store's external files table, filled either from explicit values or
 * by querying a single id. Hidden rows carry a shifted media type: images lie in 10000..19999 and
 * videos in 20000..30000. matchesType, isImage and isVideo test these ranges rather than the
 * platform's plain type values.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreItem {

	private int id = 0;
	private String path = "";
	private long size = 0;
	private long dateModified = 0;
	private String mimeType = "";
	private String displayName = "";
	private long duration = 0;
	private int mediaType = 0;
	private int width = 0;
	private int height = 0;

	/**
	 * The parameter order differs from the field order: displayName comes before duration, and
	 * mimeType after mediaType. Callers such as MediaStoreUtil.readItem must pass arguments in
	 * exactly this order.
	 */
	public MediaStoreItem(int id, String path, long size, long dateModified, 
			String displayName, long duration, int mediaType, String mimeType, int width, int height) {
		super();
		this.setId(id);
		this.setPath(path);
		this.setSize(size);
		this.setDateModified(dateModified);
		this.setMimeType(mimeType);
		this.setDisplayName(displayName);
		this.setDuration(duration);
		this.setMediaType(mediaType);
		this.setWidth(width);
		this.setHeight(height);
	}
	
	/**
	 * Looks up the row whose _ID equals id. If the query returns null or matches nothing, the
	 * fields keep their defaults of 0 and empty strings. Because the loop overwrites every field,
	 * the last matching row would win.
	 */
	public MediaStoreItem(Context context, int id) {
		ContentResolver resolver = context.getContentResolver();
		final Uri uri = MediaStore.Files.getContentUri("external");
		Cursor cursor = resolver.query(uri, MediaStoreUtil.MEDIA_PROJECTION, MediaStore.MediaColumns._ID + " = ?", 
				new String[] { Integer.toString(id) }, null);
		if(cursor != null)
		{
			while (cursor.moveToNext()) {
				setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
				setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
				setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
				setDateModified(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)));
				setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
				setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)));
				setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION)));
				setMediaType(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
				setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)));
				setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)));
			}
			cursor.close();
		}
	}
	
	/**
	 * Category 0 accepts 10000..19999, category 1 accepts 20000..30000 inclusive, and category 2
	 * accepts 30000 and above. Any other category matches nothing, and exactly 30000 matches both
	 * 1 and 2. For example, a hidden video stored as 20003 matches only category 1.
	 */
	public static boolean matchesType(int mediaType, int myMediaType)
	{
		if(myMediaType == 0)//image
		{
			return mediaType >= 10000 
					&& mediaType < 20000;
		}
		else if(myMediaType == 1)//video
		{
			return  mediaType >= 20000
					&& mediaType <= 30000;
		}
		else if(myMediaType == 2)
		{
			return mediaType >= 30000;
		}
		return false;
	}
	
	/**
	 * Uses the same bounds as category 1 of matchesType. A plain, unshifted platform type such as
	 * 3 is therefore not a video here.
	 */
	public boolean isVideo()
	{
		return this.mediaType >= 20000 
				&& this.mediaType <= 30000;
	}
	
	public boolean isImage()
	{
		return this.mediaType >= 10000 
				&& this.mediaType < 20000;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getDateModified() {
		return dateModified;
	}

	public void setDateModified(long dateModified) {
		this.dateModified = dateModified;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}


}
