package com.duapps.resultcard.ui;

import android.app.Activity;
import android.view.View;

import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.cards.BaseResultCard;

/**
 * Base for the holders that build a card's view; each holder is stored as the view's tag and
 * reused when the view is recycled.
 */
public abstract class CardViewCreator {
	
	/**
	 * Root view of the card, set by subclasses in createCardView.
	 */
	public View containerView ;
	/**
	 * 创建卡片的View，各卡片子类必须实现 
	 * @param activity 上下文
	 * @param item 数据项
	 * @param position 数据索引
	 * @param cardType 卡片类型
	 * @param sceneName 卡片场景id
	 */
	protected abstract View createCardView(Activity activity, BaseResultCard item, int position, CardPageInfo cardType, String sceneName) ;
	
}
