/*
 * Draws a circular scanning dial over the children inflated from virus_scan_view: tick dots, outer
 * and inner circles and a crosshair, plus a progress ring and a scan line that bounces
 * horizontally inside the ring. onSizeChanged builds the ring geometry, center and scan-line
 * range, and dispatchDraw uses them every frame, so it must not run before a size is assigned.
 * startScan animates progress from 0 to 75; finishScan either animates it on to 100 with the
 * caller's listener or calls stopScan, which switches to a full ring. setScanState ends the scan
 * and swaps which child views show the result.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.library.util.DensityUtils;
import com.duapps.antivirus.R;
import com.duapps.antivirus.compat.DeviceCompat;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Result page scan animation view
 */
public class SDCardScanView extends RelativeLayout {
	/**
	 * Frame interval for the scan line; a loop restart lowers it to 5 for this instance only.
	 */
	private long frameIntervalMs = 20;

	/**
	 * Device screen size
	 */
	private Context context = null;
	/**
	 * Current size, set in onSizeChanged; used for the center, the scan-line range, the drawing
	 * layer bounds and the touch circle.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;

	/**
	 * View component
	 */
	/** Safe tips including logo */
	private LinearLayout safeCenterView;
	/**
	 * Shown only in the INIT state, with the SD card drawable; the other handled states hide it
	 * and clear its image.
	 */
	private ImageView typeIcon;
	/**
	 * Every state handled in setScanState hides it and clears its animation.
	 */
	private ImageView scanIcon;

	/**
	 * Holds the virus count and summary; visible only in VIRUS_DISPLAY.
	 */
	private View hasVirusContent;
	/** Number of virus */
	private TextView virusCountView;
	/** Virus found tips */
	private TextView virusSummaryView;	
	
	/** Clipping path to clear the scan ring */
	private ShapePath clipPath;
	/**
	 * Holds the ring outline that drawScanLine clips to; clipPath above only marks that it has
	 * been filled.
	 */
	private ShapePath clipShape;
	
	/**
	 * View properties
	 */
	/** The width of scan line */
	private int lineWidth;
	/** The min and max width for line to move */
	private int lineMinX;
	/**
	 * The scan line stays between one third and two thirds of the view width; e.g. width 900 gives
	 * 300 to 600.
	 */
	private int lineMaxX;
	/** Moving speed for the scan line */
	private int lineSpeed;
	/** Draw filter */
	private DrawFilter drawFilter = null;
	/** Current line X position */
	private int lineX;
	/**
	 * Painting
	 */
	/** Scan line bitmap */
	private Bitmap scanLineBitmap;
	/**
	 * Built in onSizeChanged only when the decoded bitmap carries a valid nine-patch chunk; while
	 * null, drawScanLine still sets up the layer and clip but draws no line.
	 */
	private NinePatch scanLinePatch;
	/** Draw scan line */
	private Paint linePaint;
	/**
	 * Stroke width of linePaint, which is also passed to the ring drawer for the progress ring.
	 */
	private int linePaintWidth;
	/** Draw dots */
	private Paint dotPaint;
	/** Draw circles and glow */
	private Paint circlePaint;
	private Paint glowPaint;
	private int glowWidth;
	/**
	 * 1 dp stroke for the tick dots and the dial circles and lines.
	 */
	private int thinWidth;
	/**
	 * Scan Logic Related
	 */
	/** Draw scan ring */
	private RingDrawer scanRenderer = null;
	/**
	 * -1 moves the scan line left and 1 moves it right; drawScanLine flips it at the range ends.
	 */
	private int lineDirection = -1;
	private ShapePath scanPath;
	/**
	 * View center, rebuilt on every size change and passed to the ring drawer.
	 */
	private Point center;
	/** Animator for scanning */
	private ValueAnimator progressAnimator;
	/**
	 * Created by startFinishAnimation; finishScan cancels and drops any earlier one first.
	 */
	private ValueAnimator finishAnimator;
	/** Progress of scan */
	private float progress = 0;
	/** Last time line drew */
	private long lastLineTime = 0;
	/**
	 * States
	 */
	/** Whether scanning is in progress */
	private boolean scanning;
	/** Whether in the final animation of scanning mode */
	private boolean pendingFinish;
	/** Whether show Result status */
	private boolean showingResult;

