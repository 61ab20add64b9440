/*
 * Lays out at most nine adapter items on two quarter-circle arcs centred on a bottom corner of the
 * view, the first four on an inner arc and the rest on an outer one, and lets the user drag them
 * to reorder. computeAngles turns the item count into start angles and steps, onSizeChanged
 * derives the radii, and layoutChildren places each child and caches its centre in itemPoints,
 * which checkReorder and animateReorder later read. beginDrag enters edit mode. Within it, the
 * first move after a press lifts a scaled bitmap copy drawn in dispatchDraw, moving it near
 * another slot reorders the adapter, and lifting the finger animates the copy back and saves the
 * action order. Touches inside the inner radius are passed on unless in edit mode, where that
 * circle is a removal region reported to EdgeListener.
 */
package com.daldato.lazyswipe.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.Dimen;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.StyleableIds;
import com.daldato.lazyswipe.adapter.FanMenuAdapter;
import com.daldato.lazyswipe.adapter.ItemActionListener;
import com.daldato.lazyswipe.ReorderAdapter;
import com.daldato.lazyswipe.tile.ActionContentItem;
import com.daldato.lazyswipe.tile.ContentItem;
import com.daldato.lazyswipe.utils.DecelerateCurveInterpolator;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.ScreenUtils;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.daldato.lazyswipe.utils.StatsReporter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 可包含曲线排序功能的GridView.
 * <p>
 * 左右滑动抽屉内的gridview，产生按住item变大并能移动的效果。单手操作按住长按效果
 */
@SuppressLint("NewApi")
abstract public class DragCurveGridView extends GridView {
    private Context mContext;
    /**
     * Set only through setAdapter; layout, reorder saving and child rebinding read it directly.
     */
    protected ListAdapter mAdapter;

    private static final String TAG = "DragCurveGridView";
    /**
     * 最多为目标面板第一屏的坐标点
     */
    protected Map<Integer, Point> itemPoints;

    /**
     * gridview 第一屏最多包含9个子view
     */
    protected final static int MAX_ITEM_NUMBER = 9;

    /**
     * 承载9个子view的背景两侧扇环
     */
    private final static int MAX_LENGTH_SIDE = 4;

    /**
     * 默认扇环内环弧度的偏移值
     */
    private int mInnerStartAngle;

    /**
     * 默认扇环外环弧度的偏移值
     */
    private int mOuterStartAngle;

    /**
     * 扇环内环所有view的弧度偏移量
     */
    private int mInnerAngleStep;

    /**
     * 扇环外环所有view的弧度偏移量
     */
    private int mOuterAngleStep;

    /**
     * 菜单高度
     */
    private int mMenuHeight;

    /**
     * 扇环内环宽度
     */
    private int mInnerEnvelopeWidth;

    /**
     * 内环应对滑块的半径
     */
    private int mInnerCurveRadius;

    /**
     * 内环子view所在圆弧的半径
     */
    private int mInnerCurveRadiusOuter;

    /**
     * 扇环外环半径
     */
    private int mOuterCurveRadius;

    /**
     * Adapter count, refreshed on every measure and layout and capped at MAX_ITEM_NUMBER in
     * layoutChildren; it also bounds the slot scan in checkReorder and the entrance animation
     * loop.
     */
    private int mItemCount;

    /**
     * Half the ring width, set in onSizeChanged and used to derive both item arc radii.
     */
    private int mInnerEnvelopeWidthHalf;

    /**
     * GridView 所有childView的宽度一致，这里取第一个view的宽度
     */
    private int mChildWidthHalf;

    /**
     * GridView 所有childView的宽度一致，这里取第一个view的高度
     */
    private int mChildHeightHalf;

    /**
     * Offset from the pressed child's top-left to the touch-down point, captured when a drag
     * starts, so the floating copy keeps the same grab point under the finger.
     */
    private int mTouchOffsetX;
    private int mTouchOffsetY;

    AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Registered with GridView in place of the caller's listener, which is kept in
     * mOnItemClickListener.
     */
    private AdapterView.OnItemClickListener internalItemClickListener = new ItemClickForwarder(this);

    /**
     * Current size from onSizeChanged; slot y values are flipped against viewHeight, and on the
     * right side x values are mirrored against viewWidth.
     */
    protected int viewHeight;
    protected int viewWidth;

    /**
     * Largest top-left the floating copy may take: view size minus the first child's measured
     * size, computed once while the child half sizes are still zero.
     */
    private int mMaxX;
    private int mMaxY;
    private BitmapDrawable dragDrawable;
    private Rect dragOriginBounds;
    private Rect dragBounds;
    /**
     * Last pointer coordinates read in ACTION_MOVE; -1 until a move has been read.
     */
    private int lastX = -1;
    private int lastY = -1;
    /**
     * Touch-down point, used for the grab offset and as the origin of the tap check in ACTION_UP.
     */
    private int downX = -1;
    private int downY = -1;
    /**
     * View of the dragged item, looked up again on each reorder check and used by onDrop to find
     * the position to remove.
     */
    View mobileView;

    /**
     * Adapter id of the dragged item, -1 when no drag is active; views are found by id because the
     * item's position changes as it is reordered.
     */
    long dragItemId = -1;
    /**
     * Pointer tracked for the gesture; -1 makes ACTION_MOVE do nothing until the next ACTION_DOWN.
     */
    private int activePointerId = -1;
    /**
     * Compared with the clock in checkReorder, which only acts when more than 80 ms separate them.
     */
    long lastMoveTime;

    /**
     * Positions recorded at the first reorder of a gesture (original) and the latest one (target);
     * if they differ on release, a reorder stat is reported.
     */
    private int targetPosition; // 目标位置
    private int originalPosition; // 初始位置
    /**
     * Ids of visible items other than the dragged one that the adapter allows to reorder, rebuilt
     * by collectTargets.
     */
    private List<Long> targets;

