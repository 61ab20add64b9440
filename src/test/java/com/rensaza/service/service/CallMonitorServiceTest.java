package com.rensaza.service.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.rensaza.service.AppState;
import com.rensaza.service.data.CallInfoStore;
import com.rensaza.service.lookup.LookupRequest;
import com.rensaza.service.receiver.CallMonitorReceiver;
import com.rensaza.service.widget.FloatPhoneView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallMonitorServiceTest {
    HttpServer server;
    volatile String asked;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/lookup", exchange -> {
            asked = exchange.getRequestURI().getQuery();
            byte[] bytes = ("{\"number\":\"5550142\",\"title\":\"Pizza Place\",\"type\":2,\"loc\":\"Springfield\","
                    + "\"carrier\":\"Example Mobile\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        LookupRequest.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/lookup";
        AppState.getInstance().init(RuntimeEnvironment.getApplication());
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static FloatPhoneView floatView(CallMonitorService service) throws Exception {
        Field f = CallMonitorService.class.getDeclaredField("floatViewController");
        f.setAccessible(true);
        return ((FloatViewController) f.get(service)).getFloatView();
    }

    private static void waitFor(Runnable check) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
    }

    /** A dialled call to 5550142: the service's start that shows its window, once the lookup's answer shows in it. */
    private static Intent dialAndShow(final CallMonitorService service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550142"));
        ShadowLooper.idleMainLooper();
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals("action_show_floatview", show.getAction());

        service.onStartCommand(show, 0, 1);
        waitFor(() -> {
            try {
                FloatPhoneView view = floatView(service);
                assertNotNull(view);
                assertEquals("Pizza Place", ((TextView) view.findViewById(R.id.whosdk_caller_name)).getText().toString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return show;
    }

    @Test
    public void outgoingCallShowsTheLookedUpCallerAndHidesAfterwards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final CallMonitorService service = Robolectric.buildService(CallMonitorService.class).create().get();
        dialAndShow(service);
        FloatPhoneView view = floatView(service);
        assertEquals("number=5550142", asked);
        assertEquals("Springfield", ((TextView) view.findViewById(R.id.whosdk_geocoder_info)).getText().toString());
        assertEquals("Example Mobile", ((TextView) view.findViewById(R.id.whosdk_carrier_name)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.whosdk_number_type_container).getVisibility());
        assertEquals("Pizza Place", CallInfoStore.of(app).find("5550142").name);
        assertNotNull(view.getParent());

        service.onStartCommand(new Intent("action_hide_floatview"), 0, 2);
        ShadowLooper.idleMainLooper();
        assertNull(view.getParent());
    }

    /** A window swiped aside shows again, in place, at the number's next call. */
    @Test
    public void aWindowSwipedAsideShowsAgainAtTheNextCall() throws Exception {
        CallMonitorService service = Robolectric.buildService(CallMonitorService.class).create().get();
        Intent show = dialAndShow(service);
        FloatPhoneView view = floatView(service);
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, 10 + view.getWidth(), 10, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10 + view.getWidth(), 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(view.getParent());

        service.onStartCommand(show, 0, 2);
        waitFor(() -> assertNotNull(view.getParent()));
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(0f, view.getTranslationX(), 0f);
    }

    /** The keep-alive listener: a dialled call's end takes the window away and opens the after-call sheet. */
    @Test
    public void aDialledCallsEndOpensTheAfterCallSheet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new CallMonitorReceiver().onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550142"));
        Robolectric.buildService(RemoteService.class).create();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        Intent hide;
        do {
            hide = shadowOf(app).getNextStartedService();
        } while (!"action_hide_floatview".equals(hide.getAction()));
        assertEquals("5550142", hide.getStringExtra("incoming_number"));

        Robolectric.buildService(CallMonitorService.class).create().get().onStartCommand(hide, 0, 1);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent sheet = shadowOf(app).getNextStartedActivity();
            assertEquals(AfterViewTask.BOTTOM_SHEET, sheet == null ? null : sheet.getComponent().getClassName());
        });
    }
}
