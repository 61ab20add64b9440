/*
 * Shows the splash ad view held by SplashAdController, then calls startMainActivity and finishes.
 * That end is reached by the countdown, a skip tap, the back button, or a missing ad. Ads on
 * channels other than CHANNEL_TYPE_FB get a visible skip outline and a once-per-second countdown.
 * CHANNEL_TYPE_FB ads get only a skip icon and stay until tapped or dismissed. The stopped flag
 * holds back the countdown's final launch while the activity is stopped, and onStart completes it
 * on return.
 */
package com.duapps.antivirus.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.card.ui.BaseNativeAdView;
import com.duapps.antivirus.handler.RemoteConfig;

public class SplashAdContainer extends SingleInstanceActivity {

    private Handler handler = new Handler();
    private ViewGroup adContainer;
    int countDown;
    TextView countDownText;
    private RelativeLayout skipOutline;
    private ImageView skipFbAd;
    private boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ad_splash_container);

        countDownText = (TextView) findViewById(R.id.count_down_number);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);
        // Remote config gives milliseconds, truncated to whole seconds: 3000 gives 3, 2500 gives
        // 2, and anything under 1000 gives 0, which is then replaced by 3.
        countDown = (int) (RemoteConfig.getLongOrDefault(AppConstants.CONFIG_SECTION,
                "sp_native_ad_show_time", 3000L) / 1000L);

        skipOutline = (RelativeLayout) findViewById(R.id.skip_outline);
        skipOutline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        skipFbAd = (ImageView) findViewById(R.id.skip_fb_ad);
        skipFbAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });

        if (countDown <= 0) {
            countDown = 3;
        }
        countDownText.setText("" + countDown);

        View adView = SplashAdController.getInstance().getAdView();
        // If there is no ad view, or it already has a parent, it is not shown and the activity
        // goes straight on to the main screen.
        if (adView != null && adView.getParent() == null) {
            adContainer.addView(adView);
            if (((BaseNativeAdView) adView).getAdChannelType() != DuNativeAd.CHANNEL_TYPE_FB) {
                skipOutline.setVisibility(View.VISIBLE);
                skipFbAd.setVisibility(View.GONE);
                scheduleCountDown();
            } else {
                skipOutline.setVisibility(View.GONE);
                skipFbAd.setVisibility(View.VISIBLE);
            }
        } else {
            closeAd();
        }

    }

    final void scheduleCountDown() {
        // Ticks once a second. Starting from 3, the label reads 2, then 1; the third tick reaches
        // 0 without relabeling and launches the main screen about 3 seconds in.
        if (countDown > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDown--;
                    if (countDown > 0) {
                        countDownText.setText("" + countDown);
                    }
                    scheduleCountDown();

                }
            }, 1000);
        } else {
            // If the countdown ends while the activity is stopped, nothing launches here; onStart
            // later sees the zero count and calls closeAd.
            if (!stopped) {
                SplashAdController.getInstance().startMainActivity();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back still goes on to the main screen instead of only closing the ad.
        super.onBackPressed();
        closeAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (stopped) {
            stopped = false;
            if (countDown <= 0) {
                closeAd();
            }
        }
    }

    final void closeAd() {
        // Removing pending ticks first keeps the countdown from launching the main screen a second
        // time after a skip.
        handler.removeCallbacksAndMessages(null);
        SplashAdController.getInstance().startMainActivity();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad view is handed back to the controller once this screen is destroyed.
        SplashAdController.getInstance().releaseAdView();
    }
}
