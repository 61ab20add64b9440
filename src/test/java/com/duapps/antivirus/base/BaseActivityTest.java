package com.duapps.antivirus.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.duapps.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    @Test
    public void aScreenStartedWithAnimationFadesOnFinishAndAPlainOneDoesNot() {
        BaseActivity opener = Robolectric.buildActivity(BaseActivity.class).setup().get();
        opener.startActivityWithAnim(new Intent(opener, EmptyActivity.class));
        Intent started = shadowOf(opener).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("extra.has_anim", false));
        assertEquals(R.anim.fade_in, shadowOf(opener).getPendingTransitionEnterAnimationResourceId());

        BaseActivity animated = Robolectric.buildActivity(BaseActivity.class,
                new Intent().putExtra("extra.has_anim", true)).setup().get();
        animated.finish();
        assertEquals(R.anim.fade_out, shadowOf(animated).getPendingTransitionExitAnimationResourceId());

        BaseActivity plain = Robolectric.buildActivity(BaseActivity.class).setup().get();
        plain.finish();
        assertTrue(shadowOf(plain).getPendingTransitionExitAnimationResourceId() != R.anim.fade_out);
    }

    @Test
    public void anyRequestedTransitionBecomesTheFade() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
        assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        activity.applyTransitionAnim(R.anim.splash_fade_in, R.anim.splash_fade_out);
        assertEquals(R.anim.splash_fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
