package com.daldato.lockscreen.ad;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's unlock (USER_PRESENT) reaches the lock screen's unlock-moment receiver through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class LockPresentReceiverTest {
    @Test
    public void theUnlockReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent present = new Intent(Intent.ACTION_USER_PRESENT).setPackage(app.getPackageName());
        boolean found = false;
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(present, 0)) {
            found |= LockPresentReceiver.class.getName().equals(receiver.activityInfo.name);
        }
        assertTrue(found);
    }
}
