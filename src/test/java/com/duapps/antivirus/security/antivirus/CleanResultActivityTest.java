package com.duapps.antivirus.security.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;
import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.card.RensaZaCard;
import com.duapps.antivirus.rensaza.RensaZaFlags;

import org.junit.After;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** Job 12, the result page after a clean: its titles, and the grouped recommendation cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanResultActivityTest {

    @After
    public void stop() {
        AppInstance.remove();
    }

    @Test
    public void resultPageShowsItsTitlesAndCards() {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        CleanResultActivity page = Robolectric.buildActivity(CleanResultActivity.class,
                new Intent(app, CleanResultActivity.class).putExtra("result_title_top", "Safe")
                        .putExtra("result_title_bottom", "3 problems fixed")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Safe", ((TextView) page.findViewById(R.id.status)).getText().toString());
        assertEquals("3 problems fixed", ((TextView) page.findViewById(R.id.problems_fixed)).getText().toString());
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.card_list_view);
        ExpandableListAdapter cards = list.getExpandableListAdapter();
        List<String> shown = new ArrayList<String>();
        List<String> groupTitles = new ArrayList<String>();
        View callBlock = null;
        for (int g = 0; g < cards.getGroupCount(); g++) {
            groupTitles.add(((TextView) cards.getGroupView(g, true, null, list).findViewById(R.id.title)).getText().toString());
            for (int c = 0; c < cards.getChildrenCount(g); c++) {
                shown.add(cards.getChild(g, c).getClass().getSimpleName());
                View card = cards.getChildView(g, c, false, null, list);
                assertNotNull(card);
                callBlock = cards.getChild(g, c) instanceof RensaZaCard ? card : callBlock;
            }
        }
        // with no screensaver or private media in use yet, the page recommends them
        assertTrue(shown.toString(), shown.contains("ScreensaverCard"));
        assertTrue(shown.toString(), shown.contains("PrivacyMediaCard"));
        // the groups read as their titles, not as the names of their resources
        assertTrue(groupTitles.toString(), groupTitles.contains("More problems"));
        assertTrue(groupTitles.toString(), groupTitles.contains("Common functions"));
        // the call-block card turns blocking on, tells of its click and slides out of the list
        callBlock.setLayoutParams(new AbsListView.LayoutParams(320, 120));
        callBlock.findViewById(R.id.recommend_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(RensaZaFlags.isSuspended());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> (app.getPackageName() + ".action.RECOMMEND_CARD_CLICK").equals(sent.getAction())));
    }

    @Test
    public void swipeConfigWithoutItsCardObjectStillOffersTheSwipeCard() {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        ShadowSettings.setCanDrawOverlays(true);
        NotifyConfig channel = new NotifyConfig();
        channel.context = app;
        NotifyManager.init(channel);
        app.getSharedPreferences("dx_notify_data", Context.MODE_PRIVATE).edit()
                .putString(AppConstants.cardConfigKey, "{\"notice\":{}}").commit();
        try {
            assertTrue(shownCards(app).contains("SwipeCard"));
        } finally {
            ReflectionHelpers.setStaticField(NotifyManager.class, "config", null);
        }
    }

    @Test
    public void cardOrderWithABrokenGroupFallsBackToTheDefaultGroups() {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        NotifyConfig channel = new NotifyConfig();
        channel.context = app;
        NotifyManager.init(channel);
        app.getSharedPreferences("dx_notify_data", Context.MODE_PRIVATE).edit()
                .putString(AppConstants.VIRUS_RESULT_CARDS_CONFIG, "{\"card_sequence\":["
                        + "{\"name\":\"no_name\",\"position\":0,\"sequence\":[{\"key\":\"rate\",\"sequence\":1}]},"
                        + "{\"name\":\"common_functions\",\"position\":1}]}").commit();
        try {
            assertTrue(shownCards(app).contains("PrivacyMediaCard"));
        } finally {
            ReflectionHelpers.setStaticField(NotifyManager.class, "config", null);
        }
    }

    private static List<String> shownCards(Application app) {
        CleanResultActivity page = Robolectric.buildActivity(CleanResultActivity.class,
                new Intent(app, CleanResultActivity.class).putExtra("result_title_top", "Safe")
                        .putExtra("result_title_bottom", "1 problem fixed")).setup().get();
        ExpandableListAdapter cards = ((ExpandableListView) page.findViewById(R.id.card_list_view)).getExpandableListAdapter();
        List<String> shown = new ArrayList<String>();
        for (int g = 0; g < cards.getGroupCount(); g++) {
            for (int c = 0; c < cards.getChildrenCount(g); c++) {
                shown.add(cards.getChild(g, c).getClass().getSimpleName());
            }
        }
        return shown;
    }
}
