/*
 * Builds the recommend card view by inflating its layout and keeping the root and its content area
 * in fields.
 */
package com.duapps.resultcard.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.cards.BaseResultCard;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.ViewIds;

/**
 * 推荐卡片的Creator
 */
public class RecommendCardCreator extends CardViewCreator {

	public RelativeLayout contentLayout ;
	
	@Override
	protected View createCardView(Activity activity, BaseResultCard item,
			int position, CardPageInfo cardType, String sceneName) {
		LayoutInflater inflater = LayoutInflater.from(activity) ;
		// Each call overwrites containerView and contentLayout, so both refer to the most recently
		// built card.
		containerView = inflater.inflate(LayoutIds.ds_recommend_card, null) ;
		contentLayout = (RelativeLayout) containerView.findViewById(ViewIds.recommend_card_content) ;
		return containerView;
	}

}
