package com.duapps.antivirus.whosthat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.os.Looper;
import com.daldato.library.LocalServer;
import com.duapps.antivirus.R;
import com.rensaza.service.lookup.LookupRequest;
import com.rensaza.service.main.AddTagDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The after-call sheet: inflates its layout from src/main/res, shows the caller and hands on to tagging. */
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
