/*
 * Shows caller information for one phone number in a floating window and lets the user drag or
 * swipe that window away. setPhoneNumber fills the number, cached name, last-call time and any
 * stored CallInfo. On a cache miss it starts a network lookup, whose result comes back through the
 * handler into bindCallInfo. currentNumber is shared by all these paths: it skips repeat calls for
 * the same number, drops lookup results for a number no longer shown, and is cleared on dismissal
 * or reset so the view can be reused. The caller must supply the window params and window manager
 * through the setters before the view gets touches or is dismissed, because the drag code reads
 * windowParams.y on every touch-down.
 */
package com.rensaza.service.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaza.service.data.CallInfo;
import com.rensaza.service.data.CallInfoStore;
import com.rensaza.service.net.Request;
import com.rensaza.service.net.RequestDispatcher;
import com.rensaza.service.net.ResponseListener;
import com.rensaza.service.DrawableIds;
import com.rensaza.service.lookup.LookupRequest;
import com.rensaza.service.ResIds;
import com.rensaza.service.parser.CallInfoParser;
import com.rensaza.service.LayoutIds;
import com.rensaza.service.StringIds;
import com.rensaza.service.util.ImageLoader;
import com.rensaza.service.util.NetworkUtil;
import com.rensaza.service.util.NumberUtil;
import com.rensaza.service.util.TimeUtil;
import com.rensaza.service.util.DensityUtils;
import com.rensaza.service.util.Logger;
import com.rensaza.service.util.SpamTypes;
import com.rensaza.service.util.SettingUtil;
import com.rensaza.service.util.ReflectUtil;
import com.rensaza.service.util.StatUtil;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import org.json.JSONObject;

public class FloatPhoneView extends FrameLayout implements View.OnClickListener{
    private View phoneTopView;
    private TextView phoneNumberView;
    private ImageView watermarkView;
    HeadIconView headIconView;
    private AnimationRelativeLayout topLayout;
    private TextView callerNameView;

    private TextView geocoderView;
    private TextView carrierView;
    Context context;

    private View numberTypeContainer;
    private TextView numberTypeView;
    private ImageView numberTypeIcon;

    private int spamType;
    private LayoutInflater inflater;
    private WindowManager.LayoutParams windowParams;
    private String currentNumber; //phone number
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the view; the lookup callback uses it to run bindCallInfo there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    WindowManager windowManager;

    /**
     * This constructor only calls the superclass; it inflates nothing, so every child-view field
     * stays null.
     */
    public FloatPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Inflates the layout and caches the child views that the update methods use. init must run
     * before any touch arrives, because it sets the slop and fling thresholds.
     */
    public FloatPhoneView(Context context) {
        super(context);

        setDrawingCacheEnabled(false);
        inflater = LayoutInflater.from(context);
        View floatView = inflater.inflate(LayoutIds.phone_float_view, this, false);
        LayoutParams params =  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(floatView);

        init(context);

        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        // topLayout and animTopLayout come from the same id, so they refer to one view; reset uses
        // the second name.
        topLayout = (AnimationRelativeLayout)findViewById(ResIds.float_top);
        phoneTopView =findViewById(ResIds.phone_top);
        phoneNumberView = (TextView)findViewById(ResIds.phone_number);
        headIconView = (HeadIconView)findViewById(ResIds.head_icon);
        callerNameView = (TextView)findViewById(ResIds.callerName);
        geocoderView = (TextView)findViewById(ResIds.gencoder_info);
        carrierView = (TextView)findViewById(ResIds.carrierName);

        View closeBtn = findViewById(ResIds.close);
        closeBtn.setOnClickListener(this);

        animTopLayout = (AnimationRelativeLayout)findViewById(ResIds.float_top);

        numberTypeContainer = findViewById(ResIds.number_type_container);
        numberTypeView = (TextView)findViewById(ResIds.number_type);
        numberTypeIcon = (ImageView)findViewById(ResIds.number_type_icon);

        // The new layout shows the arrow and tips with no bottom margin under the top block.
        // hideArrowAndTips later switches the view to the other branch's 5dp margin once the
        // window is dragged.
        if(SettingUtil.isNewLayout()) {
            View arrowView = findViewById(ResIds.float_view_arrow);
            arrowView.setVisibility(View.VISIBLE);

            View tipsView = findViewById(ResIds.float_view_tips);
            tipsView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams)topLayout.getLayoutParams();
            topLayoutParams.bottomMargin = 0;
            topLayout.setLayoutParams(topLayoutParams);
        }else {
            LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams)topLayout.getLayoutParams();
            topLayoutParams.bottomMargin = DensityUtils.dpToPx(getContext(), 5);
            topLayout.setLayoutParams(topLayoutParams);

