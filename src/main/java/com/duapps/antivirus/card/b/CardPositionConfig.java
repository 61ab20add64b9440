/*
 * Holds one page's card order, with function and ad cards each in a sparse array keyed by seq
 * position.
 */
package com.duapps.antivirus.card.b;

import android.support.v4.util.SparseArrayCompat;

import com.duapps.antivirus.card.CardKey;

/**
 * 存储云端配置的每个page的卡片位置信息
 */

public class CardPositionConfig {
    public final SparseArrayCompat<CardKey> functionCards = new SparseArrayCompat<>(); // 功能卡片
    public final SparseArrayCompat<CardKey> adCards = new SparseArrayCompat<>(); // 广告卡片

}
