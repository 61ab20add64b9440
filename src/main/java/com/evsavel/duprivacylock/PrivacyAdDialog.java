/*
 * Shows a message dialog that may also hold an ad view built from an entrance type, and dismisses
 * itself after a delay. setMessage and setAdCard must be called before the dialog starts, because
 * onStart reads both. onStart builds the ad view, adds it half a second later and reports the
 * showing as a JSON stats value. show schedules an automatic dismiss and then preloads ads for the
 * same card.
 */
package com.evsavel.duprivacylock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.CardLoader;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.adbase.PrivacyDialogController;
import com.evsavel.duprivacylock.applist.StatsReporter;

import org.json.JSONObject;

public class PrivacyAdDialog extends Dialog {

	private TextView messageView;
	FrameLayout adContainer;

	EntranceType adCard;
	private CharSequence message;

	/**
	 * Set in onStart only when createView returned a view. show reads it after super.show has run
	 * onStart, to choose the dismiss delay.
	 */
	private boolean adShown = false;

	public PrivacyAdDialog(Context context) {
		super(context, R.style.MyTheme_TransDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_privacy_ad);
		messageView = (TextView) findViewById(R.id.tv_message);
		adContainer = (FrameLayout) findViewById(R.id.container_ad);
	}

	public void setMessage(CharSequence text) {
		message = text;
	}

	public void setAdCard(EntranceType adCard) {
		this.adCard = adCard;
	}

	@Override
	protected void onStart() {
		super.onStart();
		messageView.setText(message);
		try {
			final View v = adCard
					.createViewController().createView();
			if (v != null) {
				adShown = true;
				adContainer.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						adContainer.addView(v);
					}
				}, 500);
			}
			// The report is sent even when createView returned null and no ad view was added.
			reportAdShown(adCard);
		} catch (InflateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a JSON object holding the ad type value and the entrance key and stores it under
	 * "pds" in the stats reporter. Any exception, including one from building the JSON, is printed
	 * and then ignored.
	 */
	public void reportAdShown(EntranceType entranceType) {

		try {
			JSONObject json = new JSONObject();
			json.put("privacy_dialog_type",
					PrivacyDialogController.getAdType(entranceType).getValue());
			json.put("privacy_dialog_entrance", entranceType.getKey());
			StatsReporter
					.getInstance(AntivirusApp.getInstance())
					.setJsonValue("pds", json);
			Logger.logInfo(
					"card_data",
					"展示隐藏成功Dialog" + json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		super.show();
		// super.show has already run onStart, so adShown is settled here: the delay is 8000 ms
		// when an ad view was made and 3000 ms when it was not.
		messageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				//如果自动关闭，预加载广告
				if (PrivacyAdDialog.this.isShowing() && !detached) {
					PrivacyAdDialog.this.dismiss();
					CardLoader.preloadAds(adCard);
				}
			}
		}, adShown ? 8000 : 3000);
	}
	
	/**
	 * Set once the dialog's window detaches, so the delayed dismiss skips a dialog that is already
	 * gone.
	 */
	boolean detached = false;
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
	}
}
