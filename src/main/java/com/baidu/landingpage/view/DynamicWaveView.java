/*
 * Draws a sine-shaped water surface along the bottom of the view and animates it frame by frame.
 * waveOffsets holds one vertical offset per pixel column; onSizeChanged builds it and each frame
 * rotates it, so the wave scrolls sideways. In state 0 the water stays at waveInitHeight. In state
 * 1 it rises towards waveEndHeight, draws the WaveParticle objects made by createWaves once the
 * water is above their start points, and then fades the water out. onDraw keeps calling invalidate
 * until completedCount reaches the particle count, then reports onStart to the listener.
 */
package com.baidu.landingpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.landingpage.LandingPageSdk;
import com.baidu.landingpage.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DynamicWaveView extends View {

    /**
     * Static and computed when the class loads, so LandingPageSdk's context must be available by
     * then; it is the number of columns the wave shifts per frame.
     */
    private static final int rotateStep = DisplayUtil.dipToPx(LandingPageSdk.getContext(), 5);
    /**
     * Slot numbers for particle end points, each multiplied by a sixth of the width; they are
     * taken in this order and repeat after five particles.
     */
    private static final int[] widthFactors = new int[] { 3, 1, 5, 2, 4 };
    static final int[] offsets = new int[] {15, 5, 10, 20, 25 };

    /**
     * Static peak height of the sine in pixels, rewritten by every constructor.
     */
    private static float amplitude = 0.0f;

    private int width;
    private int screenHeight;
    private int waveInitHeight;
    private int waveEndHeight;
    private float expandProgress = 0.0f;
    WaveListener listener;
    float fillProgress = 0.0f;

    private List<Float> waveOffsets = new ArrayList<Float>();
    private ArrayList<WaveParticle> waves = new ArrayList<WaveParticle>();

    private int state = 0;
    private boolean listenerNotified = false;
    boolean completed = false;
    int completedCount = 0;

    private Paint lightPaint = new Paint();
    Paint darkPaint;

    private DrawFilter drawFilter;

    public DynamicWaveView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        lightPaint.setAntiAlias(true);
        lightPaint.setStyle(Paint.Style.FILL);
        lightPaint.setColor(0x992196f7);

        darkPaint = new Paint();
        darkPaint.setAntiAlias(true);
        darkPaint.setStyle(Paint.Style.FILL);
        darkPaint.setColor(0xff47e0f5);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        amplitude = DisplayUtil.dipToPx(context, 4);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(drawFilter);

        // Collections.rotate moves each offset rotateStep places to higher indices, so the crest
        // travels right by that many pixels per frame.
        rotateWaveOffsets();

        if (state == 0) {
            // One vertical line per column, from the wave surface down to screenHeight, fills in
            // the body of water.
            for (int x = 0; x < width; x++) {
                canvas.drawLine(x, screenHeight - waveInitHeight + waveOffsets.get(x), x, screenHeight, lightPaint);
            }
        } else if (state == 1) {

            // Linear blend from the initial to the final height; expandProgress grows by 0.04 per
            // frame, so the rise takes about 25 frames.
            float y = (1 - expandProgress) * waveInitHeight + expandProgress * waveEndHeight;
            // Smallest y the surface reaches, which is the highest crest on screen.
            int mostY = Integer.MAX_VALUE;

            for (int x = 0; x < width; x++) {
                float newY = screenHeight - y + waveOffsets.get(x);

                canvas.drawLine(x, newY, x, screenHeight, lightPaint);
                mostY = Math.min(mostY, (int) newY);
            }

            boolean shouldExpand = false;

            for (WaveParticle particle : waves) {
                // A particle is drawn only once its start point lies below the crest line mostY,
                // meaning the water has reached it.
                if (particle.startPoint.y > mostY) {
                    // onProgress fires once per view, with the index of the first particle the
                    // water reaches.
                    if (listener != null && !listenerNotified) {
                        listener.onProgress(particle.index);

                        listenerNotified = true;
                    }
                    particle.draw(canvas);
                    shouldExpand = true;
                }
            }

            if (shouldExpand && fillProgress < 1.0f) {
                fillProgress += 0.04f;
            }

            if (expandProgress < 1.0f) {
                expandProgress += 0.04f;
            }

            if (expandProgress >= 1.0f) {
                // After the rise, the water alpha is divided by 1.1 each frame and snaps to 0
                // below 10; for example 153, 139, 126, 114 and so on.
                int alpha = lightPaint.getAlpha();
                if (alpha > 0) {
                    int newAlpha = (int) (alpha / 1.1);

                    if (newAlpha < 10) {
                        newAlpha = 0;
                    }

                    lightPaint.setAlpha(newAlpha);
                }
            }

        }

        // A completedCount of zero keeps redrawing even when there are no particles; otherwise
        // redrawing stops once completedCount reaches waves.size().
        if (completedCount == 0 || completedCount < waves.size()) {
            invalidate();
        } else {
            // every particle has landed: the wave is done and the result starts
            if (listener != null) {
                // Reached only on a frame that posts no invalidate, so onStart is sent once unless
                // something else redraws the view.
                listener.onStart();
            }
        }
    }

    private void rotateWaveOffsets() {
        Collections.rotate(waveOffsets, rotateStep);
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setWaveInitHeight(int waveInitHeight) {
        this.waveInitHeight = waveInitHeight;
    }

    public void setWaveEndHeight(int waveEndHeight) {
        this.waveEndHeight = waveEndHeight;
    }

    public void setListener(WaveListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void createWaves(final ArrayList<Point> sources, final int margin, final int widthToScreen, final int bottomY) {
        if (sources == null) {
            return;
        }

        // A new list replaces any earlier particles.
        waves = new ArrayList<WaveParticle>();

        int totalWaves = sources.size();
        // End points sit at a factor from 1 to 5 times one sixth of widthToScreen, plus margin;
        // for example, widthToScreen 600, margin 20 and i 0 give x = 3 * 100 + 20 = 320.
        int everyWidth = widthToScreen / 6;

        for (int i = 0; i < totalWaves; i++) {
            int xOffset = widthFactors[i % 5] * everyWidth + margin;
            Point endPosition = new Point(xOffset, bottomY);

            WaveParticle particle = new WaveParticle(this, sources.get(i), endPosition, i);
            waves.add(particle);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        // Offsets are rebuilt for the new width on every size change.
        waveOffsets.clear();
        // onDraw indexes the offsets per column, so the list must hold exactly width entries. For
        // example, width 360 puts the peak of height amplitude at column 90.
        float radian = (float) (2 * Math.PI / width);

        // one full sine period across the view width
        for (int i = 0; i < width; i++) {
            float y = (float) (0 + amplitude * Math.sin(i * radian));
            waveOffsets.add(y);
        }
    }
}
