/*
 * Hosts an ad card above a draggable icon that hangs from a line this view draws itself, and
 * slides the card down as the dragger reports drag distance. An inner listener passes dragger
 * events on to an outside TriggerAreaListener, records stats, and shows a card that was queued
 * while the dragger was animating. After the view is attached, the dragger swings like a pendulum
 * around the line's anchor. At the end of a swing that was not cancelled, the icon flips to the
 * next one, taken from the icon list in settings or from the built-in set. setSlideSide must run
 * before any swing, since only it sets swingValues and the anchor X.
 */
package com.daldato.lazyswipe.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.daldato.lazyswipe.Dimen;
import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.utils.AnimatorAdapter;
import com.daldato.lazyswipe.utils.DeviceUtils;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.ScreenUtils;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.daldato.lazyswipe.utils.StatsReporter;

public class AdCardContainer extends FrameLayout {

    private static final String TAG = "AdCardContainer";

    /**
     * Parallel arrays: one index picks a built-in drawable and its stats name. Keep both the same
     * length, since setDefaultDraggerIcon indexes both with a value taken modulo
     * dragIconIds.length.
     */
    private static final int[] dragIconIds = new int[]{
            DrawableIds.du_swipe_dragger_star,
            DrawableIds.du_swipe_dragger_bird,
    };

    private static final String[] dragIconNames = new String[]{"star", "bird"};

    View cardLayout;
    View loadingView;
    FrameLayout cardContainer;
    View listHeader;
    View loadingIcon;
    View loadingText;
    private View binder;

    private Paint linePaint;
    /**
     * Swing keyframes in degrees, set by setSlideSide and mirrored between the two sides.
     */
    private float[] swingValues;
    /**
     * onDraw draws the line from (lineStartX, lineStartY) to (lineEndX, lineEndY). The start is
     * the anchor and the end follows the dragger's top center. lineLength is also the swing radius
     * and the dragger's resting Y.
     */
    int lineStartX;
    int lineStartY;
    int lineEndX;
    int lineEndY;
    int lineLength;

    /**
     * Natural height of cardLayout, found in updateCardLayout. A topMargin of -cardHeight hides
     * the card fully above this view.
     */
    int cardHeight;

    boolean loading;
    /**
     * Set on an ACTION_DOWN outside the card container and compared on ACTION_UP to detect a tap.
     */
    private int touchDownX;
    private int touchDownY;
    private long touchDownTime;

    AdCardDragger dragger;
    TriggerAreaListener draggerListener;

    private SlideSide slideSide;

    /**
     * Copied from canHidden in onEdgesHidden. Only while it is true does ACTION_DOWN record a
     * touch.
     */
    boolean touchEnabled;
    int draggerHalfWidth;
    /**
     * True while the swing runs. onDraw then keeps the end point written by the swing, because
     * setX/setY move the dragger by translation and leave getLeft/getTop unchanged.
     */
    boolean animating;
    ValueAnimator swingAnimator;
    ValueAnimator flipAnimator;
    /**
     * Main-thread handler. onDetachedFromWindow nulls it and onAttachedToWindow recreates it, so
     * every use checks for null.
     */
    Handler handler;
    Runnable swingRunnable = new Runnable() {
        @Override
        public void run() {
            startSwing();
        }
    };
    String currentIconType;

    SwipeSettings settings;

    /**
     * A card that addCard queued while the dragger was animating. onTriggerReset shows it and then
     * clears these fields.
     */
    String pendingType;
    View pendingView;
    boolean pendingAnimate;
    boolean pendingHideHeader;

    public AdCardContainer(Context context) {
        super(context);
        initViews(context);
    }

