/*
 * Frame that shows a cover image and replaces it with an animated gif once the gif has downloaded,
 * reporting an ad-show statistic for each. setCoverUrl loads the cover through an image loader,
 * and setGifUrl queues the gif with GifDownloader; on success the cover is hidden and the file
 * plays. displayCase tracks what is shown: 0 is the cover area with no image, 1 is a loaded cover,
 * 2 is the gif. Both callbacks read adData, so setAdDate must come before either load completes.
 * Detaching clears the downloader's listener for the gif URL.
 */
package com.baidu.video.gif;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.common.download.AdData;
import com.baidu.common.sdkutil.ImageLoader;
import com.baidu.grid.stats.StatsFacade;
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.video.download.DownloadListener;
import com.baidu.video.download.GifDownloader;

public class GifViewWithController extends FrameLayout implements GifListener {
    GifView gifView;
    ImageView coverView;
    private String gifUrl;
    boolean gifLoaded = false;
    boolean coverLoaded = false;
    /**
     * Recomputed by inflateView, the cover callback, gif success and onGifUnavailable;
     * getDisplayCase adjusts it before returning.
     */
    int displayCase = 0;
    AdData adData;
    /**
     * Limits the cover statistic to one report per view.
     */
    private boolean statsReported = false;

    public GifViewWithController(Context context) {
        super(context);
        init();
    }

    public GifViewWithController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GifViewWithController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflateView();
    }

    protected void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutResources.view_gif_controller, this);
        gifView = (GifView) findViewById(IdResources.gif);
        gifView.setListener(this);
        coverView = (ImageView) findViewById(IdResources.gif_cover);
        // inflateView runs from the constructors, where coverLoaded is still false, so displayCase
        // starts at 0.
        if (coverLoaded) {
            displayCase = 1;
        } else {
            displayCase = 0;
        }
    }

    public void setCoverUrl(String url) {
        ImageLoader.getImageLoader(getContext().getApplicationContext()).loadImage(url,
                ImageLoader.getOptions(), new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        coverView.setBackgroundColor(Color.TRANSPARENT);
                        coverView.setImageBitmap(loadedBitmap);
                        coverLoaded = true;
                        // If the gif is already showing, the cover loads silently and displayCase
                        // stays 2.
                        if (coverView.getVisibility() == View.VISIBLE) {
                            displayCase = 1;
                        }
                        // Reports only while the cover is visible, so a cover that finishes after
                        // the gif appeared is never counted.
                        reportStats();
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                });
    }

    public void setGifUrl(String url) {
        this.gifUrl = url;
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onProgress(String url, int progress, long downloadedSize, long totalSize) {
                SceneryLog.debug("GifViewWithController", "onDownloadProgressUpdate() " + downloadedSize + "/" + totalSize);
            }

            @Override
            public void onStart(String url) {
                SceneryLog.debug("GifViewWithController", "onStartDownload()");
            }

            @Override
            public void onSucceed(String key, String url, String path, long downloadedSize) {
                SceneryLog.debug("GifViewWithController", "onDownloadSucceed()");
                // The play length comes from setCount; left at GifView's default of 0, playback
                // pauses on the first frame, which fires onGifUnavailable and brings the cover
                // back.
                coverView.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
                gifView.setGifPath(path);
                gifLoaded = true;
                displayCase = 2;
                // Unlike the cover statistic, this has no once-only guard and is sent on every
                // successful download callback.
                StatsFacade.reportVideoShow(getContext(), adData.pkgName, adData.sid, adData.logId, adData.id, 2, "gif",
                        false, "gif", adData.gifImageId);
            }

            @Override
            public void onFailed(String url, int reson, long downloadedSize) {
                SceneryLog.debug("GifViewWithController", "onDownloadFailed()");
            }

            @Override
            public void onCanceled(String url, long downloadedSize) {
                SceneryLog.debug("GifViewWithController", "onDownloadCanceled()");
            }
        };

        // The download is keyed by this URL, which onDetachedFromWindow later uses to drop the
        // listener.
        GifDownloader.nextTask().download(getContext().getPackageName(), url, downloadListener);
    }

    public void setCount(int count) {
        gifView.setLoop(count, false);
    }

    @Override
    public void onGifUnavailable() {
        gifView.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        // Falls back to 1 or 0 depending on whether the cover image ever arrived.
        if (coverLoaded) {
            displayCase = 1;
        } else {
            displayCase = 0;
        }
    }

    public int getDisplayCase() {
        // gifLoaded never resets, so once a gif has played this reports 2 even after the cover is
        // back.
        if ((displayCase == 0 || displayCase == 1) && gifLoaded) {
            return 2;
        }
        return displayCase;
    }

    final void reportStats() {
        if (coverView.getVisibility() == View.VISIBLE && !statsReported && coverLoaded) {
            statsReported = true;
            StatsFacade.reportVideoShow(getContext(), adData.pkgName, adData.sid, adData.logId, adData.id, 2,
                    "gif", false, "netBitmap", adData.gifImageId);
        }
    }

    public void setAdDate(AdData adDate) {
        this.adData = adDate;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!TextUtils.isEmpty(gifUrl)) {
            // Prevents a download that finishes later from calling into this detached view; no
            // listener is cleared if setGifUrl was never called.
            GifDownloader.nextTask().clearListener(gifUrl);
        }
    }
}
