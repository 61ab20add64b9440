package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;

public class MediaUtils {
    public static final void setImageResourceIf(View parent, int imageViewId, int resourceId,
            boolean condition) {
        if (condition) {
            final ImageView imageView = (ImageView) parent.findViewById(imageViewId);
            imageView.setImageResource(resourceId);
        }
    }

    /**
     * Matches any release string starting with "5", which covers every 5.x release.
     */
    public static final boolean isAndroid5() {
        return Build.VERSION.RELEASE.startsWith("5");
    }

    /**
     * Returns 0 when the file cannot be opened or prepared. The duration is in milliseconds, as
     * MediaPlayer reports it.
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
}