    public AdCardContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setColor(0xccffffff);
        linePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));

        lineLength = getResources().getDimensionPixelSize(Dimen.duswipe_ad_card_line_length);

        settings = SwipeSettings.getInstance();
        // ViewGroups skip onDraw by default; without this the line would never be drawn.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(LayoutResources.du_swipe_ad_container_layout, this);
        cardLayout = findViewById(IdResources.ad_card_layout);
        loadingView = findViewById(IdResources.ad_card_loading);
        cardContainer = (FrameLayout) findViewById(IdResources.ad_card_container);
        listHeader = findViewById(IdResources.ad_card_list_header);

        loadingIcon = findViewById(IdResources.ad_card_loading_icon);
        loadingIcon.setVisibility(INVISIBLE);
        loadingText = findViewById(IdResources.ad_card_loading_text);
        loadingText.setVisibility(INVISIBLE);

        binder = findViewById(IdResources.du_swipe_ad_card_binder);
        dragger = (AdCardDragger) findViewById(IdResources.du_swipe_ad_card_dragger);
        // The dragger is moved, rotated and flipped every animation frame, so it gets its own
        // hardware layer.
        dragger.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        dragger.setDraggerListener(new TriggerAreaListener() {
            @Override
            public void onEdgesChanged(boolean canHidden, boolean isEdgeShown) {
                // A free dragger has no card, so any shown card view is dropped.
                if (dragger.isFree()) {
                    cardContainer.removeAllViews();
                }
                if (draggerListener != null) {
                    draggerListener.onEdgesChanged(canHidden, isEdgeShown);
                }
                // Shown edge means the drag finished: report it with canHidden as the accept flag
                // and count an acceptance. Otherwise count a rejection.
                if (isEdgeShown) {
                    reportDragResult(canHidden);
                    settings.recordDragAccepted();
                } else {
                    settings.recordDragRejected();
                }

            }

            @Override
            public void onEdgesHidden(boolean canHidden, boolean isEdgeShown) {
                // If the card cannot be hidden, the swing is posted again right away and the
                // current icon type is reported.
                if (!canHidden)
                {
                    if (handler != null) {
                        handler.post(swingRunnable);
                    }
                    StatsReporter.report(getContext(), "ds_dssk", currentIconType);
                }

                touchEnabled = canHidden;
                // The outside listener hears onEdgesHidden only while attached, because handler is
                // non-null only then.
                if (draggerListener != null && handler != null) {
                    draggerListener.onEdgesHidden(canHidden, isEdgeShown);
                }
            }

            @Override
            public void onEdgeChanged(boolean isTriggered) {
                if (draggerListener != null) {
                    draggerListener.onEdgeChanged(isTriggered);
                }
                // A drag cancels any running swing or flip and any queued swing start. If an
                // animation was cut off mid-rotation, resetDragger puts the dragger back in its
                // resting pose.
                boolean resetFlag = false;
                if (swingAnimator != null && swingAnimator.isRunning()) {
                    swingAnimator.cancel();
                    resetFlag = true;
                }

                if (flipAnimator != null && flipAnimator.isRunning()) {
                    flipAnimator.cancel();
                    resetFlag = true;
                }
                if (handler != null) {
                    handler.removeCallbacks(swingRunnable);
                }
                if (resetFlag) {
                    resetDragger();
                }
            }

            @Override
            public void onPercentChanged(int percent) {
                if (Logger.enabled) {
                    Logger.debug(TAG, "on drag move distance:" + percent);
                }
                FrameLayout.LayoutParams layoutParams = (LayoutParams) cardLayout
                        .getLayoutParams();
                // percent is a pixel offset that slides the card down from fully hidden. For
                // example, cardHeight 300 and percent 120 give topMargin -180, so 120 px show. The
                // line's anchor Y follows the card's bottom edge.
                layoutParams.topMargin = -cardHeight + percent;
                cardLayout.setLayoutParams(layoutParams);
                lineStartY = percent;
                if (draggerListener != null) {
                    draggerListener.onPercentChanged(percent);
                }

            }

            @Override
            public void onTriggerReset() {
                // A queued card is replayed once. A card queued with a null or empty type is never
                // shown.
                if (pendingView != null && !TextUtils.isEmpty(pendingType)) {
                    addCard(pendingView, pendingType, pendingAnimate, pendingHideHeader);
                    pendingView = null;
                    pendingType = null;
                    pendingAnimate = false;
                    pendingHideHeader = false;
                } else {
                    if (Logger.enabled)
                        Logger.warn(TAG, "show cache card and card is null");
                }
            }
        });

        handler = new Handler(Looper.getMainLooper());
    }

    public void setSlideSide(SlideSide slideSide) {
        this.slideSide = slideSide;
        if (this.slideSide == SlideSide.LEFT) {
            // Left side: mirrored keyframes, with the anchor a margin in from the left edge. The
            // dragger and binder get left gravity, and their right margin is copied to the left to
            // mirror the layout. Right side: the anchor is screen width minus the same margin.
            swingValues = new float[]{0, 8, -8, 0, 4, -2, 0};
            lineStartX = getResources().getDimensionPixelSize(Dimen.duswipe_ad_card_line_margin_right);
            FrameLayout.LayoutParams draggerLayoutParams = (FrameLayout.LayoutParams) dragger
                    .getLayoutParams();
            draggerLayoutParams.gravity = Gravity.LEFT;
            draggerLayoutParams.leftMargin = draggerLayoutParams.rightMargin;
            dragger.setLayoutParams(draggerLayoutParams);

            LinearLayout.LayoutParams binderLayoutParams = (LinearLayout.LayoutParams) binder
                    .getLayoutParams();
            binderLayoutParams.gravity = Gravity.LEFT;
            binderLayoutParams.leftMargin = binderLayoutParams.rightMargin;
            binder.setLayoutParams(binderLayoutParams);
        } else {
            swingValues = new float[]{0, -8, 8, 0, -4, 2, 0};
            lineStartX = ScreenUtils.getScreenWidth(getContext()) -
                    getResources().getDimensionPixelSize(Dimen.duswipe_ad_card_line_margin_right);
        }
    }

    /**
     * Returns false only when the dragger is free. While the dragger animates, the card is queued
     * and true is returned even though it is not yet shown. Otherwise the header is hidden for
     * "big" or when asked, shown for "wall", and left as is for other types; then the card
     * replaces any previous one.
     */
    public boolean addCard(View view, String type, boolean animate, boolean hideContainerHeader) {
        boolean success = false;
        if (dragger.isFree()) {
            if (Logger.enabled) {
                Logger.debug(TAG, "add card failed : Dragger is Free, type is " + type);
            }
        } else if (dragger.isAnimating()) {
            if (Logger.enabled) {
                Logger.debug(TAG, "add card success : animating and wait, type is " + type);
            }
            pendingView = view;
            pendingType = type;
            pendingAnimate = animate;
            pendingHideHeader = hideContainerHeader;
            success = true;
        } else {
            if (hideContainerHeader || type.equals("big")) {
                listHeader.setVisibility(View.GONE);
            } else if (type.equals("wall")) {
                listHeader.setVisibility(View.VISIBLE);
            }
            cardLayout.setVisibility(View.VISIBLE);
            cardContainer.removeAllViews();
            cardContainer.addView(view);
            if (Logger.enabled) {
                Logger.debug(TAG, "add card success, type is " + type);
            }
            updateCardLayout(animate);
            success = true;
        }
        return success;
    }

    private void updateCardLayout(boolean animate) {
        // An UNSPECIFIED spec measures the card's natural height without regard to this view's
        // size.
        int dummyDimension = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        cardLayout.measure(dummyDimension, dummyDimension);
        cardHeight = cardLayout.getMeasuredHeight();
        if (Logger.enabled) {
            Logger.debug(TAG, "ad card layout Measured Height:" + cardHeight);
        }

        // The dragger may be pulled at most one card height.
        dragger.setDistanceYLimit(cardHeight);
        // Without animation, the card is parked fully hidden. With animation, the dragger's top
        // moves to cardHeight + lineLength - refreshDistance, and adjustDistance gets the change
        // from the old margin. For example, 300 + 100 - 40 = 360; with an old margin of 100,
        // adjustDistance gets 260. The anchor then moves to the card's bottom.
        if (!animate) {
            LayoutParams layoutParams = (LayoutParams) cardLayout
                    .getLayoutParams();
            layoutParams.topMargin = -cardHeight;
            cardLayout.setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = (LayoutParams) dragger.getLayoutParams();
            int endY = cardHeight + lineLength
                    - dragger.getRefreshDistance();
            dragger.adjustDistance(endY - layoutParams.topMargin);
            layoutParams.topMargin = endY;
            dragger.setLayoutParams(layoutParams);
            lineStartY = cardHeight;
        }
    }

    public void setDraggerListener(TriggerAreaListener draggerListener) {
        this.draggerListener = draggerListener;
    }

    public void setDraggerFree(boolean isFree) {
        dragger.setFree(isFree);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * loading turns true at once, but the view changes are posted to the UI thread. The spinner
     * turns 0 to 359 degrees every 500 ms, linearly and without end.
     */
    public void showLoading() {
        loading = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (listHeader.getVisibility() == View.VISIBLE) {
                    listHeader.setVisibility(View.INVISIBLE);
                }
                loadingView.setVisibility(View.VISIBLE);
                cardContainer.setVisibility(View.INVISIBLE);
                RotateAnimation loadingAnimation = new RotateAnimation(0.0f, +359,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                loadingAnimation.setFillAfter(true);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                loadingAnimation.setRepeatMode(Animation.RESTART);
                loadingAnimation.setDuration(500);
                loadingAnimation.setInterpolator(new LinearInterpolator());

                loadingIcon.setVisibility(VISIBLE);
                loadingText.setVisibility(VISIBLE);
                loadingIcon.startAnimation(loadingAnimation);
            }
        });
    }

    /**
     * loading is cleared inside the posted runnable, so isLoading stays true until it runs.
     */
    public void hideLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(INVISIBLE);
                loadingIcon.setVisibility(INVISIBLE);
                if (listHeader.getVisibility() == View.INVISIBLE) {
                    listHeader.setVisibility(View.VISIBLE);
                }
                loading = false;
                loadingView.setVisibility(View.GONE);
                cardContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outside a swing, the line ends at the dragger's laid-out top center.
        if (!animating) {
            lineEndX = dragger.getLeft() + dragger.getWidth() / 2;
            lineEndY = dragger.getTop();
        }
        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, linePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached on every layout and used to center the dragger on the line's end point.
        draggerHalfWidth = dragger.getWidth() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        // A tap is a touch that starts outside the card container while touchEnabled is true and
        // ends within touch slop and the jump-tap timeout. Returning true on DOWN keeps the
        // gesture's later events coming here. A tap reports a stat and calls activate.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchEnabled) {
                    touchDownX = rawX;
                    touchDownY = rawY;

                    int array[] = new int[2];
                    cardContainer.getLocationOnScreen(array);

                    //inside (cardContainer) view
                    if (touchDownX >= array[0] && touchDownX <= (array[0] + cardContainer.getWidth()) &&
                            touchDownY >= array[1] && touchDownY <= (array[1] + cardContainer.getHeight()))
                    {

                    }
                    else
                    {
                        touchDownTime = SystemClock.elapsedRealtime();
                        return true;
                    }


                }
                break;
            case MotionEvent.ACTION_UP:
                int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(rawX - touchDownX) < scaledTouchSlop
                        && Math.abs(rawY - touchDownY) < scaledTouchSlop
                        && (SystemClock.elapsedRealtime() - touchDownTime) <= ViewConfiguration
                        .getJumpTapTimeout()) {
                    StatsReporter.report(getContext(), "ds_acuk", "1");
                    DuSwipeManager.getInstance().activate();
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The handler is recreated because detach nulls it. The swing starts 800 ms after attach,
        // and the icon is set without a flip when there are children.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(swingRunnable, 800);
        if (getChildCount() != 0) {
            setDraggerIcon(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the queued swing and cancels both animators so no callback moves the dragger
        // after detach. The animators are nulled so the edge listener skips them.
        if (handler != null) {
            handler.removeCallbacks(swingRunnable);
            handler = null;
        }
        if (swingAnimator != null) {
            swingAnimator.cancel();
            swingAnimator = null;
        }
        if (flipAnimator != null) {
            flipAnimator.cancel();
            flipAnimator = null;
        }
    }

    /**
     * Each value is an angle in degrees on a circle of radius lineLength around (lineStartX, 0).
     * For example, with length 100 and 8 degrees, X moves by 100*sin = 13 and Y is 100*cos = 99.
     * The dragger's top center goes to that point, pivots at its top center and tilts by -value to
     * line up with the line.
     */
    final void startSwing() {
        swingAnimator = ValueAnimator.ofFloat(swingValues);
        swingAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                double radian = Math.toRadians(value);

                lineEndX = lineStartX + (int) (lineLength * Math.sin(radian));
                lineEndY = (int) (lineLength * Math.cos(radian));

                dragger.setX(lineEndX - draggerHalfWidth);
                dragger.setY(lineEndY);
                dragger.setPivotX(draggerHalfWidth);
                dragger.setPivotY(0);
                dragger.setRotation(-value);
                invalidate();
            }
        });
        swingAnimator.addListener(new AnimatorAdapter() {
            // Animator calls onAnimationEnd after onAnimationCancel too. This flag keeps a
            // cancelled swing from changing the icon.
            private boolean cancelled;

            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                if (!cancelled) {
                    setDraggerIcon(true);
                }
            }

            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
                animating = false;
            }
        });
        swingAnimator.setDuration(2500);
        swingAnimator.setInterpolator(new LinearInterpolator());
        swingAnimator.start();
    }

    /**
     * Resting pose: top center straight below the anchor at lineLength, with no tilt or flip.
     */
    final void resetDragger() {
        dragger.setX(lineStartX - draggerHalfWidth);
        dragger.setY(lineLength);
        dragger.setRotation(0);
        dragger.setRotationY(0);
    }

    private void setDefaultDraggerIcon(boolean animate) {
        // The stored index wraps modulo the number of built-in icons. Without animation, the icon
        // is applied and the next index stored at once. With animation, flipToIcon stores it at
        // the flip's midpoint.
        int iconIndex = settings.getDraggerIconIndex() % dragIconIds.length;
        int iconRes = dragIconIds[iconIndex];
        if (animate) {
            flipToIcon(getResources().getDrawable(iconRes), iconIndex, true);
        } else {
            dragger.setImageResource(iconRes);
            settings.setDefaultIconIndex(iconIndex + 1);
            StatsReporter.report(getContext(), "ds_dssk", dragIconNames[iconIndex]);
        }
        currentIconType = dragIconNames[iconIndex];
    }

    final void setDraggerIcon(boolean animate) {
        // Comma separated entries of the form "url|expiryMillis"
        String iconStr = settings.getIconUrls();
        // The loop starts at the stored start index and drops each entry that is empty, does not
        // split into exactly two non-empty parts, or has an expiry not later than now. After a
        // removal the same index holds the following entry, and the modulo wraps it. For example,
        // with three entries and start 2, an expired entry 2 leaves two entries and index 0.
        if (!TextUtils.isEmpty(iconStr)) {
            List<String> icons = new ArrayList<String>();
            String[] iconArray = iconStr.split(",");
            for (String icon : iconArray) {
                icons.add(icon);
            }
            boolean changed = false;
            int iconIndex = settings.getIconStartIndex();
            long currentTime = System.currentTimeMillis();
            String[] iconInfo;
            do {
                iconIndex = iconIndex % icons.size();
                String icon = icons.get(iconIndex);
                iconInfo = TextUtils.isEmpty(icon) ? null : icon.split("\\|");
                if (iconInfo != null && iconInfo.length == 2
                        && !TextUtils.isEmpty(iconInfo[0])
                        && !TextUtils.isEmpty(iconInfo[1])
                        && parseExpiry(iconInfo[1]) > currentTime) {
                    if (Logger.enabled) {
                        Logger.debug(TAG, "valid icon url :" + iconInfo[0]);
                    }
                    break;
                } else {
                    icons.remove(iconIndex);
                    changed = true;
                    if (Logger.enabled) {
                        Logger.debug(TAG, "remove icon pos:" + iconIndex);
                    }
                }
            }
            while (!icons.isEmpty());

            // every entry was dropped, so no valid icon is left
            if (icons.isEmpty()) {
                iconInfo = null;
            }

            // The pruned list is written back only when something was removed, so dropped entries
            // stay gone on later calls.
            if (changed) {
                int solidLength = icons.size();
                StringBuilder solidIconStr = new StringBuilder();
                for (int i = 0; i < solidLength; i++) {
                    solidIconStr.append(icons.get(i));
                    if (i != solidLength - 1) {
                        solidIconStr.append(",");
                    }
                }
                settings.saveIconUrls(solidIconStr.toString());
            }

            if (iconInfo == null) {
                if (Logger.enabled) {
                    Logger.debug(TAG, "can`t find valid icon urls");
                }
                setDefaultDraggerIcon(animate);
                return;
            }

            // If the bitmap cannot be loaded, the built-in icon is used instead.
            Bitmap iconBitmap = DuSwipeManager.getInstance().getHelper()
                    .loadBitmap(iconInfo[0]);
            if (iconBitmap != null) {
                if (animate) {
                    flipToIcon(new BitmapDrawable(getResources(), iconBitmap), iconIndex, false);
                } else {
                    dragger.setImageBitmap(iconBitmap);
                    // Storing iconIndex + 1 makes the next call start from the following entry.
                    settings.setIconIndex(iconIndex + 1);
                    StatsReporter.report(getContext(), "ds_dssk", DeviceUtils.getIconKey(iconInfo[0]));
                }
                currentIconType = DeviceUtils.getIconKey(iconInfo[0]);
            } else {
                setDefaultDraggerIcon(animate);
            }
        } else {
            if (Logger.enabled) {
                Logger.debug(TAG, "icon str is null");
            }
            setDefaultDraggerIcon(animate);
        }
    }

    /**
     * An unparsable expiry becomes 0, which always counts as expired.
     */
    private static long parseExpiry(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Rotation Y runs from 0 to 90, turning the old icon edge-on. On the first frame at or past
     * 90, lastVal lets the drawable swap, the report and the index store happen just once.
     * fromReset picks which settings index is stored. Rotation Y then runs from 270 to 360, so the
     * new icon ends facing front, not mirrored.
     */
    private void flipToIcon(final Drawable drawable, final int iconIndex,
                            final boolean fromReset) {
        flipAnimator = ValueAnimator.ofFloat(0, 180);
        flipAnimator.addUpdateListener(new AnimatorUpdateListener() {
            private float lastVal;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (value >= 90) {
                    if (lastVal < 90) {
                        dragger.setImageDrawable(drawable);
                        StatsReporter.report(getContext(), "ds_dc", "ds_dsisv");
                        if (fromReset) {
                            settings.setDefaultIconIndex(iconIndex + 1);
                        } else {
                            settings.setIconIndex(iconIndex + 1);
                        }
                    }
                    dragger.setRotationY(180 + value);
                } else {
                    dragger.setRotationY(value);
                }
                lastVal = value;
            }
        });
        flipAnimator.setDuration(500);
        flipAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        flipAnimator.start();
    }

    /**
     * This is the card's measured height, the distance the card layout sits above its shown
     * position.
     */
    public int getAdCardLayoutInitY() {
        return cardHeight;
    }

    /**
     * Sends one stats event with 1 for accepted or 2 for rejected, the dragger counter and the
     * current icon type. On a JSONException nothing is sent.
     */
    final void reportDragResult(boolean accepted) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ds_acfk", accepted ? 1 : 2);
            jsonObject.put("ds_dctk", SwipeSettings.getInstance().getDraggerCounter());
            jsonObject.put("ds_diuk", currentIconType);
            StatsReporter.report(getContext(), "ds_dck", jsonObject);
        } catch (JSONException ignored) {
        }
    }
}
