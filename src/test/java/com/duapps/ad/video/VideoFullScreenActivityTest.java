package com.duapps.ad.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.common.toolbox.R;
import com.daldato.library.LocalServer;
import com.duapps.ad.AdError;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.video.entity.VideoAdData;
import com.duapps.ad.video.views.DuVideoView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A video ad loaded through DuVideoAdsManager, played on its full screen, and the no-fill paths. */
@RunWith(RobolectricTestRunner.class)
public class VideoFullScreenActivityTest {
    LocalServer server;
    Application app;
    final List<String> events = new CopyOnWriteArrayList<String>();

    final DuVideoAdListener listener = new DuVideoAdListener() {
        public void onAdEnd(AdResult r) { events.add("end " + r.isSuccessfulView() + " " + r.isCallToActionClicked()); }
        public void onAdError(AdError e) { events.add("error " + e.getErrorCode()); }
        public void onAdPlayable() { events.add("playable"); }
        public void onAdStart() { events.add("start"); }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        server.server.createContext("/v.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[] {0, 0, 0, 24});
            }
        });
        System.setProperty(DuAdNetwork.SERVER_URL_PROPERTY, server.url(""));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(DuAdNetwork.SERVER_URL_PROPERTY);
    }

    void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 250 && !events.contains(event); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains(event));
    }

    @Test
    public void theManagersAdPlaysOnItsScreenAndEndsWatchedAndClicked() throws Exception {
        server.body = ("{\"sId\":31001,\"logId\":\"l1\",\"list\":[{\"ads\":[{\"id\":7,\"name\":\"Booster\",\"shortDesc\":\"Speeds up\","
                + "\"buttonDes\":\"Install\",\"pkgName\":\"com.example.booster\",\"openType\":1,\"videoUrl\":\"" + server.url("/v.mp4") + "\"}]}]}")
                .getBytes("UTF-8");
        DuVideoAd ad = DuVideoAdsManager.getInstance(app, 31001);
        ad.setListener(listener);
        ad.load();
        waitFor("playable");
        assertTrue(server.queries.get(0), server.queries.get(0).contains("sid=31001"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.playAd(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoFullScreenActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<VideoFullScreenActivity> controller = Robolectric.buildActivity(VideoFullScreenActivity.class, started).setup();
        VideoFullScreenActivity screen = controller.get();
        assertEquals("Booster", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("Install", ((TextView) screen.findViewById(R.id.button)).getText().toString());
        ShadowVideoView video = shadowOf((DuVideoView) find(screen.findViewById(R.id.root_container)));
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        waitFor("start");

        // back does nothing until the video has played to the end and 2 s have passed
        screen.onBackPressed();
        assertTrue(!screen.isFinishing());
        video.getOnCompletionListener().onCompletion(player);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.findViewById(R.id.button).performClick();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        waitFor("end true true");
        assertTrue(!ad.isAdPlayable());
    }

    @Test
    public void aBigImageThatFailsBeforeTheVideoIsReadyGivesWayToAFrameOfIt() throws Exception {
        server.server.createContext("/big.png", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.body = ("{\"sId\":31003,\"list\":[{\"ads\":[{\"id\":9,\"name\":\"Cleaner\",\"imageUrl\":\"" + server.url("/big.png")
                + "\",\"videoUrl\":\"" + server.url("/v.mp4") + "\"}]}]}").getBytes("UTF-8");
        DuVideoAd ad = DuVideoAdsManager.getInstance(app, 31003);
        ad.setListener(listener);
        ad.load();
        waitFor("playable");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.playAd(host);
        VideoFullScreenActivity screen = Robolectric.buildActivity(VideoFullScreenActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        DuVideoView video = (DuVideoView) find(screen.findViewById(R.id.root_container));
        // the video's frame at 1 s, the key frame when the ad names none
        ShadowMediaMetadataRetriever.addFrame(app, (Uri) ReflectionHelpers.getField(video, "mUri"), 1000000L,
                Bitmap.createBitmap(new int[] {Color.RED, Color.BLUE, Color.GREEN, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888));
        // the big image fails to load while the video is still loading
        for (int i = 0; i < 100 && !(Boolean) ReflectionHelpers.getField(screen, "noAdBigImage"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        ImageView bigImage = (ImageView) screen.findViewById(R.id.image);
        for (int i = 0; i < 150 && bigImage.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(bigImage.getDrawable());
    }

    static View find(View view) {
        if (view instanceof DuVideoView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void withoutAnAdOrItsVideoThereIsNoFillAndNoScreen() throws Exception {
        server.status = 404;
        DuVideoAd ad = DuVideoAdsManager.getInstance(app, 31002);
        ad.setListener(listener);
        ad.load();
        waitFor("error " + AdError.NO_FILL_ERROR_CODE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.playAd(host);
        assertNull(shadowOf(host).getNextStartedActivity());

        // a screen whose video is not in the cache closes at once
        VideoAdData uncached = VideoAdData.fromJson(new JSONObject("{\"id\":8,\"name\":\"Gone\",\"videoUrl\":\"" + server.url("/none.mp4") + "\"}"));
        Intent intent = new Intent(app, VideoFullScreenActivity.class).putExtra(VideoFullScreenActivity.AD_DATA, uncached);
        assertTrue(Robolectric.buildActivity(VideoFullScreenActivity.class, intent).create().get().isFinishing());
    }
}
