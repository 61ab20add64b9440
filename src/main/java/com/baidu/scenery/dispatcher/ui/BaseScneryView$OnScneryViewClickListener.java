package com.baidu.scenery.dispatcher.ui;

import android.view.View;

/**
 * Callbacks for the main button and the close control of a BaseScneryView.
 */
public interface BaseScneryView$OnScneryViewClickListener {
    void onBtnClick(View view);

    void onCloseClick(View view);
}
