/*
 * Decides whether to offer an app-lock recommendation card on a result page, then fills and wires
 * its view. The card is offered only when all of these hold: usage-access is supported and
 * granted, the lock is off, the card has been shown fewer than 5 times for this entrance, enough
 * result-page visits have passed since the last showing, and at least 3 apps are recommended. A
 * passing check saves the new counters. The recommended count read during that check feeds the
 * subtitle in bindView. Clicks open the recommendation screen, and onResume removes the card once
 * the lock has been turned on.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.UsageAccessCompat;
import com.evsavel.duprivacylock.list.LockRecommendActivity;
import com.evsavel.duprivacylock.lock.LockManager;

public class AppLockCard extends BaseCard {
    private com.duapps.antivirus.card.ui.AppLockCard view;
    private Object data;
    /**
     * Filled only inside shouldShow when the spacing check passes, and read by bindView, so a view
     * bound without a prior passing shouldShow shows 0.
     */
    private int recommendCount;

    public AppLockCard(EntranceType fromType, int position) {
        super(fromType, position);
        recommendCount = 0;
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.APPLOCK;
    }

    @Override
    public boolean shouldShow(EntranceType entranceType) {
        boolean result = false;
        if (UsageAccessCompat.isApiSupported() && UsageAccessCompat.hasUsageAccess(AntivirusApp.getInstance())) {
            if (LockManager.isLockEnabled()) {
                Logger.logDebug(getCardName(), "应用锁已开启");
            } else {
                // Per-card, per-entrance display count; 5 or more stops the card for good.
                int cardShowCount = AppPreferences.getCardShowCount(getCardName(), entranceType);
                if (cardShowCount >= 5) {
                    Logger.logDebug(getCardName(), "卡片展示已经到达上限" + cardShowCount);
                } else {
                    int currEnterCount = AppPreferences.getEnterIntoResultPageCount(entranceType.getKey());
                    int lastShowCount = AppPreferences.getCardShowInResultPageCount(getCardName(), entranceType);
                    // Zero on either counter means a first visit or no earlier showing and passes
                    // at once. Otherwise at least 2 visits must separate showings: entered 7 times
                    // and last shown at 5 gives 2 and passes, while 6 and 5 gives 1 and fails.
                    if (currEnterCount == 0 || lastShowCount == 0 || currEnterCount - lastShowCount >= 2) {
                        recommendCount = AppPreferences.getRecommandAppNumber();
                        if (recommendCount < 3) {
                            Logger.logDebug(getCardName(), "推荐上锁应用的个数为：" + AppPreferences.getRecommandAppNumber() + "，小于3");
                        } else {
                            // Counters are saved before returning true, so every passing call
                            // counts as one showing even if the view is never bound; the
                            // pre-increment stores the new total.
                            AppPreferences.setCardShowCount(getCardName(), ++cardShowCount, entranceType);
                            // Stores the current visit count as the mark that the next spacing
                            // check subtracts from.
                            AppPreferences.setCardShowInResultPageCount(getCardName(), currEnterCount, entranceType);
                            result = true;
                        }
                    } else {
                        Logger.logDebug(getCardName(), "不符合展示间隔逻辑");
                        Logger.logDebug(getCardName(), "总共进入" + entranceType.getKey() + "结果页的次数为：" + currEnterCount);
                        Logger.logDebug(getCardName(), "上次显示" + getCardName() + "是在结进入果页" + lastShowCount + "次数后展示的");
                    }

                }
            }
        } else {
            Logger.logDebug(getCardName(), "不支持AppLock");
        }

        return result;
    }

    @Override
    public void bindView(final Activity activity, CardHolder holder, final Object notifier, final int position) {
        // The holder must be the ui.AppLockCard type, which CardViewType.APPLOCK creates; any
        // other holder throws ClassCastException.
        view = (com.duapps.antivirus.card.ui.AppLockCard) holder;
        // Kept so onResume can ask the host adapter to drop this card.
        this.data = notifier;
        view.description.setText(Html.fromHtml(activity.getString(R.string.app_lock_card_sub_title, recommendCount)));

        view.appLockTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "clc_bu" marks a click on the title, while "clc_ca" below marks a click on the
                // whole card; both open the same screen.
                openLockRecommend(activity, position, "clc_bu");
            }
        });

        view.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLockRecommend(activity, position, "clc_ca");
            }
        });

        // Clearing the flag first makes the show event go out once per card instance, however
        // often it is rebound.
        if (needsShowReport) {
            needsShowReport = false;
            reportShow(position);
        }
    }

    @Override
    public String getCardName() {
        return CardKey.APPLOCK.key;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the lock is on, the card no longer applies, so it removes itself on return. data is
        // null if bindView never ran, and then nothing happens.
        if (LockManager.isLockEnabled()) {
            if (data != null) {
                notifyHost(data);
            }
        }
    }

    private void openLockRecommend(Activity activity, int position, String localPosition) {
        Intent lockRecommendIntent = new Intent(activity, LockRecommendActivity.class);
        activity.startActivity(lockRecommendIntent);
        reportClick(position, localPosition);
    }

}
