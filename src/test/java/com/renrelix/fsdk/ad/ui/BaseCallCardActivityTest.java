package com.renrelix.fsdk.ad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import app.util.BlockSettings;
import c.blacklist.BlackListDialog;
import call.lookup.CallInfoLookup;
import call.lookup2.LocalLookupHandler;
import call.lookup2.LookupHandler;
import com.daldato.library.LocalServer;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.core.SdkUrlBuilder;
import com.renrelix.fsdk.global.GlobalActions;
import com.renrelix.fsdk.provider.NumberTypeProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseCallCardActivityTest {
    /** The pages that a card opens are kept for the process; each test closes its own. */
    @After
    public void closePages() {
        GlobalActions.perform(1);
        CallMessage.setCallFilterEnabled(false);
    }

    /** The after-call card of this scene, as the call's end starts it. */
    private static BaseCallCardActivity card(String number, int scene, boolean isMiss, boolean outGoing) {
        Application context = RuntimeEnvironment.getApplication();
        RenreLixSdk.init(context, 136907);
        PhoneNumberInfo info = new PhoneNumberInfo();
        info.number = number;
        info.carrier = "Verizon";
        info.type = -1;
        BaseCallCardActivity.start(context, info, "num_out", 136907, scene, isMiss, 30000, System.currentTimeMillis(), outGoing);
        Intent start = shadowOf(context).getNextStartedActivity();
        return Robolectric.buildActivity(BaseCallCardActivity.class, start).setup().get();
    }

    private static BaseAdCard top() {
        List<BaseAdCard> pages = GlobalActions.getPages();
        return pages.get(pages.size() - 1);
    }

    @Test
    public void theAfterCallCardsAddContactButtonOpensTheContactsInsertScreenAndClosesTheCard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        BaseCallCardActivity activity = card("2025550188", 9, false, true);

        activity.findViewById(ViewIdentifiers.renrelix_btn).performClick();
        Intent insert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("2025550188", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCardsGearOpensTheSettingsPopupWhoseBlockListRowOpensTheBlockList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        BaseCallCardActivity activity = card("2025550189", 9, false, true);

        activity.findViewById(ViewIdentifiers.renrelix_btn_setting).performClick();
        assertTrue(top() instanceof CallSettingView);
        TextView blockList = (TextView) top().getView().findViewById(ViewIdentifiers.block_list_linear);
        assertEquals("Block list", blockList.getText().toString());
        blockList.performClick();
        assertTrue(top() instanceof BlackListDialog);
        assertEquals(1, GlobalActions.getPages().size());
    }

    @Test
    public void aMissedNumberThatTheServerDoesNotKnowGetsTheOnlyNumberCard() {
        BaseCallCardActivity activity = card("2025550193", 10, true, false);
        assertFalse(activity.isFinishing());
        assertTrue(activity.card instanceof OnlyNumberCard);
    }

    /** A lookup server that knows no number, and a call of the contact Anna Smith. */
    private static LocalServer contactsCall() throws Exception {
        LocalServer server = new LocalServer();
        server.body = "{\"status\":{\"code\":1}}".getBytes("UTF-8");
        SdkUrlBuilder.lookupServer = server.url("");
        RenreLixSdk.init(RuntimeEnvironment.getApplication(), 136907);
        BlockSettings.applyConfig(true, 0, 0, 0, 0, 0, true, true, true, true, "A", 0, 3);
        CallMessage.setActivePkg("Anna Smith");
        CallMessage.setCallFilterEnabled(true);
        return server;
    }

    @Test
    public void aContactsCallThatTheServerDoesNotKnowGetsTheOnlyNumberCardWithTheContactsName() throws Exception {
        LocalServer server = contactsCall();

        LookupHandler.dispatch("2025550194", true, new LocalLookupHandler());
        server.stop();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaseCallCardActivity activity = Robolectric.buildActivity(BaseCallCardActivity.class, start).setup().get();
        assertTrue(activity.card instanceof OnlyNumberCard);
        assertEquals("Anna Smith", ((TextView) activity.findViewById(ViewIdentifiers.renrelix_name)).getText().toString());
    }

    @Test
    public void aContactsDialledCallThatEndsGetsTheContactCardWithTheContactsName() throws Exception {
        LocalServer server = contactsCall();

        new CallInfoLookup().onCallEnded(new CallMessage(0, "2025550196", true));
        Intent start = null;
        for (int i = 0; i < 200 && start == null; i++) {
            Thread.sleep(50);
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        server.stop();
        BaseCallCardActivity activity = Robolectric.buildActivity(BaseCallCardActivity.class, start).setup().get();
        assertTrue(activity.card instanceof FullCallCardView);
        assertEquals("Anna Smith", ((TextView) activity.findViewById(ViewIdentifiers.renrelix_tag)).getText().toString());
    }

    @Test
    public void theSettingsPopupsReportThisNumberReportsItAsSpamToTheLookupServer() throws Exception {
        LocalServer server = new LocalServer();
        SdkUrlBuilder.lookupServer = server.url("");
        BaseCallCardActivity activity = card("2025550195", 9, false, true);

        activity.findViewById(ViewIdentifiers.renrelix_btn_setting).performClick();
        top().getView().findViewById(ViewIdentifiers.being_given_linear).performClick();
        for (int i = 0; i < 200 && server.queries.isEmpty(); i++) {
            Thread.sleep(50);
        }
        server.stop();
        assertTrue(server.queries.get(0).contains("&tag=Spam&type=14&"));
        assertEquals(14, NumberTypeProvider.getType("2025550195"));
    }

    @Test
    public void theTagCardAfterAnUnknownCallReportsTheTagChosenInItsForm() {
        BaseCallCardActivity activity = card("2025550190", 5, false, true);
        View form = activity.findViewById(ViewIdentifiers.more_tag_form);
        assertEquals(View.INVISIBLE, form.getVisibility());

        activity.findViewById(ViewIdentifiers.more_tag_tv).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        TextView transportation = (TextView) activity.findViewById(ViewIdentifiers.tv4);
        assertEquals("Transportation", transportation.getText().toString());
        transportation.performClick();
        assertEquals(5, NumberTypeProvider.getType("2025550190"));
    }

    @Test
    public void theSpamCardAsksSpamOrNotOnlyForAnAnsweredCallAndTakesOneReport() {
        BaseCallCardActivity missed = card("2025550191", 1, true, false);
        assertNull(missed.findViewById(ViewIdentifiers.renrelix_btn_spam));

        BaseCallCardActivity answered = card("2025550192", 1, false, false);
        answered.findViewById(ViewIdentifiers.renrelix_btn_spam).performClick();
        assertEquals(14, NumberTypeProvider.getType("2025550192"));
        answered.findViewById(ViewIdentifiers.renrelix_btn_notspam).performClick();
        assertEquals(14, NumberTypeProvider.getType("2025550192"));
    }
}
