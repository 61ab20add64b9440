// Stand-in for the Facebook Audience Network SDK (ad SDKs are not brought in here): the view that shows
// a native ad's cover image or video.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private NativeAd nativeAd;
    private boolean autoplay = true;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }
}
