/*
 * Shows a shield bitmap stretched to 156×185 dp. When asked, it sweeps a light bitmap diagonally
 * across the shield, building a new composite bitmap on every animation frame and setting it as
 * the image. SRC_ATOP limits the light to pixels the shield already covers. The caller's listener
 * runs when the animator ends.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.utils.DensityUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 盾牌图标上的扫光动画视图
 */

public class LightSlideView extends ImageView {
    Bitmap shieldBitmap;
    private int shieldResId = 0;
    private int slideLightResId = 0;

    public LightSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shieldResId = R.drawable.shield_in_clean_animation_without_shader;
        slideLightResId = R.drawable.slide_light;
        shieldBitmap = loadScaledBitmap(shieldResId);
        setImageBitmap(shieldBitmap);
        setScaleType(ScaleType.CENTER);
    }

    public void startSlideAnimation(final CompleteListener listener, long duration) {
        // The offset fraction runs from 1/3 to −0.5 and speeds up over time. It is applied to both
        // axes, so the light moves diagonally up and to the left. For example, a 468 px wide
        // shield shifts from 156 px to −234 px on x.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f / 3, -0.5f);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        final Bitmap slideLight = loadScaledBitmap(slideLightResId);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // SRC_ATOP draws the light only where the composite already has non-transparent
                // pixels, that is, over the shield.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                // A new bitmap is made on every frame while shieldBitmap itself is never drawn
                // into, so each frame starts again from the plain shield.
                Bitmap newShield = Bitmap.createBitmap(shieldBitmap.getWidth(), shieldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas newCanvas = new Canvas(newShield);

                newCanvas.drawBitmap(shieldBitmap, 0, 0, null);
                newCanvas.save();
                newCanvas.translate(shieldBitmap.getWidth() * value, shieldBitmap.getHeight() * value);
                newCanvas.drawBitmap(slideLight, 0, 0, paint);
                newCanvas.restore();
                paint.setXfermode(null);

                LightSlideView.this.setImageBitmap(newShield);
                LightSlideView.this.setScaleType(ScaleType.CENTER);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // ValueAnimator also calls onAnimationEnd after cancel(), so the listener runs on
                // cancellation too. The listener must not be null.
                listener.onComplete();
            }
        });

        animator.start();
    }

    /**
     * Decodes the resource and stretches it into a fresh ARGB_8888 bitmap of 156×185 dp, ignoring
     * the source aspect ratio, so both images line up exactly.
     */
    private Bitmap loadScaledBitmap(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // These options are only decode hints for the source image. The returned bitmap is always
        // the ARGB_8888 copy.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = getContext().getResources().openRawResource(id);
        Bitmap srcBitmap = BitmapFactory.decodeStream(is, null, options);

        Bitmap dstBitmap = Bitmap.createBitmap(DensityUtils.dpToPx(AntivirusApp.getInstance(), 156.0f), DensityUtils.dpToPx(AntivirusApp.getInstance(), 185.0f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        canvas.drawBitmap(srcBitmap, null, new Rect(0, 0, dstBitmap.getWidth(), dstBitmap.getHeight()), null);

        // The stream is closed only after decoding has read it. A close failure is logged and the
        // scaled bitmap is still returned.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dstBitmap;
    }
}
