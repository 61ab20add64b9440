/*
 * Base for classes that build one card's view for a list position, page and scene; itemView keeps
 * the view last built.
 */
package com.duapps.resultcard.ui;

import android.app.Activity;
import android.view.View;

import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.cards.BaseResultCard;

public abstract class CardViewFactory {
    public View itemView;
    protected abstract View createView(Activity activity, BaseResultCard card, int position, CardPageInfo pageType, String scene);
}
