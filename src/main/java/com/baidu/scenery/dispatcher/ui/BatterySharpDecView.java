/*
 * A battery scenery dialog that supplies its icon, HTML content, download button text, blue button
 * background and ad-flag key to the base view. A click opens either the ad's URL or the market
 * page for the recommended package, then reports it.
 */
package com.baidu.scenery.dispatcher.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.baidu.scenery.DrawableDecimalIds;
import com.baidu.scenery.StringResources;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.DispatchHelper;

public class BatterySharpDecView extends BaseScneryView {
	public BatterySharpDecView(Context context, Bundle bundle) {
		super(context, bundle);
	}

	@Override
	protected int getHeadImage() {
		return DrawableDecimalIds.scenery_dl_batterysharpdec_icon;
	}

	@Override
	protected Spanned getContentText() {
		return Html.fromHtml(mContext.getString(
				StringResources.shell_dlsdk_battery_sharpdec_content));
	}

	@Override
	protected Spanned getButtonText() {
		return Html.fromHtml(mContext
				.getString(StringResources.resultcard_btn_download));
	}

	@Override
	protected int getButtonBg() {
		return DrawableDecimalIds.scenery_blue_gradient_btn;
	}

	@Override
	protected void setClick() {
		// With an ad but an empty adUrl, nothing opens and no click is reported; "usedefault"
		// opens the market for mRecommendPkg instead of a URL.
		if (mAdData != null) {
			if (!TextUtils.isEmpty(mAdData.adUrl)) {
				if ("usedefault".equals(mAdData.adUrl)) {
					AppLauncher.openMarket(mContext,
							mRecommendPkg, "ScenesdkBatterySharpDec", "a");
				} else {
					AppLauncher.openUrl(mContext, mAdData.adUrl);
				}
				reportClick(mContext, mRecommendPkg);
			}
		} else if (TextUtils.equals("com.daldato.dxbs", mRecommendPkg)) {
			AppLauncher.openMarket(mContext,
					mRecommendPkg, "ScenesdkBatterySharpDec", "a");
			reportClick(mContext, mRecommendPkg);
		}
	}

	@Override
	protected boolean getAdShowFlag() {
		return DispatchHelper.isAdShowEnabled(mContext,
				"scenery_battery_sharpdec");
	}

	@Override
	protected String getDefaultRecommendPkg() {
		// Also used by the base view when the bundle gives no recommended package.
		return "com.daldato.dxbs";
	}

}
