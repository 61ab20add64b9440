/*
 * Shows a break-in record card whenever PhotoCounter reports at least one photo. The title carries
 * the total photo count, and the message carries the count from countDiffPhotos. Tapping the card
 * body or its button opens the record screen and reports a click with a different tag. The button
 * also sets one of two extra stats, chosen by whether the host activity's intent carries the
 * privacy-clean notification flag. When the screen becomes visible again and the photo count has
 * dropped to 0, the card removes itself from its host.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.CommonStyleThreeHolder;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.lock.facecapture.BreakInAlertRecordActivity;
import com.evsavel.duprivacylock.logic.privacyclean.helper.PhotoCounter;

public class BreakInCard extends BaseCard {
    /**
     * Notifier from the last bindView, null before binding; onResume needs it to remove the card.
     */
    private Object data;

    public BreakInCard(EntranceType fromType, int position) {
        super(fromType, position);
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.FUNC_BREAK_INFO;
    }

    @Override
    public boolean shouldShow(EntranceType entranceType) {
        PhotoCounter counter = PhotoCounter.getInstance(AntivirusApp.getInstance());
        // Counted fresh on every call; bindView and onResume query again rather than reuse this
        // result.
        return counter.countPhotos() > 0;
    }

    @Override
    public void bindView(final Activity activity, CardHolder holder, Object notifier, final int position) {
        data = notifier;
        // Must be a CommonStyleThreeHolder, matching CardViewType.FUNC_BREAK_INFO, or the cast
        // throws.
        CommonStyleThreeHolder commonHolder = (CommonStyleThreeHolder) holder;

        commonHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(position, "clc_ca");
                openBreakInRecords(activity);
            }
        });

        PhotoCounter counter = PhotoCounter.getInstance(AntivirusApp.getInstance());
        int photoNumber = counter.countPhotos();
        // The resource string takes the count as a format argument and may contain markup, which
        // Html.fromHtml renders below.
        String title = context.getString(R.string.break_in_alert_new, photoNumber);
        commonHolder.icon.setImageResource(R.drawable.break_in_record);
        commonHolder.title.setText(Html.fromHtml(title));
        commonHolder.recommendButton.setText(R.string.view_right_now);

        int newCount = PhotoCounter.getInstance(AntivirusApp.getInstance()).countDiffPhotos();
        commonHolder.message.setText(String.format(activity.getResources()
                .getString(R.string.break_in_record_content), newCount));

        commonHolder.recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBreakInRecords(activity);
                reportClick(position, "clc_bu");

                Intent intent = activity.getIntent();
                // A missing intent, or an intent without the flag set to true, counts as a normal
                // click. Only a true flag records the notification-path stat. These calls use the
                // privacy-lock StatsReporter, not the base one.
                if (intent == null || !intent.getBooleanExtra("from_notification_intent_privacy_clean", false)) {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("cclick", "betcck", 1);
                } else {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).
                            setValue("app_stay_notification", "asnvrc", 1);
                }
            }
        });

        // Sends the show event once per card instance, like the other cards.
        if (needsShowReport) {
            reportShow(position);
            needsShowReport = false;
        }
    }

    @Override
    public String getCardName() {
        return CardKey.FUNC_BREAK_INFO.key;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only removes the card once it has been bound and every record is gone; with one or more
        // photos left the card stays.
        if (data != null && PhotoCounter.getInstance(AntivirusApp.getInstance()).countPhotos() == 0) {
            Logger.logDebug(getCardName(), "界面重新可见，入侵者记录个数为0，直接删除卡片");
            notifyHost(data);
        }
    }

    private void openBreakInRecords(Activity activity) {
        Intent intent = new Intent(activity, BreakInAlertRecordActivity.class);
        activity.startActivity(intent);
    }
}
