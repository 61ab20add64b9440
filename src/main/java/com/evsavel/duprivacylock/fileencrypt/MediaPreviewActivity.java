/*
 * Full-screen pager that previews images or videos from the gallery, lets the user toggle which
 * ones are selected, and returns the selected ids as an int array under "selectedIDs". onCreate
 * sets the shared MediaUtils mode and media config from the intent, and initViews builds the
 * pager, controls and video listeners. Playback is a small state machine over PlaybackState:
 * prepareVideo sets the current page's path once, onPrepared starts playback and the handler's 100
 * ms progress loop, and stopPlayback resets the state so the page image shows again. Video
 * positions survive onPause/onResume and instance-state recreation.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewAnimator;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.handler.AudioContextWrapper;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockMode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 全屏展示界面
 */
public class MediaPreviewActivity extends BaseLockActivity {

    ViewPager pager;
    ImagePreviewAdapter adapter;

    // handler for the background updating of the time indicator
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loop reschedules itself only while PLAYING, so pausing or stopping ends it on
            // the next tick; the message code is reused unchanged.
            if (playbackState == PlaybackState.PLAYING) {
                updateProgress();
                sendMessageDelayed(obtainMessage(msg.what), 100);
            }
        }
    };
    ImageLoader imageLoader;

    TextView decryptButton;
    View confirmButton;
    /**
     * Format string taken from the button's own text and filled with the selected count.
     */
    String decryptLabelFormat;
    /**
     * Whether the top and bottom bars are shown; flipped by each tap on the image.
     */
    boolean controlsVisible;
    int screenWidth;

    ViewAnimator controlsAnimator;
    VideoView videoView;
    /**
     * True once the current page's path has been given to the VideoView; stopPlayback clears it so
     * the next prepareVideo sets a path again.
     */
    boolean videoSourceSet;

    /**
     * Assigned in onPrepared, so it is null until a video has been prepared.
     */
    MediaPlayer mediaPlayer;
    PlaybackState playbackState = PlaybackState.STOPPED;
    ImageView playButton;

    TextView totalTimeView;
    TextView currentTimeView;
    ProgressBar progressBar;

    /**
     * Set when no image loader instance exists; initViews then does nothing.
     */
    boolean noMediaSelected;
    /**
     * Never changed in this class, so every result is sent with code 0.
     */
    int resultCode = 0;
    /**
     * Video length in ms, first taken from the MediaItem and replaced by the VideoView's value
     * once prepared.
     */
    int durationMs;
    /**
     * Position saved in onPause; a nonzero value makes onResume reload the video paused at that
     * spot.
     */
    int resumePosition;
    boolean seekPending;

    /**
     * 耳机线控监听
     */
    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                // The headset-plug broadcast carries state 0 on unplug; a non-looping video that
                // is playing is then paused. Before any video is prepared mediaPlayer is null and
                // the catch absorbs the exception.
                if (!mediaPlayer.isLooping() && intent.getIntExtra("state", -1) == 0 && mediaPlayer.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.play);
                    playbackState = PlaybackState.PAUSED;
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The receiver is registered only in initViews, so this throws when no media was
            // selected; the catch absorbs it.
            unregisterReceiver(headsetReceiver);
        } catch (Exception ex) {
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the screen size after rotation so the adapter and screenWidth use the new
        // width.
        adapter.screenSize = ColumnCalculator.getScreenSize(this);
        screenWidth = adapter.screenSize.x;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The source is set again and seeked to the saved spot; PAUSED keeps onPrepared from
        // starting playback, and animator child 0 is shown.
        if (resumePosition != 0) {
            videoSourceSet = false;
            prepareVideo();
            videoView.seekTo(resumePosition);
            playbackState = PlaybackState.PAUSED;
            controlsAnimator.setDisplayedChild(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as an ordinal, so the PlaybackState order must stay stable for restores.
        outState.putInt("state", playbackState.ordinal());
        outState.putInt("position", pager.getCurrentItem());
        outState.putInt("videoPosition", videoView.getCurrentPosition());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Goes through onPlayClicked, which turns PLAYING into PAUSED and swaps the button icon.
        if (videoView.isPlaying()) {
            onPlayClicked(playButton);
        }

        // Keeps the last position only while a source is loaded; a position of 0 leaves the
        // earlier value in place.
        if (videoSourceSet) {
            if (videoView.getCurrentPosition() > 0) {
                resumePosition = videoView.getCurrentPosition();
            }
        } else {
            resumePosition = 0;
        }
    }

    /**
     * Updates the progress bar with the seconds played.
     */
    int updateProgress() {
        // Example: 75400 ms played gives 75 seconds, shown as 01:15; in STOPPED the bar and text
        // always show 0.
        int milliseconds = playbackState == PlaybackState.STOPPED ? 0 : videoView.getCurrentPosition();
        progressBar.setProgress(milliseconds);
        currentTimeView.setText(DateUtils.formatElapsedTime(milliseconds / 1000));
        return milliseconds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Without an image loader instance the activity finishes at once, returning an empty
        // selection.
        if (ImageLoaderHolder.requireInstance() == null) {
            noMediaSelected = true;
            Intent result = new Intent();
            result.putExtra("selectedIDs", new int[0]);
            setResult(resultCode, result);
            finish();
        } else {
            // Both extras are enum ordinals, defaulting to ENCRYPT and IMAGE; they set static
            // state that MediaList and VideoMediaList read.
            MediaUtils.operationMode = CryptAction.values()[getIntent().getIntExtra("action", CryptAction.ENCRYPT.ordinal())];
            MediaType mediaType = MediaType.values()[getIntent().getIntExtra("media", MediaType.IMAGE.ordinal())];
            MediaUtils.mediaState = mediaType == MediaType.IMAGE ? new ImageMediaConfig() : new VideoMediaConfig();
        }
    }

    protected void initViews(Bundle savedInstanceState) {
        if (!noMediaSelected) {

            initImageLoader();
            // The "id" extra is a media id, not a pager index; the loop below finds its index in
            // ids.
            int pagerPosition = getIntent().getIntExtra("id", 0);
            int[] ids = getIntent().getIntArrayExtra("IDs");
            int[] selected = getIntent().getIntArrayExtra("selectedIDs");

            pager = (ViewPager) findViewById(R.id.pager);
            adapter = new ImagePreviewAdapter(pager, false, this, imageLoader, ids, selected, MediaUtils.operationMode);
            pager.setAdapter(adapter);

            // Skipped on restore, where the saved page position is applied further down.
            if (savedInstanceState == null) {
                for (int i = 0; i < ids.length; ++i) {
                    if (ids[i] == pagerPosition) {
                        pager.setCurrentItem(i);
                        break;
                    }
                }
            }

            decryptButton = (TextView) findViewById(R.id.decrypt);
            if (decryptButton != null) {
                decryptLabelFormat = decryptButton.getText().toString();
                // The label shows the selection count passed in through the intent.
                decryptButton.setText(String.format(decryptLabelFormat, adapter.selectedIds.size()));
            }

            confirmButton = findViewById(R.id.button1);

            screenWidth = ColumnCalculator.getScreenSize(this).x;
            int pagerPos = pager.getCurrentItem();
            controlsAnimator = (ViewAnimator) findViewById(R.id.controls);
            // The MediaItem's duration gives the total time before any video is prepared; a null
            // item leaves durationMs unchanged.
            MediaItem item = adapter.mediaSource.getItem(adapter.mediaIds[pagerPos]);
            if (item != null) {
                durationMs = (int) item.duration;
            }
            currentTimeView = (TextView) findViewById(R.id.currentTime);
            totalTimeView = (TextView) findViewById(R.id.totalTime);
            totalTimeView.setText(DateUtils.formatElapsedTime(durationMs / 1000));
            currentTimeView.setText(DateUtils.formatElapsedTime(0L));

            playButton = (ImageView) findViewById(R.id.playButton);
            videoView = (VideoView) findViewById(R.id.videoView);
            // Kept hidden until playback so the page image is visible.
            videoView.setVisibility(View.INVISIBLE);

            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setProgress(0);
            // Unless restored paused, playback starts as soon as the video is prepared, and the
            // progress loop begins 500 ms later. The current page image is hidden so the video
            // shows through.
            videoView.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer _mediaPlayer) {
                    mediaPlayer = _mediaPlayer;
                    mediaPlayer.setLooping(false);
                    durationMs = videoView.getDuration();
                    progressBar.setMax(durationMs);
                    totalTimeView.setText(DateUtils.formatElapsedTime(durationMs / 1000));
                    if (playbackState != PlaybackState.PAUSED) {
                        mediaPlayer.start();
                        handler.sendMessageDelayed(handler.obtainMessage(1), 500);
                    }
                    pager.getCurrentItem();
                    View view = adapter.getCurrentPage();
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            });

            videoView.setOnErrorListener(new OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false leaves VideoView to carry on with its own error handling
                    // after the local state is reset.
                    MediaPreviewActivity.this.stopPlayback();
                    return false;
                }
            });

            videoView.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });

            IntentFilter headphoneFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(headsetReceiver, headphoneFilter);
            pager.setOnPageChangeListener(new OnPageChangeListener() {
                public void onPageSelected(int selectedPagePosition) {
                    // Leaving a page whose video source is set stops it and restores its image;
                    // the new index is then passed to the activity's onPageScrolled hook.
                    if (videoSourceSet) {
                        stopPlayback();
                    }
                    MediaPreviewActivity.this.onPageScrolled(selectedPagePosition, selectedPagePosition, 0);
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageScrollStateChanged(int state) {
                }
            });

            findViewById(R.id.progressBarBackground).setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent e) {
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        // A touch on the progress bar background stops playback instead of
                        // seeking, and the local playback state is reset too.
                        videoView.stopPlayback();
                        MediaPreviewActivity.this.stopPlayback();
                    }
                    // Not consumed, so other touch handling on the view still runs.
                    return false;
                }
            });

            if (savedInstanceState != null) {
                // A saved state other than STOPPED is restored as PAUSED below.
                playbackState = PlaybackState.values()[savedInstanceState.getInt("state")];
                int selectedPagePosition = savedInstanceState.getInt("position");
                Log.i("preview", "restoring: state=" + this.playbackState + ", position=" + selectedPagePosition);
                pager.setCurrentItem(selectedPagePosition);
                int videoPosition = savedInstanceState.getInt("videoPosition");
                // The video is loaded and seeked to the saved position, and the page image is
                // hidden so the VideoView shows in its place.
                if (playbackState != PlaybackState.STOPPED) {
                    playbackState = PlaybackState.PAUSED;
                    prepareVideo();
                    videoView.seekTo(videoPosition);
                    adapter.getCurrentPage().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hook called on each page selection with the position twice and an offset of 0; empty in this
     * class.
     */
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    protected void initImageLoader() {
        // RGB_565 uses 2 bytes per pixel instead of 4; images are cached in memory only, never on
        // disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(false).cacheInMemory(true).build();
        // LIFO makes the most recently requested image load first, and the memory cache may use
        // 20% of the app's available memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getBaseContext())
                .threadPriority(3)
                .defaultDisplayImageOptions(options)
                .imageDecoder(new VideoThumbnailDecoder(AntivirusApp.getInstance()))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSizePercentage(20).build();

        // A separate instance rather than the library singleton, initialised with this
        // configuration.
        imageLoader = new PreviewImageLoader();
        imageLoader.init(config);
    }

    public void onImageClicked(View view) {
        // Each tap flips the flag; both bars follow it, and either may be absent from the layout.
        controlsVisible = !controlsVisible;
        View bottom = findViewById(R.id.bottom);
        if (bottom != null) {
            if (controlsVisible) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.INVISIBLE);
            }
        }

        View top = findViewById(R.id.top);
        if (top != null) {
            if (controlsVisible) {
                top.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onSelectClicked(View button) {
        // The button's selected state mirrors whether the current page's id is in selectedIds.
        boolean checked = !button.isSelected();
        button.setSelected(checked);

        if (checked) {
            adapter.selectedIds.add(adapter.mediaIds[pager.getCurrentItem()]);
        } else {
            adapter.selectedIds.remove(adapter.mediaIds[pager.getCurrentItem()]);
        }

        decryptButton.setText(String.format(decryptLabelFormat, adapter.selectedIds.size()));
        // Both buttons are enabled only while at least one id is selected; Integer.MAX_VALUE read
        // as an ARGB colour is 0x7FFFFFFF, white at about half opacity.
        if (adapter.selectedIds.size() > 0) {
            confirmButton.setEnabled(true);
            decryptButton.setEnabled(true);
            decryptButton.setTextColor(Color.WHITE);

        } else {
            confirmButton.setEnabled(false);
            decryptButton.setEnabled(false);
            decryptButton.setTextColor(Integer.MAX_VALUE);
        }
    }

    public void onBackClicked(View view) {
        finishWithSelection();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back returns the selection; super still receives the key afterwards.
                finishWithSelection();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies selectedIds into an int array in iteration order and finishes with it as the result.
     */
    void finishWithSelection() {
        Intent result = new Intent();
        int[] ids = new int[adapter.selectedIds.size()];
        int index = 0;
        for (Integer value : adapter.selectedIds) {
            ids[index++] = value;
        }

        result.putExtra("selectedIDs", ids);
        setResult(resultCode, result);
        finish();
    }

    public void onPlayClicked(View view) {
        // STOPPED loads and starts the video, PAUSED resumes it, PLAYING pauses it.
        switch (playbackState) {
            case STOPPED:
                try {
                    // The progress loop starts from onPrepared, not here; if anything throws, the
                    // page image is shown again.
                    prepareVideo();
                    videoView.start();
                    playbackState = PlaybackState.PLAYING;
                    playButton.setBackgroundResource(R.drawable.pause);
                    controlsAnimator.setDisplayedChild(1);
                } catch (Exception e) {
                    adapter.getCurrentPage().setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
                break;

            case PAUSED:
                // mediaPlayer exists only after onPrepared, so without it the state falls back to
                // STOPPED; message 2 restarts the progress loop that ended on pause.
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    playbackState = PlaybackState.PLAYING;
                    playButton.setBackgroundResource(R.drawable.pause);
                    handler.sendMessageDelayed(handler.obtainMessage(2), 100);
                    controlsAnimator.setDisplayedChild(1);
                } else {
                    stopPlayback();
                }
                break;
            case PLAYING:
                // The handler loop ends on its next tick because the state is no longer PLAYING.
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.play);
                playbackState = PlaybackState.PAUSED;
                break;

            default:
                break;
        }
    }

    /**
     * Resets local state and views only; it doesn't call VideoView.stopPlayback, which the
     * progress-bar touch does itself.
     */
    void stopPlayback() {
        int pagerPos = pager.getCurrentItem();
        View view = adapter.getCurrentPage();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        playbackState = PlaybackState.STOPPED;
        // Forces the next prepareVideo to set the path again.
        videoSourceSet = false;
        playButton.setBackgroundResource(R.drawable.play);
        videoView.setVisibility(View.INVISIBLE);
        // Returns the animator to child 0, the one shown whenever playback isn't running.
        if (controlsAnimator.getDisplayedChild() != 0) {
            controlsAnimator.setDisplayedChild(0);
        }
    }

    public void onShowHideControls(View view) {
        // Cycles to the animator's next child.
        controlsAnimator.showNext();
    }

    void prepareVideo() {
        // Runs once per source; the path comes from the current page's MediaItem, and the flag is
        // set even when videoView is null.
        if (!videoSourceSet) {
            int pagerPos = pager.getCurrentItem();
            if (adapter.getCurrentPage() != null) {
                adapter.getCurrentPage().setVisibility(View.INVISIBLE);
            }

            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(adapter.mediaSource.getItem((adapter.mediaIds[pagerPos])).path);
            }
            videoSourceSet = true;
        }
    }

    @Override
    protected boolean shouldLock() {
        return true;
    }

    @Override
    protected void onUnlockRequired() {
        // Opens the verify lock screen with request code 300, titled by whether images or videos
        // are shown.
        Intent verify = LockIntentFactory.createIntent(LockMode.VERIFY, this);
        Resources resources = getResources();
        if (MediaUtils.isImage()) {
            verify.putExtra("verify_lock_title", resources.getString(R.string.input_text_pic_new_password));
        } else {
            verify.putExtra("verify_lock_title", resources.getString(R.string.input_text_video_new_password));
        }
        startActivityForResult(verify, 300);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On result code 0 from that request, the current selection becomes this activity's
        // result; the activity isn't finished here.
        if (requestCode == 300 && resultCode == 0) {
            Intent result = new Intent();
            int[] ids = new int[adapter.selectedIds.size()];
            int index = 0;
            for (Integer value : adapter.selectedIds) {
                ids[index++] = value;
            }
            result.putExtra("selectedIDs", ids);
            setResult(this.resultCode, result);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AudioContextWrapper.wrap(newBase));
    }
}
