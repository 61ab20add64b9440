/*
 * Decides whether a splash ad may appear, prefetches one, and shows it either as an interstitial
 * or as a native card hosted in SplashAdContainer. requestAd and showAd both pass through
 * canShowAd, which checks network, new-user status, a protection time and a per-category show
 * count. showAd then takes the ad cached by the DuNativeAd that requestAd filled, so requestAd
 * must run first. The one shared instance holds that DuNativeAd, the source string handed to
 * MainActivity and the current card view exposed by getAdView and freed by releaseAdView. Outcomes
 * are reported as "sp_ad" events.
 */
package com.duapps.antivirus.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.duapps.AppStatePrefs;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.card.adbase.CardAdViewFactory;
import com.duapps.antivirus.card.adview.CardClickListener;
import com.duapps.antivirus.card.ui.BaseNativeAdView;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.handler.RemoteConfig;
import com.duapps.antivirus.handler.StringCallback;
import com.duapps.screensaver.ScreenSaverPrefs;
import com.install.timer.TimerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 闪屏广告展示 控制类
 */
public class SplashAdController {

    /**
     * Assigned only by requestAd; while null, showAd logs and returns false.
     */
    private DuNativeAd nativeAd;
    /**
     * Created lazily by getInstance; later calls return this same object.
     */
    private static SplashAdController instance = null;
    //页面来源
    private String source;

    /**
     * Creates the instance under the class lock on the first call only; the outer null check skips
     * locking afterwards.
     */
    public static SplashAdController getInstance() {
        if (instance == null) {
            synchronized (SplashAdController.class) {
                if (instance == null) {
                    instance = new SplashAdController();
                }
            }
        }
        return instance;
    }

    private SplashAdController() {

    }

    /**
     * Loads configSection through the cache and only logs the text; nothing is stored here.
     */
    public void loadDataChannel() {
        RemoteConfig.loadConfigWithCache(AppConstants.configSection, new StringCallback() {
            @Override
            public void onResult(String result) {
                Logger.logDebug("SplashAdController", "闪屏广告的数据通道内容：" + result);
            }
        });
    }

