/*
 * Declares what an ad object exposes: its ids, validity, extra JSON, video content and cover path,
 * total file size, token and engage URL, ad-break and cue-point values, view-obstruction
 * registration, on-screen size and placement. Implementations are not shown, so every method's
 * behavior depends on the implementing class.
 */
package com.torrobex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

import org.json.JSONObject;

public interface IAd {
    public int getAdId();
    public boolean hasVideoContent();
    public boolean isValid();
    public void destroy();
    public JSONObject getExtra();
    public String getVideoCoverPath(Context applicationContext);
    public String getCampaignId();
    public long getTotalFileSize();
    public int getAdSeqNum();
    public int getAdBreakType();
    public long getAdBreakValue();
    public int getCuePointType();
    /**
     * Cue-point value and progress time each have a setter and a getter, while the ad-break type
     * and value can only be read.
     */
    public void setCuePointValue(long cuePointVal);
    public long getCuePointValue();
    public void setCuePointProgressTime(long cuePointTime);
    public long getCuePointProgressTime();
    public String getToken();
    public String getEngageUrl();
    public void registerViewObstruction(List<View> views);
    public void registerViewObstruction(View view);
    public void setSize(Rect rect);
    public Rect getSize();
    public int getPlace();
    public String getPlacement();
}
