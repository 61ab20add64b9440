package com.rensaza.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.rensaza.service.data.CallInfo;
import com.rensaza.service.data.CallInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Add2ContactsActivityTest {
    @Test
    public void showsTheSavedLookupAndOpensTheContactsInsertScreen() {
        CallInfo info = new CallInfo();
        info.number = "5550102";
        info.carrier = "Example Mobile";
        info.location = "Springfield";
        CallInfoStore.of(RuntimeEnvironment.getApplication()).save(info);

        Intent start = new Intent().putExtra(Intent.EXTRA_PHONE_NUMBER, "5550102");
        Add2ContactsActivity activity = Robolectric.buildActivity(Add2ContactsActivity.class, start).setup().get();
        assertEquals("Example Mobile", ((TextView) activity.findViewById(R.id.carrier_name)).getText().toString());
        assertEquals("Springfield", ((TextView) activity.findViewById(R.id.location)).getText().toString());

        activity.findViewById(R.id.add_contact_action).performClick();
        Intent insert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("5550102", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertTrue(activity.isFinishing());
    }
}
