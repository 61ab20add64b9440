/*
 * Image loader callback that turns a finished download into a blurred thumbnail and puts it into
 * one ImageView. The blur is handed to ThreadPool.execute, and the result is posted back through
 * ThreadPool.runOnUiThread. The view is held only through a weak reference, so a pending load does
 * not keep a discarded card reachable. If the view has been collected, the result is dropped.
 * Start, failure and cancel events are ignored, so on failure the view keeps whatever it already
 * showed.
 */
package com.duapps.antivirus.card.adview;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.daldato.library.thread.ThreadPool;
import com.evsavel.duprivacylock.applist.DrawableThumbnail;

import java.lang.ref.WeakReference;

/**
 * image view loading listener
 */
public class ImageViewLoadListener implements ImageLoadingListener {

    WeakReference<ImageView> imageViewRef;

    public ImageViewLoadListener(ImageView imageView) {
        imageViewRef = new WeakReference<>(imageView);
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        //do nothing
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        //do nothing
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        // build the thumbnail in the background
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurred = DrawableThumbnail.createBlurredThumbnail(
                        new BitmapDrawable(loadedImage), 2);
                // show it on the UI thread
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageView imageView = imageViewRef.get();
                        if (imageView != null) {
                            imageView.setImageBitmap(blurred);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        //do nothing
    }
}
