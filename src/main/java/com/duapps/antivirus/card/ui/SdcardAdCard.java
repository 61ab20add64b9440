/*
 * Builds an ad card view from sdcard_card_layout and keeps its icon, title, description, content
 * container, ad image and button in public fields for other code to fill. The fields hold values
 * only after createView has run.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.CardItem;
import com.duapps.antivirus.card.CardType;

public class SdcardAdCard extends AdCard {
	public ImageView icon;
	public TextView title;
	public TextView description;
	public RelativeLayout content;
	public ImageView adImage;
	public TextView freeButton;
	
	@Override
	public View createView(Activity activity, final CardItem item,
			final int poistion, final CardType cardType) {
		// The layout is inflated with the application context and no parent, so the root's layout_
		// attributes take effect only once a parent adds the view with its own params.
		view = (View) LayoutInflater.from(AntivirusApp.getInstance())
				.inflate(R.layout.sdcard_card_layout,null);
		icon = (ImageView) view.findViewById(R.id.toolbox_normal_listitem_icon);
		title = (TextView) view.findViewById(R.id.toolbox_normal_listitem_name);
		description = (TextView) view
				.findViewById(R.id.toolbox_normal_listitem_des);
		content = (RelativeLayout) view
				.findViewById(R.id.toolbox_card_content);
		freeButton = (TextView) view
				.findViewById(R.id.toolbox_normal_listitem_free_btn);
		adImage = (ImageView) view
				.findViewById(R.id.ad_image);
		return view;
	}
}
