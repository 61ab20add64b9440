/*
 * Notified by CardAdapter after each card is bound to a list row.
 */
package com.duapps.antivirus.card.ui;

import com.duapps.antivirus.card.BaseCard;

/**
 * 卡片被绑定时回调
 */
public interface CardBoundListener {
    public void onCardBound(BaseCard card);
}
