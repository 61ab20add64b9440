/*
 * Image loading listener for an AdmobCardView. Once a bitmap arrives, it sizes the card's
 * fallbackImage to the bitmap's aspect ratio at a fixed height and shows the image. Failures are
 * only logged.
 */
package com.duapps.resultcard.adbase;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.duapps.ad.base.LogHelper;
import com.duapps.utils.DensityUtils;

class IconLoadListener implements ImageLoadingListener {
    final AdmobCardView card;

    IconLoadListener(AdmobCardView card) {
        this.card = card;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogHelper.d("getIconUrl==", "55" + failReason.getType() + ";");
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
        // A completed load with no bitmap leaves the image as it was.
        if (bm == null) {
            return;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Keeps the aspect ratio at a height of 174 dp. Multiplying before dividing keeps integer
        // precision: at density 3, a 300x150 bitmap gives 300 * 522 / 150 = 1044 px.
        int imgWidth = width * DensityUtils.dip2px(card.getContext(), 174) / height;
        // Height fills the parent, and the computed width is centred horizontally.
        card.fallbackImage.setLayoutParams(new FrameLayout.LayoutParams(imgWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
        card.fallbackImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        card.fallbackImage.setImageBitmap(bm);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
