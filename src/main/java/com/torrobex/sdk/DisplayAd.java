/*
 * Wraps an engine object that does the loading, rendering and playback of a display ad, and nearly
 * every public method forwards straight to it. Each instance owns a main-looper handler and one
 * InternalAdListener bound to itself. Registering either the public AdListener or the
 * package-private InStreamListener stores it here and hands that shared internal listener to the
 * engine, which then relays engine events back to whichever listeners are set. A RequestInfo
 * carries placement and timeout. The loadAd overloads fill in the timeout, copy it into the
 * timeout field inherited from Ad and start a preload with cue point -1.
 */
package com.torrobex.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.in2wow.sdk.DisplayAdEngine;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DisplayAd extends Ad {

    /**
     * Built on the main looper so relayed callbacks posted through it run on the UI thread.
     */
    Handler handler = null;
    private DisplayAdEngine engine = null;
    /**
     * Read directly by InternalAdListener at each event; while null, that listener's events are
     * skipped.
     */
    AdListener adListener = null;
    /**
     * Also read by InternalAdListener, and the only target of dismiss events.
     */
    InStreamListener inStreamListener = null;
    /**
     * Set by the public constructors; the package-private constructor passes its RequestInfo only
     * to the engine and leaves this null.
     */
    private RequestInfo requestInfo = null;

    /**
     * Created along with this instance, so engine callbacks always route back to this object's
     * listener fields.
     */
    private final __AdListener internalListener = new InternalAdListener(this);

    /**
     * The placement goes into the request before the engine sees it; no constructor params are
     * passed.
     */
    public DisplayAd(Context context, String placement) {
        handler = new com.in2wow.sdk.handler.SdkHandler(Looper.getMainLooper());
        this.requestInfo = new RequestInfo();
        this.requestInfo.setPlacement(placement);
        this.engine = new DisplayAdEngine(context, null, requestInfo);
    }

    public DisplayAd(Context context, String placement, Map<String, Object> adCtorParams) {
        handler = new com.in2wow.sdk.handler.SdkHandler(Looper.getMainLooper());
        this.requestInfo = new RequestInfo();
        this.requestInfo.setPlacement(placement);
        this.engine = new DisplayAdEngine(context, adCtorParams, requestInfo);
    }
   
    /**
     * Without a placement, the request's placement is left unset.
     */
    public DisplayAd(Context context) {
        handler = new com.in2wow.sdk.handler.SdkHandler(Looper.getMainLooper());
        this.requestInfo = new RequestInfo();
        this.engine = new DisplayAdEngine(context, null, requestInfo);
    }
   
    public DisplayAd(Context context, Map<String, Object> adCtorParams) {
        handler = new com.in2wow.sdk.handler.SdkHandler(Looper.getMainLooper());
        this.requestInfo = new RequestInfo();
        this.engine = new DisplayAdEngine(context, adCtorParams, requestInfo);
    }

    /**
     * Package-private path for ad breaks; the cue point time and preload flag go straight to the
     * engine.
     */
    DisplayAd(Context context, Map<String, Object> adCtorParams, CEAdBreak adBreak,
             long cuePointProgressTime, boolean isPreload, RequestInfo requestInfo) {
        handler = new com.in2wow.sdk.handler.SdkHandler(Looper.getMainLooper());

        engine = new DisplayAdEngine(context, adCtorParams, adBreak, cuePointProgressTime, isPreload, requestInfo);
    }

    /**
     * Stores the public listener and gives the engine the internal relay, which reads this field
     * each time an event arrives.
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
        engine.setAdListener(internalListener);
    }

    public void setPlace(int place) {
        engine.setPlace(place);
    }

    public void setAdSize(CEAdSize size) {
        engine.setAdSize(size);
    }

    public View getView() {
        return engine.getView();
    }

    public View getView(Activity context) {
        return engine.getView(context);
    }

    /**
     * Uses a default timeout of 60000.
     */
    public void loadAd() {
        this.loadAd(60000);
    }

    public void loadAd(long timeout) {
        loadAd(timeout, this.requestInfo);
    }

    /**
     * A non-null request replaces the stored one and is kept for later loads, and the timeout is
     * written into whichever request is used; e.g. loadAd(5000, null) reuses the stored request
     * with timeout 5000.
     */
    public void loadAd(long timeout, RequestInfo requestInfo) {
        if (requestInfo != null) {
          this.requestInfo = requestInfo;
        }
        this.requestInfo.setTimeout(timeout);
        loadWithInfo(true, -1, this.requestInfo);
    }
    
    /**
     * Unlike the other overloads, this one does not store the given request, and that request's
     * own timeout is used; null falls back to a default request.
     */
    public void loadAd(RequestInfo info) {
      loadWithInfo(true, -1, info);
    }

    /**
     * Copies the request timeout into the inherited timeout field, which InternalAdListener checks
     * to decide whether callbacks may run inline; a null request gets timeout 60000 and the
     * engine's current placement.
     */
    void loadWithInfo(boolean isPreload, long cuePointProgressTime, RequestInfo requestInfo) {
      if (requestInfo == null) {
        requestInfo = new RequestInfo();
        requestInfo.setTimeout(60000);
        requestInfo.setPlacement(engine.getPlacement());
      }
      
        this.timeout = requestInfo.getTimeout();
        engine.loadAd(isPreload, cuePointProgressTime, requestInfo);
    }

    public void play() {
        engine.play();
    }

    public void stop() {
        engine.stop();
    }

    public void mute() {
        engine.mute();
    }

    public void unmute() {
        engine.unmute();
    }

    public boolean isMute() {
        return engine.isMute();
    }

    @Override
    public void destroy() {
        engine.destroy();
    }

    /**
     * Returns the engine's result unchanged.
     */
    public boolean resize(CEAdSize size) {
        return engine.resize(size);
    }

    @Override
    public int getAdId() {
        return engine.getAdId();
    }

    @Override
    public String getEngageUrl() {
        return engine.getEngageUrl();
    }

    @Override
    public boolean hasVideoContent() {
        return engine.hasVideoContent();
    }

    @Override
    public void setSize(Rect rect) {
        engine.setSize(rect);
    }
    @Override
    public Rect getSize() { return engine.getSize();
    }

    public void setIsVideoAutoRepeat(boolean every) {
        if(engine != null) {
            engine.setIsVideoAutoRepeat(every);
        }
    }

    /**
     * Returns null when no engine is present.
     */
    @Override
    public String getVideoCoverPath(Context context) {
        if(engine != null) {
            return engine.getVideoCoverPath(context);
        }
        return null;
    }

    public boolean isAvailableAttachToWindow() {
        return engine.isAvailableAttachToWindow();
    }

    void attachView(View view) {
        engine.attachView(view);
    }

    boolean isVideoReady() {
        return engine.isVideoReady();
    }

    /// InStream
    void setInStreamListener(InStreamListener listener) {
        // Package-private counterpart of setAdListener; both listeners can be set at once and each
        // receives the relayed events.
        this.inStreamListener = listener;
        engine.setAdListener(internalListener);
    }

    public void showNonSkippableButton() {
        engine.showNonSkippableButton();
    }

    public void useSpeaker() {
        engine.useSpeaker();
    }

    @Override
    public JSONObject getExtra() {
        return engine.getExtra();
    }
    
    @Override
    public void registerViewObstruction(View view) {
      engine.registerViewObstruction(view);
    }
    
    @Override
    public void registerViewObstruction(List<View> views) {
      engine.registerViewObstruction(views);
    }
    
    @Override
    public long getTotalFileSize() {
      return engine.getTotalFileSize();
    }
    
    @Override
    public String getCampaignId() {
      return engine.getCampaignId();
    }
    
    @Override
    public String getPlacement() {
      return engine.getPlacement();
    }
    
    @Override
    public String getToken() {
      return engine.getToken();
    }
    
    @Override
    public int getPlace() {
      return engine.getPlace();
    }
    
    @Override
    public boolean isValid() {
      return engine.isValid();
    }
    
    @Override
    public int getAdSeqNum() {
      return engine.getAdSeqNum();
    }
    
    @Override
    public int getAdBreakType() {
      return engine.getAdBreakType();
    }
    
    @Override
    public long getAdBreakValue() {
      return engine.getAdBreakValue();
    }
    
    @Override
    public long getCuePointProgressTime() {
      return engine.getCuePointProgressTime();
    }
    
    @Override
    public void setCuePointProgressTime(long sec) {
      engine.setCuePointProgressTime(sec);
    }
    
    @Override
    public int getCuePointType() {
      return engine.getCuePointType();
    }
    
    @Override
    public long getCuePointValue() {
      return engine.getCuePointValue();
    }
    
    @Override
    public void setCuePointValue(long sec) {
      engine.setCuePointValue(sec);
    }

    /**
     * Extends AdListener with a dismiss callback, which InternalAdListener delivers only to this
     * listener.
     */
    interface InStreamListener extends AdListener {

        void onAdDismiss(Ad ad);
    }
    
}
