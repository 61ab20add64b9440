/*
 * Guide card that invites the user to turn on the swipe panel and enforces a cloud-configured show
 * cap. shouldShow counts a show each time it returns true, keeping a total count and a per-day
 * count in AppPreferences under a 24-hour window. Tapping plays a two-step animation that saves
 * the swipe setting as enabled, opens the panel and asks the host to drop the card. onResume also
 * drops the card once the setting is on, using the data bindView stored in cardData.
 */
package com.duapps.antivirus.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.library.notify.NotifyManager;
import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.SwipeGuideCard;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.swipe.SwipeSceneStats;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeCard extends BaseCard {
    /**
     * Data from the latest bindView; null until bound, and both removal paths skip notifyHost
     * while it is null.
     */
    Object cardData;
    /**
     * Set when the entry animation starts and cleared at its end, so repeated taps during the 1000
     * ms sequence (200 plus 800) are ignored.
     */
    boolean animating;
    private int maxShowTotal = -1;
    private int maxShowPerDay = -1;

    public SwipeCard(EntranceType entrance, int cardId) {
        super(entrance, cardId);
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.SWIPE_GUIDE;
    }

    @Override
    public String getCardName() {
        return CardKey.SWIPE_GUIDE.key;
    }


    @Override
    public int getPosition() {
        return super.getPosition();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Once the swipe setting is saved as enabled, returning to the screen asks the host to
        // drop the bound card.
        if (DuSwipeManager.getInstance().isEnabledInPrefs() && cardData != null) {
            notifyHost(cardData);
        }
    }

    @Override
    public void bindView(Activity activity, CardHolder holder, Object data, final int position) {
        final SwipeGuideCard guideHolder = (SwipeGuideCard) holder;

        cardData = data;

        guideHolder.openNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwipeSceneStats.logScene("s_result_page", "b_clc");
                reportClick(position, "clc_bu");
                playEntryAnimation(guideHolder);
            }
        });


        guideHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwipeSceneStats.logScene("s_result_page", "c_clc");
                reportClick(position, "clc_ca");
                playEntryAnimation(guideHolder);
            }
        });

        if (needsShowReport) {
            needsShowReport = false;
            reportShow(position);
            SwipeSceneStats.logScene("s_result_page", "show");
        }
    }

    /**
     * With the default limits 10 and 2 and all counts at 0, the first call stamps the window start
     * and sets the day count and total to 1, and the second sets both to 2. A third call within 24
     * hours is hidden. A call 25 hours after the start resets the window with day count 1 and
     * total 3, and this continues until the total reaches 10.
     */
    @Override
    public boolean shouldShow(EntranceType entrance) {
        boolean shouldShow = true;
        // The card is hidden with no counting when the swipe setting is already on or the swipe
        // manager reports no support.
        if(DuSwipeManager.getInstance().isEnabledInPrefs() || !DuSwipeManager.getInstance().isSupported()) {
            shouldShow = false;
            Logger.logDebug(getCardName(),"swipe已经打开了或者不支持swipe，无法展示卡片");
        } else {

            // get data from cloud
            loadConfig();

            // set the start time stamp if it is not set yet
            if(AppPreferences.getSwipeGuideCardOneDayStartTimeStamp() <= 0){
                // A non-positive stamp means no window yet, so the window starts at the first
                // check that gets here.
                AppPreferences.setSwipeGuideCardOneDayStartTimeStamp(System.currentTimeMillis());
            }

            // check if exceed total show times
            if(AppPreferences.getSwipeGuideCardShowTimes() >= maxShowTotal){
                // The total cap is checked first and nothing in this class lowers the total, so
                // reaching it hides the card for later calls too.
                shouldShow = false;
                Logger.logDebug(getCardName(),"swipe卡片展示超过展示上限，不展示");
            } else {
                // check if exceed max usage times per day
                long beginTimestamp = AppPreferences.getSwipeGuideCardOneDayStartTimeStamp();
                // not from the start day, reset all
                if ((System.currentTimeMillis() - beginTimestamp) > 24 * 60 * 60 * 1000) {
                    // A window older than 86,400,000 ms restarts at now, and this show counts as
                    // its first without checking the per-day limit.
                    Logger.logDebug(getCardName(),"距离上一次展示结果页已经一天了，一切从头开始");
                    AppPreferences.setSwipeGuideCardOneDayStartTimeStamp(System.currentTimeMillis());
                    AppPreferences.setSwipeGuideCardOneDayShowTimes(1);
                    AppPreferences.setSwipeGuideCardShowTimes(AppPreferences.getSwipeGuideCardShowTimes() + 1);
                } else {
                    // Within the window, the per-day count is checked against maxShowPerDay before
                    // both counts are incremented.
                    if(AppPreferences.getSwipeGuideCardOneDayShowTimes() >= maxShowPerDay){
                        shouldShow = false;
                        Logger.logDebug(getCardName(),"swipe卡片一天展示次数达到上限，不展示");
                    } else {
                        AppPreferences.setSwipeGuideCardOneDayShowTimes(AppPreferences.getSwipeGuideCardOneDayShowTimes() + 1);
                        AppPreferences.setSwipeGuideCardShowTimes(AppPreferences.getSwipeGuideCardShowTimes() + 1);
                    }
                }
            }
        }
        return shouldShow;
    }

    /**
     * Reads the limits from the stored cloud data: a null string or unparsable JSON gives 10 total
     * and 2 per day, and each key absent from the card object falls back to the same value.
     */
    private void loadConfig() {
        String configStr = NotifyManager.getData(AppConstants.cardConfigKey);
        if (configStr == null) {
            maxShowTotal = 10;
            maxShowPerDay = 2;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(configStr);
                JSONObject swipeConfig = jsonObject.optJSONObject("card");
                // When the "card" object is missing, optJSONObject returns null and the defaults
                // are used.
                maxShowTotal = swipeConfig != null ? swipeConfig.optInt("total_limit", 10) : 10;
                maxShowPerDay = swipeConfig != null ? swipeConfig.optInt("one_day_limit", 2) : 2;
                Logger.logDebug(getCardName(),"云端解析展示总次数为："+maxShowTotal+"每天展示次总数为："+maxShowPerDay);
            } catch (JSONException e) {
                e.printStackTrace();
                // 解析出错，也使用默认值
                maxShowTotal = 10;
                maxShowPerDay = 2;
            }
        }
    }

    private void playEntryAnimation(final SwipeGuideCard guideHolder) {
        if (animating) {
            return;
        }

        // The description shrinks from full size to nothing over 200 ms and is then hidden. The
        // success tip is then shown and grows from 0 to 1.5 times its size while fading in over
        // 800 ms.
        PropertyValuesHolder removeAnimValueX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f);
        PropertyValuesHolder removeAnimValueY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f);

        PropertyValuesHolder unhideAnimValueX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1.5f);
        PropertyValuesHolder unhideAnimValueY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1.5f);
        PropertyValuesHolder alphaAnimValue = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1f);

        final ObjectAnimator removeAnimator = ObjectAnimator.ofPropertyValuesHolder(guideHolder.descriptionText, removeAnimValueX, removeAnimValueY);
        final ObjectAnimator unhideAnimator = ObjectAnimator.ofPropertyValuesHolder(guideHolder.openSuccessTip, unhideAnimValueX, unhideAnimValueY, alphaAnimValue);

        removeAnimator.setInterpolator(new AccelerateInterpolator());
        removeAnimator.setDuration(200);
        removeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                guideHolder.descriptionText.setVisibility(View.INVISIBLE);

                guideHolder.openSuccessTip.setVisibility(View.VISIBLE);
                unhideAnimator.start();
            }
        });


        unhideAnimator.setDuration(800);
        unhideAnimator.setInterpolator(new AccelerateInterpolator());
        unhideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The setting is saved before the panel opens, which also makes shouldShow and
                // onResume treat the swipe as enabled.
                DuSwipeManager.getInstance().saveSwipeSetting(true);
                // Opening the panel is posted 10 ms later on the description view's handler, so it
                // runs after this callback has returned and the host has been notified.
                guideHolder.descriptionText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DuSwipeManager.getInstance().openPanel(AntivirusApp.getInstance());
                    }
                }, 10);
                if (cardData != null) {
                    notifyHost(cardData);
                }
                animating = false;
            }
        });


        removeAnimator.start();

        animating = true;
    }

}
