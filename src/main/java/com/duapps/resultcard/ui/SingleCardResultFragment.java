/*
 * Shows a result page with one ad card. onCreateView inflates the page, and onViewCreated passes
 * the entrance type and scene name from metaDataProvider to the SingleCardResultPageLayout.
 * bindContent, run through showOnce, adds the card, applies the style and plays the header and ad
 * entry animations. Once the ad animation ends it waits 1200 ms, then posts a DelayedShowTask that
 * hides the header. onResume and onStop time the visit and report it, and onResume also reacts to
 * the controller that applyStyle created.
 */
package com.duapps.resultcard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.duapps.adunlock.AdUnlockState;
import com.duapps.resultcard.adbase.BaseCardView;
import com.duapps.resultcard.adbase.CardType;
import com.duapps.resultcard.animation.AnimationEndAdapter;
import com.duapps.scene.AnimRes;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.ScenePrefs;
import com.duapps.scene.ViewIds;
import com.duapps.utils.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: SingleCardResultFragment.java
 * @Package com.duapps.resultcard.ui
 * @Description: 单卡片结果页
 */
public class SingleCardResultFragment extends BaseResultFragment {
    SingleCardResultPageLayout resultLayout;
    private long startTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.ds_fragment_single_result_page, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires result_page to be a SingleCardResultPageLayout, and metaDataProvider
        // must already be set; these setters must run before applyStyle, which reads the scene
        // type.
        resultLayout = (SingleCardResultPageLayout) view.findViewById(ViewIds.result_page);
        resultLayout.setEntranceType(metaDataProvider.entranceType);
        resultLayout.setSceneName(metaDataProvider.sceneName);
    }

    @Override
    void bindContent() {
        BaseCardView newResultCardView = AdCardHelper.createCardLoader(metaDataProvider.entranceType.getAdSlotId()).getCard(CardType.NEWRESULTCARD, metaDataProvider.entranceType, metaDataProvider.sceneName);
        // The card is styled here from the values the layout read from the theme, because
        // applyStyle merges style only afterwards.
        resultLayout.addCardView(newResultCardView);
        // Header background and ad area start invisible so nothing shows before its animation; the
        // ad area is revealed further down when its animation starts.
        resultLayout.headBg.setVisibility(View.INVISIBLE);
        resultLayout.adLayout.setVisibility(View.INVISIBLE);
        resultLayout.setVisibility(View.VISIBLE);
        resultLayout.applyStyle(style);
        final Activity activity = getActivity();
        Animation resultIconAnim = AnimationUtils.loadAnimation(activity, AnimRes.new_result_page_head_icon_in);
        Animation textLayoutAnim = AnimationUtils.loadAnimation(activity, AnimRes.new_result_page_head_text_in);
        resultIconAnim.setAnimationListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Only the common branch of applyStyle assigns resultIconBg, so scene pages skip
                // this background animation.
                if (resultLayout.resultIconBg != null) {
                    Animation iconBgAnim = AnimationUtils.loadAnimation(activity, AnimRes.new_result_page_head_icon_bg);
                    iconBgAnim.setFillAfter(true);
                    resultLayout.resultIconBg.setVisibility(View.VISIBLE);
                    resultLayout.resultIconBg.startAnimation(iconBgAnim);
                }
            }
        });
        resultLayout.resultIcon.setVisibility(View.VISIBLE);
        resultLayout.textLayout.setVisibility(View.VISIBLE);
        resultLayout.resultIcon.startAnimation(resultIconAnim);
        resultLayout.textLayout.startAnimation(textLayoutAnim);

        Animation adLayoutAnim = AnimationUtils.loadAnimation(getActivity(), AnimRes.new_result_page_ad_in);
        adLayoutAnim.setAnimationListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Waits 1200 ms after the ad slides in, then DelayedShowTask hides the header if
                // the fragment and activity are still alive.
                resultLayout.postDelayed(new DelayedShowTask(SingleCardResultFragment.this), 1200);
            }
        });
        resultLayout.adLayout.setVisibility(View.VISIBLE);
        resultLayout.adLayout.startAnimation(adLayoutAnim);
        reportShow();
        // Card types other than these three get no extra show action.
        if (newResultCardView instanceof FacebookAdCardView) {
            ((FacebookAdCardView) newResultCardView).reportAction("sh");
        } else if (newResultCardView instanceof NewResultNativeAdCardView) {
            ((NewResultNativeAdCardView) newResultCardView).reportAction("sh");
        } else if (newResultCardView instanceof BannerAdCardView) {
            ((BannerAdCardView) newResultCardView).reportAction("sh");
        }

    }

    /**
     * Has an effect only once applyStyle has created a controller that has a card to show.
     */
    final void hideLayout() {
        resultLayout.hideWithAnimation();
    }

    @Override
    String getPageType() {
        return "single card";
    }

    @Override
    boolean isPageShown() {
        return resultLayout.isShown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so onStop measures only the latest visible span.
        startTime = System.currentTimeMillis();
        // controller is null until bindContent has run. After a click the stored card index steps
        // back one in a cycle of three: 0 becomes 2, 1 becomes 0, 2 becomes 1.
        if (resultLayout.controller != null && resultLayout.controller.isClicked()) {
            //回退上次显示的卡片序号
            ScenePrefs.setLastShowCard(getActivity(), (ScenePrefs.getLastShowCard(getActivity()) + 2) % 3);
            resultLayout.hideWithAnimation();
            resultLayout.controller.resetClicked();
        }
        if (resultLayout.controller != null && resultLayout.controller.adUnlockShown) {
            resultLayout.controller.bindAdUnlockState(AdUnlockState.AUTO_KILL_APP);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // For example, resuming at 10,000 ms and stopping at 13,500 ms gives 3,500. The event is
        // sent only while the layout and all its ancestors are visible.
        long stayTime = System.currentTimeMillis() - startTime;
        if (isPageShown()) {
            //发送上报数据
            try {
                JSONObject extJsonObj = new JSONObject();
                extJsonObj.put("time", stayTime);
                extJsonObj.put("scene", metaDataProvider.sceneName);
                ReportManager.getInstance(getActivity().getApplicationContext()).reportEvent("ds_rpage_time", extJsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // resultLayout is null when the view was never created, and controller is null before
        // bindContent.
        if (resultLayout != null && resultLayout.controller != null){
			resultLayout.controller.stopGifAnimation();
		}
        super.onDestroy();
    }
}
