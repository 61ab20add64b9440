package com.renrelix.fsdk.ad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;

import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseCallCardActivityTest {
    @Test
    public void theAfterCallCardsAddContactButtonOpensTheContactsInsertScreenAndClosesTheCard() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS);
        RenreLixSdk.init(context, 136907);
        PhoneNumberInfo info = new PhoneNumberInfo();
        info.number = "2025550188";
        info.type = -1;
        BaseCallCardActivity.start(context, info, "num_out", 136907, 9, false, 30000, System.currentTimeMillis(), true);
        Intent start = shadowOf(context).getNextStartedActivity();
        BaseCallCardActivity activity = Robolectric.buildActivity(BaseCallCardActivity.class, start).setup().get();

        activity.findViewById(ViewIdentifiers.renrelix_btn).performClick();
        Intent insert = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("2025550188", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertTrue(activity.isFinishing());
    }
}
