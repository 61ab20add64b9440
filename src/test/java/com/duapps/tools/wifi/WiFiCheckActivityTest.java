package com.duapps.tools.wifi;

import com.duapps.antivirus.base.AppInstance;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.duapps.antivirus.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.time.Duration;

/** The Wi-Fi security check, once its window has focus on a Wi-Fi network: the connection row passes when the check server answers. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class WiFiCheckActivityTest {
    HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(ConnectionCheckTask.SERVER_PROPERTY);
        server.stop(0);
    }

    @Test
    public void theConnectionRowPassesWhenTheCheckServerAnswers() throws Exception {
        AppInstance.install();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/overseathird/getspeedrank", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(ConnectionCheckTask.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        WiFiCheckActivity activity = Robolectric.buildActivity(WiFiCheckActivity.class).setup().windowFocusChanged(true).get();
        View row = activity.findViewById(R.id.connection_status_check);
        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        for (int i = 0; i < 100 && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.wifi_available; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(R.drawable.wifi_available, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
