/*
 * Builds a full-width promotional dialog fragment. Subclasses supply the icon, texts, button
 * style, click action, ad-visibility flag and fallback package. onCreateView inflates the layout,
 * stretches the host window, binds the views, then runs loadArguments, updateViews and
 * reportImpression in that order: loadArguments decides adData, updateViews reads adData and may
 * set displayMode to 2, and the impression report reads displayMode. When a prefetched ad exists,
 * its texts and image or gif fill the dialog; otherwise the subclass's own strings and icon do.
 * Close and button clicks report stats, and recordDownloadClick gives subclasses one shared way to
 * log a download click.
 */
package com.baidu.scenery.dispatcher.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.resultcard.ui.ShimmerLJYFrameLayout;
import com.baidu.common.download.AdData;
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;
import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.prefetch.AdRequestManager;
import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.util.DebugLog;
import com.baidu.scenery.util.ImageLoaderProvider;
import com.baidu.scenery.util.StatsReporter;
import com.baidu.video.download.GifDownloader;
import com.baidu.video.gif.GifViewController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseDialogFragment extends Fragment {
    /**
     * Read once when the class loads; gates the debug logging in loadArguments.
     */
    public static final boolean DEBUG = DebugLog.isEnabled();

    protected FrameLayout googlePlayButton;
    protected ImageView headerImage;
    protected TextView contentText;
    protected TextView installButtonText;
    protected ImageView closeButton;
    protected ImageView adView;

    protected ImageLoader imageLoader;
    protected Context context;
    protected AdData adData;
    protected View rootView;
    protected GifViewController gifView;
    /**
     * 1 is the plain image mode; updateViews switches it to 2 when a downloaded gif is shown, and
     * both the impression and click labels then get a "_gif" suffix.
     */
    protected int displayMode = 1;
    protected ShimmerLJYFrameLayout buttonBackground;

    protected String sceneName;
    protected String entry;
    protected String source;

    /**
     * Set through setIntent before the view is created, or left null so loadArguments falls back
     * to the host activity's intent; subclasses read their numeric extras from it.
     */
    protected Intent intent;

    /**
     * Package name that click and impression stats are keyed on; it comes from an intent extra or
     * from the subclass default.
     */
    protected String recommendPackage;
    protected String cloudPackage;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        // Hook that runs before inflation, so subclasses can prepare state that later steps need;
        // the base version does nothing.
        onBeforeInflate();
        //inflate dialog的布局
        rootView = inflater.inflate(LayoutResources.scenery_dialog_fragment_layout, container, false);

        Window window = getActivity().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Stretches the host window to the full display width; the height is left as the window
        // already has it.
        windowParams.width = display.getWidth();

        window.setAttributes(windowParams);

        //下面进行dialog的布局，dialog的各个部分都需要进行初始化

        //初始化close x
        closeButton = (ImageView)rootView.findViewById(IdResources.dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClose();
                // Closing ends the host activity, and the fragment goes with it.
                getActivity().finish();
            }
        });
        //初始化dialog的按钮
        googlePlayButton = (FrameLayout)rootView.findViewById(IdResources.jump_to_google_play);
        googlePlayButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonClick();
                    }
                });
        //初始化content text
        contentText = (TextView)rootView.findViewById(IdResources.dialog_content);

        //初始化ad view
        adView = (ImageView)rootView.findViewById(IdResources.ad_dialogview);

        //初始化imageview
        headerImage = (ImageView)rootView.findViewById(IdResources.image_header);
        //初始化button text
        installButtonText = (TextView)rootView.findViewById(IdResources.install_btn_textview);

        gifView = (GifViewController)rootView.findViewById(IdResources.gif_view);
        buttonBackground  = (ShimmerLJYFrameLayout) rootView.findViewById(IdResources.scenery_btn_bg);

        // Must run before updateViews, which reads adData and the package fields this fills.
        loadArguments();

        //初始化UI
        updateViews();

        //打点
        reportImpression();

        return rootView;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Resolves the intent, the package names and the prefetched ad, in that order. The recommend
     * package is the intent extra if set, else getRecommendPackage(). The cloud package extra is
     * the key handed to AdRequestManager.getAd. If an ad comes back with a small gif URL that
     * GifDownloader reports as downloaded, the local path is stored on the ad so updateViews can
     * show the gif.
     */
    private void loadArguments() {
        if (intent == null) {
            intent = getActivity().getIntent();
        }
        recommendPackage = intent.getStringExtra("scenery_extra_recommend_package");
        sceneName = intent.getStringExtra("scenery_extra_name");
        entry = intent.getStringExtra("scenery_extra_entry");
        source = intent.getStringExtra("scenery_extra_source");

        if( TextUtils.isEmpty(recommendPackage)) {
            recommendPackage = getRecommendPackage();
        }

        cloudPackage = intent.getStringExtra("scenery_extra_recommend_clound_package");
        adData = AdRequestManager.getInstance().getAd(cloudPackage);
        if (adData != null && !TextUtils.isEmpty(adData.smallGifUrl)
                && GifDownloader.nextTask().isDownloaded(adData.smallGifUrl)) {
            adData.smallGifPath = GifDownloader.nextTask().getPath(adData.smallGifUrl);
        }

        // With no ad, the subclass default replaces any package taken from the intent extra, so
        // subclass click code can compare against its own constant.
        if (adData == null) {
            //这块走的重载逻辑，走到这个点之前要判断是否有广告了
            recommendPackage = getRecommendPackage();
        }

        imageLoader = ImageLoaderProvider.get(SceneryConfig.getContext());

        if (DEBUG) {
            DebugLog.log("BaseFragment", "mRecommendPkg = " + recommendPackage);
            DebugLog.log("BaseFragment", "mRecommendCloudPkg = " + cloudPackage);
            DebugLog.log("BaseFragment", "mAdData = " + adData);
        }
    }

    /**
     * Ad path: content comes from getContentText (the ad short description by default) and the
     * button label from the ad's HTML button text. The header shows the downloaded gif if a path
     * exists, else the ad image URL, else the subclass icon. No-ad path: the subclass icon,
     * content and button text are used. Either way, the button background, shimmer autostart and
     * ad badge visibility are applied afterwards.
     */
    private void updateViews() {
        if (adData != null) {
            contentText.setText(getContentText());
            installButtonText.setText(Html.fromHtml(adData.buttonDes));
            if (!TextUtils.isEmpty(adData.smallGifPath)) {
                displayMode = 2;
                headerImage.setVisibility(View.GONE);
                gifView.bindAd(adData, displayMode);
                gifView.refresh();
            } else {
                gifView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(adData.imageUrl)) {
                    // RGB_565 uses two bytes per pixel instead of four. Images are cached on disk
                    // only, and the subclass icon stands in while loading, on failure and for an
                    // empty URI.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                            .decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true)
                            .showImageOnLoading(getIconRes()).showImageOnFail(getIconRes())
                            .showImageForEmptyUri(getIconRes()).build();
                    imageLoader.displayImage(adData.imageUrl, headerImage, options);
                } else {
                    headerImage.setBackgroundResource(getIconRes());
                }
            }
        } else {
            gifView.setVisibility(View.GONE);
            headerImage.setBackgroundResource(getIconRes());
            contentText.setText(getDialogContent());
            installButtonText.setText(getButtonText());
        }
        installButtonText.setBackgroundResource(getButtonBackgroundRes());
        buttonBackground.setAutoStart(true);
        if(isAdVisible()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            adView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 打点
     */
    protected void reportImpression() {
        // Label example: entry "home" is reported as "home_gif" in gif mode and as "home"
        // otherwise.
        if (displayMode == 2) {
            StatsReporter.reportShow(getActivity(), recommendPackage, source, entry + "_gif");
        } else {
            StatsReporter.reportShow(getActivity(), recommendPackage, source, entry);
        }
    }

    protected void reportClose() {
        // String concatenation turns a null sceneName into "null_dialog".
        String v = sceneName + "_dialog";
        StatsReporter.reportEvent(getActivity(), "duscenery_sdk_close", v, 1);
    }
    /**
     * 在inflate layout之前先做一些事
     */
    protected void onBeforeInflate(){}

    //下面是一些UI显示相关的东西，不同的dialog可以重载这些方法，实现各自UI的特殊性
    protected abstract int getIconRes();

    protected abstract Spanned getDialogContent();

    /**
     * Default ad content; subclasses override it to put their own numbers into the ad text. In the
     * shown code it is only called from updateViews, when adData is non-null.
     */
    protected Spanned getContentText() {
        return Html.fromHtml(adData.shortDesc);
    }

    protected abstract Spanned getButtonText();

    protected abstract int getButtonBackgroundRes();

    protected abstract void onButtonClick();

    protected abstract boolean isAdVisible();

    /**
     * 下载的时候要抽象公用的逻辑
     */
    protected void recordDownloadClick(Context context, String pkg) {
        // Uses the same suffix rule as reportImpression, so click and show stats pair up. The
        // chosen label is reported with the click and saved with the click time under pkg.
        String v = entry;
        if (2 == displayMode) {
            v = entry + "_gif" ;
        }
        StatsReporter.reportClick(context, pkg, v, null);
        DispatchHelper.saveClickTime(context, pkg, System.currentTimeMillis());
        DispatchHelper.saveClickEntry(context, pkg, v);
    }

    /**
     * recommend pkg的获取也要抽象出来，因为大多数的dialog的recommend pkg来自于constant
     */
    protected abstract String getRecommendPackage();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
