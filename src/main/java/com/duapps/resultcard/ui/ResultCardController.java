/*
 * Shows one card on the result page, rotating among the keyboard guide, app recommendation and
 * ad-unlock cards. It fills that card's views under rootView, animates them in, and reports show
 * and click events. showCard asks chooseCardType for the next allowed kind, starting after the
 * slot saved by ScenePrefs. It then runs that kind's init method, which binds views and listeners,
 * before the matching show or animate step, and saves the chosen slot. contentView, iconView,
 * titleView and the other shared view fields point at whichever card was initialized last, so init
 * must run before show. clicked records a tap; callers read it with isClicked and clear it with
 * resetClicked.
 */
package com.duapps.resultcard.ui;

import com.baidu.scenery.dispatcher.AppLauncher;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.adunlock.AdUnlockDialog;
import com.duapps.adunlock.AdUnlockManager;
import com.duapps.adunlock.AdUnlockState;
import com.duapps.recommdownload.RecommendAd;
import com.duapps.recommdownload.RecommendAdManager;
import com.duapps.recommdownload.RecommendImageLoader;
import com.duapps.recommdownload.RecommendSettings;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.CollageCard;
import com.duapps.resultcard.CollageCardManager;
import com.duapps.resultcard.animation.AnimationEndAdapter;
import com.duapps.scene.AnimRes;
import com.duapps.scene.DrawableResources;
import com.duapps.scene.GuideConfig;
import com.duapps.scene.NotifyStrings;
import com.duapps.scene.RecommendConfig;
import com.duapps.scene.SceneManager;
import com.duapps.scene.ScenePrefs;
import com.duapps.scene.SceneSdk;
import com.duapps.scene.ViewIds;
import com.duapps.report.EventReporter;
import com.duapps.report.SceneReport;
import com.duapps.utils.DebugLog;
import com.duapps.utils.NetworkUtils;
import com.duapps.utils.PackageInstallChecker;
import com.duapps.utils.ReportManager;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 资源推荐卡片逻辑统一控制类
 */

public class ResultCardController {
    /**
     * Read once when the class loads, so toggling debug logging later does not change it.
     */
    public static final boolean debugLog = DebugLog.isEnabled();
    private View rootView;
    public View contentView;
    public ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView buttonView;
    private TextView notifyButtonView;
    private ImageView recommendAdView;

    /**
     * Built-in card used by the recommend slot when pickRecommendAd finds no ad; chosen by
     * cardIndex.
     */
    CollageCard collageCard;
    private TextView adUnlockTitleView;
    private TextView adUnlockDescView;
    private TextView adUnlockEnableButton;
    ImageView switchView;
    /**
     * Kept so a second tap on the enable button does not open another dialog while one is showing.
     */
    Dialog unlockDialog;
    private ImageView adUnlockIconView;
    public View adUnlockContent;
    /**
     * Created on the first keyboard-guide init and reused afterwards; stopGifAnimation releases it
     * and clears it.
     */
    GifDrawable gifDrawable;
    Context hostContext;
    CardPageInfo resultInfo;
    String scene;
    RecommendAd recommendAd = null;
    /**
     * List position of the ad chosen by pickRecommendAd; showRecommendCard stores this plus one as
     * the next starting position.
     */
    private int recommendIndex = 0;
    NativeAd nativeAd; // 免解锁广告数据
    public boolean adUnlockShown = false; // 免解锁卡片已展示
    boolean clicked = false; // 是否点击过卡片
    String pageSource;
    /**
     * Stays -1 until initRecommendCard reads the built-in card index.
     */
    private int cardIndex = -1;
    ResultPage.Style style;

    public ResultCardController(View rootView, Context hostContext, CardPageInfo resultInfo, String scene, ResultPage.Style style) {
        this.hostContext = hostContext;
        this.resultInfo = resultInfo;
        this.scene = scene;
        this.rootView = rootView;
        this.style = style;
    }

