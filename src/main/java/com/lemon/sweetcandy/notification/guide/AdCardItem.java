/*
 * Wraps an ad card view as a card item of kind 4 for the lock screen list. On show it attaches
 * itself as the view's click listener, reports an impression, shows the view and records the show.
 * Clicks from the view or from the list record how and where the ad was opened, report the click
 * and dismiss the lock screen. destroy records the open info before releasing the view, so the
 * values stay available afterwards.
 */
package com.lemon.sweetcandy.notification.guide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.duapps.ad.entity.strategy.NativeAd;
import com.lemon.sweetcandy.LockScreenHelper;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.lemon.sweetcandy.throttle.AdPrefs;
import com.lemon.sweetcandy.ad.extra.BaseCardView;
import com.lemon.sweetcandy.ad.extra.CardClickListener;
import com.lemon.sweetcandy.util.DebugLog;
import com.lemon.sweetcandy.util.EventTracker;

public class AdCardItem extends BaseCardItem implements CardClickListener {

	private BaseCardView adView;
	private int showIndex;
	private String openMethod;
	private String sourceType;
	
	public AdCardItem(BaseCardView adView) {
		
		this.adView = adView;
        type = 1;
		
	}

	@Override
	public int getCardKind() {
		return 4;
	}

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public CharSequence getTitle() {
		return null;
	}

	@Override
	public CharSequence getDescription() {
		return null;
	}

	@Override
	public Drawable getIcon() {
		return null;
	}

	@Override
	public void onShow() {
		if (adView != null) {
			adView.setDXClickListener(this);

            // The reported index is CardManager's current type minus one; for example, type 1
            // gives index 0.
            int index = CardManager.getInstance().getCurrentType() - 1;
            EventTracker.reportAdShow(context, index, getSourceType());

            adView.showCard();
			AdPrefs.getInstance(context).recordShow();
		} else {
			if (DebugLog.DEBUG) {
				DebugLog.error("AdNotiCard", " ad onShow, error occurs because adView is null");
			}
		}
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public View getView() {
		return adView;
	}

	@Override
	public void destroy() {
		super.destroy();
		if (adView != null) {
			if (DebugLog.DEBUG) {
				DebugLog.info("AdNotiCard", "ad destroy when get a ad success");
			}
            // This must run before adView is set to null, because it reads the view's tag and
            // source type.
            recordOpenInfo();
            adView.destroy();
			adView = null;
		} else {
			if (DebugLog.DEBUG) {
				DebugLog.error("AdNotiCard", " ad destroy, error occurs because adView is null");
			}
		}
	}

	public String getSourceType() {
		if(adView != null) {
			NativeAd nativeAd = adView.getNativeAd();
            // Ads of channel type 7 get a fixed source label; all others use the view's own source
            // type.
            if(nativeAd != null && nativeAd.getAdChannelType() == 7) {
                 return "taboola";
            }else{
                return adView.getSourceType();
            }
		} else {
			if (DebugLog.DEBUG) {
				DebugLog.error("AdNotiCard", "ad get Source, error occurs because adView is null");
			}
			return null;
		}
	}

	@Override
	public void onCardClicked() {
		onClick();
	}
	
	@Override
	public void onClick() {
        if (adView != null) {
            recordOpenInfo();
        }
        // With no view, the values from the last recordOpenInfo are reported, or the field
        // defaults if none was recorded.
        EventTracker.reportAdClick(context, openMethod, showIndex, sourceType);
		LockScreenHelper.dismiss(context);
	}

    private void recordOpenInfo() {
        Object tag = adView.getTag(SweetCandyViewIds.tag_key_open_method);
        // The open method comes from a string tag on the view; without one, a default label is
        // used.
        if (tag != null && tag instanceof String) {
            openMethod = (String) tag;
        } else {
            openMethod = "opcl";
        }
        showIndex = CardManager.getInstance().getCurrentType() - 1;
        sourceType = getSourceType();
    }

}
