/*
 * Renders one full-width ad card, or a fallback promotion card when no ad is given, and reports
 * its shows and clicks. The constructor calls onAdShown, which first inflates the layout through
 * refreshContent and then either fills it from the ad or calls showFallbackCard. For a fallback
 * card, networkState is set from the install and network status, and the click handler and
 * reportImpression reuse it as part of the reported source. The hosting result page uses
 * isFallback to choose between reportImpression and reportAdEvent.
 */
package com.duapps.resultcard.ui;

import com.baidu.common.sdkutil.AppContextHolder;
import com.baidu.scenery.dispatcher.AppLauncher;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.ad.DuMediaCallBack;
import com.duapps.ad.DuMediaView;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.utils.NetworkUtils;
import com.duapps.utils.PackageInstallChecker;
import com.duapps.utils.ReportManager;
import com.duapps.report.EventReporter;
import com.duapps.report.SceneReport;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.adbase.BaseCardView;
import com.duapps.resultcard.adbase.CardCreator;
import com.duapps.resultcard.adbase.DXClickListener;
import com.duapps.scene.DrawableResources;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.NotifyStrings;
import com.duapps.scene.SceneSdk;
import com.duapps.scene.ViewIds;
import com.facebook.ads.AdChoicesView;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdCardView extends BaseCardView {
    private View singleAdView;
    private TextView actionTextView;
    private LinearLayout adChoicesContainer;
    private NativeAd initialAd;
    private String sceneName;
    /**
     * Install and network status tag, such as netop or non-netin. It stays empty until
     * showFallbackCard or a fallback click sets it.
     */
    String networkState = "";

    public SingleAdCardView(Context context, NativeAd nativeAd, String scene) {
        super(context, nativeAd, false, true);
        initialAd = nativeAd;
        sceneName = scene;
        // Runs after initialAd and sceneName are set, since onAdShown reads both.
        onAdShown();

        // Only a real ad is registered; the fallback card sets its own click listener.
        if (this.nativeAd != null) {
            registerView();
        }
    }

    /**
     * Clicks on a card with a real ad are reported as cl.
     */
    private DXClickListener cardClickListener = new DXClickListener() {
        @Override
        public void onDXClick() {
            reportAdEvent("cl");
        }
    };

    @Override
    protected void refreshContent() {
        // pending is set after inflation, so later calls do not inflate a second layout while it
        // stays true.
        if (!pending) {
            // cardType goes into the adview field of ad events: 1 with a cover image URL, 0
            // without. It is left unchanged when there is no ad.
            if (nativeAd != null && !TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
                cardType = 1;
            } else if (nativeAd != null && TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
                cardType = 0;
            }

            singleAdView = inflate(context, LayoutIds.ds_inner_single_page_ad_layout, this);
            shimmerLayout = (ShimmerLJYFrameLayout) singleAdView.findViewById(ViewIds.ad_action_layout);
            actionButton = (TextView) singleAdView.findViewById(ViewIds.ad_action_btn);
            shimmerLayout.setAutoStart(true);

            titleView = (TextView) singleAdView.findViewById(ViewIds.ad_title);
            descView = (TextView) findViewById(ViewIds.ad_desc);
            iconView = (ImageView) singleAdView.findViewById(ViewIds.ad_icon);
            actionTextView = (TextView) singleAdView.findViewById(ViewIds.ad_action_btn);
            fallbackImage = (ImageView) singleAdView.findViewById(ViewIds.ad_image);
            adChoicesContainer = (LinearLayout) findViewById(ViewIds.fb_adchoices_view);
            mediaView = (DuMediaView) findViewById(ViewIds.ds_fb_media_view);
            // Keeps the corner label drawn above the media and image views.
            singleAdView.findViewById(ViewIds.new_res_page_ad_left_corner).bringToFront();
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
            pending = true;
        }
    }

    @Override
    protected void onAdShown() {
        refreshContent();
        if (nativeAd == null) {
            showFallbackCard();
        } else {
            // A media click that the media view has not already handled is routed to the icon view
            // and reported as cl.
            mediaCallBack = new DuMediaCallBack() {
                @Override
                public void onAdClick() {
                    if (mediaView != null && iconView != null && !mediaView.isClicked()) {
                        Utils.setViewOnClick(iconView);
                        reportAdEvent("cl");
                    }
                }
            };
            //fb choice icon
            if (CardCreator.isSpecialChannel(nativeAd.getAdChannelType())) {
                com.facebook.ads.NativeAd facebookAd = (com.facebook.ads.NativeAd) nativeAd.getRealData();
                AdChoicesView adChoicesView = new AdChoicesView(context, facebookAd, true);
                adChoicesContainer.addView(adChoicesView);
            } else if (nativeAd.getAdChannelType() == 7) {
                TextView taboolaRightBrand = (TextView) findViewById(ViewIds.taboola_right_brand);
                taboolaRightBrand.setVisibility(VISIBLE);
                if (nativeAd.getBrand() != null && !nativeAd.getBrand().isEmpty()) {
                    taboolaRightBrand.setText(nativeAd.getBrand());
                }
            }

            titleView.setText(initialAd.getAdTitle());
            actionTextView.setText(initialAd.getAdCallToAction());
            // An empty call to action falls back to a default button text.
            if ("".equals(nativeAd.getAdCallToAction())) {
                actionButton.setText(NotifyStrings.new_res_page_ad_btn_default);
            } else {
                actionButton.setText(nativeAd.getAdCallToAction());
            }
            setDXClickListener(cardClickListener);
            descView.setText(initialAd.getAdBody());
            // For channel type 7 the cover image is loaded into the icon view; other channels use
            // the icon URL.
            imageLoader.displayImage(nativeAd.getAdChannelType() == 7 ? nativeAd.getAdCoverImageUrl() : nativeAd.getAdIconUrl(), iconView, displayOptions);
            // When no media view is shown, the cover image is shown in the fallback image view
            // instead.
            if (!showMediaView()) {
                fallbackImage.setVisibility(View.VISIBLE);
                imageLoader.displayImage(initialAd.getAdCoverImageUrl(), fallbackImage, iconOptions);
            }
        }
    }

    @Override
    protected void onCardClick(View view) {
        // Only the fallback card acts here; a card with an ad does nothing in this method.
        if (nativeAd == null) {
            //fallback card clicked: open the app or go to the store
            boolean hasThat = PackageInstallChecker.isInstalled(context, "com.rensaza.callerid");
            boolean connected = NetworkUtils.isNetworkAvailable(context);
            // If installed, the app opens and the tag is netop or non-netop depending on
            // connectivity. If not installed, the store page opens when online (netin); when
            // offline, the attempt is recorded and a toast is shown (non-netin).
            if (hasThat) {
                networkState = connected ? "netop" : "non-netop";
                AppContextHolder.launchApp(context, "com.rensaza.callerid");
            } else {
                if (connected) {
                    networkState = "netin";
                    AppLauncher.launchGooglePlay(getContext(), "com.rensaza.callerid", "duscene", "a");
                } else {
                    networkState = "non-netin";
                    InstallTracker.onNoNetwork(context);
                    Toast.makeText(context, NotifyStrings.ds_ad_nonetwork_message, Toast.LENGTH_SHORT).show();
                }
            }
            // Every fallback click stores the click time, source, threshold and page tag for the
            // target package and then logs the click. The source is networkState followed by the
            // scene, for example non-netop plus the scene name.
            InstallTracker.saveClickTime(context, "com.rensaza.callerid", System.currentTimeMillis());
            InstallTracker.saveSource(context, "com.rensaza.callerid", networkState + sceneName);
            InstallTracker.saveThreshold(context, "com.rensaza.callerid", SceneSdk.getThreshold3());
            InstallTracker.savePage(context, "com.rensaza.callerid", CardPageInfo.INNER_SINGLE.getTag());
            EventReporter.logGuideClick(context, "com.rensaza.callerid", SceneSdk.getThreshold3(), networkState + sceneName);
            SceneReport.reportGuideClick("com.rensaza.callerid", SceneSdk.getThreshold3(), CardPageInfo.INNER_SINGLE.getTag(), networkState, sceneName);
        }
    }

    private void showFallbackCard() {
        boolean hasThat = PackageInstallChecker.isInstalled(context, "com.rensaza.callerid");
        boolean connected = NetworkUtils.isNetworkAvailable(context);
        fallbackImage.setImageResource(DrawableResources.ds_resultpage_caller_banner);
        iconView.setImageResource(DrawableResources.ds_resultpage_caller_icon);
        titleView.setText(NotifyStrings.ds_renrelix_card_full_title);
        // Follows the same rules as the click handler, so reportImpression tags a show the same
        // way a click would be tagged.
        if (hasThat) {
            actionTextView.setText(NotifyStrings.ds_renrelix_card_full_button_open);
            networkState = connected ? "netop" : "non-netop";
        } else {
            actionTextView.setText(NotifyStrings.ds_renrelix_card_full_btn_install);
            networkState = connected ? "netin" : "non-netin";
        }
        actionTextView.setText(NotifyStrings.new_res_page_collage_download_btn);
        descView.setText(NotifyStrings.ds_renrelix_card_full_desc);
        setOnClickListener(this);
    }

    //report ad
    public void reportAdEvent(String action) {
        // A fallback card sends no ad events. The event carries the action, the ad source type,
        // cardType and the scene; a JSON failure is only printed.
        if (nativeAd != null) {
            ReportManager reportManager = ReportManager.getInstance(SceneSdk.getContext());
            try {
                JSONObject event = new JSONObject();
                event.put("action", action);
                event.put("adsrc", nativeAd.getSourceType());
                event.put("adview", cardType);
                event.put("scene", sceneName);
                reportManager.report("ds_full_rpage_ad", event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void reportImpression() {
        // Reports a fallback show tagged with the networkState set by showFallbackCard.
        EventReporter.logGuideShow(context, "com.rensaza.callerid", SceneSdk.getThreshold3(), networkState + sceneName);
        SceneReport.reportGuideShow("com.rensaza.callerid", SceneSdk.getThreshold3(), CardPageInfo.INNER_SINGLE.getTag(), networkState, sceneName);
    }

    public boolean isFallback() {
        // True when the card was built without an ad.
        return nativeAd == null;
    }
}
