package com.baidu.landingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.landingpage.util.LandingPagePrefs;
import com.duapps.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The two landing pages: what they show, and their button opening the promoted app's store page. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {
    private Application app;

    @Before
    public void initSdk() {
        app = RuntimeEnvironment.getApplication();
        LandingPageConfig config = new LandingPageConfig(app, false);
        config.sid = 14397;
        assertTrue(LandingPageSdk.init(config));
    }

    /** Clicks the page's labelled button, then lets the page close and its animations end. */
    private void assertButtonOpensStore(ActivityController<? extends Activity> controller, int button, String label,
            String pkg, String entry) {
        Activity page = controller.get();
        assertEquals(label, ((TextView) page.findViewById(button)).getText().toString());
        page.findViewById(button).performClick();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(pkg, store.getData().getQueryParameter("id"));
        assertEquals(entry, LandingPagePrefs.getClickEntry(app, pkg));
        assertTrue(page.isFinishing());
    }

    @Test
    public void boosterPageShowsTheGainAndItsButtonOpensTheBooster() {
        ActivityController<BoosterRecommendActivity> controller = Robolectric.buildActivity(BoosterRecommendActivity.class).setup();
        Activity page = controller.get();
        String summary = ((TextView) page.findViewById(R.id.dl_sdk_recommend_booster_comment_summary)).getText().toString();
        assertTrue(summary, summary.matches("Boosts your phone by up to 12[0-4]%"));
        assertButtonOpensStore(controller, R.id.dl_sdk_recommend_booster_bottom_button, "Boost more",
                "com.daldato.optimizer.duplay",
                "ScenesdkMovieBooster");
    }

    @Test
    public void batteryPageShowsTheTimeLeftAndItsButtonOpensTheBatteryApp() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
        ActivityController<BatteryRecommendActivity> controller = Robolectric.buildActivity(BatteryRecommendActivity.class).setup();
        Activity page = controller.get();
        String detail = ((TextView) page.findViewById(R.id.dl_sdk_result_card_detail)).getText().toString();
        assertTrue(detail, detail.matches("Battery life extended by [3-5] min; \\d+ h \\d+ min left"));
        String saved = ((TextView) page.findViewById(R.id.dl_result_description_textview)).getText().toString();
        assertTrue(saved, saved.matches("\\d+% power saved"));
        assertButtonOpensStore(controller, R.id.dialog_recomend_action_button, "Save more power", "com.daldato.dxbs",
                "ScenesdkMovieBattery");
    }
}