    private PercentListener mOnDragListener;

    /**
     * When it accepts a position, that item cannot be dragged and cannot be a reorder destination.
     */
    private TouchFilter mSteadyListener;

    /**
     * Both must be false for updateEnabled to enable the view; while it is disabled, ACTION_DOWN
     * refuses the gesture.
     */
    boolean inAnimation = false;
    boolean inRemoval = false;

    /**
     * Told on each drag move, and once more with true at release or cancel, whether the pointer is
     * in the removal region, i.e. inside the inner circle while in edit mode.
     */
    private EdgeListener mOnRemoveRegionListener;

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Entered by beginDrag and left by endDrag or a tap far from the corner; drags can only start
     * while it is on.
     */
    boolean editMode = false;
    /**
     * True from startDragAt until release or cancel; while set, moves reposition the floating copy
     * and skip GridView's own handling.
     */
    private boolean dragging = false;
    private boolean wobbleInEditMode = true;

    private List<ObjectAnimator> pendingAnims;
    /**
     * Set by ACTION_DOWN and cleared when the first edit-mode move turns the press into a drag, so
     * a drag starts at most once per press.
     */
    private boolean pendingPress = false;
    /**
     * Set by animateReorder and cleared in onTouchEventsEnded after the order is saved; while set,
     * later reorders in the same gesture keep originalPosition.
     */
    private boolean reorderPending = false;
    private View mPressedView;
    private int mPressedPosition;
    private boolean editModeEnabled = true;
    private String mTitle; // 扇环title
    private int mTitleOffset; // title距离边界距离
    private int mTitleGap; // 栏目title和扇环间隙
    private int mTitleRadius; // title path半径
    private int mTitleStartOffset; // 开始绘制偏移
    private Path mTitlePath; // 绘制文字的path
    private RectF mTitleArcLeft; // path左侧扇环路径
    private RectF mTitleArcRight; // path右侧扇环路径
    /**
     * Selects which bottom corner is the arcs' centre; getItemPosition, isWithinRadius,
     * dispatchDraw and animateOut all branch on it.
     */
    private SlideSide slideSide = SlideSide.LEFT; // 布局应显示在那一侧，默认左侧
    /**
     * Multiplier applied to the title arc radius and text offsets in dispatchDraw; reset to 1 on
     * attach.
     */
    float scaleSize = 1;
    /**
     * Main-thread handler used by requestLayout to post EndDragOrWobbleRunnable, so it runs after
     * the current call returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DragCurveGridView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Reads the optional title from XML; with no title, dispatchDraw draws no arc text.
     */
    public DragCurveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DragCurveGridView);
        mTitle = a.getString(StyleableIds.DragCurveGridView_dragview_title);
        a.recycle();

        initView(context);
    }

    /**
     * Reads the ring width and menu height, which onSizeChanged turns into radii, and creates the
     * shared collections.
     */
    private void initView(Context context) {
        mContext = context;

        Resources res = getResources();
        mInnerEnvelopeWidth = res.getDimensionPixelSize(Dimen.duswipe_drag_curve_ring_width);
        mMenuHeight = res.getDimensionPixelSize(Dimen.duswipe_slide_menu_view_height);
        pendingAnims = new LinkedList<ObjectAnimator>();
        targets = new ArrayList<Long>();
        itemPoints = new HashMap<Integer, Point>();
    }

    /**
     * Rejects more than nine items because only nine arc slots exist, then computes angles before
     * handing the adapter to GridView.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        mItemCount = mAdapter.getCount();
        if (mItemCount > 9) {
            throw new IllegalArgumentException("DragCurveGridView's adapter items must less than 9");
        }
        computeAngles(mItemCount);
        super.setAdapter(mAdapter);
    }

    /**
     * 计算内环外环的默认偏移弧度
     */
    private void computeAngles(int itemCount) {
        // Four or fewer items fill only the inner arc. With more, the inner arc holds four items
        // at a fixed 12° start and 22° step (12, 34, 56, 78°), and the rest go on the outer arc.
        if (itemCount > MAX_LENGTH_SIDE) {

            // 外环排列区域
            if (itemCount == 5) {
                //当item数量为5的时候，应该剧中排列
                mOuterStartAngle = 45;
                mOuterAngleStep = 0;
            } else {
                // Fewer outer items get a larger start margin, adding 8/(i+1) for each extra i.
                // For 6 items i runs 0..3, giving 8, 12, 14, 16; the step (90-32)/1 = 58 puts the
                // two outer items at 16° and 74°.
                for (int i = 0; i <= MAX_ITEM_NUMBER - itemCount; i++) {
                    if (i == 0) {
                        mOuterStartAngle = 8;
                    } else {
                        mOuterStartAngle += 8 / (i + 1);
                    }
                }
                // Spreads the outer items between start and 90-start. For 9 items, start 8 and
                // step 74/4 = 18 give 8, 26, 44, 62, 80°; integer division can leave the last item
                // short of 90-start.
                mOuterAngleStep = (90 - mOuterStartAngle * 2) / (itemCount - MAX_LENGTH_SIDE - 1);
            }

            mInnerStartAngle = 12;
            mInnerAngleStep = 22;
        } else {
            // 内环排列区域
            if (itemCount == 1) {
                //当item数量为1的时候，应该剧中排列
                mInnerStartAngle = 45;
                mInnerAngleStep = 0;
            } else {
                // Same scheme on the inner arc: for 3 items, start 12+6 = 18 and step (90-36)/2 =
                // 27 give 18, 45, 72°; for 2 items, start 22 and step 46 give 22° and 68°.
                for (int i = 0; i <= MAX_LENGTH_SIDE - itemCount; i++) {
                    if (i == 0) {
                        mInnerStartAngle = 12;
                    } else {
                        mInnerStartAngle += 12 / (i + 1);
                    }
                }
                mInnerAngleStep = (90 - mInnerStartAngle * 2) / (itemCount - 1);
            }

            // No outer items in this case, so the outer angles are zeroed.
            mOuterStartAngle = 0;
            mOuterAngleStep = 0;
        }

        Logger.debug(TAG, "Inner Left Distance = " + mInnerStartAngle + " -- Outer Left Distance = " + mOuterStartAngle);
    }

    /**
     * Lets GridView lay out children first, then moves each one onto its arc slot, replacing the
     * grid position, and caches the slot centre in itemPoints by index.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();

        // Recounted on every pass; a null adapter means nothing is placed and no entrance
        // animation plays.
        mItemCount = mAdapter == null ? 0 : mAdapter.getCount();
        if (mItemCount > 0) {
            if (mItemCount > MAX_ITEM_NUMBER) {
                mItemCount = MAX_ITEM_NUMBER;
            }

            for (int i = 0; i < mItemCount; i++) {
                if (i >= MAX_ITEM_NUMBER) {
                    return;
                }
                View view = getChildAt(i);
                if (view != null) {
                    // Child size is read once from the first child placed; all children share it
                    // for centring and for the drag clamp.
                    if (mChildWidthHalf == 0) {
                        int width = view.getMeasuredWidth();
                        int height = view.getMeasuredHeight();

                        mMaxX = viewWidth - width;
                        mMaxY = viewHeight - height;

                        mChildWidthHalf = width / 2;
                        mChildHeightHalf = height / 2;
                    }

                    // 计算扇环内环view坐标
                    Point point = getItemPosition(i);
                    point = toViewPoint(point);
                    Logger.debug(TAG, "layout children position = " + i + " - x = " + point.x + " - y = " + point.y);
                    itemPoints.put(i, point);
                    // Centres the child on its slot using the cached half sizes.
                    view.layout(point.x - mChildWidthHalf, point.y - mChildHeightHalf, point.x + mChildWidthHalf, point.y + mChildHeightHalf);
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    Logger.debug(TAG, "layout children");
                }
            }

            // The entrance flag armed on attach is consumed here, after the children have their
            // final positions, so the scale animations play once per attach.
            if ((mFlags & FLAG_PENDING_ENTRANCE) > 0) {
                mFlags &= ~FLAG_PENDING_ENTRANCE;
                startEntranceAnimations();
            }
        }
    }

    /**
     * getItemPosition measures y upward from the bottom edge; this flips it into view coordinates,
     * where y grows downward.
     */
    private Point toViewPoint(Point point) {
        return new Point(point.x, viewHeight - point.y);
    }

    /**
     * @param index 子view 所在的位置
     * @return 返回指定位置view 所在的坐标点
     */
    private Point getItemPosition(int index) {
        Point point = new Point();
        if (index >= MAX_ITEM_NUMBER) {
            throw new IllegalArgumentException(" getItemPositionByIndex -  index must less than 9");
        }

        // Angles run from the vertical edge toward the bottom edge: x = sin(angle)·r and y =
        // cos(angle)·r from the corner. For example, radius 365 at 45° gives about (258, 258),
        // i.e. 258 px in from the side and 258 px above the bottom.
        if (index < MAX_LENGTH_SIDE) {
            double angle = Math.toRadians(mInnerStartAngle + mInnerAngleStep * index);
            switch (slideSide) {
                case LEFT:
                    Logger.debug(TAG, "slide side = LEFT");
                    point.x = (int) (Math.sin(angle) * mInnerCurveRadiusOuter);
                    break;
                case RIGHT:
                    Logger.debug(TAG, "slide side = RIGHT");
                    // On the right side, x is measured inward from the right edge.
                    point.x = viewWidth - (int) (Math.sin(angle) * mInnerCurveRadiusOuter);
                    break;
            }
            point.y = (int) (Math.cos(angle) * mInnerCurveRadiusOuter);
        } else if (index < MAX_ITEM_NUMBER) {
            // Indices 4 to 8 use the outer radius, with index 4 as the first slot of the outer
            // arc.
            double angle = Math.toRadians(mOuterStartAngle + mOuterAngleStep * (index - MAX_LENGTH_SIDE));
            switch (slideSide) {
                case LEFT:
                    point.x = (int) (Math.sin(angle) * mOuterCurveRadius);
                    break;
                case RIGHT:
                    point.x = viewWidth - (int) (Math.sin(angle) * mOuterCurveRadius);
                    break;
            }
            point.y = (int) (Math.cos(angle) * mOuterCurveRadius);
        } else {
            point.x = 0;
            point.y = 0;
        }

        return point;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.debug(TAG, "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mItemCount = mAdapter == null ? 0 : mAdapter.getCount();
        computeAngles(mItemCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        mInnerEnvelopeWidthHalf = mInnerEnvelopeWidth / 2;

        // With ring width 100 and menu height 500 (half 50): inner item arc 500 − 135 = 365, outer
        // item arc 450, and inner touch radius 500 − 200 = 300, so the touch circle lies inside
        // the inner items' arc.
        mInnerCurveRadiusOuter = (int) (mMenuHeight - mInnerEnvelopeWidthHalf * 3 * 0.9F);

        mOuterCurveRadius = mMenuHeight - mInnerEnvelopeWidthHalf;

        mInnerCurveRadius = mMenuHeight - mInnerEnvelopeWidth * 2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The listener gets onDragStarted when a drag begins and onRangeChanged before each adapter
     * reorder.
     */
    public void setOnDragListener(PercentListener dragListener) {
        mOnDragListener = dragListener;
    }

    /**
     * The same filter is consulted for the dragged position in startDragAt and for the destination
     * in checkReorder.
     */
    public void setSteadyEvent(TouchFilter mSteadyListener) {
        this.mSteadyListener = mSteadyListener;
    }

    /**
     * 启动长按动画
     *
     * @param position 拖动id
     */
    public void beginDrag(int position) {
        // Only enters edit mode and rebinds the children; no item is lifted until a press is
        // followed by a move. Ignored when edit mode is disabled, already on, or the position is
        // negative.
        if (!editModeEnabled || editMode || position < 0) {
            return;
        }
        // Stops ancestors from intercepting the following touches while editing.
        requestDisallowInterceptTouchEvent(true);

        if (wobbleInEditMode) {
            startWobble();
        }
        editMode = true;

        // Rebinds every child through the adapter so its views can reflect the new editMode.
        refreshChildViews();
    }

    /**
     * Reverses beginDrag and returns ancestor interception; outside edit mode it does nothing, so
     * repeated calls are harmless.
     */
    public void endDrag() {
        if (editMode) {
            editMode = false;

            requestDisallowInterceptTouchEvent(false);
            if (wobbleInEditMode) {
                stopWobble(true);
            }

            refreshChildViews();
        }
    }

    /**
     * When disabled, beginDrag returns early, so neither edit mode nor dragging can start.
     */
    public void setEditModeEnabled(boolean enabled) {
        editModeEnabled = enabled;
    }

    public void setWobbleInEditMode(boolean enabled) {
        wobbleInEditMode = enabled;
    }

    /**
     * The caller's listener is stored and internalItemClickListener is registered with GridView in
     * its place.
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
        super.setOnItemClickListener(internalItemClickListener);
    }

    public void setOnRemoveRegionListener(EdgeListener onRemoveRegionListener) {
        mOnRemoveRegionListener = onRemoveRegionListener;
    }

    private void startWobble() {

    }

    private void stopWobble(boolean resetAngle) {

    }

    final void resetWobble() {

    }

    /**
     * Reports the move to the drag listener first, then asks the adapter to reorder its data.
     */
    private void onItemMoved(int origin, int target) {
        if (mOnDragListener != null) {
            mOnDragListener.onRangeChanged(origin, target);
        }
        getAdapterInterface().reorderElements(origin, target);
    }

    /**
     * Casts without a check, so any adapter given to this view must implement ReorderAdapter
     * before a drag or reorder happens.
     */
    private ReorderAdapter getAdapterInterface() {
        return ((ReorderAdapter) getAdapter());
    }

    /**
     * Reveals the child's delete icon before the capture, so the copy shows it. The copy is 15%
     * larger and anchored at the child's top-left: a 100×100 child at (40, 200) gives bounds (40,
     * 200) to (155, 315).
     */
    private BitmapDrawable createDragDrawable(View target) {
        View icon = target.findViewById(IdResources.del_icon);
        if (icon != null) {
            icon.setVisibility(VISIBLE);
        }

        final int width = (int) (target.getWidth() * 1.15f);
        final int height = (int) (target.getHeight() * 1.15f);

        final int top = target.getTop();
        final int left = target.getLeft();

        Bitmap bitmap = createDragBitmap(target, width, height);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        dragOriginBounds = new Rect(left, top, left + width, top + height);
        dragBounds = new Rect(dragOriginBounds);
        drawable.setBounds(dragBounds);

        return drawable;
    }

    /**
     * Draws the view through a 1.15 scale matrix so it fills the enlarged bitmap.
     */
    private Bitmap createDragBitmap(View target, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        matrix.setScale(1.15f, 1.15f);

        canvas.setMatrix(matrix);
        target.draw(canvas);

        return bitmap;
    }

    /**
     * Rebuilds targets from the visible positions, skipping the dragged item's own position and
     * any position the adapter refuses to reorder.
     */
    private void collectTargets(long dragId) {
        targets.clear();
        int sourcePos = getPositionForId(dragId);
        // Collect Targets
        for (int position = getFirstVisiblePosition(); position <= getLastVisiblePosition(); position++) {
            if (sourcePos != position && getAdapterInterface().canReorder(position)) {
                targets.add(getItemIdAt(position));
            }
        }
    }

    /**
     * Returns -1 when no visible child carries the id.
     */
    public int getPositionForId(long id) {
        View v = getViewForId(id);
        if (v == null) {
            return -1;
        } else {
            return getPositionForView(v);
        }
    }

    /**
     * Child index i maps to adapter position firstVisible + i; the first child whose item id
     * matches is returned.
     */
    public View getViewForId(long id) {
        final int firstPosition = getFirstVisiblePosition();
        ListAdapter adapter = getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != null) {
                int position = firstPosition + i;
                long itemId = adapter.getItemId(position);
                if (itemId == id) {
                    return v;
                }
            }
        }

        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Outside edit mode, touches inside the inner touch radius are not consumed; in edit mode
        // the same circle serves as the removal region.
        boolean inInnerRing = isWithinRadius(x, y, mInnerCurveRadius);

        if (inInnerRing && !editMode) {
            return false;
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                activePointerId = ev.getPointerId(0);

                // A disabled view refuses the whole gesture by returning false.
                if (isEnabled()) {
                    pendingPress = true;
                    // The pressed child is dimmed to 0.7 alpha as press feedback and restored on
                    // the first drag move, on up and on cancel.
                    mPressedPosition = pointToPosition(downX, downY);
                    mPressedView = getChildAt(mPressedPosition);
                    if (mPressedView != null) {
                        mPressedView.setAlpha(0.7f);
                    }
                } else {
                    return false;
                }

                break;
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == -1) {
                    break;
                }

                // The first move of a press in edit mode turns it into a drag of the pressed
                // child, recording the grab offset before the copy is made.
                if (editMode && isEnabled() && pendingPress) {
                    if (mPressedView == null) {
                        break;
                    }
                    mPressedView.setAlpha(1f);
                    mTouchOffsetX = downX - mPressedView.getLeft();
                    mTouchOffsetY = downY - mPressedView.getTop();
                    startDragAt(mPressedPosition);
                    pendingPress = false;
                }

                // Looks up the tracked pointer's index for this event and stops if that pointer is
                // not in it.
                int pointerIndex = ev.findPointerIndex(activePointerId);

                if (pointerIndex < 0) {
                    break;
                }
                lastX = (int) ev.getY(pointerIndex);
                lastY = (int) ev.getX(pointerIndex);

                if (mOnRemoveRegionListener != null && dragging) {
                    mOnRemoveRegionListener.onEdgeChanged(isInTouchArea(x, y), false);
                }

                // The copy follows the finger minus the grab offset, clamped inside the view: with
                // mMaxX 400, a newX of 450 becomes 400 and -20 becomes 0.
                if (dragging) {
                    int newX = x - mTouchOffsetX;
                    int newY = y - mTouchOffsetY;
                    if (newX < 0) {
                        newX = 0;
                    } else if (newX > mMaxX) {
                        newX = mMaxX;
                    }

                    if (newY < 0) {
                        newY = 0;
                    } else if (newY > mMaxY) {
                        newY = mMaxY;
                    }

                    // Only the drawable moves; the grid's children stay in place until
                    // checkReorder reorders the adapter.
                    dragBounds.offsetTo(newX, newY);
                    dragDrawable.setBounds(dragBounds);

                    invalidate();
                    // Each move may trigger a reorder, throttled inside checkReorder.
                    checkReorder();
                    // Returns before super.onTouchEvent, so GridView does not handle moves during
                    // a drag.
                    return false;
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                Logger.debug(TAG, " -- ACTION_CANCEL");
                if (mPressedView != null) {
                    mPressedView.setAlpha(1f);
                    mPressedView = null;
                }
                if (mOnRemoveRegionListener != null && dragging) {
                    mOnRemoveRegionListener.onEdgeChanged(isInTouchArea(x, y), true);
                }
                cancelDrag();
                break;
            }

            case MotionEvent.ACTION_UP: {
                // A tap counts when the finger moved less than the touch slop and went down
                // farther than viewWidth from the corner. It leaves edit mode, or, outside edit
                // mode, disables DuSwipeManager.
                if (!isWithinRadius(downX, downY, viewWidth) && ScreenUtils.distance(downX, downY, x, y) < ViewConfiguration.getTouchSlop()) {
                    if (isEditMode()) {
                        endDrag();
                    } else {
                        DuSwipeManager.getInstance().disable(true);
                    }
                }

                Logger.debug(TAG, "ACTION_UP");
                Logger.debug(TAG, "action up event x = " + (x - mChildWidthHalf) + "--event y = " + (y - mChildHeightHalf));
                if (mPressedView != null) {
                    mPressedView.setAlpha(1f);
                    mPressedView = null;
                }
                if (mOnRemoveRegionListener != null && dragging) {
                    mOnRemoveRegionListener.onEdgeChanged(isInTouchArea(x, y), true);
                }

                onTouchEventsEnded();
                break;
            }

            // Ends the gesture only when the lifted pointer is the tracked one; other fingers
            // lifting are ignored.
            case MotionEvent.ACTION_POINTER_UP: {
                Logger.debug(TAG, "ACTION_POINTER_UP");
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    Logger.debug(TAG, "pointerId == mActivePointerId -- pointerId = " + pointerId + " -- mActivePointerId = " + activePointerId);
                    if (mOnRemoveRegionListener != null && dragging) {
                        mOnRemoveRegionListener.onEdgeChanged(isInTouchArea(x, y), true);
                    }
                    onTouchEventsEnded();
                }
                break;
            }

        }

        // GridView gets the event unless the touch is inside the inner circle while in edit mode;
        // in that case false is returned.
        if (!inInnerRing || !editMode) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    private boolean isInTouchArea(float x, float y) {
        return isWithinRadius(x, y, mInnerCurveRadius) && editMode;
    }

    /**
     * Euclidean distance from the bottom-left or bottom-right corner, truncated to int and
     * compared strictly: a point 180 px in and 240 px up is 300 away, which is not within radius
     * 300.
     */
    private boolean isWithinRadius(float x, float y, int radius) {
        int distance;
        if (slideSide == SlideSide.LEFT) {
            distance = (int) Math.sqrt(Math.pow((x - 0), 2) + Math.pow(y - (viewHeight), 2));
        } else {
            distance = (int) Math.sqrt(Math.pow((x - viewWidth), 2) + Math.pow(y - (viewHeight), 2));
        }

        Logger.debug(TAG, "diatance = " + distance + " -- mInnerCurveRadius = " + mInnerCurveRadius);

        return distance < radius;
    }

    /**
     * A position accepted by the steady filter stays put, and no drag starts.
     */
    private void startDragAt(int position) {
        if (mSteadyListener != null && mSteadyListener.accept(position)) {
            return;
        }
        // Converts the adapter position to a child index.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child != null) {
            dragItemId = getAdapter().getItemId(position);
            dragDrawable = createDragDrawable(child);
            // The original child is hidden so only the floating copy shows; resetDrag makes it
            // visible again.
            if (hasHoneycomb()) {
                child.setVisibility(View.INVISIBLE);
            }
            dragging = true;
            collectTargets(dragItemId);
            if (mOnDragListener != null) {
                mOnDragListener.onDragStarted(position);
            }
        }
    }

    protected abstract void onDragEnded();

    /**
     * Clears drag state without the drop animation; the reset only runs if a drag was active, but
     * the pointer is always released.
     */
    private void cancelDrag() {
        if (dragging) {
            resetDrag();
        }
        dragging = false;
        activePointerId = -1;
    }

    private void checkReorder() {
        // Only check again once more than 80 ms have passed since the last move
        if (System.currentTimeMillis() - lastMoveTime > 80) {
            // Looks the dragged view up by id, because earlier reorders may have moved it; with no
            // visible view the check is skipped.
            mobileView = getViewForId(dragItemId);
            if (mobileView == null) {
                return;
            }

            int mobilePos = getPositionForView(mobileView);
            Logger.debug(TAG, "get mobile view position = " + mobilePos);
            // Picks the slot centre closest to the copy's centre among those nearer than half the
            // copy's width. With a 115 px copy only slots within 57 px qualify, and if none do,
            // the item keeps its position.
            Rect dragViewRect = dragDrawable.getBounds();
            int dragViewCenterX = dragViewRect.centerX();
            int dragViewCenterY = dragViewRect.centerY();
            int threshold = dragViewRect.width() / 2;

            int distance = Integer.MAX_VALUE;
            int resultPosition = mobilePos;
            for (int position = 0; position < mItemCount; position++) {
                int centerX = itemPoints.get(position).x;
                int centerY = itemPoints.get(position).y;

                int currentDistance = (int) Math.sqrt(Math.pow(dragViewCenterX - centerX, 2) + Math.pow(dragViewCenterY - centerY, 2));

                if (currentDistance < threshold && currentDistance < distance) {
                    distance = currentDistance;
                    resultPosition = position;
                }
            }

            if (mobilePos != resultPosition) {
                Logger.debug(TAG, "need reorder ---" + "orginPosition = " + mobilePos + " ---resultPosition =" + resultPosition
                        + "--currentCenterX = " + dragViewCenterX + "--current centerY = " + dragViewCenterY);
                ReorderAdapter listener = getAdapterInterface();
                // The current and destination positions must both be reorderable, and the
                // destination must not be pinned by the steady filter; otherwise only the target
                // list is refreshed.
                if (resultPosition != AdapterView.INVALID_POSITION && listener.canReorder(mobilePos) && listener.canReorder(resultPosition)
                        && (mSteadyListener == null || !mSteadyListener.accept(resultPosition))) {
                    // Rebases the press origin to the latest pointer position from ACTION_MOVE,
                    // where lastY holds the x and lastX the y.
                    downY = lastX;
                    downX = lastY;

                    // originalPosition is taken only at the first reorder of a gesture; later
                    // reorders update only targetPosition.
                    if (!reorderPending) {
                        originalPosition = mobilePos;
                        targetPosition = resultPosition;
                    } else {
                        targetPosition = resultPosition;
                    }

                    // The callback class is chosen by platform level and is given the old and new
                    // positions after the adapter has reordered.
                    SizeCallback sizeCallback = isPreLollipop() ? new ShowNextViewListener(this) : new ReplaceViewListener(this);
                    collectTargets(dragItemId);
                    onItemMoved(mobilePos, resultPosition);

                    sizeCallback.onSizeReady(mobilePos, resultPosition);
                } else {
                    collectTargets(dragItemId);
                }
            }
        }
    }

    /**
     * Clears the copy. For a FanMenuAdapter with an item listener, it reports a stat and asks the
     * listener to remove the item at the dragged view's current position; with no tracked view
     * nothing happens.
     */
    public void onDrop() {
        if (mobileView != null) {
            dragDrawable = null;
            int index = getPositionForView(mobileView);
            if (mAdapter instanceof FanMenuAdapter) {
                ItemActionListener listener = ((FanMenuAdapter) mAdapter).getListener();
                if (listener != null) {
                    StatsReporter.report(getContext(), "ds_sbsdm", "ds_sbsdmo");
                    listener.onItemRemove(index);
                }
            }
        }
    }

    private long getItemIdAt(int position) {
        return getAdapter().getItemId(position);
    }

    /**
     * Clears the targets, the dragged id and the copy, and makes every child visible again;
     * dragging and the active pointer are left to the caller.
     */
    final void resetDrag() {
        Logger.debug(TAG, "--total reset");
        targets.clear();
        dragItemId = -1;
        dragDrawable = null;

        // Wake up wobble
        if (wobbleInEditMode && editMode) {
            resetWobble();
        } else {
            stopWobble(true);
        }

        // Make sure the mobile view is displayed again since it was hidden while dragging.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            } else {
                Logger.error(TAG, "child can`t be null, err occurs");
            }
        }

        invalidate();
    }

    /**
     * Enabled only when neither an animation nor a removal is flagged as in progress.
     */
    final void updateEnabled() {
        setEnabled(!inAnimation && !inRemoval);
    }

    private boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * If a drag is active and its view is still visible, the copy is animated back onto that view;
     * otherwise the drag is simply cancelled.
     */
    private void onTouchEventsEnded() {
        Logger.debug(TAG, "--touchEventsEnded");
        final View v = getViewForId(dragItemId);
        if (v != null && dragging) {
            Logger.debug(TAG, "--touchEventsEnded one");
            dragging = false;
            activePointerId = -1;
            // dragBounds now holds the drop target: the same-size box placed at the dragged view's
            // current top-left.
            dragBounds.offsetTo(v.getLeft(), v.getTop());
            Logger.debug(TAG, "action up offset to x = " + (v.getLeft() + mChildWidthHalf) + "-- to y =" + (v.getTop() + mChildHeightHalf));
            animateDropBack();

            // If order changed, need to save record
            if (reorderPending) {
                // The saved order lists the tag of each ActionContentItem in adapter order and
                // skips other types; every item must be a ContentItem, or the cast fails.
                List<String> list = new ArrayList<String>();

                ContentItem item;
                for (int i = 0; i < mAdapter.getCount(); ++i) {
                    item = (ContentItem) mAdapter.getItem(i);
                    if (item instanceof ActionContentItem) {
                        list.add(String.valueOf(item.getTag()));
                    }
                }

                // Save action list
                SwipeSettings.getInstance().saveActionList(list);

                // The stat is reported only when the final slot differs from the first one, so a
                // drag that returns to its start saves the order but reports nothing.
                if (originalPosition != targetPosition) {
                    StatsReporter.report(getContext(), "ds_sbs", "ds_sbssap");
                }
                reorderPending = false;
            }
        } else {
            Logger.debug(TAG, "--touchEventsEnded two");
            cancelDrag();
        }
    }

    /**
     * Animates the drawable's bounds to dragBounds over 300 ms with RectInterpolator as the
     * evaluator, invalidating on every frame so dispatchDraw repaints the copy.
     */
    private void animateDropBack() {
        RectInterpolator bEnd = new RectInterpolator(this);
        ObjectAnimator drop = ObjectAnimator.ofObject(dragDrawable, "bounds", bEnd, new Object[]{dragBounds});
        drop.setDuration(300);
        drop.addUpdateListener(new InvalidateOnUpdate(this));
        drop.addListener(new InAnimationListener(this));
        drop.start();
    }

    final void animateReorder(int oldPosition, int newPosition) {
        Logger.debug(TAG, "animateReorder old position = " + oldPosition + "-- new position = " + newPosition);
        reorderPending = true;

        // Moving forward, each view now at old..new-1 starts offset by the vector to the next slot
        // and slides to zero translation; moving back uses the previous slot. For example, 2 → 4
        // animates the views now at 2 and 3 in from slots 3 and 4.
        boolean backward = newPosition > oldPosition;
        List<Animator> resultList = new LinkedList<Animator>();
        if (backward) {
            for (int pos = oldPosition; pos < newPosition; pos++) {
                View v = getViewForId(getItemIdAt(pos));
                Point current = itemPoints.get(pos);
                Point next = itemPoints.get(pos + 1);

                int xDelta = next.x - current.x;
                int yDelta = next.y - current.y;

                AnimatorSet animSet = buildTranslateSet(v, xDelta, 0, yDelta, 0);

                resultList.add(animSet);
            }
        } else {
            for (int pos = oldPosition; pos > newPosition; pos--) {
                View v = getViewForId(getItemIdAt(pos));
                Point current = itemPoints.get(pos);
                Point next = itemPoints.get(pos - 1);

                int xDelta = next.x - current.x;
                int yDelta = next.y - current.y;

                AnimatorSet animSet = buildTranslateSet(v, xDelta, 0, yDelta, 0);

                resultList.add(animSet);
            }
        }

        // All slides play together for 300 ms, and RemovalAnimationListener receives the set's
        // lifecycle events.
        AnimatorSet resultSet = new AnimatorSet();
        resultSet.playTogether(resultList);
        resultSet.setDuration(300);
        resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
        resultSet.addListener(new RemovalAnimationListener(this));
        resultSet.start();
    }

    /**
     * Animates translationX from startX to endX and translationY from startY to endY together;
     * callers pass the slot delta as start and 0 as end.
     */
    private AnimatorSet buildTranslateSet(View v, float startX, float endX, float startY, float endY) {
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(v, "translationX", new float[]{startX, endX});
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(v, "translationY", new float[]{startY, endY});

        AnimatorSet set = new AnimatorSet();
        set.playTogether(xAnimator, yAnimator);

        return set;
    }

    /** 绘制滑块 */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The copy is drawn after the children so it appears above them.
        super.dispatchDraw(canvas);
        if (dragDrawable != null) {
            dragDrawable.draw(canvas);
        }
        if (mTitle != null) {
            // Title metrics are resolved on first draw: a 1 dp offset, a radius just inside the
            // menu height, and a 6 dp gap.
            if (mTitleOffset == 0 || mTitleRadius == 0) {
                mTitleOffset = ScreenUtils.dipToPx(mContext, 1);
                mTitleRadius = mMenuHeight - mTitleOffset / 2;
                mTitleGap = ScreenUtils.dipToPx(mContext, 6);
            }

            int scaleRadius = (int) (mTitleRadius * scaleSize);

            if (mTitleRadius != 0) {
                if (mTitlePaint == null) {
                    mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mTitlePaint.setColor(0XFFFFFFFF);
                    mTitlePaint.setTextSize(ScreenUtils.dipToPx(mContext, 14));

                    // The current panel starts with a transparent title; other panels draw it
                    // opaque.
                    if ((mFlags & FLAG_CUR) > 0) {
                        mTitlePaint.setAlpha(0);
                    } else {
                        mTitlePaint.setAlpha(255);
                    }
                    // Centres the text along a quarter arc of length π·r/2: for r = 400 the arc is
                    // about 628 px, so a 100 px title starts about 264 px in. It is computed once,
                    // with the scale in effect when the paint is created.
                    mTitleStartOffset = (int) ((Math.PI * scaleRadius / 2 - mTitlePaint.measureText(mTitle)) / 2);
                }

                if (mTitlePath == null) {
                    mTitlePath = new Path();
                }

                // Builds a quarter circle around the bottom corner: on the left, from the circle's
                // top (-90°) sweeping 90° to the bottom edge; on the right, from -180° at the
                // bottom edge to the top.
                switch (slideSide) {
                    case LEFT:
                        if (mTitleArcLeft == null) {
                            mTitleArcLeft = new RectF(-scaleRadius, viewHeight - scaleRadius, scaleRadius, viewHeight + scaleRadius);
                        } else {
                            mTitleArcLeft.set(-scaleRadius, viewHeight - scaleRadius, scaleRadius, viewHeight + scaleRadius);
                        }
                        mTitlePath.reset();
                        mTitlePath.addArc(mTitleArcLeft, -90, 90);
                        break;
                    case RIGHT:
                        if (mTitleArcRight == null) {
                            mTitleArcRight = new RectF(viewWidth - scaleRadius, viewHeight - scaleRadius, viewWidth + scaleRadius, viewHeight + scaleRadius);
                        } else {
                            mTitleArcRight.set(viewWidth - scaleRadius, viewHeight - scaleRadius, viewWidth + scaleRadius, viewHeight + scaleRadius);
                        }
                        mTitlePath.reset();
                        mTitlePath.addArc(mTitleArcRight, -180, 90);
                        break;

                }
                // The along-path and off-path offsets are multiplied by scaleSize so the title
                // follows the scaled arc.
                canvas.drawTextOnPath(mTitle, mTitlePath, mTitleStartOffset * scaleSize, -mTitleGap * scaleSize, mTitlePaint);
            }
        }
    }

    /**
     * Runs a 0→1 value animation over 500 ms with a slight overshoot, passing each frame to a
     * ScaleUpdater bound to this view.
     */
    public void animateIn() {
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1f);
        anim.setInterpolator(new AnticipateOvershootInterpolator(.1f));
        anim.setDuration(500);
        anim.addUpdateListener(new ScaleUpdater(this));
        anim.start();
    }

    /**
     * Each of up to nine children fades over 350 ms while sliding toward the bottom corner over
     * 500 ms, and stays hidden through fill-after; a 1→0 value animation then drives a
     * ScaleUpdater.
     */
    public void animateOut() {
        TranslateAnimation anim;
        for (int i = 0; i < getChildCount(); i++) {
            if (i >= MAX_ITEM_NUMBER) {
                break;
            }

            if (getChildAt(i) != null) {
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.setFillAfter(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(350);
                alphaAnimation.setInterpolator(new AccelerateInterpolator());
                anim = null;
                if (SlideSide.LEFT == slideSide) {
                    // On the left, dx puts the child's centre at x = 0 and dy moves its top down
                    // to the bottom edge; on the right, its left edge moves to viewWidth.
                    anim = new TranslateAnimation(0, -(getChildAt(i).getLeft() + mChildWidthHalf), 0, viewHeight - getChildAt(i).getTop());
                } else if (SlideSide.RIGHT == slideSide) {
                    anim = new TranslateAnimation(0, viewWidth - getChildAt(i).getLeft(), 0, viewHeight - getChildAt(i).getTop());
                }
                anim.setDuration(500);
                anim.setInterpolator(new AnticipateOvershootInterpolator(1.1f));
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(anim);
                getChildAt(i).startAnimation(animationSet);
            }
        }

        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0);
        animator.setInterpolator(new AnticipateOvershootInterpolator(.1f));
        animator.setDuration(350);
        animator.addUpdateListener(new ScaleUpdater(this));
        animator.start();

    }

    Paint mTitlePaint;

    /**
     * Each attach restores full scale, hides the title again for the current panel, and arms the
     * entrance animation for the next layoutChildren.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        scaleSize = 1;
        if (mTitlePaint != null && (mFlags & FLAG_CUR) > 0) {
            mTitlePaint.setAlpha(0);
        }
        mFlags |= FLAG_PENDING_ENTRANCE;
    }

    /**
     * Bit flags kept in mFlags: FLAG_CUR marks the current panel, and FLAG_PENDING_ENTRANCE is set
     * on attach and cleared by layoutChildren.
     */
    private static final int FLAG_CUR = 1; // 是否是当前类型
    private static final int FLAG_PENDING_ENTRANCE = 2; // 下次布局时播放入场动画
    private int mFlags;

    /**
     * The flag gates the entrance animation and the title's initial transparency.
     */
    public void setCurrent(boolean val) {
        if (val) {
            mFlags |= FLAG_CUR;
        } else {
            mFlags &= ~FLAG_CUR;
        }
    }

    /**
     * Only the current panel animates in: the four inner children scale up from zero over 1500 ms,
     * and the outer ones over 1400 ms after a 100 ms delay, so all finish together.
     */
    private void startEntranceAnimations() {
        if ((mFlags & FLAG_CUR) > 0) {
            // 添加滑块绘制动画
            final long duration = 1500;
            for (int i = 0; i < mItemCount; i++) {
                if (i < 4) {
                    startScaleAnimation(getChildAt(i), duration, 0);
                } else {
                    startScaleAnimation(getChildAt(i), duration - 100, 100);
                }
            }

        }
    }

    private void startScaleAnimation(View child, long duration, long startOffset) {
        if (child != null) {
            ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setInterpolator(new DecelerateCurveInterpolator(1500));
            sa.setDuration(duration);
            sa.setStartOffset(startOffset);
            child.startAnimation(sa);
        }
    }

    /**
     * Passes each child back to the adapter as its convertView, with the child index as position,
     * so it is rebound in place; the returned view is not used.
     */
    private void refreshChildViews() {

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != null) {
                mAdapter.getView(i, v, this);
            } else {
                Logger.error(TAG, "refresh view,child can`t be null, err occurs");
            }
        }
    }

    /**
     * Every layout request made while in edit mode also posts EndDragOrWobbleRunnable to the main
     * thread.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        if (editMode) {
            handler.post(new EndDragOrWobbleRunnable(this));
        }
    }

    /**
     * Changing side re-lays out the children, since slot x positions, hit tests and title arcs
     * depend on it.
     */
    public void setSlideSide(SlideSide side) {
        slideSide = side;
        requestLayout();
    }

    public boolean isDragging() {
        return dragging;
    }

}
