package com.duapps.resultcard.animation;

import android.view.View;

import com.f.a.a_2;
import com.f.a.c_2;

/**
 * Listener for the card-in set. It fires the optional callback first, then clears any view
 * animation on both views, or makes both visible and recenters the target's pivot.
 */
final class ScaleInListener extends AnimatorAdapter {
    final c_2 callback;
    final View target;
    final View partner;

    ScaleInListener(c_2 callback, View target, View partner) {
        this.callback = callback;
        this.target = target;
        this.partner = partner;
    }

    @Override
    public void a(a_2 anim) {
        if (null != callback) {
            callback.a(anim);
        }
        target.clearAnimation();
        partner.clearAnimation();
    }

    @Override
    public void b(a_2 anim) {
        if (null != callback) {
            callback.b(anim);
        }

        target.setVisibility(View.VISIBLE);
        partner.setVisibility(View.VISIBLE);
        // Pivot at the centre, e.g. a 200x120 target gets pivot (100, 60). The size is read when
        // the callback runs, so a view not yet laid out gets pivot 0.
        com.f.c.a_2.c(target, target.getHeight() / 2);
        com.f.c.a_2.b(target, target.getWidth() / 2);
    }
}
