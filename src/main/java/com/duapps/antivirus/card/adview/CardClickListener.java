/*
 * Callback a card invokes after it has handled a click on itself.
 */
package com.duapps.antivirus.card.adview;

/**
 * 卡片点击事件
 */
public interface CardClickListener {
    public void onCardClicked();
}
