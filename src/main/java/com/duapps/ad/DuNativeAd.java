/*
 * Wraps one ad placement id for callers. It gets the placement's ADRequestController from
 * PullRequestController, forwards load, fill and cache calls to it, and keeps the latest NativeAd
 * it delivered. The internal callback swaps in each new ad and relays loaded and error events to
 * the DuAdListener on the main thread, posting through mMainHandler when the current thread is not
 * named "main". load and fill first check a throttle flag in SharedPrefsUtils and report
 * LOAD_TOO_FREQUENTLY instead of making a request when it fails. Before any ad arrives, the
 * accessors return fallbacks such as null, -1 or 4.5.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

/**
 * 盒子原生广告
 */
public class DuNativeAd implements DuAd {
	/**
	 * 首次使用 缓存的广告数
	 */
	private static final int CACHE_SIZE = 1;
	public static final int CHANNEL_TYPE_DL        = 1;//多酷
	public static final int CHANNEL_TYPE_FB        = 2;//facebook
	public static final int CHANNEL_TYPE_IM        = 3;//inmbo
	public static final int CHANNEL_TYPE_AM        = 4;//AdMob
	public static final int CHANNEL_TYPE_MP        = 5;//MoPub
	public static final int CHANNEL_TYPE_BZ        = 6;//Baizhu
	public static final int CHANNEL_TYPE_TB        = 7;//TradPush
	public static final int CHANNEL_TYPE_AM1       = 8;//AdMob(DFP)
	public static final int CHANNEL_TYPE_MPB       = 9;//MoPub(Banner)
	public static final int CHANNEL_TYPE_FB1       = 10;//facebook
	public static final int CHANNEL_TYPE_AMB       = 11;//AdMob Banner
	public static final int CHANNEL_TYPE_CMB       = 12;//CM Banner
	public static final int CHANNEL_TYPE_ADX       = 13;//ADX
	public static final int CHANNEL_TYPE_AMIS      = 14;//Admob inStream
	public static final int CHANNEL_TYPE_BT        = 15;//BT
	public static final int CHANNEL_TYPE_OG        = 16;//OurGame
	public static final int CHANNEL_TYPE_FBIS      = 17;//Facebook Instream
	public static final int CHANNEL_TYPE_TBW       = 18;// Topbuzz GMS
	public static final int CHANNEL_TYPE_AVOC      = 19;// AVOC
	public static final int CHANNEL_TYPE_DURTB     = 20;
	/**
	 * May be null; every callback checks it before use.
	 */
	DuAdListener mAdListener;
    
    private Context mContext;
    private int mPid;
    private View mView;
	/**
	 * Bound to the main looper so listener calls can be moved onto the UI thread; destroy drops
	 * its pending posts.
	 */
	Handler mMainHandler;
	ADRequestController controller;
    /**
     * Null until the first onAdLoaded; isAdLoaded tests exactly this field.
     */
    NativeAd mAdData;

