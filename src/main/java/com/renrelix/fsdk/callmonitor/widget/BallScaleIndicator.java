/*
 * Draws four dots in a row whose size and opacity pulse. createAnimators builds one looping
 * animator per dot, staggered by 120 ms, and each is wired through ScaleUpdateListener to write
 * its dot's entry in scales and invalidate. drawIndicator then reads scales to size and fade each
 * dot.
 */
package com.renrelix.fsdk.callmonitor.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.util.CallerHelper;

import com.renrelix.fsdk.core.RenreLixSdk;

import java.util.ArrayList;

public final class BallScaleIndicator extends IndicatorDrawable {
    /**
     * Current scale per dot. It ranges from 0.1 to 1.0 while animating, and 0.3 is shown before
     * the first update.
     */
    float[] scales = new float[]{0.3f, 0.3f, 0.3f, 0.3f};

    public final ArrayList createAnimators() {
        ArrayList animators = new ArrayList();
        int[] delays = new int[]{120, 240, 360, 480};
        for (int i = 0; i < 4; i++) {
            // Each cycle goes from 0.1 to 1.0 and back over 750 ms, repeating without end (-1 is
            // ValueAnimator.INFINITE).
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.1f, 1.0f, 0.1f});
            animator.setDuration(750);
            animator.setRepeatCount(-1);
            animator.setStartDelay((long) delays[i]);
            // Listeners are only stored here; IndicatorDrawable.start attaches them when it starts
            // the animators.
            this.listeners.put(animator, new ScaleUpdateListener(this, i));
            animators.add(animator);
        }
        return animators;
    }

    public final void drawIndicator(Canvas canvas, Paint paint) {
        float spacing = CallerHelper.dpToPx(RenreLixSdk.getAppContext(), 4.0f);
        // Five spacings and eight radii fill the shorter side. For example, a 100 px square with 4
        // dp = 8 px gives a radius of (100 - 40) / 8 = 7.5 px.
        float radius = (Math.min(this.bounds.width(), this.bounds.height()) - 5.0f * spacing) / 8.0f;
        // x of the first dot so that the four dots are centred horizontally
        float startX = this.bounds.width() / 2 - (4.0f * radius + spacing / 2.0f);
        float centerY = this.bounds.height() / 2;
        for (int i = 0; i < 4; i++) {
            canvas.save();
            canvas.translate(radius * 2.0f * i + startX + i * spacing, centerY);
            canvas.scale(this.scales[i], this.scales[i]);
            // Alpha follows scale, so a dot at scale 0.3 is drawn with alpha 76.
            paint.setAlpha((int) (this.scales[i] * 255.0f));
            canvas.drawCircle(0.0f, 0.0f, radius, paint);
            canvas.restore();
        }
    }
}
