/*
 * Per-image ImageLoader callback for the hidden-picture card. It shows a placeholder while loading
 * and a failure image on error. Each finished or failed load is counted against the owning
 * holder's pendingCount.
 */
package com.duapps.antivirus.card.ui;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Logger;

class HidePictureLoadingListener extends SimpleImageLoadingListener {
    ImageView imageView;
    final HidePictureCardHolder owner;
    HidePictureLoadingListener(HidePictureCardHolder owner, ImageView image)
    {
        this.owner = owner;
        this.imageView = image;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        Logger.logDebug("picture_hide","开始加载");
        imageView.setImageResource(R.drawable.pic_small);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Logger.logDebug("picture_hide","图片加载失败");
        // A failed load also counts as finished, so the loader is still released after the last one.
        imageView.setImageResource(R.drawable.failed);
        onLoadingComplete(imageUri, view, null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        owner.pendingCount--;
        Logger.logDebug("picture_hide","加载结束");
        // When the last load ends, for example the third of three, the count is clamped at zero
        // and the shared loader is destroyed. showImages initialises it again when another card
        // needs it.
        if (owner.pendingCount <= 0) {
            owner.pendingCount = 0;
            if (owner.imageLoader != null) {
                Logger.logDebug("picture_hide","图片加载完毕，释放资源");
                owner.imageLoader.destroy();
            }
        }
    }
}
