/*
 * The caller card shown in the overlay. It holds the views filled by ShowCallInfoRunnable and
 * showPhoneInfo, plus the touch logic that drags the window vertically or swipes the card away
 * horizontally. The owning CallFloatWindow supplies the context, the handler and the
 * WindowManager.LayoutParams, and setWindowManager must also have been called before any touch.
 * Showing starts with a loading state. PhoneInfoQueryTask then delivers a PhoneNumberInfo that
 * replaces it, and a detach cancels that task and clears pending callbacks.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CallTypeHelper;
import app.util.CallerHelper;

import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.widget.AVLoadingIndicatorView;

public class FloatPhoneView extends FrameLayout {
    TextView titleView;
    ImageView headIcon;
    TextView numberView;
    TextView locationView;
    LinearLayout numberInfoLinear;
    TextView serverView;
    TextView appNameView;
    View infoContainer;
    private ImageView closeIcon;
    View floatBg;
    TextView loadingTipView;

    /**
     * Base duration in ms for the height and spam animations. The spam one uses twice this.
     */
    int animDuration = 400;

    /**
     * Start height of locationView. HeightAnimation grows it from here by locationLineHeight.
     */
    int baseHeight = 0;
    int locationLineHeight;
    float density = 0f;

    final CallFloatWindow floatWindow;
    private int minFlingVelocity = 0;
    private int maxFlingVelocity = 0;
    private int minSwipeDistance = 0;
    private float touchSlop;
    private VelocityTracker velocityTracker;
    private boolean isVerticalDrag = false;
    private boolean isHorizontalSwipe = false;
    /**
     * 触摸按下的点的坐标 *
     */
    private float touchDownRawX;
    private float touchDownRawY;

    private float startViewX;
    private int startWindowY;
    private int viewWidth;

    /**
     * Kept so onDetachedFromWindow can cancel a lookup that is still running.
     */
    AsyncTask queryTask;
    /**
     * Set when the card is filled, so PhoneInfoQueryTask can keep the loading state for at least
     * three seconds from this moment.
     */
    long lastShowTime = 0;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    /**
     * Set by ShowCallInfoRunnable from a local check. While true, showPhoneInfo leaves the title,
     * the icon and the spam animation alone.
     */
    boolean isSpam = false;

    /**
     * Runs a ColorTransitionAnimation between paired start and end colours on the background view
     * for 2 × animDuration, 800 ms by default, with an EndAnimationListener attached.
     */
    final void playSpamAnimation() {
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        int[] startColors = {-16743171, -104890};
        int[] endColors = {-16749571, -374750};
        ColorTransitionAnimation colorTransitionAnimation =
                new ColorTransitionAnimation(this, argbEvaluator, startColors, endColors);
        colorTransitionAnimation.setAnimationListener(new EndAnimationListener(this));
        colorTransitionAnimation.setDuration(animDuration * 2);
        floatBg.startAnimation(colorTransitionAnimation);
    }

    /**
     * Inflates the card into this frame and reads the gesture thresholds. It also gives the window
     * this context, which later code uses to read resources.
     */
    public FloatPhoneView(CallFloatWindow floatWindow, Context context) {
        super(context);
        this.floatWindow = floatWindow;
        View inflate = LayoutInflater.from(context).inflate(LayoutResources.renrelix_floatphoneview, this, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(inflate);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        this.density = context.getResources().getDisplayMetrics().density;
        // Thresholds scale with screen density. At density 2.0 a fling needs more than 800 px/s
        // and a swipe more than 50 px.
        this.minFlingVelocity = (int) (400 * this.density);
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.minSwipeDistance = (int) (25 * this.density);
        floatWindow.context = context;
        setBackgroundColor(0);
        this.titleView = (TextView) findViewById(ViewIdentifiers.title_tv);
        this.headIcon = (ImageView) findViewById(ViewIdentifiers.head_iv);
        this.numberView = (TextView) findViewById(ViewIdentifiers.number_tv);
        this.serverView = (TextView) findViewById(ViewIdentifiers.server_tv);
        this.closeIcon = (ImageView) findViewById(ViewIdentifiers.close_iv);
        this.floatBg = findViewById(ViewIdentifiers.float_bg);
        this.infoContainer = findViewById(ViewIdentifiers.linear);
        this.appNameView = (TextView) findViewById(ViewIdentifiers.app_name_tv);
        this.locationView = (TextView) findViewById(ViewIdentifiers.location_tv);
        this.numberInfoLinear = (LinearLayout) findViewById(ViewIdentifiers.number_info_linear);
        this.loadingTipView = (TextView) findViewById(ViewIdentifiers.loading_tip_tv);
        this.loadingView = (AVLoadingIndicatorView) findViewById(ViewIdentifiers.loading_view);
        // The close icon dismisses the owning window.
        findViewById(ViewIdentifiers.close_iv).setOnClickListener(new CloseClickListener(this, floatWindow));
        this.baseHeight = 0;
        // The location line starts collapsed at height 0 and later opens to one line height plus 6
        // px.
        this.locationLineHeight = this.locationView.getLineHeight() + 6;
        this.locationView.setHeight(this.baseHeight);
        StringBuilder sb = new StringBuilder(" locationTv >>> tempHight >> ");
        sb.append(this.locationLineHeight);
    }

    /**
     * Updates the card in a fixed order, and later setText calls overwrite earlier ones. A type
     * label is replaced by a non-empty name, except for types 13 and 14, which keep the call_spam
     * title. For example, type 5 with name "Ann" shows the label and then "Ann". A negative type
     * changes no label or icon, but a name still becomes the title.
     */
    void showPhoneInfo(PhoneNumberInfo info) {
        // Leaves the loading state only if it is still showing, so a second call skips this block.
        if (this.loadingView.getVisibility() == View.VISIBLE) {
            AVLoadingIndicatorView indicator = this.loadingView;
            indicator.startAnimation(AnimationUtils.loadAnimation(indicator.getContext(), android.R.anim.fade_out));
            indicator.setVisibility(View.GONE);
            this.numberInfoLinear.setVisibility(View.VISIBLE);
            this.loadingTipView.setVisibility(View.GONE);
        }
        // The location fades in by animating its height from 0, rather than appearing at once.
        if (!TextUtils.isEmpty(info.location)) {
            this.locationView.setText(info.location);
            Animation heightAnimation = new HeightAnimation(this);
            heightAnimation.setDuration(this.animDuration);
            this.locationView.startAnimation(heightAnimation);
        }
        if (!TextUtils.isEmpty(info.carrier)) {
            this.infoContainer.setVisibility(View.VISIBLE);
            this.serverView.setVisibility(View.VISIBLE);
            this.serverView.setText(info.carrier);
        }
        if (!this.isSpam && (info.type == 13 || info.type == 14)) {
            this.titleView.setText(StringResources.du_caller_call_spam);
            playSpamAnimation();
        }
        if (!this.isSpam && info.type >= 0) {
            if (info.type > 0 && info.type != 13 && info.type != 14 && info.type != 0) {
                this.titleView.setText(this.floatWindow.context.getString(CallTypeHelper.getTypeLabel(info.type)));
            }
            // Type 0 with a name gets the identified icon. Positive types get their own icon from
            // CallTypeHelper.
            if (!TextUtils.isEmpty(info.name) && info.type == 0) {
                this.headIcon.setImageResource(ResourceIds.dc_icon_idenfied);
            } else if (info.type > 0) {
                int icon = CallTypeHelper.getTypeIcon(info.type);
                this.headIcon.setImageResource(icon);
            }
        }
        if (!this.isSpam && info.type != 13 && info.type != 14 && !TextUtils.isEmpty(info.name)) {
            this.titleView.setText(info.name);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the task stops its onPostExecute, so a detached view is never updated.
        if (this.queryTask != null) {
            this.queryTask.cancel(true);
        }
        // Removes every pending runnable on the shared window handler, including any delayed
        // PhoneInfoDelayRunnable.
        this.floatWindow.handler.removeCallbacksAndMessages(null);
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Consumes every event, so this view receives the whole gesture. Each gesture locks into one
     * mode at the first qualifying move: a vertical drag moves the window, and a horizontal swipe
     * moves and fades the card. The other mode is then blocked until the next ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean flung;
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float abs = Math.abs(rawX - this.touchDownRawX);
                // A vertical drag needs no slop: any move with more vertical than horizontal
                // travel starts it. The window's y follows the finger from the y it had at
                // touch-down.
                if (Math.abs(rawY - this.touchDownRawY) > abs && !this.isHorizontalSwipe) {
                    this.isVerticalDrag = true;
                    this.layoutParams.y = (int) (rawY - this.touchDownRawY) + this.startWindowY;
                    if (getParent() != null) {
                        this.windowManager.updateViewLayout(this, this.layoutParams);
                    }
                } else if (abs > this.touchSlop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !this.isVerticalDrag) {
                    this.isHorizontalSwipe = true;
                    float newX = (rawX - this.touchDownRawX) + this.startViewX;
                    setX(newX);
                    // Fades with distance. With a width of 1000 px and newX = 250, alpha is 0.75,
                    // and it reaches 0 at a full width.
                    setAlpha(1.0f - (Math.abs(newX) / this.viewWidth));
                }
                break;
            case MotionEvent.ACTION_DOWN:
                this.touchDownRawX = rawX;
                this.touchDownRawY = rawY;
                // Reads layoutParams, so the window must have set them before the first touch.
                this.startWindowY = this.layoutParams.y;
                this.startViewX = getX();
                this.isVerticalDrag = false;
                this.isHorizontalSwipe = false;
                this.viewWidth = getWidth();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.isHorizontalSwipe) {
                    VelocityTracker tracker = this.velocityTracker;
                    // Velocity in px per second, capped at the maximum fling velocity.
                    tracker.computeCurrentVelocity(1000, (float) this.maxFlingVelocity);
                    // Fling speed is read on the X axis, matching the horizontal swipe.
                    int xVelocity = (int) tracker.getXVelocity(motionEvent.getPointerId(0));
                    // A fling needs both enough distance and enough speed. At density 3 that is
                    // more than 75 px and more than 1200 px/s.
                    if (Math.abs((int) (rawX - this.touchDownRawX)) <= this.minSwipeDistance || Math.abs(xVelocity) <= this
                            .minFlingVelocity) {
                        flung = false;
                    } else {
                        flung = true;
                    }
                    // The card leaves by a fling or by being dragged past half its width. It
                    // slides out toward the side it is on and fades out over 250 ms, and a
                    // PopupAnimatorListener is attached to that animation.
                    if (flung || Math.abs(getX()) > getWidth() / 2) {
                        final float x = getX();
                        final int width = getWidth();
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "X", new float[]{x > 0.0f ?
                                        (float) width : (float) (-width)}),
                                ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0f}));
                        animatorSet.setDuration(250L);
                        animatorSet.addListener(new PopupAnimatorListener(this));
                        animatorSet.start();
                    } else {
                        // Otherwise it springs back to x = 0 at full opacity.
                        AnimatorSet snapBackSet = new AnimatorSet();
                        snapBackSet.playTogether(ObjectAnimator.ofFloat(this, "X", new float[]{0.0f}),
                                ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0f}));
                        snapBackSet.setDuration(250L);
                        snapBackSet.start();
                    }
                } else if (this.isVerticalDrag) {
                    // After a vertical drag, a ClearCacheTask runs on CallerHelper.executor.
                    ClearCacheTask clearCacheTask = new ClearCacheTask(this);
                    clearCacheTask.executeOnExecutor(CallerHelper.executor, new Void[0]);
                }
                this.isVerticalDrag = false;
                this.isHorizontalSwipe = false;
                break;
        }
        return true;
    }

    /**
     * Overloads View.setLayoutParams with a WindowManager type and only stores the params.
     * onTouchEvent changes their y and passes them to updateViewLayout.
     */
    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * 内容加载动画 *
     */
    AVLoadingIndicatorView loadingView;
}