	private DuAdDataCallBack callback = new DuAdDataCallBack() {
        @Override
        public void onAdLoaded(NativeAd ad) {
            // Unregisters the previous ad's view before replacing it, so the old ad no longer
            // tracks interactions on that view.
            if (mAdData != null) {
                mAdData.unregisterView();
            }
            mAdData = ad;
            if (mAdListener != null) {
				if("main".equals(Thread.currentThread().getName())){
					mAdListener.onAdLoaded(DuNativeAd.this);
				}else{
					// The posted runnable checks the listener again because it may be cleared
					// before the post runs.
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mAdListener != null) {
								mAdListener.onAdLoaded(DuNativeAd.this);
							}
						}
					});
				}
            }
        }

        @Override
        public void onAdError(final AdError error) {
            if (mAdListener != null) {
				if ("main".equals(Thread.currentThread().getName())) {
					mAdListener.onError(DuNativeAd.this, error);
				} else {
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mAdListener != null) {
								mAdListener.onError(DuNativeAd.this, error);
							}
						}
					});
				}
            }
        }

        // Click, dismiss and display events are passed on from whichever thread delivers them,
        // without switching to the main thread.
        @Override
        public void onAdClick() {
            if (mAdListener != null) {
                mAdListener.onClick(DuNativeAd.this);
            }
        }

		@Override
		public void onAdDismissed() {
			if (mAdListener != null) {
				mAdListener.onAdDismissed(DuNativeAd.this);
			}
		}

		@Override
		public void onAdDisplayed() {
			if (mAdListener != null) {
				mAdListener.onAdDisplayed(DuNativeAd.this);
			}
		}
	};

    @SuppressWarnings("ResourceType")
	public DuNativeAd(Context context, int pid) {
		// Uses CACHE_SIZE, which is 1, as the controller cache size.
		this(context, pid, CACHE_SIZE);
	}

	@SuppressWarnings("ResourceType")
	public DuNativeAd(Context context, int placeId, int cache) {
		mContext = context;
		mPid = placeId;
		// Controllers are shared per placement id. A second DuNativeAd with the same id reuses the
		// first one's controller, and its own cache argument has no effect.
		controller = ((ADRequestController) PullRequestController.getInstance(context.getApplicationContext()).getPullController(mPid, cache));
		mMainHandler = new Handler(Looper.getMainLooper());
	}

	public void setMobulaAdListener(DuAdListener duAdListener) {
		this.mAdListener = duAdListener;
	}
    public void fill() {
    	// On a failed throttle check, the error goes through callback and reaches the listener on
    	// the main thread, and no fill is issued.
    	if(!SharedPrefsUtils.getInstance(mContext).isFillNormal()){
    		callback.onAdError(AdError.LOAD_TOO_FREQUENTLY);
    		return;
    	}
		controller.fill();
		// The flag is reset only after a request has actually been issued.
		SharedPrefsUtils.getInstance(mContext).resetFillNormal();
    }
    
    public int getTotal(){
    	return controller.getTotal();
    }
    
    public NativeAd getCacheAd(){
    	return controller.getCacheAd();
    }

    public void registerViewForInteraction(View view) {
        // Does nothing until an ad is loaded; an earlier registered view is unregistered first so
        // only the newest stays bound.
        if (isAdLoaded()) {
            if (mView != null) {
                unregisterView();
            }
            mView = view;
            mAdData.registerViewForInteraction(view);
        }
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        if (isAdLoaded()) {
            if (mView != null) {
                unregisterView();
            }
            mView = view;
            mAdData.registerViewForInteraction(view, clickableViews);
        }
    }

    public boolean isAdLoaded() {
        return mAdData != null;
    }

    public void unregisterView() {
        if (isAdLoaded()) {
            mAdData.unregisterView();
        }
    }


    @Override
    public void load() {
		if(!SharedPrefsUtils.getInstance(mContext).isLoadNormal()){
			callback.onAdError(AdError.LOAD_TOO_FREQUENTLY);
			return;
		}
        // Reattaching callback makes this instance the controller's current listener, which
        // matters because other DuNativeAd objects with the same id may share the controller.
        controller.setAdListener(null);
        controller.setAdListener(callback);
        controller.load();
		SharedPrefsUtils.getInstance(mContext).resetLoadNormal();
    }

    @Override
    public void destroy() {
        if (isAdLoaded()) {
            mAdData.destroy();
        }
		// Dropping queued posts stops listener calls from arriving after destroy.
		mMainHandler.removeCallbacksAndMessages(null);
		controller.destroy();
        controller.setAdListener(null);
    }
    
    public void clearCache(){
    	controller.clearCache();
    }
    
    public String getTitle() {
        return isAdLoaded() ? mAdData.getAdTitle() : null;
    }

    public String getShortDesc() {
        return isAdLoaded() ? mAdData.getAdBody() : null;
    }

    public String getIconUrl() {
        return isAdLoaded() ? mAdData.getAdIconUrl() : null;
    }

    public String getImageUrl() {
        return isAdLoaded() ? mAdData.getAdCoverImageUrl() : null;
    }

    public float getRatings() {
        // Before an ad is loaded this reports 4.5 rather than a sentinel value.
        return isAdLoaded() ? mAdData.getAdStarRating() : 4.5f;
    }

    public String getCallToAction() {
        return isAdLoaded() ? mAdData.getAdCallToAction() : null;
    }

	public int getAdChannelType(){
		// -1 means no ad is loaded.
		return isAdLoaded() ? mAdData.getAdChannelType() :-1;
	}

	public NativeAd getDuAdData(){
		return mAdData;
	}

	public String getSource() {
		return isAdLoaded() ? mAdData.getAdSource() :null;
	}

	/**
	 * @return -1 indicate it's not admob
	 */
	public int getAdmobADType() {
		return isAdLoaded() ? mAdData.getAdmobAdType() : -1;
	}

	
	/**
	 * Unlike the other accessors, this does not check isAdLoaded, so it needs an ad to be loaded
	 * first.
	 */
	public View  getCardView(){
		return mAdData.getCardView();
	}

	/**
	 * @category 获取当前data可用品牌
	 * @return 返回null表示没有匹配上
	 */
	public String getBrand(){
		return isAdLoaded() ? mAdData.getBrand() : null;
	}

}
