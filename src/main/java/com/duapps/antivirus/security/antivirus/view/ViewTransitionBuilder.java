package com.duapps.antivirus.security.antivirus.view;

import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.duapps.antivirus.base.EmptyAnimationListener;
import com.f.a.ab;
import com.f.a.b_2;
import com.f.a.y;
import com.f.a.z;

/**
 * View转换动画生成工具类
 */
public class ViewTransitionBuilder {
    /**
     * 创建movingView从fromView中心沿抛物线移向toView中心的位移动画, 以及缩小淡出动画
     */
    public static com.f.a.a_2 build(final View fromView, final View toView, final View movingView) {
        // Both child animators are added together, so movement and fade run in parallel.
        com.f.a.d_2 animatorSet = new com.f.a.d_2();
        animatorSet.a(new b_2() {
            @Override
            public void a(com.f.a.a_2 animator) {

            }

            @Override
            public void b(com.f.a.a_2 animator) {
                com.f.c.a_2.f(movingView, 1);
                com.f.c.a_2.g(movingView, 1);
                com.f.c.a_2.a(movingView, 1);
                movingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void c(com.f.a.a_2 animator) {

            }

            @Override
            public void d(com.f.a.a_2 animator) {

            }
        });
        z valueAnimator = new z();
        valueAnimator.c(500);
        // Positions are top-left corners; the evaluator adds half sizes to get centers.
        valueAnimator.a(new PointF(fromView.getLeft(), fromView.getTop()),
                new PointF(toView.getLeft(), toView.getTop()));
        valueAnimator.a(new AccelerateInterpolator());
        valueAnimator.a(new y<PointF>() {
            @Override
            public PointF a(float fraction, PointF start, PointF end) {
                float startV = start.x + (fromView.getWidth() / 2);
                float startW = start.y + (fromView.getHeight() / 2);
                float endX = end.x + (toView.getWidth() / 2);
                float endY = end.y + (toView.getHeight() / 2);

                // 抛物线 y = k * x * x, 经过起点与终点
                float k = (endY - startW) / ((endX - startV) * (endX - startV));
                PointF pointF = new PointF();
                // x advances linearly with fraction, y follows the parabola, so the curve begins
                // flat at the start point.
                pointF.x = fraction * (endX - startV);
                pointF.y = pointF.x * pointF.x * k;

                pointF.x += startV;
                // Subtracts half the moving view's size so its center, not its corner, follows the
                // curve.
                pointF.x -= movingView.getWidth() / 2;
                pointF.y += startW;
                pointF.y -= movingView.getHeight() / 2;
                return pointF;
            }
        });
        valueAnimator.a(new ab() {

            @Override
            public void a(z valueAnimatorCompat) {
                PointF pointF = (PointF) valueAnimatorCompat.m();
                com.f.c.a_2.j(movingView, pointF.x);
                com.f.c.a_2.k(movingView, pointF.y);
            }
        });
        // Alpha and scale drop together from 1 to 0 over 800 ms, longer than the 500 ms move.
        z alphaAnimatorCompat = z.b(1, 0);
        alphaAnimatorCompat.c(800);
        alphaAnimatorCompat.a(new EmptyAnimationListener() {
            @Override
            public void a(com.f.a.a_2 animation) {
                movingView.setVisibility(View.INVISIBLE);
            }

        });
        alphaAnimatorCompat.a(new ab() {
            @Override
            public void a(z valueAnimatorCompat) {
                float alpha = (Float) valueAnimatorCompat.m();
                com.f.c.a_2.a(movingView, alpha);
                com.f.c.a_2.f(movingView, alpha);
                com.f.c.a_2.g(movingView, alpha);
            }
        });
        animatorSet.a(valueAnimator, alphaAnimatorCompat);
        return animatorSet;
    }
}
