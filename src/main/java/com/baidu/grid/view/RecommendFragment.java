package com.baidu.grid.view;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.resultcard.ui.ShimmerLJYFrameLayout;
import com.baidu.common.download.AdData;
import com.baidu.common.pkgutil.AppUtil;
import com.baidu.grid.stats.AdStatsHelper;
import com.baidu.grid.GridLibrary;
import com.baidu.grid.GridManager;
import com.baidu.grid.GridPreferences;
import com.baidu.grid.report.GridReportHelper;
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;
import com.baidu.scenery.dispatcher.ReferrerHelper;
import com.baidu.scenery.dispatcher.commondialog.CommonTextView;
import com.baidu.scenery.util.DebugLog;
import com.baidu.video.download.GifDownloader;
import com.baidu.video.download.VideoDownloader;
import com.baidu.video.gif.GifViewWithController;
import com.baidu.video.video.VideoViewWithController;

/**
 * Detail page for one ad: the display mode is fixed once in onCreate, and clicks either launch the
 * installed app or open its install page.
 */
public class RecommendFragment extends BaseRecommendFragment implements View.OnClickListener {

    public static enum ResourcesType {
        IMAGE_LOCAL, IMAGE, VIDEO, GIF
    }

    /**
     * Keys shared with the subclass's newInstance; FROM is also the intent extra key in
     * GridRemmendActivity.
     */
    protected static final String ADDATA = "addata";
    protected static final String FROM = "from";

    private TextView mDescView;
    private TextView mProvidedView;
    private CommonTextView mTipView;    // 小贴士

    ImageView mBigImageView;
    private VideoViewWithController mVideoView;
    private GifViewWithController gifView;
    private ShimmerLJYFrameLayout mBtnBGView;
    private ImageView adLabel;
    private View recommendLayout;
    private CommonTextView mDownloadTxtView;
    private ImageLoader mImageLoader;

    protected AdData mAdData;
    /**
     * Stays IMAGE_LOCAL when the arguments carry no ad data.
     */
    protected ResourcesType mResourceType = ResourcesType.IMAGE_LOCAL;

    /**
     * "half" for default-screen ads and "full" otherwise, set in getResourceType.
     */
    protected String mScreenType = "half";


    public static RecommendFragment newInstance(AdData adData, String from) {
        RecommendFragment fragment = new RecommendFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ADDATA, adData);
        bundle.putString(FROM, from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAdData = bundle.getParcelable(ADDATA);
            getResourceType();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on onCreate having read mAdData: initView passes it to the video and gif views,
        // and handleTitleBar reads its title.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after initView, since it uses the views found there.
        initData();
    }

