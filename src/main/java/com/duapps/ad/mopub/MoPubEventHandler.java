package com.duapps.ad.mopub;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.duapps.ad.base.ToolboxThreadPool;
import com.duapps.ad.mopub.model.MPData;
import com.duapps.ad.stats.ToolDataWrapper;
import com.duapps.ad.stats.ToolStatsHelper;

/**
 * Clicks and touches on a MoPub native ad's views: a click is reported (to the listener, the
 * stats and MoPub's click tracker) and opens the ad's link, unless a click handler takes it.
 */
class MoPubEventHandler implements View.OnClickListener, View.OnTouchListener {
    private final NativeAdMoPubWrapper mWrapper;

    MoPubEventHandler(NativeAdMoPubWrapper wrapper) {
        mWrapper = wrapper;
    }

    @Override
    public void onClick(View view) {
        if (mWrapper.mDataCallBack != null) {
            mWrapper.mDataCallBack.onAdClick();
        }
        if (mWrapper.mClickHandler != null) {
            mWrapper.mClickHandler.onClick(view);
            return;
        }
        final MPData data = mWrapper.mMoPubData;
        if (data == null) {
            return;
        }
        ToolStatsHelper.reportClick(mWrapper.mContext, new ToolDataWrapper(data));
        if (!TextUtils.isEmpty(data.clickTrackerUrl)) {
            ToolboxThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ToolStatsHelper.request(data.clickTrackerUrl, null);
                }
            });
        }
        if (!TextUtils.isEmpty(data.playUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.playUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mWrapper.mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // nothing on the device opens the link
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mWrapper.mTouchListener != null && mWrapper.mTouchListener.onTouch(v, event);
    }
}
