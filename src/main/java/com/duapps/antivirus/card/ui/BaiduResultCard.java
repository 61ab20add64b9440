/*
 * Builds the view for a result card from the shared ResultCardView that ResultCardContext returns,
 * wrapped in a FrameLayout with 8dp of padding on the left and right. When no such view is
 * available, it returns an empty View, so the caller still gets a non-null view.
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

public class BaiduResultCard extends CardHolder{
    public ResultCardView resultView;

    @Override
    public View createView(Activity activity , BaseCard card, int position, EntranceType type) {
        // The card view is fetched on each createView call and kept in resultView. It may be null.
        resultView = ResultCardContext.getResultCardView();
        if (resultView != null) {
            FrameLayout.LayoutParams params;
            FrameLayout frameLayout = new FrameLayout(activity);
            int padding = Utils.dip2px(activity,8);
            frameLayout.setPadding(padding, 0, padding, 0);
            params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            frameLayout.addView(resultView, params);
            view=frameLayout;
        } else {
            view = new View(activity);
        }
        return view;
    }

}
