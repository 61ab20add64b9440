/*
 * A recommendation card whose shouldShow always returns false, so CardLoader.buildCards never
 * keeps it. bindView stores the data model and sends a show report once, after the holder says its
 * recommendation is loaded. On resume, it calls notifyHost with that data when the call log count
 * is zero or less.
 */
package com.duapps.antivirus.card;

import android.app.Activity;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogHelper;

public class RensaZaRecommendCard extends BaseCard {
    private Object data;
    private int timeout;

    public RensaZaRecommendCard(EntranceType pageType, int position) {
        super(pageType, position);
        this.timeout = (AppPreferences.getMissedPhoneNumber());
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.RENSAZA_RECOMMEND;
    }

    @Override
    public boolean shouldShow(EntranceType pageType) {
        return false;
    }

    @Override
    public String getCardName() {
        return CardKey.RENSAZA_RECOMMEND.key;
    }

    @Override
    public void bindView(Activity activity, CardHolder cardHolder, Object dataModel,
        final int position) {
        com.duapps.antivirus.card.ui.RensaZaCard view = (com.duapps.antivirus.card.ui.RensaZaCard) cardHolder;
        this.data = dataModel;
        boolean isLoaded = view.isRecommendLoaded();
        // The show report waits for a loaded recommendation; a bind before loading leaves
        // needsShowReport set, so a later bind can still report.
        if (isLoaded && needsShowReport) {
            needsShowReport = false;
            reportShow(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int callCount = CallLogHelper.getInstance(AntivirusApp.getInstance()).getCallCount();
        if (callCount <= 0) {
            // data stays null until bindView runs, so a resume before any bind does nothing.
            if (data != null) {
                notifyHost(data);
            }
        }
    }
}
