/*
 * Shows a result-page card that displays a native ad or, when there is none, promotes one of two
 * hard-coded app packages; it reports shows and clicks for both cases. The constructor calls
 * bindAdData, which runs inflateAdView once to look up views and then either fills the card from
 * the ad or calls bindDefaultView. For ads whose channel type passes isSpecialChannel, a close
 * button lets the user drop the ad: the button destroys it, sets nativeAd to null and switches the
 * card to the promotion. From that point onCardClick handles taps and reportAction goes silent,
 * because both check nativeAd.
 */
package com.duapps.resultcard.ui;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.duapps.resultcard.CardPageInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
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
import com.duapps.adunlock.AdUnlockHelper;
import com.duapps.utils.NetworkUtils;
import com.duapps.utils.PackageInstallChecker;
import com.duapps.utils.ReportManager;
import com.duapps.resultcard.ResultCardPrefs;
import com.duapps.resultcard.adbase.BaseCardView;
import com.duapps.resultcard.adbase.CardCreator;
import com.duapps.scene.BackgroundIds;
import com.duapps.scene.DrawableIds;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.ResourceIds;
import com.duapps.scene.SceneConfig;
import com.duapps.scene.SceneHelper;
import com.duapps.scene.StringIds;
import com.duapps.report.EventReporter;
import com.duapps.report.SceneReport;
import com.facebook.ads.AdChoicesView;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultPageCardView extends BaseCardView {
    /**
     * Inflated root; its inner layout's background is changed per mode, and in the promotion it
     * takes taps.
     */
    View rootView;
    /**
     * Shown only for ads that pass isSpecialChannel; tapping it replaces the ad with the
     * promotion.
     */
    View closeButton;
    /**
     * Corner badge; bindAdData and bindDefaultView swap its background, and it is hidden when the
     * promoted package is already installed.
     */
    private View cornerView;
    /**
     * Receives the AdChoicesView created for ads that pass isSpecialChannel; the close handler
     * removes it again.
     */
    LinearLayout adChoicesContainer;
    private com.duapps.resultcard.CardPageInfo page;
    private String scene;
    /**
     * Written only by bindDefaultView and read by onCardClick to pick the package; it stays false
     * until bindDefaultView runs.
     */
    private boolean isBooster;

    /**
     * 卡片点击监听
     */
    private com.duapps.resultcard.adbase.DXClickListener clickListener = new com.duapps.resultcard.adbase.DXClickListener() {
        // Installed through setDXClickListener in bindAdData; each click is reported as action
        // "cl" while an ad is present.
        @Override
        public void onDXClick() {
            reportAction("cl");
        }
    };

    /**
     * bindAdData runs first so the views exist; the refresh is skipped when no ad was given.
     */
    public ResultPageCardView(Context context, com.duapps.resultcard.CardPageInfo page, NativeAd nativeAd, String scene) {
        super(context, nativeAd, false, true);
        this.page = page;
        this.scene = scene;
        bindAdData();
        if (this.nativeAd != null) {
            refreshAdView();
        }
    }

    @Override
    protected void inflateAdView() {
        if (!initialized) {
            // adViewType: 1 with a cover image, 0 without
            if (nativeAd != null
                    && !TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
                adViewType = 1;
            } else if (nativeAd != null
                    && TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
                adViewType = 0;
            }
            // With a null ad, adViewType keeps the value it had before this call.
            rootView = inflate(context,
                    LayoutIds.ds_ad_new_result_page, this);
            shimmerContainer = (ShimmerLJYFrameLayout) rootView
                    .findViewById(ResourceIds.shimmer_container);
            // The shimmer starts by itself in every mode; for channel types 2 and 10 refreshAdView
            // also starts it explicitly.
            shimmerContainer.setAutoStart(true);
            coverImage = (ImageView) rootView
                    .findViewById(ResourceIds.toolbox_normal_list_item_image);
            iconView = (ImageView) rootView
                    .findViewById(ResourceIds.toolbox_normal_listitem_icon);
            titleView = (TextView) rootView
                    .findViewById(ResourceIds.toolbox_normal_listitem_name);
            bodyView = (TextView) rootView
                    .findViewById(ResourceIds.toolbox_normal_listitem_des);
            actionButton = (TextView) rootView
                    .findViewById(ResourceIds.toolbox_normal_listitem_free_btn);
            // These two lookups search this view rather than rootView.
            mediaView = (DuMediaView) findViewById(ResourceIds.ds_fb_media_view);
            adChoicesContainer = (LinearLayout) findViewById(ResourceIds.fb_adchoices_view);
            cornerView = rootView.findViewById(ResourceIds.new_res_page_ad_corner);
            closeButton = rootView.findViewById(ResourceIds.new_fb_close_btn);
            // Raises the close button and the corner badge above their siblings so the cover or
            // media content never hides them.
            closeButton.bringToFront();
            cornerView.bringToFront();
            initialized = true;
        }
    }

    @Override
    protected void bindAdData() {
        inflateAdView();
        if (nativeAd == null) {
            bindDefaultView();
        } else {
            // A media click is reported as "cl" only when the media view does not already count as
            // clicked.
            mediaCallback = new DuMediaCallBack() {
                @Override
                public void onAdClick() {
                    if (mediaView != null && iconView != null && !mediaView.isClicked()) {
                        Utils.setViewOnClick(iconView);
                        reportAction("cl");
                    }
                }
            };

            // For these channels the wrapped object is cast to the Facebook ad type so an
            // AdChoicesView can be built from it; a different object type here would throw
            // ClassCastException.
            if (CardCreator.isSpecialChannel(nativeAd
                    .getAdChannelType())) {
                com.facebook.ads.NativeAd realData = (com.facebook.ads.NativeAd) nativeAd
                        .getRealData();
                AdChoicesView facebookAdChoicesView = new AdChoicesView(context,
                        realData, true);
                adChoicesContainer.addView(facebookAdChoicesView);
                cornerView.setBackgroundResource(DrawableIds.ds_admob_new_ad);
                rootView.findViewById(ResourceIds.ad_inner_layout).setBackgroundResource(
                        DrawableIds.ds_single_card_bg);
                closeButton.setVisibility(VISIBLE);
                // Order matters: views are reset and the AdChoicesView removed, the ad is
                // unregistered before it is destroyed, and nativeAd is cleared. The field must be
                // null before bindDefaultView runs so that onCardClick and reportAction switch to
                // promotion behaviour.
                closeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeButton.setVisibility(GONE);
                        coverImage.setVisibility(VISIBLE);
                        mediaView.setVisibility(GONE);
                        rootView.findViewById(ResourceIds.ad_inner_layout)
                                .setBackgroundResource(BackgroundIds.list_item_background_normal);
                        if (facebookAdChoicesView != null) {
                            adChoicesContainer.removeView(facebookAdChoicesView);
                        }
                        if (nativeAd != null) {
                            nativeAd.unregisterView();
                            nativeAd.destroy();
                            nativeAd = null;
                        }
                        bindDefaultView();
                    }
                });
            } else if (nativeAd.getAdChannelType() == 7) {
                TextView brand = (TextView) findViewById(ResourceIds.taboola_right_brand);
                brand.setVisibility(VISIBLE);
                if (nativeAd.getBrand() != null && !nativeAd.getBrand().isEmpty()) {
                    brand.setText(nativeAd.getBrand());
                }
            }
            titleView.setText(nativeAd.getAdTitle());
            // Only the empty string takes the default label; null is passed to setText unchanged.
            if ("".equals(nativeAd.getAdCallToAction())) {
                actionButton.setText(StringIds.new_res_page_ad_btn_default);
            } else {
                actionButton.setText(nativeAd.getAdCallToAction());
            }

            bodyView.setText(nativeAd.getAdBody());

            // set click listener
            setDXClickListener(clickListener);

            // Channel type 7 puts its cover image URL into the icon slot; every other channel uses
            // the icon URL.
            imageLoader.displayImage(nativeAd.getAdChannelType() == 7 ? nativeAd
                    .getAdCoverImageUrl() : nativeAd.getAdIconUrl(), iconView, displayOptions);

            // When isCoverHidden is true the cover is neither loaded nor set to a default.
            if (!isCoverHidden()) {
                if (nativeAd.getAdCoverImageUrl() != null && coverImage != null) {
                    coverImage.setVisibility(VISIBLE);
                    imageLoader.displayImage(nativeAd.getAdCoverImageUrl(), coverImageView,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                    coverImage.setImageResource(DrawableIds.new_res_page_big_default);

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                    if (loadedImage != null) {
                                        coverImage.setImageBitmap(loadedImage);
                                    } else {
                                        coverImage.setImageResource(DrawableIds.new_res_page_big_default);
                                    }

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                } else {
                    // Reached when the cover URL is null or coverImage is missing; coverImage is
                    // still dereferenced here without a check.
                    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    coverImage.setImageResource(DrawableIds.new_res_page_big_default);
                }
            }
        }
    }

    /**
     * Acts only in the promotion (nativeAd null); ad clicks are handled by the listeners bound in
     * bindAdData.
     */
    @Override
    protected void onCardClick(View view) {
        if (nativeAd == null) {
            String packageName = "";
            if (isBooster) {
                packageName = "com.daldato.optimizer.duplay";
            } else {
                packageName = "com.daldato.dxbs";
            }
            // The tag is "op" when the package is installed and "in" when it is not, for either
            // package; it is joined with scene, so scene "home" with the package missing gives
            // "inhome".
            boolean isInstalled = PackageInstallChecker.isPackageInstalled(context, packageName);
            String tag = "";
            if (isBooster) {
                if (isInstalled) {
                    tag = "op";
                } else {
                    tag = "in";
                }
            } else {
                if (isInstalled) {
                    tag = "op";
                } else {
                    tag = "in";
                }
            }
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
            // Three cases: an installed package is only marked as installed; a missing package
            // with a network connection records launch source, click time, tag, scene id and page;
            // without a network the tracking is cleared and a toast is shown.
            if (isInstalled) {
                PackageTracker.trackInstalled(context,
                        packageName);
            } else if (isNetworkAvailable) {
                PackageTracker.trackLaunch(getContext(), packageName,
                        "duscene", "a");
                PackageTracker.trackInstallTime(context,
                        packageName, System.currentTimeMillis());
                PackageTracker.trackTag(context,
                        packageName, tag + scene);
                PackageTracker.trackScene(context, packageName,
                        SceneHelper.getSceneId());
                PackageTracker.trackPage(context, packageName, page.getPage());
            } else {
                PackageTracker.clearTracking(context);
                Toast.makeText(context, StringIds.ds_ad_nonetwork_message,
                        Toast.LENGTH_SHORT).show();
            }
            // The click is reported in all three cases, including when the network is down.
            EventReporter.reportClick(context, packageName, SceneHelper.getSceneId(), tag + scene);
            SceneReport.reportClick(packageName, SceneHelper.getSceneId(),
                    page.getPage(), tag, scene);
        }
    }

    /**
     * Fills the card with the promotion, picks the package, reports a show and stores the other
     * package for the next call.
     */
    final void bindDefaultView() {
        String selectedPackage = ResultCardPrefs.getSelectedPackage(context);
        // With no stored choice, isBooster is true only when the non-booster package is installed
        // and the booster package is not; otherwise it is true when the stored choice equals the
        // booster package.
        if (TextUtils.isEmpty(selectedPackage)) {
            isBooster = PackageInstallChecker.isPackageInstalled(context, "com.daldato.dxbs")
                    && !PackageInstallChecker.isPackageInstalled(context, "com.daldato.optimizer.duplay");
        } else {
            isBooster = "com.daldato.optimizer.duplay".equals(selectedPackage);
        }
        String packageName = "";
        String tag = "";
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        if (isBooster) {
            packageName = "com.daldato.optimizer.duplay";
            coverImage.setImageResource(DrawableIds.new_res_page_booster);
            iconView.setImageResource(DrawableIds.new_res_page_icon_booster);
            titleView.setText(StringIds.new_res_page_booster_title);
            // The battery level is formatted into an HTML string resource.
            bodyView.setText(Html.fromHtml(getResources().getString(StringIds.new_res_page_booster_content, PackageTracker.getBatteryLevel(context))));
            if (PackageInstallChecker.isPackageInstalled(context, packageName)) {
                tag = "op";
                actionButton.setText(StringIds.new_res_page_booster_button);
                cornerView.setVisibility(GONE);
            } else {
                tag = "in";
                actionButton.setText(StringIds.new_res_page_booster_download_btn);
                cornerView.setBackgroundResource(DrawableIds.new_res_page_ad_left_corner);
            }
        } else {
            packageName = "com.daldato.dxbs";
            coverImage.setImageResource(DrawableIds.new_res_page_battery);
            iconView.setImageResource(DrawableIds.new_res_page_icon_battery);
            titleView.setText(StringIds.new_res_page_battery_title);
            // Splits the battery time into whole hours and remaining whole minutes as for a count
            // of seconds: 5000 gives 1 hour and (5000 − 3600) / 60 = 23 minutes, both truncated.
            int hours = (int) (PackageTracker.getBatteryTime(context.getContentResolver()) / 3600.0);
            int minutes = (int) ((PackageTracker.getBatteryTime(context.getContentResolver()) - hours * 3600.0F) / 60.0);
            bodyView.setText(Html.fromHtml(getResources().getString(StringIds.new_res_page_battery_content, PackageTracker.getBatteryLevel(context), hours, minutes)));
            if (PackageInstallChecker.isPackageInstalled(context, packageName)) {
                tag = "op";
                actionButton.setText(StringIds.new_res_page_battery_button);
                cornerView.setVisibility(GONE);
            } else {
                tag = "in";
                actionButton.setText(StringIds.new_res_page_battery_download_btn);
                cornerView.setBackgroundResource(DrawableIds.new_res_page_ad_left_corner);
            }
        }
        // Taps on these views go to this view's click handling, which relies on the promotion
        // views having been found by inflateAdView.
        rootView.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        iconView.setOnClickListener(this);
        shimmerContainer.setOnClickListener(this);
        findViewById(ResourceIds.ad_action_btn).setOnClickListener(this);
        // A show is reported on every call, including the one made from the close button.
        EventReporter.reportShow(context, packageName, SceneHelper.getSceneId(), tag + scene);
        SceneReport.reportShow(packageName, SceneHelper.getSceneId(),
                page.getPage(), tag, scene);
        // try to turn over the app to show on next result page
        if (!isBooster) {
            // Stores the package not shown now, so the next call picks the other one: after the
            // booster package has been shown, isBooster will be false next time.
            selectedPackage = "com.daldato.optimizer.duplay";
        } else {
            selectedPackage = "com.daldato.dxbs";
        }
        ResultCardPrefs.setSelectedPackage(context, selectedPackage);
    }

    /**
     * @param action ("cl"=user click)
     */
    public void reportAction(String action) {
        // Only ad cards report; the promotion reports through EventReporter and SceneReport
        // instead.
        if (nativeAd != null) {
            ReportManager reporter = ReportManager
                    .getInstance(SceneHelper.getAppContext());
            try {
                JSONObject object = new JSONObject();
                object.put("page", page.getPage());
                object.put("action", action);
                object.put("adsrc", nativeAd.getSourceType());
                object.put("adview", adViewType);
                // hasAdUnlock records whether AdUnlockHelper treats this page as unlocked at
                // report time.
                object.put("hasAdUnlock",
                        AdUnlockHelper.isUnlocked(context, page, false));
                object.put("scene", scene);
                reporter.report(
                        "ds_srp_ad",
                        object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshAdView() {
        // A null ad makes this a no-op.
        if (nativeAd != null) {
            // Channel types 2 and 10 register the shimmer container for interaction and start its
            // shimmer, but only while cards are enabled in SceneConfig; every other case falls
            // back to the base refresh.
            if ((nativeAd.getAdChannelType() == 2 || nativeAd.getAdChannelType() == 10)
                    && SceneConfig.isCardEnabled(context) && shimmerContainer != null) {
                nativeAd.registerViewForInteraction(shimmerContainer);

                setAdListener();
                shimmerContainer.startShimmerAnimation();
            } else {
                super.refreshAdView();
            }
        }
    }
}
