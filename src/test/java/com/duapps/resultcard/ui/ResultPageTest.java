package com.duapps.resultcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.dxservice.core.ServiceConfig;
import com.daldato.dxservice.core.StatsService;
import com.daldato.library.LocalServer;
import com.duapps.antivirus.R;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.scene.SceneSdkSetup;
import com.duapps.scene.SceneEventType;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ResultPageTest {
    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        SceneSdkSetup.init();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        container.setId(R.id.container);
        container.addView(new View(activity));
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        SceneSdkSetup.tearDown();
    }

    @Test
    public void showPutsHeaderIntoContainer() {
        ResultPage.with(activity).setContainer(R.id.container)
                .setHeader(new HeaderInfoBuilder().setTitle("120 MB cleaned").setSubTitle("all good").build())
                .setMetaDataProvider(new ResultPage.MetaDataProvider("trash_clean", CardPageInfo.OUTER_SCENE))
                .show();
        assertTrue(ResultPage.isShowing(activity));
        SingleCardResultPageLayout page = (SingleCardResultPageLayout) activity.findViewById(R.id.result_page);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("120 MB cleaned", ((TextView) page.findViewById(R.id.common_problem_text)).getText().toString());
        assertEquals("all good", ((TextView) page.findViewById(R.id.common_fixed_text)).getText().toString());
        // the card: with no ad cached, the promotion of a sister app
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ad_layout)).getChildCount());
    }

    @Test
    public void createKeepsPageHiddenUntilStaticShow() {
        Bundle extras = new Bundle();
        extras.putInt("cool_count", 3);
        assertFalse(ResultPage.show(activity));
        ResultPage.with(activity).setContainer(R.id.container)
                .setMetaDataProvider(new ResultPage.MetaDataProvider(SceneEventType.CPU_COOLER.code, CardPageInfo.INNER_SINGLE))
                .setExtras(extras).create();
        assertFalse(ResultPage.isShowing(activity));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container).isHidden());
        assertTrue(ResultPage.show(activity));
        assertTrue(ResultPage.isShowing(activity));
        assertFalse(activity.getFragmentManager().findFragmentById(R.id.container).isHidden());
        // the scene page shows the degrees cooled
        assertEquals("3", ((TextView) activity.findViewById(R.id.dropd_count)).getText().toString());
    }

    @Test
    public void leavingTheInnerSinglePageRecordsItsTimeForTheStatsService() throws Exception {
        LocalServer stats = new LocalServer();
        ServiceConfig.setUrls(Collections.singletonMap("data", stats.url("/data")));
        ResultPage.with(activity).setContainer(R.id.container)
                .setMetaDataProvider(new ResultPage.MetaDataProvider(SceneEventType.CPU_COOLER.code, CardPageInfo.INNER_SINGLE))
                .show();
        controller.pause().stop();
        StatsService.getInstance(activity).flush();
        stats.stop();
        assertTrue(stats.received.toString().contains("\"ds_rpage_time\""));
    }

    @Test
    public void innerMultiPageListsThePageCards() {
        ResultPage.with(activity).setContainer(R.id.container)
                .setMetaDataProvider(new ResultPage.MetaDataProvider(SceneEventType.CPU_COOLER.code, CardPageInfo.INNER_MULTI))
                .show();
        MultiCardResultPageLayout page = (MultiCardResultPageLayout) activity.findViewById(R.id.result_page);
        // the ad card, the main and the common recommendation
        assertEquals(3, ((ListView) page.getChildAt(0)).getAdapter().getCount());
        assertTrue(page.isCardShown());
    }

    @Test(expected = IllegalStateException.class)
    public void missingContainerFails() {
        ResultPage.with(activity).setContainer(R.id.common_result_icon).show();
    }

    /** A finished screen's result page lets the screen go: it is collected once destroyed. */
    @Test
    public void aDestroyedScreenWithAPageIsCollected() throws Exception {
        ResultPage.with(activity).setContainer(R.id.container).show();
        WeakReference<Activity> screen = new WeakReference<>(activity);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        controller = null;
        activity = null;
        container = null;
        for (int i = 0; i < 20 && screen.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(screen.get());
    }
}
