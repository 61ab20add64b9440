/*
 * Tag set on each image preview page, recording its media id, its pager position and its zoomable
 * image view.
 */
package com.evsavel.duprivacylock.fileencrypt;

import com.polites.android.GestureImageView;

class PreviewHolder {
	int mediaIndex;
	int position;
	GestureImageView imageView;
	
    final ImagePreviewAdapter owner;
    
    PreviewHolder(ImagePreviewAdapter owner) {
    	this.owner = owner;
    }
}
