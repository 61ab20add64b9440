/*
 * Shows up to 15 app icons in a grid inflated from a layout resource, then animates them.
 * onFinishInflate collects the grid's ImageViews into icons in row-major order. setIcons fills in
 * the images, hides them and sets totalIconNum, which playIconScaleIn depends on. playIconScaleIn
 * pops the icons in one after another and notifies showEndListener when the last one finishes.
 * playRowSequence fades, tilts and drops the rows out, from the last row to the first.
 */
package com.baidu.landingpage.view;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.landingpage.util.AppInfo;
import com.baidu.scenery.LayoutResources;

import java.util.ArrayList;
import java.util.List;

public class BatteryIconsLayout extends LinearLayout {
    // 相邻icon动画的间隔时间
    private final int iconDelay = 60;
    /**
     * The number of icons in use, capped at 15, which equals rowCount × iconsPerRow.
     */
    int totalIconNum;
    List<ImageView> icons;

    private final int rowCount = 3;
    private final int iconsPerRow = 5;
    // 相邻两行动画之间的时延
    private final int rowInterval = 300;

    // 每个icon的出入场时长
    private final int entranceDuration = 250;
    private final int exitDuration = 250;
    private int scaleOutAnimTotalDuration;

    public BatteryIconsLayout(Context context) {
        super(context);
        initViews();
        // The framework calls onFinishInflate only for XML-inflated views, so a view built in code
        // calls it here to collect the icons that initViews inflated.
        onFinishInflate();
    }

    public BatteryIconsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    OnFinishListener showEndListener;

    public void setShowEndListener(OnFinishListener l) {
        showEndListener = l;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            return;
        }
        // The first child must be a container of rows, and every child of each row must be an
        // ImageView, or the casts fail.
        ViewGroup parent = (ViewGroup) getChildAt(0);
        for (int rowIdx = 0; rowIdx < parent.getChildCount(); rowIdx++) {
            ViewGroup row = (ViewGroup) parent.getChildAt(rowIdx);
            for (int colIdx = 0; colIdx < row.getChildCount(); colIdx++) {
                ImageView view = (ImageView) row.getChildAt(colIdx);
                icons.add(view);
            }
        }
    }

    private void initViews() {
        icons = new ArrayList<>();
        inflate(getContext(), LayoutResources.dlsdk_batteryicons_layout, this);
    }

    public void setIcons(List<AppInfo> appInfos) {
        // Twenty apps give 15 icons and 250 + 14 · 60 + 250 = 1340 ms. Three apps give 250 + 2 ·
        // 60 + 250 = 620 ms. The grid must hold at least totalIconNum ImageViews.
        totalIconNum = appInfos.size() <= 15 ? appInfos.size() : 15;
        scaleOutAnimTotalDuration = entranceDuration + (totalIconNum - 1) * iconDelay + exitDuration;
        for (int idx = 0; idx < totalIconNum; idx++) {
            ImageView icon = icons.get(idx);
            icon.setImageDrawable(appInfos.get(idx).icon);
            ViewHelper.setAlpha(icon, 0f);
        }
    }

    public int getIconScaleOutAnimTotalDuration() {
        return scaleOutAnimTotalDuration;
    }

    public int getTotalIconNum() {
        return totalIconNum;
    }

    public void playIconScaleIn() {
        post(new Runnable() {
            @Override
            public void run() {
                for (int idx = 0; idx < totalIconNum; idx++) {
                    final ImageView view = icons.get(idx);
                    // Icon n starts 1000 + n · 60 ms after the outer post, so index 14 starts at
                    // 1840 ms.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                animateIconScale(view);
                            }
                        }
                    }, 1000 + idx * iconDelay);
                }
            }
        });
    }

    public void playRowSequence() {
        post(new Runnable() {
            @Override
            public void run() {
                // Rows are scheduled from last to first: the last row at 0 ms, the middle row at
                // 300 ms and the first row at 600 ms.
                for (int rowIdx = rowCount - 1; rowIdx >= 0; rowIdx--) {
                    final int idx = rowIdx;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateRow(idx);
                        }
                    }, (rowCount - rowIdx - 1) * rowInterval);
                }
            }
        });
    }

    private void animateRow(int row) {
        for (int colIdx = 0; colIdx < iconsPerRow; colIdx++) {
            // All five positions of each row are read whatever totalIconNum is, so the list needs
            // the full rowCount × iconsPerRow icons.
            ImageView icon = icons.get(row * iconsPerRow + colIdx);
            animateIconExit(icon, colIdx);
        }
    }

    private void animateIconScale(View v) {
        // 0.2 -> 1.1 -> 1
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, "scaleX", 0.2f, 1.1f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, "scaleY", 0.2f, 1.1f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(500L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the last shown icon reports the end, so the listener fires once in total.
                if (showEndListener != null && v == icons.get(totalIconNum - 1)) {
                    showEndListener.onFinish();
                }
            }
        });
        // setIcons left the icon at alpha 0, so it becomes visible just as its scale animation
        // starts.
        ViewHelper.setAlpha(v, 1f);

        animatorSet.start();
    }

    private void animateIconExit(View v, int colIdx) {
        // 偶数列旋转-10度，奇数列旋转10度
        float rotation = colIdx % 2 == 0 ? -10f : 10f;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(v, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(v, "rotation", 0f, rotation),
                ObjectAnimator.ofFloat(v, "translationY", 0f, 20f));
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(400L);
        animatorSet.start();
    }

    /**
     * Returns the on-screen center of every collected icon, including those beyond totalIconNum.
     * The values are only meaningful after layout, because widths are 0 before then.
     */
    public ArrayList<Point> getImaveViewPos() {
        int[] viewLocation = new int[2];
        ArrayList<Point> points = new ArrayList<>();

        for (ImageView view : icons) {
            view.getLocationOnScreen(viewLocation);

            Point pot = new Point();
            pot.x = viewLocation[0] + view.getWidth() / 2;
            pot.y = viewLocation[1] + view.getHeight() / 2;

            points.add(pot);
        }

        return points;

    }
}
