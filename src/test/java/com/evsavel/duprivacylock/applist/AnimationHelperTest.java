package com.evsavel.duprivacylock.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimationHelperTest {

    /** A result card slid out and collapsed gets its alpha, offset and height back for reuse. */
    @Test
    public void collapsedRowIsRestoredAndTheListenerHearsTheEnd() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = new View(RuntimeEnvironment.getApplication());
        parent.addView(row, new FrameLayout.LayoutParams(200, 80));
        parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 400);
        ViewHelper.setAlpha(row, 0f);
        final boolean[] ended = {false};

        AnimationHelper.slideOutLeft(row, 0, 200, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(ended[0]);
        assertEquals(1f, ViewHelper.getAlpha(row), 0f);
        assertEquals(0f, ViewHelper.getTranslationX(row), 0f);
        assertEquals(80, row.getLayoutParams().height);
    }
}