	/**
	 * Set when the progress animator ends; the next dispatchDraw clears it and lowers the
	 * scan-line interval to 5 ms.
	 */
	boolean loopRestart = false;
	/**
	 * Whether the last ACTION_DOWN fell inside the dial circle; read through isTouchInside.
	 */
	private boolean touchInside;
	private Resources resources;

	public SDCardScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		resources = getResources();
		// dp values converted once here; they size the glow, dial and progress-ring strokes.
		glowWidth = DensityUtils.dpToPx(2);
		thinWidth = DensityUtils.dpToPx(1);
		linePaintWidth = DensityUtils.dpToPx(3);
		lineSpeed = resources.getDimensionPixelOffset(R.dimen.scan_line_trans_speed);
		// The children must be inflated into this layout before initViews looks them up by id.
		inflate(this.context, R.layout.virus_scan_view, this);
		initViews();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		/** Get the View height and width */
		viewWidth = w;
		viewHeight = h;
		// A new Point and RingDrawer are made on each size change so the dial matches the current
		// bounds; the scan line's clip is built later, on its first use in drawScanLine.
		center = new Point();

		center.y = viewHeight / 2;
		center.x = viewWidth / 2;
		// For scan ring
		scanRenderer = new RingDrawer(new RectF(0, 0, viewWidth, viewHeight), center);
		// Scan line moving range
		lineMinX = viewWidth / 3;
		lineMaxX = viewWidth - viewWidth / 3;
		// Scan line
		scanLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scanning_line);
		if (scanLineBitmap != null) {
			lineWidth = scanLineBitmap.getWidth();
			// Only a bitmap with a valid nine-patch chunk becomes a NinePatch; lineX then starts
			// near the middle, e.g. width 900 and a 30 px line give 435.
			if (NinePatch.isNinePatchChunk(scanLineBitmap.getNinePatchChunk())) {
				scanLinePatch = new NinePatch(scanLineBitmap, scanLineBitmap.getNinePatchChunk(), null);
				lineX = (viewWidth - lineWidth) / 2;
			}
		}
	}

	@SuppressLint("NewApi")
	private void initViews() {
		// Tips
		safeCenterView = (LinearLayout) findViewById(R.id.virus_scan_safe_center_view);
		scanIcon = (ImageView) findViewById(R.id.scanning_virus_icon);
		typeIcon = (ImageView) findViewById(R.id.scan_type_icon);
		hasVirusContent = findViewById(R.id.has_virus_tv_content);
		virusCountView = (TextView) findViewById(R.id.virus_count);
		virusCountView.setText("0");
		virusSummaryView = (TextView) findViewById(R.id.virus_summary);

		// Points & bow

		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		clipShape = new ShapePath();
		scanPath = new ShapePath();
		// Points & bow
		glowPaint = new Paint();
		glowPaint.setColor(Color.rgb(112, 252, 246));
		glowPaint.setAlpha(127);
		glowPaint.setStyle(Paint.Style.STROKE);
		glowPaint.setStrokeWidth(glowWidth);

		dotPaint = new Paint();
		dotPaint.setColor(Color.rgb(255, 255, 255));
		dotPaint.setStyle(Paint.Style.STROKE);
		dotPaint.setStrokeWidth(thinWidth);
		dotPaint.setAlpha(178);

		circlePaint = new Paint();
		circlePaint.setColor(Color.rgb(69, 156, 191));
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(thinWidth * 0.9f);
		circlePaint.setStrokeWidth(thinWidth);
		circlePaint.setAlpha(60);

		linePaint = new Paint();
		linePaint.setColor(Color.rgb(112, 252, 246));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(linePaintWidth);
		linePaint.setStrokeCap(Paint.Cap.ROUND);

		// Use a software layer where the device check asks for it
		if (DeviceCompat.isSoftwareLayerRequired()) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);

		super.dispatchDraw(canvas);
		// The dial is drawn after the children, so it overlays the inflated tips and icons.
		drawScanOverlay(canvas);
		if (scanning) {
			// While scanning, the ring follows progress, which the animators update between
			// frames.
			scanRenderer.drawProgressRing(progress, canvas, linePaint, scanPath, center);
			long timePast = System.currentTimeMillis() - lastLineTime;
			// From the first frame after the progress animator ends, the interval stays at 5 ms
			// for this instance, so the line advances more often.
			if (loopRestart) {
				frameIntervalMs = 5;
				loopRestart = false;
			}
			// Throttles the line: with 20 ms, a frame 12 ms after the last line draw skips it and
			// one at 24 ms draws it and moves the line lineSpeed pixels.
			if (timePast > frameIntervalMs) {
				drawScanLine(canvas);
				lastLineTime = System.currentTimeMillis();
			}
		}
		if (showingResult) {
			// After stopScan the ring is drawn complete at 100 whatever progress holds.
			scanRenderer.drawProgressRing(100.0F, canvas, linePaint, scanPath, center);
		}

		// Redraw loop: it keeps running before any scan and during one, and stops only once
		// finishScan has set pendingFinish and scanning is false.
		if (scanning || !pendingFinish) {
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the down position is tested; later events leave touchInside as set, and every
			// event still goes to the default handling.
			final boolean isInside = isInsideCircle(x, y);
			if (isInside) {
				touchInside = true;
			} else {
				touchInside = false;
			}

			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Draw view
	 * 
	 * @param canvas
	 */
	private void drawScanOverlay(Canvas canvas) {

		// Tick dots come from the ring drawer and are drawn as single points with the 1 dp white
		// paint.
		for (Point dot : scanRenderer.getTickPoints()) {
			canvas.drawPoint(dot.x, dot.y, dotPaint);
		}

		// Ring
		RectF rect = scanRenderer.getRingRect();

		// Paint Center Circle
		canvas.drawCircle(center.x, center.y, (rect.right - rect.left) / 2f, circlePaint);

		// Draw 2 lines
		canvas.drawLine(rect.left, rect.top + (rect.bottom - rect.top) / 2f, rect.right, rect.top
				+ (rect.bottom - rect.top) / 2f, circlePaint);
		canvas.drawLine(rect.left + (rect.right - rect.left) / 2f, rect.top, rect.left + (rect.right - rect.left) / 2f,
				rect.bottom, circlePaint);

		// Draw 2 circles
		float x = rect.left + (rect.right - rect.left) / 2f;
		float y = rect.top + (rect.bottom - rect.top) / 2f;
		float width = rect.right - rect.left;

		// The inner circles use one sixth and one third of the ring width, i.e. one third and two
		// thirds of the outer radius; a 600 px ring gives radii 100 and 200 inside the 300 px
		// outer circle.
		canvas.drawCircle(x, y, width / 6f, circlePaint);
		canvas.drawCircle(x, y, width / 3f, circlePaint);
	}

	/**
	 * Draw move line
	 * */
	private void drawScanLine(Canvas canvas) {
		// Bounce: a line that overshot a bound is clamped to it and reversed; e.g. lineX 610 with
		// max 600 becomes 600 and moves left next.
		if (lineX < lineMinX) {
			lineX = lineMinX;
			lineDirection = 1;
		} else if (lineX > lineMaxX) {
			lineX = lineMaxX;
			lineDirection = -1;
		}
		// An offscreen layer holds the clip and the nine-patch draw; restoreToCount below undoes
		// both before the rest of dispatchDraw.
		int checkpoint = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
		// The ring clip is built into clipShape only once. It is cleared before the ring is
		// appended, so the clip applied afterwards uses the ring shape.
		if (clipPath == null) {
			// Clear data
			clipShape.clear();
			clipPath = scanRenderer.appendRingCircle(clipShape);
		}
		// Clipping to the ring outline keeps the rectangular line image inside the dial.
		canvas.clipPath(clipShape.getPath());
		RectF rect = scanRenderer.getRingRect();
		// The line rectangle is centered on lineX and spans the ring's full height.
		RectF lineRect = new RectF(lineX - lineWidth / 2, rect.top, lineX + lineWidth / 2, rect.bottom);
		if (scanLinePatch != null) {
			scanLinePatch.draw(canvas, lineRect);
		}
		canvas.restoreToCount(checkpoint);
		// The position advances after drawing, so the clamp at the top of the next call catches
		// any overshoot.
		lineX += lineDirection * lineSpeed;
	}

	/**
	 * Is touch point inside circle
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isInsideCircle(float x, float y) {
		int cX = viewWidth / 2;
		int cY = viewHeight / 2;
		float l = Math.abs(x - cX);
		float r = Math.abs(y - cY);
		// Example: a 400x600 view and a touch at (200, 450) give distance 150, within the 200 px
		// radius, so it counts as inside.
		float distance = (float) Math.sqrt(l * l + r * r);

		// The distance is compared with the radius, half the view width.
		return distance <= viewWidth / 2f;
	}

	/**
	 * The finish and result flags are reset before progress starts, so dispatchDraw draws the
	 * moving ring and line again.
	 */
	public void startScan() {
		pendingFinish = false;
		scanning = true;
		showingResult = false;
		startProgressAnimation();
		postInvalidate();
	}

	public void finishScan(Animator.AnimatorListener listener) {
		// pendingFinish lets the redraw loop end once scanning turns false.
		pendingFinish = true;
		postInvalidate();
		// Any earlier finish animation is cancelled so two never drive progress together.
		if (null != finishAnimator) {
			finishAnimator.cancel();
			finishAnimator = null;
		}
		// With a listener the ring animates to 100 and scanning stays true until stopScan is
		// called; without one the full result ring shows at once.
		if (listener != null) {
			startFinishAnimation(listener);
		} else {
			stopScan();
		}
	}

	public void setVirusCount(int count) {
		// Zero viruses returns to the INIT look rather than a safe result; any other count shows
		// the count view.
		if (count == 0) {
			setScanState(CleanState.INIT);
		} else {
			setScanState(CleanState.VIRUS_DISPLAY);
			virusSummaryView.setText(R.string.virus_files);
			// The summary line is hidden on screens below 240 dpi, the high-density bucket, judged
			// from the system's display metrics rather than this view's.
			if (Resources.getSystem().getDisplayMetrics().densityDpi < 240) {
				virusSummaryView.setVisibility(View.GONE);
			} else {
				virusSummaryView.setVisibility(View.VISIBLE);
			}
			virusCountView.setText(String.valueOf(count));
		}
	}

	/**
	 * Set Virus Scan result
	 * 
	 * @param state
	 */
	public void setScanState(CleanState state) {
		// Every state change first ends the scan: finishScan(null) calls stopScan, so scanning
		// stops and the full ring shows.
		finishScan(null);
		
		// A state matching none of these branches leaves the child views as they were.
		if (state == CleanState.SAFE_DISPLAY) {
			scanIcon.clearAnimation();
			hasVirusContent.setVisibility(View.INVISIBLE);
			scanIcon.setVisibility(View.INVISIBLE);
			typeIcon.setVisibility(View.INVISIBLE);
			typeIcon.setImageResource(0);
			setResultView(context.getResources().getString(R.string.antivirus_card_title_safe));
		} else if (state == CleanState.VIRUS_DISPLAY) {
			scanIcon.clearAnimation();
			scanIcon.setVisibility(View.INVISIBLE);
			typeIcon.setVisibility(View.INVISIBLE);
			typeIcon.setImageResource(0);
			safeCenterView.setVisibility(View.INVISIBLE);
			hasVirusContent.setVisibility(View.VISIBLE);
		} else if (state == CleanState.INIT) {
			scanIcon.clearAnimation();
			hasVirusContent.setVisibility(View.INVISIBLE);
			safeCenterView.setVisibility(View.INVISIBLE);
			scanIcon.setVisibility(View.INVISIBLE);
			typeIcon.setVisibility(View.VISIBLE);
			typeIcon.setImageResource(R.drawable.virus_page_icon_sdcard);
		} else if (state == CleanState.COMPLETE_DISPLAY) {
			scanIcon.clearAnimation();
			hasVirusContent.setVisibility(View.INVISIBLE);
			scanIcon.setVisibility(View.INVISIBLE);
			typeIcon.setVisibility(View.INVISIBLE);
			typeIcon.setImageResource(0);
			setResultView(context.getResources().getString(R.string.antivirus_clean_result_competed));
		} else if (state == CleanState.ALL_CLEAN) {
			scanIcon.clearAnimation();
			hasVirusContent.setVisibility(View.INVISIBLE);
			scanIcon.setVisibility(View.INVISIBLE);
			typeIcon.setVisibility(View.INVISIBLE);
			typeIcon.setImageResource(0);
			setResultView(context.getResources().getString(R.string.antivirus_clean_result_all_clean));
		} else if (state == CleanState.PART_CLEAN) {
			scanIcon.clearAnimation();
			hasVirusContent.setVisibility(View.INVISIBLE);
			scanIcon.setVisibility(View.INVISIBLE);
			typeIcon.setVisibility(View.INVISIBLE);
			typeIcon.setImageResource(0);
			setResultView(context.getResources().getString(R.string.antivirus_clean_result_fixed));
		}
	}

	/**
	 * Set scan result
	 * 
	 * @param safeCenterTips
	 */
	private void setResultView(String safeCenterTips) {
		safeCenterView.setVisibility(View.VISIBLE);
		// The text view is looked up inside safeCenterView on each call.
		TextView safeCenterTipView = (TextView) safeCenterView.findViewById(R.id.virus_scan_safe_center_tv);
		safeCenterTipView.setText(safeCenterTips);
	}

	public boolean isTouchInside() {
		return touchInside;
	}

	public float getCurrentProgress() {
		return progress;
	}

	public void setCurrentProgress(float progress) {
		this.progress = progress;
	}

	public void startProgressAnimation() {
		// Progress goes linearly from 0 to 75 over 5 s after a 1 s delay; finishAnimator later
		// carries it from wherever it stopped to 100.
		progressAnimator = ValueAnimator.ofFloat(0.0F, 75.0F);
		progressAnimator.setDuration(5000L);
		progressAnimator.setInterpolator(new LinearInterpolator());
		progressAnimator.setStartDelay(1000L);
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float currentValue = ((Float) animation.getAnimatedValue()).floatValue();
				setCurrentProgress(currentValue);
			}
		});
		progressAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Only signals dispatchDraw; progress keeps its last animated value of 75.
				loopRestart = true;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		progressAnimator.start();
	}

	public void startFinishAnimation(Animator.AnimatorListener listener) {
		// A running progress animator is cancelled so it no longer overwrites progress.
		if (progressAnimator != null && progressAnimator.isRunning()) {
			progressAnimator.cancel();
		}
		// Continues from the current value, e.g. 40 animates to 100 over 2 s, accelerating toward
		// the end.
		finishAnimator = ValueAnimator.ofFloat(getCurrentProgress(), 100.0F);
		finishAnimator.setDuration(2000L);
		finishAnimator.setInterpolator(new AccelerateInterpolator());
		finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float currentValue = ((Float) animation.getAnimatedValue()).floatValue();
				setCurrentProgress(currentValue);
			}
		});
		// The caller's listener learns when the ring reaches 100; scanning stays on until
		// stopScan.
		finishAnimator.addListener(listener);
		finishAnimator.start();
	}

	public void stopScan() {
		// Stops the line and moving ring and switches dispatchDraw to the full ring; invalidate
		// restarts drawing in case the redraw loop had stopped.
		scanning = false;
		showingResult = true;
		this.invalidate();
	}
}
