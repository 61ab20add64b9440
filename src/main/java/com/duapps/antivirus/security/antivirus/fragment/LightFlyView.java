/*
 * Animates fifteen light images falling from above this view's top edge to past its bottom, in
 * four groups that loop forever. startFlying measures the usable screen, and buildFlyGroups
 * creates the ImageViews, adds them as children and records a CleanItemInfo for each group. In
 * that CleanItemInfo, total is the fall distance and sizeBytes is the start delay. One
 * ValueAnimator per group moves all of that group's icons down by the same animated value on each
 * frame. The animators are kept so stopFlying can cancel them.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.handler.DisplayUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightFlyView extends LinearLayout {

    /**
     * Pixel offsets that start icons above the top edge, converted from dp once when the class
     * loads; the application instance must already exist.
     */
    private static final int styleOneHeight = DisplayUtils.dpToPx
            (AntivirusApp.getInstance(), 106.0f);

    private static final int styleTwoHeight = DisplayUtils.dpToPx
            (AntivirusApp.getInstance(), 152.0f);

    private static final int styleThreeHeight = DisplayUtils.dpToPx
            (AntivirusApp.getInstance(), 132.0f);

    private static final int styleFourHeight = DisplayUtils.dpToPx
            (AntivirusApp.getInstance(), 198.0f);

    /**
     * Screen height minus the status bar, and screen width; both are set in startFlying before
     * buildFlyGroups reads them for positions and fall distances.
     */
    private int screenHeight, screenWidth;

    /**
     * Maps each group's parameters to its icons; it is rebuilt by buildFlyGroups and read on every
     * animation frame.
     */
    Map<CleanItemInfo, List<AnimatedIconInfo>> flyGroups;
    /**
     * Holds every animator started by startFlying; each call to startFlying appends to it.
     */
    private List<ValueAnimator> animators = new ArrayList<>();

    public LightFlyView(Context context) {
        this(context, null);
    }

    public LightFlyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightFlyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call builds and adds a fresh set of fifteen icons and appends four more animators.
     */
    public void startFlying(DisplayMetrics displayMetrics) {
        // Measures the fall target below the status bar; for example, 1920 - 72 gives a
        // screenHeight of 1848.
        screenHeight = displayMetrics.heightPixels - getStatusBarHeight();
        screenWidth = displayMetrics.widthPixels;

        buildFlyGroups();

        // HashMap iteration order is unspecified, but each group's delay is set explicitly, so the
        // stagger between groups does not depend on start order.
        for (final CleanItemInfo info : flyGroups.keySet()) {

            int end = info.total;
            // Runs from 0 to the group's total, the distance its farthest-travelling icon needs to
            // reach screenHeight.
            ValueAnimator animator = ValueAnimator.ofInt
                    (new int[]{0, end});

            animators.add(animator);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Every icon in the group moves by the same amount, so the icons keep their
                    // vertical spacing as they fall.
                    int value = (int) animator.getAnimatedValue();
                    if (flyGroups != null && flyGroups.get(info) != null) {
                        for (AnimatedIconInfo iconInfo : flyGroups.get(info)) {
                            ViewHelper.setX(iconInfo.icon, iconInfo.position.x);
                            // The icon's y is its start y plus the fall so far; with a start of
                            // -418 and a value of 2406, y becomes 1988, past a screenHeight of
                            // 1800.
                            ViewHelper.setY(iconInfo.icon, iconInfo.position.y + value);
                        }
                    }
                }
            });

            // Every group covers its whole distance in one second, so a group with a larger total
            // falls faster.
            animator.setDuration(1000L);
            // 1 is ValueAnimator.RESTART: each cycle jumps back to 0, so the icons reappear above
            // the top instead of rising back.
            animator.setRepeatMode(1);
            // -1 is INFINITE, so the icons loop until stopFlying cancels the animator.
            animator.setRepeatCount(-1);
            // Icons start slowly and speed up toward the end of each fall.
            animator.setInterpolator(new AccelerateInterpolator());
            // sizeBytes holds a delay in milliseconds (0, 250, 500 or 750 per group), which
            // staggers the groups; the delay applies only before the first cycle, not between
            // repeats.
            animator.setStartDelay(info.sizeBytes);
            animator.start();
        }

    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * is not found, and then a fixed 50 px is used.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier
                ("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 50;
    }

    /**
     * Each icon gets an x that is a fraction of screenWidth and a negative start y (its style
     * height plus an extra gap), so it begins above the top edge. Its iconIndex is a pixel
     * distance, not an index: screenHeight plus that same magnitude, which moves its start y to
     * screenHeight.
     */
    private void buildFlyGroups() {
        flyGroups = new HashMap<>();

        // group one
        List<AnimatedIconInfo> icons = new ArrayList<>();
        CleanItemInfo info = new CleanItemInfo();
        info.selected = false;
        info.progress = 3;
        // A delay of 0 makes this group start at once.
        info.sizeBytes = 0;

        AnimatedIconInfo iconInfo1 = new AnimatedIconInfo();
        // x is 25% of the width (270 on a 1080 px screen); the start y is 100 px further up than
        // minus the style-one height.
        iconInfo1.position = new Point((int) (0.25f * screenWidth), -
                styleOneHeight - 100);
        iconInfo1.icon = new ImageView(getContext());
        iconInfo1.icon.setImageResource(R.drawable.light_style_one);
        iconInfo1.icon.setLayoutParams(new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // On an 1800 px screen where 106 dp is 318 px, the distance is 1800 + 318 + 100 = 2218.
        iconInfo1.iconIndex = screenHeight + styleOneHeight + 100;

        // The icon must be a child of this view to be drawn here; setX and setY then place it at
        // its start point.
        addView(iconInfo1.icon);
        ViewHelper.setX(iconInfo1.icon, iconInfo1.position.x);
        ViewHelper.setY(iconInfo1.icon, iconInfo1.position.y);
        icons.add(iconInfo1);

        AnimatedIconInfo iconInfo2 = new AnimatedIconInfo();
        iconInfo2.position = new Point((int) (0.5f * screenWidth),  -
                styleThreeHeight);
        iconInfo2.icon = new ImageView(getContext());
        iconInfo2.icon.setImageResource(R.drawable.light_style_three);
        iconInfo2.icon.setLayoutParams(new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This icon has no extra gap, so its distance is exactly screenHeight plus
        // styleThreeHeight.
        iconInfo2.iconIndex = screenHeight + styleThreeHeight;

        addView(iconInfo2.icon);
        ViewHelper.setX(iconInfo2.icon, iconInfo2.position.x);
        ViewHelper.setY(iconInfo2.icon, iconInfo2.position.y);
        icons.add(iconInfo2);

        AnimatedIconInfo iconInfo3 = new AnimatedIconInfo();
        iconInfo3.position = new Point((int) (0.75f * screenWidth),
                -styleTwoHeight - 150);
        iconInfo3.icon = new ImageView(getContext());
        iconInfo3.icon.setImageResource(R.drawable.light_style_two);
        iconInfo3.icon.setLayoutParams(new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconInfo3.iconIndex = screenHeight + styleTwoHeight + 150;

        addView(iconInfo3.icon);
        ViewHelper.setX(iconInfo3.icon, iconInfo3.position.x);
        ViewHelper.setY(iconInfo3.icon, iconInfo3.position.y);
        icons.add(iconInfo3);

        // Group one holds three icons; each later group holds four.
        flyGroups.put(info, icons);

        // group two
        List<AnimatedIconInfo> icons1 = new ArrayList<>();
        CleanItemInfo info1 = new CleanItemInfo();
        info1.selected = false;
        info1.progress = 4;
        // Groups two, three and four start after 250, 500 and 750 ms.
        info1.sizeBytes = 250;

        AnimatedIconInfo iconInfo4 = new AnimatedIconInfo();
        iconInfo4.position = new Point((int) (0.2f * screenWidth), -
                styleThreeHeight - 130);
        iconInfo4.icon = new ImageView(getContext());
        iconInfo4.icon.setImageResource(R.drawable.light_style_three);
        iconInfo4.icon.setLayoutParams(new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconInfo4.iconIndex = screenHeight + styleThreeHeight + 130;

        addView(iconInfo4.icon);
        ViewHelper.setX(iconInfo4.icon, iconInfo4.position.x);
        ViewHelper.setY(iconInfo4.icon, iconInfo4.position.y);
        icons1.add(iconInfo4);

        AnimatedIconInfo iconInfo5 = new AnimatedIconInfo();
        iconInfo5.position = new Point((int) (0.42f * screenWidth), -
                styleTwoHeight - 70);
        iconInfo5.icon = new ImageView(getContext());
        iconInfo5.icon.setImageResource(R.drawable.light_style_two);
        iconInfo5.icon.setLayoutParams(new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconInfo5.iconIndex = screenHeight + styleTwoHeight + 70;

        addView(iconInfo5.icon);
        ViewHelper.setX(iconInfo5.icon, iconInfo5.position.x);
        ViewHelper.setY(iconInfo5.icon, iconInfo5.position.y);
        icons1.add(iconInfo5);

        AnimatedIconInfo iconInfo6 = new AnimatedIconInfo();
        iconInfo6.position = new Point((int) (0.63f * screenWidth),  -
                styleFourHeight);
        iconInfo6.icon = new ImageView(getContext());
        iconInfo6.icon.setLayoutParams(new LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconInfo6.icon.setImageResource(R.drawable.light_style_four);
        iconInfo6.iconIndex = screenHeight + styleFourHeight;

        addView(iconInfo6.icon);
        ViewHelper.setX(iconInfo6.icon, iconInfo6.position.x);
        ViewHelper.setY(iconInfo6.icon, iconInfo6.position.y);
        icons1.add(iconInfo6);

        AnimatedIconInfo iconInfo7 = new AnimatedIconInfo();
        iconInfo7.position = new Point((int) (0.78f * screenWidth),
                -styleOneHeight - 120);
        iconInfo7.icon = new ImageView(getContext());
        iconInfo7.icon.setImageResource(R.drawable.light_style_one);
        iconInfo7.icon.setLayoutParams(new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconInfo7.iconIndex = screenHeight + styleOneHeight + 120;

        addView(iconInfo7.icon);
        ViewHelper.setX(iconInfo7.icon, iconInfo7.position.x);
        ViewHelper.setY(iconInfo7.icon, iconInfo7.position.y);
        icons1.add(iconInfo7);

        flyGroups.put(info1, icons1);

        // group three
        List<AnimatedIconInfo> icons2 = new ArrayList<>();
        CleanItemInfo info2 = new CleanItemInfo();
        info2.selected = false;
        info2.progress = 4;
        info2.sizeBytes = 500;

        AnimatedIconInfo iconInfo8 = new AnimatedIconInfo();
        iconInfo8.position = new Point((int) (0.2f * screenWidth), -
                styleOneHeight - 110);
        iconInfo8.icon = new ImageView(getContext());
        iconInfo8.icon.setImageResource(R.drawable.light_style_one);
        iconInfo8.icon.setLayoutParams(new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconInfo8.iconIndex = screenHeight + styleOneHeight + 110;

        addView(iconInfo8.icon);
        ViewHelper.setX(iconInfo8.icon, iconInfo8.position.x);
        ViewHelper.setY(iconInfo8.icon, iconInfo8.position.y);
        icons2.add(iconInfo8);

        AnimatedIconInfo iconInfo9 = new AnimatedIconInfo();
        iconInfo9.position = new Point((int) (0.4f * screenWidth), -
                styleThreeHeight - 20);
        iconInfo9.icon = new ImageView(getContext());
        iconInfo9.icon.setImageResource(R.drawable.light_style_three);
        iconInfo9.icon.setLayoutParams(new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconInfo9.iconIndex = screenHeight + styleThreeHeight + 20;

        addView(iconInfo9.icon);
        ViewHelper.setX(iconInfo9.icon, iconInfo9.position.x);
        ViewHelper.setY(iconInfo9.icon, iconInfo9.position.y);
        icons2.add(iconInfo9);

        AnimatedIconInfo iconInfo10 = new AnimatedIconInfo();
        iconInfo10.position = new Point((int) (0.6f * screenWidth),  -
                styleFourHeight - 10);
        iconInfo10.icon = new ImageView(getContext());
        iconInfo10.icon.setLayoutParams(new LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconInfo10.icon.setImageResource(R.drawable.light_style_four);
        iconInfo10.iconIndex = screenHeight + styleFourHeight + 10;

        addView(iconInfo10.icon);
        ViewHelper.setX(iconInfo10.icon, iconInfo10.position.x);
        ViewHelper.setY(iconInfo10.icon, iconInfo10.position.y);
        icons2.add(iconInfo10);

        AnimatedIconInfo iconInfo11 = new AnimatedIconInfo();
        iconInfo11.position = new Point((int) (0.8f * screenWidth),
                -styleTwoHeight);
        iconInfo11.icon = new ImageView(getContext());
        iconInfo11.icon.setImageResource(R.drawable.light_style_two);
        iconInfo11.icon.setLayoutParams(new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(iconInfo11.icon);
        ViewHelper.setX(iconInfo11.icon, iconInfo11.position.x);
        ViewHelper.setY(iconInfo11.icon, iconInfo11.position.y);

        iconInfo11.iconIndex = screenHeight + styleTwoHeight;
        icons2.add(iconInfo11);

        flyGroups.put(info2, icons2);

        //group four
        List<AnimatedIconInfo> icons3 = new ArrayList<>();
        CleanItemInfo info3 = new CleanItemInfo();

        info3.selected = false;
        info3.progress = 4;
        info3.sizeBytes = 750;

        AnimatedIconInfo iconInfo12 = new AnimatedIconInfo();
        iconInfo12.position = new Point((int) (0.18f * screenWidth), -
                styleThreeHeight - 70);
        iconInfo12.icon = new ImageView(getContext());
        iconInfo12.icon.setImageResource(R.drawable.light_style_three);
        iconInfo12.icon.setLayoutParams(new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconInfo12.iconIndex = screenHeight + styleOneHeight + 70;

        addView(iconInfo12.icon);
        ViewHelper.setX(iconInfo12.icon, iconInfo12.position.x);
        ViewHelper.setY(iconInfo12.icon, iconInfo12.position.y);
        icons3.add(iconInfo12);


        AnimatedIconInfo iconInfo13 = new AnimatedIconInfo();
        iconInfo13.position = new Point((int) (0.41f * screenWidth), -
                styleTwoHeight - 99);
        iconInfo13.icon = new ImageView(getContext());
        iconInfo13.icon.setImageResource(R.drawable.light_style_two);
        iconInfo13.icon.setLayoutParams(new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconInfo13.iconIndex = screenHeight + styleTwoHeight + 99;

        addView(iconInfo13.icon);
        ViewHelper.setX(iconInfo13.icon, iconInfo13.position.x);
        ViewHelper.setY(iconInfo13.icon, iconInfo13.position.y);
        icons3.add(iconInfo13);

        AnimatedIconInfo iconInfo14 = new AnimatedIconInfo();
        iconInfo14.position = new Point((int) (0.65f * screenWidth), -
                styleOneHeight - 230);
        iconInfo14.icon = new ImageView(getContext());
        iconInfo14.icon.setLayoutParams(new LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconInfo14.icon.setImageResource(R.drawable.light_style_one);
        iconInfo14.iconIndex = screenHeight + styleOneHeight + 230;

        addView(iconInfo14.icon);
        ViewHelper.setX(iconInfo14.icon, iconInfo14.position.x);
        ViewHelper.setY(iconInfo14.icon, iconInfo14.position.y);
        icons3.add(iconInfo14);


        AnimatedIconInfo iconInfo15 = new AnimatedIconInfo();
        iconInfo15.position = new Point((int) (0.81f * screenWidth),
                -styleFourHeight);
        iconInfo15.icon = new ImageView(getContext());
        iconInfo15.icon.setImageResource(R.drawable.light_style_four);
        iconInfo15.icon.setLayoutParams(new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(iconInfo15.icon);
        ViewHelper.setX(iconInfo15.icon, iconInfo15.position.x);
        ViewHelper.setY(iconInfo15.icon, iconInfo15.position.y);

        iconInfo15.iconIndex = screenHeight + styleFourHeight;
        icons3.add(iconInfo15);

        flyGroups.put(info3, icons3);

        // each group travels as far as its farthest-moving icon
        for (CleanItemInfo cleanItemInfo : flyGroups.keySet()) {
            // Raises total to the largest iconIndex in the group. For example, with 2218, 2196 and
            // 2406, total becomes 2406, so the icon needing 2218 ends 188 px past screenHeight.
            for (AnimatedIconInfo iconInfo : flyGroups.get(cleanItemInfo)) {
                if (iconInfo.iconIndex > cleanItemInfo.total) {
                    cleanItemInfo.total = iconInfo.iconIndex;
                }
            }
        }
    }

    /**
     * Cancels every animator started so far; the icons keep their last drawn position and stay as
     * children.
     */
    public void stopFlying() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
    }
}
