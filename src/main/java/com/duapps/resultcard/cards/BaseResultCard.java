/*
 * Base for result-page cards. Subclasses supply the kind, name and availability, and may override
 * the empty hooks for bind, pause, refresh and destroy. reportAction builds a JSON event from the
 * card name, page id, position, action and scene. It adds ad or ad-unlock fields chosen by the
 * card name and sends the event through ReportManager under the key "ds_rcsc".
 */
package com.duapps.resultcard.cards;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.duapps.adunlock.AdUnlockState;
import com.duapps.utils.DebugLog;
import com.duapps.utils.ReportManager;
import com.duapps.resultcard.CardItemKind;
import com.duapps.resultcard.CardName;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.ui.CardViewCreator;
import com.duapps.resultcard.ui.ResultCardAdapter;
import com.duapps.scene.SceneSdk;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResultCard {
    private CardPageInfo pageInfo;
    private String scene;
    protected final Context context;
    protected boolean enabled = true;

    public BaseResultCard(CardPageInfo pageInfo, String scene) {
        this.pageInfo = pageInfo;
        this.scene = scene;
        //获取SceneSdk的Context
        this.context = SceneSdk.getContext();
    }

    public abstract CardItemKind getType();

    public abstract boolean isAvailable(CardPageInfo pageInfo);

    public abstract String getCardName();

    public void bindCard(Activity activity, CardViewCreator cardView, ResultCardAdapter adapter, int position) {
    }

    public void onPause() {
    }

    public void refresh() {
    }

    public void onDestroy() {
    }

    // 上报：卡片、页面id、卡片内位置、动作
    public void reportAction(String str, int position, AdUnlockState... adUnlockStates) {
        // A JSONException from put is caught and printed, so the report is dropped and never
        // thrown to the caller.
        try {
            JSONObject json = new JSONObject();
            json.put("card", this.getCardName());
            json.put("page", this.pageInfo.getId());
            json.put("pos", position);
            json.put("action", str);
            json.put("scene", this.scene);
            Context context = SceneSdk.getContext();
            // The cast relies on every card named with CardName.AD.value being an AdResultCard.
            if (TextUtils.equals(CardName.AD.value, this.getCardName())) {
                AdResultCard adResultCard = (AdResultCard) this;
                json.put("adsrc", adResultCard.getSourceType());
                json.put("adview", adResultCard.getCardType());
            }
            // Unlock fields are added only with exactly one state; a call with no states passes an
            // empty array, so nothing is added. For example, an enabled state gives adul_status 1
            // and a disabled one gives 0.
            if (TextUtils.equals(CardName.ADUNLOCK.value, this.getCardName()) && adUnlockStates != null && adUnlockStates.length == 1) {
                json.put("adul_status", adUnlockStates[0].isEnabled() ? STATUS_UNLOCKED : STATUS_LOCKED);
                json.put("adul_feature", adUnlockStates[0].key);
            }
            // The JSON string is built for the log only when debug logging is enabled.
            if (DebugLog.isEnabled()) {
                DebugLog.d("ResultCard", "Card Report :  " + json.toString());
            }
            ReportManager.getInstance(context).report("ds_rcsc", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final Integer STATUS_LOCKED = 0;
    private static final Integer STATUS_UNLOCKED = 1;
}
