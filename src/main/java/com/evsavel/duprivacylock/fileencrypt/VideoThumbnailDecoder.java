/*
 * Image decoder for the image loader that looks for each source at its plain path or with ".dupx"
 * appended. Files whose extension appears in VideoMediaList.videoExtensions get a video frame
 * thumbnail scaled to the target size. Every other file goes to the base decoder. Results decoded
 * for CROP views are also written to the path from MediaUtils.buildCachedImageUrl, unless a file
 * of the same pixel size is already there.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

public class VideoThumbnailDecoder extends BaseImageDecoder {
    Context context;

    public VideoThumbnailDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    public VideoThumbnailDecoder(Context context) {
        super(false);
        this.context = context;
    }

    @Override
    protected InputStream getImageStream(ImageDecodingInfo imageDecodingInfo) throws IOException {
        // The file scheme is stripped only to test whether the file exists. The stream is opened
        // with the full URI, with ".dupx" appended when the plain file is missing.
        String url = imageDecodingInfo.getImageUri().replace("file://", "");
        url = (new File(url)).exists()? imageDecodingInfo.getImageUri():
                imageDecodingInfo.getImageUri() + ".dupx";

        return imageDecodingInfo.getDownloader().getStream(url,
                imageDecodingInfo.getExtraForDownloader());
    }

    @Override public Bitmap decode(final ImageDecodingInfo decodingInfo) throws IOException {
        Bitmap bitmap = null;
        String path = decodingInfo.getImageUri().replace("file://", "");
        // If neither path exists, null is returned and the base decoder is never tried.
        if ((new File(path)).exists()) {
            bitmap = decodeVideo(path, decodingInfo);
        } else if (new File(path + ".dupx").exists()) {
            path += ".dupx";
            bitmap = decodeVideo(path, decodingInfo);
        }

        return bitmap;
    }

    private Bitmap decodeVideo(String path, final ImageDecodingInfo decodingInfo) throws IOException {
        Bitmap bitmap = null;
        String fileName = path;
        // The ".dupx" suffix is removed only to read the real extension and to name the saved
        // thumbnail, while the frame is still taken from path itself. Example: /m/clip.mp4.dupx
        // gives the extension mp4.
        if (fileName.endsWith(".dupx")) {
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        }

        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        for (String extensionName : VideoMediaList.videoExtensions) {
            // A match needs the exact same string, so case matters.
            if (extension.equals(extensionName)) {
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                // An unreadable video returns null at once, skipping both the base decoder and the
                // thumbnail save.
                if (bitmap == null) {
                    return null;
                }

                ImageSize targetImageSize = decodingInfo.getTargetSize();
                if (decodingInfo.getViewScaleType() == ViewScaleType.CROP) {
                    bitmap = fillBox(bitmap, targetImageSize.getWidth(), targetImageSize.getHeight());
                } else {
                    bitmap = fitInside(bitmap, targetImageSize.getWidth(), targetImageSize.getHeight());
                }
                break;
            }
        }

        // Extensions not in the list go through the base image decoder.
        if (bitmap == null) {
            bitmap = super.decode(decodingInfo);
        }

        // Only results decoded for CROP views are saved; other scale types never touch the disk.
        if (decodingInfo.getViewScaleType() == ViewScaleType.CROP) {
            saveThumbnail(bitmap, fileName);
        }

        return bitmap;
    }

    /**
     * Scales down by the larger ratio so both sides fit, and returns the source as is when it is
     * smaller in both sides. Example: 400x300 into 200x200 gives ratios 2 and 1.5; both become 2,
     * and the result is 200x150.
     */
    static Bitmap fitInside(Bitmap source, int width, int height) {
        if (source.getWidth() < width && source.getHeight() < height) {
            return source;
        }

        float ratioX = (float) source.getWidth() / width;
        float ratioY = (float) source.getHeight() / height;

        if (ratioX < ratioY) {
            ratioX = ratioY;
        } else {
            ratioY = ratioX;
        }

        return Bitmap.createScaledBitmap(source,
                (int) (source.getWidth() / ratioX),
                (int) (source.getHeight() / ratioY),
                true);
    }

    /**
     * Scales by the smaller ratio so that the box is covered, but only when the source is at least
     * the box's size in both sides; otherwise it is returned unchanged. Example: 400x300 into
     * 200x200 gives ratios 2 and 1.5; both become 1.5, and the result is 266x200.
     */
    static Bitmap fillBox(Bitmap source, int width, int height) {
        if (source.getWidth() >= width && source.getHeight() >= height) {
            float ratioX = (float) source.getWidth() / width;
            float ratioY = (float) source.getHeight() / height;

            if (ratioX > ratioY) {
                ratioX = ratioY;
            } else {
                ratioY = ratioX;
            }

            return Bitmap.createScaledBitmap(source,
                    (int) (source.getWidth() / ratioX),
                    (int) (source.getHeight() / ratioY),
                    true);
        }

        return source;
    }

    static void saveThumbnail(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }

        // Built from the path with ".dupx" already removed, with the decrypt flag set to false.
        String thumbnailPath = MediaUtils.buildCachedImageUrl(path, false, true);
        // Reads only the stored image's bounds; if they match the new bitmap's size, nothing is
        // re-encoded.
        if (new File(thumbnailPath).exists()) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumbnailPath, bounds);
            if (bounds.outWidth == bitmap.getWidth() && bounds.outHeight == bitmap.getHeight()) {
                return;
            }
        }

        try {
            FileOutputStream os = new FileOutputStream(thumbnailPath);
            // PNG sources are written as PNG, and everything else as JPEG at quality 85.
            if (path.toLowerCase().endsWith(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            }
            os.close();
        } catch (Exception ex) {
            // Ignore
        }
    }
}
