package com.daldato.lazyswipe.ad.extra;

/**
 * 自定义点击事件
 */
public interface CustomClickListener {
    //点击事件
    void onClick();
}
