/*
 * Rating prompt card that appears only after a virus or SD card clean and either asks for a store
 * rating or routes complaints to the feedback screen. shouldShow both decides and records: it
 * stamps the cloud rate time on success and zeroes the virus clean count while the interval is
 * still running, so each call changes later results. bindView writes a one-shot summary of the
 * last clean from AntivirusPreferences and then clears those values. Taps build the store intent
 * through MarketIntents and ask the host to drop the card 600 ms later.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.MainHandler;
import com.duapps.antivirus.base.NetworkTypeUtil;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.RateCardHolder;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.security.antivirus.prefs.AntivirusPreferences;
import com.duapps.screensaver.ScreenSaverPrefs;
import com.evsavel.duprivacylock.set.FeedbackActivity;

public class RateCard extends BaseCard {

    private RateCardHolder cardHolder;
    /**
     * True until playAnimation first runs with a bound holder and star view; only that call passes
     * true to postHandAnimation.
     */
    private boolean firstShow = true;
    private boolean rated;

    public RateCard(EntranceType entrance, int cardId) {
        super(entrance, cardId);
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.RATE;
    }

    @Override
    public boolean shouldShow(EntranceType entrance) {
        // 买量带量用户不展示评分卡片
        if (!TextUtils.isEmpty(ScreenSaverPrefs.getInstance(context).getInstallReferrer())) {
            Logger.logDebug("card_data", "买量带量用户不展示评分卡片");
            return false;
        }

        // 是否关闭了该卡片开关
        if (!CardPrefs.isSwitchEnabled(AntivirusApp.getInstance(), getCardName())) {
            return false;
        }

        // Either counter at 1 or more unlocks the card; both at 0 hide it before any timing check.
        int virus = AntivirusPreferences.getInstance(AntivirusApp.getInstance()).getVirusCleanCount();
        int sdcard = AntivirusPreferences.getInstance(AntivirusApp.getInstance()).getSdcardCleanCount();

        // 查杀或者SDCard有有害软件被清理
        boolean virusChecked = virus >= 1 || sdcard >= 1;

        if (!virusChecked) {
            return false;
        }

        // If the last stamp was 10 hours ago and the interval is 24 hours, then 36,000,000 <
        // 86,400,000, so the card hides and the virus count is zeroed while the SD card count is
        // kept.
        if ((System.currentTimeMillis() - CardPrefs.getCloudRateTime(context)) < CardPrefs.getCloudIntervalTime(context)) {
            AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setVirusCleanCount(0);
            return false;
        }

        if (isIndonesia()) {
            Logger.logInfo("card_data", "印尼用户不展示评分卡片");
            return false;
        }

        // Stamping inside shouldShow starts the next interval as soon as the card is chosen,
        // whether or not it is ever bound.
        CardPrefs.setCloudRateTime(AntivirusApp.getInstance());
        return true;
    }

    @Override
    public void bindView(final Activity activity, CardHolder holder, final Object data, final int position) {
        cardHolder = (RateCardHolder) holder;
        cardHolder.rateContent.setText(Html.fromHtml(activity.getString(R.string.rate_5_star)));

        cardHolder.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRateClicked(activity, position, "clc_bu");
                AppPreferences.setHasRateCleanResultPageClicked(true);
                // The host is asked to remove the card 600 ms after the tap, and any exception
                // from notifyHost is swallowed.
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notifyHost(data);
                        } catch (Exception e) {
                        }
                    }
                }, 600);

            }
        });

        cardHolder.complainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到反馈页面
                Intent intent = new Intent(activity, FeedbackActivity.class);
                intent.putExtra("source", "from_rate_in_result_page");
                activity.startActivity(intent);
                AppPreferences.setHasRateCleanResultPageClicked(true);
            }
        });

        // A tap on the card body rates like the button but reports clc_ca and does not set the
        // clicked preference.
        cardHolder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onRateClicked(activity, position, "clc_ca");
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            notifyHost(data);
                        } catch (Exception e) {
                        }
                    }
                }, 600);
            }
        });
        int virusCount = AntivirusPreferences.getInstance(AntivirusApp.getInstance()).getVirusCleanCount();
        // The summary is built only while a show report is pending and the virus count is
        // positive; the count and both flags are reset below, so later binds skip this block until
        // another clean is recorded.
        if (virusCount > 0 && needsShowReport) {
            String text;
            // Both flags select the virus-and-risk string, isCleanRisk alone selects the fix_virus
            // string, and anything else selects the fix_risk string, each formatted with the virus
            // count.
            if (AntivirusPreferences.getInstance(AntivirusApp.getInstance()).isCleanVirus() && AntivirusPreferences.getInstance(AntivirusApp.getInstance()).isCleanRisk()) {
                text = String.format(activity.getResources().getString(R.string.rate_in_scan_result_page_fix_virus_and_risk), virusCount);
            } else if (AntivirusPreferences.getInstance(AntivirusApp.getInstance()).isCleanRisk()) {
                text = String.format(activity.getResources().getString(R.string.rate_in_scan_result_page_fix_virus), virusCount);
            } else {
                text = String.format(activity.getResources().getString(R.string.rate_in_scan_result_page_fix_risk), virusCount);
            }
            AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setCleanRisk(false);
            AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setCleanVirus(false);
            cardHolder.rateContentAlt.setText(text);
            AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setVirusCleanCount(0);
        }
        // The flag is cleared before reportShow, so repeated binds do not report again unless it
        // is set again.
        if (needsShowReport) {
            needsShowReport = false;
            reportShow(position);
        }
    }

    @Override
    public String getCardName() {
        return CardKey.RATE.key;
    }

    public void playAnimation() {
        if (firstShow && cardHolder != null && cardHolder.rateStar != null) {
            cardHolder.rateStar.postHandAnimation(true);
            firstShow = false;
        } else if (cardHolder != null && cardHolder.rateStar != null) {
            cardHolder.rateStar.postHandAnimation(false);
        }
    }

    public boolean isRated() {
        return rated;
    }

    /**
     * The click is reported before the network check, so offline taps are counted too; when
     * offline, a toast appears and nothing opens.
     */
    private void onRateClicked(Activity activity, int position, String action) {
        reportClick(position, action);
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.recommend_network_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Any exception from building or starting the intent, including no activity to handle it,
        // shows the market-not-found toast.
        try {
            Intent intent = MarketIntents.buildMarketIntent(activity);
            activity.startActivity(intent);
        } catch (Exception e1) {
            Toast.makeText(activity, R.string.mark_dialog_market_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isIndonesia() {
        return "ID".equalsIgnoreCase(NetworkTypeUtil.getCountryCode());
    }
}
