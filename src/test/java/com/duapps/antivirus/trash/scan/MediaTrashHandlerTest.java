package com.duapps.antivirus.trash.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.TrashFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaTrashHandlerTest {

    /** MediaStore's files table: the rows the large-file query gets back. */
    public static class FakeMedia extends ContentProvider {
        static Object[][] rows = new Object[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_size", "_id"});
            if (uri.getPath().contains("/file")) {
                for (Object[] row : rows) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void largeFileScanKeepsExistingNonMediaFilesAndEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File zip = new File(app.getFilesDir(), "backup.zip");
        File movie = new File(app.getFilesDir(), "movie.mp4");
        zip.createNewFile();
        movie.createNewFile();
        long big = 20L * 1024 * 1024;
        FakeMedia.rows = new Object[][]{
                {zip.getAbsolutePath(), big, 1L},
                {movie.getAbsolutePath(), big, 2L},
                {new File(app.getFilesDir(), "gone.zip").getAbsolutePath(), big, 3L}};
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(FakeMedia.class).create(info);

        final CountDownLatch ended = new CountDownLatch(1);
        final long[] reported = {-1};
        MediaTrashHandler handler = new MediaTrashHandler(app, new TrashCategory[]{TrashCategory.LARGE_FILE});
        handler.addListener(new ScanListener() {
            public void onScanStart() {
            }

            public void onPathScanned(String path, int progress, long size) {
            }

            public void onCategorySize(TrashCategory category, long size) {
                reported[0] = size;
            }

            public void onScanEnd() {
                ended.countDown();
            }

            public void onScanAborted() {
            }
        });
        assertTrue(ended.await(20, TimeUnit.SECONDS));

        List<TrashFile> found = handler.getResult().getItemsOf(TrashCategory.LARGE_FILE);
        assertEquals(1, found.size());
        assertEquals(zip.getAbsolutePath(), found.get(0).path);
        assertEquals("backup", found.get(0).label);
        assertEquals(big, reported[0]);
        assertEquals(big, handler.getResult().getTotalSize());
    }
}
