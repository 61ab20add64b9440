/*
 * Shows a one-card result page for a single scene. The scene code picks a header layout, which is
 * filled from the style's extras, and an ad card is placed below it. bindContent runs a
 * scale-and-fade transition on the header; when it ends, the result icon fades out, the ad layout
 * fades in and the header texts slide toward the top-left corner. The views found in
 * inflateSceneLayout are shared fields that bindContent and playEntranceAnimation read later, so
 * onViewCreated must run before either. Page-show, ad-show and time-on-page events are sent
 * through ReportManager.
 */
package com.duapps.resultcard.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.utils.DebugLog;
import com.duapps.utils.NetworkUtils;
import com.duapps.utils.ReportManager;
import com.duapps.resultcard.adbase.BaseCardView;
import com.duapps.resultcard.adbase.CardType;
import com.duapps.resultcard.animation.AnimationEndAdapter;
import com.duapps.scene.DimenResources;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.NotifyStrings;
import com.duapps.scene.SceneEventType;
import com.duapps.scene.SceneSdk;
import com.duapps.scene.ViewIds;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.transitionseverywhere.extra.Scale;
import com.transitionseverywhere.utils.ViewGroupOverlayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single card result page for battery/mem/etc.
 */
public class InnerSingleResultFragment extends BaseResultFragment {
    RelativeLayout resultPageLayout;
    RelativeLayout adLayout;
    FrameLayout headContent;
    BaseCardView adCard;
    /**
     * Set only by inflateSceneLayout; which view each field points to depends on the scene.
     */
    View resultIconView;
    View textLayout;
    /**
     * Second header text that moves beside textLayout. It is null for scenes without one and for
     * CPU cooling with a count of 0 or -1, and then playEntranceAnimation moves only textLayout.
     */
    View fixedTextView;

    SceneEventType sceneType;
    Context context;
    View contentView;
    /**
     * Time of the last onResume; onStop subtracts it to get how long the page stayed in front.
     */
    long startTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for inflateSceneLayout and playEntranceAnimation, which run after the view exists.
        context = getActivity();
        return inflater.inflate(LayoutIds.ds_fragment_inner_single_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String scene = metaDataProvider.scene;
        // An empty scene has no header layout to inflate, so the page fails here at once instead
        // of later.
        if (TextUtils.isEmpty(scene)) {
            throw new RuntimeException("scene type missing");
        }
        sceneType = SceneEventType.fromCode(scene);
        resultPageLayout = (RelativeLayout) view.findViewById(ViewIds.result_page);
        headContent = (FrameLayout) view.findViewById(ViewIds.result_page_head_content);
        adLayout = (RelativeLayout) view.findViewById(ViewIds.ad_layout);
        // Must follow the lookups above, because the scene layout is inflated into headContent.
        inflateSceneLayout(sceneType);
    }

