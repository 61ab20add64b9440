/*
 * Base for result page fragments: it keeps metaDataProvider and style across recreation by writing
 * both into the saved-state Bundle under "metaData" and "style" and reading them back in onCreate.
 * It runs a subclass's bindContent only on the first showOnce call. It also sends a show event
 * built from the network type, page name and scene name. Subclasses supply the binding, a shown
 * check and a page type string.
 */
package com.duapps.resultcard.ui;

import android.app.Fragment;
import android.os.Bundle;

import com.duapps.resultcard.ui.ResultPage.MetaDataProvider;
import com.duapps.resultcard.ui.ResultPage.Style;
import com.duapps.scene.SceneSdk;
import com.duapps.utils.NetworkUtils;
import com.duapps.utils.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: BaseResultFragment.java
 * @Package com.duapps.resultcard.ui
 * @Description: 结果页Fragment基类，实现共有的逻辑
 */
public abstract class BaseResultFragment extends Fragment {

	private boolean shown;

	protected MetaDataProvider metaDataProvider;

	protected Style style;

	/**
	 * The shown flag is not saved, so a recreated fragment counts and binds again on its next
	 * showOnce.
	 */
	void showOnce() {
		if (!shown) {
			ReportManager.getInstance(SceneSdk.getContext()).reportCount(2);
			bindContent();
			shown = true;
		}
	}

	abstract void bindContent();

	void setStyle(Style style) {
		this.style = style;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null Bundle means a fresh start, so both fields keep whatever was assigned before
		// onCreate.
		if (savedInstanceState != null) {
			metaDataProvider = savedInstanceState.getParcelable("metaData");
			style = savedInstanceState.getParcelable("style");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("metaData", metaDataProvider);
		outState.putParcelable("style", style);
	}

	/**
	 * 发送结果页显示报数据
	 */
	void reportShow() {
		try {
			JSONObject extJsonObj = new JSONObject();
			extJsonObj.put("net", NetworkUtils.getNetworkType(SceneSdk.getContext()));
			extJsonObj.put("page", metaDataProvider.entranceType.getPageName());
			extJsonObj.put("scene", metaDataProvider.sceneName);
			ReportManager.getInstance(SceneSdk.getContext()).reportEvent("ds_rpage_show_v2",extJsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断页面是否显示
	 * 
	 * @return 是否显示
	 */
	abstract boolean isPageShown();

	/**
	 * 获取页面类型
	 * 
	 * @return 页面类型
	 */
	abstract String getPageType();

}
