/*
 * Decides when a native ad may appear on privacy pages and builds its view. Each entrance is
 * classed as inner, outer or plain native. Inner and outer ads are spaced by counters persisted in
 * the privacy_dialog preferences, which shouldDisplay resets on a show and increments on each
 * refusal. createView runs shouldDisplay first, so each createView call that passes canShowAd for
 * an inner or outer entrance advances or resets a counter; it then turns the cached ad into a view
 * through the entrance's view producer and wires click and show reports. isAvailable repeats the
 * spacing and network checks without changing any counter.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.view.View;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.CardStatsReporter;
import com.duapps.antivirus.card.CardType;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.adview.CardClickListener;
import com.duapps.antivirus.card.ui.BaseNativeAdView;
import com.evsavel.duprivacylock.applist.StatsReporter;

import org.json.JSONObject;

public class PrivacyDialogController extends AdViewController {

    private DuNativeAd nativeAd;

    /**
     * Calls since the last inner ad was shown; kept equal to the interval_inner preference.
     */
    private int innerCount = 0;
    private int outerCount = 0;

    @Keep
    public PrivacyDialogController(Context context, EntranceType card, int position) {
        super(context, card, position);
        nativeAd = new DuNativeAd(context, position, 1);
        // A missing value defaults to MAX_VALUE/2, so the first request passes any configured
        // interval while leaving room for many increments before int overflow.
        innerCount = getPrefs().getInt("interval_inner", Integer.MAX_VALUE / 2);
        outerCount = getPrefs().getInt("interval_outer", Integer.MAX_VALUE / 2);
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences("privacy_dialog", Context.MODE_PRIVATE);
    }

    private void incrementInnerCount() {
        // The pre-increment updates the field before it is stored, so the field and the stored
        // value stay equal.
        getPrefs().edit().putInt("interval_inner", ++innerCount).apply();
    }

    private void incrementOuterCount() {
        getPrefs().edit().putInt("interval_outer", ++outerCount).apply();
    }

    private void resetInnerCount() {
        innerCount = 0;
        getPrefs().edit().putInt("interval_inner", innerCount).apply();

    }

    private void resetOuterCount() {
        outerCount = 0;
        getPrefs().edit().putInt("interval_outer", outerCount).apply();
    }

    @Override
    public void destroy() {

        nativeAd.clearCache();
    }

    @Override
    public void clearCache() {
        nativeAd.clearCache();
    }

    @Override
    public void setPriority(String[] priority) {

    }

    @Override
    public View createView() {
        // shouldDisplay is evaluated here, so creating a view uses up the spacing slot even if the
        // producer returns no view.
        if (shouldDisplay()) {
            NativeAd cacheAd = nativeAd.getCacheAd();
            if (cacheAd != null) {
                BaseNativeAdView view = getCard().createViewProducer()
                        .createCardView(getContext(), cacheAd);
                if (view != null) {
                    // Totals are counted only when a view was built, once overall and once for
                    // this entrance page.
                    CardPrefs.addAdTotal(getAdType(getCard()).getValue(),1);
                    CardPrefs.addPageAdTotal(getAdType(getCard()).getValue(),getCard().getKey(),1);
                    // Clicks on the view are reported under this controller's entrance.
                    view.setDXClickListener(new CardClickListener() {
                        @Override
                        public void onCardClicked() {
                            reportClick(getCard());
                        }
                    });
                    view.registerClickViews();
                }
                reportShow(getCard());
                return view;
            }
        }
        return null;
    }

    @Override
    public void fill() {
        nativeAd.fill();
    }

    @Override
    public void load() {
        nativeAd.load();
    }

    public int getTotalAds() {
        return nativeAd.getTotal();
    }

    /**
     * Inner picture, video and contact entrances map to PRIVACY_INNER, the outer three to
     * PRIVACY_OUTER, and every other entrance to NATIVE.
     */
    public static CardType getAdType(EntranceType entranceType) {
        CardType type = CardType.NATIVE;
        switch (entranceType) {
            case PRIVACY_INNER_PICTURE:
            case PRIVACY_INNER_VIDEO:
            case PRIVACY_INNER_CONTACT:
                type = CardType.PRIVACY_INNER;
                break;
            case PRIVACY_OUTER_PICTURE:
            case PRIVACY_OUTER_VIDEO:
            case PRIVACY_OUTER_CONTACT:
                type = CardType.PRIVACY_OUTER;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public boolean isAvailable() {
        boolean  isAvailable =false;
        // Unlike shouldDisplay, this passes false to canShowAd, does not check for cached ads and
        // never touches the counters; entrances that are neither inner nor outer need only
        // canShowAd.
        if(CardPrefs.canShowAd(getAdType(getCard()).getValue() , getCard().getKey(),false)) {
            if(getAdType(getCard())== CardType.PRIVACY_INNER) {
                if(innerCount >= CardPrefs.getPrivacyInterInterval() && Utils.checkNetWork(getContext()))
                    isAvailable = true;
            }else if(getAdType(getCard()) == CardType.PRIVACY_OUTER) {
                if(outerCount >= CardPrefs.getPrivacyOuterInterval() && Utils.checkNetWork(getContext()))
                    isAvailable =true;
            }else {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    public void reportClick(EntranceType card) {
        // Builds the event with ad type, action, entrance and ad source, falling back to the
        // channel type as text when the source is null; any exception while building or sending is
        // printed and swallowed.
        try {
            JSONObject json = new JSONObject();
            json.put("privacy_dialog_ad_type", getAdType(card).getValue());
            json.put("action", "click");

            json.put("privacy_dialog_ad_entrance", card.getKey());
            json.put("privacy_dialog_ad_advertisers",
                    nativeAd.getSource() == null ? nativeAd.getAdChannelType() + "" : nativeAd.getSource());
            StatsReporter.getInstance(AntivirusApp.getInstance()).setJsonValue("toast_ad", json);
            Logger.logInfo("card_data", "点击广告" + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportShow(EntranceType card) {
        // Same payload and toast_ad key as reportClick, with the action set to show.
        try {
            JSONObject json = new JSONObject();
            json.put("privacy_dialog_ad_type", getAdType(card).getValue());
            json.put("action", "show");
            json.put("privacy_dialog_ad_entrance", card.getKey());
            json.put("privacy_dialog_ad_advertisers",
                    this.nativeAd.getSource() == null ? this.nativeAd.getAdChannelType() + "" : this.nativeAd.getSource());
            StatsReporter.getInstance(AntivirusApp.getInstance()).setJsonValue("toast_ad", json);
            Logger.logInfo("card_data", "展示广告" + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldDisplay() {
        // Given an error code on each refusal inside the inner and outer branches and sent as
        // rccrf at the end; a successful show returns before any report is sent.
        CardStatsReporter reporter = new CardStatsReporter();
        reporter.setPage(getCard());
        reporter.setPosition(-1);

        if (CardPrefs.canShowAd(getAdType(getCard()).getValue() , getCard().getKey(), true)) {
            if(getAdType(getCard())== CardType.PRIVACY_INNER) {
                // Spacing example with an interval of 3: after a show the counter is 0; calls at
                // 0, 1 and 2 are refused with code 7 and raise it to 3; the next call passes, so
                // three calls are refused between shows.
                if(innerCount >= CardPrefs.getPrivacyInterInterval()){
                    if (getTotalAds() > 0) {
                        if (Utils.checkNetWork(getContext())) {
                            resetInnerCount();
                            Logger.logInfo("card_data", "允许展示广告" + getCard().getKey());
                            return true;
                        } else {
                            reporter.setErrorCode(2);
                            Logger.logInfo("card_data", "因为没有网络所以不能展示 " + getCard().getKey());
                        }
                    } else {
                        // The interval is met but no ads are cached: a fill is started and code 5
                        // recorded; the counter still rises, so the next call tries again.
                        fill();
                        reporter.setErrorCode(5);
                        Logger.logInfo("card_data", "因为没有拉到广告所以不能展示 " + getCard().getKey() + " 已经重新拉取广告");
                    }
                } else {
                    Logger.logInfo("card_data", "因为现在仅间隔了 " + innerCount +" 但配置是 "+ CardPrefs.getPrivacyInterInterval() +" 次,所以不能展示 " + getCard().getKey());
                    reporter.setErrorCode(7);
                }
                // Reached on every refused inner path, so once the counter meets the interval it
                // stays at or above it until a show resets it.
                incrementInnerCount();
            } else if(getAdType(getCard()) == CardType.PRIVACY_OUTER){
                if(outerCount >= CardPrefs.getPrivacyOuterInterval()){
                    if (getTotalAds() > 0) {
                        if (Utils.checkNetWork(getContext())) {
                            resetOuterCount();
                            Logger.logInfo("card_data", "允许展示广告" + getCard().getKey());
                            return true;
                        } else {
                            Logger.logInfo("card_data", "因为没有网络所以不能展示 " + getCard().getKey());
                            reporter.setErrorCode(2);
                        }
                    } else {
                        fill();
                        Logger.logInfo("card_data", "因为没有拉到广告所以不能展示 " + getCard().getKey() + " 已经重新拉取广告");
                        reporter.setErrorCode(5);
                    }
                } else {
                    Logger.logInfo("card_data", "因为现在仅间隔了" + outerCount + "但配置是" + CardPrefs.getPrivacyOuterInterval() + "次,所以不能展示 " + getCard().getKey());
                    reporter.setErrorCode(7);
                }
                incrementOuterCount();
            } else {
                // Entrances that are neither inner nor outer are limited only by canShowAd.
                return true;
            }
        } else {
            // A canShowAd refusal sends the report without an error code and leaves both counters
            // unchanged.
            Logger.logInfo("card_data", "因为保护时间 或 公共展示上限 或 单独展示上限 的不满足而不能展示 " + getCard().getKey());
        }
        reporter.setPage(getCard());
        reporter.report("rccrf");
        return false;
    }
}
