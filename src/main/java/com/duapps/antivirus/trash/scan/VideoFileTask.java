package com.duapps.antivirus.trash.scan;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.TrashItem;

import java.io.File;

/**
 * Lists the videos in MediaStore as VIDEO_FILE items (none preselected).
 */
class VideoFileTask extends BaseScanner {

    VideoFileTask(Context context, TrashHandler handler) {
        super(context, handler);
    }

    @Override
    public void runScan(int share) {
        long total = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED}, null, null, null);
            int count = cursor == null ? 0 : cursor.getCount();
            int index = 0;
            while (cursor != null && cursor.moveToNext() && !aborted) {
                reporter.reportProgress(splitPercent(share, index++, count), cursor.getString(1));
                String path = cursor.getString(1);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                TrashItem item = new TrashItem();
                item.category = TrashCategory.VIDEO_FILE;
                item.id = cursor.getString(0);
                item.path = path;
                item.name = new File(path).getName();
                item.size = cursor.getLong(2);
                item.dateModified = cursor.getLong(3);
                item.selected = false;
                total += item.size;
                results.addItem(TrashCategory.VIDEO_FILE, item);
            }
            if (count == 0) {
                reporter.reportProgress(share, null);
            }
        } catch (Exception e) {
            // no media store
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            reporter.reportCategorySize(TrashCategory.VIDEO_FILE, total);
        }
    }
}
