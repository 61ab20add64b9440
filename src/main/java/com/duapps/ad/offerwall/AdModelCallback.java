/*
 * Receives the result of the offer-wall request made by DownloadAdsManager.loadAds and writes it
 * into that manager's package-private fields. isRefreshing is true while the request runs. On a
 * 200 response with a model, the callback drops ads whose app is installed, reorders the rest with
 * PreClickParser, and replaces mDLAds under its lock. It then posts a runnable to the manager's
 * main-thread handler. A failed request posts FailRunnable.
 */
package com.duapps.ad.offerwall;

import com.duapps.ad.base.ToolboxRestCallback;
import com.duapps.ad.entity.AdData;
import com.duapps.ad.entity.AdModel;
import com.duapps.ad.internal.parse.PreClickParser;
import com.duapps.ad.stats.StatsReportHelper;

import java.util.List;

class AdModelCallback implements ToolboxRestCallback<AdModel> {
        final DownloadAdsManager owner;

        AdModelCallback(final DownloadAdsManager owner) {
            this.owner = owner;
        }

        @Override
        public void onStart() {
            owner.isRefreshing = true;
        }

        @Override
        public void onSuccess(final int code, final AdModel adModel) {
            owner.isRefreshing = false;
            // On a non-200 code or a null model, only isRefreshing is cleared: nothing is posted
            // and isLoadFinish stays false.
            if (code == 200 && adModel != null) {
                // The model is stored before filtering, so canLoadMore sees the paging data even
                // when every ad is filtered out.
                owner.mAdModel = adModel;
                List<AdData> list = owner.checkDataInvalid(adModel.list);
                list = PreClickParser.sortListByResult(owner.mContext, list);
                synchronized (owner.mDLAds) {
                  // When the result is empty, mDLAds keeps its earlier contents (loadAds already
                  // emptied it) and isLoadFinish stays false.
                  if (list.size() <= 0) {
                      StatsReportHelper.reportNoDLAd(owner.mContext, owner.mSID);
                      owner.mHandler.post(new NoAdRunnable(this));
                      return;
                  }
                  owner.mDLAds.clear();
                  owner.mDLAds.addAll(list);
                }
                // Set before posting, so code run by LoadFinishRunnable already sees the load as
                // finished.
                owner.isLoadFinish = true;
                owner.mHandler.post(new LoadFinishRunnable(this));
            }
        }

        @Override
        public void onFail(final int code, final String error) {
            owner.isRefreshing = false;
            owner.mHandler.post(new FailRunnable(this));
            return;
        }
    }
