package com.renrelix.fsdk.callmonitor.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.daldato.library.LocalServer;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.ad.ui.BaseCallCardActivity;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.core.SdkUrlBuilder;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.BlackListProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.util.BlockSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallMonitorReceiverTest {
    Application context = RuntimeEnvironment.getApplication();
    CallMonitorService service;
    LocalServer server;

    /** The SDK set up as the app starts it, past its first-use guide; the call session (kept for the process) idle, the last one long past. */
    @Before
    public void setUp() throws Exception {
        app.util.Config.INSTANCE.setLevelAndText(1, null);
        // windows that tests of other parts left open in this JVM
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View leftover : new ArrayList<>(windows())) {
            wm.removeViewImmediate(leftover);
        }
        Field lastClearTime = CallMessage.class.getDeclaredField("lastClearTime");
        lastClearTime.setAccessible(true);
        lastClearTime.setLong(null, 0);
        server = new LocalServer();
        SdkUrlBuilder.lookupServer = server.url("");
        SdkUrlBuilder.configServer = server.url("");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime = 1;
        RenreLixSdk.init(context, 136907);
        context.getSharedPreferences("renrelix_prefs", Context.MODE_PRIVATE).edit().putBoolean("user_guide", true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aBlockedCallerIsRejectedReportedAndItsCardShowsWhenTheLineIsIdle() throws Exception {
        BlockSettings.applyConfig(true, 0, 0, 0, 0, 0, true, false, false, false, "A", 0, 3);
        BlackListProvider.insert("2025550111", 0, 1, null);
        service = Robolectric.buildService(CallMonitorService.class).create().get();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "2025550111");
        for (int i = 0; i < 400 && app.util.Config.INSTANCE.level != 5; i++) {
            Thread.sleep(50);
        }
        assertEquals(5, app.util.Config.INSTANCE.level);
        assertEquals("2025550111", BlackListProvider.queryBlockedCalls().get(0).first); // the block history's

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Intent card = startedActivity();
        assertNotNull(card);
        assertEquals(BaseCallCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1, card.getIntExtra("scene", 0));

        BaseCallCardActivity activity = Robolectric.buildActivity(BaseCallCardActivity.class, card).setup().get();
        assertTrue(texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("2025550111")));
        // the ring was reported to the lookup server as a blocked call
        assertTrue(server.queries.stream().anyMatch(q -> q.contains("&wow=1&")));
    }

    @Test
    public void aBlockedCallerToSilenceWithoutDoNotDisturbAccessIsEndedAndGetsTheBlockCard() throws Exception {
        BlockSettings.applyConfig(true, 0, 0, 0, 0, 0, true, false, false, false, "A", 0, 3);
        BlockSettings.setBlockMethod(0);
        BlackListProvider.insert("2025550112", 0, 1, null);
        service = Robolectric.buildService(CallMonitorService.class).create().get();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "2025550112");
        for (int i = 0; i < 100 && BlockSettings.getBlockMethod() != 1; i++) {
            Thread.sleep(50);
        }
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Intent card = startedActivity();
        assertNotNull(card);
        assertEquals("num_sr", card.getStringExtra("sceneKey"));
    }

    @Test
    public void anUnknownNumberDialledShowsTheCallerIdWindowWithTheNumber() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.buildService(CallMonitorService.class).create().get();
        // the phone-state listener is registered in the background; its first (idle) state comes before the call
        for (int i = 0; i < 400 && CallMonitorService.ignoreCallsUntil == 0; i++) {
            Thread.sleep(10);
        }

        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "2025550166"));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = new ArrayList<>();
        for (int i = 0; i < 400 && windows.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        }
        assertTrue(windows.get(0) instanceof FloatPhoneView);
        assertEquals("2025550166", ((TextView) windows.get(0).findViewById(ViewIdentifiers.number_tv)).getText().toString());
    }

    @Test
    public void aCallBeforeTheFirstUseGuideIsIgnoredAndShowsItTheHomeKeyClosesItAndCallsAreHandledFromThen() throws Exception {
        context.getSharedPreferences("renrelix_prefs", Context.MODE_PRIVATE).edit().remove("user_guide").commit();
        service = Robolectric.buildService(CallMonitorService.class).create().get();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "2025550177");
        View guide = guideWindow();
        assertEquals("Caller ID looks up numbers that call you. By using it you accept the privacy policy.",
                ((TextView) guide.findViewById(ViewIdentifiers.primary_content)).getText().toString());
        assertEquals(1, app.util.Config.INSTANCE.level);

        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows().isEmpty());
        assertFalse(BlockSettings.isPolicyAccepted());

        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "2025550178"));
        for (int i = 0; i < 400 && app.util.Config.INSTANCE.level != 4; i++) {
            Thread.sleep(50);
        }
        assertEquals(4, app.util.Config.INSTANCE.level);
    }

    @Test
    public void theFirstUseGuidesOkAcceptsThePrivacyPolicyAndClosesIt() throws Exception {
        context.getSharedPreferences("renrelix_prefs", Context.MODE_PRIVATE).edit().remove("user_guide").commit();
        service = Robolectric.buildService(CallMonitorService.class).create().get();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "2025550179");
        guideWindow().findViewById(ViewIdentifiers.ok_btn).performClick();
        assertTrue(BlockSettings.isPolicyAccepted());
        assertTrue(windows().isEmpty());
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The guide's window, which the call's handler thread has the main thread show. */
    private View guideWindow() throws InterruptedException {
        for (int i = 0; i < 400 && windows().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, windows().size());
        return windows().get(0);
    }

    /** The broadcast the system sends, through the receiver, into the service that it starts. */
    /** The next activity started within 20 seconds, or null. */
    private Intent startedActivity() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(context).getNextStartedActivity();
        }
        return started;
    }

    private void phoneState(String state, String number) {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    private void broadcast(Intent broadcast) {
        new CallMonitorReceiver().onReceive(context, broadcast);
        Intent started;
        do {
            started = shadowOf(context).getNextStartedService();
        } while (started != null && !broadcast.getAction().equals(started.getAction()));
        assertNotNull(started);
        service.onStartCommand(started, 0, 1);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