            // setElevation is called by reflection, and only on Lollipop or later. Any exception
            // is ignored, so the view is still shown, just without elevation.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                try {
                    ReflectUtil.invokeMethod(topLayout, "setElevation", new Class[]{Float.TYPE}, new Object[]{(float) DensityUtils.dpToPx(getContext(), 5)});
                }catch (Exception e) {

                }
            }
        }

    }

    /**
     * 更新号码信息
     *
     */
    public void bindCallInfo(CallInfo callInfo, boolean isManuallyUpdate) {
        // An empty currentNumber means the view was dismissed or reset, so a late lookup result
        // for it is ignored.
        if(callInfo == null || TextUtils.isEmpty(currentNumber)) return;

        String carrier = callInfo.carrier;
        String geocoder = callInfo.location;

        updateCarrierAndGeocoder(carrier, geocoder);

        // If the name view already shows something other than the number, that name is kept.
        // Otherwise the looked-up name is shown, falling back to the number.
        if (!TextUtils.isEmpty(callerNameView.getText()) && !currentNumber.equals(callerNameView.getText().toString())) {
            // A name from the contacts cache is kept.
        } else {
            if (!TextUtils.isEmpty(callInfo.name)) {
                callerNameView.setText(callInfo.name);
            } else {
                callerNameView.setText(currentNumber);
            }
        }


        // A positive category is resolved through the SpamTypes icon and text maps. Otherwise only
        // the free-text categoryName is shown, and the container is hidden when that is empty too.
        int type = callInfo.category;
        numberTypeContainer.setVisibility(View.VISIBLE);

        if(type > 0) {
            Integer icon = SpamTypes.categoryIcons.get(type);
            if(icon != null && icon > 0) {
                numberTypeIcon.setImageResource(icon);
                numberTypeIcon.setVisibility(View.VISIBLE);
            }else {
                numberTypeIcon.setVisibility(View.GONE);
            }

            int textId = SpamTypes.categoryTexts.get(type);
            if(textId > 0) {
                numberTypeView.setVisibility(View.VISIBLE);
                numberTypeView.setText(textId);
            }else {
                if(!TextUtils.isEmpty(callInfo.categoryName)) {
                    numberTypeView.setText(callInfo.categoryName);
                }
            }
        }else {
            numberTypeIcon.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(callInfo.categoryName)) {
                numberTypeView.setText(callInfo.categoryName);
            }else {
                numberTypeContainer.setVisibility(View.GONE);
            }
        }

        // The category, name and category name are also copied into the SpamTypes singleton, so
        // the latest bound values are shared outside this view.
        updateSpamStyle(callInfo.category);

        SpamTypes.getInstance().setCategoryName(callInfo.categoryName);
        SpamTypes.getInstance().setCategory(callInfo.category);
        SpamTypes.getInstance().setName(callInfo.name);
    }

    /**
     * Thresholds scale with screen density. With density 2.0, a fling needs more than 800 px/s and
     * more than 50 px of travel. The upper velocity cap comes from the system configuration.
     */
    private void init(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The paging touch slop is used, so a horizontal swipe only starts after the finger moves
        // farther than the ordinary tap slop.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        density = context.getResources().getDisplayMetrics().density;

        minFlingVelocity = (int) (400 * density);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingDistance = (int) (25 * density);
    }

    /**
     * 获取号码信息
     */
    private void requestNumberInfo(String number, final boolean isFromCall) {
        // No request is made without a number or a network connection; in that case the view keeps
        // whatever the cache supplied.
        if(TextUtils.isEmpty(number) || !NetworkUtil.isNetworkAvailable()) return;

        LookupRequest request = new LookupRequest(number);
        // Failures are ignored. On success, the parsed CallInfo is stamped with the requested
        // number and saved to CallInfoStore, so the next setPhoneNumber for that number is a cache
        // hit even if this view has moved on.
        request.listener = new ResponseListener() {
            @Override
            public void onFailure(Request request, int code, String message) {

            }

            @Override
            public void onSuccess(Request request, JSONObject json) {
                CallInfoParser parser = new CallInfoParser();
                final CallInfo callInfo = parser.parse(json);
                if(callInfo != null) {
                    callInfo.number = number;
                    Logger.debug("whosdk", "number:" + number + ":" + callInfo.location);
                    CallInfoStore.of(context).save(callInfo);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback runs after the network round trip. The number may have
                            // changed or been cleared by then, so binding happens only if it still
                            // matches.
                            if(number.equals(currentNumber)) {
                                bindCallInfo(callInfo, isFromCall);
                            }
                        }
                    });

                }
            }
        };

        String key = "float_request_number_" + NetworkUtil.getNetworkType();
        RequestDispatcher.getInstance().send(request);
    }

    /**
     * Calling with the number already shown returns at once, with no animation. Otherwise the
     * method fills the view from local data first and falls back to a network lookup. phoneNumber
     * must be non-null, because equals is called on it.
     */
    public void setPhoneNumber(String phoneNumber, boolean isManuallyUpdate) {
        int type = 0;
        if(phoneNumberView != null) {
            if(phoneNumber.equals(currentNumber)) {
                return;
            }

            this.currentNumber = phoneNumber;
            phoneNumberView.setText(phoneNumber);
            isShowingDetail = isManuallyUpdate;

            // The last-call line appears only for a positive timestamp, formatted relative to now.
            long lastCallTime = NumberUtil.getInstance().getLastCallTime(phoneNumber);
            TextView lastCallView = (TextView)findViewById(ResIds.lastCallInfo);
            if(lastCallTime > 0) {
                String callInfo = context.getResources().getString(StringIds.whost_last_call_info, TimeUtil.formatTimeAgo(lastCallTime, System.currentTimeMillis()));
                lastCallView.setText(callInfo);
                lastCallView.setVisibility(View.VISIBLE);
            }else {
                lastCallView.setVisibility(View.GONE);
            }

            // The name view starts as the cached contact name or the bare number. The cache-hit
            // branch below and bindCallInfo treat "text equals number" as meaning no name is known
            // yet.
            updateCallerName(phoneNumber);

            ImageLoader.load(headIconView, null, phoneNumber, null);

            // Cache hit: the view is filled at once, using the same category rules as
            // bindCallInfo. Cache miss: spamType is reset to 0 and a lookup is sent, whose result
            // arrives later through bindCallInfo.
            CallInfo callInfo = CallInfoStore.of(context).find(currentNumber);
            if(callInfo != null) {
                numberTypeContainer.setVisibility(View.VISIBLE);
                type = callInfo.category;

                updateCarrierAndGeocoder(callInfo.carrier, callInfo.location);

                this.spamType = type;
                Logger.debug("whosdk", "type:" + type);

                Integer icon = SpamTypes.categoryIcons.get(type);
                if(icon != null && icon > 0) {
                    numberTypeIcon.setImageResource(icon);
                    numberTypeIcon.setVisibility(View.VISIBLE);
                }else {
                    numberTypeIcon.setVisibility(View.GONE);
                }

                int textId = SpamTypes.categoryTexts.get(type);
                if(textId > 0) {
                    numberTypeView.setText(textId);
                }else {
                    if(!TextUtils.isEmpty(callInfo.categoryName)) {
                        numberTypeView.setText(callInfo.categoryName);
                    }else {
                        numberTypeContainer.setVisibility(View.GONE);
                    }
                }

                SpamTypes.getInstance().setCategoryName(callInfo.categoryName);
                updateSpamStyle(callInfo.category);
                SpamTypes.getInstance().setCategory(callInfo.category);

                // A stored name replaces the text only while the view still shows the bare number,
                // so a contact name from updateCallerName wins.
                if(!TextUtils.isEmpty(callInfo.name) && currentNumber.equals(callerNameView.getText().toString())) {
                    callerNameView.setText(callInfo.name);
                    SpamTypes.getInstance().setName(callInfo.name);
                }

            }else {
                this.spamType = 0;
                requestNumberInfo(phoneNumber, false);
            }
            // This uses the spamType field, which is set from the cache on a hit and cleared on a
            // miss.
            if(SpamTypes.getInstance().isSpam(spamType)) {
                // One of three values is recorded under the same event key: spam first, then
                // verified, then anything else. On a cache miss spamType is 0, so the first branch
                // applies only as far as isSpam(0) allows.
                StatUtil.recordEvent("vrcc", "1");
            }else if(NumberUtil.isVerifiedNumber(currentNumber)){
                StatUtil.recordEvent("vrcc", "2");
            }else {
                StatUtil.recordEvent("vrcc", "3");
            }
        }


        // The reveal animation is centred on the head icon, 16dp in from the top-left corner.
        // Example: density 2 and a 96 px icon give the centre (32 + 48, 32 + 48) = (80, 80). The
        // 100 ms delay means the icon's size is read after the view has been laid out.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationRelativeLayout topLayout = (AnimationRelativeLayout)findViewById(ResIds.float_top);
                topLayout.setAnimationCenter(new int[]{DensityUtils.dpToPx(getContext(), 16) + headIconView.getWidth() / 2, DensityUtils.dpToPx(getContext(), 16) + headIconView.getHeight() / 2});
                topLayout.startAnimation();
            }
        }, 100L);
    }

    private AnimationRelativeLayout animTopLayout;
    /**
     * Spam categories switch the top block to the second background and the red default head icon.
     * Other categories set only the background.
     */
    private void updateSpamStyle(int type) {
        if(SpamTypes.getInstance().isSpam(type)) {
            topLayout.setBackgroundResource(DrawableIds.floatview_top_bg2);
            headIconView.setDefaultCenterBitmap(DrawableIds.headicon_big_red);
            if(watermarkView != null) {
                watermarkView.setImageResource(DrawableIds.logo_watermark_spam);
            }
        }else {
            topLayout.setBackgroundResource(DrawableIds.floatview_top_bg);
        }
    }

    /**
     * The cached name is used when present; otherwise the number itself is shown as the name.
     */
    private void updateCallerName(String number) {
        String name = NumberUtil.getCachedName(number);
        if(TextUtils.isEmpty(name)) {
            callerNameView.setText(number);
        }else{
            callerNameView.setText(name);
        }
    }

    private void updateCarrierAndGeocoder(String carrier, String geocoder) {
        // An empty carrier hides its view (GONE), but an empty geocoder only makes its view
        // INVISIBLE, which keeps its space in the layout. A non-empty value makes its view visible.
        if(TextUtils.isEmpty(carrier)) {
            carrierView.setVisibility(View.GONE);
        }else {
            carrierView.setText(carrier);
            carrierView.setVisibility(View.VISIBLE);
        }

        Logger.debug("whosdk", "mGecoder:" + geocoder);
        if(TextUtils.isEmpty(geocoder)) {
            geocoderView.setVisibility(View.INVISIBLE);
        }else {
            geocoderView.setText(geocoder);
            geocoderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This overload takes WindowManager.LayoutParams. A call with that static type reaches this
     * method rather than View.setLayoutParams, so it only stores the params for moveWindow and the
     * touch handling, and it does not relayout the view.
     */
    public void setLayoutParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    public void setWindowManager(WindowManager manager) {
        windowManager = manager;
    }

    // The minimal fling velocity to be considered (in pixels per second)
    private int minFlingVelocity = 0;
    private int maxFlingVelocity = 0;
    private int minFlingDistance = 0;
    private boolean isVerticalDrag = false;
    private boolean isHorizontalDrag = false;
    /**
     * Taken from the paging slop in init; only the horizontal drag checks it.
     */
    private float touchSlop;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private int viewWidth;
    /**
     * The translation and window y are captured at touch-down, and each move adds the total offset
     * since then rather than a per-event step.
     */
    private float startTranslationX;
    private int startWindowY;
    //pixels per unit density
    float density = 0f;

    private boolean isShowingDetail = false;

    /**
     * Raw screen coordinates are used, so the offsets stay measured against the screen while the
     * window moves under the finger. Each gesture locks into one mode until the finger lifts:
     * vertical moves the window, horizontal swipes the view. All events are consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float currentX = event.getRawX();
        float currentY = event.getRawY();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = currentX;
                downY = currentY;
                startWindowY = windowParams.y;
                startTranslationX = ViewHelper.getTranslationX(this);
                isVerticalDrag = false;
                isHorizontalDrag = false;
                viewWidth = getWidth();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float deltaX = Math.abs(currentX - downX);
                float deltaY = Math.abs(currentY - downY);
                // Vertical mode needs no slop: the first move with more vertical than horizontal
                // travel wins. Example: from (100,500) to (110,530), deltaY 30 > deltaX 10, so the
                // window moves 30 px down.
                if (deltaY > deltaX && !isHorizontalDrag) {
                    isVerticalDrag = true;
                    moveWindow(currentY - downY);
                } else if (deltaX > touchSlop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (!isVerticalDrag) {
                        isHorizontalDrag = true;
                        applyDragTranslation(currentX - downX);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Velocity is in pixels per second, capped at maxFlingVelocity. A fling always
                // dismisses. Otherwise the view dismisses only if dragged past half its width:
                // with width 1000, a translation of 600 slides out and 300 springs back.
                if (isHorizontalDrag) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker,
                            MotionEventCompat.getPointerId(event, 0));
                    float deltaX = currentX - downX;

                    if (isFlingGesture(velocity, (int) deltaX) == 1) {
                        animateSlideOut(true);
                    } else {
                        animateSlideOut(Math.abs(ViewHelper.getTranslationX(this)) > getWidth() / 2);
                    }
                }else if(isVerticalDrag){
                    // Only the final y of a vertical drag is saved, so the next window can start
                    // where this one was left.
                    if(windowParams != null) {
                        SettingUtil.saveWindowY(windowParams.y);
                    }
                }
                isVerticalDrag = false;
                isHorizontalDrag = false;
                break;
            }
        }

        return true;
    }

    /**
     * The new y is the touch-down y plus the total vertical travel. updateViewLayout runs only
     * while the view is attached, since the window manager needs an attached view.
     */
    private void moveWindow(float deltaY) {
        if(windowParams == null) return;

        int offsetY = (int)deltaY + startWindowY;
        windowParams.y = offsetY;
        if(this.getParent() != null) {
            windowManager.updateViewLayout(this, windowParams);
        }

        // While the new layout is active, dragging marks it as changed and hides the arrow and
        // tips. Whether this repeats on later moves depends on what isNewLayout returns after
        // markLayoutChanged.
        if(SettingUtil.isNewLayout()) {
            SettingUtil.markLayoutChanged();
            hideArrowAndTips();
        }
    }

    /**
     * Gives the top block the same 5dp bottom margin that the constructor uses for the old layout.
     */
    private void hideArrowAndTips() {
        View arrowView = findViewById(ResIds.float_view_arrow);
        arrowView.setVisibility(View.GONE);

        View tipsView = findViewById(ResIds.float_view_tips);
        tipsView.setVisibility(View.GONE);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)topLayout.getLayoutParams();
        params2.bottomMargin = DensityUtils.dpToPx(getContext(), 5);
        topLayout.setLayoutParams(params2);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        }
    }

    private void applyDragTranslation(float deltaX) {
        float translationX = startTranslationX + deltaX;
        ViewHelper.setTranslationX(this, translationX);
        // Alpha fades linearly with distance. Example: a translation of 250 on a 1000 px wide view
        // gives alpha 0.75.
        float alpha = 1f - Math.abs(translationX) / viewWidth;
        ViewHelper.setAlpha(this, alpha);
    }

    /**
     * The direction comes from the sign of the current translation, not from the fling velocity; a
     * translation of exactly 0 counts as leftward. false animates X and alpha back to 0 and 1 over
     * the same 250 ms.
     */
    private void animateSlideOut(boolean autoMove) {
        float translationX = ViewHelper.getTranslationX(this);
        int direction = translationX > 0 ? 1 : -1;

        int end = getWidth();
        if(autoMove) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(this, "X", new float[]{direction > 0 ? (float) end : -end}), ObjectAnimator.ofFloat(this, "alpha", new float[]{0f}));
            set.setDuration(250L);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removal is posted so it runs after the animation callback returns. Clearing
                    // currentNumber lets the same number be shown again, and resetting translation
                    // and alpha makes a reused instance appear in place.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if(FloatPhoneView.this.getParent() != null) {
                                windowManager.removeView(FloatPhoneView.this);
                                currentNumber = null;
                            }
                            ViewHelper.setTranslationX(FloatPhoneView.this, 0f);
                            ViewHelper.setAlpha(FloatPhoneView.this, 1f);
                        }
                    });

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            set.start();
        } else {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(this, "X", new float[]{0f}), ObjectAnimator.ofFloat(this, "alpha", new float[]{1f}));
            set.setDuration(250L);
            set.start();
        }
    }

    //1: a horizontal fling far and fast enough
    //0: anything else
    private int isFlingGesture(int velocity, int distanceX) {
        // Both limits must be strictly exceeded, in either direction. Example at density 2.0: 60
        // px at 900 px/s returns 1, while 40 px at any speed returns 0.
        if ((Math.abs(distanceX) > minFlingDistance) &&
                (Math.abs(velocity) > minFlingVelocity)) {
            return 1;
        }
        return 0;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResIds.close) {
            // The window is removed only while the view is attached, so a second click after
            // removal does nothing.
            if(windowManager != null && this.getParent() != null) {
                windowManager.removeView(FloatPhoneView.this);
                currentNumber = null;
            }
        }
    }

    /**
     * reset state when reuse this view instance
     */
    public void reset() {
        // Clearing currentNumber stops setPhoneNumber from skipping a number that this instance
        // showed before.
        currentNumber = null;
        if(animTopLayout != null) {
            animTopLayout.reset();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
