/*
 * Runs a CPU-cooling screen that ends on a shared result page. Outside normal mode it saves the
 * scene's cool data on a pool thread. It then spins the icon six full turns while counting the
 * shown temperature down by a random 1–4 degrees, and flips the icon to a snowflake while fading
 * the background and status bar colour. In normal mode it goes straight to the flip. After the
 * flip, `showResult` builds the result header and, outside normal mode, starts a 60-second
 * countdown on `handler`. Back presses are ignored until the result page has been shown, and
 * showing it reports a stats event.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.ui.HeaderInfoBuilder;
import com.duapps.resultcard.ui.ResultPage;
import com.duapps.scene.temperature.CpuTemperatureInfo;
import com.duapps.scene.temperature.CpuTemperatureManager;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuCoolActivity extends SingleInstanceActivity {
    /**
     * Both colours are read once in the static block when the class loads, and every instance
     * shares them.
     */
    private static int backRoundColor;
    private static int circleEndColor;
    /**
     * Set in `onCreate` before `initViews`; the cooling animation, `loadScene` and the initial
     * temperature text all read it.
     */
    CpuTemperatureInfo scene;
    /**
     * Comes from the intent's "normal" extra; true skips the spin, the temperature count-down and
     * the countdown timer.
     */
    boolean normalMode = false;
    View rootView;
    ImageView animationView;
    TextView temperatureView;
    private com.nineoldandroids.animation.ArgbEvaluator evaluator;
    /**
     * Seconds left on the result page; it also feeds the first subtitle, so that subtitle shows 60
     * before any tick.
     */
    private int countdown = 60;
    TextView countdownView;
    Handler handler;
    /**
     * Cleared only by the delayed runnable in `showResult`; until then `onBackPressed` and the
     * title-bar back arrow do nothing.
     */
    boolean backBlocked = true;
    /**
     * Written by `pickRandomDecrease` during the cooling animation and read by `showResult`; in
     * normal mode it is never set and stays 0.
     */
    private int randomDecrease;
    /**
     * Guards the snowflake image swap so it runs on the first update at or past the halfway point
     * and on no later one.
     */
    boolean snowShown = false;

    static {
        // Needs the `AntivirusApp` instance to exist when the class first loads.
        backRoundColor = AntivirusApp.getInstance().getResources().getColor(R.color.boost_page_back_round_color);
        circleEndColor = AntivirusApp.getInstance().getResources().getColor(R.color.boost_circle_view_end_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cool);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra leaves normal mode off.
            normalMode = intent.getBooleanExtra("normal", false);
        }
        // Must run before `initViews`, because both branches there read the temperature from
        // `scene`.
        scene = CpuTemperatureManager.getInstance().getCpuTemperatureInfo(true, true);

        initViews();
    }

    private void initViews() {
        evaluator = new com.nineoldandroids.animation.ArgbEvaluator();
        animationView = (ImageView) findViewById(R.id.animation_view);
        temperatureView = (TextView) findViewById(R.id.temperature);
        rootView = findViewById(R.id.view_root);

        if (normalMode) {
            // Normal mode starts on the final background colour, because its result animation does
            // no colour fade.
            setStatusBarColor(backRoundColor);
            rootView.setBackgroundColor(backRoundColor);
            int lastOne = AppPreferences.getLastCpuColledTemp();
            int temp;
            // Below 37 the current reading is shown, otherwise the last stored value
            if (scene.getTemperature() < 37) {
                temp = scene.getTemperature();
            } else {
                temp = lastOne;
            }
            temperatureView.setText("" + temp);
        } else {
            temperatureView.setText("" + (scene.getTemperature()));
            // Starts on the circle end colour, which the result animation later fades to the
            // background colour.
            setStatusBarColor(circleEndColor);
        }

        TitleBar.create(this, R.id.titlebar).setTitleRes(R.string.temp_decrease_text)
                .setBackgroundColor(Color.TRANSPARENT).setElevation(0).setBackListener(new Refreshable() {
            @Override
            public void onRefresh() {
                onBackPressed();
            }
        });

        // Created on the main thread before any animation starts; `showResult` and `tickCountdown`
        // post to it, and `onDestroy` clears it.
        handler = new Handler();

        startAnimation();
    }

    private void startAnimation() {
        if (!normalMode) {
            // Saving runs on a pool thread at the same time as the animation and does not wait for
            // it.
            loadScene();
            startCoolDownAnimation();
        } else {
            startResultAnimation();
        }
    }

    private void startCoolDownAnimation() {
        // 0 to 2160 degrees is six full turns over 3000 ms.
        com.nineoldandroids.animation.ValueAnimator rotateAnimation = com.nineoldandroids.animation.ValueAnimator.ofInt(0, 6 * 360);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // The end value is the current reading minus the pick, for example 45 − 3 = 42. The call
        // also stores the pick in `randomDecrease` for the result text.
        final com.nineoldandroids.animation.ValueAnimator temperatureAnimation = com.nineoldandroids.animation.ValueAnimator.ofInt(scene.getTemperature(), scene.getTemperature() -
                pickRandomDecrease());
        temperatureAnimation.setDuration(3000);
        temperatureAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        temperatureAnimation.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
                int temp = (Integer) animator.getAnimatedValue();
                temperatureView.setText(temp + "");
            }
        });

        rotateAnimation.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
                // The Integer is widened to float for the rotation setter.
                float angle = (Integer) animator.getAnimatedValue();
                com.nineoldandroids.view.ViewHelper.setRotation(animationView, angle);
            }
        });
        rotateAnimation.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                super.onAnimationEnd(animator);
                // The flip animation starts only after the spin has ended.
                startResultAnimation();
            }

            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                super.onAnimationStart(animator);
                // Started together with the spin, with the same duration and interpolator, so both
                // finish at the same time.
                temperatureAnimation.start();
            }
        });
        rotateAnimation.start();
    }

    final void startResultAnimation() {
        // Runs from 0 to 1 over one second; this fraction drives the flip angle and the colour
        // blend.
        com.nineoldandroids.animation.ValueAnimator resultAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0F, 1.0F);
        resultAnimator.setDuration(1000);
        resultAnimator.setInterpolator(new AccelerateInterpolator());
        resultAnimator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                super.onAnimationEnd(animator);
                showResult();
            }

            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                super.onAnimationStart(animator);
                if (normalMode) {
                    // In normal mode the number outline is hidden and the description gets the
                    // normal-mode text.
                    findViewById(R.id.number_outline).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.description)).setText(R.string.temperature_decrease_result_page_normal_line_two);
                }
            }
        });
        resultAnimator.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
                float fraction = (Float) animator.getAnimatedValue();
                // At 0.5 the rotationY is 90 degrees, so the icon is edge-on when its image
                // changes.
                if (fraction >= 0.5 && !snowShown) {
                    animationView.setImageResource(R.drawable.snow_flower);
                    snowShown = true;
                }
                com.nineoldandroids.view.ViewHelper.setRotationY(animationView, 180.0F * fraction);
                if (!normalMode) {
                    // For example, fraction 0.5 gives the colour midway between the circle end
                    // colour and the background colour.
                    int color = evaluateColor(fraction);
                    setStatusBarColor(color);
                    rootView.setBackgroundColor(color);
                }
            }
        });
        resultAnimator.start();
    }

    final void setStatusBarColor(int color) {
        try {
            // Status bar colouring needs Lollipop or later; older versions keep their default, and
            // any exception is only printed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // Without this flag the window does not draw the status bar background, so
                // `setStatusBarColor` would have no visible effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Blends from the circle end color to the page background color
    private int evaluateColor(float fraction) {
        // Fraction 0 gives `circleEndColor` and 1 gives `backRoundColor`; each ARGB channel is
        // interpolated on its own.
        return (int) evaluator.evaluate(fraction, circleEndColor, backRoundColor);
    }

    private void loadScene() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread and reads the `scene` field set in `onCreate`.
                CpuTemperatureManager.getInstance().saveCoolData(scene.getCoolData());
            }
        });
    }

    // Picks a temperature drop between 1 and 4 degrees
    private int pickRandomDecrease() {
        Random randomGenerator = new Random();
        // `nextInt(5)` yields 0 to 4 and 0 is raised to 1, so 1 comes out two times in five while
        // 2, 3 and 4 come out one time in five each.
        int random = randomGenerator.nextInt(5);
        if (random <= 0) {
            random = 1;
        }
        if (random >= 4) {
            random = 4;
        }
        Logger.logDebug("CpuCoolActivity", "产生的随机降低的温度是：" + random);
        // Stores the value for `showResult` and returns the same value.
        return randomDecrease = random;
    }

    final void showResult() {
        // Animation end callbacks can fire after the activity is destroyed; in that case nothing
        // is built.
        if (!isActivityDestroyed(this)) {
            String resultLineOne;
            String resultLineTwo;
            if (!normalMode) {
                resultLineOne = getString(R.string.temperature_decrease_result_page_line_one, "" + randomDecrease);
                resultLineTwo = getString(R.string.temperature_decrease_result_page_line_two, "" + countdown);
                // The posted runnable runs after this method returns, so it looks up the text view
                // once the result page has been shown; the first tick comes 1000 ms later.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        countdownView = (TextView) findViewById(R.id.common_fixed_text);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tickCountdown();
                            }
                        }, 1000);
                    }
                }, 30);
            } else {
                resultLineOne = getString(R.string.temperature_decrease_result_page_normal_line_one);
                resultLineTwo = getString(R.string.temperature_decrease_result_page_normal_line_two);
            }

            // The container is made visible before the result page is placed into it.
            findViewById(R.id.container).setVisibility(View.VISIBLE);
            ResultPage.with(this).setContainer(R.id.container)
                    .setHeader(new HeaderInfoBuilder().setTitle(resultLineOne).setSubTitle(resultLineTwo).build())
                    .setMetaDataProvider(new ResultPage.MetaDataProvider("cpu_cool", CardPageInfo.OUTER_SCENE)).show();
            ResultPage.show(this);

            // After a 30 ms post the icon is swapped, back presses are allowed again, and the
            // event is reported with cooled set to true outside normal mode.
            animationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView mainVisual = (ImageView) findViewById(R.id.common_result_icon);
                    if (mainVisual != null) {
                        mainVisual.setImageResource(R.drawable.result_page_cpu_cool);
                    }

                    backBlocked = false;
                    reportCoolEvent("res_page", "show", !normalMode);
                }
            }, 30);
        }
    }

    // Counts the remaining seconds down once per second on the result page
    final void tickCountdown() {
        // If the lookup found no view, the countdown stops without rescheduling.
        if (countdownView != null) {
            // The value is decremented before display, so the first tick shows 59. At 0 the count
            // text is replaced by the normal-mode line and no further tick is posted.
            --countdown;
            String resultLineTwo = getString(R.string.temperature_decrease_result_page_line_two, "" + countdown);
            countdownView.setText(resultLineTwo);
            if (countdown >= 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tickCountdown();
                    }
                }, 1000);
            } else {
                countdownView.setText(R.string.temperature_decrease_result_page_normal_line_two);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks posted to `handler` so they do not run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        if (!backBlocked) {
            super.onBackPressed();
        }
    }

    /**
     * The `scene` parameter shadows the field. The method sends a JSON object with the keys scene,
     * action and cooled under the name "c_cool", for example
     * {"scene":"res_page","action":"show","cooled":true}.
     */
    static void reportCoolEvent(String scene, String action, boolean cooled) {
        JSONObject json = new JSONObject();
        try {
            json.put("scene", scene);
            json.put("action", action);
            json.put("cooled", cooled);
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("c_cool", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
