/*
 * Hosts a video ad inside a RelativeLayout and reports touches on it as ad clicks. setDuAdData
 * builds a new com.facebook.ads MediaView for the two Facebook channel types and replaces any
 * earlier one; for other channels it leaves the view as it is. The widget starts GONE and only
 * becomes visible once a Facebook ad is set. Clicks are detected in onInterceptTouchEvent, which
 * sees events before any child, so the callback fires even though the media view itself is made
 * non-clickable; mInterceptTouchEvent decides whether this container then consumes the gesture.
 */
package com.duapps.ad;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duapps.ad.entity.strategy.NativeAd;
import com.facebook.ads.MediaView;

/**
 * 视频的广告控件
 */
public class DuMediaView extends RelativeLayout {
	private View mediaView;
	private boolean isMediaViewAdded;
	private boolean isClicked = false; //视频广告是否可以点击
	private boolean mInterceptTouchEvent = false;
	private DuMediaCallBack mDuMediaCallBack;
	private boolean isSkipTouchCancel = false;
	/**
	 * 视频多次自动播放
	 */
	private boolean isAutoPlay;

	/**
	 * 视频广告是否可以点击
	 */
	public boolean isClicked() {
		return isClicked;
	}

	public DuMediaView(Context context) {
		super(context);
		initView();
	}

	public DuMediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DuMediaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public DuMediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * Starting hidden means nothing is shown until setDuAdData adds a Facebook media view.
	 */
	private void initView() {
		setVisibility(View.GONE);
	}

	public void setDuAdData(NativeAd data) {
		// A null ad hides the widget, but a non-null ad whose real data is null returns without
		// changing visibility or the current child.
		if(data == null){
			setVisibility(View.GONE);
			return;
		}
		Object mRealData = data.getRealData();
		if (mRealData == null) {
			return;
		}

		switch (data.getAdChannelType()) {
		case DuNativeAd.CHANNEL_TYPE_FB:
		case DuNativeAd.CHANNEL_TYPE_FB1: {
			com.facebook.ads.NativeAd realData = (com.facebook.ads.NativeAd) mRealData;
			// Removing the previous media view keeps at most one child across repeated calls; a
			// failure to remove it is only logged.
			if (isMediaViewAdded && mediaView != null) {
				try {
					removeView(mediaView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			setVisibility(View.VISIBLE);
			mediaView = new MediaView(getContext());
			((MediaView) mediaView).setNativeAd(realData);
			((MediaView) mediaView).setAutoplay(isAutoPlay); //视频多次自动播放
			// isClicked comes from the last child MediaView has after setNativeAd: a LinearLayout,
			// RelativeLayout or RecyclerView marks the ad clickable, and anything else does not.
			// With no children, cnt is 0, so getChildAt(-1) returns null and isClicked becomes
			// false.
			int cnt = ((MediaView) mediaView).getChildCount();
			View cntView = ((MediaView) mediaView).getChildAt(cnt - 1);
			if (cntView instanceof LinearLayout) {
				isClicked = true;
			} else if (cntView instanceof RelativeLayout) {
				isClicked = true;
			} else if (cntView instanceof RecyclerView) {
				isClicked = true;
			} else {
				isClicked = false;
			}
			// The media view takes no focus or clicks itself, so touches are handled through this
			// container's interception.
			mediaView.setFocusable(false);
			mediaView.setClickable(false);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(mediaView, layoutParams);
			isMediaViewAdded = true;

			break;
		}
		// These channels add no view, and neither does any unlisted type, so visibility and
		// isClicked keep their previous values.
		case DuNativeAd.CHANNEL_TYPE_AM1:
		case DuNativeAd.CHANNEL_TYPE_AMB:
		case DuNativeAd.CHANNEL_TYPE_MPB:
		case DuNativeAd.CHANNEL_TYPE_BZ:
			break;
		}
	}

	public void setDuMediaCallBack(DuMediaCallBack mDuMediaCallBack) {
		this.mDuMediaCallBack = mDuMediaCallBack;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When interception is on, this view consumes every touch it receives.
		return mInterceptTouchEvent || super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// Every ACTION_UP reports a click, whether or not the gesture was a tap. ACTION_CANCEL
		// also reports one unless isSkipTouchCancel is set.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			if (mDuMediaCallBack != null)
				mDuMediaCallBack.onAdClick();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isSkipTouchCancel)
				return mInterceptTouchEvent || super.onInterceptTouchEvent(ev);
			if (mDuMediaCallBack != null)
				mDuMediaCallBack.onAdClick();
			break;
		}
		// Returning true takes the rest of the gesture away from the children, including the media
		// view's own controls.
		return mInterceptTouchEvent || super.onInterceptTouchEvent(ev);
	}

	/**
	 * 默认是false,如果设置为true
	 * 那么ACTION_CANCEL事件不会触发点击回调
	 * @param isSkipTouchCancel
	 */
	public void setIsSkipTouchCancel(boolean isSkipTouchCancel){
		this.isSkipTouchCancel = isSkipTouchCancel;
	}
	/**
	 * 是否拦截点击事件，默认不拦截点击事件
	 * @param interceptTouchEvent
	 */
	public void setInterceptTouchEvent(boolean interceptTouchEvent) {
		this.mInterceptTouchEvent = interceptTouchEvent;
	}

	public boolean isAutoPlay() {
		return isAutoPlay;
	}

	/**
	 * 使Fb Mediaview自动重播
	 * @param autoplay
	 */
	public void setAutoplay(boolean autoplay) {
		this.isAutoPlay = autoplay;
		// The live media view is updated too, so a change made after setDuAdData takes effect
		// without rebuilding it.
		if (mediaView != null) {
			if (mediaView instanceof MediaView) {
				((MediaView) mediaView).setAutoplay(isAutoPlay); //视频多次自动播放
			}
		}
	}
}
