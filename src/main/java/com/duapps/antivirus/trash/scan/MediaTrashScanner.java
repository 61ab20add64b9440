/*
 * Reads the MediaStore image table and groups images that still exist on disk into ImageItem
 * albums, keyed by bucket id, then reports them to an ImageScanListener. One shared instance holds
 * the thumbnail map and group map, and both are cleared at the start of every scan. A scan first
 * loads thumbnail paths keyed by image id, then walks the images newest first while reporting
 * per-file progress. Finally it sorts each album's items and the albums themselves, puts the album
 * named "Camera" first, and delivers the list followed by the total byte size.
 */
package com.duapps.antivirus.trash.scan;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.ImageItem;
import com.duapps.antivirus.trash.model.item.TrashItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 图片的扫描实现,按相册分组统计图片信息 */
public class MediaTrashScanner {
    /**
     * A single shared instance, so every caller works on the same maps.
     */
    private static MediaTrashScanner instance;
    final String tag = getClass().getSimpleName();
    /**
     * Maps an image id, written as a decimal string, to its thumbnail file path. readThumbnails
     * fills it and scan reads it.
     */
    HashMap<String, String> thumbnailPaths = new HashMap<String, String>();
    List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    /**
     * Maps a bucket id to its album. It is rebuilt from scratch on each scan.
     */
    HashMap<String, ImageItem> groups = new HashMap<String, ImageItem>();
    boolean loaded = false;
    /**
     * This field is replaced on every getInstance call, so later scans use the resolver passed
     * most recently.
     */
    static ContentResolver resolver;
    /**
     * Orders albums by item count, largest first. See GroupOrder.
     */
    public static final Comparator<ImageItem> groupOrder = new GroupOrder();

    private MediaTrashScanner() {
    }

    public static synchronized MediaTrashScanner getInstance(ContentResolver resolver2) {
        if (instance == null) {
            instance = new MediaTrashScanner();
        }
        // The resolver is set even when the instance already exists.
        resolver = resolver2;
        return instance;
    }

    /**
     * Any exception, including one from a null cursor, is swallowed. The map then stays empty and
     * items get a null thumbnailPath. The cursor is closed in every case.
     */
    private void loadThumbnails() {
        Cursor cur = null;
        try {
            String[] thumColumns = new String[]{
                    MediaStore.Images.Thumbnails._ID,
                    MediaStore.Images.Thumbnails.IMAGE_ID,
                    MediaStore.Images.Thumbnails.DATA};
            cur = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumColumns, null, null, null);
            readThumbnails(cur);
        } catch (Exception e) {

        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    private void readThumbnails(Cursor cur) {
        if (cur.moveToFirst()) {
            int id;
            int image_id;
            String data;
            int colID = cur.getColumnIndex(MediaStore.Images.Thumbnails._ID);
            int colImageID = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int colData = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                id = cur.getInt(colID);
                image_id = cur.getInt(colImageID);
                data = cur.getString(colData);
                // The key is a string so it matches the _ID string read in scan. If two rows share
                // an image id, the later row's path wins.
                thumbnailPaths.put(image_id + "", data);
            } while (cur.moveToNext());
        }
    }