    /**
     * Returns true once the gate passes and a cached ad is taken, even when the native card then
     * fails to render. It returns false if the gate fails, nothing was requested, the cache is
     * empty, or interstitial registration throws.
     */
    public boolean showAd(String source) {
        boolean success = false;
        // Passing true makes any refusal inside canShowAd get reported.
        if (canShowAd(true)) {
            if (nativeAd == null) {
                Logger.logDebug("SplashAdController", "没有广告初始化");
            } else {
                NativeAd ad = nativeAd.getCacheAd();
                if (ad == null) {
                    // The show counter is left unchanged when the cache is empty.
                    reportAdStatus(true, "ad", "fail", "no_cached_ad");
                    Logger.logDebug("SplashAdController", "缓存池中无广告");
                } else {
                    int adChannelType = ad.getAdChannelType();
                    // Stored before either branch so startMainActivity can forward it as
                    // "extra_source".
                    this.source = source;
                    // channels 14, 17 and 16 are interstitial ads, everything else is rendered as a native card
                    if (DuNativeAd.CHANNEL_TYPE_AMIS == adChannelType ||
                            DuNativeAd.CHANNEL_TYPE_FBIS == adChannelType ||
                            DuNativeAd.CHANNEL_TYPE_OG == adChannelType) {
                        Logger.logDebug("SplashAdController", "拉到的广告为插屏广告，广告渠道为：" + adChannelType);
                        try {
                            // If registration throws, the method returns false before the listener
                            // is attached or the show counter moves.
                            ad.registerViewForInteraction(null);
                        } catch (Exception e) {
                            return success;
                        }
                        ad.setMobulaAdListener(new DuAdDataCallBack() {
                            @Override
                            public void onAdError(AdError adError) {
                                Logger.logDebug("SplashAdController", "onAdError");
                            }

                            @Override
                            public void onAdLoaded(NativeAd nativeAd) {
                                Logger.logDebug("SplashAdController", "onAdLoaded");
                            }

                            @Override
                            public void onAdClick() {
                                reportAdChannel("ad", "click", adChannelType);
                            }

                            @Override
                            public void onAdDismissed() {
                                super.onAdDismissed();
                                // For interstitials, dismissal is the only point where this class
                                // moves on to MainActivity.
                                startMainActivity();
                                Logger.logDebug("SplashAdController", "广告销毁了，进入主界面");
                            }

                            @Override
                            public void onAdDisplayed() {
                                super.onAdDisplayed();
                                Logger.logDebug("SplashAdController", "广告展示了");
                                reportAdChannel("ad", "show", adChannelType);
                            }
                        });
                    } else {
                        Logger.logDebug("SplashAdController", "拉到的广告为原生广告，广告渠道为：" + adChannelType);
                        // The card is built from the application context, not an Activity.
                        adView = CardAdViewFactory.buildCardView(AntivirusApp.getInstance(), ad);
                        if (adView != null) {
                            adView.registerClickViews();
                            // The view is stored before the container starts, so getAdView already
                            // returns it by then.
                            setAdView(adView);
                            startSplashContainer();
                            reportAdChannel("ad", "show", adChannelType);
                        } else {
                            Logger.logDebug("SplashAdController", "渲染view失败，进入主界面。");
                            // A card that cannot be built skips the container and goes straight to
                            // MainActivity.
                            startMainActivity();
                        }
                    }
                    // The key comes from the same non-organic flag canShowAd checks, so this
                    // counter is the one compared against the limit there. Example: a count of 2
                    // under "organic" becomes 3.
                    String category = "organic";
                    if (ScreenSaverPrefs.isNonOrganicUser(getContext())) {
                        category = "no_organic";
                    }
                    int times = AppPreferences.getSplashAdShowTimes(category);
                    // Old users also get counted here, although their gate never reads the count.
                    AppPreferences.setSplashAdShowTimes(category, times + 1);
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Each passing call replaces nativeAd with a new DuNativeAd and starts fill(). Passing false
     * keeps a refusal at this stage from being reported.
     */
    public void requestAd() {
        if (canShowAd(false)) {
            nativeAd
                    = new DuNativeAd(getContext(), 136964, 1);
            nativeAd.fill();
            Logger.logDebug("SplashAdController", "开始拉取广告");
        }
    }

    private Context getContext() {
        return AntivirusApp.getInstance();
    }

    /**
     * Checks run in order: no network refuses, old users pass at once, and new users must clear
     * both the protection time and the show limit for their category. The first failure decides
     * the reported reason.
     */
    private boolean canShowAd(boolean fromManual) {
        boolean canShow = false;
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            reportAdStatus(fromManual, "ad", "fail", "no_net");
            Logger.logDebug("SplashAdController", "当前无网络，直接退出");
        } else if (!AppStatePrefs.isNewUser(AntivirusApp.getInstance())) {
            //老用户无限制限制，可直接展示
            Logger.logDebug("SplashAdController", "当前用户是老用户，直接展示闪屏广告");
            canShow = true;
        } else {
            if (!ScreenSaverPrefs.isNonOrganicUser(getContext())) {
                Logger.logDebug("SplashAdController", "当前用户为organic用户");
                // Compares the TimerUtil elapsed time against the configured protection time,
                // which defaults to 21600000 when the key is absent. The ad is refused while the
                // configured value is larger.
                long protectT = TimerUtil.getInstance().getElapsedTime();
                long newProtectT = RemoteConfig.getLongOrDefault(AppConstants.configSection, "organic_new_protect_time", 21600000L);
                if (newProtectT > protectT) {
                    Logger.logDebug("SplashAdController", "当前用户为organic用户，未超过保护时间");
                    reportAdStatus(fromManual, "ad", "fail", "in_pro_time");
                } else {
                    int times = AppPreferences.getSplashAdShowTimes("organic");
                    // The limit defaults to 0 when the key is absent, so 0 >= 0 refuses every
                    // time. Example: with a limit of 3, a count of 2 passes, and once showAd
                    // stores 3 the next check fails.
                    if (times >= RemoteConfig.getIntOrDefault(AppConstants.configSection, "organic_ad_count", 0)) {
                        //超出展示次数
                        Logger.logDebug("SplashAdController", "当前用户为organic用户，广告展示次数超出上限了");
                        reportAdStatus(fromManual, "ad", "fail", "o_limit");
                    } else {
                        canShow = true;
                    }
                }
            } else {
                Logger.logDebug("SplashAdController", "当前用户为非organic用户");
                // Mirrors the organic branch, but uses the "no_organic_new_protect_time" key.
                long protectT = TimerUtil.getInstance().getElapsedTime();
                long newProtectT = RemoteConfig.getLongOrDefault(AppConstants.configSection, "no_organic_new_protect_time", 21600000L);
                if (newProtectT > protectT) {
                    Logger.logDebug("SplashAdController", "当前用户为非organic用户，未超过保护时间");
                    reportAdStatus(fromManual, "ad", "fail", "in_pro_time");
                } else {
                    //超出展示次数
                    int times = AppPreferences.getSplashAdShowTimes("no_organic");
                    // Same rule as the organic limit, using the "no_organic" counter and the
                    // "no_organic_ad_count" key.
                    if (times >= RemoteConfig.getIntOrDefault(AppConstants.configSection, "no_organic_ad_count", 0)) {
                        Logger.logDebug("SplashAdController", "当前用户为非organic用户，广告展示次数超出上限了");
                        reportAdStatus(fromManual, "ad", "fail", "o_limit");
                    } else {
                        canShow = true;
                    }
                }
            }
        }
        return canShow;
    }

    /**
     * Launches MainActivity with the last stored source and "enter" set to "main".
     */
    void startMainActivity() {
        Intent intent = new Intent(AntivirusApp.getInstance(), MainActivity.class);
        intent.putExtra("extra_source", source);
        intent.putExtra("enter", "main");
        // FLAG_ACTIVITY_NEW_TASK is required because the launch uses the application context
        // rather than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AntivirusApp.getInstance().startActivity(intent);
    }

    private void startSplashContainer() {
        Intent intent = new Intent(AntivirusApp.getInstance(), SplashAdContainer.class);
        // Needs NEW_TASK for the same reason as startMainActivity, since it also starts from the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AntivirusApp.getInstance().startActivity(intent);
    }

    /**
     * Does nothing when fromManual is false, so the prefetch path in requestAd stays silent. A
     * JSONException is only printed.
     */
    public static void reportAdStatus(boolean fromManual, String scene, String action, String reason) {
        if (fromManual) {
            try {
                JSONObject object = new JSONObject();
                object.put("scene", scene);
                object.put("action", action);
                object.put("reason", reason);
                StatsReporter.getInstance(AntivirusApp.getInstance()).reportEvent("sp_ad", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike reportAdStatus this always reports, with the channel number turned into a name by
     * getChannelName.
     */
    public static void reportAdChannel(String scene, String action, int channel) {
        try {
            JSONObject object = new JSONObject();
            object.put("scene", scene);
            object.put("action", action);
            object.put("ad_chanel", getChannelName(channel));
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportEvent("sp_ad", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * CHANNEL_TYPE_AM and CHANNEL_TYPE_AM1 both map to "admob". Any value not listed maps to
     * "standard".
     */
    private static String getChannelName(int channel) {
        switch (channel) {
            case DuNativeAd.CHANNEL_TYPE_OG:
                return "ogury";
            case DuNativeAd.CHANNEL_TYPE_DL:
                return "download";
            case DuNativeAd.CHANNEL_TYPE_AM:
            case DuNativeAd.CHANNEL_TYPE_AM1:
                return "admob";
            case DuNativeAd.CHANNEL_TYPE_FB:
                return "fb";
            case DuNativeAd.CHANNEL_TYPE_FBIS:
                return "fbis";
            case DuNativeAd.CHANNEL_TYPE_AMIS:
                return "admobis";
            default:
                return "standard";
        }
    }


    /**
     * Holds the card built in showAd until releaseAdView sets it back to null.
     */
    BaseNativeAdView adView;

    public View getAdView() {
        return adView;
    }

    /**
     * adView must not be null, because the listener is attached right away. The click handler
     * reads the field when the click happens, not at set time.
     */
    public void setAdView(BaseNativeAdView adView) {
        this.adView = adView;
        this.adView.setDXClickListener(new CardClickListener() {

            @Override
            public void onCardClicked() {
                reportAdChannel("ad", "click", SplashAdController.this.adView.getAdChannelType());
            }
        });
    }

    /**
     * Once the field is null, later calls do nothing.
     */
    public void releaseAdView() {
        if (adView != null) {
            adView.release();
            adView = null;
        }
    }
}
