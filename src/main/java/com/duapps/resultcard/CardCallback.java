package com.duapps.resultcard;

import android.content.Context;

import com.duapps.scene.SceneSdk;
import com.duapps.utils.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports what became of a result page card: built with the page, card type and position, then
 * report(key, scene); onFailed(code) reports an ad card that can't show (1 protection time,
 * 2 no network, 5 no ad).
 */
public class CardCallback {
    private CardPageInfo pageInfo;
    private int type;
    private int position;

    public CardCallback setPageInfo(CardPageInfo pageInfo) {
        this.pageInfo = pageInfo;
        return this;
    }

    public CardCallback setType(int type) {
        this.type = type;
        return this;
    }

    public CardCallback setPosition(int position) {
        this.position = position;
        return this;
    }

    public CardCallback build() {
        return this;
    }

    public void report(String key, String scene) {
        try {
            JSONObject json = new JSONObject().put("type", type).put("pos", position).put("scene", scene);
            if (pageInfo != null) {
                json.put("page", pageInfo.getPage());
            }
            send(key, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onFailed(int code) {
        try {
            JSONObject json = new JSONObject().put("error", code);
            if (pageInfo != null) {
                json.put("page", pageInfo.getPage());
            }
            send("ds_srp_adfail", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void send(String key, JSONObject json) {
        Context context = SceneSdk.getContext();
        if (context != null) {
            ReportManager.getInstance(context).report(key, json);
        }
    }
}
