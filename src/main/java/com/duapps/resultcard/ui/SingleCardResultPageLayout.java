/*
 * Builds the single-card result page inside a RelativeLayout. The constructor inflates the page
 * into itself, binds the header, ad area and spring view, and fills a default Style from theme
 * attributes. Callers then call setEntranceType and setSceneName, which resolves sceneType. Only
 * after that do they call applyStyle, which merges a caller Style, reveals the content block for
 * the scene, fills its numbers from the style's extras and creates the ResultCardController.
 * addCardView puts a styled ad card into the ad area, and hideWithAnimation slides the header out
 * before the controller shows its card.
 */
package com.duapps.resultcard.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.adbase.BaseCardView;
import com.duapps.resultcard.animation.AnimationEndAdapter;
import com.duapps.resultcard.ui.ResultPage.Style;
import com.duapps.scene.AnimRes;
import com.duapps.scene.ColorRes;
import com.duapps.scene.DrawableResources;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.SceneEventType;
import com.duapps.antivirus.StyleableIds;
import com.duapps.scene.ViewIds;
import com.duapps.utils.AdAdapterWrapper;

public class SingleCardResultPageLayout extends RelativeLayout{

	ViewGroup headContent;
	ViewGroup adLayout;
	public ImageView resultIconBg;
	public ImageView resultIcon;
	
	public SceneEventType sceneType;
	private Context mContext;
	SpringRectView springRope;
	ViewGroup textLayout;
	/**页眉背景*/
	public ImageView headBg;
	private CardPageInfo entranceType;
	private String sceneName;
	private Style styleModel;
	public ResultCardController controller;

