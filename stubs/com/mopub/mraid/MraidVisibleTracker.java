// Stand-in for the MoPub SDK (mopub-sdk is not served here): the MRAID view-visibility tracker. It
// checks the view once, when tracking starts, and tells the listener whether it is on screen.
package com.mopub.mraid;

import android.graphics.Rect;
import android.view.View;

public class MraidVisibleTracker {
    public interface MraidVisibilityTrackerListener {
        void onVisibilityChanged(boolean isVisible);
    }

    private MraidVisibilityTrackerListener listener;

    public MraidVisibleTracker(View view) {
    }

    public MraidVisibleTracker setVisibilityTrackerListener(MraidVisibilityTrackerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Reports whether at least {@code minPercentageViewed} percent of the view is on screen. */
    public void startVisibilityTracking(View view, int minPercentageViewed) {
        Rect rect = new Rect();
        long area = (long) view.getWidth() * view.getHeight();
        boolean visible = view.isShown() && view.getGlobalVisibleRect(rect)
                && (long) rect.width() * rect.height() * 100 >= area * minPercentageViewed;
        if (listener != null) {
            listener.onVisibilityChanged(visible);
        }
    }
}
