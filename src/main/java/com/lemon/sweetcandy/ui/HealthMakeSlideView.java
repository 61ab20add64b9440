/*
 * Builds the lock screen panel from one inflated layout: a clock and date, the charge status with
 * time remaining, an info area, a card list and an animated plane trigger. Card events from the
 * CardManager singleton reach the list adapter on the main thread. The adapter's height reports
 * decide whether the info area slides up toward its minimum top margin or back down. Battery
 * changes arrive through the BatteryListener interface while the view is started. Callers pair
 * start() with stop() each time the screen is shown and hidden, and call release() at the end to
 * drop the adapter, the list and the card callback.
 */
package com.lemon.sweetcandy.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.lemon.sweetcandy.CandyTimeStore;
import com.lemon.sweetcandy.ChargeUtils;
import com.lemon.sweetcandy.ColorResources;
import com.lemon.sweetcandy.DimenResources;
import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.StringIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.lemon.sweetcandy.notification.guide.CardCallback;
import com.lemon.sweetcandy.notification.guide.CardContent;
import com.lemon.sweetcandy.notification.guide.CardManager;
import com.lemon.sweetcandy.util.BatteryListener;
import com.lemon.sweetcandy.util.BatteryMonitor;
import com.lemon.sweetcandy.util.BatteryStatus;
import com.lemon.sweetcandy.util.DebugLog;
import com.lemon.sweetcandy.util.EventTracker;
import com.lemon.sweetcandy.util.LockScreenConfig;

import java.util.Calendar;

public class HealthMakeSlideView extends LinearLayout implements BatteryListener{
    TextView chargeStatusText;
    Context context;
    private SlideUnSweetHintView slideHintView;
    SweetCandyMenuView menuView;
    DxDigitalTimeDisplay chargeTimeLeftView;
    ImageView chargingImage;
    private TextView currentTimeView,weekDayView,labelView;
    private RecyclerView recyclerView;
    InfoAreaView infoAreaView;
    int infoViewMinMarginTop;
    SweetCandyRecyclerViewAdapter adapter;
    private FrameLayout planeView, adClickRegion;
    private ImageView propellerView;
    private ObjectAnimator propellerAnimator, planeAnimator;
    private int planeUpDistance;
    private ValueAnimator slideAnimator;
    /**
     * Current position of the info-area slide, from 0 (resting) to 1 (raised to the minimum top
     * margin). Each new slide animation starts from this value, so reversing mid-way does not
     * jump.
     */
    float slideProgress;
    /**
     * List height in pixels, read from a dimension resource, at or above which the info area is
     * raised.
     */
    private int recyclerHeightLimit;
    /**
     * Records which side of recyclerHeightLimit the last reported height fell on; only a change of
     * side starts a slide.
     */
    private boolean scrolledPastLimit;
    private float touchStartX;
    /**
     * When true, startAnimations shows the trigger without the daily-limit check and without
     * recording a showing; start() resets it to false.
     */
    private boolean triggerAnimationInOneDuration;

