/*
 * Promotes three privacy features: private images, private videos and app lock. shouldShow keeps
 * the card on the SD-card entrance, or when any one feature is still unused. bindView wires each
 * feature tile to start its screen for result with request code 4660 and records a stat. A tap on
 * the whole card moves the user to the Privacy tab. onResume removes the card once all three
 * features are in use.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.PrivacyCardHolder;
import com.duapps.antivirus.handler.UsageAccessCompat;
import com.duapps.antivirus.ui.fragment.MainActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.fileencrypt.CryptAction;
import com.evsavel.duprivacylock.fileencrypt.MediaStoreUtil;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.PinnedPrivateImagesActivity;
import com.evsavel.duprivacylock.list.LockEncryActivity;
import com.evsavel.duprivacylock.list.LockRecommendActivity;

/**
 * 应用锁，图片，视频卡片.
 */
public class PrivacyMediaCard extends BaseCard {

    /**
     * Set in bindView and checked in onResume, so removal can only happen after a bind.
     */
    private Object cardData;

    public PrivacyMediaCard(EntranceType entranceType, int cardId) {
        super(entranceType, cardId);
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.PRIVACY_TAB2;
    }

    @Override
    public boolean shouldShow(EntranceType entranceType) {
        // These debug lines call the counters on their own; index 0 is logged as images and index
        // 1 as videos.
        Logger.logDebug("PrivacyImageVideoApplockItem", "applock Locked Number" + SettingsStore
                .getAppPageCount(AntivirusApp.getInstance()));
        Logger.logDebug("PrivacyImageVideoApplockItem", "privacy Image Number" + MediaStoreUtil.countEncryptedItems
                (AntivirusApp.getInstance())[0]);
        Logger.logDebug("PrivacyImageVideoApplockItem", "privacy Video Number" + MediaStoreUtil.countEncryptedItems
                (AntivirusApp.getInstance())[1]);
        // Example: a non-SD entrance with usage access granted, 3 locked apps, 5 images and 0
        // videos gives a video count of 0 or less, so the card is shown. If the counts were 3, 5
        // and 2, every term would be false and the card would be hidden.
        return EntranceType.SD_CARD.getKey().equals(entranceType.getKey()) ||
                (UsageAccessCompat.isApiSupported() && UsageAccessCompat.hasUsageAccess(AntivirusApp.getInstance())
                        && (SettingsStore.getAppPageCount(AntivirusApp.getInstance()) <= 0))
                || MediaStoreUtil.countEncryptedItems(AntivirusApp.getInstance())[0] <= 0 ||
                MediaStoreUtil.countEncryptedItems(AntivirusApp.getInstance())[1] <= 0;
    }

    @Override
    public void bindView(final Activity activity, CardHolder holder, Object data, final int position) {
        final PrivacyCardHolder privacyHolder = (PrivacyCardHolder) holder;
        this.cardData = data;
        privacyHolder.privacyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(position, "clc_bu");
                Intent photoIntent = new Intent(AntivirusApp.getInstance(), PinnedPrivateImagesActivity.class);
                // The enums are sent as ordinals, so the receiving screen must map them back with
                // the same constant order.
                photoIntent.putExtra("action", CryptAction.DECRYPT.ordinal());
                photoIntent.putExtra("media", MediaType.IMAGE.ordinal());
                // All three tiles use request code 4660, so a result cannot tell which tile
                // started the screen.
                activity.startActivityForResult(photoIntent, 4660);
                StatsReporter.getInstance(activity).setValue("privacy_guide", "piavfi", 1);
            }
        });
        privacyHolder.privacyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportClick(position, "clc_bu");
                Intent photoIntent = new Intent(AntivirusApp.getInstance(), PinnedPrivateImagesActivity.class);
                photoIntent.putExtra("action", CryptAction.DECRYPT.ordinal());
                photoIntent.putExtra("media", MediaType.VIDEO.ordinal());
                activity.startActivityForResult(photoIntent, 4660);
                StatsReporter.getInstance(activity).setValue("privacy_guide", "piavfv", 1);
            }
        });
        // The app lock tile only works when usage access is supported and granted; otherwise it is
        // hidden and has no listener.
        if (UsageAccessCompat.isApiSupported() && UsageAccessCompat.hasUsageAccess(AntivirusApp.getInstance())) {
            privacyHolder.privacyAppLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportClick(position, "clc_bu");
                    // When isFirstShowRecommend returns false the recommendation screen opens;
                    // otherwise the lock list screen opens.
                    if (!SettingsStore.isFirstShowRecommend(AntivirusApp.getInstance())) {
                        Intent intent = new Intent(AntivirusApp.getInstance(), LockRecommendActivity.class);
                        activity.startActivityForResult(intent, 4660);
                    } else {
                        Intent intent = new Intent(AntivirusApp.getInstance(), LockEncryActivity.class);
                        activity.startActivityForResult(intent, 4660);
                    }
                    StatsReporter.getInstance(activity).setValue("privacy_guide", "piavfa", 1);
                }
            });
        } else {
            privacyHolder.privacyAppLock.setVisibility(View.GONE);
        }

        privacyHolder.wholeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(position, "clc_ca");
                // Inside MainActivity the pager moves straight to page 1; from any other activity,
                // MainActivity is started with tab set to Privacy.
                if (activity != null && activity instanceof MainActivity) {
                    MainActivity ma = (MainActivity) activity;
                    ma.getViewPager().setCurrentItem(1);
                } else if (activity != null) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("tab", "Privacy");
                    activity.startActivity(intent);
                }
            }
        });
        if (needsShowReport) {
            reportShow(position);
            needsShowReport = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removal needs locked apps, images and videos all above zero, and this check ignores
        // usage access and entrance type. Example: 2 locked apps, 4 images and 1 video remove the
        // card, while 0 videos keep it.
        if (cardData != null && (SettingsStore
            .getAppPageCount(AntivirusApp.getInstance()) > 0) && MediaStoreUtil.countEncryptedItems
            (AntivirusApp.getInstance())[0] > 0 &&
            MediaStoreUtil.countEncryptedItems(AntivirusApp.getInstance())[1]
                > 0) {
            Logger.logDebug(getCardName(), "界面重新展示，有被加锁应用，隐私图片和视频的个数大于0，不符合展示场景，移除卡片");
            notifyHost(cardData);
        }
    }

    @Override
    public String getCardName() {
        return CardKey.PRIVACY_IMAGE_VIDEO_APPLOCK.key;
    }
}
