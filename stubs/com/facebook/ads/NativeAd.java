// Stand-in for the Facebook Audience Network SDK (ad SDKs are not brought in here): a native ad.
// There is no Facebook ad server here, so loadAd() always answers NO_FILL through the listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.adapters.l;

import java.util.List;

public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private AdListener listener;
    /** The loaded ad's data (the SDK's adapter); null until an ad is loaded. */
    private l m;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return m != null;
    }

    public String getId() {
        return placementId;
    }

    public void registerViewForInteraction(View view) {
        registeredView = view;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }

    @Override
    public void destroy() {
        unregisterView();
        m = null;
        listener = null;
    }

    /** The AdChoices link of the loaded ad; none without an ad server. */
    public String getAdChoicesLinkUrl() {
        return null;
    }

    public Image getAdCoverImage() {
        return m == null || m.coverImageUrl == null ? null : new Image(m.coverImageUrl);
    }

    public Image getAdIcon() {
        return m == null || m.iconUrl == null ? null : new Image(m.iconUrl);
    }

    public String getAdSocialContext() {
        return m == null ? null : m.i;
    }

    public String getAdCallToAction() {
        return m == null ? null : m.h;
    }

    public String getAdBody() {
        return m == null ? null : m.g;
    }

    public String getAdTitle() {
        return m == null ? null : m.e;
    }

    public Rating getAdStarRating() {
        return m == null ? null : m.l;
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Rating {
        private final double value;
        private final double scale;

        public Rating(double value, double scale) {
            this.value = value;
            this.scale = scale;
        }

        public double getValue() {
            return value;
        }

        public double getScale() {
            return scale;
        }
    }
}
