package com.evsavel.duprivacylock.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.daldato.dxservice.core.ServiceConfig;
import com.duapps.antivirus.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackActivityTest {
    private HttpServer server;
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feedback", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            bodies.add(URLDecoder.decode(out.toString("UTF-8"), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        ServiceConfig.setUrls(Collections.singletonMap("feedback",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/feedback"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsTheFeedbackAndKeepsTheAddress() throws Exception {
        Intent start = new Intent().putExtra("source", "from_rate_dialog");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, start).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("scan is slow");
        ((EditText) activity.findViewById(R.id.feedback_email)).setText("user@example.com");
        activity.findViewById(R.id.feedback_send).performClick();

        String body = bodies.poll(10, TimeUnit.SECONDS);
        assertEquals("content=scan is slow&email=user@example.com&source=from_rate_dialog", body);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("user@example.com", RuntimeEnvironment.getApplication()
                .getSharedPreferences("FeedbackEmail", Context.MODE_PRIVATE).getString("Email", null));
    }

    @Test
    public void emptyFeedbackIsNotSentAndAFailedPostKeepsTheScreen() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.feedback_send).performClick();
        assertEquals(null, bodies.poll(300, TimeUnit.MILLISECONDS));

        assertFalse(FeedbackActivity.send("http://127.0.0.1:" + server.getAddress().getPort() + "/missing", "x", "", null));
    }
}
