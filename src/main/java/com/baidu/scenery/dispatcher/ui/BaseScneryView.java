/*
 * An abstract scenery dialog view that inflates a fixed layout, reads its bundle extras and any
 * cached ad, fills the header, content and button, and reports a show, all from the constructor.
 * Subclasses supply default texts, images, button background, the default recommended package, the
 * ad-badge flag and the click action. The header is a GIF when the ad has a downloaded GIF path,
 * otherwise a network image, otherwise a drawable. fillView sets mUiType, which reportShow and
 * reportClick read to add the "_gif" suffix. The close and jump listeners forward to an optional
 * OnScneryViewClickListener.
 */
package com.baidu.scenery.dispatcher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.resultcard.ui.ShimmerLJYFrameLayout;
import com.baidu.common.download.AdData;
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;
import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.helper.ImageLoaderHolder;
import com.baidu.scenery.helper.ReportHelper;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.scenery.prefetch.AdRequestManager;
import com.baidu.video.download.GifDownloader;
import com.baidu.video.gif.GifViewController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseScneryView extends FrameLayout {

	private static final String TAG = "BaseScneryView";
	private static final boolean DEBUG = SceneryLog.isEnabled();

	/**
	 * Package-visible so it can be passed to the GIF controller when binding the ad.
	 */
	static final int UI_TYPE_GIF = 2;
	private static final int UI_TYPE_IMAGE = 1;
	protected int mUiType = UI_TYPE_IMAGE;

	protected boolean mIsViewInited = false; // 标记是否初始化完了view

	protected Bundle mBundle;
	protected ImageLoader mImageLoader;
	
	protected Context mContext;
	protected OnScneryViewClickListener mOnScneryViewClickListener;

	protected String mSceneryName;
	protected String mSceneryEntry;
	protected String mRecommendPkg;
	protected String mRecommendCloudPkg;
	protected String mScenerySource;

	protected View mRootView;
	protected FrameLayout mJumpView;
	protected ImageView mHeaderView;
	protected TextView mButtonText;
	protected TextView mContentView;
	protected ImageView mCloseView;
	protected ShimmerLJYFrameLayout mBtnBGView;
	protected AdData mAdData;
	protected ImageView mAdView;
	protected GifViewController mGifView;

	/**
	 * The order is required: fillView needs the views from initView and mAdData from initData, and
	 * reportShow reads the mUiType that fillView sets. The subclass overrides run during this
	 * super constructor, before the subclass's own field initializers, so they must not rely on
	 * those fields.
	 */
	public BaseScneryView(Context context, Bundle bundle) {
		super(context, null);
		this.mContext = context;
		this.mBundle = bundle;
		SceneryLog.debug("zzx", getClass().getName() + " context:"
				+ (context == null));
		initView();
		initData();
		fillView();
		reportShow();
	}

	public void setOnScneryViewClickListener(OnScneryViewClickListener listener) {
		mOnScneryViewClickListener = listener;
	}

	protected void initView() {
		// Makes repeated initView calls no-ops instead of inflating the layout a second time.
		if (!mIsViewInited) {
			mIsViewInited = true;
			// Inflating with this as the root attaches the layout here and returns this
			// FrameLayout, so the later lookups search the attached layout.
			mRootView = inflate(mContext, LayoutResources.scenery_dialog_fragment_layout,
					this);

			mCloseView = (ImageView) mRootView
					.findViewById(IdResources.dialog_close);

			mCloseView.setOnClickListener(new CloseClickListener(this));

			mJumpView = (FrameLayout) mRootView
					.findViewById(IdResources.jump_to_google_play);

			mJumpView.setOnClickListener(new JumpClickListener(this));

			mContentView = (TextView) mRootView
					.findViewById(IdResources.dialog_content);

			mAdView = (ImageView) mRootView
					.findViewById(IdResources.ad_dialogview);

			mHeaderView = (ImageView) mRootView
					.findViewById(IdResources.image_header);

			mButtonText = (TextView) mRootView
					.findViewById(IdResources.install_btn_textview);

			mGifView = (GifViewController) mRootView
					.findViewById(IdResources.gif_view);

			mBtnBGView = (ShimmerLJYFrameLayout) mRootView
					.findViewById(IdResources.scenery_btn_bg);
		}
	}

	protected void reportClose() {
		// A null scenery name yields the entry "null_dialog" through string concatenation.
		String entryName = mSceneryName + "_dialog";
		ReportHelper.reportEvent(mContext, "duscenery_sdk_close", entryName,
				1);
	}

	protected void initData() {
		// mBundle must be non-null, or the getString calls below throw.
		checkParams();
		mRecommendPkg = mBundle
				.getString("scenery_extra_recommend_package");
		mSceneryName = mBundle.getString("scenery_extra_name");
		mSceneryEntry = mBundle.getString("scenery_extra_entry");
		mRecommendCloudPkg = mBundle
				.getString("scenery_extra_recommend_clound_package");
		if (TextUtils.isEmpty(mRecommendPkg)) {
			mRecommendPkg = getDefaultRecommendPkg();
		}

		// The ad is looked up by the cloud package, not by mRecommendPkg.
		mAdData = AdRequestManager.getInstance().getAd(mRecommendCloudPkg);
		// Use the GIF of the ad data when it has already been downloaded
		if (mAdData != null
				&& DispatchHelper.isGifEnabled(getContext(), SceneryConfig.getGifSwitch())
				&& !TextUtils.isEmpty(mAdData.smallGifUrl)
				&& GifDownloader.nextTask().isDownloaded(mAdData.smallGifUrl)) {
			// smallGifPath is set only when the GIF switch is on and the file is already
			// downloaded; fillView uses it to decide on the GIF header.
			mAdData.smallGifPath = GifDownloader.nextTask().getPath(
					mAdData.smallGifUrl);
		}
		if (mAdData == null) {
			// Without an ad, the bundle's recommended package is discarded, so the reports and
			// click actions then use the subclass default.
			mRecommendPkg = getDefaultRecommendPkg();
		}
		mImageLoader = ImageLoaderHolder.getImageLoader(mContext);

		if (DEBUG) {
			SceneryLog.debug(TAG, "mRecommendPkg = " + mRecommendPkg);
			SceneryLog.debug(TAG, "mRecommendCloudPkg = " + mRecommendCloudPkg);
			SceneryLog.debug(TAG, "mAdData = " + mAdData);
		}
	}

	protected void fillView() {
		// With an ad, the content and button text come from the ad's HTML fields; without one,
		// they come from the subclass.
		if (mAdData != null) {
			mContentView.setText(cloudContentText());
			mButtonText.setText(Html.fromHtml(mAdData.buttonDes));
			if (!TextUtils.isEmpty(mAdData.smallGifPath)) {
				if (DEBUG) {
					SceneryLog.debug(TAG, "get net gif head");
				}
				// Only this branch sets the GIF type; every other path leaves the initial image
				// type.
				mUiType = UI_TYPE_GIF;
				mHeaderView.setVisibility(View.GONE);
				mGifView.bindAd(mAdData, UI_TYPE_GIF);
				mGifView.refresh();
			} else {
				mGifView.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(mAdData.imageUrl)) {
					if (DEBUG) {
						SceneryLog.debug(TAG, "get net image head");
					}
					// RGB_565 decoding, no memory cache and a disk cache; the subclass head image
					// is shown while loading, on failure and for an empty URL.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false)
							.cacheOnDisk(true).showImageOnLoading(getHeadImage()).showImageOnFail(getHeadImage())
							.showImageForEmptyUri(getHeadImage()).build();
					if (DEBUG) {
						SceneryLog
								.debug(TAG,
										"thread:"
												+ Thread.currentThread()
														.getName());
						SceneryLog.debug(
								TAG,
								"looper:"
										+ (Looper.myLooper() == Looper
												.getMainLooper()));
					}
					mImageLoader.displayImage(mAdData.imageUrl, mHeaderView,
							options);
				} else {
					if (DEBUG) {
						SceneryLog.debug(TAG, "addata !=null get default image head");
					}
					mHeaderView.setImageResource(getHeadImage());
				}
			}

		} else {
			if (DEBUG) {
				SceneryLog.debug(TAG, "addata = null get default image head");
			}
			mGifView.setVisibility(View.GONE);
			mHeaderView.setImageResource(getHeadImage());
			mContentView.setText(getContentText());
			mButtonText.setText(getButtonText());
		}

		// Applies to all three header branches.
		mButtonText.setBackgroundResource(getButtonBg());
		mBtnBGView.setAutoStart(true);
		if (getAdShowFlag()) {
			mAdView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			mAdView.setVisibility(View.INVISIBLE);
		}
	}
	
	protected void reportShow() {
		// For example, entry "battery" is reported as "battery_gif" when the GIF header is shown.
		if (mUiType == UI_TYPE_GIF) {
			ReportHelper.reportShow(mContext, mRecommendPkg,
					mSceneryEntry + "_gif", null);
		} else {
			ReportHelper.reportShow(mContext, mRecommendPkg, mSceneryEntry,
					null);
		}
	}

	private void checkParams() {
	}
	

	protected abstract Spanned getContentText();

	protected abstract Spanned getButtonText();

	protected abstract int getHeadImage();

	protected abstract int getButtonBg();

	protected abstract boolean getAdShowFlag();

	protected abstract String getDefaultRecommendPkg();

	protected abstract void setClick();

	/**
	 * Only reached from the ad branch of fillView, where mAdData is non-null.
	 */
	protected Spanned cloudContentText() {
		return Html.fromHtml(mAdData.shortDesc);
	}

	public void destory() {
	}

	/**
	 * Uses the same "_gif" suffix rule as reportShow, and stores the click time and entry under
	 * the given package.
	 */
	protected void reportClick(Context context, String packageName) {
		String entryName;
		if (UI_TYPE_GIF == mUiType) {
			entryName = mSceneryEntry + "_gif";
		} else {
			entryName = mSceneryEntry;
		}

		ReportHelper.reportClick(context, packageName, entryName, null);
		DispatchHelper.saveClickTime(context, packageName,
				System.currentTimeMillis());
		DispatchHelper.saveClickEntry(context, packageName, entryName);
	}

	public interface OnScneryViewClickListener {
		void onBtnClick(View view);

		void onCloseClick(View view);
	}

	private static class CloseClickListener implements View.OnClickListener {
		final BaseScneryView view;

		CloseClickListener(BaseScneryView baseScneryView) {
			view = baseScneryView;
		}

		@Override
		public void onClick(View clickView) {
			// The close is reported before the listener is told, whether or not a listener is set.
			view.reportClose();
			if (null != view.mOnScneryViewClickListener) {
				view.mOnScneryViewClickListener.onCloseClick(clickView);
			}
		}
	}

	private static class JumpClickListener implements View.OnClickListener {
		final BaseScneryView view;

		JumpClickListener(BaseScneryView baseScneryView) {
			view = baseScneryView;
		}

		@Override
		public void onClick(View clickView) {
			// GameUninstallView notifies the listener before running its click action; every other
			// subclass runs the action first.
			if (view instanceof GameUninstallView) {
				if (null != view.mOnScneryViewClickListener) {
					view.mOnScneryViewClickListener.onBtnClick(clickView);
				}
				view.setClick();
			} else {
				view.setClick();
				if (null != view.mOnScneryViewClickListener) {
					view.mOnScneryViewClickListener.onBtnClick(clickView);
				}
			}
		}
	}
}
