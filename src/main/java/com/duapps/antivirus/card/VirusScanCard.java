/*
 * A card that prompts a virus scan whenever StayNotificationManager reports the device as not
 * safe. Binding fills a two-line holder, putting the manager's total count into the first line as
 * HTML. Body and button clicks both open MainActivity on its Antivirus tab and then report the
 * click, and a show report is sent once per card.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.CommonStyleTwoHolder;
import com.duapps.antivirus.ui.fragment.MainActivity;
import com.evsavel.duprivacylock.c.StayNotificationManager;

/**
 * 病毒扫描卡片
 *
 */
public class VirusScanCard extends BaseCard {

    public VirusScanCard(EntranceType pageType, int position) {
        super(pageType, position);
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.VIRUS_SCAN;
    }

    @Override
    public boolean shouldShow(EntranceType pageType) {
        StayNotificationManager notiManager = StayNotificationManager.getInstance(AntivirusApp.getInstance());
        // The shared manager is queried on each call, so the answer follows the current safety
        // state rather than one captured earlier.
        return !notiManager.isSafe();
    }

    @Override
    public void bindView(final Activity activity, CardHolder cardHolder, Object extraData, final int position) {
        CommonStyleTwoHolder view = (CommonStyleTwoHolder)cardHolder;
        view.cardTitle.setText(R.string.virus_scan_card_title);
        view.picture.setImageResource(R.drawable.virus_scan_card_icon);
        // The count is read at bind time. For example, a total of 3 is formatted into the string
        // resource, and the result is parsed as HTML so that markup in the resource is rendered.
        view.contentLineOne.setText(Html.fromHtml(activity.getString(R.string.virus_scan_card_line_one, getThreatCount())));
        view.contentLineTwo.setText(activity.getString(R.string.virus_scan_card_line_two));
        view.accCleanButton.setText(R.string.battery_low_btn);
        view.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleScanClick(activity, position, "clc_ca");
            }
        });
        view.accCleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleScanClick(activity, position, "clc_bu");
            }
        });
        if (needsShowReport) {
            needsShowReport = false;
            reportShow(position);
        }
    }

    @Override
    public String getCardName() {
        return CardKey.VIRUS_SCAN.key;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 获取notification显示的数量
     */
    private int getThreatCount() {
        return StayNotificationManager.getInstance(AntivirusApp.getInstance()).getTotalCount();
    }

    /**
     * 导流跳转逻辑
     * @param activity 所在的Activity
     */
    private void handleScanClick(Activity activity, int position, String entrance) {

        // The tab extra "Antivirus" selects the tab in MainActivity; the click is reported only
        // after startActivity returns.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("tab", "Antivirus");
        activity.startActivity(intent);
        reportClick(position, entrance);
    }
}
