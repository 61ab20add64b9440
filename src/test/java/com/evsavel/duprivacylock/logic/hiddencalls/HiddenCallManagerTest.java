package com.evsavel.duprivacylock.logic.hiddencalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.ListView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.evsavel.duprivacylock.call.CallContactActivity;
import com.evsavel.duprivacylock.call.CallMainActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.TableProvider;
import com.evsavel.duprivacylock.logic.vault.model.ChangeListener;
import com.evsavel.duprivacylock.logic.vault.model.VaultManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiddenCallManagerTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TableProvider.callLog();
        AppLogic.init(app);
    }

    void call(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("type", type);
        values.put("date", date);
        values.put("duration", 30);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    int callsOf(String number) {
        Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number=?", new String[] {number}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void hidingANumberMovesItsCallsFromThePhoneLogIntoTheVaultFile() {
        call("555", CallLog.Calls.INCOMING_TYPE, 1000L);
        call("555", CallLog.Calls.MISSED_TYPE, 2000L);
        call("777", CallLog.Calls.OUTGOING_TYPE, 3000L);

        assertTrue(new HiddenCallManager().moveFiles(Arrays.asList("555"), Arrays.asList("Ann")));
        assertEquals(0, callsOf("555"));
        assertEquals(1, callsOf("777"));

        // A new manager reads the hidden log back from the app's encrypted file.
        HiddenCallManager reloaded = new HiddenCallManager();
        assertTrue(reloaded.loadState());
        assertEquals(1, reloaded.getCount());
        ContactCallLog log = (ContactCallLog) reloaded.getAlbumAt(0);
        assertEquals("555", log.getName());
        assertEquals("Ann", log.getPath());
        assertEquals(1, log.getPhotos().size());
        assertEquals(1, log.getFiles().size());
        assertEquals(2000L, log.getLatestMissedDate());
    }

    @Test
    public void aHiddenNumberKeepsItsHundredNewestCalls() {
        for (int i = 1; i <= 103; i++) {
            call("555", CallLog.Calls.INCOMING_TYPE, i * 1000L);
        }
        HiddenCallManager manager = new HiddenCallManager();
        assertTrue(manager.moveFiles(Arrays.asList("555"), null));
        ContactCallLog log = (ContactCallLog) manager.getAlbumAt(0);
        assertEquals(100, log.getPhotos().size());
        assertEquals(103000L, log.getLastModified());
    }

    @Test
    public void hidingFromTheScreenRunsOnTheWorkerAndReportsTheResultOnTheMainThread() throws Exception {
        call("555", CallLog.Calls.INCOMING_TYPE, 1000L);
        final List<Boolean> results = new ArrayList<Boolean>();
        HiddenCallManager manager = new HiddenCallManager();
        manager.add(new ChangeListener() {
            public void onChanged() {
            }

            public void onItemChanged(int position) {
            }

            public void onResult(boolean result, List<String> files, List<String> messages) {
                results.add(result);
            }
        });
        manager.hideFiles(Arrays.asList("555"), null);
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(true), results);
        assertEquals(0, callsOf("555"));
        assertEquals(1, manager.getCount());
    }

    @Test
    public void aMissedCallShowsTheRedDotUntilTheListIsSeen() {
        call("555", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 1000L);
        VaultManager manager = new HiddenCallManager();
        manager.moveFiles(Arrays.asList("555"), null);

        assertTrue(manager.exists("555"));
        assertFalse(manager.exists("777"));
        manager.clearSelection();
        assertFalse(manager.exists("555"));
    }

    @Test
    public void deletingTheRecordsOfTheSelectedNumberLeavesTheOtherNumbersRecords() {
        call("555", CallLog.Calls.INCOMING_TYPE, 1000L);
        call("777", CallLog.Calls.INCOMING_TYPE, 2000L);
        VaultManager vault = (VaultManager) AppLogic.getInstance().getComponent(VaultManager.class);
        vault.moveFiles(Arrays.asList("555", "777"), null);

        AppInstance.install();
        LockSettings.init(app);
        try {
            CallMainActivity screen = Robolectric.buildActivity(CallMainActivity.class).setup().get();
            ContactCallLog kept = (ContactCallLog) vault.getAlbumAt(0);
            ContactCallLog chosen = (ContactCallLog) vault.getAlbumAt(1);
            ListView list = (ListView) screen.findViewById(R.id.dateList);
            ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.edt_cbx)).setChecked(true);
            screen.findViewById(R.id.delete_forver_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

            assertEquals(0, chosen.getPhotos().size());
            assertEquals(1, kept.getPhotos().size());
        } finally {
            AppInstance.remove();
        }
    }

    ActivityController<CallContactActivity> picker;

    ListView picker(String type) throws Exception {
        picker = Robolectric.buildActivity(CallContactActivity.class, new Intent().putExtra("call", type)).setup();
        ListView list = (ListView) picker.get().findViewById(R.id.dateList);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    boolean checked(ListView list, int row) {
        return ((CheckBox) list.getChildAt(row).findViewById(R.id.cbx_tv)).isChecked();
    }

    @Test
    public void thePickersSelectTheNumberAndCheckEachRowOfIt() throws Exception {
        ContentValues values = new ContentValues();
        values.put("number", "555");
        values.put("name", "Ann");
        values.put("type", CallLog.Calls.INCOMING_TYPE);
        values.put("date", 1000L);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        TableProvider contacts = TableProvider.create(ContactsContract.AUTHORITY, "contacts",
                "CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, contact_id INTEGER)");
        contacts.db.execSQL("INSERT INTO contacts VALUES (1, 'Ann', '555', 1), (2, 'Ann work', '555', 2)");

        AppInstance.install();
        LockSettings.init(app);
        try {
            ListView calls = picker("call");
            calls.performItemClick(calls.getChildAt(0), 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(checked(calls, 0));
            picker.pause().stop().destroy();

            ListView people = picker("contact");
            people.getChildAt(0).findViewById(R.id.cbx_tv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(checked(people, 1));
        } finally {
            AppInstance.remove();
        }
    }
}
