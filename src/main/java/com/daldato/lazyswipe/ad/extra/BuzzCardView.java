/*
 * Lays out buzz TextViews as rows of two, each row a BuzzItemView, and makes the whole card
 * clickable through BuzzCardBase.onClick.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.lazyswipe.Dimen;
import com.duapps.ad.base.LogHelper;

import java.util.List;

/**
 * 稍后滑一滑 Buzz卡片
 */
public class BuzzCardView extends BuzzCardBase {
    private final static String TAG = BuzzCardView.class.getSimpleName();
    private int maxItems = 6;

    /**
     * @description 构造方法
     *
     * @param context 上下文
     * @param sourceId 资源id
     * @param textViewList 文本列表视图
     */
    public BuzzCardView(Context context, int sourceId, List<TextView> textViewList) {
        super(context, sourceId);
        textViews = textViewList;
        ensureViewInflated();
    }

    @Override
    protected void ensureViewInflated() {
        LogHelper.d(TAG, "ensureViewInflated");
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置卡片外边的间隔
        layoutParams.setMargins(
                context.getResources().getDimensionPixelOffset(Dimen.swipe_buzz_card_margin_left),
                context.getResources().getDimensionPixelOffset(Dimen.swipe_buzz_card_margin_top),
                context.getResources().getDimensionPixelOffset(Dimen.swipe_buzz_card_margin_right), 0);
        this.setLayoutParams(layoutParams);
        // At most six texts are used, giving up to three rows.
        int count = textViews.size() > maxItems ? maxItems : textViews.size();
        // i steps over odd indices, pairing (0,1), (2,3), (4,5) and passing color schemes 1, 2, 3;
        // with an odd count the last text is left out, so five texts give two rows.
        for (int i = 1; i < count; i += 2) {
            TextView textleft = textViews.get(i - 1);
            TextView textright = textViews.get(i);
            setOnClickListener(textleft);
            setOnClickListener(textright);
            BuzzItemView buzzItemView = new BuzzItemView(context, textleft, textright, (i + 1) / 2);
            addView(buzzItemView);
        }
        // this is not a TextView, so the View overload is chosen and card clicks go to
        // BuzzCardBase.onClick.
        setOnClickListener(this);
    }
}
