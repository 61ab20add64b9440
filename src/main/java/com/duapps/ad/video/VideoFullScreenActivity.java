/*
 * Shows a full-screen rewarded video ad: it reads the ad and its settings from the intent or saved
 * state, plays the cached video file over a call-to-action screen, and posts lifecycle, click and
 * progress events to SimpleEventBus. Video state callbacks drive the flow: on PREPARED it seeks,
 * starts and builds progress thresholds, and on completion it slides the video away to reveal the
 * CTA. The CTA's big image comes from the ad's image URL or, failing that, from a frame of the
 * video; Palette colours from it tint the button, and a blurred copy fills the background. Back
 * presses do nothing until the video has completed once and accumulated watch time passes
 * skipAfterMillis. Replay installs a back-button interceptor so back hides the video again instead
 * of leaving.
 */
package com.duapps.ad.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.daldato.common.toolbox.R;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.NativeAdDLWrapper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.video.entity.VideoAdData;
import com.duapps.ad.video.internal.DuVideoAdSDK;
import com.duapps.ad.video.internal.ImageLoaderHelper;
import com.duapps.ad.video.utils.DownloadHelper;
import com.duapps.ad.video.utils.FastBlur;
import com.duapps.ad.video.utils.SimpleEventBus;
import com.duapps.ad.video.utils.SimpleEventBus.EventData;
import com.duapps.ad.video.utils.SimpleObservable;
import com.duapps.ad.video.utils.SimpleObservable.Task;
import com.duapps.ad.video.utils.VideoSDKUtils;
import com.duapps.ad.video.views.DuVideoView;
import com.duapps.ad.video.views.NumRoundProgressBar;
import com.duapps.ad.video.views.PositionCallback;
import com.duapps.ad.video.views.RoundImageView;
import com.duapps.ad.video.views.VideoState;
import com.duapps.ad.video.views.VideoStateListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFullScreenActivity extends Activity {

    public static final String PREDEFINED_ORIENTATION = "predefinedOrientation";
    public static final String VIEW_TYPE = "viewType";
    public static final String AD_DATA = "adData";
    /**
     * SKIP_AFTER_SECONDS holds whole seconds; both read paths multiply it by 1000 into
     * skipAfterMillis.
     */
    public static final String SKIP_AFTER_SECONDS = "skipAfterSeconds";
    public static final String UNIQUE_ID = "uniqueId";

    public static final String FORCE_WATCHING = "FORCE_WATCHING";

    public static final String RESUMED_POS = "resumedPos";
    /**
     * Used when neither the intent nor the bundle has the key, giving a skipAfterMillis of 2000.
     */
    public static final int DEFAULT_SKIP_SECONDS = 2;
    
    static final String TAG = VideoFullScreenActivity.class.getSimpleName();

    /**
     * Fractions of the duration at which a progress report is sent; initPosRules turns those still
     * ahead of the start position into one-shot PosRule entries.
     */
    private static final float ratioArray[] = {0.25f, 0.5f, 0.75f};

    /**
     * The orientation requested by the host.
     */
    private int predefinedOrientationKey = -1;
    /**
     * A unique identifier for this interstitial.
     */
    private String uniqueId;
    /**
     * Watch time in milliseconds after which the screen may be closed.
     */
    private int skipAfterMillis;

    /**
     * 观看视频时长
     */
    private long showTimeMilli;

    /**
     * Handles clicks on the app info area.
     */
    private NativeAdDLWrapper dataWrapper;
    /**
     * The advertisement to show.
     */
    VideoAdData adData;
    private FrameLayout rootContainer;

    /**
     * 视频容器
     */
    RelativeLayout videoLayout;
    /**
     * 视频
     */
    DuVideoView duVideoView;

    /**
     * Blur radius in pixels for 3 dp, set in onCreate before any blur can run.
     */
    int blurRadius;

    /**
     * 外链展示区  
     */
    private RelativeLayout appInfoContainer;
    /**
     * Cached per orientation so updateAppInfoView reuses an already filled view after a rotation
     * instead of inflating again.
     */
    private LinearLayout portAppInfoView;
    private LinearLayout landAppInfoView;
    private ImageView ivBlurBg;
    private ImageView ivBigImage;
    private FrameLayout mediaLayout;
    /**
     * Both bitmaps are recycled in releaseRes; a non-null blurBitmap also marks the big image as
     * set up, so setupBigImage ignores later images.
     */
    Bitmap bigBitmap;
    Bitmap blurBitmap;

    private boolean forceWatch;
    /**
     * Reset in onResume; onPause and isVideoFinishedWatching add the time since it to
     * showTimeMilli and so accumulate watch time across pauses.
     */
    private long resumeTimeMilli = SystemClock.elapsedRealtime();
    /**
     * Read only by onBackPressed; replay adds one entry and hideVideo clears the list.
     */
    private List<BackButtonInterceptor> backButtonInterceptors = new ArrayList<BackButtonInterceptor>();

    /**
     * 播放过程中的回调规则
     */
    List<PosRule> posRules = new ArrayList<PosRule>();

    private Button muteButton;
    private Intent intent;

    /**
     * 默认静音
     */
    private boolean isMuteDefault = true;
    /**
     * 当前静音状态
     */
    boolean isMuteCurrent;

    /**
     * 是否是竖屏模式   
     */
    boolean isPortrait;

    /**
     * 是否位于前台
     */
    private boolean isTop;
    /**
     * Defaults kept until the Palette callback in setupBigImage finds a vibrant or muted swatch.
     */
    int buttonTextColor = Color.WHITE;
    int buttonColor = 0xff44db5e;
    int buttonColorPress = 0xff33dd4f;
    
    /**
     * Defaults to 1 ms, so the seekTo guard in onVideoPrepare (resumedPos > 0) still seeks near
     * the start; onPause overwrites it and onSaveInstanceState persists it.
     */
    private int resumedPos = 1;
    /**
     * 视频是否开始播放了
     */
    boolean isVideoStarted = false;
    /**
     * Shows ad_icon_bg while loading and on failure, and caches images in memory only.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ad_icon_bg).showImageOnLoading(R.drawable.ad_icon_bg).cacheInMemory(true).cacheOnDisk(false).build();
    private boolean firstResume = true;

    /**
     * Whether the ad has no big image, so a frame of the video is used instead.
     */
    private boolean noAdBigImage;
    /**
     * Whether the video has played to the end at least once.
     */
    boolean videoFinishedOneTime = false;

    /**
     * Reads the parameters from the saved state, or from the intent on first start.
     * @param intent
     * @param savedInstanceState
     */
    private void initIntentParams(Intent intent, Bundle savedInstanceState) {
        // A saved bundle wins over the intent, so a recreated activity restores the values it last
        // had, including the resumedPos written by onPause.
        if (savedInstanceState != null) {
            // 重建的时候
            predefinedOrientationKey = savedInstanceState.getInt(PREDEFINED_ORIENTATION, -1);
            uniqueId = savedInstanceState.getString(UNIQUE_ID);
            // For example, a stored value of 5 gives 5000 ms; a missing key gives 2 * 1000.
            skipAfterMillis = 1000 * savedInstanceState.getInt(SKIP_AFTER_SECONDS, DEFAULT_SKIP_SECONDS);
            adData = savedInstanceState.getParcelable(AD_DATA);
            forceWatch = savedInstanceState.getBoolean(FORCE_WATCHING, false);
            resumedPos = savedInstanceState.getInt(RESUMED_POS, 1);
            // The wrapper is rebuilt from the restored ad data; it must exist before
            // updateAppInfoView registers it on the container.
            updateWraperData(adData);
            DuVideoAdSDK.log(TAG, "bundle oncreate restore：" + resumedPos);
        } else {
            predefinedOrientationKey = intent.getIntExtra(PREDEFINED_ORIENTATION, -1);
            uniqueId = intent.getStringExtra(UNIQUE_ID);
            skipAfterMillis = intent.getIntExtra(SKIP_AFTER_SECONDS, DEFAULT_SKIP_SECONDS) * 1000;
            forceWatch = intent.getBooleanExtra(FORCE_WATCHING, false);
            adData = intent.getParcelableExtra(AD_DATA);
            resumedPos = intent.getIntExtra(RESUMED_POS, 1);
            updateWraperData(adData);
            DuVideoAdSDK.log(TAG, "intent oncreate：" + resumedPos);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PREDEFINED_ORIENTATION, predefinedOrientationKey);
        outState.putString(UNIQUE_ID, uniqueId);
        // stored in seconds, restored with * 1000
        outState.putInt(SKIP_AFTER_SECONDS, skipAfterMillis / 1000);
        outState.putBoolean(FORCE_WATCHING, forceWatch);
        outState.putSerializable(VIEW_TYPE, android.R.attr.type);
        outState.putParcelable(AD_DATA, adData);
        // Holds the position last captured by onPause, so a recreated screen resumes from there;
        // integer division above saves 32500 ms as 32, restored as 32000.
        outState.putInt(RESUMED_POS, resumedPos);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // Parameters are read first because adData and dataWrapper are used by initCTAView and
        // rewardedVideoInit below.
        initIntentParams(intent, savedInstanceState);

        videoFinishedOneTime = false;
        // 初始化orientation
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        setContentView(R.layout.video_full_screen);

        mediaLayout = (FrameLayout) findViewById(R.id.media_layout);
        appInfoContainer = (RelativeLayout) findViewById(R.id.container);

        blurRadius = VideoSDKUtils.dip2px(this, 3);
        rootContainer = (FrameLayout) findViewById(R.id.root_container);

        // The close button finishes at once, without the watch-time check applied to the back
        // button.
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Errors while building the CTA views are printed and swallowed so video setup still runs;
        // isPortrait, computed above, picks which CTA layout gets inflated.
        try {
            initCTAView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        rewardedVideoInit();
    }

    /**
     * Returns true for the four portrait screen-orientation constants and false for anything else,
     * including the -1 default.
     */
    private boolean isOrientationPort(int currentOrientation) {

        return currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
    }
    
    private void updateWraperData(VideoAdData adData) {
        // Only the click callback does work: it posts an event each time the registered app info
        // area is clicked.
        dataWrapper = new NativeAdDLWrapper(this, adData, new DuAdDataCallBack() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
            }
            @Override
            public void onAdError(AdError e) {
            }
            @Override
            public void onAdClick() {
                notifyEvent("RVC");
            }
        });
    }

    /**
     * 激励视频初始化
     */
    private void rewardedVideoInit() {
        videoLayout = new RelativeLayout(this);
        videoLayout.setBackgroundColor(0xFF000000);
        videoLayout.setClipChildren(false);//禁止video裁剪到边界
        LayoutParams rel = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rel.addRule(RelativeLayout.CENTER_IN_PARENT);

        duVideoView = new DuVideoView(this);

        final int margin = VideoSDKUtils.dip2px(this, 10);
        int buttonSize = VideoSDKUtils.dip2px(this, 32);
        muteButton = new Button(this);
        LayoutParams relMute = new LayoutParams(buttonSize, buttonSize);
        relMute.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relMute.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relMute.setMargins(margin, margin, margin, margin);

        // The current mute state starts from the default; updateMute sets both the icon and the
        // requested volume, so muteButton and duVideoView must already exist.
        isMuteCurrent = isMuteDefault;
        updateMute();

        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isMuteCurrent = !isMuteCurrent;
                updateMute();
            }
        });
        muteButton.setLayoutParams(relMute);

        duVideoView.setLayoutParams(rel);
        // If the video file is not in the download cache the screen finishes, and nothing is added
        // to rootContainer.
        File file = DownloadHelper.getInstance().getCachedFile(adData.getVideoResCacheKey());
        if (null == file) {
            finish();
            return;
        }
        String url = Uri.fromFile(file).toString();
        
        duVideoView.setup(Uri.parse(url));
        DuVideoAdSDK.log(TAG, "video uri -> " + url);
        duVideoView.setVideoStateChangeListener(new VideoStateListener() {
            @Override
            public void onStateChange(VideoState state, VideoState previousState) {
                switch (state) {
                    // 视频准备好了就开始播放即可
                    case PREPARED:
                        // onVideoPrepare runs before isVideoStarted is set, so the flag becomes
                        // true only after the first seek and start.
                        onVideoPrepare(previousState);
                        isVideoStarted = true;
                        break;
                    case PLAYBACK_COMPLETED:
                        // Completion marks the video as watched once, which
                        // isVideoFinishedWatching requires, sends the report and the event, then
                        // slides the video off to show the CTA.
                        videoFinishedOneTime = true;
                        notifyReport("RVE", null);
                        notifyEvent("RVE");
                        hideVideo();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onSeekComplete(int oldPosition, int newPosition) {
            }
        });
        // The round progress bar sits top-right, opposite the bottom-left mute button, and shows
        // percent watched and seconds remaining.
        final NumRoundProgressBar bar = new NumRoundProgressBar(this);
        LayoutParams relProgress = new LayoutParams(buttonSize, buttonSize);
        relProgress.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relProgress.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relProgress.setMargins(margin, margin, margin, margin);
        bar.setLayoutParams(relProgress);

        videoLayout.addView(duVideoView);
        videoLayout.addView(muteButton);
        videoLayout.addView(bar);
        duVideoView.setControlsAnchorView(videoLayout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // videoLayout is added as the last child of the FrameLayout, so it is drawn above the root
        // container's earlier children until hidden.
        rootContainer.addView(videoLayout, params);
        duVideoView.setPositionCallback(new PositionCallback() {
            @Override
            public void onPosition(final int progress, int bottomProgress, final int max) {
                // The bar update is posted with runOnUiThread so the view is touched on the UI
                // thread whichever thread delivers the position.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: max 30000, progress 12500 gives 17 seconds left by integer
                        // division and 41 percent.
                        int second = (max - progress) / 1000;
                        int percent = (int) (100f * progress / max);
                        bar.setProgress(percent, second);
                    }
                });

                // 上报
                synchronized (posRules) {
                    // Only the head rule is checked, so each callback sends at most one report,
                    // and thresholds fire in ascending order; the lock is shared with
                    // initPosRules.
                    if (posRules != null && posRules.size() > 0) {
                        PosRule rule = posRules.get(0);
                        if (rule.shouldReport(progress, max)) {
                            posRules.remove(0);
                            notifyReportProgress(progress, max, rule.ratio);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called on each PREPARED state: it seeks to the saved position, starts playback with its
     * start report only if the previous state was not STARTED, and always rebuilds the progress
     * thresholds.
     */
    final void onVideoPrepare(VideoState previousState) {
        DuVideoAdSDK.log(TAG, "prepared:" + resumedPos);
        if (resumedPos > 0) {
            duVideoView.seekTo(resumedPos);
        }
        if (previousState != VideoState.STARTED) {
            duVideoView.start();
            notifyReport("RVS", null);
            notifyEvent("RVS");
            // With forced watching the close threshold becomes duration plus two seconds, for
            // example 30000 + 2000 = 32000 ms.
            if (forceWatch) {
                // 视频播放完毕之后还要强制等待2秒的时间
                skipAfterMillis = duVideoView.getDuration() + 2000;
            }
            // If the ad image was missing or failed to load before playback, a video frame is
            // used; the duration is only known after preparation.
            if (noAdBigImage) {
                getFrameBitmapAndSetup();
            }
        }
        // Thresholds already passed at the resume point are left out, so a resumed video does not
        // report them again.
        initPosRules(resumedPos, duVideoView.getDuration());
    }

    private void initPosRules(int posMilli, int durMilli) {

        synchronized (posRules) {
            posRules.clear();

            // 起始点split
            float resumedPosRatio = 1f * posMilli / durMilli;
            // Example: resuming at 12000 of 30000 gives 0.4, so only 0.5 and 0.75 are added; at
            // the default 1 ms all three are. With a zero duration and a positive position the
            // ratio is infinite and no rule is added.
            for (float currentRatio : ratioArray) {
                if (resumedPosRatio < currentRatio) {
                    posRules.add(new PosRule(currentRatio));
                }
            }
        }
    }

    /**
     * 从视频中截取一帧作为大图，失败时最多尝试三次
     */
    final void getFrameBitmapAndSetup() {
        // The frame grab runs as a task queued with scheduleBack and passes its result straight to
        // setupBigImage.
        new SimpleObservable<Object>().scheduleBack(new Task<Object>() {
            @Override
            public Object onDo(Object v) {
                // The field is read once into a local, so a releaseRes that nulls duVideoView
                // during the task cannot affect the check and the calls below.
                final DuVideoView videoView = duVideoView;
                if (videoView == null) {
                    return null;
                }
                int targetPosition = adData.keyMillis;
                int duration = videoView.getDuration();
                DuVideoAdSDK.log(TAG, "keyMillis->" + targetPosition + ",duration->" + duration);
                // Clamping example: keyMillis 40000 with duration 30000 becomes 29000; zero or
                // negative becomes 1000. Positions are in ms and are multiplied by 1000 for
                // getFrameBitmap.
                if (targetPosition > duration) {
                    targetPosition = duration - 1000;
                }
                if (targetPosition <= 0) {
                    targetPosition = 1000;
                }

                Bitmap frameBitmap = videoView.getFrameBitmap(targetPosition * 1000, 2);
                // A second try is made when the frame is missing or mostly black or transparent,
                // stepping 1000 ms back, or forward if at 2000 or less: 29000 becomes 28000.
                if (isBitmapInvalid(frameBitmap) || isPoorInColor(frameBitmap)) {
                    DuVideoAdSDK.log(TAG, "frameBitmap 2nd trial");
                    if (targetPosition > 2000) {
                        targetPosition -= 1000;
                    } else {
                        targetPosition += 1000;
                    }
                    frameBitmap = videoView.getFrameBitmap(targetPosition * 1000, 3);
                }
                // A third try happens only for a missing bitmap, not a dull one, stepping 2000 ms:
                // 28000 becomes 26000, and 2000 becomes 4000.
                if (isBitmapInvalid(frameBitmap)) {
                    DuVideoAdSDK.log(TAG, "frameBitmap 3rd trial");
                    if (targetPosition > 3000) {
                        targetPosition -= 2000;
                    } else {
                        targetPosition += 2000;
                    }
                    frameBitmap = videoView.getFrameBitmap(targetPosition * 1000, 1);
                }
                DuVideoAdSDK.log(TAG, "frameBitmap finally ok? --> " + isBitmapInvalid(frameBitmap));
                // setupBigImage itself ignores a null or recycled bitmap, so a failed final try
                // leaves the CTA without a big image.
                setupBigImage(frameBitmap);
                return null;
            }
                    
        }).doTasks();
    }

    final boolean isBitmapInvalid(Bitmap bigImage) {
        return bigImage == null || bigImage.isRecycled();
    }
    
    /**
     * If Palette finds no dominant swatch, the Color.RED fallback is returned and the bitmap
     * counts as colourful; only an exact black or transparent dominant colour counts as poor.
     */
    final boolean isPoorInColor(Bitmap bitmap) {
        Palette palette = Palette.from(bitmap).generate();
        int result = palette.getDominantColor(Color.RED);
        return result == Color.BLACK || result == Color.TRANSPARENT;
    }

    final void updateMute() {
        muteButton.setBackgroundResource(isMuteCurrent ? R.drawable.vol_close : R.drawable.vol_open);
        // Mute maps to volume 0 and unmute to 1; there is no intermediate level.
        duVideoView.setRequestedVolume(isMuteCurrent ? 0 : 1);
    }

    // ImageView 加载策略， 然后底图就是之前的图片而已了
    final void setupBigImage(final Bitmap bigImage) {
        // Only the first valid image is used: once blurBitmap exists, later calls only log.
        // bigBitmap is kept for relayout and recycling.
        if (bigImage != null && !bigImage.isRecycled()) {
            if (blurBitmap == null) {
                this.bigBitmap = bigImage;
                
                // Palette runs asynchronously; a vibrant swatch is preferred over a muted one, and
                // the pressed colour changes only if the matching dark swatch exists, so with
                // neither swatch the default greens and white stay.
                Palette.from(this.bigBitmap).generate(new Palette.PaletteAsyncListener() {

                    @Override
                    public void onGenerated(Palette palette) {
                        Palette.Swatch vibrant = palette.getVibrantSwatch();
                        Palette.Swatch darkVibrant = palette.getDarkVibrantSwatch();
                        Palette.Swatch muted = palette.getMutedSwatch();
                        Palette.Swatch darkMuted = palette.getDarkMutedSwatch();
                        if (vibrant != null) {
                            buttonColor = vibrant.getRgb();
                            buttonTextColor = vibrant.getTitleTextColor();

                            if (darkVibrant != null) {
                                buttonColorPress = darkVibrant.getRgb();
                            }
                        } else if (muted != null) {
                            buttonColor = muted.getRgb();
                            buttonTextColor = muted.getTitleTextColor();
                            if (darkMuted != null) {
                                buttonColorPress = darkMuted.getRgb();
                            }
                        }
                        TextView btn = (TextView) findViewById(R.id.button);
                        if (btn != null) {
                            btn.setBackgroundDrawable(getButtonBgDrawable());
                            btn.setTextColor(buttonTextColor);
                        }
                    }
                });

                // The blurred bitmap returned by the first task arrives as v in the scheduleMain
                // task, which puts both images on screen.
                SimpleObservable<Bitmap> observable = new SimpleObservable<Bitmap>();
                observable.scheduleBack(new Task<Bitmap>() {
                    @Override
                    public Bitmap onDo(Bitmap v) {
                        long start = SystemClock.uptimeMillis();
                        blurBitmap = FastBlur.doRewardVideoBlur(bigImage, blurRadius);
                        DuVideoAdSDK.log(TAG, "do in back doBlur: consume " + (SystemClock.uptimeMillis() - start));
                        return blurBitmap;
                    }
                }).scheduleMain(new Task<Bitmap>() {
                    @Override
                    public Bitmap onDo(Bitmap v) {
                        DuVideoAdSDK.log(TAG, "do in main updateBigImage");
                        updateBigImage(bigBitmap, v, isPortrait);
                        return null;
                    }
                    
                }).doTasks();
            } else {
                DuVideoAdSDK.log(TAG, "frame image is null");
            }
        }
    }
    
    /**
     * The pressed state must be added before the empty catch-all state, because a
     * StateListDrawable uses the first state that matches. The corner radius is 20 raw pixels.
     */
    final Drawable getButtonBgDrawable() {
        GradientDrawable buttonGradientBgNormal = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {buttonColor, buttonColor});
        buttonGradientBgNormal.setCornerRadius(20);
        GradientDrawable buttonGradientBgPress = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {buttonColorPress, buttonColorPress});
        buttonGradientBgPress.setCornerRadius(20);

        StateListDrawable bgDrawable = new StateListDrawable();
        bgDrawable.addState(new int[] {android.R.attr.state_pressed} , buttonGradientBgPress);
        bgDrawable.addState(new int[] {} , buttonGradientBgNormal);
        return bgDrawable;
    }

    /**
     * The guard checks the blurBitmap field, not the blurImage argument, so nothing is shown
     * before the blur task has stored its result or after releaseRes has recycled it.
     */
    final void updateBigImage(Bitmap bigImage, Bitmap blurImage, boolean isPortrait) {
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            return;
        }
        ivBlurBg.setImageBitmap(blurImage);
        ivBigImage.setImageBitmap(bigImage);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screen_width = dm.widthPixels;
        // The top of the visible window frame is subtracted to get the height available below it.
        int screen_height = dm.heightPixels - rect.top;
        float imageRatio = (float) bigImage.getWidth() / bigImage.getHeight();
        // Fit-inside example: a 1080x1860 portrait area (ratio 0.58) and a 1280x720 image (1.78)
        // take the else branch, giving 1080x607; a 1920x1020 landscape area (1.88) takes the first
        // branch, giving 1813x1020.
        float screenRatio = (float) screen_width / screen_height;
        // TODO consider image without valid w&h
        if (screenRatio > imageRatio) {
            // 以高度为准调整宽度
            screen_width = (int) (imageRatio * screen_height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screen_width, screen_height);
            ivBigImage.setLayoutParams(params);
        } else {
            screen_height = (int) (screen_width / imageRatio);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screen_width, screen_height);
            ivBigImage.setLayoutParams(params);
        }

        updateMediaLayout(isPortrait);
    }
    
    /**
     * Portrait places the media block 60 dp from the top, leaving room for the app info below it;
     * landscape centres it. The params are RelativeLayout ones, so mediaLayout's parent must be a
     * RelativeLayout.
     */
    private void updateMediaLayout(boolean isPortrait) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (isPortrait) {
            int margin = VideoSDKUtils.dip2px(this, 60);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins(0, margin, 0, 0);
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(0, 0, 0, 0);
        }
        mediaLayout.setLayoutParams(params);
    }
   

    @Override
    public void onPause() {
        // 更新观看时长
        showTimeMilli += SystemClock.elapsedRealtime() - resumeTimeMilli;
        // Clearing isTop makes notifyReport drop reports until the next onResume.
        isTop = false;
        if (duVideoView.getVisibility() == View.VISIBLE && duVideoView != null) {
            // 更新播放位置
            resumedPos = duVideoView.getCurrentPosition();
            duVideoView.pause();
        }
        DuVideoAdSDK.log(TAG, "onPause->" + resumedPos);
        super.onPause();
    }

    @Override
    public void onResume() {
        DuVideoAdSDK.log(TAG, "onResume->");
        // 更新观看时长
        resumeTimeMilli = SystemClock.elapsedRealtime();
        // isTop is set before the first-resume reports because notifyReport drops anything sent
        // while it is false.
        isTop = true;
        if (firstResume) {
            notifyEvent("RAC");
            // 播放页已展示
            notifyReport("RAC", null);
            firstResume = false;
        }
        
        // Only a visible video resumes; after hideVideo the layout is GONE and the CTA stays.
        if (duVideoView.getVisibility() == View.VISIBLE && duVideoView != null) {
            // 暂停或空闲时恢复播放
            VideoState state = duVideoView.getState();
            if (state == VideoState.PAUSED || state == VideoState.IDLE) {
                duVideoView.start();
            }
        }
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        DuVideoAdSDK.log(TAG, "onDestroy->");
        // Resources are released before the destroy event is posted; the event still carries
        // adData.
        releaseRes();
        // 播放页销毁
        notifyEvent("RAD");
        super.onDestroy();
    }

    /**
     * Stops and drops the video view, which also makes a pending frame-grab task return early,
     * empties the cached CTA views and recycles both bitmaps.
     */
    private void releaseRes() {
        if (duVideoView != null) {
            duVideoView.stop();
            duVideoView = null;
        }
        if (landAppInfoView != null) {
            landAppInfoView.removeAllViews();
        }
        landAppInfoView = null;
        if (portAppInfoView != null) {
            portAppInfoView.removeAllViews();
        }
        portAppInfoView = null;
        rootContainer.removeAllViews();

        if (blurBitmap != null) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        if (bigBitmap != null) {
            bigBitmap.recycle();
            bigBitmap = null;
        }
    }

    /**
     * Events go under code 65281 with the bare ad data; reports below use 65283.
     */
    final void notifyEvent(String actionType) {
        SimpleEventBus.instance.notifyEnqueue(65281, actionType, adData);
    }

    // 上报的事件
    final void notifyReport(String reportType, Object callback) {
        // Reports are sent only while the activity is in the foreground; anything posted while
        // isTop is false is lost, not queued.
        if (isTop) {
            SimpleEventBus.instance.notifyEnqueue(65283, reportType, new EventData(isMuteCurrent, isPortrait, callback, adData));
        }
    }

    /**
     * Progress reports are not gated on isTop and carry position, duration and the threshold that
     * was crossed.
     */
    final void notifyReportProgress(int progress, int max, float ratio) {
        SimpleEventBus.instance.notifyEnqueue(65283, "PKP", new EventData(isMuteCurrent, isPortrait, progress, max, ratio, adData));
    }

    /**
     * 视频是否播放完毕了
     */
    private boolean isVideoFinishedWatching(int extraTime) {
        // Returns false until the video has completed once; it then adds the time since the last
        // resume to showTimeMilli and moves the resume mark forward, so the same interval is never
        // counted twice. extraTime adds slack to the check.
        if (videoFinishedOneTime) {
            long now = SystemClock.elapsedRealtime();
            showTimeMilli += now - resumeTimeMilli;
            resumeTimeMilli = now;
            if (showTimeMilli + extraTime > skipAfterMillis) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Until the watch condition holds, back is swallowed and the screen stays open.
        boolean videoFinishedWatching = isVideoFinishedWatching(0);
        if (videoFinishedWatching) {
            boolean shouldFinish = false;
            // Results are OR'd, so one interceptor returning true keeps the activity open, and
            // every interceptor is called.
            for (BackButtonInterceptor interceptor : backButtonInterceptors) {
                shouldFinish |= interceptor.interceptBackButton();
            }
            if (!shouldFinish) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DuVideoAdSDK.log(TAG, "onConfigurationChanged-->" + newConfig);
        // This runs only for changes the activity declares it handles itself; otherwise the
        // activity is recreated through onSaveInstanceState and onCreate.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        relayoutBigImage();
        relayoutAppInfo();
    }

    private void relayoutAppInfo() {
        updateAppInfoView();
    }

    private void relayoutBigImage() {
        // Until the blur task has finished there is nothing to resize; updateBigImage then applies
        // the new orientation itself.
        if (blurBitmap != null) {
            updateBigImage(bigBitmap, blurBitmap, isPortrait);
        }
    }

    // Initialize the CTA
    private void initCTAView() {
        // Skipped when the activity is already finishing.
        if (!isFinishing()) {
            ivBlurBg = (ImageView) findViewById(R.id.blur_bg);
            if (ivBlurBg != null) {
                // Empty drawables clear the blur background until updateBigImage sets the blurred
                // bitmap.
                ivBlurBg.setBackgroundDrawable(new BitmapDrawable());
                ivBlurBg.setImageDrawable(new BitmapDrawable());
            }
            findViewById(R.id.replay).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    replay();
                }
            });
            ivBigImage = (ImageView) findViewById(R.id.image);
            tryUseAdBigImage();
            updateAppInfoView();
        }
    }

    private void tryUseAdBigImage() {
        // On a missing image or a failed load the fallback is a video frame, taken now if playback
        // has started or later in onVideoPrepare through noAdBigImage.
        if (adData.hasBigImage()){
            noAdBigImage = false;
            ImageLoaderHelper.getInstance().loadImage(adData.imageUrl, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // 等待视频准备完毕之后再做
                    if (isVideoStarted) {
                        // Once the video has started, onVideoPrepare has already run its check, so
                        // the frame grab must start here.
                        getFrameBitmapAndSetup();
                    } else {
                        noAdBigImage = true;
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, final Bitmap bigImage) {
                    setupBigImage(bigImage);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } else {
            // 没有大图片就只能自己搞那个了
            noAdBigImage = true;
        }
    }

    private void updateAppInfoView() {
        // The current app info view, found by the id set in fillViewContent, is detached first so
        // the container never holds both orientation views.
        View appInfoView = findViewById(R.id.app_info);
        if (appInfoView!=null) {
            appInfoContainer.removeView(appInfoView);
        }

        // A newly inflated view has its colours applied in fillViewContent and skips the later
        // step; only a reused cached view needs its button background refreshed.
        boolean hasBackground = true;

        ivBigImage.setBackgroundResource(R.drawable.ad_image_bg);
        if (isPortrait) { // 竖屏
            if (portAppInfoView == null) {
                appInfoView = View.inflate(this, R.layout.reward_cta_bottom_port, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // In portrait the info block sits below media_layout and is aligned to the bottom
                // of the container.
                params.addRule(RelativeLayout.BELOW, R.id.media_layout);
                fillViewContent(appInfoView, params);
                hasBackground = false;
            } else {
                appInfoView = portAppInfoView;
            }
        } else { // 横屏
            if (landAppInfoView == null) {
                appInfoView = View.inflate(this, R.layout.reward_cta_bottom_land, null);
                int contentContainerHeight = this.getResources().getDimensionPixelSize(R.dimen.interstitial_screen_land_content_height);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentContainerHeight);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                fillViewContent(appInfoView, layoutParams);
                hasBackground = false;
            } else {
                appInfoView = landAppInfoView;
            }
        }
        appInfoContainer.addView(appInfoView);
        // a reused view gets the button background with the current colors
        if (hasBackground) {
            TextView button = (TextView) appInfoView.findViewById(R.id.button);
            button.setBackgroundDrawable(getButtonBgDrawable());
        }

        // The view shown now is cached for this orientation, so rotating back reuses it.
        if (isPortrait) {
            portAppInfoView = (LinearLayout) appInfoView;
        } else {
            landAppInfoView = (LinearLayout) appInfoView;
        }
        // Registration is redone each time, so clicks on the container reach the wrapper whichever
        // view is shown.
        dataWrapper.registerViewForInteraction(appInfoContainer);
    }

    private void fillViewContent(View appInfoView, LayoutParams params) {
        RoundImageView adIcon = (RoundImageView) appInfoView.findViewById(R.id.icon);
        TextView button = (TextView) appInfoView.findViewById(R.id.button);
        TextView title = (TextView) appInfoView.findViewById(R.id.title);
        TextView desc = (TextView) appInfoView.findViewById(R.id.desc);
        String iconUrl = adData.iconUrl;
        // An empty or null icon URL hides the icon instead of showing the placeholder.
        if (TextUtils.isEmpty(iconUrl)) {
            adIcon.setVisibility(View.GONE);
        } else {
            adIcon.setBackgroundResource(R.drawable.ad_icon_bg);
            DuVideoAdSDK.log(TAG,"display icon Image: " + iconUrl);
            ImageLoaderHelper.getInstance().displayImage(iconUrl, adIcon, options);
        }

        button.setText(adData.buttonDes);
        button.setTextColor(buttonTextColor);
        button.setBackgroundDrawable(getButtonBgDrawable());

        title.setText(adData.name);
        desc.setText(adData.shortDesc);

        appInfoView.setLayoutParams(params);
        // The fixed id lets the next updateAppInfoView find and remove this view.
        appInfoView.setId(R.id.app_info);
    }

    /**
     * 重新播放
     */
    final void replay() {
        // Any earlier interceptor is replaced by one that pauses and hides the video and returns
        // true, so back during a replay returns to the CTA instead of finishing.
        backButtonInterceptors.clear();
        backButtonInterceptors.add(new BackButtonInterceptor() {
            @Override
            public boolean interceptBackButton() {
                duVideoView.pause();
                hideVideo();
                return true;
            }
        });
        videoLayout.setVisibility(View.VISIBLE);
        // Playback starts, then jumps to 1 ms, the same position used as the default resume point.
        duVideoView.start();
        duVideoView.seekTo(1);
    }

    final void hideVideo() {
        backButtonInterceptors.clear();
        // Slides the video left by its own full width over 250 ms, and only hides it with GONE at
        // the end so the animation stays visible.
        Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slideOut.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                videoLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slideOut.setDuration(250);
        slideOut.setInterpolator(new AccelerateInterpolator());
        videoLayout.startAnimation(slideOut);

        // The 2500 ms slack counts the video as fully watched if it is within 2.5 s of the
        // threshold; otherwise a close report is sent. Before the first completion the check is
        // always false.
        boolean videoFinishedWatching = isVideoFinishedWatching(2500);
        if (!videoFinishedWatching) {
            //点击关闭按钮的视频上报
            notifyReport("RVCC", null);
        }
    }

    public interface BackButtonInterceptor {
        /**
         * @return true 表示拦截掉
         */
        boolean interceptBackButton();

    }

    /**
     * A one-shot progress threshold; the callback in rewardedVideoInit removes each rule once it
     * fires.
     */
    static class PosRule {

        float ratio;

        public PosRule( float ratio) {
            this.ratio = ratio;
        }

        /**
         * The comparison is strict: with ratio 0.25 and max 30000, progress 7500 does not fire but
         * 7501 does.
         */
        public boolean shouldReport(int progress, int max) {
            float currentRatio =  1f * progress / max;
            return currentRatio > ratio;
        }
    }
}
