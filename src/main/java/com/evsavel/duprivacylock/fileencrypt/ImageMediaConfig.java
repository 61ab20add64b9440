/*
 * Points the config at MediaStore's external images URI with the image id, path and modified-date
 * columns, and takes its duration column name from the video columns.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.provider.MediaStore;

public class ImageMediaConfig extends MediaConfig {
	
	public ImageMediaConfig() {
		mediaType = MediaType.IMAGE;
        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		idColumn = MediaStore.Images.ImageColumns._ID;
		dataColumn = MediaStore.Images.ImageColumns.DATA;
		dateColumn = MediaStore.Images.ImageColumns.DATE_MODIFIED;
        durationColumn = MediaStore.Video.VideoColumns.DURATION;
	}
}
