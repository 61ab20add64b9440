/*
 * Builds an ad video player from a layout holding a VideoView, a cover image, a mute button, a
 * seek bar and a play/pause button. The first play downloads the video URL through VideoDownloader
 * and plays the local path; later plays only resume. VideoView callbacks drive the UI: prepare
 * fits the video into the view, progress moves the seek bar, and completion or release restores
 * the cover and resets state. displayCase and the StatsFacade reports follow cover and video
 * visibility. adData must be set through setAdDate before clicks, completion or a finished
 * download, because those handlers read its fields without a null check.
 */
package com.baidu.video.video;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.baidu.common.download.AdData;
import com.baidu.common.sdkutil.ImageLoader;
import com.baidu.grid.stats.StatsFacade;
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.video.download.DownloadListener;
import com.baidu.video.download.VideoDownloader;

public class VideoViewWithController extends FrameLayout {

	private static final String TAG = "VideoViewWithController";

	VideoView videoView;
	ImageView coverImage;
	View muteButton;
	SeekBar progressBar;
	ImageView playButton;

	private String videoUrl;
	/**
	 * True only after a downloaded path started playing; cleared by setVideoUrl and on every
	 * release. It decides whether play downloads or resumes.
	 */
	boolean videoDownloaded = false;
	

	/**
	 * 0 means the cover shows with no image loaded, 1 means a loaded cover shows, and 2 means the
	 * video shows; getDisplayCase maps these.
	 */
	int displayCase = 0;
	boolean coverLoaded = false;
	/**
	 * Once true, the "video" show event is not reported again and getDisplayCase returns 2 for
	 * cover states.
	 */
	boolean adPlayed = false;// ad is displayed or not
	/**
	 * Keeps the cover show report to once per instance.
	 */
	private boolean statsReported = false;
	
	AdData adData;
	
	/**
	 * Set when a download succeeded but videoView.play returned false, for instance with no
	 * surface yet; the surface callback retries on it.
	 */
	boolean downloadFailed = false;
	private VolumeChangeReceiver volumeReceiver;
	private boolean receiverRegistered = false;
	/**
	 * Set only when audio was really muted, so repeated mute calls do nothing.
	 */
	private boolean muted = false;

	public VideoViewWithController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoViewWithController(Context context) {
		super(context);
		init();
	}