    public HealthMakeSlideView(Context context) {
        super(context);
        inflateLayout(context);
        this.context = context;
    }
    public HealthMakeSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        this.context = context;
    }
    private void inflateLayout(Context context) {
        inflate(context, LayoutIds.lock_screen_layout, this);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views can be looked up only once inflation has finished, so all lookups and setup
        // wait until here.
        bindViews();
    }
    private void bindViews() {
        currentTimeView = (TextView) findViewById(SweetCandyViewIds.lock_screen_current_time);
        currentTimeView.setTypeface(FontLoader.getTypeface(context, 2));
        weekDayView = (TextView) findViewById(SweetCandyViewIds.lock_screen_week_day);
        weekDayView.setTypeface(FontLoader.getTypeface(context, 1));
        // The weekday and date are set only here, so they are not refreshed later; the clock
        // ticker updates only the time text.
        weekDayView.setText(getWeekDayMonth());
        chargingImage = (ImageView) findViewById(SweetCandyViewIds.Lock_screen_charging_image);
        chargeStatusText = (TextView) findViewById(SweetCandyViewIds.lock_screen_charge_status);
        chargeStatusText.setTextColor(Color.WHITE);
        chargeStatusText.setTypeface(FontLoader.getTypeface(context, 1));
        slideHintView = (SlideUnSweetHintView) findViewById(SweetCandyViewIds.lock_screen_bottom_slide);
        labelView = (TextView) findViewById(SweetCandyViewIds.lock_screen_label);
        labelView.setTypeface(FontLoader.getTypeface(context, 1));
        labelView.setVisibility(CandyTimeStore.getInstance(context).isLabelVisible() ? VISIBLE : GONE);
        chargeTimeLeftView = (DxDigitalTimeDisplay) findViewById(SweetCandyViewIds.lock_screen_charge_time_left);
        int timeTextColor = getResources().getColor(ColorResources.lock_screen_digital_time_text_color);
        chargeTimeLeftView.setTextColor(timeTextColor);
        infoAreaView = (InfoAreaView) findViewById(SweetCandyViewIds.lock_screen_info_area_view);
        infoViewMinMarginTop = getResources().getDimensionPixelSize(DimenResources.lock_scrent_info_view_min_margin_top);
        recyclerHeightLimit = getResources().getDimensionPixelOffset(DimenResources.lock_screen_recycler_view_limit_height);
        setupRecyclerView();
        bindTriggerViews();
        // Shows the charge state at once from the monitor's last known status, if it has one,
        // instead of waiting for the first battery callback.
        BatteryStatus status = BatteryMonitor.getInstance(getContext()).getStatus();
        if (status != null) {
            updateChargeState(status);
        }
        menuView = (SweetCandyMenuView) findViewById(SweetCandyViewIds.lock_screen_menu_view);
        updateTime();
    }
    public void setLockScreenLabel(String label) {
        labelView.setText(label);
    }
    /**
     * Final teardown that nulls the adapter and the list. Card callbacks already posted to the
     * main thread check for a null adapter because of this.
     */
    public void release() {
        slideHintView.stopSweep();
        removeCallbacks(clockTicker);
        CardManager.getInstance().setCallback(null);
        cancelSlideAnimation();
        if (adapter != null) {
            adapter.setCallback(null);
            adapter.release();
            adapter = null;
        }
        if (recyclerView != null) {
            recyclerView.removeAllViews();
            recyclerView = null;
        }
        menuView = null;
    }
    @Override 
    public void updateChargeState(BatteryStatus status) {
        if (status != null) {
            final int charging = status.charging;
            final int level = status.level;
            Runnable runnable = new Runnable() {
                public void run() {
                    // A nonzero charging flag means charging. At level 100 or above, the remaining
                    // time is hidden and the complete text is shown.
                    if (charging != 0) {
                        if (level >= 100) {
                            chargeStatusText.setText(StringIds.charging_screen_charging_complete);
                            chargeTimeLeftView.setVisibility(GONE);
                        } else {
                            chargeTimeLeftView.setVisibility(VISIBLE);
                            long remainingSeconds = ChargeUtils.getRemainingChargeTime(context);
                            // A result of -1 is shown as zero hours and zero minutes; any other
                            // value is passed on as seconds, narrowed to int.
                            if (remainingSeconds == -1L) {
                                chargeTimeLeftView.setHoursAndMinutes(0, 0);
                            } else {
                                chargeTimeLeftView.setTotalSeconds((int) remainingSeconds);
                            }
                            chargeStatusText.setText(StringIds.battery_info_remaining_charging_time);
                        }
                        chargeStatusText.setVisibility(VISIBLE);
                        chargingImage.setVisibility(VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the space of the charge views in the
                        // layout, so the views around them do not shift.
                        chargeStatusText.setVisibility(INVISIBLE);
                        chargeTimeLeftView.setVisibility(INVISIBLE);
                        chargingImage.setVisibility(INVISIBLE);
                    }
                }
            };
            // Views may only be touched on the main thread
            if (Looper.myLooper() != Looper.getMainLooper()) {
                post(runnable);
            } else {
                runnable.run();
            }
        }
    }
    /**
     * Refreshes the clock and reposts itself every 1000 ms until removeCallbacks runs in stop() or
     * release(). Posting it again without removing it would run two loops, so start() must be
     * balanced by stop().
     */
    private Runnable clockTicker = new Runnable() {
        public void run() {
            updateTime();
            postDelayed(this, 1000L);
        }
    };
    final void updateTime() {
        Calendar calendar = Calendar.getInstance();
        // 24-hour time, zero padded: 9:05 in the morning gives 09:05 and 9:05 in the evening gives
        // 21:05.
        String time = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        currentTimeView.setText(time);
    }
    private String getWeekDayMonth() {
        long currentTime = System.currentTimeMillis();

        // Both parts follow the device locale through DateUtils. The result is the weekday name, a
        // comma and a space, then the date with an abbreviated month.
        String month = DateUtils.formatDateTime(context, currentTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        String weekDay = DateUtils.formatDateTime(context, currentTime, DateUtils.FORMAT_SHOW_WEEKDAY);
        String weekDayMonth = weekDay + ", " + month;

        DebugLog.log("View",weekDayMonth);
        return weekDayMonth;
    }
    private boolean useTouchInside = true;
    public void setUseTouchInside(boolean useTouchAsMe) {
        useTouchInside = useTouchAsMe;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With inside touch turned off, events get the normal View handling and the panel does not
        // follow the finger.
        if (!useTouchInside) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The raw screen X is used because it does not change when this view's own
                // translation changes.
                touchStartX = event.getRawX();
            } break;
            case MotionEvent.ACTION_MOVE: {
                float moveDistance = event.getRawX() - touchStartX;
                // A rightward drag of 120 px sets the offset to 120 px. A leftward drag negates
                // the current offset, and the clamp below turns any negative offset into 0, so the
                // panel goes back to rest.
                if (moveDistance < 0.0F) {
                    ViewHelper.setTranslationX(this, ViewHelper.getTranslationX(this) * -1);
                } else {
                    ViewHelper.setTranslationX(this, moveDistance);
                }
                if (ViewHelper.getTranslationX(this) < 0.0F) {
                    ViewHelper.setTranslationX(this, 0.0F);
                }
            } break;
        }
        // Every event is consumed, including those not handled above, so this view keeps receiving
        // the rest of the gesture.
        return true;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    private void bindTriggerViews() {
        adClickRegion = (FrameLayout) 
        findViewById(SweetCandyViewIds.lock_screen_trigger_ad_enter_click_region);
        planeView = (FrameLayout) 
        findViewById(SweetCandyViewIds.lock_screen_trigger_plane);
        propellerView = (ImageView) 
        findViewById(SweetCandyViewIds.lock_screen_trigger_plane_propeller);
        // Distance in pixels that the plane moves above and below its resting position while it
        // bobs.
        planeUpDistance = getResources().getDimensionPixelSize(DimenResources.lock_screen_trigger_plane_up_distance);
    }
    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(SweetCandyViewIds.lock_screen_recycler_view);
        adapter = new SweetCandyRecyclerViewAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Items stack from the bottom, so new cards fill upward from the list's lower edge.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        int bottomSpacing = getResources().getDimensionPixelOffset(
                DimenResources.lock_screen_recycler_view_item_decoration_height);
        recyclerView.addItemDecoration(new BottomSpacingDecoration(bottomSpacing));
        recyclerView.setAdapter(adapter);
        // The adapter reports its content height. That height decides the info-area slide and
        // keeps CardManager's card count in step with the list.
        adapter.setCallback(new HeightChangeListener() {
            @Override
            public void onHeightChanged(int height) {
                HealthMakeSlideView.this.onScrollChanged(height);
                CardManager.getInstance().setCardCount(adapter.getItemCount());
            }
        });
        setupItemAnimator();
        // CardManager may call back from any thread. Each callback posts its work to this view, or
        // runs it directly when already on the main thread.
        CardManager.getInstance().setCallback(new CardCallback() {
            @Override
            public void onCardAdded(final CardContent content) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            handleNotification(content);                        }
                    });
                } else {
                    handleNotification(content);
                }
            }
            @Override
            public void onCardUpdated(final int cardType, final Object cardData) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onNotificationChanged(cardType, cardData);
                        }
                    });
                } else {
                    onNotificationChanged(cardType, cardData);
                }
            }
            @Override
            public void onCardRemoved(final int cardType) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // release() may have nulled the adapter before this posted runnable
                            // runs.
                            if (adapter != null) {
                                adapter.removeItemsOfType(cardType);
                            }
                        }
                    });
                } else if (adapter != null) {
                    adapter.removeItemsOfType(cardType);
                }
            }
        });
    }
    private void handleNotification(CardContent content) {
        if (content == null || adapter == null) {
            return;
        }
        // Cards of type 4 go through addItem and every other type through prependItem. A card is
        // marked shown only when the adapter accepts it.
        if (content.getType() == 4) {
            if (adapter.addItem(content)) {
                content.markAsShown();
            }
        } else {
            if (adapter.prependItem(content)) {
                content.markAsShown();
            }
        }
    }
    private void onNotificationChanged(int type, Object data) {
        if (adapter != null) {
            // An updated card is handled by removing the list entry that matches its type and
            // data.
            adapter.removeItemByValue(type, data);
        }
    }
    private void setupItemAnimator() {
        recyclerView.setItemAnimator(new AlertBuilder(context, adapter));
    }
    public SweetCandyMenuView getMenuView() {
        return menuView;
    }
    private void onScrollChanged(int height) {
        // Example with a limit of 600 px: a height going from 500 to 700 crosses the limit and
        // raises the info area, 700 to 800 does nothing, and 800 to 550 lowers it again.
        boolean pastLimit = (height >= recyclerHeightLimit);
        if (pastLimit != scrolledPastLimit) {
            scrolledPastLimit = pastLimit;
            animateSlide(pastLimit);
        }
    }
    private void animateSlide(boolean pastLimit) {
        if (pastLimit) {
            animateSlideTo(slideProgress, 1.0F);
        } else {
            animateSlideTo(slideProgress, 0.0F);
        }
    }
    private void animateSlideTo(float from, float to) {
        cancelSlideAnimation();
        // Read once per animation. Translation does not change getTop, so this is the resting top
        // even while the view is raised.
        final int infoViewTop = infoAreaView.getTop();
        slideAnimator = ValueAnimator.ofFloat(from, to);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                slideProgress = (Float) animator.getAnimatedValue();
                // Example: a resting top of 400 px and a minimum margin of 120 px give a distance
                // of -280. Progress 0.5 moves the info area up by 140 px, and progress 1 moves it
                // up by the full 280 px.
                int totalDistance = infoViewMinMarginTop - infoViewTop;
                float yTrans = slideProgress * totalDistance;
                ViewHelper.setTranslationY(infoAreaView, yTrans);
            }
        });
        // Lowering to 0 takes 500 ms; raising takes 200 ms.
        slideAnimator.setDuration(to < 0.0001F ? 500L : 200L);
        slideAnimator.start();
    }
    private void cancelSlideAnimation() {
        // Listeners are removed only from an animator that is still running; the field is cleared
        // either way, so the next slide builds a new animator.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
            slideAnimator.removeAllUpdateListeners();
            slideAnimator.removeAllListeners();
        }
        slideAnimator = null;
    }
    public void startAnimations() {
        cancelAnimations();
        // The flag skips shouldTriggerAnimation, so the trigger shows again without another daily
        // check.
        if (triggerAnimationInOneDuration || shouldTriggerAnimation()) {
            if (adClickRegion.getVisibility() != VISIBLE)
                adClickRegion.setVisibility(VISIBLE);
            // The propeller makes a full turn about its X axis every 400 ms at a steady speed,
            // repeating until cancelled or ended.
            propellerAnimator = ObjectAnimator.ofFloat(
                    propellerView, "rotationX", 0.0F, 360.0F).setDuration(400L);
            propellerAnimator.setInterpolator(new LinearInterpolator());
            propellerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            propellerAnimator.start();
            // The plane bobs from 0 up by planeUpDistance, back to 0, down by the same amount and
            // back to 0, over 1100 ms per cycle.
            planeAnimator = ObjectAnimator.ofFloat(
                    planeView, "translationY", 0.0F, 
                    -planeUpDistance, 0.0F, planeUpDistance, 0.0F).setDuration(1100L);
            planeAnimator.setInterpolator(new LinearInterpolator());
            planeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            planeAnimator.start();
            // Only a showing that passed shouldTriggerAnimation is recorded in the store and
            // reported.
            if (!triggerAnimationInOneDuration) {
                CandyTimeStore.getInstance(context).markShown();
                EventTracker.report(context, "ls_tesk", String.valueOf(0));
            }
        } else {
            // When the trigger is not shown, its click region is removed from the layout as well.
            if (adClickRegion.getVisibility() != GONE) 
                adClickRegion.setVisibility(GONE);
        }
    }
    private void cancelAnimations() {
        // Cancelling leaves each view wherever its animation had reached; endAnimations below
        // jumps to the final values instead.
        if (planeAnimator != null && planeAnimator.isRunning()) {
            planeAnimator.cancel();
            planeAnimator.removeAllUpdateListeners();
            planeAnimator.removeAllListeners();
        }
        if (propellerAnimator != null && propellerAnimator.isRunning()) {
            propellerAnimator.cancel();
            propellerAnimator.removeAllUpdateListeners();
            propellerAnimator.removeAllListeners();
        }
        planeAnimator = null;
        propellerAnimator = null;
    }
    public void endAnimations() {
        if (planeAnimator != null && planeAnimator.isRunning()) {
            // end() applies the final animated value, so the plane rests at translation 0 and the
            // propeller at 360 degrees rather than mid-motion.
            planeAnimator.end();
            planeAnimator = null;
        }
        if (propellerAnimator != null && propellerAnimator.isRunning()) {
            propellerAnimator.end();
            propellerAnimator = null;
        }
    }
    public void setTriggerAnimationInOneDuration(boolean triggerAnimation) {
        this.triggerAnimationInOneDuration = triggerAnimation;
    }
    /**
     * Setup for each showing: registers for battery changes, refreshes the adapter height (which
     * may start a slide), starts the clock loop and the hint sweep, then starts the trigger
     * animations with the full daily check.
     */
    public void start() {
        BatteryMonitor.getInstance(context).addListener(this);
        if (adapter != null) {
            adapter.updateHeight();
        }
        post(clockTicker);
        slideHintView.startSweep();
        triggerAnimationInOneDuration = false;
        startAnimations();
    }
    public void stop() {
        // Only the slide animator is cancelled here. Its listener stays attached, and
        // slideProgress keeps the value it had reached.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
        endAnimations();
        removeCallbacks(clockTicker);
        slideHintView.resetState();
        BatteryMonitor.getInstance(context).removeListener(this);
    }
    // When the trigger is not shown, the reason code (1, 2 or 3) is reported
    private boolean shouldTriggerAnimation() {
        if (!LockScreenConfig.isEnabled(context)) {
            EventTracker.report(context, "ls_tesfk", String.valueOf(1));
            return false;
        }
        CandyTimeStore store = CandyTimeStore.getInstance(context);
        if (store.isDisabled()) {
            EventTracker.report(context, "ls_tesfk", String.valueOf(2));
            return false;
        }
        // A daily limit of zero or less falls through to the third reason code, so the trigger
        // never shows.
        if (store.getDailyLimit() > 0L) {
            long lastShownTime = store.getLastShownTime();
            long currentTime = System.currentTimeMillis();
            // Days are counted as whole 86,400,000 ms periods since the epoch, which are UTC days,
            // not local calendar days. For example, 1,000 ms and 86,399,999 ms both fall in day 0,
            // and 86,400,000 ms falls in day 1.
            long currentDay = currentTime / 86400000L;
            long lastDay = lastShownTime / 86400000L;
            if (currentDay != lastDay) {
                // The first check on a new day restarts the window: the time is stored and the
                // count is reset to 0 before the trigger shows.
                store.setLastShownTime(currentTime);
                store.setShownCount(0);
                return true;
            }
            // Within the same day, the trigger shows while the stored count is below the limit.
            if (store.getShownCount() < store.getDailyLimit()) {
                return true;
            }
        }
        EventTracker.report(context, "ls_tesfk", String.valueOf(3));
        return false;
    }
}
