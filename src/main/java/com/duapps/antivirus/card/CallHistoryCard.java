/*
 * Shows the number of call log entries and leads the user to the call history screen. shouldShow
 * requires a count above zero. bindView caches the holder and data and puts the count into the
 * title. Both the button and the whole card go through handleAction, each with its own action
 * label. handleAction first lets RecommendManager decide whether to show a recommendation, and
 * opens the history only if it does not. onResume either refreshes the count or removes the card
 * once the log is empty.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.ui.CardAdapter;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.CommonStyleOneHolder;
import com.duapps.antivirus.whosthat.recommend.RecommendCallback;
import com.duapps.antivirus.whosthat.recommend.RecommendManager;
import com.duapps.antivirus.whosthat.recommend.RecommendRequestBuilder;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.logic.privacyclean.CallHistoryActivity;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogHelper;

public class CallHistoryCard extends BaseCard {

    /**
     * Cached so onResume can rewrite the title without a new bind.
     */
    private CommonStyleOneHolder callView;
    private Object cardData;

    public CallHistoryCard(EntranceType entranceType, int cardId) {
        super(entranceType, cardId);
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.PHONE;
    }

    @Override
    public boolean shouldShow(EntranceType entranceType) {
        return CallLogHelper.getInstance(AntivirusApp.getInstance()).getCallCount() > 0;
    }

    @Override
    public void bindInList(Activity activity, CardHolder holder, CardAdapter adapter, int position) {
        super.bindInList(activity, holder, adapter, position);
    }

    @Override
    public void bindView(final Activity activity, CardHolder holder, Object data, final int position) {
        this.cardData = data;
        callView = (CommonStyleOneHolder) holder;
        callView.icon.setImageResource(R.drawable.phone_record);
        callView.recommendButton.setText(R.string.view_right_now);
        int count = CallLogHelper.getInstance(AntivirusApp.getInstance()).getCallCount();
        // A negative count is clamped to 0 so the title never shows a negative number.
        if (count <= 0) {
            count = 0;
        }
        String titleHtml = activity.getString(R.string.harassing_phone_calls_new, count);
        callView.title.setText(Html.fromHtml(titleHtml));
        callView.message.setText(activity.getString(R.string.call_card_content));
        callView.recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(activity, position, "clc_bu");
            }
        });
        callView.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(activity, position, "clc_ca");
            }
        });
        if (needsShowReport) {
            reportShow(position);
            needsShowReport = false;
        }
    }

    @Override
    public String getCardName() {
        return CardKey.FUNC_NEW_CALL.key;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are null until bindView has run, so this guards against resuming before the
        // first bind.
        if (cardData != null && callView != null) {
            int count = CallLogHelper.getInstance(context).getCallCount();
            if (count <= 0) {
                Logger.logDebug(getCardName(), "重新进入界面并且电话记录被清除了，直接删除卡片");
                notifyHost(cardData);
            } else {
                String titleHtml = AntivirusApp.getInstance().getString(R.string.harassing_phone_calls_new, count);
                callView.title.setText(Html.fromHtml(titleHtml));
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void handleAction(Activity activity, int cardId, String actionName) {
        reportClick(cardId, actionName);
        // When shouldRecommend returns true, the recommendation takes over the tap and the call
        // history is not opened; the callback overrides nothing.
        if (!RecommendManager.getInstance().shouldRecommend(activity,
            new RecommendRequestBuilder().setSceneName("phone_card").setActivity(activity)
                .setCallback(new RecommendCallback() {
                }).build())) {
            openCallHistory(activity);
        }
    }

    /**
     * The stat recorded depends on whether the launching intent carries the privacy-clean
     * notification flag, then the call history screen opens.
     */
    private void openCallHistory(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null
                && intent.getBooleanExtra("from_notification_intent_privacy_clean", false)) {
            StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_stay_notification", "asnvrc1", 1);
        } else {
            StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("cclick", "petcck", 1);
        }
        activity.startActivity(new Intent(activity, CallHistoryActivity.class));
    }
}
