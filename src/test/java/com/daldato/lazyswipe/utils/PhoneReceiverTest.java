package com.daldato.lazyswipe.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.daldato.lazyswipe.DuSwipeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PhoneReceiverTest {
    @Test
    public void anIncomingCallClosesTheOpenPanelAndOtherStatesLeaveIt() {
        Application context = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        DuSwipeManager manager = DuSwipeManager.getInstance();
        manager.init(context);
        manager.saveSwipeSetting(true);
        SwipeSettings.getInstance().setShowOccasion(2);
        shadowOf(Looper.getMainLooper()).idle();
        manager.openSwipe(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isPanelShowing());

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        new PhoneReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isPanelShowing());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        new PhoneReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertFalse(manager.isPanelShowing());
    }
}
