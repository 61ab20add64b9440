package com.evsavel.duprivacylock.fileencrypt;

/**
 * Concrete loader type used by the preview screen.
 */
class PreviewImageLoader extends com.g.a.b.f_2 {
    public PreviewImageLoader() {
    }
}
