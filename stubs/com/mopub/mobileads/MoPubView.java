// Stand-in for the MoPub SDK (mopub-sdk is not served here): a banner ad view. With no MoPub
// server it shows nothing.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private boolean autorefreshEnabled = true;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutorefreshEnabled(boolean enabled) {
        autorefreshEnabled = enabled;
    }

    public void destroy() {
        autorefreshEnabled = false;
        removeAllViews();
    }
}
