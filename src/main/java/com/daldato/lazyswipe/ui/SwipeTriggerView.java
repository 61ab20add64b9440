/*
 * Floating touch area placed at a screen edge or corner by its TriggerSide, which opens the swipe
 * panel on a fast swipe. The constructor maps the TriggerSide to a SlideSide and calls updateSize
 * with the saved sensitivity. updateSize sizes the view and builds the WindowManager parameters
 * exposed through getWmLayoutParams. onTouchEvent tracks velocity and raw positions, with the
 * status bar height subtracted from Y. A fast horizontal swipe, or a fast vertical one with enough
 * inward travel, calls DuSwipeManager.enable. A quick tap posts an update and schedules disabling
 * 1.5 s later. In trigger mode 1 no touch is handled.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.Dimen;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.ScreenUtils;
import com.daldato.lazyswipe.utils.SwipeSettings;

import java.lang.reflect.Field;

public class SwipeTriggerView extends LinearLayout {

    private SlideSide slideSide;
    /**
     * Travel thresholds in pixels, 8dp horizontal and 6dp vertical, that a fast vertical move must
     * also cover in the inward direction to trigger.
     */
    private int minDistanceX;

    private int minDistanceY;

    /**
     * Speed threshold of 250dp per second, compared with velocities computed in pixels per second.
     */
    private int minVelocity;

    /**
     * Latest pointer position, updated on down, move and up events; startRawX and startRawY keep
     * the down position.
     */
    private float downRawX;

    private float downRawY;

    private float startRawX;

    private float startRawY;

    /**
     * Set on down and cleared once a swipe triggers; an up event counts as a tap only while this
     * is still true.
     */
    private boolean tracking;
    private TriggerSide triggerSide;

    private VelocityTracker velocityTracker;

    /**
     * Cached lazily. It stays 0 until a lookup succeeds, so a failed lookup is retried on each
     * call.
     */
    private int statusBarHeight;
    private long downTime;
    
    private WindowManager.LayoutParams wmLayoutParams;


    public SwipeTriggerView(Context context, TriggerSide side) {
        super(context);
        Logger.log("SwipeWindowTriggerView", "SwipeWindowTriggerView init");
        // Default that the switch below overwrites for each of the six trigger sides.
        slideSide = SlideSide.LEFT;
        minDistanceX = ScreenUtils.dipToPx(context, 8);
        minDistanceY = ScreenUtils.dipToPx(context, 6);
        minVelocity = ScreenUtils.dipToPx(context, 250);

        triggerSide = side;

        switch (triggerSide) {
            case EnumTriggerSideLeft:
            case EnumTriggerSideLeftBottom:
            case EnumTriggerSideLeftAdd:
                slideSide = SlideSide.LEFT;
                break;
            case EnumTriggerSideRight:
            case EnumTriggerSideRightBottom:
            case EnumTriggerSideRightAdd:
                slideSide = SlideSide.RIGHT;
                break;
            default:
                break;
        }

        int sensitive = SwipeSettings.getInstance().getSensitivity();
        updateSize(sensitive);
    }
    
    public void updateSize(int sensitive) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());

        Resources resources = getResources();
        int minWidth = resources.getDimensionPixelSize(Dimen.duswipe_trigger_area_min_width);
        int maxWidth = resources.getDimensionPixelSize(Dimen.duswipe_trigger_area_max_width);
        // Linear blend from min to max by (sensitive + 0.5) / 100. For example, min 10, max 30 and
        // sensitive 50 give 10 + 20 × 0.505 = 20.1, which truncates to 20 px.
        int width = (int) (minWidth + (maxWidth - minWidth) * (sensitive + 0.5f) / 100f);

        int minHeight = resources.getDimensionPixelSize(Dimen.duswipe_trigger_area_min_height);
        int maxHeight = resources.getDimensionPixelSize(Dimen.duswipe_trigger_area_max_height);
        int height = (int) (minHeight + (maxHeight - minHeight) * (sensitive + 0.5f) / 100f);

        int minLand = resources.getDimensionPixelSize(Dimen.duswipe_trigger_area_min_land);
        int maxLand = resources.getDimensionPixelSize(Dimen.duswipe_trigger_area_max_land);
        // land is the thickness of the strips along the edges, computed with the same blend.
        int land = (int) ((maxLand - minLand) * (sensitive + 0.5f) / 100f + minLand);

        // The Add areas are 30% of land wide and 40% of the height left after land. For example,
        // land 20 and height 300 give 6 × 112.
        int smallWidth = (int) (land * 0.3f);
        int smallHeight = (int) ((height - land) * 0.4f);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Side strips are land thick and height tall; bottom strips are width wide and land tall.
        switch (triggerSide) {
            case EnumTriggerSideLeft:
            case EnumTriggerSideRight:
                lp.width = land;
                lp.height = height;
                break;
            case EnumTriggerSideLeftBottom:
            case EnumTriggerSideRightBottom:
                lp.width = width;
                lp.height = land;
                break;
            case EnumTriggerSideLeftAdd:
            case EnumTriggerSideRightAdd:
                lp.width = smallWidth;
                lp.height = smallHeight;
                break;
            default:
                break;

        }

        setLayoutParams(lp);
        
        wmLayoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE puts the view in its own window above apps; NOT_FOCUSABLE and NOT_TOUCH_MODAL
        // let keys and touches outside its bounds reach the windows behind it.
        wmLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmLayoutParams.format = PixelFormat.RGBA_8888;
        wmLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        // Left-top gravity makes x and y absolute offsets from the screen's top-left corner.
        wmLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        wmLayoutParams.width = lp.width;
        wmLayoutParams.height = lp.height;
        // Side strips sit at the bottom of their edge. Bottom strips sit land pixels in from the
        // corner, so they do not overlap the side strip. Add areas sit land in from the edge and
        // above the bottom by land plus the status bar height. For example, a left strip of height
        // 300 on a 1920 px screen gets y = 1620.
        switch (triggerSide) {
            case EnumTriggerSideLeft:
                wmLayoutParams.x = 0;
                wmLayoutParams.y = screenHeight - wmLayoutParams.height;
                break;
            case EnumTriggerSideLeftBottom:
                wmLayoutParams.x = land;
                wmLayoutParams.y = screenHeight - lp.height;
                break;
            case EnumTriggerSideLeftAdd:
                wmLayoutParams.x = land;
                wmLayoutParams.y = screenHeight - lp.height - land - getStatusBarHeight();
                break;
            case EnumTriggerSideRight:
                wmLayoutParams.x = screenWidth - lp.width;
                wmLayoutParams.y = screenHeight - lp.height;
                break;
            case EnumTriggerSideRightBottom:
                wmLayoutParams.x = screenWidth - land - lp.width;
                wmLayoutParams.y = screenHeight - lp.height;
                break;
            case EnumTriggerSideRightAdd:
                wmLayoutParams.x = screenWidth - land - lp.width;
                wmLayoutParams.y = screenHeight - lp.height - land - getStatusBarHeight();
                break;
            default:
                break;
        }
    }
    
    public WindowManager.LayoutParams getWmLayoutParams() {
        return wmLayoutParams;
    }
    
    /**
     * The next updateSize call replaces these parameters.
     */
    public void setWmLayoutParams(WindowManager.LayoutParams params) {
        wmLayoutParams = params;
    }

    private void openMainView(SlideSide side) {
        Logger.log("SwipeWindowTriggerView", "SwipeWindowTriggerView openMainView");
        // Move events keep testing the thresholds after tracking is cleared, so this check is the
        // only gate on repeated enable calls.
        if (!ScanMessageHandler.isOpened()) {
            DuSwipeManager.getInstance().enable(side);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = false;
        // In mode 1 the event is not consumed and no tracker is created.
        if (SwipeSettings.getInstance().getTriggerMode() == 1) {
            Logger.log("SwipeWindowTriggerView", "SwipeWindowTriggerView trigger from corner mode is disable");
        } else {
            Logger.log("SwipeWindowTriggerView", "SwipeWindowTriggerView onTouchEvent");
            // The tracker is created lazily here and recycled on ACTION_UP.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = true;
                    downTime = System.currentTimeMillis();
                    startRawX = event.getRawX();
                    // The same status bar shift is applied on every event, so the distances
                    // between positions are unaffected by it.
                    startRawY = event.getRawY() - getStatusBarHeight();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY() - getStatusBarHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Units of 1000 give pixels per second, the same units as minVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    int xVelocity = (int) velocityTracker.getXVelocity();
                    int yVelocity = (int) velocityTracker.getYVelocity();
                    Logger.log("SwipeWindowTriggerView", "xVelocity = " + xVelocity + " -- yVelocity = " + yVelocity + " -- mMinVelocity = " + minVelocity);
                    downRawX = event.getRawX();
                    downRawY = event.getRawY() - getStatusBarHeight();
                    switch (triggerSide) {
                        case EnumTriggerSideLeft:
                        case EnumTriggerSideLeftAdd:
                            // Math.abs means a fast horizontal move in either direction triggers;
                            // a fast vertical move needs rightward travel beyond minDistanceX.
                            if (Math.abs(xVelocity) > minVelocity || (Math.abs(yVelocity) > minVelocity && downRawX - startRawX > minDistanceX)) {
                                tracking = false;
                                openMainView(slideSide);
                            }
                            break;
                        case EnumTriggerSideLeftBottom:
                            // A bottom strip's vertical path needs upward travel, with start Y
                            // greater than current Y by more than minDistanceY.
                            if (Math.abs(xVelocity) > minVelocity || (Math.abs(yVelocity) > minVelocity && startRawY - downRawY > minDistanceY)) {
                                tracking = false;
                                openMainView(slideSide);
                            }
                            break;
                        case EnumTriggerSideRight:
                        case EnumTriggerSideRightAdd:
                            // Right-side areas need leftward travel for the vertical path.
                            if (Math.abs(xVelocity) > minVelocity || (Math.abs(yVelocity) > minVelocity && startRawX - downRawX > minDistanceX)) {
                                tracking = false;
                                openMainView(slideSide);
                            }
                            break;
                        case EnumTriggerSideRightBottom:
                            if (Math.abs(xVelocity) > minVelocity || (Math.abs(yVelocity) > minVelocity && startRawY - downRawY > minDistanceY)) {
                                tracking = false;
                                openMainView(slideSide);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    resetVelocityTracker();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY() - getStatusBarHeight();
                    // 判断是否点击
                    int movedDistance = ScreenUtils.getDistance((int) startRawX, (int) startRawY,
                            (int) downRawX, (int) downRawY);
                    // A tap needs tracking still true, a move no larger than the touch slop, and
                    // an up within the jump-tap timeout of the down.
                    if (tracking
                            && movedDistance <= ViewConfiguration.get(getContext())
                                    .getScaledTouchSlop()) {
                        long upTime = System.currentTimeMillis();
                        if (upTime - downTime <= ViewConfiguration.getJumpTapTimeout()) {
                            // Posts an update now and disabling 1500 ms later through
                            // DuSwipeManager.
                            DuSwipeManager.getInstance().postUpdate();

                            DuSwipeManager.getInstance().postDelayed(new Runnable() {

                                public void run() {
                                    DuSwipeManager.getInstance().postSetEnabled(false);
                                }
                            }, 1500);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Every event is consumed when the mode is not 1, so the whole gesture stays in this
            // view.
            result = true;
        }
        return result;
    }

    /**
     * 释放VelocityTracker资源
     */
    private void resetVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getStatusBarHeight() {
        // Reads the internal status_bar_height dimen id by reflection and resolves it to pixels;
        // any failure is printed and 0 is returned.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
