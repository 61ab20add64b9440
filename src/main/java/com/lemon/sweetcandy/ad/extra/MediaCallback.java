package com.lemon.sweetcandy.ad.extra;

import com.duapps.ad.DuMediaCallBack;
import com.duapps.ad.base.Utils;

/**
 * Media click callback for DuMediaTriggerCardView. It makes the icon clickable only when the media view
 * has not registered a click.
 */
class MediaCallback implements DuMediaCallBack {
    final DuMediaTriggerCardView cardView;

    MediaCallback(DuMediaTriggerCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onAdClick() {
        // Guards against the callback firing before the card's views exist.
        if (cardView.mediaView != null && cardView.iconView != null) {
            // 如果没有点击才设置图标区为可点击！
            boolean isClick = cardView.mediaView.isClicked();
            if (!isClick) {
                Utils.setViewOnClick(cardView.iconView);
            }
        }
    }
}
