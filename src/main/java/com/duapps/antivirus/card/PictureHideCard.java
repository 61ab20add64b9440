/*
 * A result-page card that invites the user to hide pictures, showing the count from
 * MediaList.countImages(). shouldShow limits how often it appears, stores each approval in
 * AppPreferences, and sets pictureCount. bindView fills the title, sends both clicks to the
 * encrypt gallery, and starts a one-time count-up animation. onResume recounts when the screen
 * returns, then either refreshes the title or passes the bound data to notifyHost when no pictures
 * remain.
 */
package com.duapps.antivirus.card;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.HidePictureCardHolder;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.fileencrypt.CryptAction;
import com.evsavel.duprivacylock.fileencrypt.MediaList;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity;

public class PictureHideCard extends BaseCard {
    /**
     * Holder from the latest bindView; the animator and onResume write the title through it.
     */
    HidePictureCardHolder cardView;
    /**
     * True while the count animation runs, so bindView does not overwrite the animated title.
     */
    boolean animating;
    private int pictureCount;
    private Object data;
    private boolean animated = false;

    public PictureHideCard(EntranceType entranceType, int index) {
        super(entranceType, index);
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.PICTURE_HIDE;
    }

    @Override
    public boolean shouldShow(EntranceType entranceType) {
        // Total approvals per entrance are capped: from the fifth recorded show onward the card is
        // refused without counting images.
        int t = AppPreferences.getCardShowCount(getCardName(), entranceType);
        if (t >= 5) {
            Logger.logDebug(getCardName(), "卡片展示已经到达上限" + t);
            return false;
        }

        int enterCount = AppPreferences.getEnterIntoResultPageCount(entranceType.getKey());
        int showInResultPageCount = AppPreferences.getCardShowInResultPageCount(getCardName(), entranceType);

        // Shown on the first entry, when never shown before, or after at least 3 entries since the
        // last show. Entering for the 7th time after a show at entry 4 gives 7 - 4 = 3, which
        // qualifies; a show at entry 5 gives 2, which does not.
        if (enterCount == 0 || showInResultPageCount == 0 || (enterCount - showInResultPageCount) >= 3) {
            pictureCount = MediaList.countImages();
            if (pictureCount <= 0) {
                Logger.logDebug(getCardName(), "未加密的图片的个数为:" + pictureCount);
                return false;
            } else {
                // Approving is what records the show: the total goes to t + 1, and the current
                // entry count is saved as the baseline for the next interval check.
                AppPreferences.setCardShowCount(getCardName(), t + 1, entranceType);
                AppPreferences.setCardShowInResultPageCount(getCardName(), enterCount, entranceType);
                return true;
            }
        } else {
            Logger.logDebug(getCardName(), "不符合展示间隔逻辑");
            Logger.logDebug(getCardName(), "总共进入" + entranceType.getKey() + "结果页的次数为：" + enterCount);
            Logger.logDebug(getCardName(), "上次显示" + getCardName() + "是在结进入果页" + showInResultPageCount + "次数后展示的");
            return false;
        }
    }

    @Override
    public void bindView(final Activity activity, CardHolder holder, Object data, final int position) {
        cardView = (HidePictureCardHolder) holder;
        this.data = data;

        if (!animating) {
            // Before the animation has run, the title shows 0, since the count-up starts from 0;
            // afterwards it shows pictureCount.
            cardView.titleView.setText(Html.fromHtml(activity.getString(R.string.hide_picture_card_title, animated ? pictureCount : 0)));
        }

        cardView.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery(activity, position, "clc_ca");
            }
        });

        cardView.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery(activity, position, "clc_bu");
            }
        });

        // The count-up runs only once per card instance, because startCountAnimation sets animated
        // when it starts.
        if (!animated) {
            startCountAnimation();
        }

        // needsShowReport is inherited; clearing it first means the show is reported once, however
        // often bindView runs.
        if (needsShowReport) {
            needsShowReport = false;
            reportShow(position);
        }
    }

    @Override
    public String getCardName() {
        return CardKey.PICTURE_HIDE.key;
    }

    /**
     * Both the whole card and the add button go through here, differing only in the click source
     * that is reported.
     */
    private void openGallery(Activity activity, int position, String clickSource) {
        Intent addIntent = new Intent(activity, PinnedCustomGalleryActivity.class);
        // Action and media type are passed as enum ordinals, so the gallery has to read them back
        // with the same ordinal values.
        addIntent.putExtra("action", CryptAction.ENCRYPT.ordinal());
        addIntent.putExtra("media", MediaType.IMAGE.ordinal());
        activity.startActivity(addIntent);
        reportClick(position, clickSource);
    }

    private void startCountAnimation() {
        if (pictureCount > 0) {
            // With a count of 0 nothing runs and animated stays false, so a later bindView tries
            // again. Otherwise the value rises from 0 to pictureCount over 1000 ms, speeding up as
            // it goes.
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, pictureCount});
            animator.setDuration(1000l);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator va) {
                    int i = (int) va.getAnimatedValue();
                    cardView.titleView.setText(Html.fromHtml(AntivirusApp.getInstance().getString(R.string.hide_picture_card_title, i)));
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                    Logger.logDebug(getCardName(), "动画结束");
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                    Logger.logDebug(getCardName(), "动画开始");
                }
            });

            animator.start();

            // Set when the animator starts, not when it ends, so a bindView during the animation
            // neither restarts it nor touches the title.
            animated = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing until bindView has stored both the holder and the data.
        if (data != null && cardView != null) {
            pictureCount = MediaList.countImages();
            if (pictureCount <= 0) {
                Logger.logDebug(getCardName(), "界面重新可见， 未加密图片个数为0，直接移除卡片");
                // No unhidden pictures are left, so the bound data is passed to notifyHost instead
                // of updating the title.
                notifyHost(data);
            } else {
                Logger.logDebug(getCardName(), "界面重新可见，刷新界面显示的照片数目");
                cardView.titleView.setText(Html.fromHtml(AntivirusApp.getInstance().getString(R.string.hide_picture_card_title, pictureCount)));
            }
        }
    }
}