	public SingleCardResultPageLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflate(context, LayoutIds.ds_result_card_view_new, this);
		bindViews(context);
		styleModel = new Style();
		// This overload reads from the context's theme, not from attrs, so XML attributes set on
		// this view do not reach these fields.
		TypedArray attributes = context.obtainStyledAttributes(StyleableIds.DS_CommonSingleResultCard);
		styleModel.headerBg = attributes.getDrawable(StyleableIds.DS_CommonSingleResultCard_ds_headerBg);
		// Colors fall back to opaque white or to color resources when the theme leaves an
		// attribute unset.
		styleModel.headerTextColor = attributes.getColor(StyleableIds.DS_CommonSingleResultCard_ds_headerTextColor, 0xffffffff);
		styleModel.commonTitle = attributes.getString(StyleableIds.DS_CommonSingleResultCard_ds_commonTextTitle);
		styleModel.commonText = attributes.getString(StyleableIds.DS_CommonSingleResultCard_ds_commonTextContent);
		styleModel.unlockBtnBg = attributes.getDrawable(StyleableIds.DS_CommonSingleResultCard_ds_adunlockBtnBg);
		styleModel.unlockBtnTextColor = attributes.getColor(StyleableIds.DS_CommonSingleResultCard_ds_adunlockBtnTextColor, getResources().getColor(ColorRes.single_result_adunlock_btn_text));
		styleModel.unlockTitleTextColor = attributes.getColor(StyleableIds.DS_CommonSingleResultCard_ds_adunlockTitleTextColor, 0xffffffff);
		styleModel.unlockDescTextColor = attributes.getColor(StyleableIds.DS_CommonSingleResultCard_ds_adunlockDesTextColor, getResources().getColor(ColorRes.single_result_adunlock_desc));
		Drawable switchOn = attributes.getDrawable(StyleableIds.DS_CommonSingleResultCard_ds_adunlockSwitchOn);
		Drawable switchOff = attributes.getDrawable(StyleableIds.DS_CommonSingleResultCard_ds_adunlockSwitchOff);
		// The switch pair is set only when both drawables exist; otherwise the field keeps what
		// new Style() gave it.
		if(switchOn != null && switchOff != null){
			styleModel.switchOnAndOff = new Pair<Drawable, Drawable>(switchOn, switchOff);
		}
		styleModel.actionBtnBg = attributes.getDrawable(StyleableIds.DS_CommonSingleResultCard_ds_adBtnBg);
		styleModel.actionBtnTextColor = attributes.getColor(StyleableIds.DS_CommonSingleResultCard_ds_adBtnTextColor, 0xffffffff);
		attributes.recycle();
	}

	/**
	 * Binds only views common to every scene; icon and text views depend on sceneType and are
	 * looked up in applyStyle.
	 */
	private void bindViews(Context context){
		headContent = (ViewGroup) findViewById(ViewIds.result_page_head_content);
		adLayout = (ViewGroup) findViewById(ViewIds.ad_layout);
		headBg = (ImageView) findViewById(ViewIds.single_res_page_head_bg);
		springRope = (SpringRectView) findViewById(ViewIds.springRopeView);
		
	}

	/**
	 * Fields are copied one by one into the existing styleModel, so the object later handed to the
	 * controller is the same one the constructor filled. A null argument keeps the theme values.
	 */
	public void applyStyle(Style newStyleModel){
		if(newStyleModel != null){
			styleModel.headerBg = newStyleModel.headerBg;
			styleModel.headerTextColor = newStyleModel.headerTextColor;
			styleModel.unlockBtnBg = newStyleModel.unlockBtnBg;
			styleModel.unlockBtnTextColor = newStyleModel.unlockBtnTextColor;
			styleModel.unlockTitleTextColor = newStyleModel.unlockTitleTextColor;
			styleModel.unlockDescTextColor = newStyleModel.unlockDescTextColor;
			styleModel.switchOnAndOff = newStyleModel.switchOnAndOff;
			styleModel.actionBtnBg = newStyleModel.actionBtnBg;
			styleModel.actionBtnTextColor = newStyleModel.actionBtnTextColor;
			styleModel.commonTitle = newStyleModel.commonTitle;
			styleModel.commonText = newStyleModel.commonText;
			styleModel.extras = newStyleModel.extras;
		}

		// The bundle is read only in the scene branch, so a known scene requires a Style whose
		// extras holds "bg".
		final Bundle extra = styleModel.extras;

		// Taken when no scene type was resolved, including when setSceneName was never called.
		if(sceneType == null){
			View commonContent = findViewById(ViewIds.common_content);
			commonContent.setVisibility(View.VISIBLE);
			resultIconBg = (ImageView) findViewById(ViewIds.common_result_icon_bg);
			resultIcon = (ImageView) findViewById(ViewIds.common_result_icon);
			textLayout = (ViewGroup) findViewById(ViewIds.com_common_text_layout);

			View pageHeadBgView = findViewById(ViewIds.single_res_page_head_bg);
			// The head background is replaced with a fixed drawable here, whatever the style
			// holds.
			pageHeadBgView.setBackgroundResource(DrawableResources.new_res_head_bg_moutain);
			// 设置页眉文字颜色
			if(styleModel.headerTextColor != 0){
				TextView problemText = (TextView) findViewById(ViewIds.common_problem_text);
				TextView fixedText = (TextView) findViewById(ViewIds.common_fixed_text);
				problemText.setTextColor(styleModel.headerTextColor);
				fixedText.setTextColor(styleModel.headerTextColor);
			}

			// headerBg becomes the spring view's background, not headBg's.
			if(styleModel.headerBg != null ){
				springRope.setBackgroundDrawable(styleModel.headerBg);
			}
			// TextUtils.isEmpty is true for both null and "", so either keeps the layout's text.
			if(!TextUtils.isEmpty(styleModel.commonTitle)){
				TextView textTitle = (TextView)findViewById(ViewIds.common_problem_text);
				textTitle.setText(styleModel.commonTitle);
			}

			if(!TextUtils.isEmpty(styleModel.commonText)){
				TextView textTip = (TextView)findViewById(ViewIds.common_fixed_text);
				textTip.setText(styleModel.commonText);
			}

		}else{
			View pageHeadBgView = findViewById(ViewIds.single_res_page_head_bg);
			// Bundle.getInt returns 0 for a missing key, and setBackgroundResource(0) removes the
			// background.
			pageHeadBgView.setBackgroundResource(extra.getInt("bg"));
			if(SceneEventType.BATTERY_LOW == sceneType){
				resultIcon = (ImageView) findViewById(ViewIds.battery_result_icon);
				textLayout = (ViewGroup) findViewById(ViewIds.battery_common_text_layout);
				View extendContent = findViewById(ViewIds.battery_extend_content);
				extendContent.setVisibility(View.VISIBLE);
				TextView extendCount = (TextView) findViewById(ViewIds.extend_count);
				// Integer division truncates: an extend_time of 150 is shown as "2".
				extendCount.setText(extra.getInt("extend_time")/60+"");
			}else if(SceneEventType.BATTERY_SHARPDEC == sceneType  || SceneEventType.BG_CPU_OVERLOAD == sceneType){
				resultIcon = (ImageView) findViewById(ViewIds.apps_close_result_icon);
				textLayout = (ViewGroup) findViewById(ViewIds.apps_close_common_text_layout);
				View appsCloseContent = findViewById(ViewIds.apps_close_content);
				appsCloseContent.setVisibility(View.VISIBLE);
				TextView appsCount = (TextView) findViewById(ViewIds.apps_count);
				appsCount.setText(extra.getInt("apps_count")+"");
			}else if(SceneEventType.NET_FREQUEN == sceneType){
				resultIcon = (ImageView) findViewById(ViewIds.problem_result_icon);
				textLayout = (ViewGroup) findViewById(ViewIds.problem_common_text_layout);
				View problemFixContent = findViewById(ViewIds.problem_fix_content);
				problemFixContent.setVisibility(View.VISIBLE);
			}else if(SceneEventType.BG_MEM_OVERLOAD == sceneType){
				resultIcon = (ImageView) findViewById(ViewIds.mem_result_icon);
				textLayout = (ViewGroup) findViewById(ViewIds.mem_common_text_layout);
				View memCleanContent = findViewById(ViewIds.mem_clean_content);
				memCleanContent.setVisibility(View.VISIBLE);
				TextView memCount = (TextView) findViewById(ViewIds.mem_count);
				// mem_count is read as a long, unlike the other counts.
				memCount.setText(extra.getLong("mem_count")+"");
			}else if(SceneEventType.CPU_COOLER == sceneType){
				resultIcon = (ImageView) findViewById(ViewIds.cool_result_icon);
				textLayout = (ViewGroup) findViewById(ViewIds.cool_common_text_layout);
				View coolCpuContent = findViewById(ViewIds.cpu_cool_content);
				coolCpuContent.setVisibility(View.VISIBLE);
				TextView dropDCount = (TextView) findViewById(ViewIds.dropd_count);
				dropDCount.setText(extra.getInt("cool_count")+"");
			}else{
				View adUnlockContent = findViewById(ViewIds.adunlock_content);
				adUnlockContent.setVisibility(View.VISIBLE);
			}
		}
		// A new controller replaces any earlier one on each call; it takes entranceType and
		// sceneName as they are set at this moment.
		controller = new ResultCardController(this,mContext,entranceType,sceneName,styleModel);
	}
	
	public void hideWithAnimation(){
		// Does nothing before applyStyle has created a controller, or when the controller has no
		// card to show.
		if(controller!= null  && controller.hasCardToShow()){
			Animation animation = AnimationUtils.loadAnimation(mContext, AnimRes.new_result_page_left_out);
			animation.setAnimationListener(new AnimationEndAdapter(){ 
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					// The header leaves the layout only after the slide-out ends, and then the
					// card is shown. controller is checked again because the field is read when
					// the animation ends.
					headContent.setVisibility(View.GONE);
					if(controller != null){
						controller.showCard();
					}
				}
			});
			headContent.startAnimation(animation);
		}
	}
	
	public void addCardView(BaseCardView cardView){
		// Uses styleModel as it is now, so a style applied later does not restyle cards already
		// added; a text color of 0 counts as unset.
		AdAdapterWrapper.wrap(cardView);
		if(styleModel.actionBtnBg != null){
			cardView.setActionBtnBg(styleModel.actionBtnBg);
		}
		if(styleModel.actionBtnTextColor != 0){
			cardView.setActionBtnTextColor(styleModel.actionBtnTextColor);
		}
		// The cast requires ad_layout, the same view as the adLayout field, to be a
		// RelativeLayout.
		RelativeLayout adLayout = (RelativeLayout) findViewById(ViewIds.ad_layout);
		adLayout.addView(cardView);
	}

	public void setEntranceType(CardPageInfo entranceType) {
		this.entranceType = entranceType;
		
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
		// sceneType is derived here, so this must run before applyStyle for the scene branch to be
		// chosen.
		sceneType = SceneEventType.fromCode(sceneName);
	}


}
