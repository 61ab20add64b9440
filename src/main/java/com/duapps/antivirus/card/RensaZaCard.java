/*
 * A recommendation card whose shouldShow applies several gates and counts each call that passes
 * them, allowing at most three. A click on the card body or its button reports the click and
 * broadcasts the package-prefixed RECOMMEND_CARD_CLICK action. It then marks the feature active
 * and slides the card out, calling notifyHost with the data model once the animation ends.
 */
package com.duapps.antivirus.card;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.ui.CardAdapter;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.CommonResultCard;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.duapps.antivirus.rensaza.RensaZaPrefs;
import com.evsavel.duprivacylock.applist.AnimationHelper;

public class RensaZaCard extends BaseCard {


    public RensaZaCard(EntranceType pageType, int position) {
        super(pageType, position);
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.RENSAZA;
    }

    @Override
    public boolean shouldShow(EntranceType pageType) {
        // The checks run in order and return false at the first one that fails, so the stored
        // limit is incremented only when every check passes.
        if (AntivirusApp.isOldSdk) {
            Logger.logDebug("RensazaCard","Android version is lower than ICE_CREAM_SANDWICH_MR1 which is API 15");
            return false;
        }
        if (!RensaZaFlags.isAvailable()) {
            Logger.logDebug("RensazaCard", "is not support country");
            return false;
        }
        if (!RensaZaPrefs.isEntered(AntivirusApp.getInstance())) {
            Logger.logDebug("RensazaCard", "user have been entered third tab");
            return false;
        }
        // Worked example: a stored limit of 2 passes and is saved as 3; the next call reads 3 and
        // returns false. Because the counter moves inside shouldShow, each call from
        // CardLoader.buildCards that passes uses up one showing.
        int flagLimit = RensaZaPrefs.getLimit(AntivirusApp.getInstance());
        if (flagLimit >= 3) {
            Logger.logDebug("RensazaCard", "limit "+flagLimit +" is > 3");
            return false;
        }
        RensaZaPrefs.setLimit(AntivirusApp.getInstance(),flagLimit+1);
        return true;
    }

    @Override
    public void bindView(final Activity activity, final CardHolder cardHolder, final Object dataModel,
        final int position) {
        final CommonResultCard view = (CommonResultCard) cardHolder;
        view.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners share one handler; the entrance tag (clc_ca for the body, clc_bu
                // for the button) is the only difference in what gets reported.
                handleRecommendClick(activity, position, cardHolder, dataModel, "clc_ca");
            }
        });
        view.recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleRecommendClick(activity, position, cardHolder, dataModel, "clc_bu");
            }
        });
    }

    @Override
    public String getCardName() {
        return CardKey.RENSAZA.key;
    }

    @Override
    public void bindInList(Activity activity, CardHolder cardHolder, CardAdapter adapter,
        int position) {
        super.bindInList(activity, cardHolder, adapter, position);
    }

    /**
     * 推荐卡片点击处理逻辑
     */
    final void handleRecommendClick(Activity activity, int position, CardHolder cardHolder, final Object dataModel, String entrance) {
        reportClick(position, entrance);
        Intent intent = new Intent(AntivirusApp.getInstance().getPackageName() + ".action.RECOMMEND_CARD_CLICK");

        AntivirusApp.getInstance().sendBroadcast(intent);
        Logger.logDebug(getCardName(), "发送RECOMMEND_CARD_CLICK广播");
        RensaZaFlags.setActive(true);
        // notifyHost runs only in the listener after the 900 ms slide-out, so the host updates
        // after the card has moved off screen.
        AnimationHelper.slideOutLeft(cardHolder.view, position, 900L, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                notifyHost(dataModel);
            }
        });
    }
}
