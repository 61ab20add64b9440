/*
 * Wraps a NativeAdController so an app can load a native ad, read its title, icon, body and other
 * fields, register views for clicks and impressions, and play its media. Both constructors build
 * the controller from a RequestInfo. The loadAd overloads fill in a timeout and pass the request
 * through startLoad, which also copies that timeout into requestTimeout. setAdListener wraps the
 * app's listener so each controller event is delivered either at once or through a main-looper
 * handler, depending on that timeout. MediaView reaches into the same controller through
 * setNativeAd, and nearly every other method forwards straight to it.
 */
package com.torrobex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.in2wow.sdk.common.CallbackHandler;
import com.in2wow.sdk.NativeAdController;
import com.in2wow.sdk.NativeMediaHelper;
import com.in2wow.sdk.ui.view.BaseMediaView;
import com.torrobex.sdk.log.ExceptionLogger;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NativeAd extends Ad {

    /**
     * Built on the main looper in each constructor, so a Runnable posted here runs on the main
     * thread. It is used for every callback that is not delivered directly.
     */
    Handler mainHandler = null;
    /**
     * The controller that almost every accessor delegates to. It is package-visible because
     * MediaView.setNativeAd passes it to the media helper.
     */
    NativeAdController adCore = null;
    /**
     * The RequestInfo handed to the controller at construction. loadAd(long, RequestInfo) replaces
     * this field when it is given a non-null one.
     */
    private RequestInfo requestInfo = null;

    /**
     * Static, so it works without a NativeAd instance; it forwards the Image and target view to
     * the controller's own static download routine.
     */
    public static void downloadAndDisplayImage(Image image, final ImageView imageView) {
        NativeAdController.downloadAndDisplayImage(image, imageView);
    }

    public NativeAd(Context c) {
        mainHandler = new CallbackHandler(Looper.getMainLooper());
        requestInfo = new RequestInfo();
        adCore = new NativeAdController(c, requestInfo);
    }

    /**
     * Same as the one-argument constructor, except the placement is set on the RequestInfo before
     * that object is handed to the controller.
     */
    public NativeAd(Context c, String placement) {
        mainHandler = new CallbackHandler(Looper.getMainLooper());
        requestInfo = new RequestInfo();
        requestInfo.setPlacement(placement);
        adCore = new NativeAdController(c, requestInfo);
    }

    /**
     * A null listener makes this call do nothing, so the controller gets no new listener.
     * Otherwise the adapter forwards each controller event to the app's listener with this
     * NativeAd as the source. It wraps every call in a try/catch so an exception thrown by app
     * code is logged through ExceptionLogger instead of reaching the controller.
     */
    public void setAdListener(final AdListener listener) {

        if(listener != null) {
            // Each callback is delivered directly when there is no timeout and isMainThread() holds,
            // otherwise it is posted through the main handler.
            adCore.setAdListener(new __AdListener() {

                @Override
                public void onError(final AdError error) {
                    // requestTimeout comes from the last startLoad. Example: loadAd() sets 60000,
                    // so even on the main thread this test fails and the error is posted, while
                    // loadAd(0) called on the main thread delivers it directly. A RequestInfo
                    // passed to loadAd(RequestInfo) with its untouched timeout of -1 also forces
                    // posting.
                    if (NativeAd.this.requestTimeout == 0L && NativeAd.this.isMainThread()) {
                        try {
                            listener.onError(NativeAd.this, error);
                        } catch (Exception se) {
                            ExceptionLogger.log(se);
                        }
                    } else {
                        // error is final so the Runnable can capture it and hand it to the
                        // listener after this method has returned.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onError(NativeAd.this, error);
                                } catch (Exception se) {
                                    ExceptionLogger.log(se);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdLoaded() {
                    // Same dispatch rule as onError. With any nonzero timeout, onAdLoaded is
                    // posted and runs on a later main-loop turn even when the controller fired it
                    // on the main thread.
                    if (NativeAd.this.requestTimeout == 0L && NativeAd.this.isMainThread()) {
                        try {
                            listener.onAdLoaded(NativeAd.this);
                        } catch (Exception se) {
                            ExceptionLogger.log(se);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onAdLoaded(NativeAd.this);
                                } catch (Exception se) {
                                    ExceptionLogger.log(se);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdClicked() {
                    if (NativeAd.this.requestTimeout == 0L && NativeAd.this.isMainThread()) {
                        try {
                            listener.onAdClicked(NativeAd.this);
                        } catch (Exception se) {
                            ExceptionLogger.log(se);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onAdClicked(NativeAd.this);
                                } catch (Exception se) {
                                    ExceptionLogger.log(se);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdImpression() {
                    if (NativeAd.this.requestTimeout == 0L && NativeAd.this.isMainThread()) {
                        try {
                            listener.onAdImpression(NativeAd.this);
                        } catch (Exception se) {
                            ExceptionLogger.log(se);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onAdImpression(NativeAd.this);
                                } catch (Exception se) {
                                    ExceptionLogger.log(se);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdDismiss() {

                }

                @Override
                public void onAdMute() {
                    if (NativeAd.this.requestTimeout == 0L && NativeAd.this.isMainThread()) {
                        try {
                            listener.onAdMute(NativeAd.this);
                        } catch (Exception se) {
                            ExceptionLogger.log(se);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onAdMute(NativeAd.this);
                                } catch (Exception se) {
                                    ExceptionLogger.log(se);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdUnmute() {
                    if (NativeAd.this.requestTimeout == 0L && NativeAd.this.isMainThread()) {
                        try {
                            listener.onAdUnmute(NativeAd.this);
                        } catch (Exception se) {
                            ExceptionLogger.log(se);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onAdUnmute(NativeAd.this);
                                } catch (Exception se) {
                                    ExceptionLogger.log(se);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onVideoStart() {
                    if (NativeAd.this.requestTimeout == 0L && NativeAd.this.isMainThread()) {
                        try {
                            listener.onVideoStart(NativeAd.this);
                        } catch (Exception se) {
                            ExceptionLogger.log(se);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onVideoStart(NativeAd.this);
                                } catch (Exception se) {
                                    ExceptionLogger.log(se);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onVideoEnd() {
                    if (NativeAd.this.requestTimeout == 0L && NativeAd.this.isMainThread()) {
                        try {
                            listener.onVideoEnd(NativeAd.this);
                        } catch (Exception se) {
                            ExceptionLogger.log(se);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onVideoEnd(NativeAd.this);
                                } catch (Exception se) {
                                    ExceptionLogger.log(se);
                                }
                            }
                        });
                    }
                }

                // progress and duration are captured as finals, so the posted Runnable reports the
                // values of this event even if more progress events follow before it runs.
                @Override
                public void onVideoProgress(final int progress, final int duration) {
                    if (NativeAd.this.requestTimeout == 0L && NativeAd.this.isMainThread()) {
                        try {
                            listener.onVideoProgress(NativeAd.this, progress, duration);
                        } catch (Exception se) {
                            ExceptionLogger.log(se);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onVideoProgress(NativeAd.this, progress, duration);
                                } catch (Exception se) {
                                    ExceptionLogger.log(se);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Uses a timeout of 60000. Because it is nonzero, every callback for this load is posted to
     * the main handler rather than delivered directly.
     */
    public void loadAd() {
        loadAd(60000L);
    }

    /**
     * Keeps the current requestInfo and only changes its timeout before loading.
     */
    public void loadAd(long timeout) {
        loadAd(timeout, this.requestInfo);
    }

    /**
     * A null info keeps the stored one, and a non-null one replaces the field for later loads.
     * Either way the timeout is written into that object, so a caller-supplied RequestInfo is
     * changed in place.
     */
    public void loadAd(long timeout, RequestInfo requestInfo){
        if (requestInfo != null) {
            this.requestInfo = requestInfo;
        }
        this.requestInfo.setTimeout(timeout);
        startLoad(true, -1L, this.requestInfo);
    }

    /**
     * Unlike the other overloads, this neither stores info nor sets its timeout, so info's own
     * timeout (-1 by default) becomes requestTimeout. A null info falls back to startLoad's
     * defaults.
     */
    public void loadAd(RequestInfo info) {
        startLoad(true, -1L, info);
    }

    /**
     * Package-private entry shared by every loadAd overload, which all pass isNewRequest true and
     * cuePointTime -1. A null info is replaced by a fresh one with timeout 60000 and the
     * controller's current placement. requestTimeout is set before requestAd so any callback the
     * request triggers, even synchronously, is dispatched under the new timeout.
     */
    void startLoad(boolean isNewRequest, long cuePointTime, RequestInfo info) {
        if (info == null) {
            info = new RequestInfo();
            info.setTimeout(60000L);
            info.setPlacement(adCore.getPlacement());
        }
        this.requestTimeout = info.getTimeout();
        adCore.requestAd(isNewRequest, cuePointTime, info);
    }

    public void registerViewForInteraction(View view) {
        adCore.registerViewForInteraction(view);
    }

    /**
     * clickableViews is a raw List and is passed to the controller unchanged.
     */
    public void registerViewForInteraction(final View view, final List clickableViews) {
        adCore.registerViewForInteraction(view, clickableViews);
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        adCore.setOnTouchListener(listener);
    }

    public void unregisterView() {
        adCore.unregisterView();
    }

    /**
     * Describes an ad image by either a URL or an already built View, plus its width and height.
     * Each constructor leaves the other source null, so callers tell the two kinds apart by
     * checking getUrl or getView for null.
     */
    public static class Image {
        private String url;
        private int width;
        private int height;
        private View view;

        public Image(String _url, int width, int height) {
            this.url = _url;
            this.width = width;
            this.height = height;
            this.view = null;
        }

        public Image(View view, int width, int height) {
            this.url = null;
            this.width = width;
            this.height = height;
            this.view = view;
        }

        public String getUrl() {
            return this.url;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        public View getView() { return this.view; }
    }

    public String getAdTitle() {
        return adCore.getAdTitle();
    }

    public NativeAd.Image getAdIcon() {
        return adCore.getAdIcon();
    }

    public String getAdCallToAction() {
        return adCore.getAdCallToAction();
    }

    @Override
    public String getVideoCoverPath(final Context c){
        // Returns null rather than calling through when adCore is null.
        return adCore != null ? adCore.getVideoCoverPath(c) : null;
    }

    public String getAdBody() {
        return adCore.getAdBody();
    }

    @Override
    public boolean hasVideoContent() {
        return adCore.hasVideoContent();
    }

    public void setIsAutoControllVolume(boolean b) {
        adCore.setIsAutoControllVolume(b);
    }

    @Override
    public int getAdId() {

        return adCore.getAdId();
    }

    @Override
    public String getEngageUrl() {

        return adCore.getEngageUrl();
    }

    @Override
    public void setSize(Rect size) {
        adCore.setSize(size);
    }

    @Override
    public Rect getSize() {
        return adCore.getSize();
    }

    /**
     * A view that owns a NativeMediaHelper built with itself as the host view, and forwards
     * playback, mute, full-screen, resize, touch and visibility calls to it. setNativeAd hands an
     * ad's controller to the helper, which links this view to that ad.
     */
    public static class MediaView extends BaseMediaView {
        private NativeMediaHelper mediaHelper = null;

        public MediaView(Context c) {
            super(c);
            // Passes null for localExtra; the two-argument constructor supplies a map instead.
            mediaHelper = new NativeMediaHelper(c, this, null);
        }

        public MediaView(Context c, Map<String, Object> localExtra) {
            super(c);
            mediaHelper = new NativeMediaHelper(c, this, localExtra);
        }

        public void destroy() {
            this.mediaHelper.destroy();
        }

        public void setNativeAd(NativeAd nativeAd) {
            // Reads nativeAd.adCore directly, so a null nativeAd throws NullPointerException here.
            this.mediaHelper.setAdController(nativeAd.adCore);
        }

        public void play() {
            this.mediaHelper.play();
        }

        public void stop() {
            this.mediaHelper.stop();
        }

        public void mute() {
            this.mediaHelper.mute();
        }

        public void unmute() {
            this.mediaHelper.unmute();
        }

        public boolean isMute() {
            return this.mediaHelper.isMute();
        }

        public boolean isFullScreen() {
            return this.mediaHelper.isFullScreen();
        }

        public void setFullScreenMode(FullScreenMode mode) {
            this.mediaHelper.setFullScreenMode(mode);
        }

        public void setTouchListener(View.OnTouchListener listener) {
            this.mediaHelper.setTouchListener(listener);
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            // super runs first, so the base view handles the change before the helper reacts to
            // the new visibility.
            super.onWindowVisibilityChanged(visibility);
            this.mediaHelper.onWindowVisibilityChanged(visibility);
        }

        public boolean isAvailableAttachToWindow () {
            return this.mediaHelper.isAvailableAttachToWindow();
        }

        public boolean resize(int adType) {
            return this.mediaHelper.resize(adType);
        }

        public boolean resize(CEAdSize size) {
            return this.mediaHelper.resize(size);
        }
    }


    public void setIsVideoAutoRepeat(boolean autoRepeat) {
        // Does nothing when adCore is null instead of throwing.
        if (adCore != null) {
            adCore.setIsVideoAutoRepeat(autoRepeat);
        }
    }

    @Override
    public boolean isValid() {
        return this.adCore.isValid();
    }

    @Override
    public long getTotalFileSize() {
        return this.adCore.getTotalFileSize();
    }

    @Override
    public String getCampaignId() {
        return this.adCore.getCampaignId();
    }

    @Override
    public String getPlacement() {
        return this.adCore.getPlacement();
    }

    @Override
    public String getToken() { return this.adCore.getToken(); }

    @Override
    public int getPlace() {
        return this.adCore.getPlace();
    }

    @Override
    public int getAdSeqNum() {
        return this.adCore.getAdSeqNum();
    }

    @Override
    public int getAdBreakType() {
        return this.adCore.getAdBreakType();
    }

    @Override
    public long getAdBreakValue() {
        return this.adCore.getAdBreakValue();
    }

    @Override
    public long getCuePointProgressTime() {
        return this.adCore.getCuePointProgressTime();
    }

    @Override
    public void setCuePointProgressTime(long specifiedCuePointProgress) {
        this.adCore.setCuePointProgressTime(specifiedCuePointProgress);
    }

    @Override
    public int getCuePointType() {
        return this.adCore.getCuePointType();
    }

    @Override
    public long getCuePointValue() {
        return this.adCore.getCuePointValue();
    }

    @Override
    public void setCuePointValue(long specifiedCuePointValue) {
        this.adCore.setCuePointValue(specifiedCuePointValue);
    }

    @Override
    public void destroy() {
        this.adCore.destroy();
    }

    @Override
    public JSONObject getExtra() {
        return this.adCore.getExtra();
    }

    @Override
    public void registerViewObstruction(View view) {
        this.adCore.registerViewObstruction(view);
    }

    @Override
    public void registerViewObstruction(List<View> views) {
        this.adCore.registerViewObstruction(views);
    }
}
