package com.baidu.scenery.dispatcher.ui;

import android.view.View;

class BaseScneryView$2 implements View.OnClickListener {
    final BaseScneryView view;

    BaseScneryView$2(BaseScneryView baseScneryView) {
        view = baseScneryView;
    }

    @Override
    public void onClick(View clickView) {
        // For GameUninstallView the listener runs before setClick; all other views run setClick
        // first.
        if (view instanceof GameUninstallView) {
            if (null != view.mOnScneryViewClickListener) {
                view.mOnScneryViewClickListener.onBtnClick(clickView);
            }
            view.setClick();
        } else {
            view.setClick();
            if (null != view.mOnScneryViewClickListener) {
                view.mOnScneryViewClickListener.onBtnClick(clickView);
            }
        }
    }
}
