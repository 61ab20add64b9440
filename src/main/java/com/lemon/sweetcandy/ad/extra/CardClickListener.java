/*
 * Callback fired once per click anywhere in a card's content.
 */
package com.lemon.sweetcandy.ad.extra;

/**
 * 当点击卡片时，回调函数，内容中的所有点击区域都算
 */

public interface CardClickListener {
    void onCardClicked();
}
