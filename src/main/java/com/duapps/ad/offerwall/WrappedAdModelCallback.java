/*
 * Handles offer-wall responses for DownloadAdsManager2 in the same way as AdModelCallback, except
 * that each remaining AdData is wrapped in a NativeAdDLWrapper before being stored in mDLAds. It
 * also sets isLoadFinish to true at the start of onSuccess, before the response is checked. So a
 * non-200 code, a null model or an empty result still marks the load as finished.
 */
package com.duapps.ad.offerwall;

import com.duapps.ad.base.ToolboxRestCallback;
import com.duapps.ad.entity.AdData;
import com.duapps.ad.entity.AdModel;
import com.duapps.ad.entity.NativeAdDLWrapper;
import com.duapps.ad.internal.parse.PreClickParser;
import com.duapps.ad.stats.StatsReportHelper;

import java.util.List;

class WrappedAdModelCallback implements ToolboxRestCallback<AdModel> {
        final DownloadAdsManager2 owner;

        WrappedAdModelCallback(final DownloadAdsManager2 owner) {
            this.owner = owner;
        }

        @Override
        public void onStart() {
            owner.isRefreshing = true;
        }

        @Override
        public void onSuccess(final int code, final AdModel adModel) {
            // Set before the code and model checks, so even a rejected response leaves
            // isLoadFinish true.
            owner.isLoadFinish = true;
            owner.isRefreshing = false;
            if (code == 200 && adModel != null) {
                owner.mAdModel = adModel;
                List<AdData> list = owner.checkDataInvalid(adModel.list);
                list = PreClickParser.sortListByResult(owner.mContext, list);
                synchronized (owner.mDLAds) {
                    // An empty result posts NoAdRunnable2 and leaves the existing list untouched.
                    if (list.size() <= 0) {
                        StatsReportHelper.reportNoDLAd(owner.mContext, owner.mSID);
                        owner.mHandler.post(new NoAdRunnable2(this));
                        return;
                    }
                    owner.mDLAds.clear();
                    for (AdData item : list) {
                        // Each wrapper is built with the owner's context, the ad data and null as
                        // its third argument.
                        owner.mDLAds.add(new NativeAdDLWrapper(owner.mContext, item, null));
                    }
                }
                owner.mHandler.post(new LoadFinishRunnable2(this));
            }
        }

        @Override
        public void onFail(final int code, final String error) {
            // isLoadFinish is not changed on failure, so it keeps whatever value loading left
            // there.
            owner.isRefreshing = false;
            owner.mHandler.post(new FailRunnable2(this));
            return;
        }
    }
