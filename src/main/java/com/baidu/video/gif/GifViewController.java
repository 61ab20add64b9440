/*
 * Frame that holds a GifView over a cover image and switches between them for an ad. setAdData or
 * bindAd stores the ad; nothing changes on screen until refresh is called. refresh plays the ad's
 * local gif path, looping forever, when one is set. Otherwise it pauses the gif and loads the ad's
 * image URL into the cover, and with no ad it just shows the cover. When the GifView pauses,
 * onGifUnavailable swaps back to the cover.
 */
package com.baidu.video.gif;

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
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;
import com.baidu.scenery.helper.ImageLoaderHolder;

public class GifViewController extends FrameLayout implements GifListener {

    private AdData adData;
    private GifView gifView;
    ImageView coverView;
    private int loopCount;
    private boolean played = false;
    private int index = -1;

    public GifViewController(Context context) {
        super(context);
        init();
    }

    public GifViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GifViewController(Context context, AttributeSet attrs) {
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
    }

    public void setCount(int count) {
        // refresh later sets the loop to -1 whenever a gif path is present, replacing the count
        // given here.
        gifView.setLoop(count, false);
    }

    @Override
    public void onGifUnavailable() {
        gifView.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
    }

    public void setAdData(AdData adData, int index, int loopCount) {
        this.adData = adData;
        this.loopCount = loopCount;
        this.index = index;
    }

    /**
     * Uses a loop count of 1; the stored count is not passed to GifView by refresh.
     */
    public void bindAd(AdData adData, int index) {
        setAdData(adData, index, 1);
    }

    public void refresh() {
        if (adData != null) {
            String path = adData.smallGifPath;
            if (TextUtils.isEmpty(path)) {
                // The first pause also fires onGifUnavailable on this controller, which performs
                // the same swap of views.
                gifView.pause();
                gifView.setVisibility(View.GONE);
                coverView.setVisibility(View.VISIBLE);
                String url = getImageUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Loads through the application context; the cover shows the bitmap only once
                    // loading completes, centre-cropped on a transparent background.
                    ImageLoaderHolder.getImageLoader(getContext().getApplicationContext()).loadImage(url,
                            ImageLoaderHolder.getDisplayOptions(), new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                                    coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    coverView.setBackgroundColor(Color.TRANSPARENT);
                                    coverView.setImageBitmap(loadedBitmap);
                                }
                            });
                }
            } else {
                coverView.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
                // Loops forever, so playback never reaches a loop-limit pause by itself.
                gifView.setLoop(-1, false);
                gifView.setGifPath(path);
                // Restarts a gif that an earlier refresh paused; a new path has already cleared
                // paused in setGifPath.
                gifView.resume();
                played = true;
            }
        } else {
            gifView.pause();
            gifView.setVisibility(View.GONE);
            coverView.setVisibility(View.VISIBLE);
        }
    }

    public String getImageUrl() {
        // An empty string when there is no ad, so refresh skips the image load.
        return adData != null ? adData.imageUrl : "";
    }
}
