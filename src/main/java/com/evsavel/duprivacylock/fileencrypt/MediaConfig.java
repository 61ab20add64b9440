/*
 * Holds a media type with its MediaStore content URI and column names.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.net.Uri;

public class MediaConfig {
	public MediaType mediaType;
	Uri contentUri;
	String idColumn;
	String dataColumn;
	String dateColumn;
    String durationColumn;
}
