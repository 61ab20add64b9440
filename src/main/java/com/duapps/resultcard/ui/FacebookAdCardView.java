/*
 * Builds a result-page card that shows a native ad, and that promotes one of two companion apps
 * instead when there is no ad or the user closes it. The constructor runs onAdShown, which builds
 * the layout once through refreshContent and then either fills in the ad's text and images or
 * calls fillPromoContent; registerView then wires the ad for interaction. The listener classes in
 * this package read the view fields directly, so refreshContent must set those fields before any
 * listener fires. Taps on promo content reach onCardClick, which launches the app, opens the store
 * or shows a no-network toast, and reports the click.
 */
package com.duapps.resultcard.ui;

import com.baidu.common.sdkutil.AppContextHolder;
import com.baidu.scenery.dispatcher.AppLauncher;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.ad.DuMediaView;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.utils.NetworkUtils;
import com.duapps.utils.PackageInstallChecker;
import com.duapps.utils.ReportManager;
import com.duapps.report.EventReporter;
import com.duapps.report.SceneReport;
import com.duapps.adunlock.AdUnlockManager;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.CardReporter;
import com.duapps.resultcard.adbase.BaseCardView;
import com.duapps.resultcard.adbase.CardCreator;
import com.duapps.resultcard.adbase.DXClickListener;
import com.duapps.scene.DrawableResources;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.NotifyStrings;
import com.duapps.scene.SceneManager;
import com.duapps.scene.MemoryUsage;
import com.duapps.scene.SceneSdk;
import com.duapps.scene.ViewIds;
import com.facebook.ads.AdChoicesView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result page ad card; falls back to promoting an own app when no ad is available.
 */
public class FacebookAdCardView extends BaseCardView
{
    /**
     * Root of the inflated layout; it is package-visible so AdChoicesClickListener can reset its
     * inner background.
     */
    View rootView;
    /**
     * Shown only for special-channel ads; AdChoicesClickListener hides it again.
     */
    View closeButton;
    /**
     * Set by fillPromoContent and read by onCardClick to choose which package a promo tap targets.
     */
    private boolean isBooster;
    /**
     * Holds the AdChoices view added in onAdShown; AdChoicesClickListener removes it on close.
     */
    LinearLayout adChoicesContainer;
    private CardPageInfo resultPage;
    private View cornerView;
	private String sceneName;
    /**
     * Reports "cl" through reportAction when the base class signals an ad click.
     */
    private DXClickListener cardClickListener = new FacebookClickListener(this);

    /**
     * onAdShown runs before registerView so the shimmer container that registerView checks already
     * exists; with no ad, registration is skipped and the promo views carry their own click
     * listeners.
     */
    public FacebookAdCardView(Context context, CardPageInfo page, NativeAd ad, String scene)
    {
        super(context, ad, false, true);
        resultPage = page;
        sceneName = scene;
        onAdShown();

        if (nativeAd != null){
            registerView();
        }
    }