    void scan(boolean stop, ImageScanListener listener) {
        // Leftover albums and thumbnails from an earlier scan are dropped before anything new is
        // read.
        if (groups != null) groups.clear();
        if (thumbnailPaths != null) {
            thumbnailPaths.clear();
        }
        loadThumbnails();

        Cursor cur = null;
        try {
            String[] columns = {
                    MediaStore.Images.Media._ID, // 0
                    MediaStore.Images.ImageColumns.BUCKET_ID, // 1
                    MediaStore.Images.Media.PICASA_ID, // 2
                    MediaStore.Images.Media.DATA, // 3
                    MediaStore.Images.Media.DISPLAY_NAME, // 4
                    MediaStore.Images.Media.TITLE, // 5
                    MediaStore.Images.Media.SIZE, // 6
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, // 7
                    MediaStore.Images.ImageColumns.DATE_MODIFIED
            };
            Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Newest first. Items keep this order inside each album until deliverGroups sorts
            // them.
            String orderBy = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";

            cur = resolver.query(media, columns, null, null, orderBy);
            // A null cursor ends the scan without calling any listener method.
            if (cur == null) {
                return;
            }

            int idx = 0;
            long allTotalSize = 0;
            int titleCol;
            int displayCol;
            int sizeCol;
            int dataCol;
            int bucketCol;
            int bucketIdCol;
            int picasaCol;
            int dateCol;
            int idCol;
            int max = cur.getCount();
            // With no rows only onComplete is sent; onImagesFound and onTotalSize are not.
            if (max == 0) {
                listener.onComplete();
                return;
            }
            if (cur.moveToFirst()) {
                idCol = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                dataCol = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                displayCol = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                titleCol = cur.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
                sizeCol = cur.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                bucketCol = cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                bucketIdCol = cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
                picasaCol = cur.getColumnIndexOrThrow(MediaStore.Images.Media.PICASA_ID);
                dateCol = cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED);
                ImageItem group;
                do {
                    // stop is the value passed in. If it is true, the walk returns at the first
                    // row and nothing is delivered.
                    if (stop) {
                        return;
                    }
                    String id = cur.getString(idCol);
                    String name = cur.getString(displayCol);
                    String path = cur.getString(dataCol);
                    String title = cur.getString(titleCol);
                    long size = cur.getLong(sizeCol);
                    String bucket = cur.getString(bucketCol);
                    String bucketId = cur.getString(bucketIdCol);
                    String picasaId = cur.getString(picasaCol);
                    long modifyDate = cur.getLong(dateCol);

                    // Rows whose file no longer exists are skipped. They add no size and report no
                    // progress, so idx can stay below max. For example, 10 rows with 2 missing
                    // files report indices 0 to 7 out of 10.
                    File f = new File(path);
                    if (f.exists()) {
                        allTotalSize += size;
                        // An empty display name becomes "", and it is only stored when the album
                        // is first created.
                        if (TextUtils.isEmpty(bucket)) {
                            bucket = "";
                        }
                        // Albums are keyed by bucket id, not by name, so two buckets with the same
                        // display name stay separate.
                        group = groups.get(bucketId);
                        if (group == null) {
                            group = new ImageItem();
                            group.bucketId = bucketId;
                            groups.put(bucketId, group);
                            group.category = TrashCategory.IMAGE_FILE;
                            group.items = new ArrayList<TrashItem>();
                            group.bucketName = bucket;
                        }
                        group.count++;
                        group.size += size;
                        // The selection and confirmation flags are cleared again for every image
                        // added, so a new album starts unselected.
                        group.selected = false;
                        group.confirmed = false;
                        TrashItem item = new TrashItem();
                        item.size = size;
                        item.id = id;
                        item.path = path;
                        item.selected = false;
                        item.confirmed = false;

                        // This is null when the image has no thumbnail row.
                        item.thumbnailPath = thumbnailPaths.get(id);
                        item.dateModified = modifyDate;

                        group.items.add(item);

                        // 更新界面
                        listener.onProgress(idx++, max, path);
                    }
                } while (cur.moveToNext());
            }
            // Set once the whole cursor has been walked without hitting stop.
            loaded = true;
            if (stop) {
                return;
            }
            // On success the listener gets onImagesFound, then onTotalSize, and not onComplete.
            deliverGroups(listener);
            listener.onTotalSize(allTotalSize);
        } catch (Exception e) {
            // Any exception, including one thrown from a listener callback, ends the scan with
            // onComplete.
            listener.onComplete();
        }finally {
            if (cur != null)
                cur.close();
        }
    }

    public void startScan(boolean stop, ImageScanListener listener) {
        scan(stop,listener);
    }


    /**
     * The albums are copied into a list, and each album's items are sorted by their natural
     * ordering. The list is then sorted by item count, largest first, and the "Camera" album is
     * moved to the front. For example, Camera with 5 items, A with 20 and B with 8 sort to A, B,
     * Camera and end as Camera, A, B. If more than one album is named Camera, the last one met
     * while looping is moved. An empty map still calls onImagesFound with an empty list.
     */
    private void deliverGroups(ImageScanListener listener) {
        List<ImageItem> result = new ArrayList<ImageItem>();
        for (Map.Entry<String, ImageItem> entry : groups.entrySet()) {
            result.add(entry.getValue());
        }
        if (result.size() > 0) {
            ImageItem cameraGroup = null;
            for (ImageItem group : result) {
                if (group != null) {
                    if ("Camera".equals(group.bucketName)) {
                        cameraGroup = group;
                    }

                    Collections.sort(group.items ); // 排序照片
                }
            }
            Collections.sort(result, groupOrder);

            if (cameraGroup != null) {
                result.remove(cameraGroup);
                result.add(0, cameraGroup);
            }
        }

        listener.onImagesFound(result);
    }

    static final class GroupOrder implements Comparator<ImageItem> {
        GroupOrder() {
        }

        public int compare(ImageItem obj1, ImageItem obj2) {
            return compareGroups(obj1, obj2);
        }

        /**
         * Two non-null albums with item lists compare by list size, larger first: 20 against 8
         * gives -1. Equal sizes, a null album, or a null list on group2 give 0. When only group1
         * has a null list, the result stays 1, so group1 sorts after.
         */
        public final int compareGroups(ImageItem group1, ImageItem group2) {
            int ret = 1;
            if (group1 == null || group2 == null) {
                ret = 0;
            } else if (group1.items != null ){
             if(group2.items == null){
                 ret = 0;
             }else if(group1.items.size() == group2.items.size()){
                 ret = 0;
             }else{
                 ret = group1.items.size() >= group2.items.size() ? -1 : 1;
             }
            }

              // 本对象没有列表时，本对象在后
            return ret;
        }
    }
}
