/*
 * Compound view that holds five star views from its own layout and fades them all in together. The
 * constructor inflates the layout into this view, onFinishInflate collects the stars, and
 * playStarAnimation builds one alpha animator per star and starts them from a runnable posted to
 * ThreadPool.
 */
package com.duapps.antivirus.security.antivirus.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class GplayRatingStar extends LinearLayout {
    View[] stars = new View[5];
    ObjectAnimator[] animators = new ObjectAnimator[5];

    public GplayRatingStar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Merges the star layout into this LinearLayout, so the star ids are found on this view
        // itself.
        inflate(context, R.layout.gpguide_ratestar, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stars[0] = findViewById(R.id.star_1);
        stars[1] = findViewById(R.id.star_2);
        stars[2] = findViewById(R.id.star_3);
        stars[3] = findViewById(R.id.star_4);
        stars[4] = findViewById(R.id.star_5);
    }

    /**
     * Needs onFinishInflate to have run first; before that, the stars array holds nulls. Each call
     * builds fresh animators, and every star's 800 ms fade starts in the same loop, so all five
     * run at once rather than one after another.
     */
    public void playStarAnimation() {
        int i;
        for(i = 0; i<5; i++) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(stars[i], "alpha", new float[] {0f, 1f});
            animators[i] = animator;
        }
        ThreadPool.post(new Runnable() {

            @Override
            public void run()
            {
                for(int i=0;i<5;i++) {
                    stars[i].setVisibility(VISIBLE);
                    com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
                    animatorSet.playTogether(new com.nineoldandroids.animation.Animator[] {
                            animators[i]
                    });
                    animatorSet.setDuration(800L);
                    animatorSet.start();
                }
            }
        });
    }
}
