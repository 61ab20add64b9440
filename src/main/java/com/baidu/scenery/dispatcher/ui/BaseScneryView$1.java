package com.baidu.scenery.dispatcher.ui;

import android.view.View;

class BaseScneryView$1 implements View.OnClickListener {
    final BaseScneryView view;

    BaseScneryView$1(BaseScneryView baseScneryView) {
        view = baseScneryView;
    }

    @Override
    public void onClick(View clickView) {
        view.reportClose();
        if (null != view.mOnScneryViewClickListener) {
            view.mOnScneryViewClickListener.onCloseClick(clickView);
        }
    }
}
