package com.duapps.antivirus.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToolbarHelperTest {

    private Activity screen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_debug);
        return activity;
    }

    @Test
    public void buttonsComeInOnApplyAndTheLastOneIsTheTrigger() {
        Activity activity = screen();
        ToolbarHelper toolbar = ToolbarHelper.from(activity, R.id.toolbar)
                .setTitle("Home")
                .setSubtitle(0)
                .addButton(R.drawable.ic_menu_white, null)
                .addButton(R.drawable.ic_trigger_box, null);
        LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.toolbar_buttons);
        assertEquals(0, buttons.getChildCount());
        toolbar.apply().apply();
        assertEquals(2, buttons.getChildCount());
        toolbar.showTrigger();
        assertSame(buttons.getChildAt(1), toolbar.triggerView);
        assertEquals("Home", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_subtitle).getVisibility());
    }

    @Test
    public void theBackArrowShowsOnlyWithAListenerAndCallsIt() {
        Activity activity = screen();
        View back = activity.findViewById(R.id.toolbar_back);
        assertEquals(View.GONE, back.getVisibility());
        final AtomicBoolean called = new AtomicBoolean();
        ToolbarHelper.from(activity, R.id.toolbar).setOnBackListener(new OnNavigateBackListener() {
            @Override
            public void onNavigateBack() {
                called.set(true);
            }
        });
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(called.get());
    }
}
