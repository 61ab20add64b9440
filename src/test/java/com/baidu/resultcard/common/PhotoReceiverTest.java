package com.baidu.resultcard.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;

import com.daldato.library.thread.ThreadPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhotoReceiverTest {

    /** Rows in the photo table once the worker has run what was posted to it. */
    private static int storedPhotos(Context context) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(ThreadPool.getWorkerLooper()).post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("resultcard_photos.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT path FROM photos", null)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    @Test
    public void newPicturesAreStoredOnceEach() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a tracker and a store that another test's picture made write to that test's data directory
        ReflectionHelpers.setStaticField(PhotoCountTracker.class, "instance", null);
        ReflectionHelpers.setStaticField(AlertViewException.class, "instance", null);
        PhotoReceiver receiver = new PhotoReceiver();
        Uri first = Uri.parse("content://media/external/images/media/7");
        receiver.onReceive(context, new Intent("android.hardware.action.NEW_PICTURE", first));
        // the same picture told again by the older action: dropped
        receiver.onReceive(context, new Intent("com.android.camera.NEW_PICTURE", first));
        receiver.onReceive(context, new Intent("android.hardware.action.NEW_PICTURE",
                Uri.parse("content://media/external/images/media/8")));
        // not a picture
        receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_ON, first));
        assertEquals(2, storedPhotos(context));
    }
}
