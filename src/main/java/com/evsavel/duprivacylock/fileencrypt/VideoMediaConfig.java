/*
 * Points the config at MediaStore's general external files URI instead of a video-only table,
 * using the files id, path and modified-date columns plus the video duration column.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.provider.MediaStore;

public class VideoMediaConfig extends MediaConfig {

	
	public VideoMediaConfig() {
		mediaType = MediaType.VIDEO;

        contentUri = MediaStore.Files.getContentUri("external");
		idColumn = MediaStore.Files.FileColumns._ID;
		dataColumn = MediaStore.Files.FileColumns.DATA;
		dateColumn = MediaStore.Files.FileColumns.DATE_MODIFIED;
        durationColumn = MediaStore.Video.VideoColumns.DURATION;
        
	}
}
