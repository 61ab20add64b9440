/*
 * Inflates antivirus_clean_layout into itself and, once inflated, finds the AntiVirusCleanView and
 * the completion TextView. Its methods set the clean view's status flag, pass on an animation
 * listener, and set or fade in the completion text. Both fields stay null until onFinishInflate
 * runs, which happens when this layout is itself inflated from XML, so every public method depends
 * on that step.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.EmptyAnimationListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

/**
 * 杀毒清理动画布局
 */


public class AntivirusCleanLayout extends RelativeLayout {

    private AntiVirusCleanView cleanView;
    private TextView completedText;

    public AntivirusCleanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.antivirus_clean_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cleanView = (AntiVirusCleanView) findViewById(R.id.virus_animate_clean_view);
        completedText = (TextView) findViewById(R.id.clean_completed);
    }

    public void showCompletedText(CharSequence charSequence) {

        // The flag is only set when it is currently false; a true status is left as it is.
        if (!cleanView.getCurrentStatus()) {
            cleanView.setCurrentStatus(true);
        }
        completedText.setText(charSequence);
    }

    public void setAnimationListener(AnimationListener animationListener) {
        cleanView.setListener(animationListener);
    }

    public void fadeInCompletedText(String str) {
        completedText.setText(str);
        // Fades alpha from 0 to 1 over 250 ms after setting the new text.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", new float[]{0, 1});
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.completedText, new PropertyValuesHolder[]{alpha}).setDuration(250L);
        animator.addListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

        });
        animator.start();
    }

}
