package com.evsavel.duprivacylock.fileencrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.duapps.antivirus.R;

import com.evsavel.duprivacylock.lock.LockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The media vault: a photo shared to "hide" is renamed and marked in MediaStore; recovering undoes both. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VaultTest {

    /** MediaStore's file table as the vault reads and rewrites it. */
    public static class MediaFiles extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, date_modified INTEGER,"
                    + " _display_name TEXT, duration INTEGER, media_type INTEGER, mime_type TEXT, width INTEGER, height INTEGER, mini_thumb_magic INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private MediaFiles media;
    private File photo;

    @Before
    public void setUp() throws Exception {
        LockSettings.init(RuntimeEnvironment.getApplication());
        media = Robolectric.setupContentProvider(MediaFiles.class, "media");
        photo = addFile(7, "beach.jpg", 1, "image/jpeg");
    }

    /** A file in the app's cache and its row in the media store. */
    private File addFile(int id, String name, int mediaType, String mimeType) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("_data", file.getPath());
        row.put("media_type", mediaType);
        row.put("mime_type", mimeType);
        media.db.insert("files", null, row);
        return file;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private int mediaType() {
        try (Cursor c = media.db.rawQuery("SELECT media_type FROM files WHERE _id = 7", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void sharedPhotoIsHiddenThenRecoveredFromTheVault() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        final ShareToHideActivity hide = Robolectric.buildActivity(ShareToHideActivity.class, share).setup().get();
        waitFor(hide::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(hide).getResultCode());
        assertEquals("1 pictures hidden", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString());
        assertFalse(photo.exists());
        assertTrue(new File(photo.getPath() + ".dupx").exists());
        assertEquals(10001, mediaType());
        assertEquals(1, MediaStoreUtil.countEncryptedItems(hide)[0]);

        Intent open = new Intent().putExtra("action", CryptAction.DECRYPT.ordinal()).putExtra("media", MediaType.IMAGE.ordinal());
        final PinnedPrivateImagesActivity vault = Robolectric.buildActivity(PinnedPrivateImagesActivity.class, open).setup().get();
        vault.adapter.selectedItems.put(7, new MediaItem(7, photo.getPath() + ".dupx", 0));
        vault.onDecryptClicked(null);
        waitFor(() -> vault.progressDialog == null);
        assertTrue(photo.exists());
        assertEquals(1, mediaType());
    }

    @Test
    public void eachVaultShowsItsEmptyTextOnlyWithoutAHiddenFile() throws Exception {
        Intent pictures = new Intent().putExtra("action", CryptAction.DECRYPT.ordinal()).putExtra("media", MediaType.IMAGE.ordinal());
        final PinnedPrivateImagesActivity noPicture = Robolectric.buildActivity(PinnedPrivateImagesActivity.class, pictures).setup().get();
        waitFor(() -> noPicture.findViewById(R.id.no_item_prompt).isShown());
        assertEquals("No hidden pictures yet", ((TextView) noPicture.findViewById(R.id.no_item_prompt)).getText().toString());

        Intent open = new Intent().putExtra("action", CryptAction.DECRYPT.ordinal()).putExtra("media", MediaType.VIDEO.ordinal());
        final PinnedPrivateImagesActivity empty = Robolectric.buildActivity(PinnedPrivateImagesActivity.class, open).setup().get();
        waitFor(() -> empty.findViewById(R.id.no_item_prompt).isShown());
        assertEquals("No hidden videos yet", ((TextView) empty.findViewById(R.id.no_item_prompt)).getText().toString());

        addFile(8, "clip.mp4.dupx", 20003, "application/data");
        // the device's player reads the clip as five seconds long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        final PinnedPrivateImagesActivity vault = Robolectric.buildActivity(PinnedPrivateImagesActivity.class, open).setup().get();
        waitFor(() -> !vault.adapter.isEmpty());
        assertFalse(vault.findViewById(R.id.no_item_prompt).isShown());
    }
}
