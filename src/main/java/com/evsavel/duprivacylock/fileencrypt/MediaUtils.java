/*
 * Holds shared static state and helpers for the encryption screens. The global mediaState and
 * operationMode fields decide whether screens and tasks handle images or videos, and whether they
 * encrypt or recover. mediaState becomes an image configuration on its first read if nothing set
 * it. Other helpers map file paths to image loader cache names, scale bitmaps to the screen, reach
 * private fields by reflection, and repair media store rows whose dates or types are off.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Files;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MediaUtils {
    /**
     * The view is looked up only when condition is true, so a missing id matters only in that
     * case.
     */
    public static final void setImageResourceIf(View parent, int imageViewId, int resourceId,
            boolean condition) {
        if (condition) {
            final ImageView imageView = (ImageView) parent.findViewById(imageViewId);
            imageView.setImageResource(resourceId);
        }
    }

    /**
     * Checks only the start of the release string, so any release name beginning with 5 matches.
     */
    public static final boolean isAndroid5() {
        return Build.VERSION.RELEASE.startsWith("5");
    }

    /**
     * Opens the file with a FileInputStream and passes its descriptor to MediaPlayer. After
     * prepare it reads the duration in milliseconds; on an IOException the result stays 0.
     */
    public static final long getVideoDuration(Context context, String filePath) {
        long duration = 0;
        MediaPlayer mediaPlayer = null;
        FileInputStream fis = null;
        try {
            mediaPlayer = new MediaPlayer();
            fis = new FileInputStream(filePath);
            mediaPlayer.setDataSource(fis.getFD());
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        mediaPlayer.release();
        return duration;
    }


    /**
     * Read by isImage and isVideo. It stays null until something assigns it or getMediaState
     * creates the default.
     */
    public static MediaConfig mediaState;

    /**
     * null or any value other than ENCRYPT makes isEncryptMode false, and the recover tasks then
     * go ahead and decrypt.
     */
    public static CryptAction operationMode;

    /**
     * Walks up the parent chain, starting with me itself, and returns the first view whose id
     * matches. It returns null if no ancestor matches, and any exception on the way, such as a
     * failed cast, also gives null.
     */
    static View findAncestorById(View me, int id) {
        View current = null;
        try {
            current = me;

            while (current != null) {
                if (current.getId() == id) {
                    break;
                }

                current = (View) current.getParent();
            }
        } catch (Exception ex) {
            current = null;
        }

        return current;
    }

    public static float densityScale = 0;

    /**
     * Converts using the display's metrics; for example, 10 dp on a density 2.0 screen gives 20
     * px.
     */
    public static float dpToPx(Context context, float dp) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());

    }

    public static boolean isImage() {
        return getMediaState().mediaType == MediaType.IMAGE;
    }

    public static boolean isVideo() {
        return getMediaState().mediaType == MediaType.VIDEO;
    }

    public static MediaConfig getMediaState() {
        if (mediaState == null) {
            mediaState = new ImageMediaConfig();
        }

        return mediaState;
    }

    public static boolean isEncryptMode() {
        return operationMode == CryptAction.ENCRYPT;
    }

    static FileNameGenerator imageLoader;

    public static FileNameGenerator getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new Md5FileNameGenerator();
        }

        return imageLoader;
    }

    /**
     * Decodes the file twice: first for its bounds only, to learn the picture size, then for the
     * pixels. A picture that fits within the screen is decoded at full size.
     */
    static void setScaledImage(ImageView imageView, String imageFilePath) {
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inPreferQualityOverSpeed = true;
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imageFilePath, bmOptions);
        int photoWidth = bmOptions.outWidth;
        int photoHeight = bmOptions.outHeight;

        Display display = ((WindowManager) imageView.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Determine how much to scale down the image
        if (photoWidth > width || photoHeight > height) {
            // The side that overflows most sets the scale. A 4000x3000 photo on a 1080x1920 screen
            // gives ratios 3.70 and 1.56, so inDensity 4000 and inTargetDensity 1080 decode it at
            // 1080x810.
            if ((float) photoWidth / width > (float) photoHeight / height) {
                bmOptions.inTargetDensity = width;
                bmOptions.inDensity = photoWidth;
            } else {
                bmOptions.inTargetDensity = height;
                bmOptions.inDensity = photoHeight;
            }

            // RGB_565 uses two bytes per pixel instead of four, which halves the memory of large
            // pictures.
            bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        }

        // Decode the image file into a Bitmap scaled to the screen
        bmOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath, bmOptions);

        imageView.setImageBitmap(bitmap);
    }

    public static String buildCachedImageUrl(String filePath, boolean isCrypted, boolean fullPath) {
        String imageSourcePath = "file://";
        if (isCrypted) {
            imageSourcePath += stripDupxExtension(filePath);
        } else {
            imageSourcePath += filePath;
        }

        String cachedPath = getImageLoader().generate(imageSourcePath);
        if (fullPath) {
            String imageCacheDir = ImageLoaderHolder.requireInstance().getDiskCache().getDirectory()
                    .toString();
            imageCacheDir += File.separator;

            return imageCacheDir + cachedPath;
        } else {
            return cachedPath;
        }
    }

    /**
     * Case-insensitive: a/b.JPG.DUPX becomes a/b.JPG, and other paths come back unchanged.
     */
    public static String stripDupxExtension(String filePath) {
        if (filePath.toLowerCase().endsWith(".dupx")) {
            return filePath.substring(0, filePath.lastIndexOf('.'));
        } else {
            return filePath;
        }
    }

    /**
     * Looks only past the last slash, so dots in directory names are ignored. For example,
     * /x.y/file gives an empty extension, and /a/b.tar.gz gives gz.
     */
    public static String getFileExtension(String filePath) {
        int fileNameIdx = (filePath.lastIndexOf('/') == -1 ? 0 : filePath.lastIndexOf('/')) + 1;

        String fileName = filePath.substring(fileNameIdx);

        return fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.') + 1);
    }

    /**
     * Reads a field declared on classType itself, not an inherited one, and bypasses access
     * checks. Any failure yields null, so that result cannot be told apart from a field that holds
     * null.
     */
    @SuppressWarnings({
        "unchecked", "rawtypes"
    })
    static <T> T getPrivateField(Class classType, Object object, String fieldName) {
        try {
            Field f = classType.getDeclaredField(fieldName);
            f.setAccessible(true);

            return (T) f.get(object);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Failures such as a missing field or a value of the wrong type are ignored without any
     * signal.
     */
    @SuppressWarnings({
        "unchecked", "rawtypes"
    })
    static <T> void setPrivateField(Class classType, Object object, String fieldName, T value) {
        try {
            Field f = classType.getDeclaredField(fieldName);
            f.setAccessible(true);

            f.set(object, value);
        } catch (Exception ex) {
        }
    }

    /**
     * Finds rows stored with the plain image type and rewrites those whose extension is in the
     * video list to 3, the platform's MEDIA_TYPE_VIDEO. Those files are then listed as videos.
     */
    static void updateMediaTypes(Context context) {
        final Uri uri = Files.getContentUri("external");

        ContentValues initialValues = new ContentValues();
        initialValues.put("media_type", 3);

        Cursor mediaRows = context.getContentResolver().query(uri, new String[]{
            "_id", "_data", "date_modified", "media_type"
        },
                String.format(Locale.US, "media_type = %d", FileColumns.MEDIA_TYPE_IMAGE, FileColumns.MEDIA_TYPE_VIDEO),
                null, null);

        while (mediaRows.moveToNext()) {
            String filePath = mediaRows.getString(1);
            String fileExtension = getFileExtension(filePath).toLowerCase();
            for (String ext : VideoMediaList.videoExtensions) {
                if (fileExtension.equals(ext)) {
                    context.getContentResolver().update(uri, initialValues,
                            String.format(Locale.US, "_id=%d", mediaRows.getInt(0)), null);
                }
            }
        }

        mediaRows.close();
    }

    /**
     * Repairs media store rows for plain and hidden images and videos. Rows whose file no longer
     * exists are deleted, and date_modified is corrected from the file's last-modified time.
     * Finally media types are fixed and a toast reports both counts.
     */
    static void cleanMediaEntries(Context context) {
        final Uri uri = Files.getContentUri("external");

        // Select all media types
        Cursor mediaRows = context.getContentResolver().query(uri, new String[]{
            "_id", "_data", "date_modified", "media_type"
        },
                String.format(Locale.US, "media_type > 10000 OR media_type = %d OR media_type = %d",
                        FileColumns.MEDIA_TYPE_IMAGE, FileColumns.MEDIA_TYPE_VIDEO),
                null, null);

        int totalRemoved = 0;
        int totalCorrected = 0;

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy:MM:dd hh:mm:ss");

        if (mediaRows != null) {
            while (mediaRows.moveToNext()) {
                int id = mediaRows.getInt(0);
                String filePath = mediaRows.getString(1);
                long modifiedDate = mediaRows.getLong(2);
                mediaRows.getInt(3);

                File f = new File(filePath);
                String whereClause = String.format(Locale.US, "_id=%d", id);

                if (!f.exists()) {
                    context.getContentResolver().delete(uri, whereClause, null);
                    totalRemoved++;
                } else {
                    ContentValues updateData;

                    long lastModified = f.lastModified() / 1000;
                    // A last-modified time below 400000000 seconds is checked against the EXIF
                    // date. If that date is later than 400000000 seconds, lastModified becomes
                    // exactly 400000000. Read or parse errors leave it unchanged.
                    if (lastModified < 400000000L) {
                        try {
                            ExifInterface ex = new ExifInterface(filePath);

                            String exifDateTaken = ex.
                                    getAttribute(ExifInterface.TAG_DATETIME);

                            if (exifDateTaken != null) {
                                Date parsedDate = fmt.parse(exifDateTaken);

                                if ((parsedDate.getTime() / 1000) > 400000000L) {
                                    lastModified = 400000000L;
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }

                    // scale values that are too small up
                    while (lastModified > 0 && lastModified < 400000000L) {
                        lastModified *= 1000;
                    }

                    // scale values that are too large back down
                    while (lastModified > 400000000000L) {
                        lastModified /= 1000;
                    }

                    if (lastModified != modifiedDate) {
                        if (lastModified > 400000000L) {
                            updateData = new ContentValues();
                            updateData.put("date_modified", lastModified);

                            context.getContentResolver().update(uri, updateData, whereClause, null);

                            totalCorrected++;
                        }
                    }

                }
            }

            // Runs after the cleanup loop, while mediaRows is still open. The toast appears only
            // when the query returned a cursor.
            updateMediaTypes(context);
            mediaRows.close();

            Toast.
                    makeText(context,
                            String.format("%d invalid entries removed. %d entries with time corrected",
                                    totalRemoved, totalCorrected),
                            Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tries the store app's market: URI first. If no activity handles it, it opens the store web
     * page in a browser, and if that also fails it shows a toast.
     */
    public static void openPlayStore(Context context, String packageName) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + packageName));
            marketIntent.setPackage("com.android.vending");
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + packageName));
                context.startActivity(browserIntent);
            } catch (Exception e) {

                Toast.makeText(context, R.string.advanced_protection_install_failed, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Boxes each int in order into a new list.
     */
    static public ArrayList<Integer> toIntegerList(int[] array) {
        ArrayList<Integer> list = new ArrayList<Integer>(array.length);
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }

        return list;
    }

    /**
     * Unboxes in order; a null element throws NullPointerException.
     */
    static public int[] toIntArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = list.get(i);
        }

        return ret;
    }
}
