package com.evsavel.duprivacylock.logic.privacyclean.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.provider.CallLog;

import com.evsavel.duprivacylock.logic.TableProvider;
import com.evsavel.duprivacylock.logic.privacyclean.bean.CallBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallLogHelperTest {

    @Test
    public void theCallLogCleanerListsNewestFirstAndDeletesTheChosenCall() {
        Application app = RuntimeEnvironment.getApplication();
        TableProvider.callLog();
        for (long date : new long[] {1000L, 3000L, 2000L}) {
            ContentValues values = new ContentValues();
            values.put("number", "55" + date);
            values.put("type", CallLog.Calls.INCOMING_TYPE);
            values.put("date", date);
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        }
        CallLogHelper helper = CallLogHelper.getInstance(app);

        List<CallBean> calls = helper.getCallList();
        assertEquals(3, helper.getCallCount());
        assertEquals("553000", calls.get(0).getNumber());
        assertEquals("551000", calls.get(2).getNumber());

        assertTrue(helper.deleteCallLogById(calls.get(0).getId()));
        assertFalse(helper.deleteCallLogById(calls.get(0).getId()));
        assertEquals(2, helper.getCallCount());
    }
}
