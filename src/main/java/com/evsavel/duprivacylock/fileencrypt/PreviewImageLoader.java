/*
 * Exposes a public constructor so the preview can create its own ImageLoader.
 */
package com.evsavel.duprivacylock.fileencrypt;
import com.nostra13.universalimageloader.core.ImageLoader;

class PreviewImageLoader extends ImageLoader {
    public PreviewImageLoader() {
    }
}
