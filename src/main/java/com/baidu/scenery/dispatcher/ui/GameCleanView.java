/*
 * Shows the game-uninstall scene as a timed animation that ends by revealing an ad card. initView
 * inflates the layout once and wires the close, card and button clicks. initData reads the
 * recommended packages from the bundle, fetches the ad for the cloud package, fills the card, and
 * after 50 ms starts createFirstScreenAnim. That stage spins a line and grows the container while
 * eight icons, started one by one, shrink into the centre point. Its end runs createAnimEnd, whose
 * end hides the container and calls showADViewWithAnim. mIsViewInited gates these three stages,
 * and destory clears it and cancels pending icon work.
 */
package com.baidu.scenery.dispatcher.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.download.AdData;
import com.baidu.scenery.prefetch.AdRequestManager;
import com.baidu.scenery.helper.ImageLoaderHolder;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.scenery.helper.ReportHelper;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.dispatcher.commondialog.CommonTextView;
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;
import com.baidu.scenery.SceneryConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GameCleanView extends BaseScneryView {
    public static final String TAG = "scenery";
    public static final boolean DEBUG = SceneryLog.isEnabled();
    /**
     * Length of the first-stage spin, in milliseconds.
     */
    private static final int CIRCLE_ROTATE_TIME = 2000;
    /**
     * 300 ms is used for the container fade and scale, the end spin, the ad card fade and scale,
     * and as the delay between successive icon starts.
     */
    private static final int CIRCLE_ALPHA_TIME = 300;
    /**
     * Length of each icon's move-and-shrink, in milliseconds.
     */
    private static final int ICON_ANIMATION_DEFAULE_TIME = 600;
    protected ImageLoader mImageLoader;
    View mAnimContainerView;
    ImageView mCenterPointView;
    /**
     * Position of the centre point view, read in a post queued by createFirstScreenAnim. The icons
     * animate toward this point.
     */
    float mCenterX, mCenterY;
    /**
     * Schedules the staggered icon starts. destory sets it to null after removing the pending
     * starts.
     */
    private Handler mHandler;

    private ImageView mADIconView;
    private TextView mADTitleView;
    private ImageView mADView;
    private TextView mADContentView;
    private View mADContainerView;
    private View mADIconContainerView;

    /**
     * Ad fetched for the cloud package in initData. Null selects the fallback launch in goNextPage
     * and leaves the card's layout text unchanged. Because it is declared here, this class reads
     * its own field and not any inherited field of the same name.
     */
    private AdData mAdData;
    /**
     * The eight icon views, in the same order as iconResId, which sets their start order.
     */
    private List<View> circleList;
    private View mRotateLineView;
    private Animator mRotateAnimator;
    private CommonTextView mDownloadView;
    private Animator mContainerViewStartAlphaAnimator, mContainerViewStartScaleXAnimator, mContainerViewStartScaleYAnimator;
    private Animator mContainerViewADAlphaAnimator, mContainerViewADScaleXAnimator, mContainerViewADScaleYAnimator;
    private Animator mContainerViewEndAlphaAnimator, mContainerViewEndScaleXAnimator, mContainerViewEndScaleYAnimator;

    private AnimatorSet mAnimationStartSet, mAnimationEndSet, mAnimationADSet;
    /**
     * Every icon AnimatorSet started so far, kept so that destory can cancel them.
     */
    private List<AnimatorSet> mIconAnimSetList;
    private View mCloseView;
    private int[] iconResId;

    protected BaseScneryView.OnScneryViewClickListener mOnScneryViewClickListener;

    public GameCleanView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    /**
     * mRecommendCloudPkg is the key for the ad lookup. mRecommendPkg is used for launches and
     * reports. Both are read from the bundle in initData and are null if their key is absent.
     */
    protected String mRecommendCloudPkg;
    protected String mRecommendPkg;


    /**
     * The stored listener may be null. Each click handler checks for null before calling it.
     */
    @Override
    public void setOnScneryViewClickListener(BaseScneryView.OnScneryViewClickListener onScneryViewClickListener) {
        this.mOnScneryViewClickListener = onScneryViewClickListener;
    }

    @Override
    protected void initView() {
        // This guard keeps repeated calls from inflating the layout twice. The same flag lets the
        // animation stages run and is cleared by destory.
        if (!mIsViewInited) {
            mIsViewInited = true;
            // With this view as the root, inflate attaches the layout and returns this view, so
            // the findViewById calls below search the inflated children.
            mRootView = inflate(mContext, LayoutResources.scenery_game_uninstall_dialog, this);
            circleList = new ArrayList<View>(8);
            mIconAnimSetList = new ArrayList<AnimatorSet>(8);
            mHandler = new Handler();
            iconResId = new int[]{
                    IdResources.iv_game_exit_anim_1,
                    IdResources.iv_game_exit_anim_2,
                    IdResources.iv_game_exit_anim_3,
                    IdResources.iv_game_exit_anim_4,
                    IdResources.iv_game_exit_anim_5,
                    IdResources.iv_game_exit_anim_6,
                    IdResources.iv_game_exit_anim_7,
                    IdResources.iv_game_exit_anim_8,
            };

            // One lookup per id, which keeps circleList aligned with iconResId.
            for (int i = 0; i < iconResId.length; i++) {
                circleList.add(mRootView.findViewById(iconResId[i]));
            }

            mAnimContainerView = mRootView.findViewById(IdResources.ll_anim_container);
            mRotateLineView = mRootView.findViewById(IdResources.iv_rotate_line);
            mCenterPointView = (ImageView) mRootView.findViewById(IdResources.iv_anim_center_point);

            //关闭按钮
            mCloseView = mRootView.findViewById(IdResources.iv_ad_dialog_close);
            // The close event is reported before the listener is notified.
            mCloseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportClose();
                    if (mOnScneryViewClickListener != null) {
                        mOnScneryViewClickListener.onCloseClick(v);
                    }
                }


            });
            mADContainerView = mRootView.findViewById(IdResources.ll_ad_container);
             // The card opens its target, records the click time, reports "click_area_page", then
             // notifies the listener. It starts GONE, so it can be clicked only after
             // showADViewWithAnim shows it.
             mADContainerView.setOnClickListener(new OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     goNextPage();
                     DispatchHelper.saveClickTime(mContext,
                            "scenery_game_uninstall", System.currentTimeMillis());
                    DispatchHelper.saveClickTime(
                            mContext, "scenery_game_uninstall", System.currentTimeMillis());
                    ReportHelper.reportUninstall(
                            getContext(), mRecommendPkg, "Scenesdkgameuninstall", "click_area_page");
                    if(mOnScneryViewClickListener!=null){
                        mOnScneryViewClickListener.onBtnClick(v);
                    }
                 }
            });
            mADContainerView.setVisibility(View.GONE);

            mDownloadView = (CommonTextView) mRootView.findViewById(IdResources.install_btn_textview);
            // The button does the same as the card, but also saves the click entry and reports
            // "click_area_btn".
            mDownloadView.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goNextPage();
                            DispatchHelper.saveClickTime(mContext,
                                        "scenery_game_uninstall", System.currentTimeMillis());
                            DispatchHelper.saveClickEntry(
                                    mContext, mRecommendPkg, "Scenesdkgameuninstall");
                            ReportHelper.reportUninstall(
                                        getContext(), mRecommendPkg, "Scenesdkgameuninstall",
                                        "click_area_btn");
                            if(mOnScneryViewClickListener!=null){
                                mOnScneryViewClickListener.onBtnClick(v);
                            }
                        }
                    });

            mADIconView = (ImageView) mRootView.findViewById(IdResources.iv_dialog_ad_icon);
            mADView = (ImageView) mRootView.findViewById(IdResources.iv_dialog_ad);
            mADTitleView = (TextView) mRootView.findViewById(IdResources.tv_ad_content_title);
            mADContentView = (TextView) mRootView.findViewById(IdResources.tv_ad_content_discremation);
            mADIconContainerView = mRootView.findViewById(IdResources.tv_ad_icon);
        }
    }

    /**
     * An empty adUrl or "usedefault" opens mRecommendPkg, and any other value is opened as a URL.
     * With no ad at all, a fixed package is opened in place of mRecommendPkg. Unlike setClick in
     * the other scene views, an empty adUrl still launches an app here.
     */
    final void goNextPage() {
        if (mAdData != null) {
            if (TextUtils.isEmpty(mAdData.adUrl)) {
                AppLauncher.openRecommendApp(mContext, mRecommendPkg, "Scenesdkgameuninstall",
                        SceneryConfig.getLaunchConfig());
            } else if ("usedefault".equals(mAdData.adUrl)) {
                AppLauncher.openRecommendApp(mContext, mRecommendPkg, "Scenesdkgameuninstall",
                        SceneryConfig.getLaunchConfig());
            } else {
                AppLauncher.openUrl(mContext, mAdData.adUrl);
            }
        } else {
            AppLauncher.openRecommendApp(mContext, "com.estrongs.android.pop", "Scenesdkgameuninstall", SceneryConfig.getLaunchConfig());
        }
    }

    @Override
    protected void initData() {
        mRecommendPkg = mBundle.getString(
                "scenery_extra_recommend_package");

        mRecommendCloudPkg = mBundle.getString("scenery_extra_recommend_clound_package");

        // Reports that the animation page is shown, before any ad data is loaded.
        ReportHelper.reportAdEvent(mRecommendPkg, "s_g_u_p_v_anim_d", "Scenesdkgameuninstall", mContext);

        boolean isShowRecommend = DispatchHelper.shouldShowAd(mContext,
                "scenery_game_uninstall");
        // INVISIBLE keeps the icon container's space in the layout, whereas GONE would drop it.
        if (isShowRecommend) {
            mADIconContainerView.setVisibility(View.VISIBLE);
        }else{
            mADIconContainerView.setVisibility(View.INVISIBLE);
        }
        // May return null, in which case the card is not filled below.
        mAdData = AdRequestManager.getInstance().getAd(mRecommendCloudPkg);

        mImageLoader = ImageLoaderHolder.getImageLoader(SceneryConfig.getAppContext());

        if (DEBUG){
            SceneryLog.debug(TAG, "mRecommendPkg = " + mRecommendPkg);
            SceneryLog.debug(TAG, "mAdData = " + mAdData);
        }

        if (mAdData != null) {
            mADTitleView.setText(Html.fromHtml(mAdData.title));
            if (!TextUtils.isEmpty(mAdData.shortDesc)) {
                // Only the text before the first "|" is shown, so "Fast|Clean" displays "Fast".
                if (mAdData.shortDesc.contains("|")) {
                    String[] shortDesc = mAdData.shortDesc.split("\\|");
                    mADContentView.setText(Html.fromHtml(shortDesc[0]));
                } else {
                    mADContentView.setText(Html.fromHtml(mAdData.shortDesc));
                }
            }
            // Each image loads only when its URL is non-empty. Otherwise the image from the layout
            // stays.
            if (!TextUtils.isEmpty(mAdData.bigImageUrl)) {
                mImageLoader.displayImage(mAdData.bigImageUrl, mADView, ImageLoaderHolder.getDisplayOptions());
            }
            if (!TextUtils.isEmpty(mAdData.imageUrl)) {
                mImageLoader.displayImage(mAdData.imageUrl, mADIconView, ImageLoaderHolder.getDisplayOptions());
            }
            if (!TextUtils.isEmpty(mAdData.buttonDes)) {
                mDownloadView.setText(mAdData.buttonDes);
            }
        }

        // Starts the animation chain 50 ms after the data is filled.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                createFirstScreenAnim();
            }
        }, 50);
    }

    @Override
    protected void fillView() {

    }

    @Override
    protected int getHeadImage() {
        return 0;
    }

    @Override
    protected Spanned getContentText() {
        return null;
    }

    @Override
    protected Spanned getButtonText() {
        return null;
    }

    @Override
    protected int getButtonBg() {
        return 0;
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected boolean getAdShowFlag() {
        return false;
    }

    @Override
    protected String getDefaultRecommendPkg() {
        return null;
    }

    /**
     * 首屏动画
     */
    final void createFirstScreenAnim() {
        // Returns early if destory has already run.
        if (!mIsViewInited) {
            return;
        }
        // The centre coordinates are read in a post, so they reflect the position after layout.
        // Each icon reads them when its own animation starts.
        mCenterPointView.post(new Runnable() {
            @Override
            public void run() {
                mCenterX = mCenterPointView.getX();
                mCenterY = mCenterPointView.getY();
            }
        });

        //旋转
        mRotateAnimator = ObjectAnimator.ofFloat(mRotateLineView, "rotation", new float[]{0, 1440});

        // 0 to 1440 degrees is four full turns over 2000 ms. The linear interpolator keeps the
        // speed constant.
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        mRotateAnimator.setDuration(CIRCLE_ROTATE_TIME);

        //动画容器渐显放大
        mContainerViewStartAlphaAnimator = ObjectAnimator.ofFloat(mAnimContainerView, "alpha", new float[]{0, 1});
        // The container fades and scales from 0 to 1 on both axes over 300 ms.
        mContainerViewStartAlphaAnimator.setDuration(CIRCLE_ALPHA_TIME);

        mContainerViewStartScaleXAnimator = ObjectAnimator.ofFloat(mAnimContainerView, "scaleX", new float[]{0, 1});
        mContainerViewStartScaleXAnimator.setDuration(CIRCLE_ALPHA_TIME);

        mContainerViewStartScaleYAnimator = ObjectAnimator.ofFloat(mAnimContainerView, "scaleY", new float[]{0, 1});
        mContainerViewStartScaleYAnimator.setDuration(CIRCLE_ALPHA_TIME);

        mAnimationStartSet = new AnimatorSet();
        // The set ends when its longest child, the 2000 ms spin, ends, so createAnimEnd runs about
        // 2000 ms after the start.
        mAnimationStartSet.playTogether(mRotateAnimator,
                mContainerViewStartAlphaAnimator,
                mContainerViewStartScaleXAnimator,
                mContainerViewStartScaleYAnimator);

        mAnimationStartSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                createAnimEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mAnimationStartSet.start();

        // The alpha and scale animators have already set the container to 0 on start, so becoming
        // visible here does not show it at full size.
        mAnimContainerView.setVisibility(View.VISIBLE);

        //子元素消失
        for (int j = 0; j < circleList.size();
             j++) {
            final View iconView = circleList.get(j);
            // Icon j starts at j times 300 ms, so the eight icons start at 0, 300, up to 2100 ms.
            // Each runs 600 ms, so the last finishes near 2700 ms, after the 2000 ms start set has
            // ended.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iconView.setVisibility(View.VISIBLE);
                    scaleAndRotateIconAnimator(iconView);
                }
            }, j * CIRCLE_ALPHA_TIME);
        }
    }

    final void createAnimEnd() {
        // Returns early if destory has run before the first stage ended.
        if (!mIsViewInited) {
            return;
        }
        //旋转
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRotateLineView, "rotation", new float[]{0, 540});

        // The line spins again from 0 to 540 degrees (one and a half turns), this time within 300
        // ms.
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(CIRCLE_ALPHA_TIME);

        //中心点消失动画
        mContainerViewEndAlphaAnimator = ObjectAnimator.ofFloat(mAnimContainerView, "alpha", new float[]{1, 0});
        // The container fades and shrinks from 1 to 0 on both axes over 300 ms.
        mContainerViewEndAlphaAnimator.setDuration(CIRCLE_ALPHA_TIME);

        mContainerViewEndScaleXAnimator = ObjectAnimator.ofFloat(mAnimContainerView, "scaleX", new float[]{1, 0});
        mContainerViewEndScaleXAnimator.setDuration(CIRCLE_ALPHA_TIME);

        mContainerViewEndScaleYAnimator = ObjectAnimator.ofFloat(mAnimContainerView, "scaleY", new float[]{1, 0});
        mContainerViewEndScaleYAnimator.setDuration(CIRCLE_ALPHA_TIME);

        mAnimationEndSet = new AnimatorSet();
        mAnimationEndSet.playTogether(
                animator,
                mContainerViewEndScaleYAnimator,
                mContainerViewEndScaleXAnimator,
                mContainerViewEndAlphaAnimator
        );

        mAnimationEndSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The container is hidden once its shrink ends, and only then is the ad card
                // shown.
                mAnimContainerView.setVisibility(View.INVISIBLE);
                showADViewWithAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mAnimationEndSet.start();
    }

    final void showADViewWithAnim() {
        // Returns early if destory has run before the second stage ended.
        if (!mIsViewInited) {
            return;
        }
        // Reports that the ad card is displayed.
        ReportHelper.reportAdEvent(mRecommendPkg, "s_g_u_p_v_ad_d", "Scenesdkgameuninstall", mContext);
        // The card is made visible first, and the animators below grow it from alpha and scale 0
        // to 1.
        mADContainerView.setVisibility(View.VISIBLE);
        //广告页面动画
        mContainerViewADAlphaAnimator = ObjectAnimator.ofFloat(mADContainerView, "alpha", new float[]{0, 1});
        mContainerViewADAlphaAnimator.setDuration(CIRCLE_ALPHA_TIME);

        mContainerViewADScaleXAnimator = ObjectAnimator.ofFloat(mADContainerView, "scaleX", new float[]{0, 1});
        mContainerViewADScaleXAnimator.setDuration(CIRCLE_ALPHA_TIME);

        mContainerViewADScaleYAnimator = ObjectAnimator.ofFloat(mADContainerView, "scaleY", new float[]{0, 1});


        mAnimationADSet = new AnimatorSet();
        mAnimationADSet.playTogether(
                mContainerViewADAlphaAnimator,
                mContainerViewADScaleXAnimator,
                mContainerViewADScaleYAnimator
        );

        mAnimationADSet.start();
    }

    /**
     * 执行平移+缩放，将图标收拢到中心点
     */
    final void scaleAndRotateIconAnimator(final View iconView) {
        // Moves the icon from its current absolute X and Y to the centre point while shrinking it
        // from 1 to 0, all over 600 ms. At the end the icon is set to GONE.
        AnimatorSet iconAnimSet = new AnimatorSet();

        //平移动画
        ObjectAnimator translateAnimX = ObjectAnimator.ofFloat(iconView, "X",
                new float[]{iconView.getX(), mCenterX});
        translateAnimX.setDuration(ICON_ANIMATION_DEFAULE_TIME);

        ObjectAnimator translateAnimY = ObjectAnimator.ofFloat(iconView, "Y",
                new float[]{iconView.getY(), mCenterY});
        translateAnimY.setDuration(ICON_ANIMATION_DEFAULE_TIME);

        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(iconView, "scaleX", new float[]{1, 0});
        scaleAnimX.setDuration(ICON_ANIMATION_DEFAULE_TIME);

        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(iconView, "scaleY", new float[]{1, 0});
        scaleAnimY.setDuration(ICON_ANIMATION_DEFAULE_TIME);

        iconAnimSet.playTogether(translateAnimX, translateAnimY, scaleAnimX, scaleAnimY);

        iconAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iconView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Each set is recorded so that destory can cancel it.
        mIconAnimSetList.add(iconAnimSet);

        iconAnimSet.start();
    }

    @Override
    public void destory() {
        super.destory();
        // Clearing the flag makes any stage still scheduled return without building new
        // animations.
        mIsViewInited = false;

        if (mRotateAnimator != null) {
            // Cancels the first-stage spin.
            mRotateAnimator.cancel();
        }
        if (mHandler != null) {
            // Removes every icon start still waiting, so no new icon sets begin after this point.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (!mIconAnimSetList.isEmpty()) {
            // Cancels each icon set started so far.
            for (int i = 0; i < mIconAnimSetList.size(); i++) {
                AnimatorSet set = mIconAnimSetList.get(i);
                set.cancel();
            }
        }
    }

    @Override
    protected void reportClose(){
        // Reports the close with the event name, a dialog label and a count of 1.
        ReportHelper.reportEvent(
                mContext, "duscenery_sdk_close", "senery_game_uninstall_ad_dialog",
                1);
    }
}
