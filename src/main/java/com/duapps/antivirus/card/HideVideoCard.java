/*
 * Result-page card that offers to hide the phone's videos. shouldShow allows the card under a
 * per-entrance show cap, a spacing rule and a nonzero stored video count, and caches that count in
 * videoCount. bindView fills the holder and, on the first bind with a count, counts the title up
 * from 0 to videoCount; the animating flag keeps rebinds from overwriting the counting title. Once
 * bound, onResume re-reads the count and either refreshes the title or hands the bound data to
 * notifyHost when no videos remain. Both click targets open the encrypt gallery and report the
 * click with a different tag.
 */
package com.duapps.antivirus.card;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.CommonStyleOneHolder;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.fileencrypt.CryptAction;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity;

/**
 * 隐藏视频卡片
 */
public class HideVideoCard extends BaseCard{

	/**
	 * Set only once a count-up has actually started; until then each bind shows 0 and tries to
	 * animate again.
	 */
	private boolean animated = false;
	private int videoCount;
	/**
	 * True between the count animation's start and end callbacks, so bindView leaves the title to
	 * the animator.
	 */
	boolean animating = false;
	public HideVideoCard(EntranceType entranceType, int position) {
		super(entranceType, position);
	}

	@Override
	public CardViewType getCardType() {
		return CardViewType.VIDEO_HIDE;
	}

	@Override
	public boolean shouldShow(EntranceType entranceType) {
		boolean show=false;
		// At most 5 shows per entrance: once the stored count reaches 5, this method always
		// returns false for that entrance.
		int showCount = AppPreferences.getCardShowCount(getCardName(), entranceType);
		if (showCount >= 5) {
			Logger.logDebug(getCardName(), "卡片展示已经到达上限" + showCount);
		}else {
			int enterCount = AppPreferences
					.getEnterIntoResultPageCount(entranceType.getKey());
			int resultPageShowCount = AppPreferences
					.getCardShowInResultPageCount(getCardName(), entranceType);
			// Spacing rule: show on the first entry or before any show, else only after at least 3
			// result-page entries since the entry count recorded at the last show. Example:
			// entered 7 times and last shown at 4, 7 − 4 = 3 so it shows; at 6 entries it would
			// not.
			if (enterCount == 0 || resultPageShowCount == 0
					|| (enterCount - resultPageShowCount) >= 3) {
				videoCount= AppPreferences.getVideoNumberInMyPhone();
				if (videoCount <= 0) {
					Logger.logDebug(getCardName(), "手机内的视频个数为<=0");
				} else {
					show=true;
					// Calling shouldShow with a positive result counts as a show: it bumps the cap
					// counter and records the current entry count as the new spacing baseline.
					AppPreferences.setCardShowCount(getCardName(),
							showCount + 1, entranceType);
					AppPreferences.setCardShowInResultPageCount(getCardName(),
							enterCount, entranceType);
				}
			} else {
				Logger.logDebug(getCardName(), "不符合展示间隔逻辑");
				Logger.logDebug(getCardName(), "总共进入" + entranceType.getKey()
						+ "结果页的次数为：" + enterCount);
				Logger.logDebug(getCardName(), "上次显示" + getCardName() + "是在结进入果页"
						+ resultPageShowCount + "次数后展示的");
			}
		}
		
		return show;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both fields are set only by bindView, so nothing happens before the first bind.
		if(data!=null&&holder!=null){
			videoCount = AppPreferences.getVideoNumberInMyPhone();
			if (videoCount <= 0) {
				Logger.logDebug(getCardName(), "界面重新可见，未加密视频个数为0，直接移除卡片");
				notifyHost(data);
			}else{
				Logger.logDebug(getCardName(), "界面重新可见，刷新手机界面显示的视频个数");
				holder.title.setText(Html.fromHtml(AntivirusApp
						.getInstance().getString(
								R.string.hide_video_card_title, videoCount)));
			}
		}
	}
	private Object data;
	CommonStyleOneHolder holder;
	@Override
	public void bindView(final Activity activity, CardHolder cardHolder, Object data,final int position) {
		holder=(CommonStyleOneHolder) cardHolder;
		this.data=data;
		holder.icon.setImageResource(R.drawable.hide_video_icon);
		// Before the first animation the title reads 0, so the count-up starts from what is
		// already shown; while animating, the animator owns the title.
		if(!animating){
			holder.title.setText(Html.fromHtml(activity
					.getString(R.string.hide_video_card_title,animated?videoCount:0)));
		}
		holder.message.setText(activity
				.getString(R.string.hide_video_card_sub_title));
		holder.recommendButton.setText(activity
				.getString(R.string.hide_video_card_button));
		// The button and the whole card open the same gallery; only the reported click tag
		// differs.
		holder.recommendButton
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openGallery(activity,position, "clc_bu");
					}
				});
		holder.view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openGallery(activity,position, "clc_ca");
				
			}
		});
		if(!animated){
			animateCount();
		}
		// needsShowReport comes from the base class; clearing it before reporting keeps repeated
		// binds from reporting the same show twice.
		if(needsShowReport){
			needsShowReport=false;
			reportShow(position);
		}
		
	}
	@Override
	public String getCardName() {
		return CardKey.VIDEO_HIDE.key;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	private void openGallery(Activity activity,int position, String clickTag) {
		Intent i = new Intent(activity, PinnedCustomGalleryActivity.class);
		// Action and media type travel as enum ordinals, so the gallery has to decode them with
		// the same enum order.
		i.putExtra("action", CryptAction.ENCRYPT.ordinal());
		i.putExtra("media", MediaType.VIDEO.ordinal());
		i.putExtra("inner", "card");
		activity.startActivity(i);
		reportClick(position,clickTag);
	}
	private void animateCount() {
		if (videoCount > 0){
			// Counts from 0 to videoCount over one second with the default accelerate curve t², so
			// with 40 videos the title shows 10 at the halfway point.
			ValueAnimator animator = ValueAnimator.ofInt(
					0,videoCount);
			animator.setDuration(1000);
			animator.setInterpolator(new AccelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int data = (Integer) animation.getAnimatedValue();
					// Writes to the holder field, which is whichever holder was bound most
					// recently.
					holder.title.setText(Html.fromHtml(AntivirusApp
							.getInstance().getString(
									R.string.hide_video_card_title, data)));
				}
			});
			animator.addListener(new AnimatorListenerAdapter(){

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					animating=false;
				}

				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					animating=true;
				}
				
			});
			animator.start();
			// Set only when a count exists, so a zero count leaves the card unanimated and later
			// binds retry.
			animated=true;
		}
	}
}