    @Override
    void bindContent() {
        // The card comes from the loader for the entrance's ad slot. It is attached but kept GONE
        // until fadeInAdLayout runs after the header transition.
        adCard = AdCardHelper.createCardLoader(metaDataProvider.entranceType.getAdSlotId()).getCard(CardType.SINGLE_FULL, metaDataProvider.entranceType, metaDataProvider.scene);
        adLayout.addView(adCard);
        adLayout.setVisibility(View.GONE);
        TransitionSet transition = new TransitionSet();
        transition.addTransition(new Scale(0.5F));
        transition.addTransition(new Fade());
        // Together ordering with a 1000 ms duration. When the transition ends, the result icon
        // fades out over 100 ms after a 200 ms delay, and then the ad and the text animation
        // start.
        transition.setDuration(1000);
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transition.addListener(new Transition.TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                super.onTransitionEnd(transition);
                DebugLog.debug("InnerFull", "onTransitinEnd");
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setStartOffset(200);
                alphaAnimation.setDuration(100);
                alphaAnimation.setAnimationListener(new AnimationEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        resultIconView.setVisibility(View.INVISIBLE);
                        // Runs once the icon is hidden, which ties the ad fade-in and the text
                        // movement to the end of the header transition.
                        fadeInAdLayout();
                        playEntranceAnimation();
                    }
                });
                resultIconView.startAnimation(alphaAnimation);
            }
        });
        // Must come before the visibility change below: the transition manager captures the
        // current state and animates the change to contentView from it, so calling it afterwards
        // would show the content with no animation.
        TransitionManager.beginDelayedTransition(resultPageLayout, transition);
        contentView.setVisibility(View.VISIBLE);
    }

    final void playEntranceAnimation() {
        // Reported here, when the ad and texts start showing, rather than when the fragment binds.
        reportPageShown();
        // The card's class decides the show event: a native card reports action sh, and a single
        // card reports a guide impression when it is the fallback and an ad sh event otherwise.
        if (adCard instanceof NativeAdCardView) {
            ((NativeAdCardView) adCard).reportAction("sh");
        } else if (adCard instanceof SingleAdCardView) {
            if (((SingleAdCardView) adCard).isFallback()) {
                ((SingleAdCardView) adCard).reportImpression();
            } else {
                ((SingleAdCardView) adCard).reportAdEvent("sh");
            }
        }
        DebugLog.debug("InnerFull", "begin playAnim");
        int leftMargin = getResources().getDimensionPixelSize(DimenResources.inner_result_title_margin_left);
        int topMargin = getResources().getDimensionPixelSize(DimenResources.inner_result_title_margin_top);
        int margin = getResources().getDimensionPixelSize(DimenResources.inner_result_title_margin);
        int[] textLayoutXY = new int[2];
        int[] fixedTextXY = new int[2];
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen width is used only in the CPU-cooling check of whether both texts fit side by
        // side.
        int width = windowManager.getDefaultDisplay().getWidth();
        float fixedXTranslation = 0;
        float fixedYTranslation = 0;
        // Targets default to the top-left margins; the branches below shift them per scene.
        int toX = leftMargin;
        int toY = topMargin;
        int fixedToY = topMargin;
        // Each text view is moved to a target from the margins by translating it by the
        // difference, target minus current.
        textLayout.getLocationOnScreen(textLayoutXY);
        if (fixedTextView != null) {
            fixedTextView.getLocationOnScreen(fixedTextXY);
            // With two texts, the second one lines up to the right of the first, with a gap of
            // margin between them.
            toX = leftMargin + textLayout.getWidth() + margin;
            if (SceneEventType.BG_MEM_OVERLOAD == sceneType) {
                // Puts the second text's top a quarter of its height higher than its own height
                // above the first text's bottom. For example, topMargin 100, a first text 120 high
                // and a second 40 high give 100 + 120 - 50 = 170.
                fixedToY = topMargin + textLayout.getHeight() - fixedTextView.getHeight() * 5 / 4;
            } else if (SceneEventType.CPU_COOLER == sceneType) {
                toY = topMargin + fixedTextView.getHeight() - textLayout.getHeight() * 5 / 4;
                // If both texts plus the margins are wider than the screen, the second text is
                // pinned to the right edge. For example, width 1080, leftMargin 40, margin 20 and
                // widths 600 and 500 give 1200 > 1080, so toX = 1080 - 20 - 500 = 560.
                if (leftMargin * 2 + margin + textLayout.getWidth() + fixedTextView.getWidth() > width) {
                    toX = width - margin - fixedTextView.getWidth();
                }
            } else if (SceneEventType.NET_FREQUEN == sceneType) {
                // Both texts go one text height below the top margin.
                toY = topMargin + textLayout.getHeight();
                fixedToY = toY;
            }
            fixedXTranslation = -1 * (fixedTextXY[0] - toX);
            fixedYTranslation = -1 * (fixedTextXY[1] - fixedToY);
        } else if (SceneEventType.CPU_COOLER == sceneType) {
            // CPU cooling with only one text (count 0 or -1) drops it by its own height.
            toY = topMargin + textLayout.getHeight();
        }

        // Translation is target minus current screen position, so text at x 300 with leftMargin 40
        // moves by -260. For textLayout the x target is always leftMargin; only the y target
        // varies per scene.
        float xTranslation = -1 * (textLayoutXY[0] - leftMargin);
        float yTranslation = -1 * (textLayoutXY[1] - toY);

        // Adding the views to the page overlay lets them be drawn over resultPageLayout while they
        // translate. Before API 18 the helper places them at their screen coordinates instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            resultPageLayout.getOverlay().add(textLayout);
            if (fixedTextView != null) {
                resultPageLayout.getOverlay().add(fixedTextView);
            }
        } else {
            ViewGroupOverlayUtils.addOverlay(resultPageLayout, textLayout,
                    textLayoutXY[0], textLayoutXY[1]);
            if (fixedTextView != null) {
                ViewGroupOverlayUtils.addOverlay(resultPageLayout, fixedTextView,
                        fixedTextXY[0], fixedTextXY[1]);
            }
        }
        textLayout.animate().translationX(xTranslation).translationY(yTranslation).setDuration(400).start();
        if (fixedTextView != null) {
            // The second text starts 50 ms after the first and runs for the same 400 ms.
            fixedTextView.animate().translationX(fixedXTranslation).translationY(fixedYTranslation).setDuration(400).setStartDelay(50).start();
        }
    }

    final void fadeInAdLayout() {
        adLayout.setVisibility(View.VISIBLE);
        AlphaAnimation adAlphaAnimation = new AlphaAnimation(0, 1);
        // The card fades in over 1500 ms while it also runs its own entrance animation, which is
        // given 1000.
        adAlphaAnimation.setDuration(1500);
        adCard.startAnimation(adAlphaAnimation);
        adCard.playEntranceAnimation(1000);
    }

    private void inflateSceneLayout(SceneEventType scene) {
        // Bundle getters return 0 for a missing key, which for CPU cooling counts as the optimized
        // case.
        Bundle bundle = style.extras;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Reset first so that only the scenes that find a second text leave it set.
        fixedTextView = null;
        if (SceneEventType.BATTERY_LOW == scene) {//low battery
            // Inflating with headContent as root attaches the layout and returns headContent, so
            // the lookups search the whole header. A scene outside the five branches below sets
            // none of the view fields.
            View sceneContent = layoutInflater.inflate(LayoutIds.ds_scene_battery_layout, headContent);
            contentView = sceneContent.findViewById(ViewIds.battery_extend_content);
            resultIconView = sceneContent.findViewById(ViewIds.battery_result_icon);
            textLayout = sceneContent.findViewById(ViewIds.battery_common_text_layout);
            TextView extendCount = (TextView) sceneContent.findViewById(ViewIds.extend_count);
            // Extend time is shown integer-divided by 60, so a value of 150 shows 2.
            extendCount.setText("" + bundle.getInt("extend_time") / 60);
        } else if (SceneEventType.BATTERY_SHARPDEC == scene || SceneEventType.BG_CPU_OVERLOAD == scene) {
            View sceneContent = layoutInflater.inflate(LayoutIds.ds_scene_apps_close_layout, headContent);
            contentView = sceneContent.findViewById(ViewIds.apps_close_content);
            resultIconView = sceneContent.findViewById(ViewIds.apps_close_result_icon);
            textLayout = sceneContent.findViewById(ViewIds.apps_close_common_text_layout);
            TextView problemFixed = (TextView) sceneContent.findViewById(ViewIds.problem_fixed);
            // Keeps the fixed-problem text to one line, ending in an ellipsis when it is too long.
            problemFixed.setSingleLine();
            problemFixed.setEllipsize(TextUtils.TruncateAt.END);
            TextView appCount = (TextView) sceneContent.findViewById(ViewIds.apps_count);
            appCount.setText("" + bundle.getInt("apps_count"));
        } else if (SceneEventType.NET_FREQUEN == scene) {
            View sceneContent = layoutInflater.inflate(LayoutIds.ds_scene_problem_fixed_layout, headContent);
            contentView = sceneContent.findViewById(ViewIds.problem_fix_content);
            resultIconView = sceneContent.findViewById(ViewIds.problem_result_icon);
            textLayout = sceneContent.findViewById(ViewIds.problem_text);
            fixedTextView = sceneContent.findViewById(ViewIds.fixed_text);
        } else if (SceneEventType.BG_MEM_OVERLOAD == scene) {
            View sceneContent = layoutInflater.inflate(LayoutIds.ds_scene_mem_clean_layout, headContent);
            contentView = sceneContent.findViewById(ViewIds.mem_clean_content);
            resultIconView = sceneContent.findViewById(ViewIds.mem_result_icon);
            textLayout = sceneContent.findViewById(ViewIds.mem_common_size);
            fixedTextView = sceneContent.findViewById(ViewIds.mem_common_content);
            TextView memo_size = (TextView) sceneContent.findViewById(ViewIds.mem_count);
            memo_size.setText("" + bundle.getLong("mem_count"));
        } else if (SceneEventType.CPU_COOLER == scene) {
            View sceneContent = layoutInflater.inflate(LayoutIds.ds_scene_cpu_cool_layout, headContent);
            contentView = sceneContent.findViewById(ViewIds.cpu_cool_content);
            resultIconView = sceneContent.findViewById(ViewIds.cool_result_icon);
            textLayout = sceneContent.findViewById(ViewIds.cpu_temper_text);
            fixedTextView = sceneContent.findViewById(ViewIds.cpu_drop_text);
            TextView cpu_temper = (TextView) sceneContent.findViewById(ViewIds.dropd_count);
            int coolCount = bundle.getInt("cool_count");
            cpu_temper.setText("" + bundle.getInt("cool_count"));
            // A count of 0 or -1 replaces the temperature text with a message and drops the second
            // text, so playEntranceAnimation takes its one-text branch.
            if (coolCount == 0) {
                //optimized
                TextView temperText = (TextView) textLayout;
                temperText.setText(NotifyStrings.cpu_cooling_result_card_msg);
                fixedTextView.setVisibility(View.GONE);
                fixedTextView = null;
            } else if (coolCount == -1) {
                TextView temperText = (TextView) textLayout;
                //noprocess optimized
                temperText.setText(NotifyStrings.no_process_optimized_result_msg);
                fixedTextView.setVisibility(View.GONE);
                fixedTextView = null;
            }
        }
    }

    /**
     * Sends the page-show event with the network type and the scene code; a JSON failure is only
     * printed.
     */
    private void reportPageShown() {
        try {
            JSONObject object = new JSONObject();
            object.put("net", NetworkUtils.getNetworkType(SceneSdk.getContext()));
            object.put("scene", metaDataProvider.scene);
            ReportManager.getInstance(SceneSdk.getContext()).report("ds_full_rpage_show", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    String getPageType() {
        return "single card";
    }

    @Override
    boolean isPageShown() {
        // True only while the page layout and all its ancestors are visible and attached.
        return resultPageLayout.isShown();
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Measured from the last onResume, so each resume-to-stop cycle reports only its own time.
        long duration = System.currentTimeMillis() - startTime;
        // Time is reported only when the page layout is shown at stop.
        if (isPageShown()) {
            try {
                JSONObject object = new JSONObject();
                object.put("time", duration);
                object.put("scene", sceneType);
                ReportManager.getInstance(getActivity().getApplicationContext()).report("ds_rpage_time", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
