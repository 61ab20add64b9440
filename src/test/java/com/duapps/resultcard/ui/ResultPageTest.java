package com.duapps.resultcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.resultcard.CardPageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ResultPageTest {
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        container.setId(R.id.container);
        container.addView(new View(activity));
        activity.setContentView(container);
    }

    @Test
    public void showPutsHeaderIntoContainer() {
        ResultPage.with(activity).setContainer(R.id.container)
                .setHeader(new HeaderInfoBuilder().setTitle("120 MB cleaned").setSubTitle("all good").build())
                .setMetaDataProvider(new ResultPage.MetaDataProvider("trash_clean", CardPageInfo.OUTER_SCENE))
                .show();
        assertTrue(ResultPage.isShowing(activity));
        assertEquals(1, container.getChildCount());
        LinearLayout page = (LinearLayout) container.getChildAt(0);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertNotNull(activity.findViewById(R.id.common_result_icon));
        assertEquals("120 MB cleaned", ((TextView) page.getChildAt(1)).getText().toString());
        assertEquals("all good", ((TextView) page.getChildAt(2)).getText().toString());
    }

    @Test
    public void createKeepsPageHiddenUntilStaticShow() {
        Bundle extras = new Bundle();
        extras.putInt("cool_count", 3);
        assertFalse(ResultPage.show(activity));
        ResultPage.with(activity).setContainer(R.id.container)
                .setMetaDataProvider(new ResultPage.MetaDataProvider("cpucl", CardPageInfo.INNER_SINGLE))
                .setExtras(extras).create();
        assertFalse(ResultPage.isShowing(activity));
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        assertTrue(ResultPage.show(activity));
        assertTrue(ResultPage.isShowing(activity));
        // no title given: the cooled count stands as the title
        assertEquals("3", ((TextView) ((LinearLayout) container.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test(expected = IllegalStateException.class)
    public void missingContainerFails() {
        ResultPage.with(activity).setContainer(R.id.common_result_icon).show();
    }
}
