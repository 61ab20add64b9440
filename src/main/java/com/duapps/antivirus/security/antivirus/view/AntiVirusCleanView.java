/*
 * Renders a timed animation: rings drawn by a RingDrawer, two arcs turning around the ring bounds,
 * three VirusCleanAnimation sprites, a phone outline that shrinks and fades, and a checkmark that
 * fades in. onSizeChanged builds the sprites and ring helper and fixes every timeline as an offset
 * from that moment. While currentStatus is false, each onDraw reads the clock and calls invalidate
 * to request the next frame; when it is true, only the rings and an opaque checkmark are drawn.
 * The listener hears onStart as the checkmark begins and onEnd after its fade.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.library.util.DensityUtils;
import com.duapps.antivirus.R;
import com.duapps.antivirus.compat.DeviceCompat;

public class AntiVirusCleanView extends View {

	/**
	 * When true, onDraw shows only the rings and an opaque checkmark and requests no further
	 * frame; when false it runs the timed animation.
	 */
	private boolean currentStatus;
	/**
	 * 扫描环的颜色
	 */
	private int gradientStartColor = Color.parseColor("#0d20bbff");
	private int gradientEndColor = Color.parseColor("#8C20bbff");

	/**
	 * 手机线条缩小动画总共需要持续的时间，单位为毫秒。
	 */
	private long animationDuration = 1000;

	/**
	 * 缩小动画的起始时间，在尺寸确定时的时间基础上加上一段延迟
	 */
	private long ringStartTime;

	/**
	 * Absolute clock times set in onSizeChanged: arcs run from +1000 to +2000 ms and the checkmark
	 * fades from +1500 to +2500 ms, while the phone shrinks from +500 to +1500 ms.
	 */
	private long arcStartTime;
	private long arcEndTime;
	private long checkmarkStartTime;
	private long checkmarkEndTime;

	private float arcPeriod = 300;
	private boolean completed;

	public static int lineStrokeWidth;

	private RingDrawer scanShape;
	private int height;
	private int width;
	private boolean checkmarkStarted = false;
	private Paint ringPaint;
	private VirusCleanAnimation virusMachineSprite;
	private VirusCleanAnimation virusDunpaiSprite;
	private VirusCleanAnimation virusWordSprite;
	private Bitmap phoneBitmap;
	private Bitmap virusMachineBitmap;
	private Bitmap cleaningBitmap;
	private int phoneWidth;
	private int phoneHeight;
	private Bitmap phoneLineBitmap;
	private Bitmap completeBitmap;
	private Point center;
	public static int ringStrokeWidth;
	private DrawFilter drawFilter;

	private Paint fillPaint;
	private Paint arcPaint;
	private Path arcPath;

	private Paint phoneLinePaint;
	private Bitmap virusDunpaiBitmap;
	private Bitmap virusWordBitmap;
	private Paint linePaint;

	private Paint completePaint;

	private final Matrix matrix;

	@TargetApi(11)
	public AntiVirusCleanView(Context context, AttributeSet attrs) {
		super(context, attrs);

		lineStrokeWidth = DensityUtils.dpToPx(1);

		ringStrokeWidth = DensityUtils.dpToPx(2);

		phoneBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.phone_light);

		virusMachineBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.virus_machine);
		cleaningBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.virus_cleaning_animate);
		phoneWidth = phoneBitmap.getWidth();

		phoneHeight = phoneBitmap.getHeight();

		phoneLineBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.phone_line);

		completeBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_complete);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(DensityUtils.dpToPx(3));

		ringPaint = new Paint();
		ringPaint.setColor(Color.parseColor("#5fafff"));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(DensityUtils.dpToPx(4));

		arcPath = new Path();
		arcPaint = new Paint();
		arcPaint.setColor(Color.parseColor("#0E86FF"));
		arcPaint.setAlpha((int) (178f));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(lineStrokeWidth);
		arcPaint.setAntiAlias(true);

		linePaint = new Paint();
		linePaint.setColor(Color.WHITE);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(lineStrokeWidth);
		linePaint.setAntiAlias(true);
		// 0.2f * 255 truncates to alpha 51; this paint draws the scan arcs and the four radial
		// lines.
		linePaint.setAlpha((int) (0.2f * 255));

		phoneLinePaint = new Paint();
		phoneLinePaint.setColor(Color.rgb(106, 129, 187));
		phoneLinePaint.setStyle(Paint.Style.STROKE);
		phoneLinePaint.setStrokeWidth(lineStrokeWidth);
		phoneLinePaint.setAntiAlias(true);

		completePaint = new Paint();
		completePaint.setColor(Color.rgb(106, 129, 187));
		completePaint.setStyle(Paint.Style.STROKE);
		completePaint.setStrokeWidth(lineStrokeWidth);
		completePaint.setAntiAlias(true);

		virusDunpaiBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.virus_dunpai);

		virusWordBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.virus_word);

		matrix = new Matrix();

		// 满足条件时改用软件绘制
		if (DeviceCompat.shouldUseSoftwareLayer()) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

	}

	/**
	 * Does not invalidate. Because the completed state stops requesting frames, switching back to
	 * false shows only after something else redraws the view.
	 */
	public void setCurrentStatus(boolean w) {
		this.currentStatus = w;
	}

	public boolean getCurrentStatus() {
		return currentStatus;
	}

	/**
	 * Needs scanShape, center and the sprites from onSizeChanged. Drawing order sets the layering:
	 * rings, then arcs and sprites, then phone and checkmark on top. Sprites use draw until their
	 * finished flag is set and drawFrame after that.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		canvas.setDrawFilter(drawFilter);
		if (currentStatus) {
			completePaint.setAlpha(255);
			scanShape.drawRings(canvas, ringPaint, arcPaint, fillPaint);
			matrix.reset();
			// Subtracting half the bitmap size and then adding the centre point centres the
			// checkmark, lifted by 5% of the height: a 400 px tall view puts it 20 px above
			// centre.
			matrix.postTranslate(-completeBitmap.getWidth() / 2,
					-completeBitmap.getHeight() / 2);
			matrix.postTranslate(center.x, center.y - height * 0.05f);
			canvas.drawBitmap(completeBitmap, matrix, completePaint);
		} else {
			arcPath.reset();
			scanShape.drawRings(canvas, ringPaint, arcPaint, fillPaint);
			addScanArcs(arcPath);
			canvas.drawPath(arcPath, linePaint);
			if (!virusMachineSprite.finished) {
				virusMachineSprite.draw(canvas);
				virusWordSprite.draw(canvas);
				virusDunpaiSprite.draw(canvas);
			} else {
				virusMachineSprite.drawFrame(canvas);
				virusWordSprite.drawFrame(canvas);
				virusDunpaiSprite.drawFrame(canvas);
			}

			drawShrinkingPhone(canvas);
			drawCleanComplete(canvas);
			invalidate();
		}
	}

	/**
	 * Rebuilds the centre, ring helper, sprites and gradient, and restarts all timelines from now,
	 * so a size change replays the animation; checkmarkStarted and completed are not reset, so the
	 * listener is not called again.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		height = h;
		width = w;
		center = new Point();
		center.y = height / 2;
		center.x = width / 2;

		int offsetX = DensityUtils.dpToPx(23);

		int offsetY = DensityUtils.dpToPx(20);

		int offsetEndX = DensityUtils.dpToPx(40);

		int offsetEndY = DensityUtils.dpToPx(44);

		// The machine sprite gets a start point 23 dp right and 20 dp below centre and an end
		// point 40 dp right and 44 dp below; the word sprite mirrors this above centre, and the
		// dunpai sprite's points lie 20 and 33 dp left of centre.
		Point start = new Point(center.x + offsetX, center.y + offsetY);

		Point end = new Point(center.x + offsetEndX, center.y + offsetEndY);

		virusMachineSprite = new VirusCleanAnimation(start, end,
				virusMachineBitmap, cleaningBitmap);

		scanShape = new RingDrawer(new RectF(0, 0, width, height), center);

		int dunpaiOffsetX = DensityUtils.dpToPx(20);

		int dunpaiOffsetEndX = DensityUtils.dpToPx(33);

		Point dunpaiStart = new Point(center.x - dunpaiOffsetX, center.y);

		Point dunpaiEnd = new Point(center.x - dunpaiOffsetEndX, center.y);

		virusDunpaiSprite = new VirusCleanAnimation(dunpaiStart, dunpaiEnd,
				virusDunpaiBitmap, cleaningBitmap);

		// Centred on the view with a radius of half its width, going from nearly transparent at
		// the centre to more opaque at the radius; beyond the radius, CLAMP repeats the end
		// colour.
		RadialGradient backgroundGradient = new RadialGradient(center.x,
				center.y, center.x, gradientStartColor, gradientEndColor,
				Shader.TileMode.CLAMP);

		fillPaint.setShader(backgroundGradient);

		int wordOffsetX = DensityUtils.dpToPx(23);

		int wordOffsetY = DensityUtils.dpToPx(20);

		int wordOffsetEndX = DensityUtils.dpToPx(40);

		int wordOffsetEndY = DensityUtils.dpToPx(44);

		Point wordStart = new Point(center.x + wordOffsetX, center.y
				- wordOffsetY);

		Point wordEnd = new Point(center.x + wordOffsetEndX, center.y
				- wordOffsetEndY);

		virusWordSprite = new VirusCleanAnimation(wordStart, wordEnd,
				virusWordBitmap, cleaningBitmap);

		ringStartTime = System.currentTimeMillis() + 500;

		arcStartTime = System.currentTimeMillis() + 1000;

		checkmarkStartTime = System.currentTimeMillis() + 1500;

		arcEndTime = System.currentTimeMillis() + 2000;

		checkmarkEndTime = System.currentTimeMillis() + 2500;
	}

	/**
	 * Inside the arc window, adds two 80-degree arcs half a turn apart whose start angle completes
	 * a turn every arcPeriod ms; outside the window it adds nothing. Example: 450 ms in, 450 % 300
	 * = 150 and 150 / 300 * 360 = 180, so the arcs start at 180 and 360 degrees.
	 */
	public void addScanArcs(Path ringPath) {
		long now = System.currentTimeMillis();
		if (now >= arcStartTime && now <= arcEndTime) {
			int offset = (int) (((now - arcStartTime) % arcPeriod) / arcPeriod * 360);
			ringPath.addArc(scanShape.ringBounds, offset, 80);
			ringPath.addArc(scanShape.ringBounds, offset + 180, 80);
		}
	}

	/**
	 * Draws nothing before checkmarkStartTime. After that, alpha grows linearly over the 1000 ms
	 * window, e.g. 250 ms in gives 0.25 * 255 = 63 after truncation; once completed is set,
	 * progress is pinned at 1 so alpha stays 255.
	 */
	private void drawCleanComplete(Canvas canvas) {
		long now = System.currentTimeMillis();

		if (now >= checkmarkStartTime) {

			if (now > checkmarkEndTime) {
				if (!completed) {
					// Fires onEnd after the fade has ended and onStart when it begins. Each fires
					// only once, because of the completed and checkmarkStarted flags.
					if (listener != null) {
						listener.onEnd();
					}
					completed = true;
				}
			}
			// If the first frame after checkmarkStartTime already lies past checkmarkEndTime,
			// onEnd above is delivered before onStart in that same frame.
			if (!checkmarkStarted) {
				if (listener != null) {
					listener.onStart();
				}
				checkmarkStarted = true;
			}
			float progress = (float) (System.currentTimeMillis() - checkmarkStartTime)
					/ (checkmarkEndTime - checkmarkStartTime);
			if (completed) {
				progress = 1f;
			}
			completePaint.setAlpha((int) (progress * 255));
			Matrix matrix = new Matrix();
			matrix.postTranslate(-completeBitmap.getWidth() / 2,
					-completeBitmap.getHeight() / 2);
			matrix.postTranslate(center.x, center.y - height * 0.05f);
			canvas.drawBitmap(completeBitmap, matrix, completePaint);
		}
	}

	/**
	 * tmp is ms since ringStartTime. Strictly inside (0, animationDuration), the canvas is scaled
	 * by 1 - progress about the centre and the outline fades, e.g. 250 ms gives progress 0.25,
	 * scale 0.75 and alpha 191; at or before 0, the full outline and full-length lines are drawn.
	 */
	private void drawShrinkingPhone(Canvas canvas) {
		long tmp = System.currentTimeMillis() - ringStartTime;
		float progress = tmp / (float) animationDuration;
		if (tmp > 0 && tmp < animationDuration) {
			canvas.save();

			canvas.translate(center.x, center.y);
			canvas.scale(1 - progress, 1 - progress, 0.5f, 0.5f);
			canvas.translate(-center.x, -center.y);
			Matrix matrix = new Matrix();
			matrix.postTranslate(-phoneWidth / 2, -phoneHeight / 2);
			matrix.postTranslate(center.x, center.y);

			phoneLinePaint.setAlpha((int) (255 - 255 * progress));
			canvas.drawBitmap(phoneLineBitmap, matrix, phoneLinePaint);
			canvas.restore();

			final int outerRadius = width / 2;
			final float innerRadius = outerRadius - scanShape.ringMargin + scanShape.outerOffset;

			// The outer end of each line moves inward from half the width toward innerRadius: with
			// width 400 and innerRadius 150, progress 0.5 gives 200 - 50 * 0.5 = 175.
			float outer = outerRadius
					- (outerRadius - innerRadius) * progress;

			float inner = innerRadius;
			final int rotate = 0;
			for (int i = 0; i < 4; i++) {

				float random = 0;
				double radians = Math.toRadians(i * 90 + random + rotate);

				// Angles are measured clockwise from straight up on the y-down canvas: sin gives x
				// and minus cos gives y, so i = 0 points up and i = 1 points right.
				int startX = (int) (center.x + outer * Math.sin(radians));
				int startY = (int) (center.y - outer * Math.cos(radians));

				int stopX = (int) (center.x + inner * Math.sin(radians));
				int stopY = (int) (center.y - inner * Math.cos(radians));

				canvas.drawLine(startX, startY, stopX, stopY, linePaint);
			}
		} else if (tmp <= animationDuration) {
			// 动画开始前绘制完整的手机线条
			Matrix matrix = new Matrix();
			// This branch also takes tmp exactly equal to animationDuration, drawing one full-size
			// frame at the end; after that, nothing is drawn.
			matrix.postTranslate(-phoneWidth / 2, -phoneHeight / 2);
			matrix.postTranslate(center.x, center.y);
			canvas.drawBitmap(phoneLineBitmap, matrix, phoneLinePaint);
			final int outerRadius = width / 2;
			final float innerRadius = outerRadius - scanShape.ringMargin + scanShape.outerOffset;
			float outer = outerRadius;

			float inner = innerRadius;
			final int rotate = 0;
			for (int i = 0; i < 4; i++) {

				float random = 0;
				double radians = Math.toRadians(i * 90 + random + rotate);

				int startX = (int) (center.x + outer * Math.sin(radians));
				int startY = (int) (center.y - outer * Math.cos(radians));

				int stopX = (int) (center.x + inner * Math.sin(radians));
				int stopY = (int) (center.y - inner * Math.cos(radians));

				canvas.drawLine(startX, startY, stopX, stopY, linePaint);
			}
		}
	}

	/**
	 * Called from drawCleanComplete inside onDraw, so both callbacks run on the UI thread during
	 * drawing.
	 */
	private AnimationListener listener;

	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}
}
