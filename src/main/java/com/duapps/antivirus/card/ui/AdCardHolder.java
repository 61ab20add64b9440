/*
 * Builds the list row for an ad card. The result-card view registered under the entrance's key is
 * wrapped in a frame with side padding, and the holder keeps it in both adView and view.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.resultcard.ResultCardContext;
import com.baidu.resultcard.view.ResultCardView;
import com.duapps.ad.base.Utils;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;

/**
 * AD卡片的view复用持有类
 */
public class AdCardHolder extends CardHolder{

    /**
     * 创建view
     */
    @Override
    public View createView(Activity context, BaseCard card, int position, EntranceType type) {
        // A null entrance type falls back to the "unknow" key.
        adView = ResultCardContext.forKey(type != null ? type.getKey() : "unknow");
        if (adView != null) {
            int px8 = Utils.dip2px(context, 8);
            FrameLayout parent = new FrameLayout(context);
            parent.setPadding(px8, 0, px8, 0); // 设置左右边距
            parent.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            view = (View) parent;
        } else {
            // When no view is registered for the key, an empty View is returned so getView still
            // gets a non-null row, and adView stays null.
            view = new View(context);
        }
        return view;
    }

    /**
     * AD整体view
     */
    public ResultCardView adView;
}