    /**
     * 展示下一个可以展示的卡片，并记录其位置
     */
    public void showCard() {
        // Null means none of the three kinds may be shown, and then nothing is bound or saved.
        CardType cardType = chooseCardType();
        if (cardType != null) {
            if (cardType == CardType.KEYBOARDGUIDE) {
                initKeyboardGuide();
            } else if (cardType == CardType.ADUNLOCK) {
                initAdUnlockCard();
                // showAdUnlock uses the views that initAdUnlockCard looks up, so the order of
                // these two calls matters.
                showAdUnlock(true, AdUnlockState.AUTO_KILL_APP);
            } else if (cardType == CardType.RECOMMEND) {
                initRecommendCard();
                showRecommendCard();
            }
            // Saves the slot position, not the enum ordinal, because chooseCardType compares
            // positions modulo 3.
            ScenePrefs.setLastShowCard(hostContext, cardType.slotIndex());
        }
    }

    // ----------------- 输入法引导相关 -------------
    private void initKeyboardGuide() {
        contentView = rootView.findViewById(ViewIds.keyboard_guide_content);
        iconView = (GifImageView) rootView.findViewById(ViewIds.new_res_keyboard_guide_icon);
        titleView = (TextView) rootView.findViewById(ViewIds.new_res_keyboard_guide_title);
        descView = (TextView) rootView.findViewById(ViewIds.new_res_keyboard_guide_desc);
        buttonView = (TextView) rootView.findViewById(ViewIds.new_res_keyboard_guide_btn);
        titleView.setText(SceneSdk.getCallback().getText());

        try {
            if (gifDrawable == null) {
                // Decoding failure of the GIF resource lands in the catch, which falls back to the
                // static guide icon.
                gifDrawable = new GifDrawable(hostContext.getResources(), DrawableResources.ds_keyboard_guide_default_gif);
            }
            gifDrawable.setLoopCount(65535);
            iconView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
            iconView.setImageResource(DrawableResources.ds_keyboard_guide_default_icon);
        }

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
                // The card hides 200 ms after the tap rather than at once; the Handler posts to
                // the looper of the thread handling the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setVisibility(View.GONE);
                    }
                }, 200);

                try {
                    JSONObject action = new JSONObject();
                    action.put("action", "cl");
                    action.put("scene", scene);
                    action.put("page", resultInfo.getPage());
                    ReportManager.getInstance(hostContext).report("keyboard_guide_key", action);
                } catch (JSONException e) {
                    if (debugLog) {
                        DebugLog.log("duscene", "report click error");
                    }
                }

                // Resets the SDK callback after the click report has been sent.
                SceneSdk.getCallback().reset();
            }

        });

        Animation iconAnimation = AnimationUtils.loadAnimation(hostContext, AnimRes.new_result_page_right_in);
        Animation titleAnimation = AnimationUtils.loadAnimation(hostContext, AnimRes.new_result_page_right_in);
        Animation descAnimation = AnimationUtils.loadAnimation(hostContext, AnimRes.new_result_page_right_in);
        Animation buttonAnimation = AnimationUtils.loadAnimation(hostContext, AnimRes.new_result_page_right_in);
        // Made visible before the animations start so they are seen; the button's end listener
        // sets it visible again.
        contentView.setVisibility(View.VISIBLE);
        iconView.startAnimation(iconAnimation);
        titleView.startAnimation(titleAnimation);
        descView.startAnimation(descAnimation);
        // Only the button's animation gets an explicit 500 ms duration; the others keep the
        // duration from the animation resource.
        buttonAnimation.setDuration(500);
        buttonAnimation.setAnimationListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                contentView.setVisibility(View.VISIBLE);
            }
        });
        buttonView.startAnimation(buttonAnimation);
        try {
            JSONObject action = new JSONObject();
            action.put("action", "sh");
            action.put("scene", scene);
            action.put("page", resultInfo.getPage());
            ReportManager.getInstance(hostContext).report("keyboard_guide_key", action);

        } catch (JSONException e) {
            if (debugLog) {
                DebugLog.log("duscene", "report show error");
            }
        }

    }

    /**
     * 从上次展示的卡片之后轮换，选出第一个可以展示的卡片类型，没有则返回 null
     */
    private CardType chooseCardType() {
        // Tries the three slots after the last shown one, in order. Example: lastCard 1
        // (RECOMMEND) checks slot 2 (ADUNLOCK), then 0 (KEYBOARDGUIDE), then 1, so the card shown
        // last is tried last. Each check is evaluated only for its own slot, because &&
        // short-circuits.
        int lastCard = ScenePrefs.getLastShowCard(hostContext);
        for (int i = 1; i <= 3; i++) {
            if ((lastCard + i) % 3 == CardType.KEYBOARDGUIDE.slotIndex() && canShowKeyboardGuide(hostContext)) {
                return CardType.KEYBOARDGUIDE;
            } else if ((lastCard + i) % 3 == CardType.RECOMMEND.slotIndex() && canShowRecommend(hostContext)) {
                return CardType.RECOMMEND;
            } else if ((lastCard + i) % 3 == CardType.ADUNLOCK.slotIndex() && AdUnlockManager.canShow(hostContext, resultInfo,true)) {
                return CardType.ADUNLOCK;
            }
        }
        // Reached when all three slots fail their checks.
        return null;
    }

    /**
     * 判断是否可以展示输入法引导
     */
    private boolean canShowKeyboardGuide(Context context) {
        // The config is fetched even when the input-method check alone already decides the result.
        GuideConfig guideConfig = SceneManager.getGuideConfig(context);
        boolean result = false;
        // Returns true only when the input method is not enabled and the guide switch is on.
        if (SceneSdk.getCallback().isEnabled()) {
            // 输入法已启用
            DebugLog.log("DuScene", "输入法已经启用，不展示");
        } else if (!guideConfig.guideSwitch) {
            // 卡片开关关 ---> 不展示
            DebugLog.log("DuScene", "输入法卡片开关为关，不展示");
        } else {
            result = true;
        }
        return result;
    }

    // ------------------ Recommend -----------------

    private void initRecommendCard() {
        contentView = rootView.findViewById(ViewIds.renrelix_content);
        iconView = (ImageView) rootView.findViewById(ViewIds.new_res_renrelix_icon);
        titleView = (TextView) rootView.findViewById(ViewIds.new_res_renrelix_title);
        descView = (TextView) rootView.findViewById(ViewIds.new_res_renrelix_desc);
        notifyButtonView = (TextView) rootView.findViewById(ViewIds.renrelix_install_btn_notification);
        buttonView = (TextView) rootView.findViewById(ViewIds.renrelix_install_btn);
        recommendAdView = (ImageView) rootView.findViewById(ViewIds.ds_recommend_ad);
        // INVISIBLE keeps the ad badge's space in the layout when recommendations are disabled.
        recommendAdView.setVisibility(SceneManager.isRecommendEnabled(hostContext) ? View.VISIBLE : View.INVISIBLE);
        // Also sets recommendIndex as a side effect when an ad is found.
        recommendAd = pickRecommendAd();// 推荐广告数据
        // Read even when an ad is found, because both the click handler and showRecommendCard fall
        // back to collageCard.
        cardIndex = CollageCardManager.getCardIndex(hostContext);
        collageCard = CollageCardManager.getCard(cardIndex);
        // A recommend ad wins over the built-in card; if both are null, the views keep whatever
        // the layout already holds.
        if (recommendAd != null) {
            RecommendImageLoader.getInstance(hostContext).displayImage(recommendAd.iconUrl, iconView, RecommendImageLoader.getDefaultOptions());
            titleView.setText(Html.fromHtml(recommendAd.title));
            descView.setText(Html.fromHtml(recommendAd.description));
            buttonView.setText(Html.fromHtml(recommendAd.buttonText));
            notifyButtonView.setVisibility(View.GONE);
        } else if(collageCard != null) {//拼图卡片数据
            iconView.setImageResource(collageCard.iconRes);
            titleView.setText(collageCard.title);
            descView.setText(collageCard.desc);
            buttonView.setText(NotifyStrings.new_res_page_collage_download_btn);
            notifyButtonView.setVisibility(View.GONE);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setVisibility(View.GONE);
                    }
                }, 200);
                String pkgName;
                // Package choice: the ad's package if there is an ad, otherwise the built-in
                // card's package, otherwise the fixed default. When both are null, pageSource
                // keeps the value showRecommendCard set.
                if (recommendAd == null) {
                    pkgName = "com.rensaza.callerid";
                } else {
                    pkgName = recommendAd.pkgName;
                }
                if (recommendAd != null) {
                    pageSource = "recomAd";
                } else if (collageCard != null) {
                    pkgName = collageCard.pkgName;
                    pageSource = "in";
                }

                // With network, the click opens the store page. It then saves click time, source,
                // threshold and page keyed by package for install tracking. The source string is
                // pageSource followed by scene, for example "recomAd" plus the scene name.
                if (NetworkUtils.isNetworkAvailable(hostContext)) {
                    AppLauncher.launchGooglePlay(hostContext, pkgName, "duscene", "a");
                    InstallTracker.saveClickTime(hostContext, pkgName, System.currentTimeMillis());
                    InstallTracker.saveSource(hostContext, pkgName, pageSource + scene);
                    InstallTracker.saveThreshold(hostContext, pkgName, SceneSdk.getThreshold2());
                    InstallTracker.savePage(hostContext, pkgName, resultInfo.getPage());
                    EventReporter.reportClick(hostContext, pkgName, SceneSdk.getThreshold2(), pageSource + scene);
                    SceneReport.reportGuideClick(pkgName, SceneSdk.getThreshold2(), resultInfo.getPage(), pageSource, scene);
                } else {
                    // Without network, the click only records the no-network case and shows a
                    // toast; no click is reported.
                    InstallTracker.onNoNetwork(hostContext);
                    Toast.makeText(hostContext, NotifyStrings.ds_ad_nonetwork_message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showRecommendCard() {
        Animation iconAnimation = AnimationUtils.loadAnimation(hostContext, AnimRes.new_result_page_right_in);
        Animation titleAnimation = AnimationUtils.loadAnimation(hostContext, AnimRes.new_result_page_right_in);
        Animation descAnimation = AnimationUtils.loadAnimation(hostContext, AnimRes.new_result_page_right_in);
        Animation buttonAnimation = AnimationUtils.loadAnimation(hostContext, AnimRes.new_result_page_right_in);
        contentView.setVisibility(View.VISIBLE);
        iconView.startAnimation(iconAnimation);
        titleView.startAnimation(titleAnimation);
        // The ad badge reuses the title's Animation object, so both run the same animation.
        if (SceneManager.isRecommendEnabled(hostContext)) {
            recommendAdView.startAnimation(titleAnimation);
        }
        descView.startAnimation(descAnimation);
        buttonAnimation.setDuration(500);
        buttonView.startAnimation(buttonAnimation);// 设置button的按钮的入场动画
        // The notification button fades in from transparent after 300 ms over 200 ms only when
        // there is no ad; initRecommendCard sets it GONE when either data source exists.
        if (recommendAd == null) {
            notifyButtonView.setAlpha(0);
            notifyButtonView.animate().setStartDelay(300).setDuration(200).alpha(1).start();
        }
        buttonAnimation.setAnimationListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                contentView.setVisibility(View.VISIBLE);
            }
        });
        // Set here as well as in the click handler, so the show report and later clicks agree on
        // the source tag.
        if (recommendAd != null) {
            pageSource = "recomAd";
        }else {
            pageSource = "in";
        }
        String pkgName = "";
        if (recommendAd != null) {
            pkgName = recommendAd.pkgName;
            // Pre-increments the field and saves it, so the next pickRecommendAd starts after this
            // ad. Example: picked index 2 in a list of 5 saves 3, and the next search tries 3, 4,
            // 0, 1, 2; values past the end wrap through the modulo.
            RecommendSettings.setShowIndex(hostContext, SceneSdk.getThreshold2(), ++recommendIndex);

        } else if (collageCard != null) {
            pkgName = collageCard.pkgName;
            // Saves the built-in card's index when that card is what was shown.
            ScenePrefs.setNativeIndex(hostContext, cardIndex);
        }
        // pkgName is an empty string here when there is neither an ad nor a built-in card.
        EventReporter.reportShow(hostContext, pkgName, SceneSdk.getThreshold2(), pageSource + scene);
        SceneReport.reportGuideShow(pkgName, SceneSdk.getThreshold2(), resultInfo.getPage(), pageSource, scene);
    }

    private boolean canShowRecommend(Context context) {
        RecommendConfig recommendConfig = SceneManager.getRecommendConfig(context);
        // A recommend card needs the network and the config switch. Beyond that it needs either
        // cached recommend ads, or a built-in card whose app is not installed.
        return NetworkUtils.isNetworkAvailable(context) && recommendConfig.recommendSwitch && (RecommendAdManager.getInstance().hasAds() || CollageCardManager.getCardIndex(context) != -1);
    }

    // ---------------------- 免解锁卡片 ------------------------------
    /**
     * @brief 展示免解锁卡片
     * @param show 是否展示
     */
    private void showAdUnlock(boolean show, AdUnlockState state) {
        if (show) {
            // Takes a cached ad for the page's ad pid; the enable button checks this for null
            // before opening the dialog.
            nativeAd = new DuNativeAd(hostContext, resultInfo.getAdPid()).getCacheAd();
            Animation iconAnimation = AnimationUtils.loadAnimation(hostContext, AnimRes.new_result_page_right_in);
            Animation titleAnimation = AnimationUtils.loadAnimation(hostContext, AnimRes.new_result_page_right_in);
            Animation descAnimation = AnimationUtils.loadAnimation(hostContext, AnimRes.new_result_page_right_in);
            Animation buttonAnimation = AnimationUtils.loadAnimation(hostContext, AnimRes.new_result_page_right_in);
            adUnlockContent.setVisibility(View.VISIBLE);
            adUnlockIconView.startAnimation(iconAnimation);
            adUnlockTitleView.startAnimation(titleAnimation);
            adUnlockDescView.startAnimation(descAnimation);
            buttonAnimation.setDuration(500);
            adUnlockEnableButton.startAnimation(buttonAnimation);
            buttonAnimation.setAnimationListener(new AnimationEndAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    adUnlockContent.setVisibility(View.VISIBLE);
                    // The shown flag and the state binding happen only after the button animation
                    // ends. bindAdUnlockState then picks the enable button or the switch.
                    adUnlockShown = true;
                    bindAdUnlockState(AdUnlockState.AUTO_KILL_APP);
                }
            });
            // markShown records the state passed in, while the show report always names
            // AUTO_KILL_APP with the "scard" source tag.
            AdUnlockManager.markShown(hostContext, state);
            AdUnlockManager.reportShow(hostContext, AdUnlockState.AUTO_KILL_APP, "scard");
        }
    }

    /**
     * @brief 初始化免解锁卡片
     */
    private void initAdUnlockCard() {
        adUnlockContent = rootView.findViewById(ViewIds.adunlock_content);
        adUnlockIconView = (ImageView) rootView.findViewById(ViewIds.new_res_adunlock_icon);
        adUnlockTitleView = (TextView) rootView.findViewById(ViewIds.new_res_adunlock_title);
        adUnlockDescView = (TextView) rootView.findViewById(ViewIds.new_res_adunlock_desc);
        adUnlockEnableButton = (TextView) rootView.findViewById(ViewIds.adunlock_enable_btn);
        switchView = (ImageView) rootView.findViewById(ViewIds.adunlock_switch);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启用或者禁用当前免解锁状态
                boolean active = !AdUnlockState.AUTO_KILL_APP.isEnabled();
                // Persists the flipped state, then shows the matching drawable. The style's pair,
                // when set, is used as first for on and second for off; otherwise the built-in on
                // and off drawables are used.
                AdUnlockManager.setEnabled(hostContext, AdUnlockState.AUTO_KILL_APP, active);

                Pair<Drawable,Drawable> drawablePair;
                if (style.switchOnAndOff != null) {
                    drawablePair = style.switchOnAndOff;
                } else {
                    drawablePair = new Pair<Drawable,Drawable>(hostContext.getResources().getDrawable(DrawableResources.single_result_adunlock_switch_on), hostContext.getResources().getDrawable(DrawableResources.single_result_adunlock_switch_off));
                }
                if (active) {
                    switchView.setImageDrawable(drawablePair.first);
                } else {
                    switchView.setImageDrawable(drawablePair.second);
                }
            }
        });
        adUnlockEnableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against opening a second dialog over one that is already showing.
                if (unlockDialog == null || !unlockDialog.isShowing()) {
                    // Without a cached ad the tap only logs in debug builds; no report is sent and
                    // no dialog opens.
                    if (nativeAd == null) {
                        if (DebugLog.isEnabled()) {
                            DebugLog.log("AdUnlock", "没有有效广告，跳转来自");
                        }
                    } else {
                        AdUnlockManager.reportEnableClick(hostContext, AdUnlockState.AUTO_KILL_APP, "scard");
                        unlockDialog = new AdUnlockDialog(hostContext, nativeAd, AdUnlockState.AUTO_KILL_APP, "scard");
                        // Dismissing releases the ad and clears nativeAd, so later taps do nothing
                        // until showAdUnlock fetches another cached ad.
                        unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                nativeAd.unregisterView();
                                nativeAd.destroy();
                                nativeAd = null;
                            }
                        });
                        unlockDialog.show();
                    }
                }
            }
        });

    }

    /**
     * @brief 根据状态决定显示常态开关或者启用按钮
     */
    public void bindAdUnlockState(AdUnlockState state) {
        adUnlockContent.setVisibility(View.VISIBLE);
        // When the state is enabled, any open dialog is dismissed, the enable button is hidden and
        // the switch is shown; when disabled, the reverse.
        boolean isRunning = state.isEnabled();
        if (isRunning && unlockDialog != null && unlockDialog.isShowing()) {
            unlockDialog.dismiss();
        }
        adUnlockEnableButton.setVisibility(isRunning ? View.GONE : View.VISIBLE);
        switchView.setVisibility(isRunning ? View.VISIBLE : View.GONE);

        Pair<Drawable,Drawable> drawablePair;
        if (style.switchOnAndOff != null) {
            drawablePair = style.switchOnAndOff;
        } else {
            drawablePair = new Pair<Drawable,Drawable>(hostContext.getResources().getDrawable(DrawableResources.single_result_adunlock_switch_on), hostContext.getResources().getDrawable(DrawableResources.single_result_adunlock_switch_off));
        }
        if (state.isEnabled()) {
            switchView.setImageDrawable(drawablePair.first);
        } else {
            switchView.setImageDrawable(drawablePair.second);
        }
        // A zero color or a null drawable in the style means no override, so the layout's own look
        // is kept.
        if (style.unlockTitleTextColor != 0) {
            adUnlockTitleView.setTextColor(style.unlockTitleTextColor);
        }
        if (style.unlockDescTextColor != 0) {
            adUnlockDescView.setTextColor(style.unlockDescTextColor);
        }

        if (style.unlockBtnBg != null) {
            adUnlockEnableButton.setBackgroundDrawable(style.unlockBtnBg);
        }
        if (style.unlockBtnTextColor != 0) {
            adUnlockEnableButton.setTextColor(style.unlockBtnTextColor);
        }
    }

    /**
     * 从上次展示的位置开始轮询，取第一个没有安装过的推荐广告数据
     */
    private RecommendAd pickRecommendAd() {
        // Searches from the saved show index, wrapping around, for the first ad whose package is
        // non-null and not installed. Example: 4 ads and a saved index of 3 try 3, 0, 1, 2. It
        // returns null for a null list, an empty list, or when every package is installed or null.
        List<RecommendAd> adList = RecommendAdManager.getInstance().getAdList();
        if (adList != null) {
            for (int i = 0; i < adList.size(); i++) {
                // The saved index is read again on every iteration; recommendIndex is set only
                // when an ad is returned.
                int index = (RecommendSettings.getShowIndex(hostContext, SceneSdk.getThreshold2()) + i) % adList.size();
                String pkgName = adList.get(index).pkgName;
                if (pkgName != null && !PackageInstallChecker.isInstalled(hostContext, pkgName)) {
                    recommendIndex = index;
                    return adList.get(index);
                }
            }
        }
        return null;
    }

    // -------------------- common -------------

    public void resetClicked() {
        clicked = false;
    }

    /**
     * @return the clicked
     */
    public boolean isClicked() {
        return clicked;
    }

    /**
     * @return true代表用户还可以看到卡片
     */
    public boolean hasCardToShow() {
        // Runs the same rotation checks as showCard but binds, shows and saves nothing.
        CardType cardType = chooseCardType();
        return cardType != null;
    }

    /**
     * 停止 gif 动画
     */
    public void stopGifAnimation() {
        // The GIF is stopped here and then the drawable is recycled. This is safe to
        // call when no GIF was ever loaded.
        if (gifDrawable != null) {
            gifDrawable.stop();
            gifDrawable.recycle();
            // Clearing the field makes the next initKeyboardGuide decode a fresh GifDrawable
            // instead of reusing the recycled one.
            gifDrawable = null;
        }
    }
}