    @Override
    protected void refreshContent()
    {
        // pending is set at the end of this method, so a second call returns early instead of
        // inflating the layout again.
        if (pending){
            return;
        }
        // cardType is 1 when the ad has a cover image URL and 0 when it has none; with no ad it
        // keeps its previous value. It is reported as "adview".
        if (nativeAd != null && !TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())){
            cardType = 1;
        } else if (nativeAd != null && TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())){
            cardType = 0;
        }

        rootView = inflate(context, LayoutIds.ds_ad_new_result_page , this);
        shimmerLayout = (ShimmerLJYFrameLayout) rootView.findViewById(ViewIds.shimmer_container);
        shimmerLayout.setAutoStart(true);
        fallbackImage = (ImageView) rootView.findViewById(ViewIds.toolbox_normal_list_item_image);
        iconView = (ImageView) rootView.findViewById(ViewIds.toolbox_normal_listitem_icon);
        titleView = (TextView) rootView.findViewById(ViewIds.toolbox_normal_listitem_name);
        descView = (TextView) rootView.findViewById(ViewIds.toolbox_normal_listitem_des);
        actionButton = (TextView) rootView.findViewById(ViewIds.toolbox_normal_listitem_free_btn);
        mediaView = (DuMediaView) findViewById(ViewIds.ds_fb_media_view);
        adChoicesContainer = (LinearLayout) findViewById(ViewIds.fb_adchoices_view);

        cornerView = rootView.findViewById(ViewIds.new_res_page_ad_corner);
        closeButton = rootView.findViewById(ViewIds.new_fb_close_btn);
        // The close button and the corner badge are raised above the image and media views so they
        // stay visible and tappable.
        closeButton.bringToFront();
        cornerView.bringToFront();

        pending = true;
    }

    @Override
    protected void onAdShown()
    {
        refreshContent();

        // With no ad, the card shows promo content and skips all ad wiring.
        if (nativeAd == null)
        {
            fillPromoContent();
            return;
        }

        mediaCallBack = new FacebookMediaCallBack(this);

        // Special channels get an AdChoices view, a different corner and background, and a close
        // button that switches the card to promo content.
        if (CardCreator.isSpecialChannel(nativeAd.getAdChannelType()))
        {
            // AdChoicesView needs the SDK's own NativeAd, so the wrapped object from getRealData
            // is cast to it.
            com.facebook.ads.NativeAd fbNative = (com.facebook.ads.NativeAd) nativeAd.getRealData();
            AdChoicesView adChoicesView = new AdChoicesView(context, fbNative, true);
            adChoicesContainer.addView(adChoicesView);

            cornerView.setBackgroundResource(DrawableResources.ds_admob_new_ad);
            rootView.findViewById(ViewIds.ad_inner_layout).setBackgroundResource(DrawableResources.ds_single_card_bg);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new AdChoicesClickListener(this, adChoicesView));
        }
        else if (nativeAd.getAdChannelType() == 7)
        {
            TextView taboolaRightBrand = (TextView) findViewById(ViewIds.taboola_right_brand);
            taboolaRightBrand.setVisibility(View.VISIBLE);
            if (nativeAd.getBrand() != null && !nativeAd.getBrand().isEmpty()) {
            	taboolaRightBrand.setText(nativeAd.getBrand());
            }
        }
        titleView.setText(nativeAd.getAdTitle());
        // Only an exactly empty call-to-action gets the default label; any other value, null
        // included, goes to setText unchanged.
        if ("".equals(nativeAd.getAdCallToAction()))
        {
            actionButton.setText(NotifyStrings.new_res_page_ad_btn_default);
        }
        else
        {
            actionButton.setText(nativeAd.getAdCallToAction());
        }
        descView.setText(nativeAd.getAdBody());

        setDXClickListener(cardClickListener);
        // Channel 7 shows its cover image in the icon slot; other channels use the icon URL.
        imageLoader
                .displayImage(nativeAd.getAdChannelType() == 7 ? nativeAd.getAdCoverImageUrl() : nativeAd.getAdIconUrl(), iconView,
                        displayOptions);

        // When the media view is not shown, the cover image loads into fallbackImage through
        // FacebookImageListener; with no cover URL a default drawable is used instead.
        if (!showMediaView())
        {
            if (nativeAd.getAdCoverImageUrl() != null && fallbackImage != null)
            {
                fallbackImage.setVisibility(View.VISIBLE);
                imageLoader.loadImage(nativeAd.getAdCoverImageUrl(), iconOptions, new FacebookImageListener(this));
            }
            else
            {
                fallbackImage.setScaleType(ImageView.ScaleType.FIT_XY);
                fallbackImage.setImageResource(DrawableResources.new_res_page_big_default);
            }
        }
    }

    @Override
    protected void onCardClick(View v)
    {
        // Taps while an ad is shown do nothing here; only the promo card is handled.
        if (nativeAd == null)
        {
            String packageName;
            if (isBooster)
            {
                packageName = "com.daldato.optimizer.duplay";
            }
            else
            {
                packageName = "com.daldato.dxbs";
            }
            boolean isInstalled = PackageInstallChecker.isInstalled(context, packageName);
            // st is "op" when the package is installed and "in" otherwise; it is prefixed to
            // sceneName for the reports.
            String st;
            if (isBooster)
            {
                st = isInstalled ? "op" : "in";
            }
            else
            {
                st = isInstalled ? "op" : "in";
            }
            boolean net = NetworkUtils.isNetworkAvailable(context);
            // An installed app is launched directly. Otherwise the store page opens when the
            // network is up, and the click time, source, threshold and page are saved through
            // InstallTracker; with no network, a toast is shown.
            if (isInstalled)
            {
                AppContextHolder.launchApp(context, packageName);

            }
            else if (net)
            {
                AppLauncher.launchGooglePlay(getContext(), packageName, "duscene", "a");
                InstallTracker.saveClickTime(context, packageName, System.currentTimeMillis());
                InstallTracker.saveSource(context, packageName, st + sceneName);
                InstallTracker.saveThreshold(context, packageName, SceneSdk.getThreshold1());
                InstallTracker.savePage(context, packageName, resultPage.getPageName());
            } else {
                InstallTracker.onNoNetwork(context);
                Toast.makeText(context, NotifyStrings.ds_ad_nonetwork_message, Toast.LENGTH_SHORT).show();
            }

            // Both reporters log the click whichever branch ran, the offline one included.
            EventReporter.reportClick(context, packageName, SceneSdk.getThreshold1(), st + sceneName);
            SceneReport.reportClick(packageName, SceneSdk.getThreshold1(), resultPage.getPageName(), st, sceneName);

        }
    }

    /**
     * Chooses which companion app to promote, fills the card's views with its art and text, makes
     * this view the click listener, reports a show, and stores the other app as the next choice so
     * the promos alternate. It is package-visible so AdChoicesClickListener can call it.
     */
    final void fillPromoContent()
    {
        String boosterPkg = CardReporter.getNextPromoPackage(context);
        // With no stored choice, the booster is promoted only when the battery package is
        // installed and the booster package is not; every other combination gives the battery
        // promo.
        if (TextUtils.isEmpty(boosterPkg))
        {
            if (PackageInstallChecker.isInstalled(context, "com.daldato.dxbs")
                    && !PackageInstallChecker.isInstalled(context, "com.daldato.optimizer.duplay"))
            {
                isBooster = true;
            }
            else
            {
                isBooster = false;
            }
        }
        else
        {
            // A stored choice wins; any value other than the booster package selects the battery
            // promo.
            isBooster = "com.daldato.optimizer.duplay".equals(boosterPkg);
        }
        String pkgName;
        String st;
        fallbackImage.setScaleType(ImageView.ScaleType.FIT_XY);
        if (isBooster)
        {
            pkgName = "com.daldato.optimizer.duplay";
            fallbackImage.setImageResource(DrawableResources.new_res_page_booster);
            iconView.setImageResource(DrawableResources.new_res_page_icon_booster);
            titleView.setText(NotifyStrings.new_res_page_booster_title);
            descView.setText(Html.fromHtml(getResources().getString(NotifyStrings.new_res_page_booster_content,
                    MemoryUsage.getPercent())));

            if (PackageInstallChecker.isInstalled(context, "com.daldato.optimizer.duplay"))
            {
                st = "op";
                actionButton.setText(NotifyStrings.new_res_page_booster_button);
                cornerView.setVisibility(View.GONE);
            }
            else
            {
                st = "in";
                actionButton.setText(NotifyStrings.new_res_page_booster_download_btn);
                cornerView.setBackgroundResource(DrawableResources.new_res_page_ad_left_corner);
            }
        }
        else
        {
            pkgName = "com.daldato.dxbs";
            fallbackImage.setImageResource(DrawableResources.new_res_page_battery);
            iconView.setImageResource(DrawableResources.new_res_page_icon_battery);

            titleView.setText(NotifyStrings.new_res_page_battery_title);
            // Remaining seconds are split into hours and minutes: 5000 s gives hour 1 and minute
            // (5000 - 3600) / 60 = 23.
            int hour = (int) (MemoryUsage.getBatteryRemainingSeconds(context) / 3600.0);
            int minute =
                    (int) ((MemoryUsage.getBatteryRemainingSeconds(context) - hour * 3600.0f) / 60.0);
            descView.setText(Html.fromHtml(getResources().getString(NotifyStrings.new_res_page_battery_content,
                    MemoryUsage.getPercent(), hour, minute)));
            if (PackageInstallChecker.isInstalled(context, "com.daldato.dxbs"))
            {
                st = "op";
                actionButton.setText(NotifyStrings.new_res_page_battery_button);
                cornerView.setVisibility(View.GONE);
            }
            else
            {
                st = "in";
                actionButton.setText(NotifyStrings.new_res_page_battery_download_btn);
                cornerView.setBackgroundResource(DrawableResources.new_res_page_ad_left_corner);
            }
        }
        actionButton.setText(NotifyStrings.new_res_page_collage_download_btn);
        // Every promo surface uses this view as its click listener.
        rootView.setOnClickListener(this);
        fallbackImage.setOnClickListener(this);
        iconView.setOnClickListener(this);
        shimmerLayout.setOnClickListener(this);
        findViewById(ViewIds.ad_action_btn).setOnClickListener(this);

        // The show is reported with st + sceneName as its source, matching the click reports in
        // onCardClick.
        EventReporter.reportShow(context, pkgName, SceneSdk.getThreshold1(), st + sceneName);
        SceneReport.reportShow(pkgName, SceneSdk.getThreshold1(), resultPage.getPageName(), st, sceneName);
        // promote the other app next time
        String requestPackageName;
        if (isBooster)
        {
            requestPackageName = "com.daldato.dxbs";
        }
        else
        {
            requestPackageName = "com.daldato.optimizer.duplay";
        }
        CardReporter.setNextPromoPackage(context, requestPackageName);
    }

    /**
     * Sends a "ds_srp_ad" event with the page, action, ad source, cardType, unlock state and
     * scene. It does nothing once the ad is null, so the promo content never reports here; a JSON
     * failure is printed and the event is dropped.
     */
    public void reportAction(String action)
    {
        if (nativeAd != null)
        {
            ReportManager client = ReportManager.getInstance(SceneSdk.getContext());
            try
            {
                JSONObject data = new JSONObject();
                data.put("page", resultPage.getPageName());
                data.put("action", action);
                data.put("adsrc", nativeAd.getSourceType());
                data.put("adview", cardType);
                data.put("hasAdUnlock", AdUnlockManager.hasAdUnlock(context, resultPage, false));
                data.put("scene", sceneName);
                client.reportEvent("ds_srp_ad", data);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void registerView()
    {
        if (nativeAd != null)
        {
            // For channels 2 and 10, when button-only clicks are enabled and the shimmer container
            // exists, only that container is registered as the clickable area and its animation
            // starts. Every other case uses the base class registration.
            if (nativeAd.getAdChannelType() != 2 && nativeAd.getAdChannelType() != 10
                    || !SceneManager.isButtonClickEnabled(context) || shimmerLayout == null)
            {
                super.registerView();
            }
            else
            {
                nativeAd.registerViewForInteraction(shimmerLayout);
                setAdListener();
                shimmerLayout.startShimmerAnimation();
            }
        }
    }
}
