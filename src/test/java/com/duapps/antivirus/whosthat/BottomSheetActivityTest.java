package com.duapps.antivirus.whosthat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;
import com.daldato.library.LocalServer;
import com.duapps.antivirus.R;
import com.duapps.antivirus.whosthat.recommend.RecommendManager;
import com.duapps.antivirus.whosthat.recommend.RecommendRequestBuilder;
import com.rensaza.service.AppState;
import com.rensaza.service.data.CallInfo;
import com.rensaza.service.data.CallInfoStore;
import com.rensaza.service.lookup.LookupRequest;
import com.rensaza.service.main.AddTagDetailActivity;
import com.rensaza.service.util.SettingUtil;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The after-call sheet: inflates its layout from src/main/res, shows the caller, hands on to tagging, recommends the caller-ID app. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetActivityTest {
    @Test
    public void showsTheCallerAndOpensTagging() {
        BottomSheetActivity sheet = Robolectric.buildActivity(BottomSheetActivity.class,
                new Intent().putExtra(Intent.EXTRA_PHONE_NUMBER, "+12025550123")).setup().get();
        assertEquals("+1 202-555-0123", ((TextView) sheet.findViewById(R.id.call_number)).getText().toString());

        sheet.findViewById(R.id.add_tag_action).performClick();
        Intent tagging;
        do {
            tagging = shadowOf(sheet).getNextStartedActivity();
        } while (tagging != null && !AddTagDetailActivity.class.getName().equals(tagging.getComponent().getClassName()));
        assertEquals("+12025550123", tagging.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
    }

    /**
     * The sheet for a stranger's number shows the recommend entrance in its action row, which opens the caller-ID
     * app's page; a block tap and a second sheet within RecommendManager's limit show no other. The recommend page
     * opened for a blocked number shows it and a labelled button.
     */
    @Test
    public void showsTheRecommendEntranceOnceWithinTheLimit() {
        BottomSheetActivity sheet = Robolectric.buildActivity(BottomSheetActivity.class,
                new Intent().putExtra(Intent.EXTRA_PHONE_NUMBER, "+12025550123")).setup().get();
        ViewGroup actions = (ViewGroup) sheet.findViewById(R.id.actionContainer);
        TextView entrance = (TextView) actions.findViewById(R.id.recommendEntrance);
        assertEquals(sheet.getString(R.string.whothat_title), entrance.getText().toString());
        sheet.findViewById(R.id.add_block_action).performClick();
        assertEquals(1, entrances(actions));
        assertNull(shadowOf(sheet).getNextStartedActivity());
        entrance.performClick();
        assertTrue(shadowOf(sheet).getNextStartedActivity().getDataString().contains("id=" + RecommendManager.TARGET_PACKAGE));

        BottomSheetActivity again = Robolectric.buildActivity(BottomSheetActivity.class,
                new Intent().putExtra(Intent.EXTRA_PHONE_NUMBER, "+12025550124")).setup().get();
        assertEquals(0, entrances((ViewGroup) again.findViewById(R.id.actionContainer)));

        RecommendManager.getInstance().show(again, new RecommendRequestBuilder().setSceneName("block")
                .setActivity(again).setExtra("+12025550125").build());
        RecommendBottomActivity page = Robolectric.buildActivity(RecommendBottomActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("+1 202-555-0125", ((TextView) page.findViewById(R.id.call_number)).getText().toString());
        assertEquals(page.getString(R.string.du_caller_download),
                ((TextView) page.findViewById(R.id.downloadButton)).getText().toString());
    }

    private static int entrances(ViewGroup actions) {
        int n = 0;
        for (int i = 0; i < actions.getChildCount(); i++) {
            n += actions.getChildAt(i).getId() == R.id.recommendEntrance ? 1 : 0;
        }
        return n;
    }

    /** A number blocked only through its spam category unblocks on a tap; the next caller, unstored, is not shown blocked. */
    @Test
    public void aSpamNumberUnblocksAndTheNextUnstoredCallerIsNotBlocked() throws Exception {
        AppState.getInstance().init(RuntimeEnvironment.getApplication());
        SettingUtil.put("blocking_enabled", true);
        CallInfoStore.of(RuntimeEnvironment.getApplication()).save(CallInfo.fromJson(
                new JSONObject().put("number", "+13125550199").put("type", 14)));
        ActivityController<BottomSheetActivity> controller = Robolectric.buildActivity(
                BottomSheetActivity.class, new Intent().putExtra(Intent.EXTRA_PHONE_NUMBER, "+13125550199")).setup();
        BottomSheetActivity sheet = controller.get();
        TextView button = (TextView) sheet.findViewById(R.id.add_block_info);
        assertEquals(sheet.getString(R.string.whost_after_call_unblock), button.getText().toString());
        sheet.findViewById(R.id.add_block_action).performClick();
        assertFalse(CallInfoStore.of(sheet).isBlocked("+13125550199"));
        assertEquals(sheet.getString(R.string.whost_after_call_block_report), button.getText().toString());

        controller.newIntent(new Intent().putExtra(Intent.EXTRA_PHONE_NUMBER, "+13125550198"));
        assertEquals(sheet.getString(R.string.whost_incoming_call_from),
                ((TextView) sheet.findViewById(R.id.call_type_info)).getText().toString());
    }

    /** A stored caller's name stays on the sheet once it has resumed. */
    @Test
    public void aStoredNameStaysAfterResume() throws Exception {
        CallInfoStore.of(RuntimeEnvironment.getApplication()).save(CallInfo.fromJson(
                new JSONObject().put("number", "+12025550166").put("title", "Corner Shop")));
        BottomSheetActivity sheet = Robolectric.buildActivity(BottomSheetActivity.class,
                new Intent().putExtra(Intent.EXTRA_PHONE_NUMBER, "+12025550166")).setup().get();
        assertEquals("Corner Shop", ((TextView) sheet.findViewById(R.id.call_number)).getText().toString());
    }

    /** A number that no lookup has stored is asked of the lookup server; its answer is shown and stored. */
    @Test
    public void aNumberNotStoredIsLookedUpAndItsNameLocationAndCarrierShown() throws Exception {
        LocalServer server = new LocalServer();
        String lookupServer = LookupRequest.serverUrl;
        try {
            server.body = ("{\"number\":\"+12025550142\",\"title\":\"City Library\",\"tag\":\"Education\","
                    + "\"loc\":\"Washington, DC\",\"carrier\":\"Example Tel\",\"type\":10}").getBytes("UTF-8");
            LookupRequest.serverUrl = server.url("/whosdk/lookup");
            BottomSheetActivity sheet = Robolectric.buildActivity(BottomSheetActivity.class,
                    new Intent().putExtra(Intent.EXTRA_PHONE_NUMBER, "+12025550142").putExtra("extra_is_contact", true)).setup().get();
            TextView location = (TextView) sheet.findViewById(R.id.call_location);
            for (int i = 0; i < 100 && location.getVisibility() != android.view.View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("City Library", ((TextView) sheet.findViewById(R.id.call_number)).getText().toString());
            assertEquals("Washington, DC", location.getText().toString());
            assertEquals("Example Tel", ((TextView) sheet.findViewById(R.id.call_carrier)).getText().toString());
            assertEquals("number=+12025550142", server.queries.get(0));
            assertEquals("City Library", com.rensaza.service.data.CallInfoStore.of(sheet).find("+12025550142").name);
        } finally {
            LookupRequest.serverUrl = lookupServer;
            server.stop();
        }
    }
}
