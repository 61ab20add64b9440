package com.evsavel.duprivacylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.CallLog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.evsavel.duprivacylock.applist.LockDialog;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.logic.TableProvider;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.BlackListProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.util.CallerHelper;

/** The privacy lock's call-block screens over the caller ID's block store: the block list, the call-log picker, the block history. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class BlockListScreensTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppInstance.install();
        RenreLixSdk.init(app, 136907);
    }

    @Test
    public void aNumberSavedInTheBlockListIsListedAndBlockedUntilRemoved() {
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        // the float button's menu: "from the call log", then "enter a number"
        ((ViewGroup) ((ViewGroup) list.findViewById(R.id.ll_content)).getChildAt(1)).getChildAt(1).performClick();
        LockDialog dialog = (LockDialog) ShadowDialog.getLatestDialog();
        dialog.setPhoneText("+12025550111");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("+12025550111", ((BlackListItem) list.adapter.getItem(0)).getNumber());
        assertTrue(CallerHelper.isBlocked("+12025550111"));

        list.showRemoveDialog(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertEquals(0, list.adapter.getCount());
        assertFalse(CallerHelper.isBlocked("+12025550111"));
    }

    @Test
    public void thePickerListsTheCallLogAndBlocksTheChosenNumber() throws Exception {
        TableProvider.callLog();
        for (String number : new String[] {"+13125550199", "+12025550142", "+13125550199"}) {
            ContentValues values = new ContentValues();
            values.put("number", number);
            values.put("type", CallLog.Calls.INCOMING_TYPE);
            values.put("date", 1000L);
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        }
        RensaZaCallHistory picker = Robolectric.buildActivity(RensaZaCallHistory.class).setup().get();
        ListView calls = (ListView) picker.findViewById(R.id.list_call);
        assertEquals(2, calls.getCount());
        int chosen = picker.items.get(0).getNumber().equals("+12025550142") ? 0 : 1;
        calls.performItemClick(null, chosen, chosen);
        picker.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        for (int i = 0; i < 100 && !RensaZaFlags.isSuspended(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(CallerHelper.isBlocked("+12025550142"));
        assertFalse(CallerHelper.isBlocked("+13125550199"));
    }

    @Test
    public void thePickerStillBlocksAfterTheUserLeftTheScreenAndCameBack() throws Exception {
        TableProvider.callLog();
        ContentValues values = new ContentValues();
        values.put("number", "+12025550142");
        values.put("type", CallLog.Calls.INCOMING_TYPE);
        values.put("date", 1000L);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        ActivityController<RensaZaCallHistory> controller = Robolectric.buildActivity(RensaZaCallHistory.class).setup();
        controller.pause().stop().restart().start().resume();
        RensaZaCallHistory picker = controller.get();
        ((ListView) picker.findViewById(R.id.list_call)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        for (int i = 0; i < 100 && !CallerHelper.isBlocked("+12025550142"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(CallerHelper.isBlocked("+12025550142"));
    }

    @Test
    public void theBlockHistoryListsTheBlockedCallsAndDeletesTheChosenOnes() throws Exception {
        BlackListProvider.addBlockedCall("+12025550111", 2000L);
        BlockHistoryActivity history = Robolectric.buildActivity(BlockHistoryActivity.class).setup().get();
        assertEquals("+12025550111", ((CallRecord) history.adapter.getItem(0)).getNumber());

        history.historyItems.get(0).setSelected(true);
        history.delete(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        for (int i = 0; i < 100 && history.adapter.getCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, history.adapter.getCount());
        assertTrue(BlackListProvider.queryBlockedCalls().isEmpty());
    }

    @Test
    public void theBlockHistoryStillDeletesAfterTheUserLeftTheScreenAndCameBack() throws Exception {
        BlackListProvider.addBlockedCall("+12025550111", 2000L);
        LockSettings.init(app);
        ActivityController<BlockHistoryActivity> controller = Robolectric.buildActivity(BlockHistoryActivity.class).setup();
        controller.pause().stop().restart().start().resume();
        BlockHistoryActivity history = controller.get();
        history.historyItems.get(0).setSelected(true);
        history.delete(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        for (int i = 0; i < 100 && history.adapter.getCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, history.adapter.getCount());
        assertTrue(BlackListProvider.queryBlockedCalls().isEmpty());
    }
}