    private void initData() {
        // With no ad data the views keep their layout defaults and no show is reported.
        if (mAdData == null) {
            if (DebugLog.isLogEnabled())
                DebugLog.logD("SDKGrid", "\u5e26\u91cf\u8be6\u60c5\u9875\u83b7\u53d6\u5230\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
            return;
        }

        if (mResourceType == ResourcesType.IMAGE_LOCAL) {
            mBigImageView.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
            recommendLayout.setOnClickListener(null);
            mBigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mBigImageView.setBackgroundColor(Color.TRANSPARENT);
            // For local ads flowType is used as a drawable resource id.
            mBigImageView.setImageResource(mAdData.flowType);
            mDescView.setText(Html.fromHtml(mAdData.shortDesc));
        } else {
            if (mResourceType == ResourcesType.VIDEO) {
                mBigImageView.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                gifView.setVisibility(View.GONE);
                // Only the video and gif modes make the whole media area clickable; the image
                // modes clear that listener.
                recommendLayout.setOnClickListener(this);
                mVideoView.setVideoUrl(getVideoUrl());
                mVideoView.prepareVideo();
                if (!TextUtils.isEmpty(getBigImageUrl())) {
                    mVideoView.setCoverUrl(getBigImageUrl(), !mAdData.isDefaultScreen());
                }
            } else if (mResourceType == ResourcesType.GIF) {
                mBigImageView.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
                recommendLayout.setOnClickListener(this);
                gifView.setCount(Integer.MAX_VALUE);
                if (!TextUtils.isEmpty(getBigImageUrl())) {
                    gifView.setCoverUrl(getBigImageUrl());
                }
                gifView.setGifUrl(getGifUrl());
            }else {
                mBigImageView.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
                recommendLayout.setOnClickListener(null);

                //加载bigimage图片,异步
                mImageLoader = com.baidu.common.sdkutil.ImageLoader.getImageLoader(getActivity());
                // Without a big image URL the image view keeps its layout default.
                if(!TextUtils.isEmpty(getBigImageUrl())){
                    mImageLoader.loadImage(getBigImageUrl(), com.baidu.common.sdkutil.ImageLoader.getOptions(), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // A null bitmap leaves the current image as it is; failure and cancel
                            // do nothing.
                            if (loadedImage != null) {
                                mBigImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                mBigImageView.setBackgroundColor(Color.TRANSPARENT);
                                mBigImageView.setImageBitmap(loadedImage);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            }

            // Remote modes set the button text even when it is empty; the check below only
            // overrides with non-empty text, so local ads keep the layout text when buttonDes is
            // empty.
            mDownloadTxtView.setText(mAdData.buttonDes);
            mDescView.setText(Html.fromHtml(mAdData.shortDesc));
        }
        handelViewAfterParseData();

        if (!TextUtils.isEmpty(mAdData.buttonDes)) {
            mDownloadTxtView.setText(mAdData.buttonDes);
        }
        mDownloadTxtView.setFontTypeFromAssets("Roboto-Medium.ttf");

        mBtnBGView.setAutoStart(true);
        GridReportHelper.reportDetailPageShow(mAdData, mResourceType.toString());
    }

    @Override
    public void onClick(View view) {
        // Clicks on the button or the media area always jump; createShortCut runs first.
        if (view == mDownloadTxtView || view == recommendLayout) {
            createShortCut();
            jump();

        } else if (mResourceType == ResourcesType.VIDEO) {
            // Only display cases 1 and 2 jump; any other case ignores the click.
            switch (mVideoView.getDisplayCase()) {
                case 1:
                case 2:
                    jump();
                    break;
            }

        } else if (mResourceType == ResourcesType.GIF){
            // Display cases 0, 1 and 2 jump; any other case ignores the click.
            switch (gifView.getDisplayCase()) {
                case 0:
                case 1:
                case 2:
                    jump();
                    break;
            }
        }
    }

    /**
     * The click is reported before branching. For an app that is not installed, click info is
     * saved, then a store details URL is built for local ads or adUrl "usedefault"; otherwise
     * adUrl is used as is.
     */
    private void jump() {
        GridReportHelper.reportDetailPageClick(mAdData, mResourceType.toString());
        if(AppUtil.isPackageInstalled(getActivity(), mAdData.pkgName)){
            if(DebugLog.isLogEnabled())
                DebugLog.logD("SDKGrid", "Goto installed App: " + mAdData.pkgName);
            AppUtil.launchApp(getActivity(), mAdData.pkgName);
        }else{
            GridPreferences.setRecommendClickInfo(getActivity(), mResourceType.toString(), mAdData);
            if(mAdData.local || "usedefault".equals(mAdData.adUrl)){
                String referrerValue = ReferrerHelper.getReferrer(getActivity(), "grid", "a");
                // Example: pkgName "a.b" gives "...details?id=a.b&referrer=" followed by the
                // referrer value, which is appended as returned.
                final String url = "https://play.google.com/store/apps/details?id=" + mAdData.pkgName + "&referrer=" + referrerValue;
                jumpToInstall(getActivity(), url);
            }else{
                jumpToInstall(getActivity(), mAdData.adUrl);
            }
        }
    }

    private void jumpToInstall(Context context, String url) {
        // If the store app is present, the URL opens inside it and tctp is reported. If it is
        // absent, or the start throws, tctb is reported and the URL opens generically, so exactly
        // one of the two reports is sent.
        if (AppUtil.isPackageInstalled(context, "com.android.vending")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.android.vending");
                context.startActivity(intent);
                AdStatsHelper.reportTctp(context, mAdData.pkgName, mAdData.sourceType, mAdData.logId, mAdData.id,  GridReportHelper.getEntry(mAdData, mResourceType.toString()), GridReportHelper.getImageId(mAdData, mResourceType.toString()));
                return;
            } catch (Exception e) {
            }
        }
        AdStatsHelper.reportTctb(context, mAdData.pkgName, mAdData.sourceType, mAdData.logId, mAdData.id, GridReportHelper.getEntry(mAdData, mResourceType.toString()), GridReportHelper.getImageId(mAdData, mResourceType.toString()));
        AppUtil.openUrl(context, url);
    }


    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_recommend;
    }

    @Override
    protected void initView() {
        mDescView = (TextView) mRootView.findViewById(IdResources.tv_decs);
        mProvidedView = (TextView) mRootView.findViewById(IdResources.tv_provided);
        mTipView = (CommonTextView) mRootView.findViewById(IdResources.tv_tip);
        mBigImageView = (ImageView) mRootView.findViewById(IdResources.iv_big_image);
        mVideoView = (VideoViewWithController) mRootView.findViewById(IdResources.video_view);
        mVideoView.setAdDate(mAdData);
        gifView = (GifViewWithController) mRootView.findViewById(IdResources.gif_view);
        gifView.setAdDate(mAdData);
        adLabel = (ImageView) mRootView.findViewById(IdResources.ad_label);
        mBtnBGView = (ShimmerLJYFrameLayout) mRootView.findViewById(IdResources.shimmer_btn_bg);

        recommendLayout = mRootView.findViewById(IdResources.video_layout);
        mDownloadTxtView = (CommonTextView) mRootView.findViewById(IdResources.btn_download_txt);
        mDownloadTxtView.setOnClickListener(this);

        handleTitleBar();
    }

    protected String getBigImageUrl() {
        return mAdData.bigImageUrl;
    }

    protected String getVideoUrl() {
        return mAdData.videoImageUrl;
    }

    protected String getGifUrl(){
        return mAdData.gifImageUrl;
    }

    /**
     * Empty hook for subclasses, called before jump on button or media-area clicks.
     */
    protected void createShortCut(){
    }

    /**
     * Order of preference: local image, then video (non-empty URL and either cached or on Wi-Fi),
     * then gif, then remote image.
     */
    private void getResourceType() {
        if (mAdData == null) {
            if (DebugLog.isLogEnabled())
                DebugLog.logD("SDKGrid", "\u5e26\u91cf\u8be6\u60c5\u9875\u83b7\u53d6\u5230\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
            return;
        }
        if (mAdData.local) {
            mResourceType = ResourcesType.IMAGE_LOCAL;
            DebugLog.logD("SDKGrid", "\u8be6\u60c5\u9875\u662f\u672c\u5730");
        } else if (!TextUtils.isEmpty(getVideoUrl())
                && (VideoDownloader.nextTask().isDownloaded(getVideoUrl()) || AppUtil.getActiveNetworkType(getContext()).equals("wifi"))) {
            mResourceType = ResourcesType.VIDEO;
            DebugLog.logD("SDKGrid", "\u8be6\u60c5\u9875\u662fVideo");
        }else if(!TextUtils.isEmpty(getGifUrl()) && GifDownloader.nextTask().isDownloaded(getGifUrl())){
            mResourceType = ResourcesType.GIF;
            DebugLog.logD("SDKGrid", "\u8be6\u60c5\u9875\u662fgif");
        }
        else {
            mResourceType = ResourcesType.IMAGE;
            DebugLog.logD("SDKGrid", "\u8be6\u60c5\u9875\u662fimage");
        }

        mScreenType = mAdData.isDefaultScreen()?"half":"full";
    }

    protected void handelViewAfterParseData() {
        if (GridManager.isShowDetailAdIcon(getContext(), mAdData.pkgName)) {
            adLabel.setVisibility(View.VISIBLE);
        } else {
            adLabel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mAdData.shortDescTitle)) {
            mTipView.setText(Html.fromHtml(mAdData.shortDescTitle));
            mTipView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space, so the layout does not shift.
            mTipView.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(mAdData.providedText)) {
            mProvidedView.setText(mAdData.providedText);
            mProvidedView.setVisibility(View.VISIBLE);
        } else {
            mProvidedView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the container content only when GridLibrary returns a title view; otherwise the
     * layout's own content stays.
     */
    protected void handleTitleBar(){
        LinearLayout titleLayout = (LinearLayout) findViewById(IdResources.ll_title_container);
        View tittleView = GridLibrary.getTitleView(getActivity(), mAdData.title);
        if(tittleView != null){
            titleLayout.removeAllViews();
            titleLayout.addView(tittleView);
        }
    }
}
