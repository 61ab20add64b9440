/*
 * Receives a card click with a content string; AdCardController attaches it to cards.
 */
package com.daldato.lazyswipe.ad.extra;

public interface CardClickListener {
    //点击事件
    void onCardClick(String content);
}
