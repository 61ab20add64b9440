/*
 * Handles the media scanner's completion callback. When its filePath field is not null, it writes
 * the item's shifted media type to the scanned row. For a path ending in .dupx, the item's type is
 * first judged from the path without those five characters.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
	final String filePath;
	final MediaStoreItem item;
	final Context context;
	
	ScanCompletedListener(String filePath, MediaStoreItem item, Context context){
		this.filePath = filePath;
		this.item = item;
		this.context = context;
	}
	
	@Override
	public void onScanCompleted(String path, Uri uri) {
		
		if(filePath != null){
			ContentValues values = new ContentValues();
			if (path.endsWith(".dupx")) {
				item.setMediaType(MediaStoreUtil.getMediaTypeByPath(path.substring(0, path.length() - 5)));
			}
			values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStoreUtil.resolveMediaType(item));
			// A null uri, which the scanner passes when a scan fails, skips the update.
			if (uri != null) {
				context.getContentResolver().update(uri, values, null, null);
			}
		}
	}
	
}
