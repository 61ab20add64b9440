/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: one
 * ad of an ad response.
 */
package io.presage.common.network.models;

import java.io.Serializable;

public final class Ad implements Serializable {

    private final String id;
    private final String content;
    private final String trackingUrl;
    private final String orientation;
    private final boolean transparent;
    private final boolean trackable;
    private final String webViewId;

    public Ad(String id, String content, String trackingUrl, String orientation, boolean transparent,
            boolean trackable, String webViewId) {
        this.id = id;
        this.content = content;
        this.trackingUrl = trackingUrl;
        this.orientation = orientation;
        this.transparent = transparent;
        this.trackable = trackable;
        this.webViewId = webViewId;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getOrientation() {
        return orientation;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public boolean isTrackable() {
        return trackable;
    }

    public String getWebViewId() {
        return webViewId;
    }
}
