/*
 * Runs a three-step hint animation on a rating card whose layout holds a tip view, a hand view and
 * five star views. After a delay the hand nudges, then the tip appears and fades out while
 * growing, and then the five stars fade and scale in together. Each step is started from the end
 * callback of the step before it. The view references are filled in onFinishInflate, so the
 * animation methods depend on that having run first.
 */
package com.duapps.antivirus.card.ui;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.compat.DeviceCompat;

/**
 * 评价卡片，带手动画版本，包含提示动画和评论星星动画。
 */
public class RateCardStar extends RelativeLayout {
    private View handView;
    View tipView;
    /**
     * Slots 0 to 4 hold star_1 to star_5 in that order, as filled in onFinishInflate.
     */
    private View[] stars = new View[5];
    /**
     * These three arrays are rebuilt on every animateStars call, and slot i of each drives
     * stars[i].
     */
    ObjectAnimator[] alphaAnimators = new ObjectAnimator[5];
    ObjectAnimator[] scaleXAnimators = new ObjectAnimator[5];
    ObjectAnimator[] scaleYAnimators = new ObjectAnimator[5];

    public RateCardStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The children are attached to this card in the constructor, so by the time
        // onFinishInflate runs, the lookups there can find them.
        inflate(context, R.layout.resultcard_ratestar_withhand, this);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipView = findViewById(R.id.ratestar_tip);
        handView = findViewById(R.id.ratestar_hand);

        stars[0] = findViewById(R.id.star_1);
        stars[1] = findViewById(R.id.star_2);
        stars[2] = findViewById(R.id.star_3);
        stars[3] = findViewById(R.id.star_4);
        stars[4] = findViewById(R.id.star_5);
    }

    public void postHandAnimation(boolean isFirst){//延时执行手动画
        // A first showing waits 500 ms before animating the hand, and any later showing waits 4000
        // ms.
        int time=isFirst?500:4000;
        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateHand();
            }
        },time);
    }

    /**
     * Makes the stars visible at once without animating them, and skips any slot that findViewById
     * left null.
     */
    public void showStars() {
      for (int i = 0; i < 5; i++) {
            if (stars[i] != null)
                stars[i].setVisibility(View.VISIBLE);
        }
    }

    public void animateHand(){
        AnimatorSet set = new AnimatorSet();
        // Moves the hand 3 pixels down from its resting position, since translationY is in pixels.
        ObjectAnimator animatorCompat  = ObjectAnimator.ofFloat(handView, "translationY", 0, 3);
        // When DeviceCompat asks to skip rotation, only the translation plays. Otherwise the hand
        // also tilts 10 degrees on X and -10 degrees on Y at the same time.
        if (DeviceCompat.shouldSkipRotation()) {
            set.play(animatorCompat);
        }else{
            ObjectAnimator animatorCompat1 = ObjectAnimator.ofFloat(handView, "rotationX", 0, 10f);
            ObjectAnimator animatorCompat2 = ObjectAnimator.ofFloat(handView, "rotationY", 0, -10f);
            set.playTogether(animatorCompat,animatorCompat1,animatorCompat2);
        }
        // The set's duration applies to every child animator, so all of them finish together at
        // 300 ms.
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The tip is shown only once the hand has finished, and hideTip then animates it
                // away and continues the chain.
                tipView.setVisibility(View.VISIBLE);
                hideTip();
            }
        });
        set.start();
    }

    /**
     * Fades the tip from alpha 1 to 0 while scaling it from 1x to 1.5x over 500 ms. The tip ends
     * transparent but its visibility stays VISIBLE.
     */
    final void hideTip(){
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(tipView, "alpha", 1f,0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(tipView, "scaleX", 1f,1.5f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(tipView, "scaleY", 1f,1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1,animator2,animator3);
        set.setDuration(500);
        set.addListener(new Animator.AnimatorListener() {//回调中播放星星动画
            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animateStars();
            }
        });
        set.start();
    }

    /**
     * 星星动画：5个星星同时渐显和放大
     */
    final void animateStars() {
        for (int i = 0; i < 5; i++) {
            alphaAnimators[i] = ObjectAnimator.ofFloat(stars[i], "alpha", 0.0f, 1.0f);
            scaleXAnimators[i] = ObjectAnimator.ofFloat(stars[i], "scaleX", 0.0f, 1.0f);
            scaleYAnimators[i] = ObjectAnimator.ofFloat(stars[i], "scaleY", 0.0f, 1.0f);
        }
        // Each star gets its own 800 ms set, and because all five sets start in this one loop, the
        // stars animate at the same time.
        for (int i = 0; i < 5; i++) {
            stars[i].setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(alphaAnimators[i], scaleXAnimators[i], scaleYAnimators[i]);
            set.setDuration(800);
            set.start();
        }
    }
}