	public VideoViewWithController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflateViews();
		initListeners();
	}

	protected void inflateViews() {
		LayoutInflater.from(getContext()).inflate(LayoutResources.view_video_controller, this);
		// The VideoView starts at 1×1 pixel, and the prepared callback gives it its real size. The
		// seek bar stays disabled until playback starts. coverLoaded is still false here, so
		// displayCase becomes 0.
		ViewGroup container = (ViewGroup) findViewById(IdResources.video_container);
		videoView = new VideoView(getContext());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, 1);
		container.addView(videoView, layoutParams);
		coverImage = (ImageView) findViewById(IdResources.video_cover);
		muteButton = findViewById(IdResources.video_mute);
		progressBar = (SeekBar) findViewById(IdResources.video_seekBar);
		progressBar.setEnabled(false);
		playButton = (ImageView) findViewById(IdResources.play_or_pause);
		if (coverLoaded) {
			displayCase = 1;
		} else {
			displayCase = 0;
		}
	}

	private void initListeners() {
		videoView.setOnPlayProgress(new PlayProgressListener() {

			@Override
			public void onPlayProgress(long currentPosition) {
				// Position and bar max are both in milliseconds, since onPrepared sets the max to
				// the duration.
				progressBar.setProgress((int) currentPosition);
			}
		});
		videoView.setOnMediaPreparedListener(new PreparedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onPrepared(MediaPlayer player) {
				// Fits the video inside the view while keeping its aspect ratio. Example: a
				// 1080×600 view with a 1280×720 video gives ratio 0.84375; 720×0.84375 = 607.5
				// exceeds 600, so the ratio becomes 600/720 and the size is 1066×600.
				progressBar.setMax(player.getDuration());
				int viewWidth = getWidth();
				int viewHeight = getHeight();
				int videoWidth = player.getVideoWidth();
				int videoHeight = player.getVideoHeight();
				float ratio = ((float) viewWidth) / videoWidth;
				int newWidth = viewWidth;
				int newHeight = viewHeight;
				if (viewHeight < videoHeight * ratio) {
					ratio = ((float) viewHeight) / videoHeight;
					newWidth = (int) (videoWidth * ratio);
				} else {
					newHeight = (int) (videoHeight * ratio);
				}
				
				// These are the params from inflateViews, changed in place and then applied by
				// requestLayout.
				ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
				layoutParams.width = newWidth;
				layoutParams.height = newHeight;
				videoView.requestLayout();
			}
		});

		videoView.setOnCompletionListener(new CompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				coverImage.setVisibility(View.VISIBLE);
				if (coverLoaded) {
					displayCase = 1;
				} else {
					displayCase = 0;
				}
				playButton.setVisibility(View.VISIBLE);
				playButton.setSelected(false);
				progressBar.setProgress(0);
				progressBar.setEnabled(false);
				// release also fires onVideoReleased below, which clears videoDownloaded, so the
				// next play downloads again.
				videoView.release();
				setMute(false);
				// Completion is reported each time the video ends.
				StatsFacade.reportPlayComplete(getContext(), adData.pkgName, adData.sid, 2);
			}
		});
		
		videoView.setOnVideoReleasedListener(new VideoReleasedListener() {
			
			@Override
			public void onVideoReleased() {
				// Runs on every release: completion, surface loss, detach or the window hiding.
				coverImage.setVisibility(View.VISIBLE);
				if (coverLoaded) {
					displayCase = 1;
				} else {
					displayCase = 0;
				}
				playButton.setVisibility(View.VISIBLE);
				playButton.setSelected(false);
				progressBar.setProgress(0);
				progressBar.setEnabled(false);
				videoDownloaded = false;
				setMute(false);
			}
		});
		
		videoView.setOnSurfaceCreateListener(new SurfaceCreateListener() {
			
			@Override
			public void onSurfaceCreated() {
				// Retries after a download finished while the surface was missing, which left
				// play failing and the button hidden.
				if (playButton != null && playButton.getVisibility() == View.INVISIBLE
						&& downloadFailed) {
					// play() with videoDownloaded still false requests the download again and then
					// retries videoView.play.
					play();
				}
			}
		});
		
		muteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatsFacade.reportVideoBtnClick(getContext(), adData.pkgName, adData.sid, 2, "mute");
				// The button's selected state mirrors the muted state, so a click flips it.
				if (muteButton.isSelected()) {
					setMute(false);
				} else {
					setMute(true);
				}
			}
		});
		
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			// Seek target in milliseconds, kept between drag callbacks.
			private int progress;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Uses the last value the user dragged to (or the bar's value when the drag began),
				// which is in milliseconds because the bar max is the duration.
				videoView.seekTo(progress);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				this.progress = seekBar.getProgress();
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser)
					this.progress = progress;
			}
		});
		
		playButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatsFacade.reportVideoBtnClick(getContext(), adData.pkgName, adData.sid, 2, "playOrPause");
				// Selected means playing, as set by play and cleared by pause.
				if (playButton.isSelected())
					pause();
				else
					play();
			}
		});
	}
	
	/**
	 * Without a finished download, this hides the button and starts a download task; each such
	 * call asks for a new download. Otherwise it shows the video and resumes the prepared player.
	 */
	public void play() {
		if (!videoDownloaded) {
			playButton.setVisibility(View.INVISIBLE);
			VideoDownloader.nextTask().download(getContext().getPackageName(),
					videoUrl, new DownloadListener() {
						
						@Override
						public void onStart(String url) {
							SceneryLog.debug(TAG, "onStartDownload()");
						}
						
						@Override
						public void onSucceed(String url, String filename, String path,
								long size) {
							SceneryLog.debug(TAG, "onDownloadSucceed()");
							// Returns false when the surface is not ready yet, which leaves the
							// button hidden until the surface callback retries.
							if (videoView.play(path)) {
								coverImage.setVisibility(View.INVISIBLE);
								displayCase = 2;
								playButton.setSelected(true);
								playButton.setVisibility(View.VISIBLE);
								// Must be set before setMute(true), which mutes audio only once
								// videoDownloaded is true.
								videoDownloaded = true;
								progressBar.setEnabled(true);
								setMute(true);
								// The first display of the video is reported once, then adPlayed
								// blocks repeats.
								if (!adPlayed)
									StatsFacade.reportVideoShow(getContext(), adData.pkgName, 
										adData.sid, adData.logId, adData.id,
										2, "video", false, "video", adData.videoImageId);
								adPlayed = true;
								downloadFailed = false;
							} else {
								downloadFailed = true;
							}
						}
						
						@Override
						public void onProgress(String url, int progress, long updateTime, 
								long current) {
							SceneryLog.debug(TAG, "onDownloadProgressUpdate() " + updateTime + "/" + current);
						}
						
						@Override
						public void onFailed(String url, int errorCode, long time) {
							// Failures are only logged, and the play button stays invisible.
							SceneryLog.debug(TAG, "onDownloadFailed()");
						}

						@Override
						public void onCanceled(String id, long time) {
							SceneryLog.debug(TAG, "onDownloadCanceled()");
						}
					});

		} else {
			adPlayed = true;
			displayCase = 2;
			coverImage.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.VISIBLE);
			playButton.setSelected(true);
		    progressBar.setEnabled(true);
			// Does nothing if the player was released, since resume refuses while state is idle.
			videoView.resume();
		}
	}
	
	public void pause() {
		// The button is reset even if videoView.pause does nothing.
		playButton.setVisibility(View.VISIBLE);
		playButton.setSelected(false);
		videoView.pause();
	}
	
	
	/**
	 * Forces the next play to download this URL; a video already playing is not stopped.
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
		videoDownloaded = false;
	}
	
	public void setVideoCover(String url) {
		// Load failures and cancellations are ignored, and the cover keeps its layout image.
		ImageLoader.getImageLoader(getContext().getApplicationContext()).loadImage(url, ImageLoader.getOptions(), new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				coverImage.setImageBitmap(loadedImage);
				coverLoaded = true;
				// displayCase moves to 1 only while the cover is shown, so it does not overwrite 2
				// during playback.
				if (coverImage.getVisibility() == View.VISIBLE)
					displayCase = 1;
				reportCoverShown();
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * Reports the cover display at most once, and only while a loaded cover is visible.
	 */
	final void reportCoverShown() {
		if (coverImage.getVisibility() == View.VISIBLE
				&& !statsReported && coverLoaded) {
			statsReported = true;
			StatsFacade.reportVideoShow(getContext(), adData.pkgName, 
					adData.sid, adData.logId, adData.id,
					2, "video", false, "netBitmap", adData.videoImageId);
		}
	}
	
	
	public int getDisplayCase() {
		// Example: after a completed video with a loaded cover, displayCase is 1 but adPlayed is
		// true, so 2 is returned.
		if (displayCase == 0 || displayCase == 1)
			return adPlayed ? 2 : displayCase;
		return displayCase;
	}
	
	public void setAdDate(AdData adData) {
		this.adData = adData;
	}
	
	/**
	 * Listens for the volume-changed broadcast on the application context, the same context
	 * unregister uses. receiverRegistered keeps it registered at most once.
	 */
	private void registerVolumeReceiver() {
		Context context = getContext().getApplicationContext();
		if (context == null)
			return;
		if (receiverRegistered)
			return;
		if (volumeReceiver == null)
			volumeReceiver = new VolumeChangeReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
		context.registerReceiver(volumeReceiver, intentFilter);
		receiverRegistered = true;
	}
	
	/**
	 * Unregisters only if registered, then clears the flag so a later mute can register again.
	 */
	private void unregisterVolumeReceiver() {
		Context context = getContext().getApplicationContext();
		if (context == null)
			return;
		if (!receiverRegistered)
			return;
		if (volumeReceiver != null) {
			context.unregisterReceiver(volumeReceiver);
		}
		receiverRegistered = false;
	}
	
	/**
	 * Muting does nothing if already muted, and before a download it only selects the button.
	 * Unmuting always runs, and so unmutes the global music stream even when this view never muted
	 * it.
	 */
	final void setMute(boolean mute) {
		if (videoView == null || muteButton == null)
			return;
		if (mute) {
			if (muted)
				return;
			muteButton.setSelected(mute);
			if (videoDownloaded) {
				videoView.setMute(getContext(), mute);
				registerVolumeReceiver();
				muted = true;
			}
		} else {
			unregisterVolumeReceiver();
			muteButton.setSelected(mute);
			videoView.setMute(getContext(), mute);
			muted = false;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// release fires onVideoReleased, which unmutes; then any download still running for the
		// URL is cancelled.
		if (videoView != null)
			videoView.release();
		super.onDetachedFromWindow();
		if (!TextUtils.isEmpty(videoUrl))
			VideoDownloader.nextTask().cancel(videoUrl);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Hiding the window releases the player, so the next play has to download again.
		if ((visibility == View.INVISIBLE || visibility == View.GONE)
				&& videoView != null) {
			videoView.release();
		}
	}
	
}
